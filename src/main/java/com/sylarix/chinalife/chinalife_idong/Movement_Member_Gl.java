/*
 * Shows the members of one activity, lets the user choose individual members and asks the server
 * to remove them from the activity. initCY_Data posts the activity id and an optional search text.
 * JXNo_Json or JXYES_Json, picked by the ifPT intent flag, parses the reply into flat row lists:
 * cies for the main list and cies_sean for the search panel. Results reach the UI as handler
 * messages: 1 fills the main list and the creator header, 6 shows search results, 2 follows a
 * removal and reloads, and 4 and 5 show error toasts. The edit flag bianji and each row's choose
 * flag decide which ids initDelet sends.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.adapter.MoveCyAdapter;
import com.sylarix.chinalife.idongbean.Move_Cy;
import com.sylarix.chinalife.idongbean.Movement_Member;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.widget.CustomToast;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动成员管理
 */
public class Movement_Member_Gl extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {


    @BindView(R.id.image_member_gl)
    ImageView imageMemberGl;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView5_gl)
    TextView textView5Gl;
    @BindView(R.id.tv_move_member_fq_name_gl)
    TextView tvMoveMemberFqNameGl;
    @BindView(R.id.listv_move_member_gl)
    ListView listvMoveMemberGl;
    @BindView(R.id.relative_move_member_gl)
    RelativeLayout relativeMoveMemberGl;
    @BindView(R.id.iamgev_move_member_gl)
    ImageView iamgevMoveMemberGl;
    @BindView(R.id.tv_move_member_gl)
    TextView tvMoveMemberGl;
    private List<Movement_Member> members = new ArrayList<>();
    private ListView listvMoveMember_gl;
    private MoveCyAdapter memberAdapter;
    @BindView(R.id.tv_move_member_yc)
    TextView tvMoveMemberYc;
    @BindView(R.id.tv_move_member_wc)
    TextView tvMoveMemberWc;
    @BindView(R.id.tv_move_member_back)
    TextView tvMoveMemberBack;
    @BindView(R.id.relat_title_gl)
    RelativeLayout relatTitleGl;
    private Intent intent;
    /**
     * Read from the ifPT extra. True selects JXYES_Json, which expects members grouped under run
     * groups; false selects JXNo_Json.
     */
    private boolean isPt;
    private MovementIdong_TCBean.EntityiesBean userbean;
    private View item_view;
    private Movement_Member movement_member;
    private AlertDialog.Builder dialog_select_pt;
    private AlertDialog alertDialog_pt;
    private TextView tv_que;
    private TextView tv_que_d;
    private TextView tv_no;
    private TextView tv_yes;
    /**
     * Number of chosen rows in cies. It is recounted on each main-list tap and shown on the
     * confirm button.
     */
    private long count;
    /**
     * Edit flag for the main list: taps toggle choose flags only while it is true. initYC and
     * initZT set it true; opening search, cancelling search and confirming removal set it false.
     */
    private boolean bianji;
    /**
     * Activity id used for member queries, set from userbean in initData. onEditorAction needs
     * initData to have run first.
     */
    private long actID;
    /**
     * Activity id sent with removal requests, read in initView from the same userbean extra as
     * actID.
     */
    private long actIDs;
    /**
     * Scratch reference to the row the parsers are building at that moment.
     */
    private Move_Cy cy;
    /**
     * Main-list rows in display order: type 0 title rows, type 1 member rows and, from JXYES_Json,
     * type 2 group rows. It is bound to cyAdapter, so it is changed only inside runOnUiThread or
     * handler code.
     */
    private ArrayList<Move_Cy> cies = new ArrayList<>();
    /**
     * Search-panel rows. A full load fills it with the same instances as cies; a search fills only
     * this list, with new instances.
     */
    private ArrayList<Move_Cy> cies_sean = new ArrayList<>();

    @BindView(R.id.linear_search_act_cy)
    LinearLayout linearSearchActCy;
    @BindView(R.id.d_pt_edit_search_act_cy)
    EditText dPtEditSearchActCy;
    @BindView(R.id.tv_pt_move_place_cancel_wanc_act_cy)
    TextView tvPtMovePlaceCancelWancActCy;
    @BindView(R.id.tv_pt_move_place_cancel_select_act_cy)
    TextView tvPtMovePlaceCancelSelectActCy;
    @BindView(R.id.linear_home)
    LinearLayout linearHome;
    @BindView(R.id.listv_move_cy_pt_sean)
    ListView listvMoveCyPtSean;
    @BindView(R.id.linear_pt_select_jg)
    LinearLayout linearPtSelectJg;
    /**
     * Number of chosen rows in cies_sean. It decides whether the done or the cancel button shows.
     */
    private int count_sean;
    /**
     * True while the current request is a search. initData resets it and onEditorAction sets it.
     */
    private boolean isSean;
    @BindView(R.id.linear_move_cy)
    LinearLayout linearMoveCy;
    @BindView(R.id.imagev_pt_edittext_select_act_cy)
    ImageView imagevPtEdittextSelectActCy;
    private MovementIdong_TCBean.EntityiesBean tcuserbean;
    private MoveCyAdapter cyAdapter;
    private MoveCyAdapter cyAdapter_sean;
    /**
     * Creator avatar and name, set by the parsers and shown when message 1 arrives.
     */
    private String headimg;
    private String nickname;
    /**
     * Created with the activity on the main thread, so work in handleMessage runs there even when
     * network callbacks send the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Full load done: a new adapter is bound over the rebuilt cies, and the creator's
                // avatar and name fill the header.
                case 1:
                    Glide.with(Movement_Member_Gl.this).load(headimg).into(iamgevMoveMemberGl);
                    tvMoveMemberFqNameGl.setText(nickname);
                    cyAdapter = new MoveCyAdapter(Movement_Member_Gl.this, cies);
                    listvMoveMemberGl.setAdapter(cyAdapter);
                    break;
                // Sent after a removal call returns. It closes the search panel, empties its rows
                // and query, and reloads the full list so that removed members drop out.
                case 2:
                    if (cies_sean != null) {//将先前的集合清空
                        cies_sean.clear();
                        cyAdapter_sean = new MoveCyAdapter(Movement_Member_Gl.this, cies_sean);
                        listvMoveCyPtSean.setAdapter(cyAdapter_sean);
                        cyAdapter_sean.notifyDataSetChanged();
                    }
                    linearHome.setVisibility(View.VISIBLE);
                    linearSearchActCy.setVisibility(View.GONE);

                    dPtEditSearchActCy.setText("");
                    initData();//重新刷新界面

                    break;
                case 4:
                    //代表请求失败
                    CustomToast.makeText(Movement_Member_Gl.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    //网络请求失败,弹出Toast
                    CustomToast.makeText(Movement_Member_Gl.this, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // Search results are shown with every choose flag reset.
                    for (Move_Cy cyy : cies_sean) {
                        LogUtils.log("当前数据", cyy.toString() + " " + cies_sean.size());
                    }
                    // An empty result hides the list and shows the no-result layout
                    // linearPtSelectJg instead.
                    if (cies_sean.size() <= 0) {
                        listvMoveCyPtSean.setVisibility(View.GONE);
                        linearPtSelectJg.setVisibility(View.VISIBLE);
                    } else {
                        listvMoveCyPtSean.setVisibility(View.VISIBLE);
                        linearPtSelectJg.setVisibility(View.GONE);
                        cyAdapter_sean = new MoveCyAdapter(Movement_Member_Gl.this, cies_sean);//成员信息
                        listvMoveCyPtSean.setVisibility(View.VISIBLE);
                        // isEdit is set before binding so that search rows draw their selection
                        // state. The flags are cleared so that no row starts out chosen.
                        cyAdapter_sean.isEdit = true;
                        for (int i = 0; i < cies_sean.size(); i++) {
                            cies_sean.get(i).setIschoose(false);
                        }
                        listvMoveCyPtSean.setAdapter(cyAdapter_sean);
                        cyAdapter_sean.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * User ids taken from chosen rows of cies when removal is confirmed in the dialog.
     */
    private ArrayList<Long> mdeletData = new ArrayList<>();
    /**
     * User ids taken from chosen rows of cies_sean when done is tapped in the search panel.
     */
    private ArrayList<Long> mdeletData_sean = new ArrayList<>();
    /**
     * Message shared by the request paths. Most paths assign a new instance before they set what
     * and send it.
     */
    private Message message = new Message();

    /**
     * ButterKnife.bind must come before initView, which uses the bound views. initView must come
     * before initData, which reads the userbean that initView sets. Linear attaches the listeners
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement__member__gl);
        ButterKnife.bind(this);
        item_view = View.inflate(this, R.layout.d_item_member, null);
        listvMoveMember_gl = (ListView) findViewById(R.id.listv_move_member_gl);
        // Gives PrefsUtils its store name before any read. initCY_Data's failure path reads
        // userdata through it.
        PrefsUtils.init("TestData",this);
        initView();
        initData();
        Linear();
    }

    /**
     * Sends every tap to onClick or onItemClick, which switch on the view id, and sends the search
     * box's editor action to onEditorAction.
     */
    private void Linear() {
        listvMoveMemberGl.setOnItemClickListener(this);//成员管理界面中的条目点击事件
        listvMoveCyPtSean.setOnItemClickListener(this);//监听搜索结果界面
        dPtEditSearchActCy.setOnEditorActionListener(this);
        relativeMoveMemberGl.setOnClickListener(this);//点击监听
        tvMoveMemberBack.setOnClickListener(this);//完成状态
        tvMoveMemberYc.setOnClickListener(this);
        tvMoveMemberWc.setOnClickListener(this);
        tvPtMovePlaceCancelSelectActCy.setOnClickListener(this);
        tvPtMovePlaceCancelWancActCy.setOnClickListener(this);
        imageMemberGl.setOnClickListener(this);
        imagevPtEdittextSelectActCy.setOnClickListener(this);
    }

    /**
     * The userbean extra must be present: tcuserbean.getId() here and userbean.getId() in initData
     * use it with no null check.
     */
    private void initView() {
        intent = getIntent();
        userbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        isPt = intent.getBooleanExtra("ifPT", false);
        tcuserbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        actIDs = tcuserbean.getId();
        LogUtils.log("是否有子跑团", isPt + "");
        cyAdapter = new MoveCyAdapter(this, cies);//成员管理界面
        listvMoveMemberGl.setAdapter(cyAdapter);
        listvMoveCyPtSean.setVisibility(View.GONE);
        cyAdapter_sean = new MoveCyAdapter(this, cies_sean);
        listvMoveCyPtSean.setAdapter(cyAdapter_sean);
        // The dialog cannot be cancelled by tapping outside it, so it closes only through tv_yes
        // or tv_no, both handled in onClick.
        dialog_select_pt = new AlertDialog.Builder(this);
        View inflate_pt = View.inflate(this, R.layout.d_dialog_view, null);
        dialog_select_pt.setCancelable(false);//设置点击屏幕的时候不要消失
        dialog_select_pt.setView(inflate_pt);
        alertDialog_pt = dialog_select_pt.create();
        tv_yes = (TextView) inflate_pt.findViewById(R.id.tv_move_yes_yc);
        tv_no = (TextView) inflate_pt.findViewById(R.id.tv_move_no_yc);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    /**
     * Loads the full list. With isSean false, the parser fills cies and posts message 1.
     */
    private void initData() {
        isSean = false;//代表当前不是搜索
        actID = userbean.getId();
        initCY_Data(actID, "", isSean);
    }

    /**
     * Posts a query built from actID and the search text s, which is empty for a full load. isSean
     * is final because the callbacks capture it; it decides whether cies is cleared and which list
     * and message the parser uses.
     */
    private void initCY_Data(long actID, String s, final boolean isSean) {
        String json = JsonRequestBuilder.buildCyJson(actID, s);//发起请求
        LogUtils.log("活动成员提交数据", json);
        ApiClient.postJson(this, ApiUrls.activityMembersUrl, json, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("获取成员失败", e.toString());
                // On failure the rows are rebuilt from the string stored under userdata, or from
                // the default text when nothing is stored. Message 5 then shows the busy toast.
                final String userdata = (String) PrefsUtils.get("userdata", "没有数据");
                LogUtils.log("获取的数据", userdata);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message = new Message();
                        // A search leaves cies alone, so the main list keeps its rows behind the
                        // search panel.
                        if (cies != null && !isSean) {
                            cies.clear();
                        }
                        if (isPt) {
                            //表示有子跑团
                            JXYES_Json(userdata, isSean);
                            LogUtils.log("管理成员存在子跑团", userdata);
                        } else {
                            JXNo_Json(userdata, isSean);
                            LogUtils.log("管理成员不存在子跑团", userdata);
                        }
                        message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // An OkHttp body can be read only once, so the text is kept in json for the parser
                // and the log.
                final String json = response.body().string();
                LogUtils.log("获取成员成功", json);
                // The lists are bound to the screen's adapters, so they change on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message = new Message();
                        if (cies != null && !isSean) {
                            cies.clear();
                        }
                        if (isPt) {
                            //表示有子跑团
                            JXYES_Json(json, isSean);
                            LogUtils.log("管理成员存在子跑团", json);
                        } else {
                            JXNo_Json(json, isSean);
                            LogUtils.log("管理成员不存在子跑团", json);
                        }
                    }
                });

            }
        });
    }

    /**
     * Parses a reply whose data[0] holds activitycreator and a member array. member[0] is an
     * object keyed by title; each key other than "0" gives one type 0 title row, followed by one
     * type 1 row per user in its array. Example: {"A":[u1,u2],"B":[u3]} gives A, u1, u2, B, u3 in
     * keys() order. Code 200 posts 1, or 6 for a search. Any other code posts 4 with the server
     * message, and a JSONException posts 5.
     */
    private void JXNo_Json(String json, boolean isSean) {
        // A search's rows go to cies_sean alone; the full list stays as it is.
        ArrayList<Move_Cy> cies = isSean ? new ArrayList<Move_Cy>() : this.cies;
        try {
            message = new Message();
            ApiResponse responses = ApiResponse.parse(json);
            int code = responses.getCode();
            String msg = responses.getMessage();
            if (code == 200) {
                //先将之前集合的数据清除
                if (cies != null) {
                    cies.clear();
                }

                if (cies_sean != null) {
                    cies_sean.clear();
                }

                JSONArray jsonArray = responses.getData();
                Move_Cy creator = new Move_Cy();
                // Only the first element of data is read.
                JSONObject object = jsonArray.getJSONObject(0);
                if (object != null) {
                    // getJSONObject throws when the key is missing, which ends in the catch and
                    // message 5.
                    JSONObject activitycreator = object.getJSONObject("activitycreator");
                    nickname = activitycreator.getString("nickname");
                    creator.setNickname(nickname);
                    creator.setId(activitycreator.getLong("userid"));
                    creator.setAmount(activitycreator.getLong("userid") + "");
                    headimg = activitycreator.getString("headimg");
                    creator.setHeadimg(headimg);
                    creator.setType(2);//代表创建者
                }
                JSONArray member = object.getJSONArray("member");
                //这个地方使用JSONArray
                if (member != null && member.length() > 0) {
                    JSONObject jsonObject = member.getJSONObject(0);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {


                        String key = keys.next();
                        // Key "0" produces no rows.
                        if (key.equals("0")) {
                            //什么事不做
                        } else {
                            cy = new Move_Cy();
                            cy.setType(0);
                            cy.setTitls(key);
                            cy.setNickname(key);
                            cies.add(cy);
                            // Rows of the full list are added to both cies and cies_sean, so both
                            // lists hold the same instances. A choose flag set or cleared through
                            // one list is seen in the other.
                            cies_sean.add(cy);
                            JSONArray jsonArray1 = jsonObject.optJSONArray(key);
                            // A key whose value is not an array still adds its title row, with no
                            // members under it.
                            int size = jsonArray1 == null ? 0 : jsonArray1.length();
                            LogUtils.log("当前kEY = ", key + " " + size);
                            for (int j = 0; j < size; j++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                cy = new Move_Cy();
                                cy.setType(1);
                                cy.setHeadimg(jsonObject1.getString("headimg"));
                                cy.setNickname(jsonObject1.getString("nickname"));
                                cy.setId(jsonObject1.getLong("userid"));
                                cies.add(cy);
                                cies_sean.add(cy);
                                LogUtils.log("循环", "sssssss");
                            }
                        }
                    }
                }
                for (Move_Cy cyyis : cies) {
                    LogUtils.log("集合数据为", cyyis.toString());
                }
                for (Move_Cy cys : cies_sean) {
                    LogUtils.log("搜索数据为", cys.toString());
                }

                // A full load refreshes the main list; a search shows results in the search panel.
                if (!isSean) {
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    message.what = 6;
                    handler.sendMessage(message);
                }
            } else {
                message.what = 4;
                message.obj = msg;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    /**
     * Parses a reply whose member array holds one entry per run group. Each entry adds a type 2
     * row from group, with amount set to sumallpeople. From users[0] it then adds a type 0 title
     * row per key, followed by type 1 rows for that key's users. It fills the Message that the
     * caller created, and maps result codes to messages the same way JXNo_Json does.
     */
    private void JXYES_Json(String json, boolean isSean) {
        ArrayList<Move_Cy> cies = isSean ? new ArrayList<Move_Cy>() : this.cies;
        try {
            ApiResponse responses = ApiResponse.parse(json);
            int code = responses.getCode();
            String msg = responses.getMessage();
            if (code == 200) {
                //先将之前集合的数据清除
                if (cies != null) {
                    cies.clear();
                }
                if (cies_sean != null) {
                    cies_sean.clear();
                }
                JSONArray jsonArray = responses.getData();
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    JSONObject activitycreator = jsonObject.getJSONObject("activitycreator");
                    // getJSONObject throws instead of returning null, so a missing activitycreator
                    // also leads to message 5.
                    if (activitycreator != null) {
                        headimg = activitycreator.getString("headimg");
                        nickname = activitycreator.getString("nickname");
                    }
                    JSONArray list = jsonObject.getJSONArray("member");//member是一个集合,里面包含了跑团的各个信息
                    int sizes = list == null ? 0 : list.length();//这里面获取的是跑团的个数
                    for (int i = 0; i < sizes; i++) {
                        JSONObject jsonObject2 = list.getJSONObject(i);
                        JSONObject group = jsonObject2.getJSONObject("group");
                        cy = new Move_Cy();
                        cy.setType(2);
                        cy.setRungroupid(group.getLong("rungroupid"));
                        cy.setRungroupname(group.getString("rungroupname"));
                        cy.setNickname(group.getString("rungroupname"));
                        cy.setAmount(group.getString("sumallpeople"));
                        cy.setSumpeople(group.getString("sumpeople"));
                        cy.setSumallpeople(group.getString("sumallpeople"));
                        cies.add(cy);
                        cies_sean.add(cy);
                        JSONArray array = jsonObject2.getJSONArray("users");
                        // A group with an empty users array adds only its group row.
                        if (array.length() > 0) {
                            JSONObject object = array.getJSONObject(0);
                            Iterator<String> keys = object.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // The key equal to the group's index as text is skipped. For the
                                // third group (i = 2), key "2" adds nothing.
                                if (key.equals("" + i)) {
                                    //do nothing
                                } else {
                                    cy = new Move_Cy();
                                    cy.setType(0);
                                    cy.setTitls(key);
                                    cies.add(cy);
                                    cies_sean.add(cy);
                                    for (Move_Cy cy : cies) {
                                        LogUtils.log("走到吃出 =", cy.toString());
                                    }
                                    JSONArray array2 = object.getJSONArray(key);
                                    int size2 = array2 == null ? 0 : array2.length();
                                    LogUtils.log("集合长度为 =", size2 + "");
                                    for (int j = 0; j < size2; j++) {
                                        JSONObject jsonObject1 = array2.getJSONObject(j);
                                        cy = new Move_Cy();
                                        cy.setType(1);
                                        cy.setHeadimg(jsonObject1.getString("headimg"));
                                        cy.setNickname(jsonObject1.getString("nickname"));
                                        cy.setId(jsonObject1.getLong("userid"));
                                        cies.add(cy);
                                        cies_sean.add(cy);
                                    }
                                }
                            }
                        }
                    }
                }
                if (!isSean) {
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    message.what = 6;
                    handler.sendMessage(message);
                }
            } else {
                message.what = 4;
                message.obj = msg;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 5;
            handler.sendMessage(message);
        }
    }


    /**
     * Enters edit mode. The exit icon gives way to the back and confirm buttons, the adapter draws
     * selection, and every choose flag and the count are cleared so that editing starts with
     * nothing chosen.
     */
    private void initYC() {
        imageMemberGl.setVisibility(View.GONE);
        tvMoveMemberWc.setVisibility(View.VISIBLE);
        tvMoveMemberYc.setVisibility(View.GONE);
        tvMoveMemberBack.setVisibility(View.VISIBLE);
        cyAdapter.isEdit = true;
        cyAdapter.notifyDataSetChanged();
        count = 0;
        bianji = true;
        for (int i = 0; i < cies.size(); i++) {
            cies.get(i).setIschoose(false);
        }
    }

    /**
     * Leaves edit mode in the title bar and the adapter, and clears all choose flags. bianji stays
     * true, so main-list taps still toggle flags after this call.
     */
    private void initZT() {
        count = 0;
        cyAdapter.isEdit = false;
        imageMemberGl.setVisibility(View.VISIBLE);
        tvMoveMemberWc.setVisibility(View.GONE);
        tvMoveMemberYc.setVisibility(View.VISIBLE);
        tvMoveMemberBack.setVisibility(View.GONE);
        cyAdapter.notifyDataSetChanged();
        bianji = true;
        for (int i = 0; i < cies.size(); i++) {
            cies.get(i).setIschoose(false);
        }
    }

    /**
     * Both lists share this handler and are told apart by the ListView id. Only view type 1 rows
     * toggle their flag, and the chosen rows are recounted after every tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listv_move_member_gl:
                //这里这么写是为了保证只有处于编辑状态的时候才能出现该效果
                if (bianji) {
                    int itemViewType = cyAdapter.getItemViewType(position);
                    if (itemViewType == 1) {//个人选中效果
                        Move_Cy cy = cies.get(position);
                        if (cy.ischoose()) {
                            cy.setIschoose(false);
                        } else {
                            cy.setIschoose(true);
                        }
                    }
                    // Counts all rows rather than adding or subtracting one, so count matches the
                    // flags even after they were reset elsewhere. Example: two chosen rows make
                    // the button read 确定（2）.
                    count = 0;
                    for (int i = 0; i < cies.size(); i++) {
                        if (cies.get(i).ischoose()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        tvMoveMemberWc.setText("确定");
                    } else {
                        tvMoveMemberWc.setText("确定（" + count + "）");
                    }
                    cyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.listv_move_cy_pt_sean:
                // Search taps toggle flags without checking bianji.
                int itemViewType = cyAdapter_sean.getItemViewType(position);
                if (itemViewType == 1) {
                    Move_Cy cy = cies_sean.get(position);
                    if (cy.ischoose()) {
                        cy.setIschoose(false);
                    } else {
                        cy.setIschoose(true);
                    }
                }
                cyAdapter_sean.notifyDataSetChanged();
                count_sean = 0;
                for (int i = 0; i < cies_sean.size(); i++) {
                    if (cies_sean.get(i).ischoose()) {
                        count_sean++;
                    }
                }
                // With nothing chosen, the cancel button shows; with one or more chosen, the done
                // button that starts removal shows.
                if (count_sean == 0) {
                    tvPtMovePlaceCancelWancActCy.setVisibility(View.GONE);
                    tvPtMovePlaceCancelSelectActCy.setVisibility(View.VISIBLE);
                }else {
                    tvPtMovePlaceCancelWancActCy.setVisibility(View.VISIBLE);
                    tvPtMovePlaceCancelSelectActCy.setVisibility(View.GONE);
                }

                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_member_gl:
                //退出操作
                LogUtils.log("触发点击事件", "wwwwwwww");
                finish();
                break;
            case R.id.tv_move_member_back:
                initZT();
                break;
            case R.id.tv_move_member_yc:
                initYC();
                break;
            case R.id.tv_move_member_wc:
                //点击完成弹出删除确认框
                alertDialog_pt.show();
                break;
            // Opening search ends edit mode and clears the flags in cies, so later ids come only
            // from cies_sean. The search list starts empty until a query runs.
            case R.id.relative_move_member_gl://转跳到查询界面
                cyAdapter.isEdit = false;
                bianji = false;
                if (cies != null) {
                    for (int i = 0; i < cies.size(); i++) {
                        cies.get(i).setIschoose(false);
                    }
                }
                cyAdapter.notifyDataSetChanged();
                //进行该操作时首先将集合的数据清空再进行从新填写
                if (cies_sean != null) {
                    cies_sean.clear();
                }
                cyAdapter_sean = new MoveCyAdapter(this, cies_sean);
                listvMoveCyPtSean.setAdapter(cyAdapter_sean);
                linearHome.setVisibility(View.GONE);
                linearSearchActCy.setVisibility(View.VISIBLE);
                break;
            case R.id.imagev_pt_edittext_select_act_cy:
                dPtEditSearchActCy.setText("");
                break;
            // Returns to the main panel. The search rows and the query text stay as they are.
            case R.id.tv_pt_move_place_cancel_select_act_cy:
                //只执行一个操作 点击取消时
                cyAdapter.isEdit = false;
                bianji = false;
                if (cies != null) {
                    for (int i = 0; i < cies.size(); i++) {
                        cies.get(i).setIschoose(false);
                    }
                }
                cyAdapter.notifyDataSetChanged();
                cyAdapter_sean.isEdit = false;
                bianji = false;
                cyAdapter_sean.notifyDataSetChanged();
                listvMoveCyPtSean.setVisibility(View.GONE);
                linearSearchActCy.setVisibility(View.GONE);
                linearHome.setVisibility(View.VISIBLE);
                break;
            // Removal from the search panel skips the confirm dialog and goes straight to
            // initDelet with the chosen ids.
            case R.id.tv_pt_move_place_cancel_wanc_act_cy:
                //执行该操作首先要获取已选中的集合 然后点击完成时开启接口调用接口进行删除操作
                //进行数据的收集
                mdeletData_sean.clear();
                for (int i = 0; i < cies_sean.size(); i++) {
                    if (cies_sean.get(i).ischoose()) {
                        mdeletData_sean.add(cies_sean.get(i).getId());
                    }
                }
                for (Long ll : mdeletData_sean) {
                    LogUtils.log("搜索选择的数据", ll + "");
                }
                if (mdeletData_sean != null && mdeletData_sean.size() > 0) {
                    initDelet(mdeletData_sean);
                } else {
                    ToastUtils.show(this, "请选择要删除的成员");
                }
                break;
            // Edit mode and the chosen rows stay, so the user can change the selection and confirm
            // again.
            case R.id.tv_move_no_yc:
                //不删除 关闭dialog
                imageMemberGl.setVisibility(View.GONE);
                tvMoveMemberBack.setVisibility(View.VISIBLE);
                tvMoveMemberYc.setVisibility(View.GONE);
                tvMoveMemberWc.setVisibility(View.VISIBLE);
                alertDialog_pt.dismiss();
                break;
            // The choose flags are read after edit mode ends. Only isEdit and bianji change first,
            // so the chosen rows are still marked when the ids are collected.
            case R.id.tv_move_yes_yc:
                //删除操作
                alertDialog_pt.dismiss();//关闭对话框
                imageMemberGl.setVisibility(View.VISIBLE);//恢复标题栏按钮状态
                tvMoveMemberBack.setVisibility(View.GONE);
                tvMoveMemberYc.setVisibility(View.VISIBLE);
                tvMoveMemberWc.setVisibility(View.GONE);
                cyAdapter.isEdit = false;
                cyAdapter.notifyDataSetChanged();
                bianji = false;
                mdeletData.clear();
                for (int i = 0; i < cies.size(); i++) {
                    if (cies.get(i).ischoose()) {
                        mdeletData.add(cies.get(i).getId());
                    }
                }
                if (mdeletData != null && mdeletData.size() > 0) {
                    for (Long aLong : mdeletData) {
                        LogUtils.log("选中的数据为", aLong + " ");
                    }
                    //进行删除
                    initDelet(mdeletData);//调取删除接口
                } else {
                    alertDialog_pt.dismiss();
                    ToastUtils.show(this, "请先选择要删除的成员");
                }

                break;
        }
    }

    /**
     * Posts actIDs and the chosen user ids to the quit endpoint. Any reply whose body can be read
     * posts message 2, which reloads the list; its content is only logged. A failed call or an
     * unreadable body posts message 5. The handler carries the result to the main thread.
     */
    private void initDelet(ArrayList<Long> mdeletData) {
        String json = JsonRequestBuilder.buildTcActivityJson(actIDs, mdeletData);
        LogUtils.log("删除成员提交的数据", json);
        message = new Message();
        ApiClient.postJson(this, ApiUrls.activityQuitUrl, json, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("删除失败", e.toString());
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                try {
                    LogUtils.log("删除成功", response.body().string());
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Any editor action on the search box runs a search with the trimmed text, and returning true
     * consumes the action. The search reuses actID from initData, and the reply arrives as message
     * 6.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //获取搜索框中的文本进行搜索
        String cyname = v.getText().toString().trim();
        LogUtils.log("活动成员搜索结果", cyname);
        // Earlier search rows are cleared before the new request goes out.
        if (cies_sean != null || cies_sean.size() > 0) {
            cies_sean.clear();
            LogUtils.log("cies_sean不为空", cyname);
        }
        isSean = true;
        initCY_Data(actID, cyname, isSean);
        return true;
    }


    /**
     * A new default Configuration is applied on every call, so defaults replace system settings
     * such as font scale in this screen's resources.
     */
    @Override
    public Resources getResources() {//不跟随系统变化字体
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认的。
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
