/*
 * Counts down on a TextView. While running, the view is not clickable and shows the whole seconds
 * left. When finished, it shows a retry prompt and becomes clickable again.
 */
package com.sylarix.chinalife.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeCountDownTimer extends CountDownTimer {

	private TextView countdownView;

	public SmsCodeCountDownTimer(TextView countdownView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.countdownView = countdownView;
	}

	// 定时完成
	@Override
	public void onFinish() {
		countdownView.setText("重新获取验证码");
		countdownView.setClickable(true);
	}

	// 定时过程
	@Override
	public void onTick(long millisUntilFinished) {

		countdownView.setClickable(false);

		// Integer division floors the remaining time, so 59999 ms shows as 59 seconds.
		countdownView
				.setText((millisUntilFinished / 1000) + "秒后可重新发送");
	}

}
