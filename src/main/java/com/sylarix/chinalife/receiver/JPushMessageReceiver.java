/*
 * Handles push broadcasts from the JPush SDK, and only acts when a notification is opened. Login
 * state is read from the DIsLoginFlag preference through PrefsHelper. Static state on the message
 * activities decides whether to open the message list or close an open message detail screen.
 */
package com.sylarix.chinalife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sylarix.chinalife.chinalife_idong.mine.LoginActivity;
import com.sylarix.chinalife.chinalife_idong.mine.MessageInfoActivity;
import com.sylarix.chinalife.chinalife_idong.mine.MessageListActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;

public class JPushMessageReceiver extends BroadcastReceiver {

	private PrefsHelper mobileIdHelper;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		mobileIdHelper = new PrefsHelper(context);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Any value other than "Y", including a missing one, sends the user to LoginActivity
			// instead of the messages.
			if (!"Y".equals(mobileIdHelper.getString("DIsLoginFlag"))) {
				Intent intent1 = new Intent(context,LoginActivity.class);
				// 从广播中启动Activity需要新任务标志
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			} else {
				// If the detail screen is showing, only that screen is finished, which reveals
				// what is under it. The list is opened only when neither screen is marked native.
				if (MessageInfoActivity.isNative) {
					if (null != MessageInfoActivity.instance) {
	                    MessageInfoActivity.instance.finish();
	                }
				} else if (!MessageListActivity.isNative) {
					Intent intent1 = new Intent(context,MessageListActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
			}
		}
	}

}
