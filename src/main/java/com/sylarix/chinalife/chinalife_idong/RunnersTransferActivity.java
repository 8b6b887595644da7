/*
 * Shows the members of one running team so that one of them can be picked to take over the team
 * leader role. On start it posts a request for the team's member list. The JSON reply is flattened
 * into one list of RunnersBean rows: section titles, summary rows and member rows. RunnersAdapter
 * shows that list. Tapping a row toggles its selection and updates the count on the confirm
 * button. In "transfer" mode, confirming with exactly one member selected opens a dialog, then
 * posts the transfer and returns to RunningTeamActivity. Every search edit reloads the list, and a
 * sequence number makes sure only the newest reply fills it.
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
 * The list, the selection count and the id chosen for transfer are shared between the click
 * listeners and the network callbacks. They are only touched on the main thread: the callbacks hop
 * to it with runOnUiThread before reading or writing them.
 */
public class RunnersTransferActivity extends BaseActivity {
    private EditText sousuo_edittext;
    private ListView listView;
    private IDongApplication app;
    private TextView titleText, titleBack, titleSave;
    /**
     * Intent extra that picks the mode; the confirm button does something only when it equals
     * "transfer".
     */
    private String flag;
    private String title;
    private RunnersAdapter adapter;
    /**
     * The same list object is given to the adapter. This class only changes it in place with clear
     * and add, never replaces it, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<RunnersBean> list = new ArrayList<>();
    /**
     * Number of selected rows, recounted after each tap and reset to zero on each reload; it feeds
     * the confirm button label.
     */
    private int count;
    private String teamid;
    /**
     * Tap handling runs only while this is true, and nothing in this class sets it to false.
     */
    private boolean bianji = true;
    /**
     * Id of the member found by the last confirm press. The dialog's confirm listener reads it
     * later, when the user accepts.
     */
    private String id = "";
    // Sequence number of the latest list request; older responses are ignored.
    private int listRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitle(R.layout.d_runners);
        Intent intent = getIntent();
        // Team id that is appended to the list, delete and transfer URLs. If the extra is missing,
        // string concatenation appends the text null.
        teamid = intent.getStringExtra("teamid");
        flag = intent.getStringExtra("flag");
        title = intent.getStringExtra("title");
        app = (IDongApplication) getApplication();
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        titleBack = (TextView) findViewById(R.id.titleBack);
        titleBack.setBackgroundResource(R.color.d_transparent);
        titleBack.setText("取消");
        titleSave = (TextView) findViewById(R.id.titleSave);
        titleSave.setVisibility(View.VISIBLE);
        titleSave.setTextColor(Color.parseColor("#00d058"));
        titleSave.setText("确定");


        // The adapter must be attached before the first load, because the load callback only calls
        // notifyDataSetChanged on it.
        listView = (ListView) findViewById(R.id.runner_list);
        adapter = new RunnersAdapter(this, list);
        listView.setAdapter(adapter);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other flag makes the confirm button a no-op.
                if ("transfer".equals(flag)) {
                        String name1 = "";
                        int count = 0;
                        // Scans every row rather than trusting the count field. With exactly one
                        // selected row, id and name1 end up holding that row's values.
                        for (int i=0;i<list.size();i++){
                            if (list.get(i).ischoose()){
                                id = list.get(i).getId();
                                name1 = list.get(i).getNickname();
                                count++;
                            }
                        }
                        // Example: selecting two members gives count 2, which skips this branch
                        // and shows the "only one person" toast. With zero selected, nothing
                        // happens.
                        if (count == 1) {
                            DialogUtil.showConfirmDialog(RunnersTransferActivity.this, "确认将跑团团长职位转让给" + name1 + "吗？转让后你将变成普通跑团成员", "确认转让", "暂不转让", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Uses the id field as it stands when the dialog's confirm
                                    // button is pressed.
                                    getTransferRunGroup(id);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (count > 0){
                            Toast.makeText(RunnersTransferActivity.this, "只能将跑团团长职位转让给一人", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bianji) {
                    // Only rows the adapter reports as view type 1 can change selection. A
                    // selected row is always cleared. An unselected row becomes selected only if
                    // it is editable, so header rows, which are built with canEdit false, can
                    // never be chosen.
                    if (adapter.getItemViewType(position) == 1){
                        RunnersBean bean = list.get(position);
                        if (bean.ischoose()) {
                            bean.setIschoose(false);
                        }else if (bean.isCanedit()){
                            bean.setIschoose(true);
                        }else {
                            bean.setIschoose(false);
                        }
                    }
                    // Recounts across the whole list after every tap, so the label stays right
                    // even when the tap changed nothing.
                    count=0;
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).ischoose()){
                            count++;
                        }
                    }
                    // Example: two selected rows give the label 确定（2）. With none selected, the
                    // plain label returns.
                    if (count==0){
                        titleSave.setText("确定");
                    }else {
                        titleSave.setText("确定（" + count + "）");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //搜索框编辑监听
        sousuo_edittext = (EditText) findViewById(R.id.sousuo_edittext);
        sousuo_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new request with the current text, and only the
                // response to the latest request is shown. An empty field reloads the unfiltered
                // list.
                getTransferRunGroupList(s.toString());
            }
        });
        // Initial load with an empty query; it runs after the adapter and listeners are set up.
        getTransferRunGroupList("");
    }


    /**
     * 跑团转让可转让跑团内成员
     */
    private void getTransferRunGroupList(String nickname){
        // Posts to the list URL for this team. The search text goes into the body under "query",
        // with paging fields set to 0.
        String url = ApiUrls.transferRunGroupListUrl+teamid;
        // Pre-increment, so the first request gets 1. Every call on the main thread bumps the
        // counter, which makes each earlier request stale.
        final int seq = ++listRequestSeq;
        String nicknames = "";
        // If building the JSON fails, the body stays as the empty string and is posted that way.
        try {
            JSONObject Nickname = new JSONObject();
            Nickname.put("query",nickname);
            Nickname.put("currentPage",0);
            nicknames = Nickname.toString();
            Nickname.put("pageSize",0);
        } catch (JSONException e) {
        }
        // The response callback runs off the main thread. It reads the body there and moves all
        // list and view work to the UI thread.
        ApiClient.getInstance().postJson(this, url, nicknames, null, new DialogCallback(this,true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Reads the body on the callback thread; an OkHttp body can be consumed only once,
                // so the string is kept for the runnable.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked on the UI thread, where the counter is also incremented, so
                            // the comparison can't race with a newer call. Example: typing "a"
                            // then "ab" sends seq 1 and seq 2; if reply 1 arrives last, it is
                            // dropped.
                            if (seq != listRequestSeq)
                                return;
                            // A parse error or any other exception in this block is caught at the
                            // bottom and printed, and the rest of the list update is skipped.
                            ApiResponse mResponse = ApiResponse.parse(json);
                            if (mResponse.isSuccess()){
                                JSONArray array = mResponse.getData();
                                // The selection goes with the old rows, so the count and button
                                // text are reset. An empty or missing data array leaves the list
                                // empty.
                                list.clear();
                                count = 0;
                                titleSave.setText("确定");
                                if (array == null || array.length() == 0) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // Only the first element of data is read. Its keys "header",
                                // "manager", "common" and "branch" each add rows, in that order.
                                JSONObject jsonObject = array.optJSONObject(0);

                                RunnersBean bean;


                                // Each header entry is a positional array: 0 nickname, 1 head
                                // image, 2 role, 3 child group name, 4 child group id, 5 id, 6
                                // user id. Header rows get canEdit false, so they show but can't
                                // be selected.
                                JSONArray manageJson1 =   jsonObject.optJSONArray("header");

                                // A missing key gives length 0, so that section adds no rows. An
                                // entry that is not an array makes the field reads throw, which
                                // the outer catch handles.
                                int lengeth1 = (manageJson1 == null ? 0 : manageJson1.length());
                                for (int i = 0; i < lengeth1; i++) {
                                    JSONArray json2 = manageJson1.optJSONArray(i);
                                    bean = new RunnersBean();
                                    bean.setType(1);
                                    bean.setCanedit(false);
                                    bean.setNickname(json2.optString(0));
                                    bean.setHeadimg(json2.optString(1));
                                    bean.setRole(json2.optString(2));
                                    bean.setChildrungroupname(json2.optString(3));
                                    // optLong gives 0 for a missing or non-numeric value, so the
                                    // id becomes "0" in that case.
                                    bean.setChildrungroupid(String.valueOf(json2.optLong(4)));
                                    bean.setId(String.valueOf(json2.optString(5)));
                                    bean.setUserid(String.valueOf(json2.optString(6)));
                                    list.add(bean);
                                }
                                // A title row with empty text always follows the header rows, even
                                // when there are none. Example: one header and two managers give
                                // the rows header, blank title, manager, manager.
                                bean = new RunnersBean();
                                bean.setType(0);
                                bean.setTitle("");
                                list.add(bean);

                                // Manager entries use the same positional layout as header entries
                                // but are editable, so they can be selected for transfer.
                                JSONArray manageJson =   jsonObject.optJSONArray("manager");

                                int lengeth = (manageJson == null ? 0 : manageJson.length());
                                for (int i = 0; i < lengeth; i++) {
                                    JSONArray json2 = manageJson.optJSONArray(i);
                                    bean = new RunnersBean();
                                    bean.setType(1);
                                    bean.setCanedit(true);
                                    bean.setNickname(json2.optString(0));
                                    bean.setHeadimg(json2.optString(1));
                                    bean.setRole(json2.optString(2));
                                    bean.setChildrungroupname(json2.optString(3));
                                    bean.setChildrungroupid(String.valueOf(json2.optLong(4)));
                                    bean.setId(String.valueOf(json2.optString(5)));
                                    bean.setUserid(String.valueOf(json2.optString(6)));
                                    list.add(bean);
                                }

                                // "common" is an array of objects. In each object, "Commoninfo"
                                // gives a summary row, and every other key becomes a section title
                                // followed by its member rows.
                                JSONArray teamjson = jsonObject.optJSONArray("common");

                                int len = (teamjson ==null ? 0 : teamjson.length());
                                for (int j=0;j<len ;j++){
                                    JSONObject js = teamjson.optJSONObject(j);
                                    // A missing or empty Commoninfo adds no summary row, but the
                                    // object's other keys are still read.
                                    JSONArray infojson1 = js.optJSONArray("Commoninfo");
                                    if (infojson1 == null || infojson1.length() == 0) {

                                    } else {
                                        bean = new RunnersBean();
                                        bean.setType(2);
                                        bean.setTitle(infojson1.optString(0));
                                        // String.valueOf of opt keeps the value's own text. A
                                        // missing amount becomes the text null here, while the
                                        // branch summary below uses optLong and shows 0.
                                        String str = String.valueOf(infojson1.opt(1));
                                        bean.setAmount(str);
                                        list.add(bean);
                                    }
                                    // Sections are added in the order js.keys() returns them. An
                                    // entry that isn't an array gives an empty section with just
                                    // its title row.
                                    Iterator iterator = js.keys();
                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        if (!"Commoninfo".equals(key)){
                                            bean = new RunnersBean();
                                            bean.setType(0);
                                            bean.setTitle(key);
                                            list.add(bean);
                                            JSONArray infojson2 = js.optJSONArray(key);
                                            int length1 = (infojson2 == null ? 0 : infojson2.length());
                                            for (int k=0;k<length1;k++){
                                                JSONArray ininfjson = infojson2.optJSONArray(k);
                                                bean = new RunnersBean();
                                                bean.setType(1);
                                                bean.setCanedit(true);
                                                bean.setNickname(ininfjson.optString(0));
                                                bean.setHeadimg(ininfjson.optString(1));
                                                bean.setRole(ininfjson.optString(2));
                                                bean.setChildrungroupname(ininfjson.optString(3));
                                                bean.setChildrungroupid(String.valueOf(ininfjson.optLong(4)));
                                                bean.setId(String.valueOf(ininfjson.optString(5)));
                                                bean.setUserid(String.valueOf(ininfjson.optString(6)));
                                                list.add(bean);
                                            }
                                        }
                                    }
                                }
                                // "branch" is one level deeper: an array of arrays of objects.
                                // Each object holds "Branchinfo", "BranchHeader" and further named
                                // sections.
                                JSONArray branchjson2 = jsonObject.optJSONArray("branch");
                                int leng2 = (branchjson2 == null ? 0 : branchjson2.length());
                                for (int b = 0;b < leng2; b++){
                                    JSONArray branch1 = branchjson2.optJSONArray(b);
                                    int len1 = (branch1 == null ? 0 : branch1.length());
                                    for (int j=0;j<len1 ;j++){
                                        JSONObject js = branch1.optJSONObject(j);
                                        // Branch summary row: the title comes from index 0 and the
                                        // amount from index 1 read as a long.
                                        JSONArray infojson1 = js.optJSONArray("Branchinfo");
                                        if (infojson1 == null || infojson1.length() ==0) {

                                        } else {
                                            bean = new RunnersBean();
                                            bean.setType(2);
                                            bean.setTitle(infojson1.optString(0));
                                            bean.setAmount(String.valueOf(infojson1.optLong(1)));
                                            list.add(bean);
                                        }

                                        // Unlike the top-level header, branch header members are
                                        // editable and have no title row above them.
                                        JSONArray cyinfjson2 = js.optJSONArray("BranchHeader");
                                        int length1 = (cyinfjson2 == null ? 0 : cyinfjson2.length());
                                        for (int k=0;k<length1;k++){
                                            JSONArray ininfjson = cyinfjson2.optJSONArray(k);
                                            bean = new RunnersBean();
                                            bean.setType(1);
                                            bean.setCanedit(true);
                                            bean.setNickname(ininfjson.optString(0));
                                            bean.setHeadimg(ininfjson.optString(1));
                                            bean.setRole(ininfjson.optString(2));
                                            bean.setChildrungroupname(ininfjson.optString(3));
                                            bean.setChildrungroupid(String.valueOf(ininfjson.optLong(4)));
                                            bean.setId(String.valueOf(ininfjson.optString(5)));
                                            bean.setUserid(String.valueOf(ininfjson.optString(6)));
                                            list.add(bean);
                                        }
                                        // Skips the two keys already handled above. Every other
                                        // key becomes a title row followed by its members, as in
                                        // the common block.
                                        Iterator iterator1 = js.keys();
                                        while (iterator1.hasNext()) {
                                            String key = (String) iterator1.next();

                                            if (!"BranchHeader".equals(key) && !"Branchinfo".equals(key)){
                                                bean = new RunnersBean();
                                                bean.setType(0);

                                                bean.setTitle(key);
                                                list.add(bean);
                                                JSONArray infojson2 = js.optJSONArray(key);
                                                int length = (infojson2 == null ? 0 : infojson2.length());
                                                for (int k=0;k<length;k++){
                                                    JSONArray ininfjson = infojson2.optJSONArray(k);
                                                    bean = new RunnersBean();
                                                    bean.setType(1);
                                                    bean.setCanedit(true);
                                                    bean.setNickname(ininfjson.optString(0));
                                                    bean.setHeadimg(ininfjson.optString(1));
                                                    bean.setRole(ininfjson.optString(2));
                                                    bean.setChildrungroupname(ininfjson.optString(3));
                                                    bean.setChildrungroupid(String.valueOf(ininfjson.optLong(4)));
                                                    bean.setId(String.valueOf(ininfjson.optString(5)));
                                                    bean.setUserid(String.valueOf(ininfjson.optString(6)));
                                                    list.add(bean);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Set only after a successful parse, just before the redraw.
                                adapter.editMode = true;
                                adapter.notifyDataSetChanged();
                            }else {
                                // On a failed reply the old rows are kept, and the server message
                                // is shown.
                                Toast.makeText(RunnersTransferActivity.this,mResponse.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        });
    }

    /**
     * 跑团管理删除成员
     */
    private void getDeleteMerber(JSONArray jsonList) {
        // Posts to the delete URL for this team. The chosen members go in as the "query" value.
        String url = ApiUrls.deleteMemberUrl + teamid;
        String memberList = "";
        try {
            JSONObject MemberList = new JSONObject();
            MemberList.put("query",jsonList);
            MemberList.put("currentPage", 0);
            MemberList.put("pageSize", 0);
            memberList = MemberList.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, url, memberList, null, new
                DialogCallback(this,true) {

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        final String json = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse mResponse = ApiResponse.parse(json);
                                    if (mResponse.isSuccess()) {
                                        Toast.makeText(RunnersTransferActivity.this, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        // After a delete succeeds, the list reloads unfiltered.
                                        // This bumps the request counter, so any search reply
                                        // still in flight is dropped.
                                        getTransferRunGroupList("");
                                    }else {
                                        Toast.makeText(RunnersTransferActivity.this,mResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }


                });
    }

    /**
     * 跑团转让
     */
    private void getTransferRunGroup(String id){
        // The target member's id is part of the URL path after the team id. The body carries only
        // the current user's id, wrapped in "query".
        String url = ApiUrls.transferRunGroupUrl+ teamid +"/"+id;
        String newid = "";
        try {
            JSONObject Newid = new JSONObject();
            JSONObject jo = new JSONObject();
            // The user id comes from the application object that was cast in onCreate.
            jo.put("id",app.getUserID());
            Newid.put("query",jo);
            Newid.put("currentPage", 0);
            Newid.put("pageSize", 0);
            newid = Newid.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, url, newid, null, new
                DialogCallback(this,true) {

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        final String json = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse mResponse = ApiResponse.parse(json);
                                    if (mResponse.isSuccess()) {
                                        Toast.makeText(RunnersTransferActivity.this, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        // FLAG_ACTIVITY_CLEAR_TOP: if RunningTeamActivity is
                                        // already in the task, the activities above it, this one
                                        // included, are finished.
                                        Intent intent1 = new Intent(RunnersTransferActivity.this, RunningTeamActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent1);
                                    }else {
                                        Toast.makeText(RunnersTransferActivity.this,mResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }


                });
    }

    /**
     * 添加管理员
     */
    private void getAddManager(JSONArray jsonList) {
        // Unlike the other requests, the add-manager URL has no team id appended. Only the body's
        // "query" list identifies the members.
        String url = ApiUrls.addManagerUrl;
        String memberList = "";
        try {
            JSONObject MemberList = new JSONObject();
            MemberList.put("query",jsonList);
            MemberList.put("currentPage", 0);
            MemberList.put("pageSize", 0);
            memberList = MemberList.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, url, memberList, null, new
                DialogCallback(this,true) {

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        final String json = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse mResponse = ApiResponse.parse(json);
                                    if (mResponse.isSuccess()) {
                                        Toast.makeText(RunnersTransferActivity.this, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        // On success this screen closes without reloading, and the
                                        // server message is shown as a toast.
                                        finish();
                                    }else {
                                        Toast.makeText(RunnersTransferActivity.this,mResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }

                });
    }
}
