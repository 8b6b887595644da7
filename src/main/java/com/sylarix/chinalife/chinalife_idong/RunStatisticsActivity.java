/*
 * Shows a user's running statistics for the current week, month, year and all time, as four bar
 * charts switched by one row of tabs. onCreate looks up the views, fills every chart with zero
 * bars and requests all four periods. Each tab click, and every onResume for the week, calls
 * getNet, which posts the user id to a sum URL and a list URL. Sum responses fill the distance,
 * duration, pace, calorie and speed texts only when they match selectedChartType, while list
 * responses always redraw the chart of their own period. Results are handed to the UI thread,
 * where the shared fields runWeekBean, dataList and runSumBean are written.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.RunSendBean;
import com.sylarix.chinalife.idongbean.RunStatisticsSumBean;
import com.sylarix.chinalife.idongbean.RunWeekBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.chinalife.widget.RunMonthChartView;
import com.sylarix.chinalife.widget.RunTotleChartView;
import com.sylarix.chinalife.widget.RunWeekChartView;
import com.sylarix.chinalife.widget.RunYearChartView;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.calnenix.mobile.analytics.e;
import com.calnenix.mobile.analytics.f;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RunStatisticsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RunStatisticsActivity";
    private TextView week, month, year, total;
    private TextView type;
    private RelativeLayout back;
    private ImageView title_iv;
    private TextView distance;
    private TextView duration_hour;
    private TextView speed;
    private TextView calorie;
    private TextView speed_hour;
    private RelativeLayout rl_type;
    //本周
    private RunWeekChartView weekChartView;
    //本月
    private RunMonthChartView monthChartView;
    //本年
    private RunYearChartView yearChartView;
    //总计
    private RunTotleChartView totleChartView;
    private RunWeekBean runWeekBean;
    /**
     * Entity list of the latest successful list response; getMaxStep scans this field, so each
     * list callback assigns it before scaling a chart.
     */
    private List<Double> dataList;
    /**
     * Holds the latest sum response, but only one whose period matched the selected tab when it
     * arrived.
     */
    private RunStatisticsSumBean runSumBean;
    /**
     * Hold the URLs of the latest request; every call site rewrites both just before getNet, and
     * getNet uses its parameters rather than these fields.
     */
    private String listUrl;
    private String sumUrl;
    //recordsfrom   记录来源
    private String recordsfrom;
    //当前选中的统计类型 1 周 2 月 3 年 4 总计
    private int selectedChartType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_run_statistics_layout);
        // initView must run first, because initData registers listeners on the views it looks up
        // and configures the charts.
        initView();
        initData();
        // Read after the first requests go out; only onClick uses it, and clicks are handled only
        // after onCreate has returned.
        recordsfrom = getIntent().getStringExtra("from");
    }

    private void initView() {
        title_iv = (ImageView) findViewById(R.id.d_statistics_title_iv);
        week = (TextView) findViewById(R.id.d_statistics_week);
        month = (TextView) findViewById(R.id.d_statistics_month);
        year = (TextView) findViewById(R.id.d_statistics_year);
        total = (TextView) findViewById(R.id.d_statistics_total);
        distance = (TextView) findViewById(R.id.d_statistics_distance);
        type = (TextView) findViewById(R.id.d_statistics_type);
        rl_type = (RelativeLayout) findViewById(R.id.d_statistics_rl_type);
        back = (RelativeLayout) findViewById(R.id.d_statistics_back);
        duration_hour = (TextView) findViewById(R.id.d_statistics_duration_hour);
        speed = (TextView) findViewById(R.id.d_statistics_speed);
        calorie = (TextView) findViewById(R.id.d_statistics_calorie);
        speed_hour = (TextView) findViewById(R.id.d_statistics_speed_hour);
        weekChartView = (RunWeekChartView) findViewById(R.id.d_statistics_weekchartview);
        monthChartView = (RunMonthChartView) findViewById(R.id.d_statistics_monthchartview);
        yearChartView = (RunYearChartView) findViewById(R.id.d_statistics_yearchartview);
        totleChartView = (RunTotleChartView) findViewById(R.id.d_statistics_totlechartview);
    }

    private void initData() {
        week.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        total.setOnClickListener(this);
        back.setOnClickListener(this);


        //本周
        sumUrl = ApiUrls.runWeekSumUrl;
        listUrl = ApiUrls.weeklistUrl;
        getNet(sumUrl, listUrl, 1);
        String[] week = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        weekChartView.setWeek(week);
        // Until a list response arrives, the week chart shows seven zero bars on a scale of 10.
        weekChartView.setMaxStep(10);
        List<Double> dataList = new ArrayList<>();
        for (int i = 0; i < week.length; i++) {
            dataList.add(i, 0.0);
        }
        weekChartView.setDayStepList(dataList);
        // Week starts visible to match the initial selectedChartType of 1; the other three charts
        // are hidden below.
        weekChartView.setVisibility(View.VISIBLE);

        //本月
        String[] month = new String[]{"1", "·", "·", "·", "5", "·", "·", "·", "·", "10", "·", "·", "·", "·", "15", "·", "·", "·", "·", "20", "·", "·", "·", "·", "25", "·", "·", "·", "·", "30", "·"};
        // There are 31 labels, with a number every five days and dots between, which is why the
        // list callback pads month data to 31 values.
        monthChartView.setWeek(month);
        monthChartView.setMaxStep(10);
        List<Double> data = new ArrayList<>();
        for (int i = 0; i < month.length; i++) {
            data.add(i, 0.0);
        }
        monthChartView.setDayStepList(data);
        monthChartView.setVisibility(View.GONE);
        //本年
        String[] year = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        // Twelve labels, one bar per month.
        yearChartView.setYear(year);
        yearChartView.setMaxStep(10);
        List<Double> data1 = new ArrayList<>();
        for (int i = 0; i < year.length; i++) {
            data1.add(i, 0.0);
        }
        yearChartView.setDayStepList(data1);
        yearChartView.setVisibility(View.GONE);
        //总计
        String[] total = new String[]{"2017年"};
        // A single label, so the total chart starts with one zero bar.
        totleChartView.setTotle(total);
        totleChartView.setMaxStep(10);
        List<Double> data2 = new ArrayList<>();
        for (int i = 0; i < total.length; i++) {
            data2.add(i, 0.0);
        }
        totleChartView.setDayStepList(data2);
        totleChartView.setVisibility(View.GONE);


        //获取本月数据
        sumUrl = ApiUrls.runMonthSumUrl;
        listUrl = ApiUrls.monthlistUrl;
        // Month, year and total are fetched now with types 2 to 4; their sum responses are dropped
        // by the selectedChartType check, but their list responses still draw the hidden charts.
        getNet(sumUrl, listUrl, 2);

        //获取本年数据
        sumUrl = ApiUrls.runYearSumUrl;
        listUrl = ApiUrls.yearListUrl;
        getNet(sumUrl, listUrl, 3);

        //总计
        sumUrl = ApiUrls.runTotalSumUrl;
        listUrl = ApiUrls.totalListUrl;
        getNet(sumUrl, listUrl, 4);

        //本周
        sumUrl = ApiUrls.runWeekSumUrl;
        listUrl = ApiUrls.weeklistUrl;
        getNet(sumUrl, listUrl, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //本周
        sumUrl = ApiUrls.runWeekSumUrl;
        listUrl = ApiUrls.weeklistUrl;
        // Refreshes the week each time the screen returns to the foreground; selectedChartType is
        // left as is, so if another tab is selected the week sum is dropped and only the week
        // chart updates.
        getNet(sumUrl, listUrl, 1);
    }

    @Override
    public void onClick(View v) {
        // Each tab branch sets the same state in turn: the four chart visibilities, the header
        // image, the four tab text colours, selectedChartType and then the request.
        switch (v.getId()) {
            case R.id.d_statistics_back:
                finish();
                break;
            case R.id.d_statistics_week:
                // A missing from extra gives null, which fails this equals check and takes the
                // else branch.
                if ("PersonalCenterFragmentNew".equals(recordsfrom)){
                    //个人中心埋点  新版 跑步统计周
                    e.f();
                }else {
                    //发现埋点 跑步  统计周
                    f.k();
                }
                type.setText("本周");
                weekChartView.setVisibility(View.VISIBLE);
                monthChartView.setVisibility(View.GONE);
                yearChartView.setVisibility(View.GONE);
                totleChartView.setVisibility(View.GONE);
                rl_type.setVisibility(View.VISIBLE);
                title_iv.setBackgroundResource(R.mipmap.d_segmented_01);
                week.setTextColor(getResources().getColor(R.color.d_white));
                month.setTextColor(getResources().getColor(R.color.d_text_gray));
                year.setTextColor(getResources().getColor(R.color.d_text_gray));
                total.setTextColor(getResources().getColor(R.color.d_text_gray));
                // Set before getNet so that the sum response for this tab passes the check in the
                // callback.
                selectedChartType = 1;
                sumUrl = ApiUrls.runWeekSumUrl;
                listUrl = ApiUrls.weeklistUrl;
                getNet(sumUrl, listUrl, 1);
                break;
            case R.id.d_statistics_month:
                if ("PersonalCenterFragmentNew".equals(recordsfrom)){
                    //个人中心埋点  新版  统计 月
                    e.g();
                }else {
                    //发现埋点 跑步   统计月
                    f.l();
                }
                // The month header comes from getMonth, which formats today's date with the
                // pattern yyyy年MM月.
                type.setText(getMonth());
                weekChartView.setVisibility(View.GONE);
                monthChartView.setVisibility(View.VISIBLE);
                yearChartView.setVisibility(View.GONE);
                totleChartView.setVisibility(View.GONE);
                rl_type.setVisibility(View.VISIBLE);
                title_iv.setBackgroundResource(R.mipmap.d_segmented_02);
                week.setTextColor(getResources().getColor(R.color.d_text_gray));
                month.setTextColor(getResources().getColor(R.color.d_white));
                year.setTextColor(getResources().getColor(R.color.d_text_gray));
                total.setTextColor(getResources().getColor(R.color.d_text_gray));
                selectedChartType = 2;
                sumUrl = ApiUrls.runMonthSumUrl;
                listUrl = ApiUrls.monthlistUrl;
                getNet(sumUrl, listUrl, 2);
                break;
            case R.id.d_statistics_year:
                if ("PersonalCenterFragmentNew".equals(recordsfrom)){
                    //个人中心埋点  新版 统计 年
                    e.h();
                }else {
                    //发现埋点 跑步    统计年
                    f.m();
                }
                type.setText(getYear());
                weekChartView.setVisibility(View.GONE);
                monthChartView.setVisibility(View.GONE);
                yearChartView.setVisibility(View.VISIBLE);
                totleChartView.setVisibility(View.GONE);
                rl_type.setVisibility(View.VISIBLE);
                title_iv.setBackgroundResource(R.mipmap.d_segmented_03);
                week.setTextColor(getResources().getColor(R.color.d_text_gray));
                month.setTextColor(getResources().getColor(R.color.d_text_gray));
                year.setTextColor(getResources().getColor(R.color.d_white));
                total.setTextColor(getResources().getColor(R.color.d_text_gray));
                selectedChartType = 3;
                sumUrl = ApiUrls.runYearSumUrl;
                listUrl = ApiUrls.yearListUrl;
                getNet(sumUrl, listUrl, 3);
                break;
            case R.id.d_statistics_total:
                if ("PersonalCenterFragmentNew".equals(recordsfrom)){
                    //个人中心埋点  新版 统计 总
                    e.i();
                }else {
                    //发现埋点 跑步        统计总
                    f.n();
                }
                // The total tab hides rl_type, which each of the other three tabs makes visible
                // again.
                rl_type.setVisibility(View.GONE);
                weekChartView.setVisibility(View.GONE);
                monthChartView.setVisibility(View.GONE);
                yearChartView.setVisibility(View.GONE);
                totleChartView.setVisibility(View.VISIBLE);
                title_iv.setBackgroundResource(R.mipmap.d_segmented_04);
                week.setTextColor(getResources().getColor(R.color.d_text_gray));
                month.setTextColor(getResources().getColor(R.color.d_text_gray));
                year.setTextColor(getResources().getColor(R.color.d_text_gray));
                total.setTextColor(getResources().getColor(R.color.d_white));
                selectedChartType = 4;
                sumUrl = ApiUrls.runTotalSumUrl;
                listUrl = ApiUrls.totalListUrl;
                getNet(sumUrl, listUrl, 4);
                break;
        }
    }

    private void getNet(String sumUrl, String listUrl, final int chartType) {
        // The id is turned into text by concatenation, so a null id is sent as the text null.
        Long id = IDongApplication.getInstance().getUserID();
        RunSendBean runSendBean = new RunSendBean();
        runSendBean.setQuery(id + "");
        Gson gson = new Gson();
        String content = gson.toJson(runSendBean);
        LogUtils.log(TAG, "content:" + content);

        // The sum and list requests go out back to back with the same JSON body and may complete
        // in either order.
        ApiClient.postJson(RunStatisticsActivity.this, sumUrl, content, null, new DialogCallback(RunStatisticsActivity.this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Views are touched only inside runOnUiThread below. Only a sum response for
                // the selected tab is stored in runSumBean and shown.
                String result = response.body().string();
                LogUtils.log(TAG, "sum--success" + result);
                final RunStatisticsSumBean sumBean = RunStatisticsSumBean.getData(result);
                // An unsuccessful sum response changes nothing, so the texts keep their previous
                // values.
                if (sumBean.getResponseEntity().isSuccess()) {
                    RunStatisticsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chartType != selectedChartType) {
                                return;
                            }
                            runSumBean = sumBean;
                            // Only the first entity of the sum response is read.
                            double distancesum = runSumBean.getEntityies().get(0).getRunMileageSum();
                            double runtime = runSumBean.getEntityies().get(0).getRunTimeCosSum();
                            distance.setText(distancesum + "");
                            duration_hour.setText(TimeFormatter.formatHourMinuteSecond((int) runtime) + "");
                            // Pace is runtime divided by distance, truncated to int: 1800 and 5
                            // give 360. Zero distance shows 0 instead of dividing.
                            speed.setText(TimeFormatter.formatMinuteSecond(distancesum > 0 ? (int) (runtime / distancesum) : 0));
                            double runcalo = runSumBean.getEntityies().get(0).getRunCalories();
                            calorie.setText(((int) runcalo) + "");
                            // Hourly speed is distance over runtime in hours: 5 over 1800 / 3600 =
                            // 0.5 gives 10.0. Zero runtime gives 0.
                            double speedhour = runtime > 0 ? distancesum / (runtime / 3600) : 0;
                            speed_hour.setText(meterToKilo((float) speedhour) + "");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed sum request is only logged; the texts keep their last values.
                LogUtils.log(TAG, "sum--fail:" + e.getMessage());
            }
        });
        ApiClient.postJson(RunStatisticsActivity.this, listUrl, content, null, new DialogCallback(RunStatisticsActivity.this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.log(TAG, "list--success" + result);
                final RunWeekBean weekBean = RunWeekBean.objectFromData(result);
                // An unsuccessful list response leaves every chart and the shared list fields as
                // they were.
                if (weekBean.getResponseEntity().isSuccess()) {
                    RunStatisticsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // dataList must be assigned before getMaxStep, because getMaxStep
                            // reads this field rather than a parameter.
                            runWeekBean = weekBean;
                            dataList = runWeekBean.getEntityies();
                            // There is no selectedChartType check here: each response redraws only
                            // the chart of its own type, so late responses for other tabs update
                            // charts that are hidden.
                            if (chartType == 1) {
                                weekChartView.setMaxStep((float) getMaxStep());
                                weekChartView.setDayStepList(dataList);
                            } else if (chartType == 2) {
                                //存在补0
                                if (dataList.size() < 31) {
                                    // Shorter months are padded with zero bars to match the 31
                                    // labels: 28 values get 3 zeros. A list of 31 or more values
                                    // is left as it is.
                                    int missing = 31 - dataList.size();
                                    for (int i = 0; i < missing; i++) {
                                        dataList.add(0.0);
                                    }
                                }
                                monthChartView.setMaxStep((float) getMaxStep());
                                monthChartView.setDayStepList(dataList);
                            } else if (chartType == 3) {
                                yearChartView.setMaxStep((float) getMaxStep());
                                yearChartView.setDayStepList(dataList);
                            } else if (chartType == 4) {
                                totleChartView.setMaxStep((float) getMaxStep());
                                totleChartView.setDayStepList(dataList);
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed list request is only logged; the chart keeps its previous bars.
                LogUtils.log(TAG, "list--fail:" + e.getMessage());
            }
        });
    }

    /**
     * Returns the largest value in dataList, starting from 0.0, so an empty list, or one whose
     * values are all zero or below, gives 0.0.
     */
    private double getMaxStep() {
        double max = 0.0;
        for (int i = 0; i < dataList.size(); i++) {
            if (max < dataList.get(i)) {
                max = dataList.get(i);
            }
        }
        return max;
    }

    private String getMonth() {
        // Uses the device's default locale and time zone, with the month zero-padded to two
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    private String getYear() {
        // Same default locale and time zone as getMonth, showing only the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    /**
     * 退回系统自带字体大小
     */
    @Override
    public Resources getResources()//还原字体大小
    {
        // Runs on every call, including each colour lookup in onClick, and applies a default
        // Configuration to these Resources, so the system font scale does not enlarge this
        // screen's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //保留一位小数
    private String meterToKilo(float meter) {
        // DecimalFormat返回的是String，Decimal格式化的类
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Keeps one decimal place: 10.0f becomes 10.0 and 3.46f becomes 3.5.
        String p = decimalFormat.format(meter);// 返回的是String类型的
        return p;
    }
}
