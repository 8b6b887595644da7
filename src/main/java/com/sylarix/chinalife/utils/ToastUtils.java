/*
 * Shows a short toast. show and showToast both forward to show2, which does nothing for a null
 * message.
 */
package com.sylarix.chinalife.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show2(Context context, String msg) {
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(Context context, String msg) {
		show2(context, msg);
	}

	public static void showToast(Context context, String msg) {
		show2(context, msg);
	}
}
