/*
 * Shows the run's track on an AMap view and redraws it on a timer while the screen is in front.
 * onCreate builds the layout in code, with a back label, a distance line and the map filling the
 * rest, and every lifecycle callback is forwarded to the MapView. The refresh Runnable starts in
 * onResume and is removed in onPause, so drawing happens only while the map is resumed. Each pass
 * copies the shared RouteCache list, clears the map and draws the whole track again.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.sylarix.chinalife.service.RouteCache;
import com.sylarix.chinalife.service.RunRecordService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 跑步中的地图: the track recorded so far (RouteCache), redrawn every 2 s while the run goes on.
 */
public class RunMapActivity extends Activity {

    private static final long REFRESH_MS = 2000;

    private MapView mapView;
    private AMap aMap;
    private TextView distanceText;
    /**
     * The activity is created on the main thread, so this Handler runs refresh there, where views
     * and the map may be touched.
     */
    private final Handler handler = new Handler();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            drawTrack();
            // Reposts itself, so the single post in onResume keeps the loop running until onPause
            // removes it.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d_page_back, 0, 0, 0);
        root.addView(back, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        distanceText = new TextView(this);
        root.addView(distanceText);
        mapView = new MapView(this);
        // A height of 0 with weight 1 gives the map all the height left below the two text views.
        root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Passing savedInstanceState lets the map restore what onSaveInstanceState stored; getMap
        // is read after this call.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom is set once, here; changeLatLng in drawTrack moves the centre and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void drawTrack() {
        List<LatLng> points;
        // The copy is made under the list's lock, so any other code locking the list waits only
        // for the copy and not for the drawing.
        synchronized (RouteCache.routePoints) {
            points = new ArrayList<>(RouteCache.routePoints);
        }
        RunRecordService service = RunRecordService.instance;
        // With no service instance the distance text keeps its last value. Dividing by 1000f gives
        // kilometres: a total of 1534 becomes 1.534, shown as 1.53Km.
        if (service != null) {
            distanceText.setText(new DecimalFormat("0.00").format(service.getTotalDistance() / 1000f) + "Km");
        }
        // clear removes the previous marker and line before the full track is drawn again; on an
        // empty track the map stays blank.
        aMap.clear();
        if (points.isEmpty()) {
            return;
        }
        aMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.d_map_start))));
        // 0xff00ff00 is opaque green in ARGB.
        aMap.addPolyline(new PolylineOptions().width(20).color(0xff00ff00).addAll(points));
        // Centres the map on the newest point.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(points.get(points.size() - 1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped before the map pauses, so no redraw runs against a paused map.
        handler.removeCallbacks(refresh);
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
