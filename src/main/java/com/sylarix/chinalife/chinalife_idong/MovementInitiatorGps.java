/*
 * Shows one activity's location on an AMap map and lets the user check in there by GPS, listing
 * the activity's members and the checked-in and not-checked-in counts. onCreate reads the activity
 * (id, gpsX, gpsY) from the launching Intent, sets up the map and marker, then posts the
 * member-list request. Each response to that request also fires the count request. Tapping the GPS
 * text opens a confirm dialog; confirming posts the user's stored location, and a success reloads
 * the members and counts. Network callbacks never touch views directly: they go through
 * runOnUiThread or the main-thread handler, keyed by message.what.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.MovementGPS_SIgn_Data;
import com.sylarix.chinalife.idongbean.toJsonbean.Move_Sign_Data;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementGsonStringQd;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_GPS_Data;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_Sign_bean;
import com.sylarix.chinalife.idongbean.toJsonbean.Movement_StartGPS_Sign_JSON;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.ListViewUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.view.CustomAlertDialog;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动 发起者 activity(GPS)
 */
public class MovementInitiatorGps extends Activity implements View.OnClickListener {
    private ImageView image_back;

    private TextView tv_gps, tv_yes_signin, tv_no_signin;
    private MapView mMapView;
    /**
     * Position of the single marker: the activity's coordinates, or a fixed fallback when either
     * coordinate is empty.
     */
    private LatLng latlngss;
    private AMap aMap;
    private MarkerOptions markerOption;
    private ListView listview;
    /**
     * 接收数据
     */
    private MovementIdong_TCBean.EntityiesBean userbean;
    private Intent intent;
    private long activityid;
    /**
     * Longitude and latitude strings from the activity bean. Empty values move the marker to the
     * fallback and also block check-in in RequestData.
     */
    private String gpsX, gpsY;
    private IDongApplication application;
    private long userID;
    /**
     * The user's location as held by the application object, read once in iniView. RequestData
     * sends this value, not gpsX/gpsY.
     */
    private LatLng newLatLng;
    /**
     * Member rows for the adapter. Null until the first successful member response, which is why
     * getCount treats null as zero.
     */
    private List<MovementGPS_SIgn_Data.EntityiesEntity> msign_data;
    private CustomAlertDialog.Builder customDialog;
    private CustomAlertDialog dialog;
    /**
     * Shared only by RequestData's response callback, which builds a new Message for each response
     * before sending it.
     */
    private Message message;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_initiator_gps);

        // Must run first: initMap needs mMapView and the gps strings, and initLinear needs the
        // views, all set up in iniView.
        iniView(savedInstanceState);//初始化控件

        initMap();//初始化地图
        // Sends the member request. Its response callback starts the count request, so both
        // requests begin here.
        initData();
        initLinear();//绑定点击事件
        ButterKnife.bind(this);

    }

    /**
     * 改变相机位置
     *
     */
    private void changeCamera(CameraUpdate update) {
        // Jumps the camera with no animation, unlike the animateCamera call in addMarkersToMap.
        aMap.moveCamera(update);
    }


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // getMap is called only once, so a repeated call reuses the same AMap.
        if (aMap == null) {
            aMap = mMapView.getMap();


        }

        UiSettings settings = aMap.getUiSettings();
        // Hides only the on-screen zoom buttons; nothing here changes the other UiSettings.
        settings.setZoomControlsEnabled(false);
        addMarkersToMap();// 往地图上添加marker
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {

        // gpsX is the longitude and gpsY the latitude, as RequestData sends gps_x and gps_y, so gpsY
        // goes first. A non-numeric value makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(gpsX) && !TextUtils.isEmpty(gpsY)) {
            //定义Maker坐标点
            latlngss = new LatLng(Double.parseDouble(gpsY), Double.parseDouble(gpsX));
        } else {
            // Used when gpsX or gpsY is empty, so the map always has a position to center on.
            latlngss = new LatLng(39.918089, 116.360602);
        }
        // Zoom level 16 around the marker. clear() on the next line removes map overlays but does
        // not move the camera.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlngss, 16));
        // Removes earlier markers so a repeat call still leaves exactly one.
        aMap.clear();
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.d_icon_position))
                .position(latlngss)
                .draggable(true);
        aMap.addMarker(markerOption);//添加Marker到地图上

    }


    /**
     * 获取网络数据
     */
    private void initData() {
        // Posts the member query from toJson. Success fills the list on the UI thread; failures
        // reach the handler as what 4 or 5.
        ApiClient.postJson(this, ApiUrls.activitySignMembersUrl, toJson(), null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("获取活动成员失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                super.onResponse(call, response);
                // Called before the body is parsed, so the counts refresh on every response, even
                // one that later fails parsing or has a non-200 code.
                initSignXX();
                String json_string = response.body().string();
                LogUtils.log("获取活动成员成功", json_string);
                Message message = new Message();
                try {
                    Gson gson = new Gson();
                    MovementGPS_SIgn_Data movementGPS_sign_data = gson.fromJson(json_string, MovementGPS_SIgn_Data.class);
                    // The 200 check uses the returnCode inside the JSON body, not the HTTP status.
                    // A missing responseEntity throws here and ends in case 5.
                    int returnCode = movementGPS_sign_data.getResponseEntity().getReturnCode();
                    if (returnCode == 200) {
                        // msign_data is assigned on the UI thread below, together with the
                        // adapter that reads it.
                        final List<MovementGPS_SIgn_Data.EntityiesEntity> newData = movementGPS_sign_data.getEntityies();

                        MovementInitiatorGps.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msign_data = newData;
                                Move_Sign_Adapter move_sign_adapter = new Move_Sign_Adapter();
                                listview.setAdapter(move_sign_adapter);
                                ListViewUtils.setListViewHeightByChildren(listview);
                            }
                        });
                    } else {
                        // obj stays null, so case 4 in the handler shows the generic busy text.
                        message.what = 4;
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {
                    // Catches JSON syntax errors and null fields from the parsing above, and
                    // reports them as case 5.
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }


        });
    }

    /**
     * 请求签到数量
     */
    private void initSignXX() {
        // Unlike initData, neither override calls super, so DialogCallback's own onFailure and
        // onResponse handling is skipped for this request.
        ApiClient.postJson(this, ApiUrls.activityCheckCountsUrl, toJson_XX(), null, new DialogCallback(this, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("请求签到数量失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.log("请求签到数量成功", json);
                Message message = new Message();
                try {
                    Gson gson = new Gson();
                    final Movement_Sign_bean movement_sign_bean = gson.fromJson(json, Movement_Sign_bean.class);
                    int returnCode = movement_sign_bean.getResponseEntity().getReturnCode();
                    if (returnCode == 200) {
                        MovementInitiatorGps.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Written only on the UI thread, so it updates in step with the
                                // two TextViews below.
                                entityies = movement_sign_bean.getEntityies();
                                // The counts come from the first entry, so the list must be
                                // non-empty. This runs on the UI thread, outside the try block
                                // above.
                                Movement_Sign_bean.EntityiesBean entityiesBean = entityies.get(0);
                                tv_yes_signin.setText("已签到 " + entityiesBean.getCheckin());
                                tv_no_signin.setText("未签到 " + entityiesBean.getNcheckin());
                            }
                        });
                    } else {
                        message.what = 4;
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Latest result of the count request. Only initSignXX writes it.
     */
    private List<Movement_Sign_bean.EntityiesBean> entityies;

    /**
     * 已签到总数  未签到总数
     */
    private String toJson_XX() {
        Movement_GPS_Data movement_gps_data = new Movement_GPS_Data();
        // The query is just the activity id taken from the Intent's userbean.
        movement_gps_data.setQuery(activityid);
        Gson gson = new Gson();
        String json = gson.toJson(movement_gps_data);
        LogUtils.log("查询签到详情提交.", json);
        return json;
    }

    /**
     * 获取活动成员  请求体
     */
    private String toJson() {

        Move_Sign_Data move_sign_data = new Move_Sign_Data();
        Move_Sign_Data.ImReqeustEntityBean bean = new Move_Sign_Data.ImReqeustEntityBean();
        bean.setPhoneID("");
        move_sign_data.setImReqeustEntity(bean);
        move_sign_data.setQuery(activityid);
        // Asks for page 0 with 10 rows, so the list shows only what the server returns for that
        // first page.
        move_sign_data.setCurrentPage(0);
        move_sign_data.setPageSize(10);
        Gson gson = new Gson();
        String json = gson.toJson(move_sign_data);
        LogUtils.log("获取活动成员提交数据", json);
        return json;
    }

    /**
     * Registers this activity as the click handler for all four views. onClick acts on the GPS
     * text and the back image.
     */
    private void initLinear() {
        tv_gps.setOnClickListener(this);
        tv_yes_signin.setOnClickListener(this);
        tv_no_signin.setOnClickListener(this);
        image_back.setOnClickListener(this);

    }

    private void iniView(Bundle savedInstanceState) {

        intent = getIntent();

        // The Intent must carry a Serializable "userbean" extra; without it, userbean is null and
        // getId on the lines below throws.
        userbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        application = IDongApplication.getInstance();
        userID = application.getUserID();
        // Taken once at creation, so later updates to the application's field are not seen by
        // RequestData in this activity.
        newLatLng = application.newLatLng;
        activityid = userbean.getId();
        gpsX = userbean.getGpsX();
        gpsY = userbean.getGpsY();

        mMapView = (MapView) findViewById(R.id.gd_move_initiator_map);
        // The MapView must get onCreate with the saved state before initMap calls getMap; the
        // lifecycle overrides below keep forwarding to it.
        mMapView.onCreate(savedInstanceState);
        tv_gps = (TextView) findViewById(R.id.tv_move_initiator_gps);
        tv_yes_signin = (TextView) findViewById(R.id.tv_move_initiator_yes_Sign_in);
        tv_no_signin = (TextView) findViewById(R.id.tv_move_initiator_no_Sign_in);
        listview = (ListView) findViewById(R.id.listv_move_initiator);
        image_back = (ImageView) findViewById(R.id.imagev_move_initlator_gps_back);
        // Only the builder is prepared here; onClick creates and shows a new dialog from it on
        // each tap.
        initDialog();

    }

    private void initDialog() {
        customDialog = new CustomAlertDialog.Builder(this);
        customDialog.setMessage("确定签到位置为活动地点？");

        customDialog.setNegativeButton("取消",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toast = Toast.makeText(getApplicationContext(),
                                "取消签到", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Dismisses through the activity's dialog field, which the onClick
                        // parameter of the same name hides.
                        MovementInitiatorGps.this.dialog.dismiss();

                    }
                });

        customDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MovementInitiatorGps.this.dialog.dismiss();
                        // The dialog closes first, then the check-in request is sent.
                        RequestData();

                    }
                });
    }

    /**
     * Gps签到
     */
    private void RequestData() {
        MovementGsonStringQd movementGsonStringQd = new MovementGsonStringQd();
        MovementGsonStringQd.QueryBean queryBean = new MovementGsonStringQd.QueryBean();

        // Check-in needs the activity's coordinates to be present, but the request carries the
        // user's location in newLatLng. Each missing value gets its own toast.
        if (!TextUtils.isEmpty(gpsX) && !TextUtils.isEmpty(gpsY)) {
            if (null != newLatLng) {
                // Longitude goes into gps_x and latitude into gps_y, the same order
                // addMarkersToMap reads gpsX and gpsY in.
                queryBean.setGps_x(newLatLng.longitude + "");//经度
                queryBean.setGps_y(newLatLng.latitude + "");//纬度
                queryBean.setUserid(userID);
                queryBean.setActivityid(activityid);
                movementGsonStringQd.setQuery(queryBean);
                Gson gson = new Gson();
                String s = gson.toJson(movementGsonStringQd);
                Log.e("签到提交的json", s);
                ApiClient.postJson(MovementInitiatorGps.this, ApiUrls.activityGpsSignUrl, s, null, new DialogCallback(this, true) {

                    @Override
                    public void onFailure(final Call call, IOException e) {
                        super.onFailure(call, e);
                        Log.e("GPS签到请求失败", e.toString());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in json and parsed from
                        // there.
                        super.onResponse(call, response);
                        message = new Message();
                        String json = response.body().string();
                        try {
                            LogUtils.log("GPS签到成功", json);
                            Gson gson = new Gson();
                            Movement_StartGPS_Sign_JSON gps_sign_json = gson.fromJson(json, Movement_StartGPS_Sign_JSON.class);
                            Movement_StartGPS_Sign_JSON.ResponseEntityBean responseEntity = gps_sign_json.getResponseEntity();
                            int returnCode = responseEntity.getReturnCode();
                            // A 200 in the body leads to case 0. Any other code passes the
                            // server's msg to case 1 to be shown.
                            if (returnCode == 200) {
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                message.what = 1;
                                message.obj = responseEntity.getMsg();
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            message.what = 5;
                            handler.sendMessage(message);
                        }

                    }
                });

            } else {
                ToastUtils.show2(this, "当前无法获取GPS坐标无法进行签到");
            }
        } else {
            ToastUtils.show2(this, "当前无法获取坐标无法进行签到");
        }
    }

    /**
     * Created when the activity is built, so it handles messages on the main looper. That lets the
     * background callbacks show toasts and start reloads here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    toast = Toast.makeText(getApplicationContext(),
                            "签到成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // After a successful check-in this reloads the members, and through initData's
                    // callback the counts as well.
                    initData();
                    break;
                case 1:
                    ToastUtils.show2(MovementInitiatorGps.this, msg.obj + "");
                    break;
                case 2:
                    ToastUtils.show2(MovementInitiatorGps.this, msg.obj + "");
                    break;
                case 3:
                    ToastUtils.show2(MovementInitiatorGps.this, msg.obj + "");
                    break;
                case 4:
                    // A null obj, as sent by both list requests, falls back to the busy text
                    // instead of printing "null".
                    ToastUtils.show2(MovementInitiatorGps.this, msg.obj != null ? msg.obj + "" : "网络繁忙");
                    break;
                case 5:
                    // Used for every parsing exception, so any server reply that cannot be parsed
                    // shows the busy text.
                    ToastUtils.show2(MovementInitiatorGps.this, "网络繁忙");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_move_initiator_gps:
                // Each tap builds a new dialog from the shared builder, and the dialog field
                // points to the newest one, which is the one the buttons dismiss.
                dialog = customDialog.create();
                dialog.show();
                break;
            case R.id.imagev_move_initlator_gps_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding each lifecycle call to the MapView keeps its rendering and resources in step
        // with the activity.
        mMapView.onDestroy();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its state in the same Bundle that iniView later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Keeps one row's child views, attached with setTag, so a recycled row skips findViewById.
     */
    static class ViewHodelr {
        TextView name;
        ImageView tx;
        TextView type;
        TextView time;
        TextView type_zhe;
        ImageView sign;

    }

    private class Move_Sign_Adapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reports zero until msign_data is set, so the adapter can exist before any data
            // arrives.
            return msign_data != null ? msign_data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Has no null check of its own. It relies on the ListView asking only for positions
            // below getCount.
            return msign_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodelr viewHodelr;
            // A null convertView means a new row is inflated and its views cached; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                viewHodelr = new ViewHodelr();
                convertView = View.inflate(MovementInitiatorGps.this, R.layout.item_move_gps_data, null);
                viewHodelr.name = (TextView) convertView.findViewById(R.id.tv_move_gps_sign_title);
                viewHodelr.type_zhe = (TextView) convertView.findViewById(R.id.tv_move_start);
                viewHodelr.type = (TextView) convertView.findViewById(R.id.tv_move_gps_sign_type);
                viewHodelr.time = (TextView) convertView.findViewById(R.id.tv_move_gps_move_time);
                viewHodelr.tx = (ImageView) convertView.findViewById(R.id.imagev_move_gps_sign);
                viewHodelr.sign = (ImageView) convertView.findViewById(R.id.imagev_move_is_sign);
                convertView.setTag(viewHodelr);
            } else {
                viewHodelr = (ViewHodelr) convertView.getTag();
            }

            viewHodelr.name.setText(msign_data.get(position).getUsername());
            // Only "0" and "1" set the role text. Any other value leaves the text the recycled row
            // already had.
            if ("0".equals(msign_data.get(position).getActivitycreator())) {
                viewHodelr.type_zhe.setText("活动参与者");
            } else if ("1".equals(msign_data.get(position).getActivitycreator())) {
                viewHodelr.type_zhe.setText("活动发起者");
            }
            String activitycheckin = msign_data.get(position).getActivitycheckin();
            // activitycheckin must not be null, because equals is called on it. "0" hides the
            // signed-in icon and "1" shows it, and other values leave the recycled row's state as
            // it was.
            if (activitycheckin.equals("0")) {
                viewHodelr.type.setText("未签到");
                viewHodelr.sign.setVisibility(View.GONE);
            } else if (activitycheckin.equals("1")) {
                viewHodelr.type.setText("已签到");
                viewHodelr.sign.setVisibility(View.VISIBLE);

            }

            // createdate is in milliseconds and the formatter takes seconds as a string, so for
            // example 1500000000123 becomes "1500000000".
            long creates = msign_data.get(position).getCreatedate() / 1000;
            viewHodelr.time.setText(DateUtils.formatSecondsToDateTime(creates + ""));
            // Glide loads each member's head image URL into the row's avatar view, tied to this
            // activity's lifecycle.
            Glide.with(MovementInitiatorGps.this)
                    .load(msign_data.get(position).getUserheadimg())
                    .into(viewHodelr.tx);
            return convertView;
        }
    }

}
