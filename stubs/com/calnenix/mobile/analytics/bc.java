package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's custom parameters. The analytics collector is not rebuilt
 * here: nothing is recorded.
 */
public final class bc {

    private bc() {
    }

    public static void a(String key, String value) {
    }
}
