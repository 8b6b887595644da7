/*
 * Takes an account and password and checks them with the server's judgeUserExist call under
 * accident. When the check succeeds, it opens ConfirmPersonalInfo with the returned data as a JSON
 * string. A tap on the eye icon toggles the password field between its masked and shown input
 * types, swapping the icon to match.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net.ApiClient;
import com.sylarix.mobileid.net.ApiResponse;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.util.DialogUtil;

import org.json.JSONObject;

public class MobileIsExists extends BaseActivity {

    private EditText uid, pwd;
    private TextView kejianimage;
    /**
     * True while the password is shown; starts false to match the masked input type and the unsee
     * icon set in onCreate.
     */
    private boolean kejian = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_mobile_isexites);
        setTitle(true, "手机号绑定");
        uid = (EditText) findViewById(R.id.uid);
        pwd = (EditText) findViewById(R.id.pwd);
        kejianimage = (TextView) findViewById(R.id.kejian);

        kejianimage.setBackgroundResource(R.mipmap.d_ic_password_unsee);
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        kejianimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips kejian and swaps the input type and the icon together, keeping
                // all three in step.
                if (kejian) {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd.setSelection(pwd.getText().toString().length());//使光标处于最后一个字符的后面
                    kejianimage.setBackgroundResource(R.mipmap.d_ic_password_unsee);
                    kejian = false;
                } else {
                    // Differs from the masked branch by leaving out TYPE_CLASS_TEXT.
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd.setSelection(pwd.getText().toString().length());//使光标处于最后一个字符的后面
                    kejianimage.setBackgroundResource(R.mipmap.d_ic_password_see);
                    kejian = true;
                }
            }
        });
    }

    public void login(View view) {
        // TextUtils.isEmpty rejects only empty text, so a value of spaces passes and is sent as
        // typed.
        if (TextUtils.isEmpty(uid.getText().toString()) || TextUtils.isEmpty(pwd.getText().toString()) ) {
            DialogUtil.showMessage(this, "账号或密码不能为空");
            return;
        }

        // Sends the untrimmed field text as the UserAcount and PassWord parameters.
        ApiClient.request(this, "accident", "judgeUserExist", new String[][]{{"UserAcount", uid.getText().toString()}, {"PassWord", pwd.getText().toString()}}, new AsyncResultHandler(this, true) {
            @Override
            public void onSuccess(Object tag, ApiResponse response) {
                super.onSuccess(tag, response);

                // The data object is passed on as its string form in the json extra.
                JSONObject data = response.getDataObject();

                Intent intent = new Intent(MobileIsExists.this, ConfirmPersonalInfo.class);
                intent.putExtra("json", data.toString());
                startActivity(intent);
            }

            @Override
            public void onFailure(Object tag, String errorMsg) {
                super.onFailure(tag, errorMsg);
                // The server's error text is shown as a short toast after AsyncResultHandler's own
                // failure handling.
                Toast.makeText(MobileIsExists.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
