package cn.jiguang.d;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, the core's logger, writing to android.util.Log.
 */
public final class d {

    private d() {
    }

    public static void a(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void h(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
