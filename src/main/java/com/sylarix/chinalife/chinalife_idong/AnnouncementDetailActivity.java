/*
 * Shows one running-team announcement passed in as a JSON string, and for roles "1" and "2" offers
 * edit, create or delete. An empty announcement string shows the placeholder, with only a create
 * button for those roles; otherwise the JSON fields fill the detail views. Edit and create hand
 * the same JSON and team id to EditAnnouncementActivity and close this screen. Delete goes through
 * the title bar's right button, a confirm dialog and a POST, whose success closes the screen.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑团公告
 */
public class AnnouncementDetailActivity extends BaseActivity {
    /**
     * Raw announcement JSON from the "announcejson" extra; forwarded unchanged to the edit screen.
     */
    private String announcementjson;
    private Button editbtn;
    private ImageView announcementimage;
    private TextView announcementtitle;
    private TextView announcementtime;
    private TextView announcementjianjie;
    private IDongApplication app;
    private String teamid;
    /**
     * Server id of the shown announcement, read from the JSON "id" field and used in the delete
     * URL.
     */
    private String announcementid;
    private Button createbtn;

    /**
     * Role code from the intent; "1" and "2" get the management buttons, and any other value is
     * read-only.
     */
    private String role;
    private TextView default_text;
    private LinearLayout default_layout;
    private LinearLayout detail_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_announcementdetail);
        app = (IDongApplication)getApplication();

        default_layout = (LinearLayout)findViewById(R.id.default_layout);
        default_text = (TextView)findViewById(R.id.default_text);
        default_text.setText("暂无跑团公告");

        detail_layout = (LinearLayout)findViewById(R.id.detail_layout);
        announcementtitle = (TextView)findViewById(R.id.announcementtitle);
        announcementtime = (TextView)findViewById(R.id.announcementtime);
        announcementjianjie = (TextView)findViewById(R.id.announcementjianjie);
        announcementimage = (ImageView)findViewById(R.id.announcementimage);
        editbtn = (Button)findViewById(R.id.editbtn);
        createbtn = (Button)findViewById(R.id.createbtn);

        Intent intent = getIntent();
        announcementjson = intent.getStringExtra("announcejson");
        teamid = intent.getStringExtra("teamid");
        role = intent.getStringExtra("role");
        // Only an exact empty string selects the placeholder; any other value, including a missing
        // extra, takes the detail branch.
        if("".equals(announcementjson))
        {
            default_layout.setVisibility(View.VISIBLE);
            detail_layout.setVisibility(View.GONE);
            setTitle(true,"跑团公告");
            if ("1".equals(role)||"2".equals(role)){
                editbtn.setVisibility(View.GONE);
                createbtn.setVisibility(View.VISIBLE);
            }else{
                editbtn.setVisibility(View.GONE);
                createbtn.setVisibility(View.GONE);
            }
        }
        else
        {
            default_layout.setVisibility(View.GONE);
            detail_layout.setVisibility(View.VISIBLE);

            if ("1".equals(role)||"2".equals(role)){
                // The three-argument title adds the right button labelled delete, so only these
                // roles can reach the delete path in handleTitleBarEvent.
                setTitle(true,"跑团公告","删除");
                rightButton.setTextColor(Color.parseColor("#00d058"));
                editbtn.setVisibility(View.VISIBLE);
                createbtn.setVisibility(View.GONE);

            }else{
                editbtn.setVisibility(View.GONE);
                createbtn.setVisibility(View.GONE);

                setTitle(true,"跑团公告");
            }

            // Parse errors are only printed, which leaves the views at their layout defaults;
            // optString yields an empty string for absent fields.
            try {
                JSONObject json = new JSONObject(announcementjson);
                announcementtitle.setText(json.optString("announcetitle"));
                announcementtime.setText(json.optString("pushtime"));
                announcementjianjie.setText(json.optString("announcecontent"));
                Glide.with(AnnouncementDetailActivity.this).load(json.optString("announceimg")).into(announcementimage);
                announcementid = json.optString("id");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    public void editnotice(View view){

        Intent intent = new Intent(AnnouncementDetailActivity.this,EditAnnouncementActivity.class);
        intent.putExtra("teamid",teamid);
        // The "flag" extra tells the editor whether it is changing this announcement or creating
        // one; finishing here keeps this detail screen off the back stack.
        intent.putExtra("flag","edit");
        intent.putExtra("announcementjson",announcementjson);
        startActivity(intent);
        AnnouncementDetailActivity.this.finish();
    }

    public void createnotice(View view){

        Intent intent = new Intent(AnnouncementDetailActivity.this,EditAnnouncementActivity.class);
        intent.putExtra("teamid",teamid);
        intent.putExtra("flag","create");
        intent.putExtra("announcementjson",announcementjson);
        startActivity(intent);
        AnnouncementDetailActivity.this.finish();
    }

    @Override
    protected void handleTitleBarEvent(int eventId) {
        super.handleTitleBarEvent(eventId);
        switch (eventId){
            case RIGHT_BUTTON:
                // Deletion runs only from the confirm button; the cancel listener does nothing
                // further.
                DialogUtil.showConfirmDialog(AnnouncementDetailActivity.this, "确定删除该条公告？", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDeleteTuan();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
        }
    }


    private void getDeleteTuan() {
        // Path segments are appended after the base URL in the order announcement id, user id,
        // team id, separated by "/".
        String url = ApiUrls.deleteTuanUrl + announcementid + "/" + app.getUserID() + "/" + teamid;
        String jsonBody = "";
        // The body is a fixed query with empty text and zero paging; if a JSONException occurred,
        // it would stay the empty string.
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("query", "");
            paramJson.put("currentPage", 0);
            paramJson.put("pageSize", 0);
            jsonBody = paramJson.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(AnnouncementDetailActivity.this, url, jsonBody,
                null, new DialogCallback(AnnouncementDetailActivity.this, true) {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // The body is read on the callback thread, then parsing and toasts run on
                        // the UI thread.
                        String json = response.body().string();
                        AnnouncementDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse apiresponse = ApiResponse.parse(json);

                                    // On success a toast is shown and the screen closes; otherwise
                                    // the server's message is shown and the screen stays open.
                                    if (apiresponse.isSuccess()) {
                                        Toast.makeText(AnnouncementDetailActivity.this, "删除公告成功", Toast.LENGTH_SHORT).show();
                                        AnnouncementDetailActivity.this.finish();
                                    } else {
                                        Toast.makeText(AnnouncementDetailActivity.this, apiresponse.getMessage(), Toast.LENGTH_SHORT).show();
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
