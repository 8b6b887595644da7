/*
 * Lists the running groups that sit under the team whose id arrives in the "teamid" intent extra,
 * and lets the user open or disband each one. onCreate builds the ListView and its adapter around
 * the shared list field, then calls getSubCluster. getSubCluster posts a JSON query and, on the UI
 * thread, refills that list and notifies the adapter. Tapping a row opens
 * RunningTeamDetailsActivity. The adapter's delete callback asks for confirmation, then calls
 * getDeleteRunGroup, which returns to RunningTeamActivity on success.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarix.chinalife.adapter.RunningTeamAdapter2;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 跑团组织管理
 */
public class RunningOrganizationActivity extends BaseActivity {

    /**
     * Made visible when a successful load produces zero rows.
     */
    private RelativeLayout d_rl_nothing;
    private ListView listView;
    private RunningTeamAdapter2 adapter;
    private String teamid;
    /**
     * Handed to the adapter at creation and refilled in place with clear and add, then the adapter
     * is notified. The click and delete callbacks index into it by row position.
     */
    private ArrayList<RunningTeamBean> list = new ArrayList<>();
    private IDongApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_runningorganization);
        setTitle(true, "跑团组织管理");
        app = (IDongApplication) getApplication();

        // Must hold a decimal long, because getSubCluster parses it with Long.parseLong, and only
        // JSONException is caught around that call.
        teamid = getIntent().getStringExtra("teamid");
        RunningTeamAdapter2.DeleteClickListener deleteClickListener = new RunningTeamAdapter2.DeleteClickListener() {

            @Override
            public void deleteClick(final int index) {
                // The row index is captured at click time, but the group id is read from list only
                // on confirm. So it names whichever row sits at that index at that moment.
                DialogUtil.showConfirmDialog(RunningOrganizationActivity.this, "确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDeleteRunGroup(list.get(index).getRungroupid());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };
        d_rl_nothing = (RelativeLayout) findViewById(R.id.d_rl_nothing);
        listView = (ListView) findViewById(R.id.organization_list);
        // setDividerHeight takes pixels, so the gap is 10 px whatever the screen density.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record)));
        listView.setDividerHeight(10);
        adapter = new RunningTeamAdapter2(RunningOrganizationActivity.this, list, deleteClickListener, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RunningOrganizationActivity.this, RunningTeamDetailsActivity.class);
                // The row's group id goes under the same "teamid" key that this activity reads, so
                // the details screen gets the sub-group's id.
                intent.putExtra("teamid", list.get(position).getRungroupid());
                startActivity(intent);
            }
        });

        getSubCluster();
    }

    //获取该跑团下属的所有跑团
    private void getSubCluster() {
        // The user id is appended directly to the base URL, and the team id travels in the body as
        // a number.
        String url = ApiUrls.subClusterUrl + app.getUserID();
        String requestJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("query", Long.parseLong(teamid));
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            requestJson = json.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance();
        ApiClient.postJson(RunningOrganizationActivity.this, url, requestJson, null, new DialogCallback(RunningOrganizationActivity.this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // DialogCallback's own handling runs before the body is read.
                super.onResponse(call, response);
                // The body is read on the OkHttp callback thread, because string() does I/O and
                // can be consumed only once. Only the parsed view updates are posted to the UI
                // thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse res = ApiResponse.parse(json);
                            if (res.isSuccess()) {
                                JSONArray array = res.getData();
                                if (array != null) {
                                    // An empty data array leaves list, adapter and empty view
                                    // exactly as they were.
                                    if (array.length() != 0) {
                                        // Only the first element of data is used, and it must
                                        // itself be an array. For example, data [[{a},{b}]] gives
                                        // two rows, while a non-array first element throws and is
                                        // caught below.
                                        JSONArray jsonArray = array.getJSONArray(0);
                                        int ilen = jsonArray == null ? 0 : jsonArray.length();
                                        // Clearing first makes a reload replace the rows instead
                                        // of appending to them.
                                        list.clear();
                                        for (int i = 0; i < ilen; i++) {
                                            JSONObject item = jsonArray.getJSONObject(i);
                                            RunningTeamBean gridEntity = new RunningTeamBean();
                                            gridEntity.setRungroupname(item.optString("RunGroupName"));
                                            // opt returns null for a missing key, and
                                            // String.valueOf then yields the text "null" rather
                                            // than an empty string.
                                            gridEntity.setPersioncount(String.valueOf(item.opt("Persioncount")));
                                            gridEntity.setRungroupsummary(item.optString("RunGroupSummary"));
                                            gridEntity.setRungroupcorver(item.optString("RunGroupCorver"));
                                            // optLong gives 0 when "id" is absent, so such a row
                                            // carries "0". An id of 12 is stored as "12".
                                            gridEntity.setRungroupid(String.valueOf(item.optLong("id")));
                                            gridEntity.setCertifysign(item.optString("CertifySign"));
                                            gridEntity.setIsjoin(item.optString("Isjoin"));
                                            gridEntity.setCertifytype(item.optString("certifytype"));
                                            list.add(gridEntity);
                                        }
                                        if (list.size() == 0) {
                                            d_rl_nothing.setVisibility(View.VISIBLE);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Toast.makeText(RunningOrganizationActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed, and no message is shown to the user.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    //解散跑团
    private void getDeleteRunGroup(String groupid) {
        // The group to disband is identified in the URL, while the body's query object carries the
        // current user id under "id".
        String url = ApiUrls.deleteRunGroupUrl + groupid;
        String requestJson = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject query = new JSONObject();
            query.put("id", app.getUserID());
            json.put("query", query);
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            requestJson = json.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance();
        ApiClient.postJson(RunningOrganizationActivity.this, url, requestJson, null, new DialogCallback(RunningOrganizationActivity.this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse res = ApiResponse.parse(json);
                            if (res.isSuccess()) {
                                // On success the server's message is shown before leaving this
                                // screen.
                                Toast.makeText(RunningOrganizationActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RunningOrganizationActivity.this, RunningTeamActivity.class);
                                // If RunningTeamActivity is already in the back stack, CLEAR_TOP
                                // finishes every activity above it, including this one, and brings
                                // it to the front.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Toast.makeText(RunningOrganizationActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
