/*
 * Shows a recorded run on an AMap map together with its summary figures from the hosting
 * RunRecordActivity. In onCreateView, loadTrackData queries the stored points for the activity's
 * trackId, draws them as one polyline with start and end markers, and derives a center and a
 * diagonal span from their bounding box. onMapLoaded and the locate button both move the camera to
 * that center and to a zoom level computed from the span. A toggle button overlays a large dark
 * circle. captureScreenshot fills the public screenshot field asynchronously, and the MapView
 * lifecycle calls are forwarded from the fragment's own.
 */
package com.sylarix.chinalife.idongfragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunRecordActivity;
import com.sylarix.chinalife.idongbean.LatLngBean;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.MapUtils;
import com.sylarix.chinalife.utils.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 地图运动轨迹
 */

public class RunRecordMapFragment extends Fragment implements AMap.OnMapLoadedListener {

    private RunRecordActivity activity;
    private View rootView;
    private MapView mapView;
    private ImageView locateButton, mapToggleButton;
    private TextView timeText, speedFastText, speedSlowText, distanceText, durationText, speedText, calorieText;

    /**
     * Public and replaced again in captureScreenshot. It is set in onCreateView, before any
     * listener can use it.
     */
    public AMap aMap;
    private Polyline polyline;
    private List<LatLng> points;
    /**
     * Filled in parallel with points, one speed per stored point, in query order.
     */
    private List<Double> speeds;

    /**
     * Holds only the most recently added circle. Each show adds a new one and overwrites this
     * reference.
     */
    private Circle circle;
    private View goneView;
    /**
     * True means the next tap on the toggle draws the circle; false means the next tap makes it
     * transparent.
     */
    private boolean circleVisible = true;
    public Bitmap screenshot;
    IDongApplication app;

    /**
     * Placeholder values that loadTrackData overwrites from the activity before they are
     * displayed.
     */
    private double maxSpeed = 9999;
    private double minSpeed = 0;
    /**
     * Falls back to the application's newLatLng when the track has no points; otherwise it becomes
     * the bounding-box midpoint.
     */
    private LatLng center;
    /**
     * Diagonal of the track's bounding box, in the meters returned by calculateLineDistance. It
     * stays 50 when there are no points.
     */
    private float zoomSpan = 50.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (RunRecordActivity)getActivity();
        rootView = inflater.inflate(R.layout.d_fragment_record_map_layout, null);
        mapView = (MapView) rootView.findViewById(R.id.d_record_map);
        // MapView requires onCreate before getMap and the rest of its lifecycle calls, which are
        // forwarded below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//隐藏放大缩小的图标

        app = IDongApplication.getInstance();
        initViews();
        // Runs before the map finishes loading, so center and zoomSpan are ready when onMapLoaded
        // moves the camera.
        loadTrackData();
        return rootView;
    }



    /**
     * 初始化布局
     */
    private void initViews() {
        locateButton = (ImageView) rootView.findViewById(R.id.d_iv_record_location);
        mapToggleButton = (ImageView) rootView.findViewById(R.id.d_iv_record_map_visibility);
        timeText = (TextView) rootView.findViewById(R.id.d_record_time);
        speedFastText = (TextView) rootView.findViewById(R.id.d_record_speed_fast);
        speedSlowText = (TextView) rootView.findViewById(R.id.d_record_speed_slow);

        distanceText = (TextView) rootView.findViewById(R.id.d_record_distance);
        durationText = (TextView) rootView.findViewById(R.id.d_record_duration);
        speedText = (TextView) rootView.findViewById(R.id.d_record_speed);
        calorieText = (TextView) rootView.findViewById(R.id.d_record_calorie);
        goneView = rootView.findViewById(R.id.d_record_map_gone);
    }

    // 加载轨迹数据
    private void loadTrackData() {
        // 加载开始时间
        Date date = new Date(activity.time);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        timeText.setText(format.format(date));
        //加载距离、时长、平均速度、卡路里
        distanceText.setText(activity.distance+"");
        durationText.setText(TimeFormatter.formatHourMinuteSecond((int) activity.duration));
        speedText.setText(TimeFormatter.formatMinuteSecond((int) activity.aveSpeed));
        calorieText.setText(activity.calorie+"");
        // 更新地图视图
        // 地图视图的显示和隐藏
        mapToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Showing adds a 100 km black circle. Hiding keeps the circle object and only sets
                // its fill to fully transparent.
                if (circleVisible) {
                    mapToggleButton.setBackgroundResource(R.mipmap.d_ic_map_invisible);
                    showCircle();// 画圆
                    circleVisible = false;
                    LogUtils.log("RecordMapFragment", "画圆-------------");
                } else {
                    mapToggleButton.setBackgroundResource(R.mipmap.d_ic_map_visible);
                    circleVisible = true;
                    if (circle != null) {
                        circle.setFillColor(Color.parseColor("#00ffffff"));  // 填充颜色  透明色
                    }
                    LogUtils.log("RecordMapFragment", "除圆-------------");
                }
            }
        });

        //地图定位
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recenters and rezooms exactly as onMapLoaded does.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(MapUtils.calculateZoom(zoomSpan)));

                LogUtils.log("RecordMapFragment", "合成图片1=============");
            }
        });

        // 画地图线
        LogUtils.log("RecordMapFragment", "trackId=="+activity.trackId);
        // Opens the database under the name "latlng" only if DbHelper has none, so the query below
        // has a database to read.
        if(DbHelper.getDb()==null){
            DbHelper.init(activity,"latlng");
        }
        // Fetches every stored point whose latLngId equals this run's trackId.
        List<LatLngBean> latlngList = DbHelper.queryWhere(LatLngBean.class,"latLngId",new String[]{activity.trackId});
        LogUtils.log("RecordMapFragment", "latlngList=="+latlngList.toString());

        points = new ArrayList<>();
        speeds = new ArrayList<>();
        for (int i = 0; i < latlngList.size(); i++) {
            LatLng  latLng = new  LatLng(latlngList.get(i).getLatitude(),latlngList.get(i).getLongitude());
            points.add(latLng);
            speeds.add(latlngList.get(i).getSpeed());
        }
        drawPolyline(points);

        center = app.newLatLng;
        // An empty track skips the box, the markers and the recentering, leaving center as the
        // application's newLatLng.
        if (points != null & points.size()>0) {
            //求出轨迹经纬度的范围，以对角线的长度决定缩放级别，并以范围中心为地图中心
            double left = points.get(0).longitude;
            double right = points.get(0).longitude;
            double up = points.get(0).latitude;
            double down = points.get(0).latitude;

            // Each loop pass extends the extremes: left and right end up holding the largest and
            // smallest longitude, up and down the smallest and largest latitude. For example,
            // points (30.0, 120.0) and (30.2, 120.4) give left 120.4, right 120.0, up 30.0, down
            // 30.2.
            for (int i = 1; i < points.size(); i++) {
                if (left < points.get(i).longitude) {
                    left = points.get(i).longitude;
                }
                if (right > points.get(i).longitude) {
                    right = points.get(i).longitude;
                }
                if (up > points.get(i).latitude) {
                    up = points.get(i).latitude;
                }
                if (down < points.get(i).latitude) {
                    down =points.get(i).latitude;
                }
            }
            LatLng l = new LatLng(up,left);
            LatLng r = new LatLng(down,right);
            LatLng ll = new LatLng(down,left);
            LatLng lr = new LatLng(up,right);

            //左上点和右下点的距离
            float farthestDistance = AMapUtils.calculateLineDistance(l, r);
            //左下点和右上点的距离
            float distance1 = AMapUtils.calculateLineDistance(ll, lr);
            // The longer of the two box diagonals becomes zoomSpan, so the zoom level can fit the
            // whole track.
            if (farthestDistance > distance1) {
                zoomSpan = farthestDistance;
            } else {
                zoomSpan = distance1;
            }

            LogUtils.log("RecordMapFragment", "left=="+left+",right=="+right+",up==="+up+",down =="+down);
            // Midpoint of the extremes. In the example above this gives the center (30.1, 120.2),
            // whichever way left and right are ordered.
            double centreLongitude = (left+right)/2;
            double centreLatitude = (up+down)/2;
            LogUtils.log("RecordMapFragment", "centre.longitude=="+centreLongitude+",centre.latitude==="+centreLatitude);
            center = new LatLng(centreLatitude, centreLongitude);

            // Called only when points is non-empty, since the markers index the first and last
            // points. A single-point track puts both markers on the same spot.
            addStartEndMarkers();
        }

        // Fastest and slowest values come from the host and are shown as minutes and seconds after
        // truncation to int.
        this.maxSpeed = activity.maxSpeed;
        this.minSpeed = activity.minSpeed;
        // 设置速度显示
        speedFastText.setText(TimeFormatter.formatMinuteSecond((int) this.maxSpeed));
        speedSlowText.setText(TimeFormatter.formatMinuteSecond((int) this.minSpeed));
    }

    private void addStartEndMarkers() {
        // 添加起点标记
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.position(points.get(0));
        startMarkerOptions.draggable(true);
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.d_map_start)));
        startMarkerOptions.setFlat(true);
        aMap.addMarker(startMarkerOptions);// 添加到地图
        // 添加终点标记
        MarkerOptions finalMarkerOptions = new MarkerOptions();
        finalMarkerOptions.position(points.get(points.size() - 1));
        finalMarkerOptions.draggable(true);
        finalMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.d_map_final)));
        finalMarkerOptions.setFlat(true);
        aMap.addMarker(finalMarkerOptions);// 添加到地图
    }

    private void showCircle() {

        LatLng centre = center;
        // Centered on the current center, with a radius of 100000 meters, an opaque black fill and
        // a 15 px stroke.
        circle = aMap.addCircle(new CircleOptions()
                .center(centre)
                .radius(100000)
                .fillColor(Color.parseColor("#000000"))
                .strokeColor(Color.argb(1, 1, 1, 1))
                .strokeWidth(15));

    }

    // 画轨迹
    private void drawPolyline(List<LatLng> points) {

        // Removes any earlier line, so repeated calls leave exactly one track on the map.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.visible(true)
		.width(20).zIndex(200);

        // Opaque green, 20 px wide, drawn at zIndex 200 so the track sits above lower-z overlays.
        polylineOptions.color(0xff00ff00);
        polylineOptions.addAll(points);
        polyline = aMap.addPolyline(polylineOptions);

        polylineOptions.useGradient(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {

        // Uses center and zoomSpan as computed in loadTrackData, so the first view frames the
        // whole track.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(MapUtils.calculateZoom(zoomSpan)));
    }

    // 截图
    public void captureScreenshot() {
        LogUtils.log("RecordMapFragment", "aMap==="+aMap + ",mapView=="+mapView);
        // Fetches the map again from mapView before requesting the shot.
        aMap = mapView.getMap();
        if (aMap != null) {
            // The shot arrives later through the listener, so screenshot keeps its previous value,
            // null at first, until the callback runs. Only the two-argument callback stores the
            // bitmap.
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    // A null bitmap is logged and leaves any earlier screenshot in place.
                    if (null == bitmap) {
                        LogUtils.log("RecordMapFragment", "地图----截图失败");
                        return;
                    }
                    LogUtils.log("RecordMapFragment", "地图----截图成功");
                    screenshot = bitmap;
                }
            });
        }
    }
}
