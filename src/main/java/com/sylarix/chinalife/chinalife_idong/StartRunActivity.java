/*
 * Shows the pre-run screen: a fixed, non-interactive map that follows the device location with a
 * GPS signal icon, a two-column popup for picking a run target, and a start control that runs a
 * countdown before opening RunningActivity. The activity is its own map location source: AMap
 * calls activate and deactivate, and each fix from the location client returns through
 * onLocationChanged, which forwards it to the map and sets the signal icon from its accuracy. In
 * the popup, changeListener rebuilds the value column whenever the category changes. Confirming
 * saves the choice to the "runtarget" preferences and posts it as JSON. Starting depends on
 * isGpsOpen, which only initGPS sets.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.example.mylibrary.bean.LoopItem;
import com.example.mylibrary.myview.LoopChooseView;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.SendRunTargeBean;
import com.sylarix.chinalife.utils.LocationUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.RingView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.calnenix.mobile.analytics.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 跑步
 */
public class StartRunActivity extends Activity implements View.OnClickListener, AMapLocationListener,
        LocationSource {

    private static final String TAG = "StartRunActivity";
    private RelativeLayout startrun_back, rl_all, rl_start_run, rl_count_down;
    private Button bt_count_down;
    private TextView count_down;
    private RingView ringView;
    private LinearLayout set_target;
    private RelativeLayout rl_choose_pop;
    private MapView mapView;
    private AMap aMap;
    /**
     * Stays null until activate builds it, and deactivate sets it back to null, so each activate
     * after a deactivate creates a new client.
     */
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;// 定位参数
    private OnLocationChangedListener mListener;// 定位监听
    /**
     * Set in onCreate and cleared on the first successful fix, so oldLatLng holds the first
     * position only.
     */
    private boolean isFirstLatLng;
    /**
     * Selected index per picker column, [category, value]; changeListener and the confirm handler
     * need both entries, which initPopData puts back each time the popup opens.
     */
    private List<Integer> centerList = new ArrayList<>();// 存放选中项
    /**
     * The two picker columns: index 0 holds typeList and index 1 holds targetList, which
     * changeListener replaces.
     */
    private List<List<LoopItem>> popList;
    private List<LoopItem> typeList;
    private List<LoopItem> targetList;
    /**
     * Gradient colours passed to ringView in initData.
     */
    private int[] colors = new int[]{Color.parseColor("#001D26"), Color.parseColor("#105C95"),
            Color.parseColor("#00CD58")};
    private View view;
    private LoopChooseView loopChooseView;
    private PopupWindow pop;
    private TextView pop_cancel, pop_ok, tv_target;
    private int targetIndex;
    private String target;
    /**
     * Category value last seen by changeListener; it starts at 0, which matches the first category
     * initPopData selects.
     */
    private int oldType;
    /**
     * Order matters: changeListener switches on these indices, index 1 is compared by text in
     * onClick, and indices 2 to 4 pick the request field in setTarget.
     */
    private String[] type = new String[]{"不设目标", "上次选择", "目标距离", "目标时长", "目标卡路里"};
    private String[] distance = new String[]{"0.8公里", "1公里", "3公里", "5公里", "半程马拉松", "全程马拉松"};
    private String[] duration = new String[]{"10分钟", "15分钟", "30分钟", "60分钟", "120分钟", "180分钟"};
    private String[] calorie = new String[]{"300大卡", "600大卡", "900大卡", "1200大卡", "1500大卡", "1800大卡"};
    private ImageView gps_signal;
    private LatLng oldLatLng;
    /**
     * Written only by initGPS, so it shows the GPS provider state as of its last call.
     */
    private boolean isGpsOpen;
    /**
     * Runs when the picker selection changes. It reads the category from the value stored on the
     * selected type item, which initPopData sets equal to its index 0 to 4. Whenever the category
     * differs from oldType, the value index drops to 0, so a stale index never points past a
     * shorter list. Example: moving from distance (six items, index 4 chosen) to the single-item
     * category 0 resets the value index to 0. The value column is then rebuilt and both lists go
     * back into the view.
     */
    LoopChooseView.OnChangeListener changeListener = new LoopChooseView.OnChangeListener() {
        @Override
        public void changeListener(List<Integer> list) {
            int s = (int) typeList.get(list.get(0)).getValue();
            if (s != oldType) {//类别改变了，就改变index
                centerList.set(1, 0);
                oldType = s;
            }
            popList.get(1).clear();
            targetList = new ArrayList<>();
            switch (s) {
                case 0:
                    LoopItem item0 = new LoopItem();
                    item0.setText("普通运动");
                    item0.setValue(0);
                    targetList.add(item0);
                    break;
                case 1:
                    LoopItem item1 = new LoopItem();
                    // Shows the target text saved by the last confirm, or the default text when
                    // nothing was saved yet.
                    SharedPreferences sp = getSharedPreferences("runtarget", Activity.MODE_PRIVATE);
                    String target = sp.getString("target", "未设目标");
                    item1.setText(target);
                    item1.setValue(0);
                    targetList.add(item1);
                    break;
                // Categories 2 to 4 each list six labels from their array; every value is 0, so
                // only the text identifies the choice.
                case 2:
                    for (int i = 0; i < distance.length; i++) {
                        LoopItem item2 = new LoopItem();
                        item2.setText(distance[i]);
                        item2.setValue(0);
                        targetList.add(item2);
                    }
                    break;
                case 3:
                    for (int i = 0; i < duration.length; i++) {
                        LoopItem item3 = new LoopItem();
                        item3.setText(duration[i]);
                        item3.setValue(0);
                        targetList.add(item3);
                    }
                    break;
                case 4:
                    for (int i = 0; i < calorie.length; i++) {
                        LoopItem item4 = new LoopItem();
                        item4.setText(calorie[i]);
                        item4.setValue(0);
                        targetList.add(item4);
                    }
                    break;
            }
            popList.set(1, targetList);
            loopChooseView.setLoopList(popList);
            loopChooseView.setStartList(centerList);
        }
    };
    /**
     * Counts 3200 ms in 1000 ms ticks. Each tick shows whole seconds by integer division: about
     * 3200 ms left shows 3, about 2200 shows 2. With a plain 3000, a first tick that came a few
     * milliseconds late would already show 2.
     */
    private CountDownTimer timer = new CountDownTimer(3200, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            count_down.setText(millisUntilFinished / 1000 + "");
            // Fades alpha from 0 to 1 and scales X and Y from 0.5 to 1 over 1000 ms, the same
            // length as one tick, so each digit finishes its animation before the next one
            // appears.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(count_down, "alpha", 0f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(count_down, "scaleX", 0.5f, 1f);
            ObjectAnimator moveInYAnim = ObjectAnimator.ofFloat(count_down, "scaleY", 0.5f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(scaleXAnim, scaleYAnim, moveInYAnim);
            animSet.setDuration(1000);
            animSet.start();
        }

        @Override
        public void onFinish() {
            //跳转到跑步过程页面
            startActivity(new Intent(StartRunActivity.this, RunningActivity.class));
            // Once the countdown ends, the overlay is hidden and the two controls that the start
            // path disabled become clickable again.
            timer.cancel();
            rl_count_down.setVisibility(View.GONE);
            set_target.setClickable(true);
            rl_start_run.setClickable(true);
        }
    };

    /**
     * Builds the views, the map, and the target popup in a fixed order, then wires listeners. GPS
     * is checked here unless the isH5 extra is set, in which case initData makes the check
     * instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_startrun_layout);
        initView();
        mapView = (MapView) findViewById(R.id.d_start_map);
        // Must come before initMap, because initMap gets the AMap from this view.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        isFirstLatLng = true;
        initMap();
        // Must run before initData, which sets listeners on pop_ok, pop_cancel and rl_choose_pop,
        // views that only initTargetPop looks up.
        initTargetPop();
        initData();
        if (!getIntent().getBooleanExtra("isH5", false)) {
            initGPS();
        }
    }

    /**
     * Binds the layout views; it has to run before initData and onClick use them.
     */
    private void initView() {
        set_target = (LinearLayout) findViewById(R.id.d_ll_set_target);
        startrun_back = (RelativeLayout) findViewById(R.id.d_startrun_back);
        rl_all = (RelativeLayout) findViewById(R.id.d_startrun_rl_all);
        rl_start_run = (RelativeLayout) findViewById(R.id.d_rl_start_run);
        rl_count_down = (RelativeLayout) findViewById(R.id.d_rl_count_down);
        count_down = (TextView) findViewById(R.id.d_tv_count_down);
        bt_count_down = (Button) findViewById(R.id.d_bt_count_down);
        ringView = (RingView) findViewById(R.id.d_dv_count_down);
        tv_target = (TextView) findViewById(R.id.d_start_tv_target);
        gps_signal = (ImageView) findViewById(R.id.d_start_iv_gps_signal);
    }

    /**
     * Wires the click handlers and sets up the ring. With the isH5 extra, it starts the countdown
     * at once when GPS is on.
     */
    private void initData() {
        startrun_back.setOnClickListener(this);
        set_target.setOnClickListener(this);
        pop_ok.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
        rl_choose_pop.setOnClickListener(this);
        rl_start_run.setOnClickListener(this);
        bt_count_down.setOnClickListener(this);
        ringView.setRingwidth(10);
        ringView.setValue(100);
        ringView.setStartAngle(0);
        ringView.setColors(colors);

        Intent intent = getIntent();
        boolean isH5 = intent.getBooleanExtra("isH5", false);
        if (isH5) {
            // isGpsOpen is set only by initGPS, and onCreate skips its own initGPS call in this
            // case. This call is needed so the check below sees the current GPS state.
            initGPS();
            // Unlike the start button in onClick, this path leaves set_target and rl_start_run
            // clickable while the countdown runs.
            if (isGpsOpen) {
                rl_count_down.setVisibility(View.VISIBLE);
                timer.start();
                ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(ringView, "rotation", 0f, 360f);
                rotationAnim.setRepeatCount(android.view.animation.Animation.INFINITE);// 动画重复执行
                rotationAnim.setDuration(1000);// 动画执行的时间
                rotationAnim.start();
            }
        }
    }

    /**
     * Each case is selected by the clicked view's id. Only the back view finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_startrun_back:
                finish();
                break;
            case R.id.d_ll_set_target:
                f.p();
                // Rebuilds both columns and resets centerList to [0, 0], so the popup always opens
                // on the first category with its single placeholder value.
                initPopData();
                LogUtils.log(TAG, "popList--------" + popList.toString());
                loopChooseView.setLoopList(popList);
                loopChooseView.setStartList(centerList);
                pop.showAtLocation(v, Gravity.TOP, 0, 0);
                break;
            case R.id.d_rl_start_run:
                f.q();
                // When GPS is off, initGPS only shows the dialog. isGpsOpen changes only when
                // initGPS runs again, for example on the next tap.
                if (isGpsOpen) {
                    rl_count_down.setVisibility(View.VISIBLE);
                    timer.start();
                    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(ringView, "rotation", 0f, 360f);
                    rotationAnim.setRepeatCount(android.view.animation.Animation.INFINITE);// 动画重复执行
                    rotationAnim.setDuration(1000);// 动画执行的时间
                    rotationAnim.start();

                    // These stay disabled until the countdown ends or is skipped, so a second tap
                    // cannot start another timer.
                    set_target.setClickable(false);
                    rl_start_run.setClickable(false);
                } else {
                    initGPS();
                }

                break;
            // Skips the countdown. The timer is cancelled so that its onFinish does not open
            // RunningActivity a second time.
            case R.id.d_bt_count_down:
                f.r();
                //跳转到跑步过程页面
                startActivity(new Intent(StartRunActivity.this, RunningActivity.class));
                timer.cancel();
                rl_count_down.setVisibility(View.GONE);
                set_target.setClickable(true);
                rl_start_run.setClickable(true);
                break;
            // Tapping the area outside the picker closes it the same way cancel does, and saves
            // nothing.
            case R.id.d_rl_choose_pop:
                centerList.clear();
                pop.dismiss();
                break;
            case R.id.d_tv_pop_cancel:
                centerList.clear();
                pop.dismiss();
                break;
            case R.id.d_tv_pop_ok:
                // The index lists are read here, before the clear below empties centerList.
                int typeIndex = centerList.get(0);
                // This local String hides the type field array for the rest of the switch;
                // setTarget reads the array.
                String type = typeList.get(typeIndex).getText().toString();
                targetIndex = centerList.get(1);
                target = targetList.get(targetIndex).getText().toString();
                SharedPreferences sp = getSharedPreferences("runtarget", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // When the user picks the previous-choice entry, the stored category is left as it
                // was. setTarget then still files the reused target under its original category.
                if (!type.equals("上次选择")) {
                    editor.putString("type", type);
                }
                editor.putString("target", target);
                // commit writes synchronously, so setTarget, called just after, reads the category
                // saved here.
                editor.commit();
                tv_target.setText(target);
                // initPopData resets the list to two entries each time the popup opens, so a way
                // out that skips these clears, such as the back key, leaves no stale entries.
                centerList.clear();
                pop.dismiss();
                setTarget();//上传目标
                break;
        }

    }

    /**
     * Builds a SendRunTargeBean from the current target and posts it as JSON to addTargetUrl. Both
     * callbacks only log, so a failed upload leaves the screen and saved preferences unchanged.
     */
    private void setTarget() {
        // Creation and modification times are Unix seconds sent as strings.
        long time = System.currentTimeMillis() / 1000;
        LogUtils.log(TAG, "time====" + time);
        Long aLong = IDongApplication.getInstance().getUserID();
        SendRunTargeBean sendRunTargeBean = new SendRunTargeBean();
        SendRunTargeBean.QueryEntity queryEntity = new SendRunTargeBean.QueryEntity();
        queryEntity.setId(1);
        queryEntity.setCreatedate(time + "");
        // Negating the millisecond clock and casting to int keeps only its low 32 bits, so the
        // result can have either sign.
        queryEntity.setRunid((int) -System.currentTimeMillis());
        queryEntity.setModifydate(time + "");
        // The target goes into the field of its category, the one the picker saved last.
        String kind = getSharedPreferences("runtarget", Activity.MODE_PRIVATE).getString("type", "");
        // Example: confirming category type[2] with a distance label saves "type" as type[2], so
        // only targetdistance carries the text and the other two are null. If the category was
        // type[0], all three are null.
        queryEntity.setTargetdistance(type[2].equals(kind) ? target : null);
        queryEntity.setTargetduration(type[3].equals(kind) ? target : null);
        queryEntity.setTargetcalories(type[4].equals(kind) ? target : null);
        queryEntity.setUserid(aLong);
        SendRunTargeBean.ImReqeustEntityEntity imReqeustEntityEntity = new SendRunTargeBean.ImReqeustEntityEntity();
        imReqeustEntityEntity.setPhoneID("String");
        sendRunTargeBean.setImReqeustEntity(imReqeustEntityEntity);
        sendRunTargeBean.setQuery(queryEntity);
        sendRunTargeBean.setCurrentPage(0);
        sendRunTargeBean.setPageSize(0);
        String content = new Gson().toJson(sendRunTargeBean);
        LogUtils.log(TAG, "content====" + content);
        // The request runs asynchronously; setTarget returns before the server replies.
        ApiClient.postJson(this, ApiUrls.addTargetUrl, content, null, new DialogCallback(this, false) {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.log(TAG, "success:" + response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log(TAG, "fail:" + e.getMessage());
            }
        });
    }

    /**
     * Inflates the picker popup once for the activity's lifetime. onClick fills it again each time
     * it opens.
     */
    private void initTargetPop() {
        view = LayoutInflater.from(this).inflate(R.layout.d_pop_choose_loop_layout, null);
        pop = new PopupWindow(view, ListPopupWindow.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()));
        // These override the 250 dp height from the constructor, so the popup ends up matching its
        // parent in both dimensions.
        pop.setWidth(ListPopupWindow.MATCH_PARENT);
        pop.setHeight(ListPopupWindow.MATCH_PARENT);
        // Focusable with outside touch allowed, so the back key or a touch outside closes the
        // popup without running the confirm handler.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rl_choose_pop = (RelativeLayout) view.findViewById(R.id.d_rl_choose_pop);
        pop_cancel = (TextView) view.findViewById(R.id.d_tv_pop_cancel);
        pop_ok = (TextView) view.findViewById(R.id.d_tv_pop_ok);
        loopChooseView = (LoopChooseView) view.findViewById(R.id.d_loopview_pop_choose);

        //设置监听
        loopChooseView.setChangeListener(changeListener);
    }

    /**
     * Creates new list objects each time, so lists from a previous opening are never changed in
     * place. The value column starts with the same single placeholder item that changeListener
     * uses for category 0.
     */
    private void initPopData() {
        popList = new ArrayList<>();
        typeList = new ArrayList<>();
        // Five entries, one per type label; each value equals its index, which changeListener
        // relies on.
        for (int i = 0; i < 5; i++) {
            LoopItem item = new LoopItem();
            item.setText(type[i]);
            item.setValue(i);
            typeList.add(item);
        }
        popList.add(typeList);
        targetList = new ArrayList<>();
        LoopItem item0 = new LoopItem();
        item0.setText("普通运动");
        item0.setValue(0);
        targetList.add(item0);
        popList.add(targetList);

        // Resetting to two zeros meets changeListener's need for index 1 and matches the first
        // entries of both new columns.
        centerList.clear();
        centerList.add(0);
        centerList.add(0);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Setting this activity as the location source makes the map call activate and deactivate.
        // Gestures are disabled below, so the map is fixed at zoom 16 around the location.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMapTextZIndex(2);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Fixes with a non-zero error code are only logged. A successful fix updates the map dot and
     * the signal icon.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Passes the fix to the map's listener, which draws the location dot in the style
                // set in setupLocationStyle.
                mListener.onLocationChanged(aMapLocation);// 显示系统图标
                LatLng newgcj02 = LocationUtils.toLatLng(aMapLocation);

                LogUtils.log("Amap", aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
                if (isFirstLatLng) {
                    oldLatLng = newgcj02;
                    isFirstLatLng = false;
                }

                // Accuracy buckets in metres: 200 or more, or 0 and below, shows no signal; above
                // 0 up to 10 shows signal_03; above 10 and below 30 shows signal_02; anything else
                // shows signal_01. Example: 10 gives signal_03, 30 gives signal_01, 250 gives
                // nothing.
                float accuracy = aMapLocation.getAccuracy();
                // 设置信号强度
                if (accuracy >= 200 | accuracy <= 0) {
                    gps_signal.setBackgroundResource(R.mipmap.d_ic_signal_nothing);
                } else if (accuracy <= 10 & accuracy > 0) {
                    gps_signal.setBackgroundResource(R.mipmap.d_ic_signal_03);
                } else if ((accuracy < 30) & accuracy > 10) {
                    gps_signal.setBackgroundResource(R.mipmap.d_ic_signal_02);
                } else {
                    gps_signal.setBackgroundResource(R.mipmap.d_ic_signal_01);
                }
            } else {
                // Uses the SDK's error code and error text, for logging only.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.log("AmapErr", errText);
                if (isFirstLatLng) {
                }
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored on every call, but a client is only built when none exists, so
        // repeated activation keeps one running client.
        this.mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            // Continuous high-accuracy updates, GPS first, at a 1000 ms interval; each update
            // arrives in onLocationChanged.
            mLocationOption.setOnceLocation(false);// 连续定位
            mLocationOption.setGpsFirst(true);// 设置定位时，GPS优先
            mLocationOption.setInterval(1000);// 定位间隔
            setupLocationStyle();
            mlocationClient.startLocation();
        }
    }

    /**
     * 定位小蓝点的样式
     */
    private void setupLocationStyle(){
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Replaces the default location marker with the app icon, with no circle border and a
        // translucent fill for the accuracy circle.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.d_location_icon));
        // 设置圆形的边框宽度
        myLocationStyle.strokeWidth(0f);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#60C1C5C0"));

        aMap.setMyLocationStyle(myLocationStyle);
    }
    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any fix that is still in flight.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Setting the field to null lets the next activate build a fresh client.
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 此方法必须重写
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();// 此方法必须重写
        // Stops location updates while the screen is hidden.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();// 此方法必须重写
        // Cancelling the timer keeps a running countdown from opening RunningActivity after this
        // activity is destroyed.
        timer.cancel();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Checks only the GPS provider, not network location. When it is off, a dialog offers to open
     * the system location settings.
     */
    private void initGPS() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            isGpsOpen = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您的GPS未开启，去开启GPS？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0; isGpsOpen is not updated here.
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            });

            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            isGpsOpen = true;
        }
    }

    /**
     * Replaces the configuration with defaults on every call, so resources such as font scale come
     * from the default configuration and not from device settings. initTargetPop's dp-to-pixel
     * conversion also goes through this method.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }


}
