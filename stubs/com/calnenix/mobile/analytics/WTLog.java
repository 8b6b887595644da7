package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's logger (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, writing to android.util.Log.
 */
public final class WTLog {

    private static final String TAG = "WTAnalytics";

    private WTLog() {
    }

    public static void debug(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void error(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void error(String msg, Exception e) {
        android.util.Log.e(TAG, msg, e);
    }
}
