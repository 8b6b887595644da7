package cn.jiguang.c.a;

/**
 * Stand-in for a JPush core internal that no served package holds (the push SDK is not rebuilt):
 * called members only, the report fields the core collects; nothing is reported.
 */
public final class a {

    private a() {
    }

    public static void m(String value) {
    }

    public static void n(String value) {
    }

    public static void o(String value) {
    }
}
