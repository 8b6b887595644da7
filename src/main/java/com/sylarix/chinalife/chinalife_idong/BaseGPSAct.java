/*
 * Base activity for the navigation screens: subclasses fill the route fields and override the
 * navigation callbacks they need. Of the callbacks here, only the two failure ones do anything,
 * each showing a toast, with the route error code also logged.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigation screens: holds the start, end and way points of the route and answers the
 * navigation callbacks a subclass doesn't handle.
 */
public class BaseGPSAct extends Activity implements AMapNaviListener, AMapNaviViewListener {

    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * These lists are final and created with the object, so subclasses clear and refill them
     * rather than replace them.
     */
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
        ToastUtils.showToast(this, "导航初始化失败");
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // The error code goes only to the log; the user sees a fixed message.
        LogUtils.log("BaseGPSAct", "calculate route failed: " + errorCode);
        ToastUtils.showToast(this, "路线规划失败");
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public boolean onNaviBackClick() {
        // Returns false whatever the state; a subclass overrides it to answer differently.
        return false;
    }
}
