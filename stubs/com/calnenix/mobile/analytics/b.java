package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's activity page events. The analytics collector is not rebuilt
 * here: these calls record nothing.
 */
public final class b {

    private b() {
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

    public static void a(String value) {
    }

    public static void b(String value) {
    }

    public static void c(String value) {
    }

    public static void d(String value) {
    }

    public static void e(String value) {
    }

    public static void f(String value) {
    }

    public static void g(String value) {
    }
}
