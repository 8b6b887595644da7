/*
 * Shows a post-registration screen with the signed-in user's avatar and two choices: close, or
 * continue to ImprovePersonalInfoActivity. onCreate inflates the layout before findView wires the
 * views, and getResources resets the configuration to defaults on every lookup.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.view.CircleImageView;

/**
 * 注册成功提示页面 添加个人信息
 *
 */
public class RegisterSuccessActivity extends Activity implements View.OnClickListener {

	private IDongApplication application;

	private CircleImageView iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (IDongApplication) getApplication();
		setContentView(R.layout.d_activity_mine_register_success);

		findView();
	}

	private void findView() {
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		// A user ID of -1 or an empty head image URL skips the Glide load, so iv_head keeps
		// whatever image the layout gives it.
		if (application.getUserID() != -1 && !TextUtils.isEmpty(application.getUserInfo().getHeadimg())) {
			Glide.with(this).load(application.getUserInfo().getHeadimg()).into(iv_head);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_cancel:
				finish();
				break;
			case R.id.btn_submit:
				// Calling finish() right after startActivity removes this screen from the back
				// stack, so Back from the info screen does not return here.
				startActivity(new Intent(RegisterSuccessActivity.this, ImprovePersonalInfoActivity.class));
				finish();
				break;
		}
	}

	@Override
	public Resources getResources() {
		// Runs on every resource lookup; each call applies a fresh default Configuration to the
		// shared Resources before returning them.
		final Resources resources = super.getResources();
		Configuration newConfig = new Configuration();
		newConfig.setToDefaults();
		resources.updateConfiguration(newConfig, resources.getDisplayMetrics());//设置字体大小不随系统设置改变
		return resources;
	}
}
