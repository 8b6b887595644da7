/*
 * Draws no map, unlike the SDK's view: it only writes the route length as text, and onResume and
 * onPause do nothing.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AMap's navigation SDK view (com.amap.api.navi.AMapNaviView), which draws the route on
 * the SDK's native map: here a plain panel that shows the planned route's length and whether the
 * navigation runs, with the view's back button, which asks the screen's AMapNaviViewListener.
 */
public class AMapNaviView extends LinearLayout implements AMapNaviListener {

    private final TextView info;
    private AMapNaviViewListener viewListener;
    private AMapNavi navi;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        info = new TextView(context);
        Button back = new Button(context);
        back.setText("退出导航");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    // The returned boolean is ignored here, while the SDK's view acts on it.
                    viewListener.onNaviBackClick();
                }
            }
        });
        addView(info);
        addView(back);
    }

    public void onCreate(Bundle savedInstanceState) {
        navi = AMapNavi.getInstance(getContext());
        navi.addAMapNaviListener(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (navi != null) {
            navi.removeAMapNaviListener(this);
        }
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        viewListener = listener;
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        info.setText("全程" + Math.round(navi.getRouteLength()) + "米");
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        info.setText("路线规划失败");
    }

    @Override
    public void onStartNavi(int type) {
        info.setText("导航中，全程" + Math.round(navi.getRouteLength()) + "米");
    }
}
