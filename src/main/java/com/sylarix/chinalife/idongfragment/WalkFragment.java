/*
 * Shows today's walking steps, calories, distance and duration, two rings for progress toward the
 * user's step goal, and seven bars for the days before today. onCreateView starts and binds
 * StepService, reads today's stored count from the local database, and sends three requests: the
 * user's joined activities and running groups, an H5 download URL, and last-week step totals. The
 * service then pushes live counts through StepServiceConnection, which redraws the views and
 * rebroadcasts the count. Bars use server totals when that list is non-empty and local records
 * otherwise. Network replies for the join dialog reach the main thread through a Handler with
 * codes 0, 4 and 5.
 */
package com.sylarix.chinalife.idongfragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.MovementDetailsAct;
import com.sylarix.chinalife.chinalife_idong.Movement_idong_H5;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamDetailsActivity;
import com.sylarix.chinalife.chinalife_idong.WalkRecordActivity;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.IActivityBean;
import com.sylarix.chinalife.idongbean.Movement_User_Bean;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.StepData;
import com.sylarix.chinalife.idongbean.WalkLastWeekBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.service.StepListener;
import com.sylarix.chinalife.service.StepService;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.widget.ProgressLineView;
import com.sylarix.chinalife.widget.RingView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Must be nested in a SportFragment whose activity is an IDongMainActivity, because onCreateView
 * casts both without checking.
 */
public class WalkFragment extends Fragment {

    //圆环
    private RingView innerRing;
    private RingView outerRing;
    private ProgressLineView progressLine1;
    private ProgressLineView progressLine2;
    private ProgressLineView progressLine3;
    private ProgressLineView progressLine4;
    private ProgressLineView progressLine5;
    private ProgressLineView progressLine6;
    private ProgressLineView progressLine7;
    private TextView stepCountView;
    private TextView calorieView;
    private TextView distanceView;
    private TextView targetView;
    private TextView durationView;
    private RelativeLayout circleLayout;
    private LinearLayout trendLayout;

    /**
     * Hour-minute text of walking time; it stays "0" until the first service update and is passed
     * to WalkRecordActivity when the ring area is tapped.
     */
    private String walkTime = "0";

    private IDongApplication app;
    /**
     * Holds -1 when the application has no user, and the target code treats that value as "no
     * user".
     */
    private long userId;
    //用户的步数目标
    private long targetSteps;

    /**
     * Two-digit days of the month, oldest first, so index 0 feeds progressLine1 and index 6 feeds
     * progressLine7.
     */
    private List<String> dateLabels;
    /**
     * Seven local step totals aligned with dateLabels; refreshProgressLines falls back to these
     * when the server list is empty.
     */
    private List<Float> localSteps;
    private List<Float> percentList;

    private IDongMainActivity mainActivity;
    private SportFragment parentFragment;
    /**
     * Last parsed response of requestLastWeekSteps; lastWeekSteps holds its entity list only when
     * that response reported success.
     */
    private WalkLastWeekBean lastWeekBean;
    private List<WalkLastWeekBean.EntityiesEntity> lastWeekSteps;

    //绑定步数服务的ServiceConnection
    private StepServiceConnection stepConnection;
    //计步服务
    private StepService stepService;
    private Intent stepIntent;

    //默认显示0步
    public int stepCount;

    /**
     * 主体
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_fragment_walk_layout, container, false);

        // Throws ClassCastException if the parent is not a SportFragment, and NullPointerException
        // if there is no parent.
        parentFragment = (SportFragment) getParentFragment();
        mainActivity = (IDongMainActivity) parentFragment.getActivity();

        stepCountView = (TextView) view.findViewById(R.id.d_walk_step_count); //当前步数
        calorieView = (TextView) view.findViewById(R.id.d_walk_calorie); //卡路里
        distanceView = (TextView) view.findViewById(R.id.d_walk_distance); //距离
        targetView = (TextView) view.findViewById(R.id.d_walk_target); //目标步数
        durationView = (TextView) view.findViewById(R.id.d_walk_duration); //运动时长

        progressLine1 = (ProgressLineView) view.findViewById(R.id.d_proline1);
        progressLine2 = (ProgressLineView) view.findViewById(R.id.d_proline2);
        progressLine3 = (ProgressLineView) view.findViewById(R.id.d_proline3);
        progressLine4 = (ProgressLineView) view.findViewById(R.id.d_proline4);
        progressLine5 = (ProgressLineView) view.findViewById(R.id.d_proline5);
        progressLine6 = (ProgressLineView) view.findViewById(R.id.d_proline6);
        progressLine7 = (ProgressLineView) view.findViewById(R.id.d_proline7);

        innerRing = (RingView) view.findViewById(R.id.d_circle_in);
        outerRing = (RingView) view.findViewById(R.id.d_circle_out);

        circleLayout = (RelativeLayout) view.findViewById(R.id.d_walk_rl_circle);
        trendLayout = (LinearLayout) view.findViewById(R.id.d_ll_steps_trend);

        // Must run after the view lookups above, since loadData writes to those views and sets
        // userId, which requestJoinedActivities sends next.
        loadData();
        requestJoinedActivities();
        requestH5Url();

        // The toast is only a warning; the step service has already been started and bound by
        // loadData.
        if (!hasStepSensor(mainActivity)) {
            Toast.makeText(mainActivity, "您的手机不支持计步哦！", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * 数据回显
     */
    @Override
    public void onResume() {
        super.onResume();

        // The target is read again on each resume, so the label and every percentage follow the
        // current user info, and it falls back to 10000 when there is no user or the goal is not
        // positive.
        app = IDongApplication.getInstance();
        if (app.getUserID() != -1) {
            if (app.getUserInfo().getTargetsteps() > 0) {
                targetSteps = app.getUserInfo().getTargetsteps();
                LogUtils.log("WalkFragment", "target==" + targetSteps);
                targetView.setText(targetSteps + "");
            } else {
                targetView.setText("未设置");
                targetSteps = 10000;
            }
        } else {
            targetView.setText("未设置");
            targetSteps = 10000;
        }

        // 刷新进度条
        requestLastWeekSteps();

        // 刷新圆环
        refreshRing();
    }


    /**
     * 加载数据
     */
    private void loadData() {

        // Starting the service keeps it running apart from this fragment; binding is what lets the
        // fragment register for step callbacks.
        startStepService();
        bindStepService();

        app = IDongApplication.getInstance();
        userId = app.getUserID();

        if (userId != -1) {
            if (app.getUserInfo().getTargetsteps() > 0) {
                targetSteps = app.getUserInfo().getTargetsteps();
                targetView.setText(targetSteps + "");
            } else {
                targetView.setText("未设置");
                targetSteps = 10000;
            }
        } else {
            targetView.setText("未设置");
            targetSteps = 10000;
        }

        LogUtils.log("WalkFragment", "target===" + targetSteps);
        //初始化数据库
        if (DbHelper.getDb() == null) {
            DbHelper.init(mainActivity, "jingzhi");
        }
        // Matches the "today" column against the device's current date in "yyyy-MM-dd" form.
        List<StepData> stepDataList = DbHelper.queryWhere(StepData.class, "today", new String[]{getTodayDate()});
        // No record gives 0 and one record gives its parsed step text; with several records
        // stepCount keeps its current value and only an error is logged.
        if (stepDataList.size() == 0 || stepDataList.isEmpty()) {
            stepCount = 0;
        } else if (stepDataList.size() == 1) {
            LogUtils.log("WalkFragment", "StepData=" + stepDataList.get(0).toString());
            // Integer.parseInt throws NumberFormatException if the stored step text is not a plain
            // integer.
            stepCount = Integer.parseInt(stepDataList.get(0).getStep());
        } else {
            LogUtils.log("WalkFragment", "出错了！");
        }
        stepCountView.setText(stepCount + "");

        // StepService's 0.5 m step, as its live updates use. Example: 10000 steps gives
        // 10000*60*0.5/1000*1.036 = 310.8, truncated to 310.
        int calories = (int) (stepCount * 60 * 0.5 / 1000 * 1.036);
        // Example: 10000 steps gives 5.0, shown as "5.00".
        double calc = stepCount * 0.0005;

        calorieView.setText(calories + "");
        distanceView.setText(formatDistance((float) calc));

        // Seconds are read from the "walkTime" preferences file with a default of 0, so the
        // duration shows zero until something has written it.
        int walkSecond = mainActivity.getSharedPreferences("walkTime", Context.MODE_PRIVATE).getInt("walkSeconds", 0);
        String walkDuration = TimeFormatter.formatHourMinute(walkSecond);
        durationView.setText(walkDuration);

        //设置内层圆环的宽度
        innerRing.setRingwidth(50);
        //设置旋转动画开始的角度
        innerRing.setStartAngle(-90);
        innerRing.setColors(innerColors);

        outerRing.setRingwidth(10);
        outerRing.setStartAngle(-90);
        outerRing.setColors(outerColors);

        // Percent of goal, e.g. 2500 of 10000 steps gives 25; targetSteps is always positive here
        // because non-positive goals were replaced by 10000.
        float val = ((float) stepCount / targetSteps) * 100;
        // With zero steps both rings are drawn full in the idle gradient; otherwise they take the
        // one-colour active arrays and the real percent.
        if (val == 0) {
            innerRing.setColors(innerColors);
            outerRing.setColors(outerColors);
            innerRing.setValue(100);
            outerRing.setValue(100);
        } else {
            innerRing.setColors(innerActiveColors);
            outerRing.setColors(outerActiveColors);
            innerRing.setValue(val);
            outerRing.setValue(val);
        }

        percentList = new ArrayList<>();

        requestLastWeekSteps();


        /*初始化进度条显示日期*/
        dateLabels = new ArrayList<>();
        // getRecentDays returns yesterday first and seven days ago last; after the reverse, a
        // tenth-of-the-month today gives labels "03" through "09".
        dateLabels = getRecentDays(7);
        Collections.reverse(dateLabels);
        progressLine1.setDate(dateLabels.get(0));
        progressLine2.setDate(dateLabels.get(1));
        progressLine3.setDate(dateLabels.get(2));
        progressLine4.setDate(dateLabels.get(3));
        progressLine5.setDate(dateLabels.get(4));
        progressLine6.setDate(dateLabels.get(5));
        progressLine7.setDate(dateLabels.get(6));

        localSteps = new ArrayList<>();

        // 假设这7天步数为0
        for (int i = 0; i < 7; i++) {
            localSteps.add(0.0f);
        }
        List<StepData> list = DbHelper.queryAll(StepData.class);


        for (int j = 0; j < list.size(); j++) {
            // Float.valueOf throws NumberFormatException for non-numeric step text, which aborts
            // the rest of loadData.
            float temp = Float.valueOf(list.get(j).getStep());
            String day = getDayFromDate(list.get(j).getToday());
            // The day of month finds the slot, and the full date must then match that slot's
            // date. When several records map to one slot, the last one in the list wins.
            int index = dateLabels.indexOf(day);
            // Slot index 6 maps to getFullDateAgo(0), yesterday, and index 0 to getFullDateAgo(6);
            // a record from the same day number a month earlier matches the label but fails this
            // full-date check.
            if (index != -1 && getFullDateAgo(dateLabels.size() - 1 - index).equals(list.get(j).getToday())) {
                // Remove followed by add at the same index replaces the slot and keeps the list at
                // seven entries.
                localSteps.remove(index);
                localSteps.add(index, temp);
            }
        }

        circleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.calnenix.mobile.analytics.f.c();

                // Passes the walkTime string, which is "0" until the service has reported at least
                // once.
                Intent intent = new Intent(mainActivity, WalkRecordActivity.class);
                intent.putExtra("walkTime", walkTime);
                mainActivity.startActivity(intent);
            }
        });

        trendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.calnenix.mobile.analytics.f.d();
            }
        });

    }

    /**
     * 启动计步服务
     */
    public void startStepService() {
        // The intent is kept in a field; binding below builds its own intent for the same service.
        stepIntent = new Intent(mainActivity, StepService.class);
        mainActivity.startService(stepIntent);
    }

    /**
     * 绑定计步服务
     */
    public void bindStepService() {
        // The connection is kept so onDestroy can unbind it; BIND_AUTO_CREATE creates the service
        // if the start request has not already done so.
        stepConnection = new StepServiceConnection();
        Intent intent = new Intent(mainActivity, StepService.class);
        mainActivity.bindService(intent, stepConnection, Context.BIND_AUTO_CREATE);
    }

    //分享活动 start
    private Handler handler;
    /**
     * One Message shared by the joined-activities request; requestActivityDetail creates fresh
     * ones because a Message cannot be sent again while it is still queued.
     */
    private Message message;
    private List<Movement_User_Bean.EntityiesEntity> movementUsers;
    private MovementIdong_TCBean.EntityiesBean tcBean = new MovementIdong_TCBean.EntityiesBean();
    private Intent jumpIntent;
    private int teamId;
    private boolean isTeamActivity;
    private AlertDialog dialog;
    private Button checkButton;
    private Button joinButton;
    private View horizontalLine;
    private View verticalLine;
    private TextView tcTextView;
    private String h5DownloadUrl;

    /**
     * 1、获取用户参与的活动
     */
    private void requestJoinedActivities() {
        // Uses userId from loadData, so this request must come after loadData.
        String json = JsonRequestBuilder.buildUserCyJson(userId);
        LogUtils.log("用户参与活动提交数据", ApiUrls.joinShareActivityUrl);
        LogUtils.log("用户参与活动提交数据", json);

        // The no-argument Handler binds to the calling thread's Looper, which here is the main
        // thread, so handleMessage can touch views and show dialogs.
        handler = createHandler();
        message = new Message();
        ApiClient.postJson(mainActivity, ApiUrls.joinShareActivityUrl, json, null, new DialogCallback(mainActivity, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("WalkFragment", "获取参与活动或跑团失败" + e.toString());
                // Code 5 makes the handler show the "network busy" toast.
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // OkHttp lets a response body be read only once, so the text is kept in ss for
                // both logging and parsing.
                String ss = response.body().string();
                LogUtils.log("WalkFragment", "json==" + ss.toString());

                try {
                    Movement_User_Bean movement_bean = new Gson().fromJson(ss, Movement_User_Bean.class);
                    Movement_User_Bean.ResponseEntityEntity responseEntity = movement_bean.getResponseEntity();

                    // Success sends code 0, which opens the join dialog from the movementUsers
                    // field; failure sends code 4 with the server message for a toast.
                    if (responseEntity.isSuccess()) {
                        movementUsers = movement_bean.getEntityies();
                        message.what = 0;
                        message.obj = movementUsers;
                        handler.sendMessage(message);
                    } else {
                        String msg = responseEntity.getMsg();
                        message.what = 4;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    LogUtils.log("WalkFragment", " e.toString()==" + e.toString());
                }

            }
        });
    }

    /**
     * 2、连接H5页面的url地址
     */
    private void requestH5Url() {
        PublicSendBean sendBean = new PublicSendBean();
        // The query names the code entry to fetch, with paging values of zero and an empty phone
        // ID.
        sendBean.setQuery("H5DownloadUrl");
        sendBean.setPageSize(0);
        sendBean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity entityEntity = new PublicSendBean.ImReqeustEntityEntity();
        entityEntity.setPhoneID("");
        sendBean.setImReqeustEntity(entityEntity);

        Gson gson = new Gson();
        String content = gson.toJson(sendBean);

        LogUtils.log("WalkFragment", "content==" + content);
        LogUtils.log("WalkFragment", "url==" + ApiUrls.codeManageUrl);

        ApiClient.postJson(mainActivity, ApiUrls.codeManageUrl, content, null, new DialogCallback(mainActivity, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String success = response.body().string();
                LogUtils.log("WalkFragment", "success:" + success);

                H5DownLoadBean bean = H5DownLoadBean.objectFromData(success);
                H5DownLoadBean.ResponseEntityEntity responseEntity = bean.getResponseEntity();
                // The URL is taken from the first entity's codename; if the call fails or the list
                // is empty, h5DownloadUrl stays null and is still passed to the H5 screen.
                if (responseEntity.isSuccess() && !bean.getEntityies().isEmpty()) {
                    h5DownloadUrl = bean.getEntityies().get(0).getCodename();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("WalkFragment", "fail:" + e.getMessage());
            }
        });
    }

    /**
     * One object serves as both the binding callback and the step listener, so the service calls
     * back into this fragment.
     */
    private class StepServiceConnection implements ServiceConnection, StepListener {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its StepBinder from onBind.
            stepService = ((StepService.StepBinder) service).getService();
            if (stepService != null) {
                //注册回调接口来接收步数的变化
                stepService.setStepListener(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onStepChanged(int stepCount) {
            // Unlike loadData, calories and distance here come from the service's own calculations
            // rather than from a formula in this class.
            WalkFragment.this.stepCount = stepCount;
            stepCountView.setText(stepCount + "");
            calorieView.setText(stepService.calculateCalorie2() + "");
            distanceView.setText(formatDistance((float) stepService.getDistance()));

            walkTime = TimeFormatter.formatHourMinute(stepService.getWalkSeconds());
            durationView.setText(walkTime);

            // A zero count leaves the rings as they were; otherwise setProgress is used here,
            // where loadData and refreshRing call setValue.
            float v = ((float) WalkFragment.this.stepCount / targetSteps) * 100;
            if (v != 0) {
                innerRing.setColors(innerActiveColors);
                outerRing.setColors(outerActiveColors);
                innerRing.setProgress(v);
                outerRing.setProgress(v);
            }

            // Other receivers get the count as an int extra under the action and key "stepcount".
            Intent intent = new Intent();
            intent.setAction("stepcount");
            intent.putExtra("stepcount", WalkFragment.this.stepCount);
            mainActivity.sendBroadcast(intent);
        }
    }

    /**
     * 3、获取最近七天步数
     */
    private void requestLastWeekSteps() {
        // lastWeekSteps is cleared before the call, so a failed or unsuccessful reply leaves it
        // empty and the bars fall back to local data.
        percentList = new ArrayList<>();
        PublicSendBean sendBean = new PublicSendBean();
        PublicSendBean.ImReqeustEntityEntity entity = new PublicSendBean.ImReqeustEntityEntity();
        entity.setPhoneID("");
        sendBean.setCurrentPage(0);
        sendBean.setPageSize(0);
        sendBean.setImReqeustEntity(entity);
        // The query carries the user ID as text, which is "-1" when there is no user.
        sendBean.setQuery(app.getUserID() + "");

        Gson gson = new Gson();
        String json = gson.toJson(sendBean);
        LogUtils.log("WalkFragment", "content:" + json);
        lastWeekSteps = new ArrayList<>();

        ApiClient.postJson(mainActivity, ApiUrls.last7dayListUrl, json, null, new DialogCallback(mainActivity, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String suc = response.body().string();
                LogUtils.log("WalkFragment", "success:" + suc);
                lastWeekBean = new WalkLastWeekBean();
                lastWeekBean = WalkLastWeekBean.objectFromData(suc);
                WalkLastWeekBean.ResponseEntityEntity responseEntity = lastWeekBean.getResponseEntity();
                if (responseEntity.isSuccess()) {
                    lastWeekSteps = lastWeekBean.getEntityies();
                }
                // The bars are animated on the UI thread whether the reply succeeded or not.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshProgressLines();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("WalkFragment", "fail:" + e.getMessage());
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshProgressLines();
                    }
                });

            }
        });
    }

    /**
     * 圆环与进度条的颜色值
     */
    private int[] innerColors = new int[]{Color.parseColor("#001D26"), Color.parseColor("#105C95"), Color.parseColor("#00CD58")};
    private int[] outerColors = new int[]{Color.parseColor("#001c25"), Color.parseColor("#119095"), Color.parseColor("#00FE17")};
    private int[] lineColors = new int[]{Color.parseColor("#289FD5"), Color.parseColor("#15B49E"), Color.parseColor("#02CE5D")};
    /**
     * Single-element arrays give the rings a solid colour once any steps are counted.
     */
    private int[] innerActiveColors = new int[]{Color.parseColor("#00D058")};
    private int[] outerActiveColors = new int[]{Color.parseColor("#28fc35")};

    /**
     * Uses the device's default time zone, and the pattern matches the format of the StepData
     * "today" column.
     */
    private String getTodayDate() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String normalTime = formatter.format(date);
        return normalTime;
    }

    // "yyyy-MM-dd" --> "dd"
    private String getDayFromDate(String date) {
        // A string with fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] arr = date.split("-");
        return arr[2];
    }

    // 刷新圆环
    public void refreshRing() {
        // Same rule as in loadData; a count above goal passes through unchanged, e.g. 12000 of
        // 10000 gives 120.
        float val = ((float) stepCount / targetSteps) * 100;
        if (val == 0) {
            innerRing.setColors(innerColors);
            outerRing.setColors(outerColors);
            innerRing.setValue(100);
            outerRing.setValue(100);
        } else {
            innerRing.setColors(innerActiveColors);
            outerRing.setColors(outerActiveColors);
            innerRing.setValue(val);
            outerRing.setValue(val);
        }
    }

    /**
     * 刷新进度条，每次进入这个页面，或者这个页面执行onResume()刷新
     */
    public void refreshProgressLines() {
        float percent;
        // Server totals are used in the order the server returns them, e.g. 6000 of a 10000 goal
        // becomes 60; the server list is assumed to run oldest first like the labels.
        if (lastWeekSteps.size() > 0) {
            percentList = new ArrayList<>();
            LogUtils.log("WalkFragment", "后台数据库");
            for (int i = 0; i < lastWeekSteps.size(); i++) {
                percent = ((float) lastWeekSteps.get(i).getStepSum()) / targetSteps * 100;
                percentList.add(percent);
            }
        } else {
            percentList = new ArrayList<>();
            LogUtils.log("WalkFragment", "本地数据库");
            for (int i = 0; i < localSteps.size(); i++) {
                percent = localSteps.get(i) / targetSteps * 100;
                percentList.add(percent);
            }
        }

        LogUtils.log("WalkFragment", "percentList==" + percentList);

        // Needs at least seven percentages: a shorter server list throws
        // IndexOutOfBoundsException, and entries past the seventh are ignored.
        progressLine1.animateProgress(percentList.get(0));
        progressLine2.animateProgress(percentList.get(1));
        progressLine3.animateProgress(percentList.get(2));
        progressLine4.animateProgress(percentList.get(3));
        progressLine5.animateProgress(percentList.get(4));
        progressLine6.animateProgress(percentList.get(5));
        progressLine7.animateProgress(percentList.get(6));
    }

    /**
     * 销毁时，取消绑定计步
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener first stops the service from calling into views of a destroyed
        // fragment.
        if (stepService != null) {
            stepService.setStepListener(null);
        }
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound,
            // which the catch swallows.
            mainActivity.unbindService(stepConnection);
        } catch (Exception e) {
            // 服务未绑定时忽略
        }
    }

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 0 opens the join dialog, 4 shows the server's message and 5 shows a generic
                // network-busy toast; other codes do nothing.
                switch (msg.what) {
                    case 0:
                        showJoinDialog(movementUsers);
                        break;
                    case 4:
                        ToastUtils.show2(mainActivity, "" + msg.obj);
                        break;
                    case 5:
                        ToastUtils.show2(mainActivity, "网络繁忙");
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * The caller passes movementUsers itself, so bean and the later movementUsers.get(0) point to
     * the same first entry.
     */
    private void showJoinDialog(List<Movement_User_Bean.EntityiesEntity> bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        View inflate = View.inflate(mainActivity, R.layout.d_dialog_walk, null);
        checkButton = (Button) inflate.findViewById(R.id.tv_move_user_cy_ck);
        joinButton = (Button) inflate.findViewById(R.id.tv_move_user_cy_lj);
        tcTextView = (TextView) inflate.findViewById(R.id.tv_move_user_cy_content);
        horizontalLine = inflate.findViewById(R.id.view_move_hang);
        verticalLine = inflate.findViewById(R.id.view_move_shu);

        builder.setView(inflate);

        Movement_User_Bean.EntityiesEntity entity = bean.get(0);
        List<Movement_User_Bean.EntityiesEntity.ActivityBean> activities = entity.getActivity();
        List<Movement_User_Bean.EntityiesEntity.RungroupEntity> rungroups = entity.getRungroup();
        entity = movementUsers.get(0);
        String run = entity.getR_oneOrmore();
        String ac = entity.getA_oneOrmore();

        // If either count text is empty, no dialog is shown at all.
        if (TextUtils.isEmpty(run) || TextUtils.isEmpty(ac)) {
            return;
        }

        // The counts give the number of running groups and activities joined, and a non-numeric
        // value throws NumberFormatException.
        int r_oneOrmore = Integer.parseInt(run);
        int a_oneOrmore = Integer.parseInt(ac);
        //都加入
        if (r_oneOrmore > 0 && a_oneOrmore > 0) {
            checkButton.setVisibility(View.GONE);
            horizontalLine.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        //都没加入
        if (r_oneOrmore == 0 && a_oneOrmore == 0) {
            return;
        }
        //加入跑团，未加入活动
        if (r_oneOrmore > 0 && a_oneOrmore <= 0) {
            // 有查看、立即加入按钮
            checkButton.setVisibility(View.VISIBLE);
            horizontalLine.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            checkButton.setText("查看跑团");
            tcTextView.setText("恭喜您成功参加快乐步行的跑团，快跟小伙伴一起运动吧！");
            isTeamActivity = true;
            // Only the first running group is linked to the view button.
            teamId = rungroups.get(0).getRungroupid();
        }
        //加入活动，未加入跑团
        if (r_oneOrmore <= 0 && a_oneOrmore > 0) {

            checkButton.setVisibility(View.VISIBLE);
            horizontalLine.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            int id = activities.get(0).getActivityid();
            isTeamActivity = false;
            checkButton.setText("查看活动");
            tcBean.setId(id);
            tcBean.setActivitytype(activities.get(0).getActivitytype());
            tcBean.setActivityname(activities.get(0).getActivityname());
            tcBean.setActivityinfo(activities.get(0).getActivityinfo());
            tcBean.setActivitytab(activities.get(0).getActivitytab());

            // Details arrive asynchronously, so a tap before the reply sends tcBean with only the
            // fields set just above.
            requestActivityDetail();
        }
        bean.get(0).getCueWords();

        checkButton.setOnClickListener(new DialogClickListener());
        joinButton.setOnClickListener(new DialogClickListener());
        dialog = builder.create();
        // Not cancellable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 3、活动详情页
     */
    private void requestActivityDetail() {
        // 请求活动详情数据
        String json = JsonRequestBuilder.buildActivityDetailJson(tcBean, userId);
        // The request is built from tcBean as filled by showJoinDialog.
        ApiClient.postJson(mainActivity, ApiUrls.activityFindOneUrl, json, null, new DialogCallback(mainActivity, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("活动详情数据失败", e.toString());
                // A fresh Message is created because the shared one may still be queued or in use.
                message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ss = response.body().string();
                LogUtils.log("活动详情数据成功", ss);

                IActivityBean bean = IActivityBean.objectFromData(ss);
                IActivityBean.ResponseEntityEntity responseEntity = bean.getResponseEntity();
                if (responseEntity.isSuccess()) {
                    // The first entity overwrites id and name and adds times, cover image and
                    // location, while activitytab keeps the value set in showJoinDialog.
                    IActivityBean.EntityiesEntity activityBean = bean.getEntityies().get(0);
                    tcBean.setId(activityBean.getId());
                    tcBean.setActivityname(activityBean.getActivityname());
                    tcBean.setStarttime(activityBean.getStarttime());
                    tcBean.setEndtime(activityBean.getEndtime());
                    tcBean.setActivitycoverimg(activityBean.getActivitycoverimg());
                    tcBean.setActivitylocation(activityBean.getActivitylocation());
                } else {
                    message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });

    }

    public class DialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view ids because one listener class serves both dialog buttons.
            switch (v.getId()) {
                case R.id.tv_move_user_cy_ck:

                    if (!isTeamActivity) {
                        String activitytab = tcBean.getActivitytab();
                        // Tab "01" opens the H5 screen with the download URL, and any other value
                        // opens the native details screen; both receive tcBean as "userbean".
                        if ("01".equals(activitytab)) {

                            jumpIntent = new Intent(mainActivity, Movement_idong_H5.class);
                            jumpIntent.putExtra("H5DownloadUrl", h5DownloadUrl);
                        } else {
                            jumpIntent = new Intent(mainActivity, MovementDetailsAct.class);
                        }
                        jumpIntent.putExtra("userbean", tcBean);
                        LogUtils.log("提交的跑团ID", "tcuserbean==" + tcBean.toString());

                    } else {
                        // 跳转跑团详情页
                        jumpIntent = new Intent(mainActivity, RunningTeamDetailsActivity.class);
                        LogUtils.log("提交的跑团ID", teamId + "");
                        // The team id is sent as text under "teamid".
                        jumpIntent.putExtra("teamid", teamId + "");
                    }
                    dialog.dismiss();

                    startActivity(jumpIntent);
                    break;
                case R.id.tv_move_user_cy_lj:
                    dialog.dismiss();
                    break;
            }
        }
    }

    private String formatDistance(float d) {
        // DecimalFormat uses the default locale and two decimal places, e.g. 1.2 km becomes
        // "1.20".
        return String.valueOf(new DecimalFormat("0.00").format(d));
    }

    /**
     * 获取最近n天的日期，并返回一个日期的字符List
     *
     * @param n 天数
     * @return 日期
     */
    public static ArrayList<String> getRecentDays(int n) {
        ArrayList<String> list = new ArrayList<>();

        // i = 0 is yesterday, so the list runs from yesterday back to n days ago and never
        // includes today.
        for (int i = 0; i < n; i++) {
            list.add(getDayOfMonthAgo(i));
        }
        return list;
    }

    private static String getFullDateAgo(int num) {
        Calendar calendar = Calendar.getInstance();
        // num = 0 gives yesterday's full date; Calendar is lenient by default, so a day of year of
        // zero or below rolls back into the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - num - 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static String getDayOfMonthAgo(int num) {
        Calendar calendar = Calendar.getInstance();
        // Same offset as getFullDateAgo, but only the two-digit day of the month is returned.
        int day = calendar.get(Calendar.DAY_OF_YEAR) - num - 1;
        calendar.set(Calendar.DAY_OF_YEAR, day);
        Date date = calendar.getTime();
        String dates = new SimpleDateFormat("dd") //01
                .format(date);
        LogUtils.log(null, dates);
        return dates;
    }

    /**
     * 检测设备是否支持计步
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasStepSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor detectorSnserSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Either a step detector or a step counter is enough; both sensor types exist from API 19,
        // and @TargetApi only silences lint.
        if (detectorSnserSensor != null || countSensor != null) {
            return true;
        } else {
            return false;
        }
    }
}
