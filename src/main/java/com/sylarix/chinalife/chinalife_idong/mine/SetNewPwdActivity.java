/*
 * Resets the password for the phone number passed in the intent, using three server calls. A tap
 * on tv_get_code sends VerificationCode and, on success, starts a 120-second countdown. The submit
 * button runs checkPwd, which validates the code and both password fields; postNewPwd then sends
 * CompareVerification, and only when its flag is 'Y' does postNewPwdStep2 send ResetPwd with the
 * new passwords. The hasCode flag kept by the code watcher gates submission, and onDestroy cancels
 * the countdown.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.SmsCodeCountDownTimer;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net.ApiClient;
import com.sylarix.mobileid.net.ApiResponse;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.util.DialogUtil;
import com.sylarix.mobileid.util.ValidateUtil;

/**
 * 设置新密码界面
 */
public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {

	private Context activity;
	private IDongApplication application;

	private String phone;

	private EditText et_verify_code;
	private TextView tv_get_code;
	/**
	 * True only while the code field holds exactly 6 characters; mCodeTextWatcher keeps it current
	 * and checkPwd reads it.
	 */
	private boolean hasCode = false;
	private EditText et_password;
	private EditText et_password_again;
	private Button btn_submit;
	private SmsCodeCountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer updates tv_get_code once this activity is gone; the
		// timer is null if no code was ever sent successfully.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_activity_mine_set_new_pwd);
		activity = this;
		application = (IDongApplication) getApplication();

		// Phone number supplied by the caller; it is sent as MobilePhone in all three requests.
		phone = getIntent().getStringExtra("phone");

		setTitle(true, "设置新密码");
		findView();
	}

	private void findView() {
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_get_code.setOnClickListener(this);
		et_verify_code.addTextChangedListener(mCodeTextWatcher);

		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			//获取验证码
			case R.id.tv_get_code:
				getVerifyCode();
				break;

			case R.id.btn_submit:
				checkPwd();
				break;
		}
	}

	private void getVerifyCode() {
		// The button is disabled while the request runs so repeated taps cannot send several
		// codes; it is enabled again on failure or on a flag other than 'Y'.
		tv_get_code.setText("发送中");
		tv_get_code.setClickable(false);
		String[][] parameters = new String[][]{
				{"MobilePhone", phone},
				{"Email", ""}
		};

		ApiClient.request(activity, "accidentNew", "VerificationCode", parameters,
				new AsyncResultHandler(activity, false) {

					@Override
					public void onSuccess(Object tag, ApiResponse response) {
						super.onSuccess(tag, response);
						// Flag 'Y' means the code was sent, so the code field is enabled and
						// focused for input.
						if ("Y".equals(response.getFlag())) {
							Toast.makeText(activity, "发送验证码成功", Toast.LENGTH_SHORT).show();
							et_verify_code.setEnabled(true);
							et_verify_code.requestFocus();
							// 1000 * 120 = 120000 ms in total, ticking every 1000 ms, which gives
							// 120 one-second ticks on tv_get_code.
							countDownTimer = new SmsCodeCountDownTimer(tv_get_code, 1000 * 120, 1000);
							countDownTimer.start();
						} else {
							tv_get_code.setText("重新发送验证码");
							tv_get_code.setClickable(true);
						}
					}

					@Override
					public void onFailure(Object tag, String message) {
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						tv_get_code.setText("重新发送验证码");
						tv_get_code.setClickable(true);
					}

				});
	}

	/**
	 * 验证码监听
	 */
	TextWatcher mCodeTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		// Runs on every edit. Typing '12345' leaves hasCode false, the sixth digit sets it true,
		// and deleting one character sets it false again.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
			if (s.length() == 6) {
				hasCode = true;
			} else {
				hasCode = false;
			}
		}
	};

	/**
	 * 数据检查
	 */
	private void checkPwd() {
		String password = et_password.getText().toString().trim();
		String password_again = et_password_again.getText().toString().trim();
		String verifyCode = et_verify_code.getText().toString().trim();

		// Checks run in this order and stop at the first failure, each with its own toast: code
		// present, code of 6 characters, password present, at least 6 characters,
		// ValidateUtil.isAlphanumeric, confirmation present and at least 6 characters, then equal
		// to the password. For example, 'abc12' fails the length check before the character check
		// runs.
		if(verifyCode.length() == 0){
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}else if (!hasCode){
			Toast.makeText(activity, "验证码输入有误", Toast.LENGTH_SHORT).show();
			return;
		}else if (password.length() == 0) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6) {
			Toast.makeText(activity, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
			return;
		} else if (!ValidateUtil.isAlphanumeric(password)) {
			Toast.makeText(activity, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
			return;
		} else if (password_again.length() == 0) {
			Toast.makeText(activity, "请再次输入密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (password_again.length() < 6) {
			Toast.makeText(activity, "密码由6-16位数字、字母、‘-’或‘_’组成", Toast.LENGTH_SHORT).show();
			return;
		} else if (!password.equals(password_again)) {
			Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the code is passed on; postNewPwdStep2 reads the passwords from the fields again.
		postNewPwd(verifyCode);
	}

	/**
	 * 提交新密码
	 */
	private void postNewPwd(String verifyCode) {
		com.calnenix.mobile.analytics.d.e();
		// A null phone or code is sent as an empty string.
		String[][] parameters = new String[][]{
				{"MobilePhone", phone == null ? "" : phone},
				{"Email", ""},
				{"VerificationCode", verifyCode == null ? "" : verifyCode},
		};

		ApiClient.request(activity, "accidentNew", "CompareVerification", parameters, new AsyncResultHandler(activity, true) {

			@Override
			public void onSuccess(Object tag, ApiResponse response) {
				super.onSuccess(tag, response);
				// The reset request runs only after the server confirms the code with flag 'Y';
				// any other flag stops the flow here.
				if ("Y".equals(response.getFlag())){
					postNewPwdStep2();
				}
			}
		});
	}

	private void postNewPwdStep2(){
		String[][] parameters = new String[][]{
				{"MobilePhone", phone == null ? "" : phone},
				{"Email", ""},
				{"NewPassword", et_password.getText().toString().trim()},
				{"ConfirmPassword", et_password_again.getText().toString().trim()}
		};

		// Both password fields are sent trimmed, the same values checkPwd compared.
		ApiClient.request(activity, "accidentNew", "ResetPwd", parameters, new AsyncResultHandler(activity) {

			@Override
			public void onSuccess(Object tag, ApiResponse response) {
				super.onSuccess(tag, response);
				// On success a dialog confirms the change, and its button closes this screen.
				if (response.isSuccess()) {

					DialogUtil.showDialog(activity, "密码设置成功", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		});

	}

}
