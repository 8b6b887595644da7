package com.calnenix.mobile.analytics;

import android.app.Application;

/**
 * Stand-in for the analytics SDK's data collector (start-up and settings). The analytics collector
 * is not rebuilt here: nothing is collected or sent.
 */
public final class aj {

    private static final aj instance = new aj();

    private aj() {
    }

    public static void a(Application application) {
    }

    public static aj h() {
        return instance;
    }

    public void a(String key, String value, boolean persist) {
    }
}
