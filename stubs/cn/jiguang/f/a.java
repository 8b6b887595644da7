package cn.jiguang.f;

import android.content.Context;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, device facts; the ones the core would read from its own store give the defaults.
 */
public final class a {

    public static String a_4 = "";

    private a() {
    }

    public static String a(Context context, String dflt) {
        return dflt;
    }

    public static String c(Context context, String dflt) {
        return dflt;
    }

    public static String e(Context context, String dflt) {
        return dflt;
    }

    public static String g(Context context) {
        return "";
    }

    public static String h(Context context) {
        return "";
    }
}
