/*
 * Shows the members of an activity that is passed in through the launching intent. onCreate binds
 * the views, reads the "ifPT" flag and the "userbean" extra, then posts the entity ID to the
 * activity-members endpoint. The flag chooses which of two routines parses the response. Both
 * routines rebuild the shared cies list, record the creator's headimg and nickname, and send a
 * Message to handler. The handler is bound to the looper of the thread that constructed the
 * activity. On code 1 it loads the creator's avatar, sets the name and attaches a new
 * MoveCyAdapter over cies; codes 4 and 5 show a toast instead.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.adapter.MoveCyAdapter;
import com.sylarix.chinalife.idongbean.Move_Cy;
import com.sylarix.chinalife.idongbean.Movement_Member;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.utils.ToastUtils;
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

public class Movement_PT_Member extends Activity {

    @BindView(R.id.textView5)
    TextView textView5;

    @BindView(R.id.relat_title)
    RelativeLayout relatTitle;

    @BindView(R.id.tv_move_member)
    TextView tvMoveMember;

    @BindView(R.id.linear_move_member)
    RelativeLayout linearMoveMember;

    @BindView(R.id.iamgev_move_member)
    ImageView iamgevMoveMember;

    @BindView(R.id.tv_move_member_fq_name_gl)
    TextView tvMoveMemberFqNameGl;

    @BindView(R.id.tv_move_member_pt_name)
    TextView tvMoveMemberPtName;

    @BindView(R.id.listv_move_member)
    ListView listvMoveMember;//【集合数据】

    @BindView(R.id.relative_move_pt_cy)
    RelativeLayout relativeMovePtCy;

    @BindView(R.id.image_member)
    ImageView imageMember;
    private Intent intent;
    /**
     * Read once from the "ifPT" intent extra, defaulting to false; true selects JXYES_Json and
     * false selects JXNo_Json.
     */
    private boolean isPt;
    private Movement_Member movement_member;
    /**
     * Must be non-null before initData runs, because its getId() goes into the request body.
     */
    private MovementIdong_TCBean.EntityiesBean userbean;
    private List<Movement_Member> members = new ArrayList<>();
    private MoveCyAdapter cyAdapter;
    private Move_Cy cy;
    /**
     * Rows for the list, filled on the response path and handed to MoveCyAdapter by the handler.
     * Type 2 is set on group rows, type 0 on key header rows and type 1 on user rows.
     */
    private ArrayList<Move_Cy> cies = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 means cies, headimg and nickname are ready. Code 4 carries the server's
            // message text in obj. Code 5 reports a parse or request failure and shows a fixed
            // text.
            switch (msg.what) {
                case 1:
                    // A screen left before the members arrived shows nothing.
                    if (isFinishing()) {
                        break;
                    }
                    // Glide ties the load to this activity, so a pending image request ends with
                    // the activity.
                    Glide.with(Movement_PT_Member.this).load(headimg).into(iamgevMoveMember);
                    tvMoveMemberFqNameGl.setText(nickname);
                    //集合 成员适配器
                    cyAdapter = new MoveCyAdapter(Movement_PT_Member.this, cies);
                    listvMoveMember.setAdapter(cyAdapter);
                    break;
                case 4:
                    // Appending "" turns a null server message into the text "null" rather than
                    // failing.
                    ToastUtils.show2(Movement_PT_Member.this, msg.obj + "");
                    break;
                case 5:
                    ToastUtils.show2(Movement_PT_Member.this, "网络繁忙");


                    break;
            }
        }
    };
    /**
     * Shared by the response path: onResponse replaces this Message before parsing and JXYES_Json
     * fills that same instance, while JXNo_Json creates its own.
     */
    private Message message = new Message();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up every annotated ID
        // in it.
        setContentView(R.layout.activity_movement__pt__member);
        ButterKnife.bind(this);
        PrefsUtils.init("TestData", this);
        // initView runs first because initData reads the userbean and isPt values that initView
        // sets.
        initView();
        initData();
    }


    private void initView() {
        intent = getIntent();
        isPt = intent.getBooleanExtra("ifPT", false);
        userbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        LogUtils.log("是否有子跑团", isPt + "");
        // Both panels start hidden; no other code in this class changes their visibility.
        linearMoveMember.setVisibility(View.GONE);
        relativeMovePtCy.setVisibility(View.GONE);
    }

    private void initData() {
        // Builds the request body from the entity ID with an empty second argument;
        // JsonRequestBuilder decides the JSON layout.
        String s = JsonRequestBuilder.buildCyJson(userbean.getId(), "");
        LogUtils.log("活动成员提交数据", s);
        ApiClient.postJson(Movement_PT_Member.this, ApiUrls.activityMembersUrl, s, null, new DialogCallback(Movement_PT_Member.this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("获取成员失败", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Reads the body once as a string, and both parsers work on this copy.
                String s = response.body().string();
                message = new Message();
                LogUtils.log("获取成员成功", s);
                try {
                    // Clearing before parsing keeps a repeated response from appending a second
                    // copy of the rows.
                    if (cies != null) {
                        cies.clear();
                    }
                    if (isPt) {
                        JXYES_Json(s);
                        LogUtils.log("活动成员存在子", s);
                    } else {
                        JXNo_Json(s);
                        LogUtils.log("活动不成员存在子", s);
                    }
                } catch (Exception e) {
                    message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }

            }
        });
    }

    @OnClick(R.id.image_member)
    public void onViewClicked() {
        finish();
    }

    /**
     * Set by either parser and read by the handler on code 1; both stay null until a parse
     * succeeds.
     */
    private String headimg, nickname;

    //存在子跑团
    private void JXYES_Json(String s) {
        try {
            // Only code 200 counts as success; any other code forwards the server's message as
            // code 4.
            ApiResponse jxBaseJsonbean = ApiResponse.parse(s);
            int code = jxBaseJsonbean.getCode();
            String message2 = jxBaseJsonbean.getMessage();
            if (code == 200) {
                JSONArray data = jxBaseJsonbean.getData();
                // Only the first element of data is read. It must hold activitycreator and member,
                // or getJSONObject throws and the outcome is code 5.
                JSONObject jsonObject = data.getJSONObject(0);
                JSONObject activitycreator = jsonObject.getJSONObject("activitycreator");
                headimg = activitycreator.getString("headimg");
                nickname = activitycreator.getString("nickname");
                if (cies != null) {
                    cies.clear();
                }
                JSONArray member = jsonObject.getJSONArray("member");
                int lenght = member == null ? 0 : member.length();
                // Example: a member entry {group:{...}, users:[{"A":[u1,u2]}]} at index 0 adds a
                // type 2 group row, then a type 0 row titled "A", then type 1 rows for u1 and u2.
                // Groups and their sections are therefore listed in the order they are read.
                for (int i = 0; i < lenght; i++) {
                    JSONObject jsonObject1 = member.getJSONObject(i);
                    JSONObject group = jsonObject1.getJSONObject("group");
                    cy = new Move_Cy();
                    cy.setType(2);
                    cy.setRungroupid(group.getLong("rungroupid"));
                    cy.setRungroupname(group.getString("rungroupname"));
                    // The group row reuses the group name as its nickname and sumallpeople as its
                    // amount.
                    cy.setNickname(group.getString("rungroupname"));
                    cy.setAmount(group.getString("sumallpeople"));
                    cy.setSumpeople(group.getString("sumpeople"));
                    cy.setSumallpeople(group.getString("sumallpeople"));
                    cies.add(cy);
                    JSONArray users = jsonObject1.getJSONArray("users");
                    // Only the first object in users is read; each of its keys names a section of
                    // users.
                    if (users.length() > 0) {
                        JSONObject jsonObject2 = users.getJSONObject(0);
                        Iterator<String> iterator = jsonObject2.keys();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            // The key equal to the current group's index as text is skipped. For
                            // the group at i = 1, key "1" is ignored while key "0" still becomes a
                            // section.
                            if (!next.equals(i + "")) {
                                cy = new Move_Cy();
                                cy.setType(0);
                                cy.setTitls(next);
                                cies.add(cy);
                                // Logs the whole list each time a header row is added.
                                for (Move_Cy moveCy : cies) {
                                    LogUtils.log("走到吃出 =", moveCy.toString());
                                }
                                JSONArray jsonArray = jsonObject2.getJSONArray(next);
                                int jxLength = jsonArray == null ? 0 : jsonArray.length();
                                LogUtils.log("集合长度为 =", jxLength + "");
                                for (int i1 = 0; i1 < jxLength; i1++) {
                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i1);
                                    cy = new Move_Cy();
                                    cy.setType(1);
                                    cy.setHeadimg(jsonObject3.getString("headimg"));
                                    cy.setNickname(jsonObject3.getString("nickname"));
                                    cy.setId(jsonObject3.getLong("userid"));
                                    cies.add(cy);
                                }
                            }
                        }
                    }


                }
                // Sent even when member is empty; the handler then shows the creator with an empty
                // list.
                message.what = 1;
                handler.sendMessage(message);

            } else {
                message.what = 4;
                message.obj = message2;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // On this path code 5 reuses the Message created in onResponse.
            e.printStackTrace();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    //不存在子跑团
    private void JXNo_Json(String s) {
        try {
            // Unlike JXYES_Json, this routine replaces the shared Message itself before filling
            // it.
            message = new Message();
            ApiResponse jxBaseJsonbean = ApiResponse.parse(s);
            int code = jxBaseJsonbean.getCode();
            String message1 = jxBaseJsonbean.getMessage();
            if (code == 200) {
                if (cies != null) {
                    cies.clear();
                }
                JSONArray data = jxBaseJsonbean.getData();
                Move_Cy move_cy = new Move_Cy();
                JSONObject jsonObject = data.getJSONObject(0);
                JSONObject activitycreator = jsonObject.getJSONObject("activitycreator");

                nickname = activitycreator.getString("nickname");

                move_cy.setNickname(nickname);
                move_cy.setId(activitycreator.getLong("userid"));
                move_cy.setAmount(activitycreator.getLong("userid") + "");
                headimg = activitycreator.getString("headimg");
                move_cy.setHeadimg(headimg);
                move_cy.setType(2);
                JSONArray member = jsonObject.getJSONArray("member");
                // Here the first element of member is itself the key map. Key "0" is skipped, and
                // every other key becomes a header row that also uses the key as its nickname.
                JSONObject jsonObject1 = member.getJSONObject(0);
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (!next.equals("0")) {
                        cy = new Move_Cy();
                        cy.setType(0);
                        cy.setTitls(next);
                        cy.setNickname(next);
                        cies.add(cy);
                        // optJSONArray returns null when a key's value is not an array, which
                        // gives a header row with no user rows. Example: {"B":"x","C":[u1]} yields
                        // header B, header C and user u1, in the order keys() returns them.
                        JSONArray jsonArray = jsonObject1.optJSONArray(next);
                        int length;
                        length = jsonArray == null ? 0 : jsonArray.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            cy = new Move_Cy();
                            cy.setType(1);
                            cy.setHeadimg(jsonObject2.getString("headimg"));
                            cy.setNickname(jsonObject2.getString("nickname"));
                            cy.setId(jsonObject2.getLong("userid"));
                            cies.add(cy);
                        }
                    }
                }
                for (Move_Cy cy : cies) {
                    LogUtils.log("集合数据为", cy.toString());
                }
                // Success is reported whatever the number of rows, so a map with only key "0"
                // shows the creator with an empty list.
                message.what = 1;
                handler.sendMessage(message);


            } else {
                message.what = 4;
                message.obj = message1;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    /**
     * Applies a default Configuration on every call, which resets fontScale to 1, so text ignores
     * the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
