/*
 * Shows the name, description and icon of a single medal. The medal is chosen by a "medalId" extra
 * on the starting intent. When the extra is missing, no request is made and the layout keeps its
 * initial content. Otherwise the ID is posted to the medal lookup endpoint, the first object of
 * the returned data array is read, and the three views are filled on the UI thread. Two separate
 * cancel views both close the screen.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 描述：荣誉德章详情
 */
public class HonorMedalInfoActivity extends Activity implements View.OnClickListener {
    private Context context;
    private long medalId;
    private TextView tv_honor_name;
    private TextView tv_honor_description;
    private CircleImageView iv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_honor_info);
        this.context = this;
        // -1 marks a missing extra, and initView checks for it before sending any request.
        medalId = getIntent().getLongExtra("medalId", -1);
        findView();
        initView();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Resets the resources configuration to defaults on every call, the same as on the medal
        // list screen.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void findView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_honor_name = findViewById(R.id.tv_honor_name);
        tv_honor_description = findViewById(R.id.tv_honor_description);
        iv_icon = findViewById(R.id.iv_icon);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void initView() {
        if (medalId != -1){
            ApiClient.postById(context, ApiUrls.findByMedalIdUrl, medalId, null, new DialogCallback(context, true) {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    String json = response.body().string();
                    try {
                        // A JSONException from parsing or from reading the array jumps to the
                        // catch block below, so no views are updated.
                        ApiResponse apiResponse = ApiResponse.parse(json);
                        if (apiResponse.isSuccess()){
                            JSONArray jsonArray = apiResponse.getDataArray();
                            // Only the first element is used; for example, a reply holding two
                            // medals shows just the first one.
                            if (jsonArray != null && jsonArray.length()>0){
                                JSONObject obj = jsonArray.getJSONObject(0);
                                if (obj != null){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // optString yields an empty string for a missing key,
                                            // so an absent field leaves that text blank.
                                            tv_honor_name.setText(obj.optString("medalname"));
                                            tv_honor_description.setText(obj.optString("medaldetail"));
                                            // The "medalimg" value is passed to Glide as the image
                                            // source for the circular icon.
                                            Glide.with(context).load(obj.optString("medalimg")).into(iv_icon);
                                        }
                                    });

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // The tv_cancel and btn_cancel views both close the screen in the same way.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
