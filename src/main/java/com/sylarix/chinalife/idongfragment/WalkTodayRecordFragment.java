/*
 * Shows today's walking record: a bar chart of today's 15-minute step counts read from the local
 * database, plus totals (steps, distance, duration, calories, progress against the step target)
 * fetched from the server. onCreateView inflates the layout, initViews binds the views, then
 * loadData fills the chart from the database, works out the target and sends the server request.
 * The response callback writes todaySteps and the text views on the UI thread; targetSteps and
 * targetDisplay must already be set before it runs, because the progress ratio divides by
 * targetSteps.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.WalkRecordActivity;
import com.sylarix.chinalife.idongbean.RunSendBean;
import com.sylarix.chinalife.idongbean.Step15minBean;
import com.sylarix.chinalife.idongbean.WalkStepBean;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.chinalife.widget.LineChartView;
import com.sylarix.chinalife.widget.MyChartView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WalkTodayRecordFragment extends Fragment{
    private IDongApplication application;
    private View rootView;
    private MyChartView todayChartView;
    private LineChartView trendChartView;
    /**
     * One entry per 15-minute slot of the day (96 in all), each holding that slot's steps as a
     * percentage of the busiest slot, which is what the bar chart is fed.
     */
    private List<Float> stepList;
    private WalkRecordActivity activity;
    private WalkStepBean stepBean;
    /**
     * Stays at its default of 0 until the server response arrives, so the ratio shown before then
     * is computed from 0.
     */
    private int todaySteps;
    private TextView stepCountText;
    private TextView distanceText;
    private TextView durationText;
    private TextView calorieText;
    private TextView ratioText;
    private TextView targetText;
    /**
     * Always positive: either the user's target when it is above 0, or the fallback of 10000, so
     * the ratio division never divides by zero.
     */
    private long targetSteps;
    private String targetDisplay;
    /**
     * Scratch value, overwritten for each database row in the slot loop.
     */
    private float percent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be WalkRecordActivity, otherwise it throws
        // ClassCastException.
        activity = (WalkRecordActivity) getActivity();
       rootView = inflater.inflate(R.layout.d_fragment_walkrecord_today_layout, container, false);
        initViews();
        // Must run after initViews, since loadData writes to the bound views.
        loadData();
        return rootView;
    }

    private void initViews() {
        todayChartView = (MyChartView) rootView.findViewById(R.id.d_walk_today_chartView);
        trendChartView = (LineChartView) rootView.findViewById(R.id.d_walk_trend_linechartView);
        stepCountText = (TextView) rootView.findViewById(R.id.d_walk_today_record_step_count);
        distanceText = (TextView) rootView.findViewById(R.id.d_walk_today_record_distance);
        durationText = (TextView) rootView.findViewById(R.id.d_walk_today_record_duration_hour);
        calorieText = (TextView) rootView.findViewById(R.id.d_walk_today_record_calorie);
        ratioText = (TextView) rootView.findViewById(R.id.d_walk_today_record_ratio_frequency);
        targetText = (TextView) rootView.findViewById(R.id.d_walk_today_record_target);
    }

    private void loadData() {
        application = IDongApplication.getInstance();
        // The same layout also holds a line chart; here only the bar chart is shown.
        trendChartView.setVisibility(View.GONE);
        todayChartView.setVisibility(View.VISIBLE);
        //查数据库本地的每15分钟步数
        DbHelper.init(activity, "step15min");
        DbHelper.getDb().setDebug(false);
        // Selects only rows whose day column equals today's date in yyyy-MM-dd form.
        List<Step15minBean> step15minBeens = DbHelper.queryWhere(Step15minBean.class, "day", new String[]{getCurrentDate()});
        stepList = new ArrayList<>();
        for (int i=0;i<96;i++){//96个数据为0。初始化一天的数据列表
            stepList.add(0f);
        }
        // The first pass finds the maximum so the second pass can scale every slot against it.
        int maxStepCount = 0;//获取最大步数
        for (int i=0;i<step15minBeens.size();i++){
            int stepcount = step15minBeens.get(i).getStepcount();
            if (stepcount>maxStepCount){
                maxStepCount = stepcount;
            }
        }
        for (int i=0;i<step15minBeens.size();i++){
            int minid = step15minBeens.get(i).getMinid();
            int stepcount = step15minBeens.get(i).getStepcount();
            // Example: max 800 and a slot with 200 steps gives 200/800*100 = 25.0; if every row is
            // 0 the max stays 0 and all slots get 0 to avoid dividing by zero.
            if (maxStepCount!=0){
                percent = ((float)stepcount/(float)maxStepCount)*100;
                LogUtils.log("WalkTodayRecordFragment","step===="+stepcount+",maxStepCount==="+maxStepCount+",percent=="+percent);
            }else {
                percent=0f;
            }
            // Replaces the value at index minid, so minid must be 0..95 or remove throws
            // IndexOutOfBoundsException; if two rows share a minid, the later row wins.
            stepList.remove(minid);
            stepList.add(minid,percent);
        }
        //以图表方式显示资料
        todayChartView.setProList(stepList);

        //目标步数
        if (application.getUserID() == -1){//本地还未登录
           targetDisplay = "未设置";
           targetSteps = 10000;
        } else { //登录
            if (application.getUserInfo().getTargetsteps() > 0){
                targetSteps = application.getUserInfo().getTargetsteps();
                targetDisplay = ""+targetSteps;
            } else {
                targetDisplay = "未设置";
                targetSteps = 10000;
            }
        }
        //刚打开没有数据时默认平均步频为 0.00%
        float v = todaySteps / Float.valueOf(targetSteps) * 100;
        ratioText.setText(formatDecimal(v)+"%");
        targetText.setText(targetDisplay);
        
        //查询服务器数据
        SharedPreferences stepId = activity.getSharedPreferences("stepId", Context.MODE_PRIVATE);
        // The query key comes from the stepId preference and is an empty string when none was
        // saved.
        String stepId1 = stepId.getString("stepId", "");
        RunSendBean runSendBean = new RunSendBean();
        runSendBean.setQuery(stepId1);
        Gson gson = new Gson();
        String json = gson.toJson(runSendBean);
        LogUtils.log("WalkTodayRecordFragment","content:"+json);
        ApiClient.postJson(activity, ApiUrls.stepDetailsUrl, json, null, new DialogCallback(activity,false){

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in body for logging and
                // parsing.
                String body = response.body().string();
                LogUtils.log("WalkTodayRecordFragment",body);
                stepBean = new WalkStepBean();
                stepBean = WalkStepBean.getData(body);
                // When the response does not report success, nothing is updated and the screen
                // keeps its initial values.
                if (stepBean.getResponseEntity().isSuccess()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first entity of the response is used for today's totals.
                            todaySteps = stepBean.getEntityies().get(0).getTodaysteps();
                            stepCountText.setText(todaySteps+"");
                            distanceText.setText(formatDecimal((float)stepBean.getEntityies().get(0).getMovedistance()));
                            String movetime = stepBean.getEntityies().get(0).getMovetime();
                            //步行时间
                            try {
                                // A numeric move time is formatted as hours and minutes; anything
                                // Integer.valueOf rejects falls through to the catch and is shown
                                // as received.
                                int time=Integer.valueOf(movetime);
                                durationText.setText(TimeFormatter.formatHourMinute(time));
                                LogUtils.log("WalkTodayRecordFragment","int时间:"+time);
                            } catch (Exception e) {//异常表示string无法转int，直接显示
                                durationText.setText(movetime);
                                LogUtils.log("WalkTodayRecordFragment","string时间"+movetime);
                            }
                            //显示卡路里
                            calorieText.setText(""+(int)(stepBean.getEntityies().get(0).getConsumelargecard()));
                            //计算平均步频（使用：百分比），保留2位，公式为今日步数/目标步数*100
                            float v1 = todaySteps / Float.valueOf(targetSteps) * 100;
                            ratioText.setText(formatDecimal(v1)+"%");
                            targetText.setText(targetDisplay);
                        }
                    });
                }

            }
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("WalkTodayRecordFragment",e.getMessage());
            }
        });
    }

    /**
     * Formats with two fixed decimals, e.g. 3.14159 gives "3.14" and 0 gives "0.00".
     */
    private String formatDecimal(float v) {
        DecimalFormat fnum  = new  DecimalFormat("0.00");
        return String.valueOf(fnum.format(v));
    }

    /**
     * 获取当前时间
     */
    private String getCurrentDate(){
        // Uses the device's default time zone, so the date key matches the day column only if rows
        // were stored with the same convention.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = dateFormat.format(date);
        return currentTime;
    }
}
