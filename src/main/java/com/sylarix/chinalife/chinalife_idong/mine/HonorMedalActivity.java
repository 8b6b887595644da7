/*
 * Shows two grids of medals, one for walking steps and one for running, with the user's earned
 * state. initData first fills both lists with fixed placeholder medals all marked "N" and binds
 * them, so the grids are populated at once. getDataList then posts the user ID to the medal
 * endpoint. On a successful reply it replaces both lists with the first entity's step and run
 * medals. The response callback builds new adapters over whatever the two list fields hold and
 * sets them on the UI thread. The list fields are shared between initData and that callback.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarix.chinalife.adapter.WalkMedalAdapter;
import com.sylarix.chinalife.adapter.WalkMedalAdapter2;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.HonorMedalInfoBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.CustomGridView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 描述：荣誉勋章页面
 */
public class HonorMedalActivity extends Activity {
    private CustomGridView gv_i_walk;
    private CustomGridView gv_i_run;
    private WalkMedalAdapter2 stepGridViewAdapter;
    private WalkMedalAdapter runGridViewAdapter;
    private RelativeLayout back;
    /**
     * Step medals; this field is reassigned in both initData and the network callback.
     */
    private List<HonorMedalInfoBean.EntityiesEntity.StepMedalEntity> stepMedalList = new ArrayList<>();
    /**
     * Run medals, with the same reassignment pattern as the step list.
     */
    private List<HonorMedalInfoBean.EntityiesEntity.RunMedalEntity> runMedalList = new ArrayList<>();
    private IDongApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_honor_medal);
        application = IDongApplication.getInstance();
        initView();
    }

    @Override
    public Resources getResources() {
        // Every call applies a fresh default Configuration to the returned Resources. As a result,
        // values such as font scale fall back to their defaults whenever this activity reads
        // resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void initView() {
        back = findViewById(R.id.d_medal_back);
        gv_i_walk = findViewById(R.id.gv_i_walk);
        gv_i_run = findViewById(R.id.gv_i_run);
        // initData registers listeners on the views found above, so it must run after the lookups.
        initData();
    }

    private void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three step placeholders, all not yet obtained ("N"), shown until the server reply
        // arrives.
        stepMedalList = new ArrayList<>();
        HonorMedalInfoBean.EntityiesEntity.StepMedalEntity stepMedalEntity = new HonorMedalInfoBean.EntityiesEntity.StepMedalEntity();
        stepMedalEntity.setMedalname("i动新手");
        stepMedalEntity.setObtain("N");
        stepMedalList.add(stepMedalEntity);
        stepMedalEntity = new HonorMedalInfoBean.EntityiesEntity.StepMedalEntity();
        stepMedalEntity.setMedalname("i动先锋");
        stepMedalEntity.setObtain("N");
        stepMedalList.add(stepMedalEntity);
        stepMedalEntity = new HonorMedalInfoBean.EntityiesEntity.StepMedalEntity();
        stepMedalEntity.setMedalname("i动达人");
        stepMedalEntity.setObtain("N");
        stepMedalList.add(stepMedalEntity);
        // Five run placeholders, from 3 km up to the full marathon, all marked "N".
        runMedalList = new ArrayList<>();
        HonorMedalInfoBean.EntityiesEntity.RunMedalEntity runMedalEntity = new HonorMedalInfoBean.EntityiesEntity.RunMedalEntity();
        runMedalEntity.setMedalname("i跑3公里");
        runMedalEntity.setObtain("N");
        runMedalList.add(runMedalEntity);
        runMedalEntity = new HonorMedalInfoBean.EntityiesEntity.RunMedalEntity();
        runMedalEntity.setMedalname("i跑5公里");
        runMedalEntity.setObtain("N");
        runMedalList.add(runMedalEntity);
        runMedalEntity = new HonorMedalInfoBean.EntityiesEntity.RunMedalEntity();
        runMedalEntity.setMedalname("i跑10公里");
        runMedalEntity.setObtain("N");
        runMedalList.add(runMedalEntity);
        runMedalEntity = new HonorMedalInfoBean.EntityiesEntity.RunMedalEntity();
        runMedalEntity.setMedalname("i跑半马");
        runMedalEntity.setObtain("N");
        runMedalList.add(runMedalEntity);
        runMedalEntity = new HonorMedalInfoBean.EntityiesEntity.RunMedalEntity();
        runMedalEntity.setMedalname("i跑全马");
        runMedalEntity.setObtain("N");
        runMedalList.add(runMedalEntity);
        LogUtils.log("HonorMedalActivity", "stepMedalList==" + stepMedalList.toString() + "runMedalList==" + runMedalList.toString());
        // Step medals use WalkMedalAdapter2 and run medals use WalkMedalAdapter; the callback
        // keeps the same pairing.
        stepGridViewAdapter = new WalkMedalAdapter2(this, stepMedalList);
        LogUtils.log("HonorMedalActivity", "stepGridViewAdapter==" + stepGridViewAdapter.toString());
        gv_i_walk.setAdapter(stepGridViewAdapter);
        runGridViewAdapter = new WalkMedalAdapter(this, runMedalList);
        gv_i_run.setAdapter(runGridViewAdapter);
        // Called last so both grids already show the placeholders before the request goes out.
        getDataList();
    }
    
    private void getDataList() {
        // The user ID from the application object is sent as the request's identifier, with a
        // DialogCallback built with true.
        ApiClient.postById(this, ApiUrls.stepAndRunMedalUrl, application.getUserID(), null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body string is read once here and reused for both the log line and parsing.
                String json = response.body().string();
                LogUtils.log("HonorMedalActivity", "json==" + json.toString());
                final HonorMedalInfoBean bean = HonorMedalInfoBean.objectFromData(json);
                // Only a successful reply replaces the lists. Otherwise the placeholders, or
                // earlier lists, are rebound unchanged below.
                if (bean.getResponseEntity().isSuccess()) {
                    stepMedalList = new ArrayList<>();

                    // Copies every step medal from the first entity only; any later entities are
                    // ignored.
                    for (int i = 0; i < bean.getEntityies().get(0).getStepMedal().size(); i++) {
                        stepMedalList.add(bean.getEntityies().get(0).getStepMedal().get(i));
                    }

                    runMedalList = new ArrayList<>();

                    // Same copy for run medals, again taken only from the first entity.
                    for (int i = 0; i < bean.getEntityies().get(0).getRunMedal().size(); i++) {
                        runMedalList.add(bean.getEntityies().get(0).getRunMedal().get(i));

                    }
                }
                // Views are touched only inside runOnUiThread. New adapters are created rather
                // than reusing the old ones, because the list fields now point at new ArrayList
                // objects.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stepGridViewAdapter = new WalkMedalAdapter2(HonorMedalActivity.this, stepMedalList);
                        gv_i_walk.setAdapter(stepGridViewAdapter);
                        stepGridViewAdapter.notifyDataSetChanged();

                        runGridViewAdapter = new WalkMedalAdapter(HonorMedalActivity.this, runMedalList);
                        gv_i_run.setAdapter(runGridViewAdapter);
                        runGridViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
