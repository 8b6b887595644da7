package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's utilities (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, as the callers use them.
 */
public final class WTUtils {

    private WTUtils() {
    }

    public static String getApplicationName(android.content.Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
