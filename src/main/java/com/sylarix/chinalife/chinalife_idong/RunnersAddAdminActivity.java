/*
 * Lists a team's members in sections fetched from the server and posts the ones the user ticks as
 * new managers. onCreate wires the title bar, list, taps and search box, then loads all rows
 * through getAddManagerList with an empty query; a search action reloads with the typed text.
 * getAddManagerList clears and refills the list shared with the adapter, using type 0 for titles,
 * type 2 for title-and-amount rows and type 1 for members. Taps toggle ischoose and update count
 * for the confirm label, and confirm sends the chosen ids through getAddManager when flag is
 * "addManager".
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunnersAddAdminActivity extends BaseActivity {
    private TextView titleText;
    private TextView titleSave;
    private TextView titleBack;

    private EditText sousuo_edittext;
    private ListView  listView;
    private LinearLayout d_ll_nicheng;


    /**
     * Cast from getApplication in onCreate, so the app's Application class must be
     * IDongApplication or the cast throws ClassCastException there.
     */
    private IDongApplication app;
    /**
     * Backing rows for the list view; it is handed to the adapter once in onCreate and afterwards
     * only cleared and refilled in place, never reassigned, so the adapter and this activity keep
     * working on the same object.
     */
    private ArrayList<RunnersBean> list = new ArrayList<>();
    private RunnersAdapter adapter;
    /**
     * Gate for item taps; it starts true, and taps toggle selection only while it is true.
     */
    private boolean bianji = true;
    /**
     * Number of rows with ischoose set, rebuilt by a full scan after each tap and reset to 0
     * whenever a reload succeeds; it drives the confirm label.
     */
    private int count;
    /**
     * Both come from the launching intent: teamid is appended to the list URL, and flag decides
     * whether confirm does anything, so a missing or different flag leaves the confirm button
     * without effect.
     */
    private String teamid,flag;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewNoTitle(R.layout.d_runners);

        // An extra that was not supplied reads as null; a null teamid is concatenated as the text
        // "null" into the list URL.
        Intent intent = getIntent();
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

        listView = (ListView) findViewById(R.id.runner_list);
        // The adapter starts over the still-empty list; rows appear only after getAddManagerList
        // fills it and calls notifyDataSetChanged.
        adapter = new RunnersAdapter(this,list);
        listView.setAdapter(adapter);

        // Cancel closes the screen without sending anything, whatever rows are chosen.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RunnersAddAdminActivity.this.finish();
            }
        });

        titleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("addManager".equals(flag)){
                    // Builds a JSON array of {"id": n} objects, one per chosen row in list order,
                    // while i counts them; for example chosen ids "12" and "40" give
                    // [{"id":12},{"id":40}] and i = 2.
                    JSONArray jsonArray1 = new JSONArray();
                    int i = 0;
                    try {
                        for (int index = 0; index < list.size(); index++) {
                            RunnersBean runnersBean = list.get(index);
                            if (runnersBean.ischoose()) {
                                JSONObject jsonObject = new JSONObject();

                                    // The id is parsed as a long so the request carries numbers;
                                    // an id that does not parse, such as the empty string
                                    // optString returns for a missing field, throws and ends the
                                    // loop in the catch below, with objects already put kept in
                                    // the array and counted in i.
                                    jsonObject.put("id", Long.parseLong(list.get(index).getId()));

                                jsonArray1.put(jsonObject);
                                i++;
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // With nothing chosen no request is sent and no message is shown.
                    if(i>0){
                        getAddManager(jsonArray1);
                    }

                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(bianji) {
                    // Only rows the adapter reports as view type 1 flip their choice; taps on
                    // other rows still fall through to the recount and refresh below, which then
                    // change nothing.
                    int type = adapter.getItemViewType(position);
                    if(type == 1) {
                        RunnersBean runnersBean = list.get(position);
                        if(runnersBean.ischoose()){
                            runnersBean.setIschoose(false);
                        }else{
                            runnersBean.setIschoose(true);
                        }

                    }
                    // Recounting from scratch keeps count equal to the number of chosen rows even
                    // after a reload replaced the list, instead of relying on increments and
                    // decrements.
                    count = 0;
                    for (int index = 0; index < list.size(); index++) {
                        RunnersBean runnersBean = list.get(index);
                        if(runnersBean.ischoose()){
                            count++;
                        }
                    }

                    // The label shows the count in full-width parentheses, for example three
                    // chosen rows give 确定（3）, and reverts to the plain text at zero.
                    if(count==0){
                        titleSave.setText("确定");
                    }else{
                        titleSave.setText("确定（"+count+"）");
                    }

                    // Redraws the rows so the tapped row's new choice state shows.
                    adapter.notifyDataSetChanged();
                }



            }
        });

        sousuo_edittext = (EditText) findViewById(R.id.sousuo_edittext);
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        sousuo_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides d_ll_nicheng while the box holds any text and shows it again once the text
                // is cleared; clearing the box does not reload the list.
                if (sousuo_edittext.getText().toString().length() >0) {
                    d_ll_nicheng.setVisibility(View.GONE);
                } else {
                    d_ll_nicheng.setVisibility(View.VISIBLE);
                }
            }
        });

        // Assigned after the watcher above is registered; the watcher reads this field only when
        // the text changes, which happens after onCreate has set it.
        d_ll_nicheng = (LinearLayout) findViewById(R.id.d_ll_nicheng);

        sousuo_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // TextUtils.isEmpty does not trim, so text made only of spaces passes this
                    // check and is sent as the query.
                    if(!TextUtils.isEmpty(sousuo_edittext.getText().toString())){
                        d_ll_nicheng.setVisibility(View.GONE);
                        getAddManagerList(sousuo_edittext.getText().toString());
                    }else{
                        Toast.makeText(RunnersAddAdminActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                return false;

            }
        });
        // The first load uses an empty query, which skips the empty-text check that the search
        // action applies.
        getAddManagerList("");
    }

    /**
     * Posts {"query": s, "currentPage": 0, "pageSize": 0} to the list URL for this team and, on
     * success, rebuilds list from the reply; for example s = "li" gives
     * {"query":"li","currentPage":0,"pageSize":0}.
     */
    private void getAddManagerList(String s) {
        String url = ApiUrls.addManagerListUrl + teamid;
        JSONObject json = new JSONObject();
        String param = "";
        // A JSONException here is swallowed and param stays the empty string, which is then posted
        // as the body.
        try {
            JSONObject uuid = new JSONObject();
            uuid.put("query", s);
            uuid.put("currentPage", 0);
            uuid.put("pageSize", 0);
            json = uuid;
            param = json.toString();
        } catch (JSONException e) {
        }
        ApiClient instance = ApiClient.getInstance();
        instance.postJson(this, url, param, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read on the callback's thread before switching, so only parsing and
                // list changes run on the UI thread, where the adapter reads list.
                final String json = response.body().string();
                RunnersAddAdminActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            // A failed reply leaves list, the choices and count as they were.
                            if (apiResponse.isSuccess()) {
                                JSONArray arr = apiResponse.getData();
                                // The selection goes with the old rows, so the count and button
                                // text are reset. An empty or missing data array leaves the list
                                // empty.
                                list.clear();
                                count = 0;
                                titleSave.setText("确定");
                                if (arr == null || arr.length() == 0) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // Only the first element of the data array is read; any later
                                // elements are ignored.
                                JSONObject obj = arr.optJSONObject(0);


                                // Each element of header is a positional array: 0 nickname, 1 head
                                // image, 2 role, 3 subgroup name, 4 subgroup id, 5 id, 6 user id;
                                // the manager, common and branch member arrays below use the same
                                // layout.
                                JSONArray array2 = obj.optJSONArray("header");
                                int size = array2 == null ? 0 : array2.length();
                                for (int indexHeader = 0; indexHeader < size; indexHeader++) {
                                    JSONArray array = array2.optJSONArray(indexHeader);
                                    RunnersBean info = new RunnersBean();
                                    info.setType(1);
                                    info.setCanedit(true);
                                    info.setNickname(array.optString(0));
                                    info.setHeadimg(array.optString(1));
                                    info.setRole(array.optString(2));
                                    info.setChildrungroupname(array.optString(3));
                                    // optLong gives 0 for a missing or non-numeric value, so such
                                    // a subgroup id is stored as "0".
                                    info.setChildrungroupid(String.valueOf(array.optLong(4)));
                                    info.setId(String.valueOf(array.optString(5)));
                                    info.setUserid(String.valueOf(array.optString(6)));
                                    list.add(info);
                                }

                                // An untitled type 0 row always follows the header members, even
                                // when there are none, so it separates them from the manager rows
                                // that follow.
                                RunnersBean info = new RunnersBean();
                                info.setType(0);
                                info.setTitle("");
                                list.add(info);

                                // Manager members get no title row of their own; they come
                                // straight after that separator.
                                JSONArray array3 = obj.optJSONArray("manager");
                                int size3 = array3 == null ? 0 : array3.length();
                                for (int index3 = 0; index3 < size3; index3++) {
                                    JSONArray array4 = array3.optJSONArray(index3);
                                    RunnersBean info4 = new RunnersBean();
                                    info4.setType(1);
                                    info4.setCanedit(true);

                                    info4.setNickname(array4.optString(0));
                                    info4.setHeadimg(array4.optString(1));
                                    info4.setRole(array4.optString(2));
                                    info4.setChildrungroupname(array4.optString(3));
                                    info4.setChildrungroupid(String.valueOf(array4.optLong(4)));
                                    info4.setId(String.valueOf(array4.optString(5)));
                                    info4.setUserid(String.valueOf(array4.optString(6)));
                                    list.add(info4);
                                }

                                // Each element of common is an object: an optional Commoninfo
                                // array [title, amount] becomes a type 2 summary row, and every
                                // other key becomes a type 0 title row followed by that key's
                                // members.
                                JSONArray array7 = obj.optJSONArray("common");
                                int size7 = array7 == null ? 0 : array7.length();
                                for (int index7 = 0; index7 < size7; index7++) {
                                    JSONObject jsonobject = array7.optJSONObject(index7);
                                    JSONArray jsonarray = jsonobject.optJSONArray("Commoninfo");
                                    if(jsonarray!=null && jsonarray.length()!=0) {
                                        RunnersBean info4 = new RunnersBean();
                                        info4.setType(2);
                                        info4.setTitle(jsonarray.optString(0));
                                        // opt keeps the raw value, so an amount 3 becomes "3" and
                                        // a missing one becomes the text "null".
                                        info4.setAmount(String.valueOf(jsonarray.opt(1)));
                                        list.add(info4);
                                    }
                                    // Sections appear in the order keys() yields them; a key whose
                                    // value is not an array still adds its title row, with no
                                    // members under it.
                                    Iterator it = jsonobject.keys();

                                    while (it.hasNext()) {
                                        String key = (String) it.next();
                                        //如果是Commoninfo，上面处理过了，这里不再执行
                                        if(!"Commoninfo".equals(key)){
                                            RunnersBean infoC = new RunnersBean();
                                            infoC.setType(0);
                                            infoC.setTitle(key);
                                            list.add(infoC);
                                            JSONArray array8 = jsonobject.optJSONArray(key);
                                            int size8 = array8 == null ? 0 : array8.length();
                                            for (int index8 = 0; index8 < size8; index8++) {
                                                RunnersBean info8 = new RunnersBean();
                                                JSONArray array81 = array8.optJSONArray(index8);
                                                info8.setType(1);
                                                info8.setCanedit(true);
                                                info8.setNickname(array81.optString(0));
                                                info8.setHeadimg(array81.optString(1));
                                                info8.setRole(array81.optString(2));
                                                info8.setChildrungroupname(array81.optString(3));
                                                info8.setChildrungroupid(String.valueOf(array81.optLong(4)));
                                                info8.setId(String.valueOf(array81.optString(5)));
                                                info8.setUserid(String.valueOf(array81.optString(6)));
                                                list.add(info8);
                                            }
                                        }

                                    }
                                }
                                // branch is an array of arrays of objects; in each object
                                // Branchinfo gives a summary row, BranchHeader gives member rows,
                                // and every other key becomes a titled section like those under
                                // common.
                                JSONArray arr1 = obj.optJSONArray("branch");
                                int size1 = arr1 == null ? 0:arr1.length();
                                //每个分部依次取其中每个json配置对象
                                for(int i = 0; i < size1; i++){
                                    JSONArray arr11 = arr1.optJSONArray(i);
                                    int size11 = arr11 == null ? 0 : arr11.length();
                                    for(int j = 0; j < size11; j++) {
                                        JSONObject objarr11 = arr11.optJSONObject(j);
                                        JSONArray array1Info = objarr11.optJSONArray("Branchinfo");
                                        if (array1Info != null && array1Info.length() != 0) {
                                            RunnersBean info1 = new RunnersBean();
                                            info1.setType(2);
                                            info1.setTitle(array1Info.optString(0));
                                            // Unlike the common summary, the branch amount goes
                                            // through optLong, so a missing or non-numeric amount
                                            // shows as "0" rather than "null".
                                            info1.setAmount(String.valueOf(array1Info.optLong(1)));
                                            list.add(info1);
                                        }

                                        JSONArray arrHeader = objarr11.optJSONArray("BranchHeader");

                                        int sizeBranchHeader = arrHeader == null ? 0 : arrHeader.length();
                                        // Branch header members are added before the other keys of
                                        // the same object, whatever order those keys come in.
                                        for(int inerHeader = 0; inerHeader < sizeBranchHeader; inerHeader++){
                                            JSONArray array5 = arrHeader.optJSONArray(inerHeader);
                                            RunnersBean info5 = new RunnersBean();
                                            info5.setType(1);
                                            info5.setCanedit(true);
                                            info5.setNickname(array5.optString(0));
                                            info5.setHeadimg(array5.optString(1));
                                            info5.setRole(array5.optString(2));
                                            info5.setChildrungroupname(array5.optString(3));
                                            info5.setChildrungroupid(String.valueOf(array5.optLong(4)));
                                            info5.setId(String.valueOf(array5.optString(5)));
                                            info5.setUserid(String.valueOf(array5.optString(6)));
                                            list.add(info5);
                                        }

                                        Iterator it = objarr11.keys();
                                        while (it.hasNext()) {
                                            String key = (String) it.next();
                                            //BranchHeader和Branchinfo上面已解析，其余key动态加入
                                            if (!"BranchHeader".equals(key) && !"Branchinfo".equals(key)) {
                                                RunnersBean infoC = new RunnersBean();
                                                infoC.setType(0);
                                                infoC.setTitle(key);
                                                list.add(infoC);
                                                JSONArray array7H = objarr11.optJSONArray(key);
                                                int size7H = array7H == null ? 0 : array7H.length();
                                                for (int index7H = 0; index7H < size7H; index7H++) {
                                                    RunnersBean info7 = new RunnersBean();
                                                    JSONArray array7H1 = array7H.optJSONArray(index7H);
                                                    info7.setType(1);
                                                    info7.setCanedit(true);
                                                    info7.setNickname(array7H1.optString(0));
                                                    info7.setHeadimg(array7H1.optString(1));
                                                    info7.setRole(array7H1.optString(2));
                                                    info7.setChildrungroupname(array7H1.optString(3));
                                                    info7.setChildrungroupid(String.valueOf(array7H1.optLong(4)));
                                                    info7.setId(String.valueOf(array7H1.optString(5)));
                                                    info7.setUserid(String.valueOf(array7H1.optString(6)));
                                                    list.add(info7);
                                                }
                                            }

                                        }


                                    }

                                }
                                // By now list holds rows in reply order; for example header [A],
                                // manager [B] and one common object {"Commoninfo":["X",3],"G":[C]}
                                // yield A, separator, B, summary X with 3, title G, C, then any
                                // branch rows. editMode on the adapter is set only on this
                                // successful path, before the refresh.
                                adapter.editMode=true;
                                adapter.notifyDataSetChanged();
                            } else {
                                // Shows the server's message; nothing in the list changes.
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }



                        } catch (Exception ex) {
                            // Any error while parsing is only printed; the user gets no message.
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });


    }


    private void getDeleteMerber(JSONArray jsonArray) {
        String url = ApiUrls.deleteMemberUrl +teamid ;
        JSONObject json = new JSONObject();
        String param = "";
        try {
            JSONObject uuid = new JSONObject();
            uuid.put("query", jsonArray);
            uuid.put("currentPage", 0);
            uuid.put("pageSize", 0);
            json = uuid;
            param = json.toString();
        } catch (JSONException e) {
        }
        ApiClient instance = ApiClient.getInstance();
        instance.postJson(this, url, param, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                RunnersAddAdminActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                getAddManagerList("");
                            } else {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private void getTransferRunGroup(String id) {
        String url = ApiUrls.transferRunGroupUrl +teamid +  "/" + id ;
        JSONObject json = new JSONObject();
        String param = "";
        try {
            JSONObject uuid = new JSONObject();
            uuid.put("id", app.getUserID());
            json.put("query", uuid);
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            param = json.toString();
        } catch (JSONException e) {
        }
        ApiClient instance = ApiClient.getInstance();
        instance.postJson(this, url, param, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                RunnersAddAdminActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Posts the chosen ids as {"query": [{"id":12},{"id":40}], "currentPage": 0, "pageSize": 0} to
     * the manager URL, which, unlike the list URL, has no team id appended.
     */
    private void getAddManager(JSONArray jsonArray) {
        String url = ApiUrls.addManagerUrl;
        JSONObject json = new JSONObject();
        String param = "";
        try {
            JSONObject uuid = new JSONObject();
            uuid.put("query", jsonArray);
            uuid.put("currentPage", 0);
            uuid.put("pageSize", 0);
            json = uuid;
            param = json.toString();
        } catch (JSONException e) {
        }
        ApiClient instance = ApiClient.getInstance();
        instance.postJson(this, url, param, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                RunnersAddAdminActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            // On success the server's message is shown and the screen closes; on
                            // failure the message is shown and the screen and its choices stay as
                            // they were.
                            if (apiResponse.isSuccess()) {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(RunnersAddAdminActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });    }
}
