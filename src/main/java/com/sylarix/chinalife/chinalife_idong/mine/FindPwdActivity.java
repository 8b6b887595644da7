/*
 * Lets a user start password recovery by entering a mobile number, checking it locally, then
 * asking the server where to go next. A text watcher keeps the hasUsername flag current as the
 * user types. checkMobile reads that flag when the next-step button is tapped, so the watcher must
 * have run on the current text first. Only after both local checks pass does it send
 * "PhoneRecoveryPwd" and route on the RedirectPage value in the reply: a register prompt, the
 * set-new-password screen, or a notice.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net.ApiClient;
import com.sylarix.mobileid.net.ApiResponse;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.util.DialogUtil;
import com.sylarix.mobileid.util.ValidateUtil;
import com.calnenix.mobile.analytics.d;

/**
 * 功    能:找回密码Activity
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context activity;
    private EditText et_mobile_phone;
    private Button btn_next_step;
    /**
     * True only while the raw, untrimmed field text is exactly 11 characters long. The text
     * watcher writes it and checkMobile reads it.
     */
    private boolean hasUsername;
    /**
     * Trimmed number from the latest checkMobile call. It is kept as a field so the success
     * callback can pass this same value to SetNewPwdActivity.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_findpwd);
        activity = this;
        setTitle(true, "找回密码");

        findView();
    }

    private void findView() {
        et_mobile_phone = findViewById(R.id.et_mobile_phone);
        btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
        et_mobile_phone.addTextChangedListener(mUsnTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click as well, before this class's own button switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                checkMobile();
                break;
            default:
                break;
        }
    }

    /**
     * 检测手机号是否注册
     */
    private void checkMobile() {
        phone = et_mobile_phone.getText().toString().trim();
        if (phone.length() == 0) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (!hasUsername || !ValidateUtil.isMobileNumber(phone)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        d.d();
        // The request carries a single parameter pair, MobilePhone, and the handler is built with
        // this activity and true.
        ApiClient.send(activity, "accidentNew", "PhoneRecoveryPwd", new String[][]{
                {"MobilePhone", phone}
        }, new AsyncResultHandler(activity, true) {
            @Override
            public void onSuccess(Object content, ApiResponse response) {
                super.onSuccess(content, response);
                // optString returns an empty string when the key is missing. So a missing or
                // unlisted RedirectPage matches no branch below and nothing is shown.
                String redirectPage = response.getDataObject().optString("RedirectPage");
                if ("2".equals(redirectPage)) {//未注册
                    DialogUtil.showConfirmDialog(activity, "您的手机号未注册，请进行注册登录。", "去注册", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finishing after opening registration means Back does not return to
                            // this screen.
                            startActivity(new Intent(activity, RegisterActivity.class));
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if ("0".equals(redirectPage)) {
                    // "0" means recovery can continue: the checked number goes along as the
                    // "phone" extra, and this screen is closed.
                    Intent intent = new Intent(activity, SetNewPwdActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    finish();
                } else if ("1".equals(redirectPage)) {
                    // "1" only shows a toast, and the user stays on this screen.
                    Toast.makeText(FindPwdActivity.this, "您的手机号存在多个账户问题，请登录国寿官网或掌上国寿APP进行密码找回操作，感谢您信赖中国人寿！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Re-evaluates the 11-character rule on every edit. Typing the 11th character sets the flag to
     * true, and a 12th or a deletion sets it back to false.
     */
    TextWatcher mUsnTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            // The length counts any characters, not only digits; checking that they are digits is
            // left to ValidateUtil in checkMobile.
            if (temp.length() == 11) {
                hasUsername = true;
            } else {
                hasUsername = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
