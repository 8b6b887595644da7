/*
 * Displays six fields of the user record passed as a JSON string in the "json" extra, then
 * forwards its MobilePhone and CustomerId to AccidentMobileBind. optString returns an empty string
 * for a missing key, so any absent field simply shows blank.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPersonalInfo extends BaseActivity {
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_confirm_personalinfo);
        setTitle(true, "手机号绑定");
        json = getIntent().getStringExtra("json");
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView6 = (TextView) findViewById(R.id.textView6);
        try {
            // If the string is not valid JSON, the exception is only printed and all six views
            // stay empty.
            JSONObject jsonObject = new JSONObject(json);
            textView1.setText(jsonObject.optString("UserName"));
            textView2.setText(jsonObject.optString("IdentifyType"));
            textView3.setText(jsonObject.optString("IdentifyNumber"));
            textView4.setText(jsonObject.optString("UserAcount"));
            textView5.setText(jsonObject.optString("Email"));
            textView6.setText(jsonObject.optString("MakeDate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 下一步界面
     *
     * @param view
     */
    public void nextstep(View view) {
        try {
            // The extra is parsed again here. If parsing fails, nothing is started and the user
            // stays on this screen.
            JSONObject jsonObject = new JSONObject(json);
            Intent intent = new Intent(ConfirmPersonalInfo.this, AccidentMobileBind.class);
            intent.putExtra("MobilePhone", jsonObject.optString("MobilePhone"));
            intent.putExtra("CustomerId", jsonObject.optString("CustomerId"));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
