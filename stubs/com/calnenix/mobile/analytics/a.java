package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's daily step events. The analytics collector is not rebuilt
 * here: these calls record nothing.
 */
public final class a {

    private a() {
    }

    public static void a() {
    }

    public static void b() {
    }
}
