package cn.jiguang.c.d;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, the SDK settings store; no SDK is installed, so lookups give the defaults.
 */
public final class b {

    private static final b instance = new b();

    private b() {
    }

    public static b a() {
        return instance;
    }

    /** The installed version of an SDK, or dflt. */
    public static String d(String sdkName, String dflt) {
        return dflt;
    }

    /** Stored values for key; none are stored. */
    public ArrayList a(Context context, String sdkName, int type, String key, int count) {
        return new ArrayList();
    }
}
