/*
 * Lets the user pick people from a team listing and submit them to be added to a team. On start,
 * and again after each search edit, getAddChildList posts the query and rebuilds list from the
 * reply into title, summary and member rows that RunnersAdapter draws. Taps toggle a choose flag
 * on editable member rows and keep count and the save label in step. The save button gathers the
 * chosen ids and calls getAddChildMember with "Y"; a reply code of 300 leads to a confirm dialog
 * and a resend with "N". All four request methods build a JSON body with query, currentPage and
 * pageSize, pass a DialogCallback, and handle the reply on the UI thread.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.adapter.RunnersAdapter;
import com.sylarix.chinalife.idongbean.RunnersBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as list, count and listRequestSeq are read and changed on the UI thread: the request
 * callbacks read the response body first and then hand the rest of their work to runOnUiThread.
 */
public class RunnersAddActivity extends BaseActivity {

    private TextView titleText;
    private TextView titleBack;
    private TextView titleSave;
    private EditText sousuo_edittext;

    private String title;
    private IDongApplication app;
    /**
     * These ids come from the launching intent. teamid and parentteamid form the path of the list
     * request, and teamid also starts the path of the add-member and transfer requests.
     */
    private String teamid;
    private String parentteamid;
    private String teamname;
    private String flag;

    private ListView listView;
    private RunnersAdapter adapter;
    /**
     * The adapter is built with this instance, and the code only ever clears and refills it in
     * place, followed by notifyDataSetChanged.
     */
    private ArrayList<RunnersBean> list = new ArrayList<RunnersBean>();
    /**
     * Recounted from scratch on every tap and reset to 0 when a successful list reply arrives.
     */
    private int count;// 当前选中数量
    /**
     * Item taps change the selection only while this is true; it starts true.
     */
    private boolean bianji = true;
    // Sequence number of the latest list request; older responses are ignored.
    private int listRequestSeq;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitle(R.layout.d_runners);

        // Every extra is read as a string. A missing extra leaves its field null, and string
        // concatenation then puts "null" into the request URLs built from teamid and parentteamid.
        Intent intent = getIntent();
        teamid = intent.getStringExtra("teamid");
        flag = intent.getStringExtra("flag");
        title = intent.getStringExtra("title");
        teamname = intent.getStringExtra("groupname");
        parentteamid = intent.getStringExtra("parentteamid");

        // The cast throws ClassCastException unless the app's Application class is
        // IDongApplication; app supplies the user id in getTransferRunGroup.
        app = (IDongApplication) getApplication();

        titleText = findViewById(R.id.titleText);
        titleText.setText(title);

        titleBack = findViewById(R.id.titleBack);
        titleBack.setBackgroundResource(R.color.d_transparent);
        titleBack.setText("取消");

        // The save button starts with the plain label; the tap handler later appends the selection
        // count to it.
        titleSave = findViewById(R.id.titleSave);
        titleSave.setVisibility(View.VISIBLE);
        titleSave.setTextColor(Color.parseColor("#00d058"));
        titleSave.setText("确定");

        listView = findViewById(R.id.runner_list);
        adapter = new RunnersAdapter(RunnersAddActivity.this, list);
        listView.setAdapter(adapter);

        // 返回
        titleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving by this button sends no request, so any selection is dropped.
                finish();
            }
        });

        titleSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects each chosen row's id as {"id": <long>}; for example, chosen rows with
                // ids "15" and "42" give [{"id":15},{"id":42}].
                JSONArray array = new JSONArray();
                int count2 = 0;
                // Long.parseLong throws on a non-numeric id. The catch then ends the loop, so only
                // ids gathered before that row are counted and sent.
                try {
                    for (int i = 0; i < list.size(); ++i) {
                        if (list.get(i).ischoose()) {
                            JSONObject obj = new JSONObject();
                            obj.put("id", Long.parseLong(list.get(i).getId()));
                            array.put(obj);
                            ++count2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nothing is sent when no row is chosen.
                if (count2 > 0) {
                    getAddChildMember(array, "Y");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (bianji) {
                    // Only rows of view type 1 toggle; the list builder gives type 1 to member
                    // rows and types 0 and 2 to title and summary rows. A chosen row always
                    // unchooses, but only rows with canedit set can become chosen, so header
                    // members stay unselected. Taps on other rows still run the recount below.
                    if (adapter.getItemViewType(position) == 1) {
                        RunnersBean bean = list.get(position);
                        if (bean.ischoose())
                            bean.setIschoose(false);
                        else if (bean.isCanedit())
                            bean.setIschoose(true);
                        else
                            bean.setIschoose(false);
                    }
                    // The count is rebuilt over the whole list instead of being adjusted, so it
                    // also stays right after a reload; with three chosen rows the label becomes
                    // 确定（3）.
                    count = 0;
                    for (int i = 0; i < list.size(); ++i) {
                        if (list.get(i).ischoose())
                            ++count;
                    }
                    if (count == 0)
                        titleSave.setText("确定");
                    else
                        titleSave.setText("确定（" + count + "）");
                    // Redraw so the changed choose flags and the new label show.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        sousuo_edittext = findViewById(R.id.sousuo_edittext);
        sousuo_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request with the full current text. There is no delay or
                // cancel, and only the response to the latest request is shown.
                getAddChildList(s.toString());
            }
        });
        // The first load sends an empty query and takes sequence number 1.
        getAddChildList("");
    }

    /**
     * Requests the people for teamid under parentteamid, filtered by query, and rebuilds list from
     * the reply. The reply's first data element is read under header, manager, common and branch,
     * in that order. Each member entry is an array read by index: nickname, head image, role,
     * child group name, child group id, id and user id.
     */
    private void getAddChildList(String query) {
        String url = ApiUrls.addChildListUrl + parentteamid + "/" + teamid;
        final int seq = ++listRequestSeq;
        String json = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("query", query);
            jsonObj.put("currentPage", 0);
            jsonObj.put("pageSize", 0);
            json = jsonObj.toString();
        } catch (JSONException e) {
        }

        ApiClient.getInstance();
        ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the work moves to the UI thread, since string() does
                // blocking I/O and an OkHttp body can be read only once.
                super.onResponse(call, response);

                final String json = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Both the increment and this check run on the UI thread. For example,
                            // after the first load takes seq 1, typing "a" then "ab" sends seq 2
                            // and 3; if reply 2 arrives after reply 3, it is dropped.
                            if (seq != listRequestSeq)
                                return;
                            ApiResponse res = ApiResponse.parse(json);
                            if (res.isSuccess()) {
                                JSONArray dataarray = res.getData();
                                // Clearing here drops any current selection. The selection count
                                // and button text are reset with it. An empty result leaves the
                                // list empty.
                                list.clear();
                                count = 0;
                                titleSave.setText("确定");
                                if (dataarray == null || dataarray.length() == 0) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // Only element 0 of data is read. If it is not an object, data is
                                // null and the next line throws into the outer catch.
                                JSONObject data = dataarray.optJSONObject(0);
                                JSONArray header = data.optJSONArray("header");
                                int length = header == null ? 0 : header.length();
                                // Header members are added as type 1 with canedit false, so the
                                // tap handler never selects them. Index 4 goes through optLong, so
                                // a missing or non-numeric group id becomes "0"; the other fields
                                // use optString, which gives "" when the index is absent.
                                for (int i = 0; i < length; ++i) {
                                    JSONArray headerchield = header.optJSONArray(i);
                                    RunnersBean bean = new RunnersBean();
                                    bean.setType(1);
                                    bean.setCanedit(false);
                                    bean.setNickname(headerchield.optString(0));
                                    bean.setHeadimg(headerchield.optString(1));
                                    bean.setRole(headerchield.optString(2));
                                    bean.setChildrungroupname(headerchield.optString(3));
                                    bean.setChildrungroupid(String.valueOf(headerchield.optLong(4)));
                                    bean.setId(String.valueOf(headerchield.optString(5)));
                                    bean.setUserid(String.valueOf(headerchield.optString(6)));
                                    list.add(bean);
                                }
                                // 管理员
                                RunnersBean bean0 = new RunnersBean();
                                // This type 0 row with an empty title separates header members
                                // from managers. It is added even when manager is empty or
                                // missing.
                                bean0.setType(0);
                                bean0.setTitle("");
                                list.add(bean0);
                                JSONArray manager = data.optJSONArray("manager");
                                length = manager == null ? 0 : manager.length();
                                // Managers are editable member rows, so unlike header members they
                                // can be chosen.
                                for (int i = 0; i < length; ++i) {
                                    JSONArray chield = manager.optJSONArray(i);
                                    RunnersBean bean = new RunnersBean();
                                    bean.setType(1);
                                    bean.setCanedit(true);
                                    bean.setNickname(chield.optString(0));
                                    bean.setHeadimg(chield.optString(1));
                                    bean.setRole(chield.optString(2));
                                    bean.setChildrungroupname(chield.optString(3));
                                    bean.setChildrungroupid(String.valueOf(chield.optLong(4)));
                                    bean.setId(String.valueOf(chield.optString(5)));
                                    bean.setUserid(String.valueOf(chield.optString(6)));
                                    list.add(bean);
                                }
                                // 组
                                JSONArray common = data.optJSONArray("common");
                                length = common == null ? 0 : common.length();
                                // Each common entry is an object. A non-empty Commoninfo array
                                // gives one type 2 summary row, with the title from index 0 and
                                // the amount from index 1. Every other key becomes a type 0 title
                                // row named by the key, followed by that key's members as editable
                                // rows. For example, {"Commoninfo":["G",5],"A":[m1,m2]} gives
                                // summary G/5, title A, then m1 and m2.
                                for (int i = 0; i < length; ++i) {
                                    JSONObject obj = common.optJSONObject(i);
                                    JSONArray array = obj.optJSONArray("Commoninfo");
                                    if (array != null && array.length() != 0) {
                                        RunnersBean bean = new RunnersBean();
                                        bean.setType(2);
                                        bean.setTitle(array.optString(0));
                                        // opt(1) keeps the raw value, so String.valueOf gives its
                                        // own text (5 gives "5", 2.5 gives "2.5"), and "null" when
                                        // index 1 is missing; the branch summary below goes
                                        // through optLong instead.
                                        bean.setAmount(String.valueOf(array.opt(1)));
                                        list.add(bean);
                                    }
                                    // The summary row is always added before any title row. Title
                                    // rows follow the order keys() returns. A key whose value is
                                    // not an array still gets its title row but no members, since
                                    // optJSONArray gives null and the length falls to 0.
                                    Iterator<String> it = obj.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        if ("Commoninfo".equals(key))
                                            continue;
                                        RunnersBean bean1 = new RunnersBean();
                                        bean1.setType(0);
                                        bean1.setTitle(key);
                                        list.add(bean1);

                                        JSONArray commonsubarr = obj.optJSONArray(key);
                                        int commonsublength = commonsubarr == null ? 0 : commonsubarr
                                                .length();
                                        for (int j = 0; j < commonsublength; j++) {
                                            JSONArray commonsubobj = commonsubarr.optJSONArray(j);
                                            RunnersBean bean = new RunnersBean();
                                            bean.setType(1);
                                            bean.setCanedit(true);
                                            bean.setNickname(commonsubobj.optString(0));
                                            bean.setHeadimg(commonsubobj.optString(1));
                                            bean.setRole(commonsubobj.optString(2));
                                            bean.setChildrungroupname(commonsubobj.optString(3));
                                            bean.setChildrungroupid(String.valueOf(commonsubobj.optLong(4)));
                                            bean.setId(String.valueOf(commonsubobj.optString(5)));
                                            bean.setUserid(String.valueOf(commonsubobj.optString(6)));
                                            list.add(bean);
                                        }
                                    }
                                }
                                // 支部
                                JSONArray branch = data.optJSONArray("branch");
                                // branch is one level deeper than common: an array of arrays of
                                // objects. Each object gives an optional Branchinfo summary row,
                                // then its BranchHeader members with no title row before them,
                                // then a title row and members for each remaining key.
                                length = branch == null ? 0 : branch.length();
                                for (int i = 0; i < length; ++i) {
                                    
                                    JSONArray branchsubarray = branch.optJSONArray(i);
                                    
                                    int sublength = branchsubarray == null ? 0 : branchsubarray.length();
                                    for (int k = 0; k < sublength; k++) {
                                        JSONObject subobj = branchsubarray.optJSONObject(k);
                                        JSONArray array = subobj.optJSONArray("Branchinfo");
                                        if (array != null && array.length() != 0) {
                                            RunnersBean bean = new RunnersBean();
                                            bean.setType(2);
                                            bean.setTitle(array.optString(0));
                                            // Here the amount goes through optLong, so a missing
                                            // or non-numeric value shows as "0" and a fraction is
                                            // cut off, for example 7.9 gives "7".
                                            bean.setAmount(String.valueOf(array.optLong(1)));
                                            list.add(bean);
                                        }
                                        
                                        // BranchHeader members are editable, unlike the top-level
                                        // header members, so they can be chosen.
                                        JSONArray subArr = subobj.optJSONArray("BranchHeader");
                                        int sublengrh = subArr == null ? 0 : subArr.length();
                                        for (int j = 0; j < sublengrh; j++) {
                                            JSONArray subObj = subArr.optJSONArray(j);
                                            RunnersBean bean = new RunnersBean();
                                            bean.setType(1);
                                            bean.setCanedit(true);
                                            bean.setNickname(subObj.optString(0));
                                            bean.setHeadimg(subObj.optString(1));
                                            bean.setRole(subObj.optString(2));
                                            bean.setChildrungroupname(subObj.optString(3));
                                            bean.setChildrungroupid(String.valueOf(subObj.optLong(4)));
                                            bean.setId(String.valueOf(subObj.optString(5)));
                                            bean.setUserid(String.valueOf(subObj.optString(6)));
                                            list.add(bean);
                                        }
                                        Iterator<String> it = subobj.keys();
                                        while (it.hasNext()) {
                                            String key = it.next();
                                            // Both fixed keys are skipped so that their contents
                                            // do not appear a second time under a title row.
                                            if ("BranchHeader".equals(key) ||"Branchinfo".equals(key))
                                                continue;
                                            
                                            RunnersBean bean1 = new RunnersBean();
                                            bean1.setType(0);
                                            bean1.setTitle(key);
                                            list.add(bean1);

                                            JSONArray commonsubarr = subobj.optJSONArray(key);
                                            int commonsublength = commonsubarr == null ? 0 : commonsubarr
                                                    .length();
                                            for (int j = 0; j < commonsublength; j++) {
                                                JSONArray commonsubobj = commonsubarr.optJSONArray(j);
                                                RunnersBean bean = new RunnersBean();
                                                bean.setType(1);
                                                bean.setCanedit(true);
                                                bean.setNickname(commonsubobj.optString(0));
                                                bean.setHeadimg(commonsubobj.optString(1));
                                                bean.setRole(commonsubobj.optString(2));
                                                bean.setChildrungroupname(commonsubobj.optString(3));
                                                bean.setChildrungroupid(String.valueOf(commonsubobj.optLong(4)));
                                                bean.setId(String.valueOf(commonsubobj.optString(5)));
                                                bean.setUserid(String.valueOf(commonsubobj.optString(6)));
                                                list.add(bean);
                                            }
                                        }
                                    }
                                }

                                // Set only after a non-empty reply has been parsed; an empty reply
                                // returns earlier and leaves editMode as it was.
                                adapter.editMode = true;
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a failed reply, list keeps its previous rows and selection.
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse exception is only logged; rows added before it stay in list,
                            // but the adapter is not notified.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Submits the chosen ids for teamid. check is appended to the URL: "Y" for the first attempt
     * from the save button, and "N" for the resend after the user confirms. The id array is itself
     * the query value, not wrapped in an object.
     */
    private void getAddChildMember(JSONArray array, final String check) {
        String url = ApiUrls.addChildMemberUrl + teamid + "/" + check;
        String json = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("query", array);
            jsonObj.put("currentPage", 0);
            jsonObj.put("pageSize", 0);
            json = jsonObj.toString();
        } catch (JSONException e) {
        }

        ApiClient.getInstance();
        ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) {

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

                                if (res.getCode() == 300) {// 需确认后以 "N" 再次提交
                                    // A code-300 success keeps the screen open and shows the reply
                                    // message as the dialog's text. Any other success toasts and
                                    // closes the screen.
                                    String message = res.getMessage();

                                    DialogUtil.showConfirmDialog(RunnersAddActivity.this,message, "确认添加", "暂不添加",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                   // The ids are gathered again from list at the moment
                                                   // of the tap, in the same {"id": long} form. Unlike
                                                   // the save button, this path sends the request even
                                                   // when the array is empty.
                                                   JSONArray array = new JSONArray();
                                                    try {
                                                        for (int i = 0; i < list.size(); ++i) {
                                                            if (list.get(i).ischoose()) {
                                                                JSONObject obj = new JSONObject();
                                                                obj.put("id", Long.parseLong(list.get(i).getId()));
                                                                array.put(obj);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    getAddChildMember(array, "N");
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Declining sends nothing and leaves the screen and
                                                    // selection as they were.
                                                    return;
                                                }
                                            });


                                } else {//已成功添加
                                    Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                    // The screen closes after the add succeeds, with no result set
                                    // for the caller.
                                    finish();
                                }
                            } else {
                                // A failed reply keeps the screen and selection, so the user can
                                // press save again.
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a transfer for teamid to the group given by id, with the query {"id": <current user id
     * from app>}. Success toasts the reply message and closes the screen; failure only toasts it.
     */
    private void getTransferRunGroup(String id) {
        String url = ApiUrls.transferRunGroupUrl + teamid + "/" + id;
        String json = "";
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject obj2 = new JSONObject();
            obj2.put("id", app.getUserID());
            jsonObj.put("query", obj2);
            jsonObj.put("currentPage", 0);
            jsonObj.put("pageSize", 0);
            json = jsonObj.toString();
        } catch (JSONException e) {
        }

        ApiClient.getInstance();
        ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) {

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
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts array as the query to addManagerUrl. Unlike the other requests, no team id or check is
     * appended to this URL. Success toasts the reply message and closes the screen; failure only
     * toasts it.
     */
    private void getAddManager(JSONArray array) {
        String url = ApiUrls.addManagerUrl;
        String json = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("query", array);
            jsonObj.put("currentPage", 0);
            jsonObj.put("pageSize", 0);
            json = jsonObj.toString();
        } catch (JSONException e) {
        }

        ApiClient.getInstance();
        ApiClient.postJson(this, url, json, null, new DialogCallback(this, true) {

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
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(RunnersAddActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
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
