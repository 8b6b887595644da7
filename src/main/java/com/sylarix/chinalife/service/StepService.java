/*
 * Runs a foreground Android service that counts today's steps from the hardware step counter or
 * step detector, stores the total in a local database and reports it to a server. onCreate
 * registers a broadcast receiver, registers sensors on a worker thread, starts two 30-second
 * countdown timers and loads today's saved total. Sensor events then update stepCount, the
 * notification and any registered StepListener. The walk timer saves the total and the 15-minute
 * slot rows every 30 seconds, and the 5-minute timer uploads when the day's 5-minute slot index
 * changes. Bound clients reach the instance through StepBinder to read distance, calories and
 * walking seconds.
 */
package com.sylarix.chinalife.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.SaveStepBean;
import com.sylarix.chinalife.idongbean.SaveStepMedalBean;
import com.sylarix.chinalife.idongbean.SetpInfoBean;
import com.sylarix.chinalife.idongbean.Step15minBean;
import com.sylarix.chinalife.idongbean.StepData;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StepService extends Service implements SensorEventListener, StepListener {

    private SensorManager sensorManager;
    /**
     * Server id of the latest saved step record, taken from the upload response and sent with the
     * medal upload.
     */
    private int stepId;
    IDongApplication app;

    /**
     * Today's running step total, seeded from the database by loadTodayStep and raised by sensor
     * events; every save, upload and derived figure reads it.
     */
    private int stepCount;

    // service的binder
    private StepBinder binder;
    // 监听锁屏，开屏广播
    private BroadcastReceiver screenReceiver;
    // 计时定时器
    private WalkTimer walkTimer;
    // 每5分钟上传步数的定时器
    private Min5Timer min5Timer;

    /**
     * Holds walkSeconds, the accumulated walking time, which grows by 30 on each walk timer finish
     * and is reset to 0 when today has no saved row.
     */
    SharedPreferences walkPrefs;
    /**
     * Holds min5, the index of the 5-minute slot last seen, which Min5Timer compares with the
     * current slot to decide when to upload.
     */
    SharedPreferences min5Prefs;

    // 时间间隔，单位毫秒
    private static int timerInterval = 30000;
    /**
     * yyyy-MM-dd date that the loaded total belongs to; saveStepData keys rows by it, and
     * checkDateChange reloads when it no longer matches the current date.
     */
    private static String todayDate = "";

    private int lastMin5;//上次存储的5分钟位置（一天中第几个5分钟）
    private int lastSavedSteps = 0;//上次存储15分钟数据时的步数
    private int lastMinId = 0;//上一个15分钟对应的id

    private int lastSensorDelta = 0;//根据delta变化计算的步数，再次更新stepCount时需要减去
    /**
     * The first counter reading after registration becomes the baseline. The step counter reports
     * steps since boot, so only differences from this baseline are added.
     */
    private boolean sensorInitialized = false;
    private int initialSensorValue = 0;
    /**
     * -1 until a sensor is found, 0 for the step counter and 1 for the step detector;
     * onSensorChanged branches on it.
     */
    private static int sensorType = -1;

    private StepListener stepListener;

    private PendingIntent notificationIntent;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();

        app= IDongApplication.getInstance();

        //监听解锁广播
        registerScreenReceiver();
        //调用传感器
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sensor lookup and listener registration run off the main thread.
                initSensor();
            }
        }).start();

        // 获得存储计步时间的sp
        walkPrefs = getSharedPreferences("walkTime", Context.MODE_PRIVATE);

        // 获得存储5分钟序号的sp
        min5Prefs = getSharedPreferences("min5", Context.MODE_PRIVATE);

        // Example: at 08:07 the 487 minutes since local midnight divided by 5 give slot 97.
        long mtimeMillis = StepService.getDayStartMillis();

        // 当前时间是一天中的第几个5分钟
        int min5 = (int) ((System.currentTimeMillis() - mtimeMillis) / (5 * 60 * 1000));
        // Seeding the stored slot with the current one means a Min5Timer finish uploads only after
        // the clock reaches the next slot.
        min5Prefs.edit().putInt("min5", min5).commit();
        // 定时持久化步数
        startWalkTimer();

        // Both timers first fire after 30 seconds, so loadTodayStep below sets stepCount and
        // todayDate before the first timed save or upload. walkPrefs is already assigned because
        // loadTodayStep may reset walkSeconds.
        startMin5Timer();

        // 初始化当日数据
        loadTodayStep();

        //创建通知栏
        setupNotification();

    }

    /**
     * Builds the notification once, with a tap action that opens IDongMainActivity, and then shows
     * it through updateNotification.
     */
    private void setupNotification() {

        Intent notificationIntent1 = new Intent(this, IDongMainActivity.class);

        notificationIntent = PendingIntent.getActivity(this, 0,
                notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentIntent(notificationIntent);

        updateNotification();
    }

    /**
     * Rewrites the text with the current stepCount and calls startForeground with the same id 1
     * each time, so the single notification is replaced rather than added again. This runs on
     * every sensor event.
     */
    private void updateNotification() {
        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.d_idong).setTicker("计步助手")
                .setContentTitle("今日步数").setContentText(stepCount+" 步")
                .setVibrate(null).setSound(null);
        startForeground(1,notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. A new
        // StepBinder is created on every start command and returned to later binds.
        binder = new StepBinder();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log("StepService", "onBind获取service实例");
        return binder;
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone. This string is the key of
     * the StepData and Step15minBean rows.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Restores stepCount from today's StepData row. One row gives its stored string parsed as an
     * int; no rows start the day at 0 and reset walkSeconds; more than one row leaves stepCount as
     * it was and only logs. It initialises DbHelper on the database named jingzhi, because
     * saveStepData never calls DbHelper.init itself. It uploads at once when the user id is not
     * -1.
     */
    private void loadTodayStep() {

        // 获取当前日期
        todayDate = getTodayDate();

        //从DB中获取step
        DbHelper.init(StepService.this, "jingzhi");
        DbHelper.getDb().setDebugged(false);
        List search = DbHelper.queryWhere(StepData.class, "today", new String[]{todayDate});
        if (search.size() != 0 && !(search.isEmpty())) {
            if (search.size() == 1) {
                LogUtils.log("StepService", "StepData=" + search.get(0).toString());
                stepCount = (Integer.parseInt(((StepData) search.get(0)).getStep()));
            } else {
                LogUtils.log("StepService", "出错了！");
            }
        } else {
            stepCount = 0;
            walkPrefs.edit().putInt("walkSeconds", 0).commit();
        }
        // The 15-minute slots count from the loaded total.
        lastSavedSteps = stepCount;
        //数据上传
        if (app.getUserID()!=-1){
            uploadSteps();
        }

    }


    /**
     * 屏幕关闭监听器
     */
    private void registerScreenReceiver() {
        // ACTION_TIME_TICK arrives every minute to receivers registered in code. It adds a
        // per-minute save and day-rollover check on top of the 30-second timer saves.
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
        screenFilter.addAction(Intent.ACTION_SHUTDOWN); //关机广播
        screenFilter.addAction(Intent.ACTION_SCREEN_ON); //屏幕亮屏广播
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction(Intent.ACTION_DATE_CHANGED); //日期修改
        screenFilter.addAction(Intent.ACTION_TIME_CHANGED); //时间修改
        screenFilter.addAction(Intent.ACTION_TIME_TICK); //每分钟变化广播
        //实例化广播
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                    LogUtils.log("StepService", "screen on");
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                    LogUtils.log("StepService", "screen off");
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                    LogUtils.log("StepService", "screen unlock");
                    timerInterval = 30000;
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) { // 接收长按power键，由于权限用户无法监听长按power键，保存数据
                    LogUtils.log("StepService", " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    // The system-dialog close broadcast (sent, for example, when the power menu
                    // opens) and the shutdown broadcast both persist the total before the device
                    // may turn off.
                    saveStepData();
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) { // 接收关机广播，保存数据
                    LogUtils.log("StepService", " receive ACTION_SHUTDOWN");
                    saveStepData();
                } else if (Intent.ACTION_DATE_CHANGED.equals(action)) { // 日期修改
                    // Saving and uploading before checkDateChange writes the finishing day's total
                    // under the old todayDate before loadTodayStep switches to the new date.
                    saveStepData();
                    if (app.getUserID()!=-1){
                        uploadSteps();
                    }
                    checkDateChange();
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) { // 时间修改
                    saveStepData();
                    checkDateChange();
                } else if (Intent.ACTION_TIME_TICK.equals(action)) { // 每分钟修改，保存一次
                    saveStepData();
                    checkDateChange();
                }
            }
        };
        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * Triggers when the clock reads 00:00 or todayDate differs from the current date.
     * loadTodayStep then switches todayDate and, when the new day has no row, resets stepCount to
     * 0. Cancelling and then starting the same CountDownTimer restarts its full 30-second
     * countdown.
     */
    private void checkDateChange() {
        String timeNow = new SimpleDateFormat("HH:mm").format(new Date());
        if ("00:00".equals(timeNow) || !todayDate.equals(getTodayDate())) {

            loadTodayStep();

            walkTimer.cancel();
            walkTimer.start();

            min5Timer.cancel();
            min5Timer.start();

        }
    }

    private void startWalkTimer() {
        // A new WalkTimer replaces the field each cycle and uses the current timerInterval of
        // 30000 ms; its 1-second ticks do nothing.
        walkTimer = new WalkTimer(timerInterval, 1000);
        walkTimer.start();
    }

    private void startMin5Timer() {
        // Its onFinish calls this method again, so a new 30-second Min5Timer replaces the old one
        // and the check repeats.
        min5Timer = new Min5Timer(timerInterval, 5 * 1000);
        min5Timer.start();
    }

    private void initSensor() {
        // 获取传感器管理器的实例
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);


        // The step counter and step detector sensor types exist from API 19 (KITKAT). On older
        // versions nothing is registered, and stepCount changes only when it is reloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerSensorListener();
        }
    }

    /**
     * Prefers the cumulative step counter and falls back to the detector, which fires once per
     * step. When neither exists, sensorType stays -1 and no listener is registered.
     */
    private void registerSensorListener() {
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (countSensor != null) {
            sensorType = 0;
            LogUtils.log("xf", "countSensor");
            sensorManager.registerListener(StepService.this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorType = 1;
            LogUtils.log("xf", "detectorSensor");
            sensorManager.registerListener(StepService.this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtils.log("xf", "Count sensor not available!");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorType == 0) {
            int tempStep = (int) event.values[0];
            if (!sensorInitialized) {
                sensorInitialized = true;
                initialSensorValue = tempStep;
            } else {
                // Only the change since the previous event is added. With a baseline of 5000 and a
                // loaded total of 1200, a reading of 5010 gives delta 10 and stepCount 1210. A
                // later reading of 5013 gives delta 13, adds 3 and makes 1213.
                int delta = tempStep - initialSensorValue;
                stepCount += (delta - lastSensorDelta);
                lastSensorDelta = delta;
            }
            LogUtils.log("StepService","tempStep=="+tempStep);
        } else if (sensorType == 1) {
            // In detector mode, each event whose value is 1.0 counts one step.
            if (event.values[0] == 1.0) {
                stepCount++;
            }
        }
        // Every event refreshes the notification and forwards the new total to the listener set
        // through setStepListener.
        updateNotification();
        if (stepListener != null) {
            stepListener.onStepChanged(stepCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returned from onBind so a bound client in the same process can call getService and then use
     * the getters and setStepListener directly.
     */
    public class StepBinder extends Binder {

        public StepService getService() {
            return StepService.this;
        }
    }

    /**
     * A 30-second countdown; its finish does the periodic work and then schedules the next cycle.
     */
    class WalkTimer extends CountDownTimer {

        public WalkTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            walkTimer.cancel();
            int walkSeconds = walkPrefs.getInt("walkSeconds", 0);
            // Adds 30 seconds per cycle whatever the step count, so ten cycles give 300
            // walkSeconds.
            walkPrefs.edit().putInt("walkSeconds", walkSeconds + timerInterval / 1000).commit();
            // Saves today's total and then the 15-minute slot row, and then starts a new timer,
            // because a CountDownTimer does not repeat.
            saveStepData();
            save15MinData();

            startWalkTimer();
        }
    }

    class Min5Timer extends CountDownTimer{
        public Min5Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Restarts first so the 30-second cycle continues. A change of 5-minute slot against
            // the stored min5 triggers the upload, so this path uploads at most once per slot even
            // though the check runs every 30 seconds.
            startMin5Timer();
            long tBase = getDayStartMillis();
            int min5 = (int) ((System.currentTimeMillis() - tBase) / (5 * 60 * 1000));
            LogUtils.log("StepService","oldMin5=="+lastMin5+",min5=="+min5);

            lastMin5 = min5Prefs.getInt("min5", 0);

            if (lastMin5 != min5){
                min5Prefs.edit().putInt("min5", min5).commit();
                if (app.getUserID()!=-1){
                    uploadSteps();
                }
            }

            //每日22点之后调用统计SDK
            long nowTime=System.currentTimeMillis();
            long diff= nowTime-getTodayZeroMillis();
            LogUtils.log("StepService","nowTime=="+nowTime+",getTodayZero()=="+getTodayZeroMillis()+",diff=="+diff);
            // diff is measured from getTodayZeroMillis. The window from 79,200,000 to 86,399,999
            // ms is 22:00:00.000 to 23:59:59.999 after that zero point, and because the check runs
            // every 30-second cycle, the call repeats throughout the window.
            if (diff>=22*60*60*1000 && diff<=24*60*60*1000-1){
                com.calnenix.mobile.analytics.a.a();
            }
        }
    }

    /**
     * Assumes 0.5 m per step, so 10000 steps give 5.0 km. Totals outside 0 to 1,000,000 give 0.
     */
    public double getDistance() {//千米
        int tempSteps = stepCount;
        double distance;
        boolean checkTemSteps = tempSteps >= 0 & tempSteps <= 1000000;
        if (checkTemSteps) {
            distance = tempSteps * 0.0005;
        } else
            distance = 0;
        return distance;
    }

    /**
     * Reads the stored walking time, so the value survives service restarts and resets only when a
     * day starts with no saved row.
     */
    public int getWalkSeconds() {
        return walkPrefs.getInt("walkSeconds", 0);
    }

    @Override
    public void onStepChanged(int steps) {
        // Forwards to the registered listener and does nothing when none is set.
        if (stepListener !=null){
            stepListener.onStepChanged(steps);
        }
    }
    public void setStepListener(StepListener stepListener){
        this.stepListener=stepListener;
    }

    /**
     * Uses a fixed 60 kg weight and a 0.5 m stride: 10000 steps give 10000 × 60 × 0.5 / 1000 ×
     * 1.036 = 310.8, truncated to 310 kcal.
     */
    public int calculateCalorie2() {//千卡
        int step = stepCount;
        int weight = 60;
        double length = 0.5;
        double calorie = step * weight * length / 1000.0 * 1.036;
        LogUtils.log("StepService","calculateCalorie() returned: " +"calorie = " + (int)calorie);
        return (int)calorie;
    }

    /**
     * Local midnight in the default time zone. It is the base for both the 5-minute and the
     * 15-minute slot indices and for the createdate upload field.
     */
    public static long getDayStartMillis() {//当日零点时刻
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long tBase = calendar.getTimeInMillis();
        return tBase;
    }

    public static long getTodayZeroMillis(){
        Date date = new Date();
        int offset = 8; // 东八
        // Removing the remainder modulo 86,400,000 ms gives UTC midnight of the current UTC date.
        // Subtracting eight hours gives 00:00 in UTC+8 on that date, whatever the device time zone
        // is.
        return date.getTime() - date.getTime() % (24 * 3600 * 1000) - offset * 3600 * 1000;
    }

    /**
     * Updates today's single StepData row with the total as a string, or inserts a row when none
     * exists; when more than one row exists, nothing is written. Rows are keyed by todayDate, so
     * after a day change this must run before loadTodayStep switches the date.
     */
    private void saveStepData() {

        int tempStep = stepCount;

        //首先判断DB中是否有数据

        List search = DbHelper.queryWhere(StepData.class, "today", new String[]{todayDate});

        if (search.size() != 0 && !(search.isEmpty())) {
            if (search.size() == 1) {
                StepData stepData = (StepData) search.get(0);
                stepData.setStep("" + tempStep);
                DbHelper.insertReplace(stepData);
            }
        } else {
            //没有数据，新建一条
            StepData stepData = new StepData();
            stepData.setToday(todayDate);

            stepData.setStep("" + tempStep);

            DbHelper.insert(stepData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification, stops the timers and the sensor listener, closes
        // the database and unregisters the receiver, then starts the service again so counting
        // continues in a new instance.
        stopForeground(true);

        walkTimer.cancel();
        min5Timer.cancel();
        if (sensorManager != null) {
            sensorManager.unregisterListener(StepService.this);
        }

        // 关闭数据库
        DbHelper.close();
        // 取消广播监听
        unregisterReceiver(screenReceiver);

        // 重新启动服务
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
        LogUtils.log("StepService", "stepService关闭");

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Stores steps per 15-minute slot of the day. minId is the minutes since local midnight
     * divided by 15, so 08:07 gives 487 / 15 = 32. Today's rows are read from the step15min
     * database, and the newest row's slot decides between inserting a new row and adding to the
     * newest one.
     */
    public void save15MinData() {
        long mBaseTime = StepService.getDayStartMillis();
        long time = System.currentTimeMillis();

        DbHelper.init(StepService.this, "step15min");
        DbHelper.getDb().setDebugged(false);
        String today = getTodayDate();
        List search = DbHelper.queryWhere(Step15minBean.class, "day", new String[]{today});
        if (search.size() != 0 && !(search.isEmpty())) {
            // When rows exist today, lastMinId is overwritten by the last row's slot id.
            lastMinId = ((Step15minBean) search.get(search.size() - 1)).getMinid();
        }

        Step15minBean step15minBean = new Step15minBean();
        step15minBean.setDay(today);
        int minId = (int) ((time - mBaseTime) / (15 * 60 * 1000));
        step15minBean.setMinid(minId);

        // 当前时刻步数减去上次保存时的步数
        int temStep = stepCount - lastSavedSteps;
        // A new slot stores stepCount minus lastSavedSteps.
        step15minBean.setStepcount(temStep);
        if (search.size() != 0 && !(search.isEmpty())) {
            // A new slot adds a row. The same slot replaces its row, adding the new steps to it.
            if (lastMinId != minId) {//下一个15分钟时间段
                DbHelper.insert(step15minBean);
            } else {//上一个15分钟时间段
                Step15minBean lastBean = (Step15minBean) search.get(search.size() - 1);
                step15minBean.setId(lastBean.getId());
                // Example: lastBean holds 40 and 13 new steps arrive, so the row becomes 53; it
                // keeps lastBean's id so that insertReplace overwrites it.
                step15minBean.setStepcount(lastBean.getStepcount() + temStep);
                DbHelper.insertReplace(step15minBean);
            }
        } else {
            DbHelper.insert(step15minBean);
        }
        lastMinId = minId;
        // Updating both values after every write makes the next call store only the steps taken
        // since this one; for instance, a stepCount of 1213 after 1200 stores 13.
        lastSavedSteps = stepCount;

        //查询当日数据
        DbHelper.queryWhere(Step15minBean.class, "day", new String[]{today});

    }

    /**
     * Builds the save-step request from the current total, distance, calories and walkSeconds and
     * posts it as JSON. Every caller checks that the user id is not -1 first.
     */
    private void uploadSteps() {

        long userID = app.getUserID();

        long currentTime = System.currentTimeMillis();

        LogUtils.log("StepService","time===="+currentTime);
        // Compact yyyyMMdd form of today's date for the string date field, unlike the yyyy-MM-dd
        // database key.
        String format = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

        SaveStepBean saveStepBean = new SaveStepBean();

        SaveStepBean.QueryEntity queryEntity = new SaveStepBean.QueryEntity();
        queryEntity.setActivityid(0);
        queryEntity.setConsumelargecard(calculateCalorie2());
        // createdate carries local midnight, while modifydate and stepdate carry the current time,
        // all as millisecond strings.
        queryEntity.setCreatedate(getDayStartMillis() + "");
        queryEntity.setId(0);
        queryEntity.setModifydate(currentTime + "");
        queryEntity.setMovedistance(getDistance());
        queryEntity.setMoveoractivity("0");
        queryEntity.setMovetime(getWalkSeconds() + "");
        queryEntity.setRungroupid(0);
        queryEntity.setStepdate(currentTime + "");
        queryEntity.setSteptime(getWalkSeconds()+"");
        // Today's steps are sent as 0 when the total is outside 0 to 1,000,000, matching the range
        // check in getDistance.
        boolean checkTemSteps = stepCount >= 0 & stepCount <= 1000000;
        if (checkTemSteps){
            queryEntity.setTodaysteps(stepCount);
        }else {
            queryEntity.setTodaysteps(0);
        }
        queryEntity.setUserid((int) userID);
        //string类型日期字段
        queryEntity.setDatestring(format);
        saveStepBean.setQuery(queryEntity);

        saveStepBean.setCurrentPage(0);
        saveStepBean.setPageSize(0);

        SaveStepBean.ImReqeustEntityEntity imReqeustEntity = new SaveStepBean.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("String");
        saveStepBean.setImReqeustEntity(imReqeustEntity);

        Gson gson = new Gson();
        String content = gson.toJson(saveStepBean);

        LogUtils.log("StepService","content===="+content);

        ApiClient.postJsonFromService(this, ApiUrls.saveStepUrl, content,null, new DialogCallback(StepService.this,false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                LogUtils.log("StepService", "save--success:" + s);
                //记录步数记录id
                SetpInfoBean setpInfoBean = SetpInfoBean.objectFromData(s);
                // On a successful response, the returned record id is kept in stepId and, as a
                // string, in the stepId preferences file. Only then is the medal upload made,
                // because it sends that id.
                if (setpInfoBean.getResponseEntity().isSuccess()){
                    stepId = setpInfoBean.getEntityies().get(0).getId();
                    SharedPreferences stepId = StepService.this.getSharedPreferences("stepId", Context.MODE_PRIVATE);
                    stepId.edit().putString("stepId",""+StepService.this.stepId).commit();
                    //上传勋章数据
                    uploadMedal();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("StepService", "save--fail:" + e.getMessage());
            }
        });
    }

    /**
     * Posts the medal request with type 01, the stepId from the last successful save and the
     * current total; the response is only logged.
     */
    private void uploadMedal() {

        int userID = (int)app.getUserID();

        SaveStepMedalBean saveStepMedalBean = new SaveStepMedalBean();

        saveStepMedalBean.setCurrentPage(0);
        saveStepMedalBean.setPageSize(0);
        SaveStepMedalBean.ImReqeustEntityEntity imReqeustEntity = new SaveStepMedalBean.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("");
        saveStepMedalBean.setImReqeustEntity(imReqeustEntity);

        SaveStepMedalBean.QueryEntity query = new SaveStepMedalBean.QueryEntity();
        query.setMedalType("01");
        query.setStepId(stepId);
        query.setTodaySteps(stepCount);
        query.setUserId(userID);
        saveStepMedalBean.setQuery(query);

        Gson gson = new Gson();
        String content = gson.toJson(saveStepMedalBean);

        LogUtils.log("StepService","content===="+content);

        ApiClient.postJsonFromService(this, ApiUrls.saveStepMedalUrl, content,null, new DialogCallback(StepService.this,false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                LogUtils.log("StepService", "save--medal--success:" + s);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("StepService", "save--medal--fail:" + e.getMessage());
            }
        });
    }
}
