package cn.jiguang.f;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, string checks.
 */
public final class h {

    private h() {
    }

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
