package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;

/**
 * 完善个人信息: right after registering, the new user fills in the profile (head image, nickname,
 * sex, age, height, weight, declaration) on the profile editor, and leaving it opens the main page
 * as the register success window's close button does.
 */
public class ImprovePersonalInfoActivity extends UpdateUserInfoActivity {

    @Override
    public void finish() {
        IDongApplication.exitActivity();
        Intent intent = new Intent(this, IDongMainActivity.class);
        intent.putExtra("type", "register");
        startActivity(intent);
        super.finish();
    }
}
