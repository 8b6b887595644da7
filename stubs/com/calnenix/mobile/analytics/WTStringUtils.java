package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's string helper (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, as the callers use them.
 */
public final class WTStringUtils {

    private WTStringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
