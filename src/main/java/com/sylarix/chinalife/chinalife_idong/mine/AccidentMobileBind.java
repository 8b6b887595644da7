/*
 * Binds a mobile number to a customer in two server steps. getcode shows a warning dialog, and
 * when the user accepts it calls "relationVerification" to send an SMS code and keeps the returned
 * Sid. nextstep then sends the number, customer ID, code and Sid to "CellPhoneCorre" and opens
 * MobileBindSuccess on success. A Timer ticks once a second and posts each tick through the
 * Handler, which counts the code button down from 120 and re-enables it at zero. IsGetAction, flag
 * and Sid carry state from the first step to the second.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 意外险手机号绑定
 */
public class AccidentMobileBind extends BaseActivity {
    private EditText mobile;
    private EditText auth_code;
    private Button code_btn;
    private Intent intent;
    /**
     * flag holds the number the last code was sent to. nextstep refuses to bind if the number
     * field now differs.
     */
    private String cusID;
    private String flag;
    private Timer timer;
    /**
     * Session value returned by the code request; the bind request must send it back.
     */
    private String Sid;
    private MyTimertask myTimertask;
    /**
     * Set true when a code is sent and cleared when the countdown ends, so binding is possible
     * only within those 120 seconds.
     */
    private boolean IsGetAction = false;
    /**
     * Ticks elapsed in the current countdown; reset to 0 when it finishes.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_mobile_bind_mobile);
        setTitle(true, "手机号绑定");
        mobile = (EditText) findViewById(R.id.mobile);
        auth_code = (EditText) findViewById(R.id.auth_code);
        code_btn = (Button) findViewById(R.id.code_btn);
        intent = getIntent();
        mobile.setText(intent.getStringExtra("MobilePhone"));
        cusID = intent.getStringExtra("CustomerId");
        // One Timer is reused for every countdown and cancelled in onDestroy, so no ticks arrive
        // after the screen is gone.
        timer = new Timer();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getcode(View view) {
        if (TextUtils.isEmpty(mobile.getText())) {
            DialogUtil.showMessage(this, "手机号不能为空");
        } else {
            DialogUtil.showDialog(this, "温馨提示：该手机号与当前用户绑定后，将与其他用户解绑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiClient.request(AccidentMobileBind.this, "accident", "relationVerification", new String[][]{{"MobilePhone", mobile.getText().toString()}, {"CustomerId", cusID}}, new AsyncResultHandler(AccidentMobileBind.this, true) {
                        @Override
                        public void onSuccess(Object tag, ApiResponse result) {
                            super.onSuccess(tag, result);
                            // Starts a 120-tick countdown and makes the button unclickable until
                            // the countdown ends.
                            startTime("120");
                            code_btn.setClickable(false);
                            IsGetAction = true;
                            JSONObject jsonObject = result.getDataObject();
                            Sid = jsonObject.optString("Sid");
                            Toast.makeText(AccidentMobileBind.this, "短信验证码发送成功,清注意查收", Toast.LENGTH_SHORT).show();
                            auth_code.setEnabled(true);
                            auth_code.requestFocus();
                            flag = mobile.getText().toString();
                        }

                        @Override
                        public void onFailure(Object tag, String message) {
                            super.onFailure(tag, message);
                            Toast.makeText(AccidentMobileBind.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
    }

    /**
     * 下一步信息确认
     *
     * @param view
     */
    public void nextstep(View view) {
        if (TextUtils.isEmpty(mobile.getText())) {
            DialogUtil.showMessage(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(auth_code.getText())) {
            DialogUtil.showMessage(this, "验证码不能为空");
        } else if (!IsGetAction) {
            DialogUtil.showMessage(this, "请先获取验证码");
        } else if (flag.equals(mobile.getText().toString())) {
            ApiClient.request(this, "accident", "CellPhoneCorre", new String[][]{{"MobilePhone", mobile.getText().toString()}, {"CustomerId", cusID}, {"DynamicCode", auth_code.getText().toString()}, {"Sid", Sid}}, new AsyncResultHandler(this, true) {
                @Override
                public void onSuccess(Object tag, ApiResponse result) {
                    super.onSuccess(tag, result);
                    Intent intent = new Intent(AccidentMobileBind.this, MobileBindSuccess.class);
                    startActivity(intent);
                }

                @Override
                public void onFailure(Object tag, String message) {
                    super.onFailure(tag, message);
                    Toast.makeText(AccidentMobileBind.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            DialogUtil.showMessage(this, "验证码错误");
        }

    }

    private void startTime(String i) {
        myTimertask = new MyTimertask(i);
        // The first tick comes after one second, then one every second.
        timer.schedule(myTimertask, 1000, 1000);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick adds one to count. With time "120", the first tick shows "119秒后获取" and the
            // 120th shows "重新获取". The 120th tick also cancels the task, makes the button
            // clickable, clears IsGetAction and resets count.
            String time = (String) msg.obj;
            count++;
            if (Integer.parseInt(time) - count == 0) {
                code_btn.setText("重新获取");
            } else {
                code_btn.setText(Integer.parseInt(time) - count + "秒后获取");
            }
            if (timer != null && myTimertask != null) {
                if (count == Integer.parseInt(time)) {
                    myTimertask.cancel();
                    code_btn.setClickable(true);
                    IsGetAction = false;
                    count = 0;
                }
            }
        }
    };

    /**
     * Runs on the Timer's thread and only posts a message, so the button is changed only on the UI
     * thread.
     */
    class MyTimertask extends TimerTask {
        private String time;

        public MyTimertask(String time) {
            this.time = time;
        }

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.obj = time;
            handler.sendMessage(msg);
        }
    }
}
