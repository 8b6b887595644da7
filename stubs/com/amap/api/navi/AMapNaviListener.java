package com.amap.api.navi;

/**
 * Stand-in for AMap's navigation SDK (see AMapNavi): the navigation callbacks, with the members the
 * app's screens implement.
 */
public interface AMapNaviListener {

    void onInitNaviSuccess();

    void onInitNaviFailure();

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int type);
}
