/*
 * Records a run's route from a started, sticky service. An AMap location client started in
 * onCreate delivers fixes every 2000 ms, and onLocationChanged filters them. recordPoint then
 * decides whether each fix joins the shared RouteCache lists, together with the current speed
 * label. Timing, pause state, distance and speed come from the GPSUtil singleton, and its
 * timerTick callbacks are forwarded to a registered IRunDataCallback. Start the service before
 * binding, because the binder and gpsUtil are created in onStartCommand. saveRecord persists the
 * route and then clears it.
 */
package com.sylarix.chinalife.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import cn.evvinix.run.utils.GPSUtil;
import cn.evvinix.run.utils.IRunDataCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.chinalife_idong.RunningActivity;
import com.sylarix.chinalife.idongbean.LatLngBean;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;

import java.util.List;

public class RunRecordService extends Service implements IRunDataCallback,AMapLocationListener {

    private double recordedLatitude;
    private double recordedLongitude;
    private long currentTime = 0;
    private LatLng recordedLatLng;
    public long startTime;
    private boolean toastOnError;
    private Intent runIntent;

    private LocalBinder binder;
    private GPSUtil gpsUtil;

    private IRunDataCallback callback;
    private double  latitude;
    private double  longitude;
    private LatLng currentLatLng;
    /**
     * Set in onCreate and cleared in onDestroy. recordPoint reads the current speed through it.
     */
    public static RunRecordService instance;
    /**
     * Holds the fix that first exceeded the distance limit after a gap of 20 s or more. A later
     * fix at a different position confirms the jump.
     */
    private LatLng pendingLatLng = new com.amap.api.maps.model.LatLng(0,0);
    /**
     * Last accepted point. Because it starts at (0,0) with lastTime 0, the first fix's gap is the
     * full epoch milliseconds, so its distance limit is huge and it is accepted.
     */
    private LatLng lastLatLng = new com.amap.api.maps.model.LatLng(0, 0);
    private long lastTime = 0;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private double  distance;
    private long timeDelta;
    /**
     * Counts fixes rejected within 20 s. It is reset to 0 whenever a fix is accepted or a pending
     * jump is settled.
     */
    private int driftCount = 0;
    private boolean  pendingJump = false;

    public class LocalBinder extends Binder {
        public RunRecordService getService() {
            return RunRecordService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtils.log("RunRecordService","onCreate");
        startTime = System.currentTimeMillis();
        // Fixes are requested every 2000 ms in high-accuracy mode, and each one arrives in
        // onLocationChanged.
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
// 注意设置合适的定位时间的间隔（最小间隔支持为1000ms），并且在合适时机调用
// stopLocation()方法来取消定位请求
// 在定位结束后，在合适的生命周期调用onDestroy()方法
// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        locationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The binder exists only after onStartCommand, so onBind returns null if the service is
        // bound without first being started.
        binder = new LocalBinder();
        gpsUtil = GPSUtil.getInstance(this);
        gpsUtil.setDelegate(this);

        LogUtils.log("RunRecordService","onStartCommand ");
        LogUtils.log("RunRecordService","startId = " + startId);
        LogUtils.log("RunRecordService","intent == null " + (intent == null));
        LogUtils.log("RunRecordService","has run flag " + (intent != null && intent.hasExtra("INTENT_START_RUN")));

        // A null intent arrives when the system restarts this sticky service. In that case the run
        // is not restarted, and only a recovery intent is built.
        if (intent == null) {
            LogUtils.log("RunRecordService","recover");//TODO 增加系统恢复之后要恢复已有的数据
            runIntent = new Intent(getApplicationContext(), RunningActivity.class);
            runIntent.putExtra("INTENT_RECOVER", true);
            runIntent.putExtra("INTENT_RECOVER", true);
        }else {
            LogUtils.log("RunRecordService","start running");
            //开始运动
            runIntent = new Intent(getApplicationContext(), RunningActivity.class);
            runIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            runIntent.putExtra("INTENT_RECOVER", true);
            // Any Throwable from starting the run is logged, so the method still returns
            // START_STICKY.
            try{
                gpsUtil.startRun(-System.currentTimeMillis());
            }catch(Throwable e){
                LogUtils.log("RunRecordService","startRun" + e);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("RunRecordService","onBind");
        return binder;
    }

    /**
     * Writes each cached route point as a LatLngBean keyed by startTime, with the speed label at
     * the same index converted to seconds. routeLabels must be at least as long as routePoints;
     * recordPoint keeps this true by adding to both lists together.
     */
    public void saveRecord() {
        DbHelper.init(this,"latlng");
        DbHelper.getDb().setDebugged(false);
        List<LatLng> latLngList = RouteCache.routePoints;
        //保存地图点
        int speed ;
        for (int i=0;i<latLngList.size();i++){
            LatLngBean latLngBean = new LatLngBean();
            latLngBean.setLatLngId(startTime + "");
            latLngBean.setLatitude(latLngList.get(i).latitude);
            latLngBean.setLongitude(latLngList.get(i).longitude);
            speed = TimeFormatter.minuteSecondToSeconds(RouteCache.routeLabels.get(i));
            LogUtils.log("RunRecordService","speed======" + speed);
            latLngBean.setSpeed(speed);
            DbHelper.insert(latLngBean);
        }

        // Reads back this run's rows only to log them, then clears both caches so the next run
        // starts empty.
        List<LatLngBean> latLngBeanList = DbHelper.queryWhere(LatLngBean.class,"latLngId",new String[]{startTime + ""});
        LogUtils.log("RunRecordService","latlngList==" + latLngBeanList.toString());
        RouteCache.routePoints.clear();
        RouteCache.routeLabels.clear();
        LogUtils.log("RunRecordService","Constant.mLocationList==" + RouteCache.routePoints.toString());

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("RunRecordService","onDestroy");
        // instance is cleared because recordPoint calls through it, and the location client
        // started in onCreate is released here.
        instance = null;
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }
    /**
     * 暂停
     */
    public void pause(){
        gpsUtil.pauseRun();
    }

    /**
     * 恢复
     */
    public void resume(){
        gpsUtil.resumeRun();
    }

    /**
     * These getters delegate to gpsUtil, which is assigned only in onStartCommand, so they need
     * the service to have been started.
     */
    public int getTotalDuration(){
        return gpsUtil.getTotalDuration();
    }

    public float getTotalDistance(){
        return gpsUtil.getTotalDistance();
    }

    public long getStartTime(){
        return startTime;
    }

    public boolean isPaused(){
        return gpsUtil.isPaused();
    }

    public String getAverageSpeed(){
        return gpsUtil.getAverageSpeed();
    }
    public String getCurrentSpeed(){
        return gpsUtil.getCurrentSpeed();
    }

    public void setCallback(IRunDataCallback callback){
        this.callback = callback;
    }

    @Override
    public void timerTick(float distance, int duration) {
        // Ticks from GPSUtil are passed on only while a callback is registered; otherwise they are
        // dropped.
        LogUtils.log("RunRecordService","timerTick() called with: " );
        if(callback != null){
            callback.timerTick(distance,duration);
        }

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || null == location) {
            return;
        }
        if (null != location && location.getErrorCode() == 0) {
            LogUtils.log("Amap",location.getLatitude() + "," + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Latitude and longitude are stored first, but the fix is not recorded while paused,
            // when reported accuracy is above 30, or when the current speed label converted to
            // seconds is 83 or less.
            if(isPaused() || (location.getAccuracy() > 30) || (TimeFormatter.minuteSecondToSeconds(getCurrentSpeed())<=83) ){
                return;
            }
            recordPoint();
        } else {
            // A failed fix is logged with its error code and text, and shown as a toast only when
            // toastOnError is set.
            String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
            LogUtils.log("AmapErr",errText);
            if (toastOnError) {
                Toast.makeText(this, errText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compares the newest fix with the last accepted point and its time. A fix is accepted when it
     * is close enough for the elapsed time. After 20 s a far fix is held as pending, and it is
     * confirmed only by a following far fix at a different position.
     */
    private void recordPoint() {
        currentLatLng = new LatLng(latitude, longitude);
        currentTime = System.currentTimeMillis();
        LogUtils.log("RunRecordService","test walk la is" + currentLatLng);
        LogUtils.log("RunRecordService","test walk last is" + lastLatLng);
        distance = AMapUtils.calculateLineDistance(lastLatLng, currentLatLng);
        // An identical position updates only lastTime, so the next gap is measured from this fix.
        if (lastLatLng.equals(currentLatLng)) {
            LogUtils.log("RunRecordService","距离太小，没有移动，不画");
            lastTime = currentTime;
            return;
        }
        timeDelta = currentTime - lastTime;
        // The limit is 5 m per whole second of gap, using integer division. A 1999 ms gap gives
        // (2000/1000)*5 = 10 m, while gaps under 999 ms give 0, so no fix passes.
        LogUtils.log("RunRecordService","xyz time testzzz" + timeDelta);
        //首先运动速度是不是超过了
            if (distance < (timeDelta + 1) / 1000 * 5) {
                //Todo 提速，设定速度阈值

                //重新计算
                driftCount = 0;
                // An accepted fix becomes the new reference, and it is appended to the route with
                // the current speed label.
                lastLatLng = currentLatLng;
                lastTime = currentTime;

                recordedLatitude = latitude;
                recordedLongitude = longitude;

                recordedLatLng = new LatLng(recordedLatitude, recordedLongitude);
                LogUtils.log("RunRecordService",">>>>>>>>>" + distance);
                RouteCache.routePoints.add(recordedLatLng);
                RouteCache.routeLabels.add(instance.getCurrentSpeed());

            } else {
                //设定计时阈值
                if (timeDelta >= 20000) {
                    if (pendingJump) {
                        // A second far fix at a spot different from the pending one is accepted.
                        // The same spot again settles the pending state by resetting lastTime
                        // only, which leaves lastLatLng unchanged.
                        if (!(pendingLatLng.equals(currentLatLng))) {
                            driftCount = 0;
                            lastLatLng = currentLatLng;
                            lastTime = currentTime;

                            LogUtils.log("RunRecordService","确定大于距离，" + distance);
                            recordedLatitude = latitude;
                            recordedLongitude = longitude;

                            recordedLatLng = new LatLng(recordedLatitude, recordedLongitude);
                            RouteCache.routePoints.add(recordedLatLng);
                            RouteCache.routeLabels.add(instance.getCurrentSpeed());

                            pendingJump = false;
                        } else {
                            //确定完成
                            driftCount = 0;
                            lastTime = currentTime;
                            pendingJump = false;
                        }
                    } else if (distance > (timeDelta + 1) / 1000 * 5) {
                        //等下一组点
                        pendingJump = true;
                        // The first far fix after a 20 s gap is held but not drawn, and lastTime
                        // is not updated. A distance exactly equal to the limit sets nothing.
                        pendingLatLng = currentLatLng;
                        LogUtils.log("RunRecordService","第一次大于距离" + distance);
                    }

                } else {
                    //如果离上一个点太远了，好像“相反着”跑回来的感觉就可能是漂移了
                    //可能是漂移，需要确认 Todo增加虚线绘制
                    driftCount++;
                    // A far fix within 20 s is rejected and lastTime stays unchanged. Repeated
                    // rejections therefore let the gap reach 20000 ms and move to the confirmation
                    // path.
                    LogUtils.log("RunRecordService","距离太大，是漂移，不画" + distance + "定位是" + latitude + "^^^" + longitude);

                }
            }
    }
}
