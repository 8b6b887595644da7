/*
 * Shows the current user's group ranking for step counting or running, chosen by the "type" intent
 * extra, with "timedim" picking the period. onCreate inflates the layout and looks up the views,
 * then initData reads the extras, starts one asynchronous POST and installs a RunRankAdapter over
 * empty lists. Each request method serializes a RequestRunGroupRank to JSON. On a successful
 * response it swaps in the matching list, rebuilds the adapter on the UI thread and toggles the
 * no-data panel. The adapter always receives both lists together with type.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sylarix.chinalife.adapter.RunRankAdapter;
import com.sylarix.chinalife.idongbean.MyrunStepListBean;
import com.sylarix.chinalife.idongbean.MyrunningListBean;
import com.sylarix.chinalife.idongbean.RequestRunGroupRank;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的排名页面
 *
 */
public class MyRunGroupRankActivity extends Activity{
    private static final String TAG = "MyRunGroupRankActivity";
    private RelativeLayout back ,rl_nodata;
    private ListView listview;
    /**
     * A value other than 0 or 1 starts no request, and the empty adapter stays on screen.
     */
    private int type;//type ==0运步  type = 1 运跑
    /**
     * Sent as queryflag after adding one, so 0 becomes "1".
     */
    private int timedim;

    private RunRankAdapter myGroupRankAdapter;
    private MyrunningListBean myRunningListBean ;

    private MyrunStepListBean myRunStepListBean;

    private List<MyrunningListBean.EntityiesEntity.AllMaylistEntity>runGroupList;
    private List<MyrunStepListBean.EntityiesEntity.AllMaylistEntity> stepGroupList;

    /**
     * Set once in initData to page 0 with 20 rows and sent as currentPage and pageSize. Nothing
     * here changes them afterwards.
     */
    private int page;
    private int pageSize;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mygroup_rank_layout);
        initView();
        initData();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.d_mygroup_back);
        rl_nodata = (RelativeLayout) findViewById(R.id.d_mygroup_rl_nodata);
        listview = (ListView) findViewById(R.id.d_mygroup_listview);
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        timedim = intent.getIntExtra("timedim",0);

        // Created before the request so the adapter built just below never receives a null list.
        runGroupList = new ArrayList<>();
        stepGroupList = new ArrayList<>();

        page = 0;
        pageSize = 20;

        // The request returns right away; the empty adapter set below is on screen until the
        // callback replaces it.
        if (type == 1){
            geMyRunningGroupRank();
        }else if (type == 0){
            geMyRunStepGroupRank();
        }

        myGroupRankAdapter = new RunRankAdapter(this,type,runGroupList,stepGroupList);
        listview.setAdapter(myGroupRankAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 获取运跑分组排名
     */

    private void geMyRunningGroupRank() {
        // Both lists start over as new empties, so the adapter built on success pairs the fresh
        // running list with an empty step list.
        runGroupList = new ArrayList<>();
        stepGroupList = new ArrayList<>();

        long userID = IDongApplication.getInstance().getUserID();
        RequestRunGroupRank requestRunGroupRank = new RequestRunGroupRank();
        RequestRunGroupRank.QueryEntity queryEntity = new RequestRunGroupRank.QueryEntity();
        queryEntity.setUserid(userID+"");
        // Java evaluates this left to right, doing the int addition before the string
        // concatenation; for example, timedim 2 yields "3", not "21".
        queryEntity.setQueryflag(timedim+1+"");
        RequestRunGroupRank.ImReqeustEntityEntity imReqeustEntityEntity = new RequestRunGroupRank.ImReqeustEntityEntity();
        imReqeustEntityEntity.setPhoneID("");
        requestRunGroupRank.setQuery(queryEntity);
        requestRunGroupRank.setImReqeustEntity(imReqeustEntityEntity);
        requestRunGroupRank.setPageSize(pageSize);
        requestRunGroupRank.setCurrentPage(page);

        String content = new Gson().toJson(requestRunGroupRank);
        LogUtils.log(TAG,"RunGroup  content====" +  content);
        String url = ApiUrls.myRunningListUrl;
        LogUtils.log(TAG, "RunGroup url====跑步");
        // This callback calls the DialogCallback super methods in onResponse and onFailure, which
        // the step request's callback does not.
        ApiClient.postJson(this, url, content, null, new DialogCallback(this,true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call,response);
                // The OkHttp body can be read only once, so the JSON string is kept and reused for
                // logging and parsing.
                String json = response.body().string();
                LogUtils.log(TAG, "RunGroup   success" + json);
                myRunningListBean = MyrunningListBean.objectFromData(json);

                // When isSuccess is false nothing is updated, and the list and the no-data panel
                // stay as they were.
                if (myRunningListBean.getResponseEntity().isSuccess()){
                    // View changes are posted with runOnUiThread because Android allows views to
                    // be touched only on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only the first entity's list is shown, so the response must carry at
                            // least one entity.
                            runGroupList = myRunningListBean.getEntityies().get(0).getAllMaylist();

                            // A new adapter is built so that the replaced list reference reaches
                            // it, because the old adapter still holds the earlier lists.
                            myGroupRankAdapter = new RunRankAdapter(MyRunGroupRankActivity.this,type,runGroupList,stepGroupList);
                            listview.setAdapter(myGroupRankAdapter);

                            myGroupRankAdapter.notifyDataSetChanged();

                            // An empty result shows the no-data panel, and any rows hide it.
                            if (runGroupList.size() <= 0){
                                rl_nodata.setVisibility(View.VISIBLE);
                            }else {
                                rl_nodata.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log(TAG, "RunGroup   fail:" + e.getMessage());
            }
        });
    }


    /**
     * 获取运步分组排名
     */

    private void geMyRunStepGroupRank() {

        runGroupList = new ArrayList<>();
        stepGroupList = new ArrayList<>();

        long userID = IDongApplication.getInstance().getUserID();
        RequestRunGroupRank requestRunGroupRank = new RequestRunGroupRank();
        RequestRunGroupRank.QueryEntity queryEntity = new RequestRunGroupRank.QueryEntity();
        queryEntity.setUserid(userID+"");
        queryEntity.setQueryflag(timedim+1+"");
        RequestRunGroupRank.ImReqeustEntityEntity imReqeustEntityEntity = new RequestRunGroupRank.ImReqeustEntityEntity();
        imReqeustEntityEntity.setPhoneID("");
        requestRunGroupRank.setQuery(queryEntity);
        requestRunGroupRank.setImReqeustEntity(imReqeustEntityEntity);
        requestRunGroupRank.setPageSize(pageSize);
        requestRunGroupRank.setCurrentPage(page);

        String content = new Gson().toJson(requestRunGroupRank);
        LogUtils.log(TAG,"RunGroup  content====" +  content);
        String url = ApiUrls.myRunStepListUrl;
        LogUtils.log(TAG, "RunGroup url====计步");
        // Mirrors the running request but posts to the step URL and fills stepGroupList instead.
        ApiClient.postJson(this, url, content, null, new DialogCallback(this,false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.log(TAG, "RunGroup   success" + json);
                myRunStepListBean  = MyrunStepListBean.objectFromData(json);

                if (myRunStepListBean.getResponseEntity().isSuccess()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The step list replaces the old one, while runGroupList stays as the
                            // empty list created at the start of this method.
                            stepGroupList = myRunStepListBean.getEntityies().get(0).getAllMaylist();

                            myGroupRankAdapter = new RunRankAdapter(MyRunGroupRankActivity.this,type,runGroupList,stepGroupList);
                            listview.setAdapter(myGroupRankAdapter);

                            myGroupRankAdapter.notifyDataSetChanged();

                            if (stepGroupList.size() <= 0){
                                rl_nodata.setVisibility(View.VISIBLE);
                            }else {
                                rl_nodata.setVisibility(View.GONE);
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log(TAG, "RunGroup   fail:" + e.getMessage());
            }
        });

    }


    /**
     * Every call resets the configuration to the defaults, font scale included, and applies it to
     * the shared Resources, so the system font-size setting does not enlarge this screen's text.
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
