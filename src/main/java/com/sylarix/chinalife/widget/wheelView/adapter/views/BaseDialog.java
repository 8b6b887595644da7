package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the wheel dialogs: a title-less dialog that shows the layout given to the constructor
 * (or set later with setLayoutResId/setLayoutId) as wide as getScreenWidth/getDialogWidth, at the
 * gravity and with the window animation the subclass chose before show().
 */
public class BaseDialog extends Dialog {

	protected Context mContext;
	protected Context activityContext;
	private int layoutResId;
	private int animationStyle;
	private int gravity = Gravity.CENTER;

	public BaseDialog(Context context, int layoutResId) {
		super(context);
		this.mContext = context;
		this.activityContext = context;
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(gravity);
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle);
		}
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getScreenWidth();
		window.setAttributes(params);
	}

	protected void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	protected void setLayoutId(int layoutResId) {
		setLayoutResId(layoutResId);
	}

	protected void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	protected void setWindowAnimations(int animationStyle) {
		setAnimationStyle(animationStyle);
	}

	protected void setGravity(int gravity) {
		this.gravity = gravity;
	}

	protected int getScreenWidth() {
		return getDialogWidth();
	}

	protected int getDialogWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
