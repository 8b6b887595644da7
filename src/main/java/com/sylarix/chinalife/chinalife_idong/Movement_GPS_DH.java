/*
 * Runs turn-by-turn drive navigation from the device's current position to an activity location or
 * assembly point. onCreate sets up the navigation view, takes the shared AMapNavi instance and
 * reads the bean and the "dd" choice from the intent, then registers this screen as the listener.
 * When the engine is ready, onInitNaviSuccess fills the inherited start and end lists and asks for
 * a drive route, and onCalculateRouteSuccess then starts guidance. The start, end and way-point
 * lists and the start and end coordinates are fields of BaseGPSAct.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.LogUtils;

public class Movement_GPS_DH extends BaseGPSAct {
    // 导航view控件
    private AMapNaviView mAMapNaviView;

    private AMapNavi mAMapNavi;
    private MovementIdong_TCBean.EntityiesBean userbean;
    private String godd;
    private double latitude;
    private double longitude;
    private LatLng newLatLng;
    private IDongApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement__gps__dh);

        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);

        // AMapNavi is one shared instance per application context; this screen releases it in
        // onDestroy.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());

        initData();
        initLinear();
    }

    private void initLinear() {
        // 监听导航回调
        mAMapNavi.addAMapNaviListener(this);
        // 设置导航视图监听
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        userbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        godd = intent.getStringExtra("dd");

        application = IDongApplication.getInstance();

    }


    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();

        // The list is cleared before refilling, so a repeated initialisation does not add a second
        // start point.
        sList.clear();

        newLatLng = application.newLatLng;


        if (newLatLng != null) {

            latitude = newLatLng.latitude;
            longitude = newLatLng.longitude;

            if (TextUtils.isEmpty(latitude + "") || TextUtils.isEmpty(longitude + "")) {
                latitude = 0.0;
                longitude = 0.0;
                LogUtils.log("Movement_GPS_DH", "1111111111111");
            } else {

                LogUtils.log("Movement_GPS_DH", ("起点latitude==" + latitude) + ",longitude==" + longitude);
                latitude = newLatLng.latitude;
                longitude = newLatLng.longitude;

            }
        } else {
            // With no current position, the route starts at (0, 0).
            latitude = 0.0;
            longitude = 0.0;
            LogUtils.log("Movement_GPS_DH", "222222222222222");
        }

        mStartLatlng = new NaviLatLng(latitude, longitude);
        sList.add(mStartLatlng);


        String Movementgpsx = "";
        String Movementgpsy = "";

        // Same choice as in MovementLocationMap. Any value other than "hddd" or "jhdd" leaves both
        // strings empty, and the method returns below without routing.
        if (godd.equals("hddd")) {
            Movementgpsx = userbean.getGpsX();
            Movementgpsy = userbean.getGpsY();
        } else if (godd.equals("jhdd")) {
            Movementgpsx = userbean.getAssemblingplaceX();
            Movementgpsy = userbean.getAssemblingplaceY();
        }


        // If either coordinate is null, both become empty so the check below stops routing.
        if (Movementgpsx == null | Movementgpsy == null) {
            Movementgpsx = "";
            Movementgpsy = "";
        }
        eList.clear();

        LogUtils.log("Movement_GPS_DH", "终点 latitude==" + Movementgpsy + ",longitude==" + Movementgpsx);
        // Returning here leaves eList empty and skips route calculation, so guidance never starts.
        if (TextUtils.isEmpty(Movementgpsx) || TextUtils.isEmpty(Movementgpsy)) {
            return;
        }

        // Y is the latitude and X the longitude, as on the map screen; a non-numeric string throws
        // NumberFormatException here.
        mEndLatlng = new NaviLatLng(Double.parseDouble(Movementgpsy), Double.parseDouble(Movementgpsx));
        eList.add(mEndLatlng);

        int stragegy = 0;
        try {
            // If the conversion throws, the strategy stays 0 and routing still goes ahead.
            stragegy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.log("Movement_GPS_DH", "sList==" + sList.toString() + ",eList==" + eList.toString());
        // 计算驾车路线：起点、终点、途经点、算路策略
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, stragegy);
    }

    @Override
    public void onCalculateRouteSuccess() {
        super.onCalculateRouteSuccess();

        mAMapNavi.startNavi(1);// 算路成功后开始GPS导航
    }

    /**
     * Returning true tells the navigation view that the back press is handled.
     */
    @Override
    public boolean onNaviBackClick() {
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    /**
     * Guidance stops whenever the screen is no longer visible, and onResume does not restart it.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // 停止导航
        mAMapNavi.stopNavi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        mAMapNavi.destroy();
    }

}
