package cn.jiguang.c.d;

import android.content.Context;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, the device identifiers the core would have issued; without a push server none is issued.
 */
public final class s {

    private s() {
    }

    public static String a(Context context) {
        return "";
    }

    public static String b(Context context) {
        return "";
    }
}
