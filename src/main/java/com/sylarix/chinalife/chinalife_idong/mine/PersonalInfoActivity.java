/*
 * Shows the signed-in user's profile and running totals. onCreate binds the views and fills them
 * from the user info held by the application object, plus a head-image URL read from PrefsHelper.
 * Every onResume then posts two requests keyed by the user ID: one for the profile and one for the
 * running totals. Both replies arrive off the main thread and pass their first data object to
 * runOnUiThread before any view is touched. The profile reply is stored first, and initData then
 * repaints the views from the stored data. The back button closes the page, and the edit button
 * opens UpdateUserInfoActivity; the onResume reload picks up its changes on return.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.calnenix.mobile.analytics.e;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人信息页面
 *
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener {
    private TextView tv_nickname, tv_declaration, tv_age, tv_province, tv_city, tv_height,
            tv_weight, tv_total_mile, tv_total_time, tv_average_speed;

    private CircleImageView iv_head;

    private RelativeLayout rl_mine_activity;
    private ImageView iv_sex_logo;

    private IDongApplication application;
    private PrefsHelper shared;
    private Context context;

    /**
     * The running-totals callback uses this to print hours with exactly two decimals; for example,
     * a time total of 5400 divided by 3600 gives 1.5, shown as "1.50h".
     */
    private DecimalFormat df = new DecimalFormat("0.00");//保留两位小数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_personal_info_new);

        // The cast works only if IDongApplication is the app's application class. Its user ID and
        // user info feed initData and both requests.
        application = (IDongApplication) this.getApplication();
        shared = new PrefsHelper(this);
        context = this;
        // findView must run before initData, because initData writes into the views that findView
        // assigns.
        findView();
        initData();
    }

    private void findView() {
        tv_nickname = (TextView) findViewById(R.id.d_tv_nickname);//昵称
        tv_declaration = (TextView) findViewById(R.id.tv_declaration);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        iv_head = (CircleImageView) findViewById(R.id.d_iv_head);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        iv_sex_logo = (ImageView) findViewById(R.id.iv_sex_logo);
        tv_total_mile = (TextView) findViewById(R.id.tv_total_mile);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_average_speed = (TextView) findViewById(R.id.tv_average_speed);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
    }

    private void initData() {
        // A user ID of -1 skips all filling, so every view keeps its layout default.
        if (application.getUserID() == -1) {
            return;
        }
        // Each field is written only when its stored value is non-empty. An empty value leaves
        // whatever text the view already shows, including text from an earlier pass.
        if (!TextUtils.isEmpty(application.getUserInfo().getNickname())) {
            tv_nickname.setText(application.getUserInfo().getNickname());
        }
        if (!TextUtils.isEmpty(application.getUserInfo().getPersondeclaration())) {
            tv_declaration.setText(application.getUserInfo().getPersondeclaration());
        }
        // The head image comes from preferences, not from the user info object.
        // DiskCacheStrategy.ALL lets Glide keep both the source and the resized image on disk.
        if (!TextUtils.isEmpty(shared.getString("USER_HEAD_IMAGE"))) {
            Glide.with(this).load(shared.getString("USER_HEAD_IMAGE")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
        }
        // Both -1 and 0 count as no age, so in either case the age view is left unchanged.
        if (application.getUserInfo().getAge() != -1 && application.getUserInfo().getAge() != 0) {
            tv_age.setText(String.valueOf(application.getUserInfo().getAge()));
        }
        if (!TextUtils.isEmpty(application.getUserInfo().getRegisterprovince())) {
            tv_province.setText(application.getUserInfo().getRegisterprovince());
        }
        if (!TextUtils.isEmpty(application.getUserInfo().getRegistercity())) {
            tv_city.setText(application.getUserInfo().getRegistercity());
        }
        if (!TextUtils.isEmpty(application.getUserInfo().getHeight())) {
            tv_height.setText(application.getUserInfo().getHeight() + "");
        }
        if (!TextUtils.isEmpty(application.getUserInfo().getBodyweight())) {
            tv_weight.setText(application.getUserInfo().getBodyweight() + "");
        }
        String sex = application.getUserInfo().getSex();
        // Sex "1" picks the man icon and "2" the woman icon; any other value leaves the current
        // icon in place.
        if ("1".equals(sex)) {
            iv_sex_logo.setImageResource(R.mipmap.d_ic_personal_data_man);
        } else if ("2".equals(sex)) {
            iv_sex_logo.setImageResource(R.mipmap.d_ic_personal_data_women);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These requests run on every resume, not only after creation. They are independent and
        // may finish in either order.
        getUserInfo();
        getSportData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_edit:
                e.c();
                startActivity(new Intent(this, UpdateUserInfoActivity.class));
                break;
        }
    }

    /**
     * 功能：获取个人的跑步信息
     */
    private void getSportData() {
        // Posts the user ID to the running-info URL. The OkHttp callback runs on a worker thread,
        // which is why the view updates below go through runOnUiThread.
        ApiClient.postById(context, ApiUrls.runInfoUrl, application.getUserID(), null, new DialogCallback(context) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // An OkHttp body can be read only once. A JSON parse failure is only printed, so
                // the totals stay as they were.
                String responseBody = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(responseBody);
                    // 程序返回状态码正确
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        // A missing or empty data array leaves the totals unchanged; only the
                        // first element is ever used.
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Missing keys default to 0. The mileage is printed unrounded,
                                    // so 12.5 becomes "12.5km".
                                    double aSum = obj.optDouble("runMileageSum", 0);
                                    double tSum = obj.optDouble("runTimeCosSum", 0);

                                    tv_total_mile.setText(aSum + "km");
                                    tv_total_time.setText(df.format(tSum / 3600) + "h");
                                    // Pace is shown only when avgSpeed is positive, but the value
                                    // comes from the totals: time divided by distance. For
                                    // example, 1800 / 5 = 360, which is handed to
                                    // formatMinuteSecond.
                                    if (obj.optLong("avgSpeed") > 0) {
                                        tv_average_speed.setText(TimeFormatter.formatMinuteSecond((int) (tSum / aSum)));
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getUserInfo() {
        // Fetches the profile for the same user ID, using the same reply-parsing pattern as
        // getSportData.
        ApiClient.postById(context, ApiUrls.findUserOneUrl, application.getUserID(), null, new DialogCallback(context) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String responseBody = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(responseBody);
                    // 程序返回状态码正确
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            // A null first element ends the callback without touching any view.
                            if (obj == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saves the raw JSON of the first record, then initData
                                    // refills the views from the application's user info. After
                                    // that, the sex icon is set again directly from the reply.
                                    UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                    //更新个人信息
                                    initData();
                                    String sex = obj.optString("sex");
                                    if ("1".equals(sex)) {
                                        iv_sex_logo.setImageResource(R.mipmap.d_ic_personal_data_man);
                                    } else if ("2".equals(sex)) {
                                        iv_sex_logo.setImageResource(R.mipmap.d_ic_personal_data_women);
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears any pending Glide load on the head view before the activity is torn down.
        Glide.clear(iv_head);
        super.onDestroy();
    }

    /**
     * 解决字体大小不随系统配置而变
     */
    @Override
    public Resources getResources() {
        // Applies a default Configuration on every call. Resources therefore keep the default font
        // scale, whatever the system font size setting is.
        Resources res =super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
