package com.amap.api.navi;

/**
 * Stand-in for AMap's navigation SDK (see AMapNavi): the navigation view's callbacks.
 */
public interface AMapNaviViewListener {

    /** The view's back button; true when the screen handled it. */
    boolean onNaviBackClick();
}
