/*
 * Shows the last seven days of walking as a line chart, with totals for a selected day from the
 * server. onCreateView binds the views of the shared record layout, and loadData hides the bar
 * chart, sets the target, builds seven date and weekday labels ordered oldest first, and shows
 * zeros. loadLastWeek then posts the user id, and on success replaces the chart data and the
 * totals with the newest day's values on the UI thread. The response list is read with an offset
 * of one: entity i+1 backs chart point i, and the item-select listener depends on that mapping and
 * on entities and stepSums having been set by the response.
 */
package com.sylarix.chinalife.idongfragment;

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
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.WalkLastWeekBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.chinalife.widget.LineChartView;
import com.sylarix.chinalife.widget.MyChartView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WalkTrendRecordFragment extends Fragment {
    private View rootView;
    private MyChartView chartView;
    private LineChartView trendChartView;
    /**
     * Day-of-month labels ("dd") for the seven chart points, oldest first after reversal.
     */
    private List<String> dateLabels;
    private List<String> weekLabels;
    private WalkRecordActivity activity;
    private TextView stepCountText;
    private TextView distanceText;
    private TextView durationText;
    private TextView calorieText;
    private TextView ratioText;
    private TextView targetText;
    private IDongApplication application;
    private WalkLastWeekBean lastWeekBean;
    /**
     * Seven zero placeholders shown until the server data arrives.
     */
    private List<Integer> dayStepList;
    private int currentSteps;
    /**
     * Always positive (the user's target or 10000), so the ratio divisions never divide by zero.
     */
    private int targetSteps;
    private String targetDisplay;
    /**
     * Step totals from entities[1..], so stepSums.get(i) and entities.get(i+1) describe the same
     * day.
     */
    private List<Integer> stepSums;
    /**
     * Starts empty so the listener's size check fails harmlessly until a response has filled it.
     */
    private List<WalkLastWeekBean.EntityiesEntity> entities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (WalkRecordActivity) getActivity();
        // Reuses the today layout; this fragment shows the line chart and hides the bar chart in
        // it.
        rootView = inflater.inflate(R.layout.d_fragment_walkrecord_today_layout, container, false);
        initViews();
        loadData();
        return rootView;
    }

    private void initViews() {
        chartView = (MyChartView) rootView.findViewById(R.id.d_walk_today_chartView);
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
        trendChartView.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.GONE);

        //目标步数
        if (application.getUserID() == -1){//本地还未登录
            this.targetSteps = 10000;
            targetDisplay = "未设置";
        }else { //登录
            if(application.getUserInfo().getTargetsteps()>0){
                // The cast to int would lose any part of the target above Integer.MAX_VALUE.
                this.targetSteps = (int)application.getUserInfo().getTargetsteps();
                targetDisplay = ""+targetSteps;
            }else {
                this.targetSteps = 10000;
                targetDisplay = "未设置";
            }
        }
        //初始化最后七天日期数组
        dateLabels = new ArrayList<>();
        // getDayOfMonths returns today first, then earlier days; e.g. on the 10th it gives 10, 09,
        // ..., 04.
        dateLabels = getDayOfMonths(7);
        //初始化最后七天星期数组
        weekLabels = new ArrayList<>();
        weekLabels = getWeekdayLabels(7);
        // Both label lists are reversed together so index 0 is the oldest day and index 6 is
        // today, e.g. 04 ... 10.
        Collections.reverse(dateLabels);
        Collections.reverse(weekLabels);
        String[] strings = dateLabels.toArray(new String[7]);
        String[] weeks = weekLabels.toArray(new String[7]);
        trendChartView.setWeek(weeks);
        trendChartView.setDate(strings);
        // Sets a fixed maximum of 20000 for the chart, independent of the target.
        trendChartView.setMaxStep(20000);
        //初始化最后7天的步数
        dayStepList = new ArrayList<>();
        for (int i=0;i<7;i++){
            dayStepList.add(0);
        }
        trendChartView.setDayStepList(dayStepList);
        // Index 6 is today's slot after reversal; it is 0 here because every placeholder is 0.
        currentSteps = dayStepList.get(6);
        stepCountText.setText(""+currentSteps);
        distanceText.setText(formatDecimal(0));
        durationText.setText("0h00min");
        calorieText.setText("0");
        // Example: 0 steps against 10000 gives 0.00%, so the screen shows zeros until the response
        // replaces it.
        float ratio = currentSteps/Float.valueOf(targetSteps)*100;
        ratioText.setText(formatDecimal(ratio)+"%");
        targetText.setText(targetDisplay);
        
        entities = new ArrayList<>();
        //加载服务器的最后7天数据
        loadLastWeek();

        trendChartView.setOnItemSelectListener(new LineChartView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                // Requires at least 8 entities so that entities.get(i+1) exists for every chart
                // index 0..6; before a response the list is empty and taps are ignored.
                if (entities.size()>=8){
                    LogUtils.log("WalkTrendRecordFragment","后台---index=="+i);
                    currentSteps = stepSums.get(i);
                    stepCountText.setText(""+currentSteps);
                    float moveDistance = entities.get(i+1).getMoveDistance();
                    distanceText.setText(formatDecimal(moveDistance));
                    String stepTime = entities.get(i+1).getStepTime();
                    try {
                        int time=Integer.valueOf(stepTime);
                        durationText.setText(TimeFormatter.formatHourMinute(time));
                        LogUtils.log("WalkTrendRecordFragment","int时间:"+time);
                    } catch (Exception e) {//异常表示string无法转int，直接显示
                        durationText.setText(stepTime);
                        LogUtils.log("WalkTrendRecordFragment","string时间"+stepTime);
                    }
                    //计算卡路里
                    calorieText.setText(""+(int)(moveDistance*60*1.036));
                    float ratio = currentSteps/Float.valueOf(targetSteps)*100;
                    ratioText.setText(formatDecimal(ratio)+"%");
                    targetText.setText(targetDisplay);
                }
            }
        });
    }

    /**
     * Posts the user id as the query with page 0 and page size 0; when not logged in the id is -1
     * and is sent as "-1".
     */
    private void loadLastWeek(){
        IDongApplication application = IDongApplication.getInstance();
        PublicSendBean publicSendBean = new PublicSendBean();
        PublicSendBean.ImReqeustEntityEntity requestEntity = new PublicSendBean.ImReqeustEntityEntity();
        requestEntity.setPhoneID("");
        publicSendBean.setCurrentPage(0);
        publicSendBean.setPageSize(0);
        publicSendBean.setImReqeustEntity(requestEntity);
        publicSendBean.setQuery(application.getUserID()+"");
        Gson gson = new Gson();
        String json = gson.toJson(publicSendBean);
        LogUtils.log("WalkTrendRecordFragment","content:"+json);
        ApiClient.postJson(activity, ApiUrls.last7dayListUrl, json, null, new DialogCallback(activity,false) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and reused for logging and parsing.
                String body = response.body().string();
                LogUtils.log("WalkTrendRecordFragment","success:"+body);
                lastWeekBean = new WalkLastWeekBean();
                lastWeekBean = lastWeekBean.objectFromData(body);
                if(lastWeekBean.getResponseEntity().isSuccess()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entities = lastWeekBean.getEntityies();
                            stepSums = new ArrayList<>();
                            //生成折线图的七条数据
                            for (int i=1;i<entities.size();i++){
                                stepSums.add(entities.get(i).getStepSum());
                            }
                            // With one or no entities nothing is replaced and the zero
                            // placeholders stay on screen.
                            if (stepSums.isEmpty()) {
                                return;
                            }
                            trendChartView.setDayStepList(stepSums);
                            //最后一项
                            int todaySteps = stepSums.get(stepSums.size() - 1);
                            stepCountText.setText(""+todaySteps);
                            float moveDistance = entities.get(entities.size() - 1).getMoveDistance();
                            distanceText.setText(formatDecimal(moveDistance));
                            String stepTime = entities.get(entities.size() - 1).getStepTime();
                            try {
                                int time=Integer.valueOf(stepTime);
                                durationText.setText(TimeFormatter.formatHourMinute(time));
                                LogUtils.log("WalkTrendRecordFragment","int时间:"+time);
                            } catch (Exception e) {//异常表示string无法转int，直接显示
                                durationText.setText(stepTime);
                                LogUtils.log("WalkTrendRecordFragment","string时间"+stepTime);
                            }
                            //计算卡路里
                            calorieText.setText(""+(int)(moveDistance*60*1.036));
                            float ratio = todaySteps/Float.valueOf(targetSteps)*100;
                            ratioText.setText(formatDecimal(ratio)+"%");
                            targetText.setText(targetDisplay);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("WalkTrendRecordFragment","fail:"+e.getMessage());
            }
        });
    }

    /**
     * Builds num day-of-month strings, starting with today (i = 0) and going back one day per
     * index.
     */
    public static ArrayList<String> getDayOfMonths(int num) {
        ArrayList<String> tempList = new ArrayList<>();
        for (int i=0;i<num;i++){
            tempList.add(getDayOfMonth(i));
        }
        return tempList;
    }

    public static String getDayOfMonth(int num) {
        Calendar lastDate = Calendar.getInstance();
        //设置为num天前的日期
        lastDate.set(Calendar.DAY_OF_YEAR, lastDate.get(Calendar.DAY_OF_YEAR) - num);
        Date date = lastDate.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String string = sdf.format(date);
        LogUtils.log(null, string);
        return string;
    }

    public static ArrayList<String> getWeekdayLabels(int num) {
        ArrayList<String> tempList = new ArrayList<>();
        for (int i=0;i<num;i++){
            tempList.add(getWeekdayLabel(i));
        }
        return tempList;
    }

    /**
     * Formats the date num days back and looks up its weekday label through getWeekdayName.
     */
    public static String getWeekdayLabel(int num) {
        Calendar lastDate = Calendar.getInstance();
        //设置为num天前的日期
        lastDate.set(Calendar.DAY_OF_YEAR, lastDate.get(Calendar.DAY_OF_YEAR) - num);
        Date date = lastDate.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String string = sdf.format(date);
        return getWeekdayName(string);
    }

    private static String getWeekdayName(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, cal keeps the current time, so today's weekday is returned instead.
        Calendar cal = Calendar.getInstance();
        try {
            Date d = format.parse(date);
            cal.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int intWeek= cal.get(Calendar.DAY_OF_WEEK);
        String strWeek = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every value a Calendar returns
        // maps to a label here.
        switch(intWeek){
            case 1:strWeek="周日";break;
            case 2:strWeek="周一";break;
            case 3:strWeek="周二";break;
            case 4:strWeek="周三";break;
            case 5:strWeek="周四";break;
            case 6:strWeek="周五";break;
            case 7:strWeek="周六";break;
        }
        return strWeek;
    }

    /**
     * Formats with two fixed decimals, e.g. 12.345 gives "12.34" because DecimalFormat rounds
     * half-even by default.
     */
    private String formatDecimal(float value){
        DecimalFormat fnum  = new  DecimalFormat("0.00");
        return String.valueOf(fnum.format(value));
    }
}
