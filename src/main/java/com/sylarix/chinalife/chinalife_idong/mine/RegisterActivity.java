/*
 * Collects a phone number, two password entries and an SMS code for a new account. getCode checks
 * the number, calls the "accidentNew"/"sendCode" service, and on a flagged success keeps the
 * returned code and starts a two-minute resend countdown on the code button. The next-step button
 * requires the agreement box to be checked; checkInfo then validates the fields in a fixed order
 * and compares the typed code with the kept one. Only when every check passes are the phone and
 * password forwarded to ImproveUserInfoActivity and this page closed. The eye buttons toggle
 * plain-text display for each password field, and the agreement links open AgreementActivity with
 * a type extra.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.AgreementActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.SmsCodeCountDownTimer;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net.ApiClient;
import com.sylarix.mobileid.net.ApiResponse;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.util.ValidateUtil;
import com.calnenix.mobile.analytics.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_agreement, tv_agreement1;//协议
    private CheckBox agreement_check;//同意协议checkbox
    private EditText et_mobile_phone,//手机号
            et_password, et_password2, et_code;//验证码
    private TextView tv_get_code;//获取系统发送的验证码
    private TextView tv_to_login;//去登录
    private Button btn_next_step;//下一步按钮
    private Context activity;
    private Button btn_eye;//显示、隐藏密码
    private Button btn_eye2;

    private boolean hasMobilePhone = false;//是否获取验证码
    /**
     * Each eye flag records whether its field is masked. A click flips the flag together with the
     * field's transformation and the button icon.
     */
    private boolean isHidePwd = true;//密码显示与隐藏
    private boolean isHidePwd2 = true;
    /**
     * Starts true, so the next step is allowed until the checkbox changes state. From then on it
     * mirrors the box through CBOnCheckedChangListenter.
     */
    private boolean isCheck = true;
    /**
     * Holds the code returned by a send request, and stays empty until a send succeeds with
     * ResResultFlag "0". Because an empty typed code is rejected earlier, checkInfo cannot pass
     * before then.
     */
    private String code_right = "";
    /**
     * Null until the first successful send, which is why onDestroy checks it before cancelling.
     */
    private SmsCodeCountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_register);
        activity = this;
        setTitle(true, "注册");
        findView();
    }

    private void findView() {
        tv_agreement = (TextView) findViewById(R.id.d_tv_agreement);//协议标题，点击之后，服务协议弹出
        tv_agreement1 = (TextView) findViewById(R.id.d_tv_agreement1);//协议标题，点击之后，服务协议弹出
        agreement_check = (CheckBox) findViewById(R.id.d_agreement_check);//是否同意协议

        tv_agreement.setOnClickListener(this);
        tv_agreement1.setOnClickListener(this);
        agreement_check.setOnCheckedChangeListener(new CBOnCheckedChangListenter());

        et_mobile_phone = (EditText) findViewById(R.id.et_mobile_phone);//手机号
        et_password = (EditText) findViewById(R.id.et_password);//密码
        et_password2 = (EditText) findViewById(R.id.et_password2);//密码
        et_code = (EditText) findViewById(R.id.et_verify_code);//验证码

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);//验证码
        tv_get_code.setOnClickListener(this);

        tv_to_login = (TextView) findViewById(R.id.tv_to_login);//去登录
        tv_to_login.setOnClickListener(this);
        // Paint.setFlags replaces all of the link's paint flags with the underline flag alone.
        tv_to_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        btn_next_step = (Button) findViewById(R.id.btn_next_step);//下一步
        btn_next_step.setOnClickListener(this);

        btn_eye = (Button) findViewById(R.id.btn_eye);
        btn_eye2 = (Button) findViewById(R.id.btn_eye2);
        btn_eye.setOnClickListener(this);
        btn_eye2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handler sees every click before this switch does.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_to_login:// 登录
                d.j();
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                getCode();
                break;
            case R.id.btn_next_step://下一步
                // The agreement check gates only the next step; requesting a code works whether or
                // not the box is checked.
                if (isCheck) {
                    checkInfo();
                } else {
                    Toast.makeText(this, "必须同意服务协议", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_eye:
                // Only the display transformation and the icon change; the typed text itself is
                // untouched.
                if (isHidePwd) {
                    btn_eye.setBackgroundResource(R.mipmap.d_ic_password_see);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHidePwd = false;
                } else {
                    btn_eye.setBackgroundResource(R.mipmap.d_ic_password_unsee);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHidePwd = true;
                }
                break;
            case R.id.btn_eye2:
                if (isHidePwd2) {
                    btn_eye2.setBackgroundResource(R.mipmap.d_ic_password_see);
                    et_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHidePwd2 = false;
                } else {
                    btn_eye2.setBackgroundResource(R.mipmap.d_ic_password_unsee);
                    et_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHidePwd2 = true;
                }
                break;
            case R.id.d_tv_agreement:// 服务协议
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "服务协议");
                startActivity(intent);
                break;
            case R.id.d_tv_agreement1:// 免责声明
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "免责声明");
                startActivity(intent);
                break;

        }
    }

    /**
     * 功能：CheckBox监听
     */
    private class CBOnCheckedChangListenter implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isCheck = true;
            } else {
                isCheck = false;
            }
        }
    }

    /**
     * 功能：检查手机号、密码和验证码的正确性
     */
    private void checkInfo() {
        // All four inputs are trimmed, so leading or trailing spaces in a password are dropped
        // before validation and before it is forwarded.
        String phone = et_mobile_phone.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        String pwd2 = et_password2.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        // The checks run in order and stop at the first failure with a single toast: phone
        // present, phone format, password present, length at least 6, isAlphanumeric, match with
        // the second entry, code present, and finally equality with code_right. For example, a
        // 5-character password fails at the length check before its characters are examined.
        if (phone.length() == 0) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!ValidateUtil.isMobileNumber(phone)) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() == 0) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(activity, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
        } else if (!ValidateUtil.isAlphanumeric(pwd)) {
            Toast.makeText(activity, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
        } else if (!pwd2.equals(pwd)) {
            Toast.makeText(activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (code.length() == 0) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!code_right.equals(code)) {
            Toast.makeText(activity, "验证码输入有误", Toast.LENGTH_SHORT).show();
        } else {
            d.g();

            // Phone and password travel as intent extras. This page finishes, so pressing back
            // from the next screen does not return here.
            Intent intent = new Intent(activity, ImproveUserInfoActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("password", pwd);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 功能：获取验证码
     */
    private void getCode() {
        String phone = et_mobile_phone.getText().toString().trim();
        // A number that fails isMobileNumber gets only a toast. Otherwise the button shows a
        // sending label and is made unclickable, which blocks repeat requests while this one runs.
        if (hasMobilePhone || ValidateUtil.isMobileNumber(phone)) {
            tv_get_code.setText("发送中");
            tv_get_code.setClickable(false);

            // A single key/value pair, PhoneNum and the trimmed number, is sent as the request
            // parameters.
            String params[][] = {{"PhoneNum", phone}};
            ApiClient.request(activity, "accidentNew", "sendCode", params, new AsyncResultHandler(activity, false) {

                @Override
                public void onSuccess(Object content, ApiResponse response) {
                    super.onSuccess(content, response);
                    JSONObject jsonObject = response.getDataObject();
                    try {
                        // Flag "Y" counts as a sent code: the code field is enabled and focused,
                        // but the code itself is kept only when ResResultFlag is "0". Any other
                        // flag restores the button so the user can try again.
                        if ("Y".equals(response.getFlag())) {
                            // 1、获取验证码成功以及获取验证码的数值
                            Toast.makeText(activity, "发送验证码成功", Toast.LENGTH_SHORT).show();
                            et_code.setEnabled(true);
                            et_code.requestFocus();
                            if ("0".equals(jsonObject.getString("ResResultFlag"))) {
                                code_right = jsonObject.getString("ResCode");
                            }
                            // 2、开启倒计时
                            countDownTimer = new SmsCodeCountDownTimer(tv_get_code, 2 * 60 * 1000, 1000);
                            // The timer runs 120000 ms in total with 1000 ms ticks and is given
                            // the code button. On this path the button is not made clickable again
                            // here.
                            countDownTimer.start();
                        } else {
                            tv_get_code.setText("重新获取验证码");
                            tv_get_code.setClickable(true);
                        }
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void onFailure(Object content, String error) {
                    // On failure, the service's error text is shown as a toast and the button is
                    // restored so the user can retry.
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    tv_get_code.setText("重新获取验证码");
                    tv_get_code.setClickable(true);
                }
            });

        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }
}
