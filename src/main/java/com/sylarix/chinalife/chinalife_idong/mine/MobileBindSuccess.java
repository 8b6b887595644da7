/*
 * Confirms a finished phone-number binding and offers a way back to the login screen.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.BaseActivity;

public class MobileBindSuccess extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_mobilebind_success);
        setTitle(true, "手机号绑定");
    }

    public void gologin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
