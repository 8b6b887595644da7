package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's login and register page events. The analytics collector is not rebuilt
 * here: these calls record nothing.
 */
public final class d {

    private d() {
    }

    public static void a() {
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void f() {
    }

    public static void g() {
    }

    public static void h() {
    }

    public static void i() {
    }

    public static void j() {
    }
}
