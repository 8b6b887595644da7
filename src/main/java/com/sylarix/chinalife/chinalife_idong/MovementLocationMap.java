/*
 * Shows a map with two markers: the device's last known position, taken from the application
 * object, and either the activity location or the assembly point of the activity bean passed in.
 * The "dd" extra chooses which of the two is shown. onCreate binds the views and hands the saved
 * state to the MapView. initView then works out both coordinates and calls initMap, which frames
 * the camera around them and adds the markers. The MapView needs every lifecycle callback
 * forwarded, and the navigation button passes the same bean and choice on to Movement_GPS_DH.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.MapUtils;

/**
 * 活动地址的底图显示：标出当前位置和活动地点
 */

public class MovementLocationMap extends Activity {
    @BindView(R.id.imagev_move_location_back)
    ImageView imagevMoveLocationBack;
    @BindView(R.id.tv_move_Location_title)
    TextView tvMoveLocationTitle;
    @BindView(R.id.tv_move_Location_con)
    TextView tvMoveLocationCon;
    @BindView(R.id.imagev_move_location)
    TextView imagevMoveLocation;
    /**
     * Destination coordinate, set in initView from the bean's X/Y strings or a fallback, and read
     * by initMap and addMarkersToMap.
     */
    private LatLng latLng;
    private AMap aMap;
    private MapView mMapView;
    private LocationSource.OnLocationChangedListener mListener;
    private MarkerOptions markerOption;
    private MarkerOptions endMarkerOption;
    /**
     * Start coordinate; initView replaces it with the application's current position, which may be
     * null, and then no map setup runs.
     */
    private LatLng latlngss = new LatLng(0, 0);
    private MovementIdong_TCBean.EntityiesBean userbean;
    /**
     * The chosen point, "hddd" or "jhdd", forwarded as the "dd" extra to the navigation screen.
     */
    private String godd;
    private IDongApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_location_map);
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.map_location);
        // The MapView must get onCreate with the saved state before initMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {


        application = IDongApplication.getInstance();
        LatLng newLatLng = application.newLatLng;
        latlngss = newLatLng;
        // With no current position nothing below runs: no title, no address text, no markers, and
        // the camera stays where it starts.
        if (newLatLng != null) {


            double latitude = newLatLng.latitude;
            double longitude = newLatLng.longitude;


            Intent intent = getIntent();
            userbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
            String dd = intent.getStringExtra("dd");
            String Movementgpsx = "";
            String Movementgpsy = "";


            // "hddd" uses the activity's GPS fields and location text, and "jhdd" uses the
            // assembly point's. Any other value leaves both strings empty and the address text
            // unchanged.
            if (dd.equals("hddd")) {
                godd = "hddd";
                Movementgpsx = userbean.getGpsX();
                Movementgpsy = userbean.getGpsY();
                tvMoveLocationCon.setText(userbean.getActivitylocation());
            } else if (dd.equals("jhdd")) {
                godd = "jhdd";
                Movementgpsx = userbean.getAssemblingplaceX();
                Movementgpsy = userbean.getAssemblingplaceY();
                tvMoveLocationCon.setText(userbean.getAssemblingplace());
            }

            LogUtils.log("Movement_GPS_DH", "godd==" + godd + ",gpsX==" + Movementgpsx + ",gpsY==" + Movementgpsy);


            // If a coordinate is missing, the destination is put on the current position, so both
            // markers land on the same spot.
            if (Movementgpsy == null || Movementgpsx == null) {
                LogUtils.log("当前地址坐标为空", "sssssssssss");
                latLng = new LatLng(
                        latitude,
                        longitude);
            } else {
                try {
                    LogUtils.log("当前地址坐标", "X " + Double.parseDouble(Movementgpsx) + " Y" + Double.parseDouble(Movementgpsy));

                    // Y is the latitude and X the longitude, so gpsX "116.40" with gpsY "39.90"
                    // gives LatLng(39.90, 116.40). An empty or non-numeric string is caught below
                    // and gives (0, 0).
                    latLng = new LatLng(
                            Double.parseDouble(Movementgpsy),
                            Double.parseDouble(Movementgpsx));
                } catch (Exception e) {
                    e.printStackTrace();
                    latLng = new LatLng(
                            0,
                            0);
                }
            }
            tvMoveLocationTitle.setText(userbean.getActivityname());
            initMap();
        }
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Straight-line distance in metres between the two points. MapUtils turns it into the zoom
        // level, and the camera centres on the point MapUtils derives from both coordinates.
        float lineDistance = AMapUtils.calculateLineDistance(latlngss, latLng);
        LogUtils.log("MovementLocationMap", "distance==" + lineDistance + ",ZOOM==" + MapUtils.getZoomLevel(lineDistance));

        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils
                        .getCenterLatLng(latlngss, latLng),
                MapUtils.getZoomLevel(lineDistance)));
        addMarkersToMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

    }


    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        LogUtils.log("MovementLocationMap", "latlngss==" + latlngss.toString());
        // The start marker uses the position icon at the current location; both markers are
        // draggable.
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.d_icon_position)).position(latlngss).draggable(true);
        aMap.addMarker(markerOption);

        LogUtils.log("MovementLocationMap", "latLng==" + latLng.toString());
        endMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.d_amap_end)).position(latLng).draggable(true);
        aMap.addMarker(endMarkerOption);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Forwarding the bundle lets the MapView keep its own state across recreation.
        mMapView.onSaveInstanceState(bundle);
    }


    /**
     * The title, address text and map are bound to this method too, but they match no action; only
     * back and the navigation entry do anything.
     */
    @OnClick({R.id.imagev_move_location_back, R.id.tv_move_Location_title, R.id.tv_move_Location_con, R.id.imagev_move_location, R.id.map_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imagev_move_location_back:
                finish();
                break;
            case R.id.imagev_move_location:
                Intent intent = new Intent(MovementLocationMap.this, Movement_GPS_DH.class);
                intent.putExtra("dd", godd);
                LogUtils.log("MovementLocationMap", godd);
                intent.putExtra("userbean", userbean);
                startActivity(intent);
                break;
            case R.id.map_location:
                break;
        }
    }

    /**
     * Every resource lookup resets the configuration to defaults, for example a font scale of 1,
     * so text size ignores the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
