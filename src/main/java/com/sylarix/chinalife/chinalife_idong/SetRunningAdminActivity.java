/*
 * Lists a team's administrators, lets the user select and delete some in an edit mode, and opens
 * another screen to add one. The team id arrives as the "teamid" extra and is appended to the list
 * URL. onResume reloads the list every time the screen returns, so admins added elsewhere appear.
 * The title button toggles edit mode; while it is on, row taps flip each row's chosen flag.
 * Pressing it again collects the chosen ids, asks for confirmation, and getDeleteManager posts
 * them, then reloads the list on success.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.adapter.RunnersAdminAdapter;
import com.sylarix.chinalife.idongbean.RunnersBean;
import com.sylarix.chinalife.widget.RunningAdministrator;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetRunningAdminActivity extends BaseActivity {

    private LinearLayout adminLayout;
    private TextView adminAdd;
    private TextView adminDelete;
    private TextView admintitle;
    private ListView listView;
    private ArrayList<RunningAdministrator> adminlist = new ArrayList<>();
    private ArrayList<RunnersBean> list = new ArrayList<>();
    private RunnersAdminAdapter adapter;
    private TextView titleBack;
    private TextView titleText;
    private TextView titleSave;
    /**
     * True while in edit mode. It decides the title button's text, adapter.editMode, and whether
     * row taps toggle selection.
     */
    private boolean bianji;
    /**
     * Recomputed on every edit-mode tap as the number of chosen rows.
     */
    private int count;
    private String teamid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewNoTitle(R.layout.d_setrunningadmin);
        // Passed on to the add screen and appended to the list URL in getManagerList.
        teamid = getIntent().getStringExtra("teamid");

        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("设置管理员");
        titleBack = (TextView) findViewById(R.id.titleBack);
        titleBack.setBackgroundResource(R.mipmap.d_tab_jiantou);
        titleSave = (TextView) findViewById(R.id.titleSave);
        titleSave.setVisibility(View.VISIBLE);
        titleSave.setTextColor(Color.parseColor("#00d058"));
        titleSave.setText("编辑");
        admintitle = (TextView) findViewById(R.id.admintitle);
        listView = (ListView) findViewById(R.id.admin_list);
        adapter = new RunnersAdminAdapter(SetRunningAdminActivity.this, list);
        listView.setAdapter(adapter);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local count shadows the field and counts only the rows chosen for deletion
                // in this press.
                int count = 0;
                // The button text, not bianji, marks a "done" press. The text reads "完成" only
                // while edit mode is on.
                if (titleSave.getText().toString().contains("完成")) {
                    JSONArray array = new JSONArray();
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).ischoose()) {
                                JSONObject object = new JSONObject();
                                // Ids were stored as long strings in getManagerList, and parseLong
                                // turns them back. If one fails to parse, the loop stops at the
                                // catch, and only the ids collected before it stay in the array
                                // and in count.
                                object.put("id", Long.parseLong(list.get(i).getId()));
                                array.put(object);
                                count = count + 1;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The dialog appears only when at least one row is chosen. Only its confirm
                    // button deletes; the other button does nothing, so the list is kept.
                    if (count > 0) {
                        DialogUtil.showConfirmDialog(SetRunningAdminActivity.this,
                                "确认要删除所选成员吗", "确认删除",
                                "暂不删除", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getDeleteManager(array);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    }
                }
                // This runs after the delete check on every press. Leaving edit mode clears every
                // chosen flag while the dialog may still be open. A confirmed deletion is
                // unaffected, because its id array was already built.
                if (bianji){//编辑状态
                    titleSave.setText("编辑");
                    adapter.editMode = false;
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < list.size(); i++){
                        list.get(i).setIschoose(false);
                    }
                    bianji = false;
                } else {
                    titleSave.setText("完成");
                    adapter.editMode = true;
                    adapter.notifyDataSetChanged();
                    bianji = true;
                }
            }
        });

        adminAdd = (TextView) findViewById(R.id.adminAdd);
        adminAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "addManager" flag and the title tell the shared add screen what it is
                // adding.
                Intent intent = new Intent(SetRunningAdminActivity.this, RunnersAddAdminActivity.class);
                intent.putExtra("teamid", teamid);
                intent.putExtra("title", "添加管理员");
                intent.putExtra("flag", "addManager");
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bianji) {
                    // Only rows the adapter reports as view type 1 toggle. getManagerList sets
                    // type 1 on every item it builds.
                    if (adapter.getItemViewType(position) == 1) {
                        RunnersBean bean = list.get(position);
                        if (bean.ischoose()) {//选中
                            bean.setIschoose(false);
                        } else {
                            bean.setIschoose(true);
                        }
                    }
                    // Chosen rows are recounted after each toggle. For example, choosing two of
                    // five admins gives 2.
                    count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ischoose()) {
                            count = count + 1;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than once in onCreate shows changes made on the add screen
        // after returning.
        getManagerList();
    }

    private void getManagerList(){
        // The team id is joined directly onto the list URL, with no separator added here.
        String url = ApiUrls.managerListUrl+teamid;
        String jsonData = "";
        try {
            JSONObject object = new JSONObject();
            // The list request sends an empty query, unlike the delete request, which puts the id
            // array there.
            object.put("query", "");
            object.put("currentPage", 0);
            object.put("pageSize", 0);
            jsonData = object.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(SetRunningAdminActivity.this, url, jsonData, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                SetRunningAdminActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray array = apiResponse.getData();
                                if(array != null && array.length() != 0) {
                                    int size = array.length();
                                    // The header shows the loaded count over a fixed 10; three
                                    // admins give "管理员（3/10）". Nothing here enforces the 10.
                                    admintitle.setText("管理员（"+size+"/10）");
                                    list.clear();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        RunnersBean item = new RunnersBean();
                                        // Type 1 matches the view-type check in the item click
                                        // handler, so these rows can be selected.
                                        item.setType(1);
                                        item.setCanedit(true);
                                        // Ids are stored as long strings, "0" when missing. The
                                        // done press parses them back with Long.parseLong.
                                        item.setId(String.valueOf(jsonObject.optLong("id")));
                                        item.setUserid(String.valueOf(jsonObject.optLong("userid")));
                                        item.setNickname(jsonObject.optString("nickname"));
                                        item.setHeadimg(jsonObject.optString("headimg"));
                                        item.setRole(jsonObject.optString("role"));
                                        list.add(item);
                                    }
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // An empty result resets the header to 0 and empties the list,
                                    // so rows from an earlier load do not remain.
                                    admintitle.setText("管理员（"+0+"/10）");
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(SetRunningAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void getDeleteManager(JSONArray array){
        String jsonData = "";
        try {
            JSONObject object = new JSONObject();
            // The query carries the array of {"id": n} objects, one for each row chosen before
            // confirmation.
            object.put("query", array);
            object.put("currentPage", 0);
            object.put("pageSize", 0);
            jsonData = object.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(SetRunningAdminActivity.this, ApiUrls.deleteManagerUrl, jsonData, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                SetRunningAdminActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                // After a successful delete, the server message is shown and the
                                // list is reloaded, so the removed admins disappear and the header
                                // count updates.
                                Toast.makeText(SetRunningAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                getManagerList();
                            }else{
                                Toast.makeText(SetRunningAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
