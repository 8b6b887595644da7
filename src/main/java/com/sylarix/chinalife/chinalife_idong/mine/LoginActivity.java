/*
 * Signs a user in through two requests in a row. checkUserInfo checks the phone number and
 * password on the device, then sends an "accLogin" request. If that reply's flag is "Y", it builds
 * a UserInfoBean from the reply and hands it to findUserInfo, which posts it to a second endpoint
 * along with the application's token and location. Only when the second reply succeeds with a
 * non-empty array are both reply JSONs and the password written to preferences, the application
 * user set up again, and the main screen opened. The fields password and gJson carry values from
 * the first stage into the second.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.util.ValidateUtil;
import com.calnenix.mobile.analytics.d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: LoginActivity 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // 上下文
    private Context context;
    /**
     * Supplies the token and location for the second request, and is passed on to receive the
     * saved user data.
     */
    private IDongApplication application;

    //控件
    private TextView tv_forget_password;
    private EditText et_mobile_phone, et_password;
    private Button btn_login, btn_eye;

    //是否显示密码
    private boolean isHidePwd = true;

    //密码
    private String password;

    //保存本地JSON和偏好设置
    private PrefsHelper shared;
    //D用户信息JSON
    private String dJson;
    //G用户信息JSON
    private String gJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because findView looks up its ids in this
        // layout.
        setContentView(R.layout.d_activity_mine_login);
        context = this;

        application = (IDongApplication) getApplication();
        // saveLocalUserInfo uses this helper for all of its writes.
        shared = new PrefsHelper(this);

        setTitle(false, "登录");
        findView();

        d.a();
    }

    /**
     * 查找控件
     */
    private void findView() {
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        // The register link is not kept in a field; it only needs this activity as its click
        // listener.
        findViewById(R.id.tv_register).setOnClickListener(this);
        et_mobile_phone = (EditText) findViewById(R.id.et_mobile_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_eye = (Button) findViewById(R.id.btn_eye);

        //设置监听
        btn_eye.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    /**
     * 处理标题事件
     *
     * @param keyCode 事件
     */
    @Override
    protected void handleTitleBarEvent(int keyCode) {
        // Only LEFT_BUTTON is handled here, and it closes the screen. Every other key code is left
        // to the superclass.
        super.handleTitleBarEvent(keyCode);
        switch (keyCode) {
            case LEFT_BUTTON:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register:// 注册
                d.f();
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:// 忘记密码
                d.c();
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.btn_login:// 登录
                checkUserInfo();
                break;
            case R.id.btn_eye:// 密码可见不可见操作
                // Toggle: when the password is hidden (true), the field switches to plain text and
                // the flag becomes false; the next tap restores the masked form and sets the flag
                // back to true.
                if (isHidePwd) {
                    btn_eye.setBackgroundResource(R.mipmap.d_ic_password_see);
                    //如果选中，显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHidePwd = false;
                } else {
                    btn_eye.setBackgroundResource(R.mipmap.d_ic_password_unsee);
                    //否则隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHidePwd = true;
                }
                break;
        }
    }

    /**
     * 校验用户信息
     */
    private void checkUserInfo() {
        // Both inputs are trimmed, so " 123456 " counts as a six-character password.
        final String mobile_phone = et_mobile_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();
        // The checks run in this order and the first one that fails shows its toast and stops. For
        // example, an empty phone number is reported even when the password is also empty.
        if (mobile_phone.length() == 0) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!ValidateUtil.isMobileNumber(mobile_phone)) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(context, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
        } else if (!ValidateUtil.isAlphanumeric(password)) {
            Toast.makeText(context, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
        } else {
            // Name/value pairs for the request; "isRelation" is always sent as "Y".
            String[][] params = new String[][]{{"UserName", mobile_phone}, {"Password", password}, {"isRelation", "Y"}};
            d.b();
            // The fully qualified names are needed because the net2 ApiClient and ApiResponse are
            // imported under the same simple names.
            com.sylarix.mobileid.net.ApiClient.request(context, "accident", "accLogin", params, new AsyncResultHandler(context, true) {
                @Override
                public void onSuccess(Object jsonObject, com.sylarix.mobileid.net.ApiResponse apiResponse) {
                    super.onSuccess(jsonObject, apiResponse);
                    //判断返回Flag
                    if (apiResponse.getFlag().equals("Y")) {
                        JSONObject json = apiResponse.getDataObject();
                        gJson = json.toString();
                        LogUtils.log("LoginActivity", "json==" + json.toString());
                        UserInfoBean bean = new UserInfoBean();
                        bean.setMobile(mobile_phone);
                        bean.setPassword(password);
                        // optString returns an empty string for a missing key, so absent fields
                        // reach the bean as "" rather than null.
                        bean.setUserCode(json.optString("CustomerID"));
                        bean.setRealname(json.optString("UserName"));
                        bean.setSex(json.optString("Gender"));
                        bean.setCertificatetype(json.optString("CertificateType"));
                        bean.setCertificatenum(json.optString("certificatenojm"));
                        bean.setBirthday(json.optString("Birthdate"));
                        // Login is not complete yet; the stored state and the screen change depend
                        // on findUserInfo's reply.
                        findUserInfo(bean);
                    } else if ("YZ".equals(apiResponse.getFlag())) {
                        Intent intent = new Intent(LoginActivity.this, MobileIsExists.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Object rawJsonData, String errorMessage) {
                    super.onFailure(rawJsonData, errorMessage);
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 请求用户信息
     */
    private void findUserInfo(UserInfoBean bean) {
        // Combines the bean's fields with the application's token and location, plus a fixed
        // "terminalsystem" value of "Android". If a put throws, the stack trace is printed and the
        // request goes out with the keys added so far.
        JSONObject param = new JSONObject();
        try {
            param.put("birthday", bean.getBirthday());
            param.put("userCode", bean.getUserCode());
            param.put("certificatenum", bean.getCertificatenum());
            param.put("certificatetype", bean.getCertificatetype());
            param.put("realname", bean.getRealname());
            param.put("sex", bean.getSex());
            param.put("mobile", bean.getMobile());
            param.put("password", bean.getPassword());
            param.put("token", application.getPhone_token());
            param.put("locateprovince", application.getLocateProvince());
            param.put("locatecity", application.getLocateCity());
            param.put("locatecounty", application.getLocateCounty());
            param.put("terminalsystem", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postJsonObject(context, ApiUrls.saveUsersByUserCodeUrl, param, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read in the callback, and every UI step below is posted to the UI
                // thread through runOnUiThread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray array = apiResponse.getDataArray();
                                // A null or empty array ends the flow silently: there is no toast
                                // and the user stays on this screen.
                                if (array != null && array.length() > 0) {
                                    JSONObject userJSON = array.getJSONObject(0);
                                    dJson = userJSON.toString();
                                    // The application-level save runs first; saveLocalUserInfo
                                    // then writes preferences and sets up the application user.
                                    UserInfoBean.saveUserInfo(application, userJSON);
                                    saveLocalUserInfo(application, dJson, gJson, password);
                                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(LoginActivity.this, IDongMainActivity.class));
                                    // Finishing this screen means that pressing back from the main
                                    // screen does not return to login.
                                    finish();
                                }
                            } else {
                                // When the reply is not a success, the server's error text is
                                // shown as is.
                                Toast.makeText(LoginActivity.this, apiResponse.getError(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse failure is reported as a generic login failure.
                            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                super.onFailure(call, e);
                // A network failure is only logged here; any dialog or message beyond that comes
                // from the superclass.
                LogUtils.log("LoginActivity", "失败：" + e.toString());
            }
        });

    }

    /**
     * 保存用户信息到本地
     * @param dUserInfo
     * @param gUserInfo
     * @param Password
     */
    private void saveLocalUserInfo(IDongApplication application, String dUserInfo, String gUserInfo, String Password) {
        // All four keys are written between beginEdit and commit. "DIsLoginFlag" is set to "Y" and
        // the password is stored under "Dpassword". initApplicationUser is called only after
        // commit.
        shared.beginEdit();
        shared.putString("DIsLoginFlag", "Y");
        shared.putString("DUserInfo", dUserInfo);
        shared.putString("GUserInfo", gUserInfo);
        shared.putString("Dpassword", Password);
        shared.commit();
        //初始化应用里的用户信息
        UserInfoBean.initApplicationUser(application);
    }
}
