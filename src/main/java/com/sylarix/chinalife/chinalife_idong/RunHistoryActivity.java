/*
 * Lists the logged-in user's run records grouped by month and links to a statistics screen.
 * initData installs an adapter over an empty list and posts the user id to the month-record
 * endpoint. The success callback reverses the months, swaps in a new adapter on the UI thread and
 * shows the no-data panel when there are no records in any month. When the "from" extra is
 * "RunningActivity", it also starts a one-second CountDownTimer whose onFinish opens
 * RunRecordActivity and closes this screen. onDestroy cancels that timer.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylarix.chinalife.adapter.RunHistoryMonthAdapter;
import com.sylarix.chinalife.idongbean.RunMonthRecordBean;
import com.sylarix.chinalife.idongbean.RunSendBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.calnenix.mobile.analytics.e;
import com.calnenix.mobile.analytics.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 运跑历史页面
 *
 */
public class RunHistoryActivity extends Activity {

    private static final String TAG = "RunHistoryActivity";
    private ListView listView;
    private TextView statistics;
    private RelativeLayout back,rl_nodata;
    private Context context;

    private RunMonthRecordBean runMonthRecordBean;
    private List<RunMonthRecordBean.EntityiesEntity.MonthRecordListEntity> monthList;
    private RunHistoryMonthAdapter runHistoryListAdapter;

    /**
     * Boxed, so the comparison with -1 below unboxes it and compares numerically. -1 stands for no
     * logged-in user.
     */
    private Long userId ;
    /**
     * Assigned after initData, but it is read only inside the statistics click listener, so it is
     * set before any click can happen.
     */
    private String recordsfrom;//用来识别其埋点
    private int runId;
    private long trackId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_run_history_layout);
        context = RunHistoryActivity.this;
        initView();
        initData();

        Intent getIntent = getIntent();
        recordsfrom = getIntent.getStringExtra("from");
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.d_run_history_listview);
        statistics = (TextView) findViewById(R.id.d_run_history_statistics);
        back = (RelativeLayout) findViewById(R.id.d_run_history_back);
        rl_nodata = (RelativeLayout) findViewById(R.id.d_run_history_rl_nodata);
    }

    private void initData() {


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty, so the no-data panel below is always made visible until a response
        // arrives.
        monthList = new ArrayList<>();
        runHistoryListAdapter = new RunHistoryMonthAdapter(this,monthList);
        listView.setAdapter(runHistoryListAdapter);

        if (monthList.size() <= 0){
            rl_nodata.setVisibility(View.VISIBLE);
        }else {
            rl_nodata.setVisibility(View.GONE);
        }

        statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunHistoryActivity.this, RunStatisticsActivity.class);
                // Calling equals on the constant means a null recordsfrom falls to the else
                // branch. Only a match forwards "from" to the statistics screen.
                if ("PersonalCenterFragmentNew".equals(recordsfrom)){
                    e.e();
                    intent.putExtra("from","PersonalCenterFragmentNew");
                }else {
                    f.j();
                }

                startActivity(intent);
            }
        });


        IDongApplication instance = IDongApplication.getInstance();
        userId = instance.getUserID();
        LogUtils.log(TAG, "userId:" + userId);
        LogUtils.log(TAG, "locateAddress=====" + instance.getLocateAddress() );


        // With no logged-in user, no request is sent and only the toast appears.
        if (userId != -1) {
            getRunHistory();
        } else {
            Toast.makeText(this, "您尚未登录", Toast.LENGTH_SHORT).show();
        }
    }

    private void getRunHistory() {

        RunSendBean runSendBean = new RunSendBean();
        // The query carries just the user id as a string.
        runSendBean.setQuery(""+userId);
        String content = new Gson().toJson(runSendBean);
        LogUtils.log(TAG, "content:" + content);

        ApiClient.postJson(this, ApiUrls.monthRecordUrl, content, null, new DialogCallback(this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.log(TAG, "success" + json);
                runMonthRecordBean = RunMonthRecordBean.getData(json);
                if (runMonthRecordBean.getResponseEntity().isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first entity's month list is used, so the response must
                            // carry at least one entity.
                            monthList = runMonthRecordBean.getEntityies().get(0).getMonthRecordList();
                            //对数据 进行反转
                            Collections.reverse(monthList);
                            runHistoryListAdapter = new RunHistoryMonthAdapter(RunHistoryActivity.this, monthList);
                            listView.setAdapter(runHistoryListAdapter);
                            runHistoryListAdapter.notifyDataSetChanged();

                            // Counts the records across all months. For example, three months
                            // holding 0, 0 and 0 records give 0, so the panel shows even though
                            // the month list is not empty.
                            int size = 0;

                            for (int i = 0;i <monthList.size();i++){
                                size += monthList.get(i).getRunrecordinfoDTOList().size();
                            }

                            LogUtils.log(TAG,"monthList.size()==" + monthList.size() + "size==" + size);
                            if (size<=  0){
                                rl_nodata.setVisibility(View.VISIBLE);
                            }else {
                                rl_nodata.setVisibility(View.GONE);
                            }

                            // The timer starts only after the list has been assigned, so onFinish
                            // sees the loaded, reversed data.
                            Intent getIntent = getIntent();
                            if ("RunningActivity".equals(getIntent.getStringExtra("from"))){
                                runId = getIntent.getIntExtra("runId", 0);
                                // The intent ids are stored as the fallback that onFinish uses
                                // when no record is available.
                                trackId = getIntent.getLongExtra("trackId", 0);
                                timer.start();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log(TAG, "fail:" + e.getMessage());
            }
        });

    }

    /**
     * 实例化CountDownTimer,重写onTick,onFinish;
     */
    private CountDownTimer timer = new CountDownTimer(1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Opens the first record of the first month and falls back to the intent ids when
            // there is no month or that month has no records. In both
            // branches trackId is sent as a String.
            if (!monthList.isEmpty() && monthList.get(0).getRunrecordinfoDTOList().size() > 0) {
                Intent intent = new Intent(context, RunRecordActivity.class);
                intent.putExtra("runId",monthList.get(0).getRunrecordinfoDTOList().get(0).getId());
                intent.putExtra("trackId", String.valueOf(monthList.get(0).getRunrecordinfoDTOList().get(0).getMovetrajectoryid()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, RunRecordActivity.class);
                intent.putExtra("runId", runId);
                intent.putExtra("trackId", String.valueOf(trackId));
                startActivity(intent);
            }
            // Finishing after the launch means that pressing back on the record screen does not
            // return to this history.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from starting an activity after this one has been
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Every call resets the configuration to the defaults, font scale included, so the system
     * font-size setting does not enlarge this screen's text.
     */
    @Override
    public Resources getResources() {
        //禁止改变字体大小
        Resources contextResources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        contextResources.updateConfiguration(configuration,contextResources.getDisplayMetrics());
        return contextResources;
    }

}
