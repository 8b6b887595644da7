/*
 * Confirms that a running team or sub-team was created, showing its name and image from the intent
 * extras. The "issub" extra decides which follow-up button is offered: certification for a
 * top-level team, adding members for a sub-team. The view button returns to RunningTeamActivity.
 * The certification and add buttons pass the team's JSON or ids on to the next screen.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.mobileid.BaseActivity;

import org.json.JSONObject;

/**
 * 创建跑团成功
 */
public class CreateRunningSuccessActivity extends BaseActivity {
    private String rungroupname;
    private String imageurl;
    private TextView name;
    private ImageView image;
    private TextView jieguo;
    private TextView miaoshu;
    private String json;
    private String teamid;
    private String issub;
    private String parentteamid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_createrunningsuccess);
        setTitle("创建成功");

        Intent intent = getIntent();
        rungroupname = intent.getStringExtra("rungroupname");
        imageurl = intent.getStringExtra("imageurl");//跑团图片
        json = intent.getStringExtra("json");
        issub = intent.getStringExtra("issub");
        parentteamid = intent.getStringExtra("parentteamid");

        image = (ImageView)findViewById(R.id.image);
        Glide.with(CreateRunningSuccessActivity.this).load(imageurl).into(image);
        name = (TextView)findViewById(R.id.name);
        name.setText(rungroupname);
        jieguo = (TextView)findViewById(R.id.jieguo);
        miaoshu = (TextView)findViewById(R.id.miaoshu);
        // "Y" and "N" set both buttons explicitly; any other value leaves them as the layout
        // defines them.
        if ("Y".equals(issub)){//子跑团
            Button btn_certificate = (Button) findViewById(R.id.certificate_btn);
            btn_certificate.setVisibility(View.GONE);
            Button btn_add = (Button) findViewById(R.id.add_btn);
            btn_add.setVisibility(View.VISIBLE);
            jieguo.setText("子跑团创建成功！");
            miaoshu.setText("现在还没有成员哦，赶快去添加吧！");
        }else if ("N".equals(issub)){
            Button btn_certificate = (Button) findViewById(R.id.certificate_btn);
            btn_certificate.setVisibility(View.VISIBLE);
            Button btn_add = (Button) findViewById(R.id.add_btn);
            btn_add.setVisibility(View.GONE);
            jieguo.setText("跑团创建成功！");
            miaoshu.setText("非认证跑团最多支持200人，认证后可允许更过跑友加入");
        }
        // Listeners are attached to all three buttons whatever issub is; visibility alone decides
        // which ones can be tapped.
        Button btn_certificate = (Button) findViewById(R.id.certificate_btn);
        btn_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateRunningSuccessActivity.this, CertificateRunningActivity.class);
                intent.putExtra("json", json);
                startActivity(intent);
            }
        });
        Button btn_ok = (Button) findViewById(R.id.toview_btn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateRunningSuccessActivity.this, RunningTeamActivity.class);
                // If RunningTeamActivity is already in the task, CLEAR_TOP brings it forward and
                // finishes every activity above it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button btn_add = (Button) findViewById(R.id.add_btn);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The id is read on each tap; if parsing fails, teamid keeps its previous
                    // value, which is null before the first success.
                    JSONObject object = new JSONObject(json);
                    teamid = String.valueOf(object.opt("id"));
                } catch (Exception e) {

                }
                // The member screen gets the parent team id, team name and new team id, along with
                // a fixed title and the "addRunner" flag.
                Intent intent = new Intent(CreateRunningSuccessActivity.this, RunnersAddActivity.class);
                intent.putExtra("parentteamid",parentteamid);
                intent.putExtra("groupname",rungroupname);
                intent.putExtra("teamid",teamid);
                intent.putExtra("title","添加成员");
                intent.putExtra("flag","addRunner");
                startActivity(intent);
            }
        });
    }
}
