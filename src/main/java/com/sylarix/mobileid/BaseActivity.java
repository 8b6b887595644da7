/*
 * Wraps each screen's layout in a vertical container with a shared title bar on top, then binds
 * the bar's title text and its left, right and "other" buttons for subclasses to configure.
 * setContentView inflates or takes the body view, stacks it under the bar and calls initTitle.
 * initTitle hides and clears the buttons and routes their clicks through onClick to the
 * overridable handleTitleBarEvent hook. The setTitle overloads then set the text and reveal
 * buttons as text or images, so most of them must run after a titled setContentView. getResources
 * reapplies a default configuration on every call.
 */
package com.sylarix.mobileid;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;

/**
 * 基于原生的Activity的统一化： Activity统一化继承自BaseActivity。<br>
 * 通过继承BaseActivity，实现页面布局统一化、titlbar统一化、对事件派发的处理（在handleTitleBarEvent()中）。
 */
public abstract class BaseActivity extends ScreenOrientationActivity implements
		View.OnClickListener {
	protected static final int RESULT_SELECTED = 100;
	protected static final int DATA_REFRESHED = 101;
	/**
	 * Button codes passed to handleTitleBarEvent so a subclass can tell which title bar control
	 * was tapped.
	 */
	public static final int LEFT_BUTTON = 1;
	public static final int RIGHT_BUTTON = 2;
	public static final int OTHER = 6;
	/**
	 * Bound by initTitle and null until a titled setContentView has run, so every setTitle
	 * overload except setTitle(String) depends on that order.
	 */
	protected TextView leftButton, rightButton, other;
	protected RelativeLayout lyTitleBar;
	protected TextView titleView;
	/**
	 * Holds the last title set through the setTitle overloads.
	 */
	protected String title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflating with a null parent drops the XML root's layout params; the View overload replaces
	 * them with weighted params anyway.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}

	public void setContentView(View view) {
		// The bar is full width at its own height (-2, WRAP_CONTENT); the body gets weight 1 so it
		// fills all the height left below the bar.
		LinearLayout lyMain = new LinearLayout(this);
		lyMain.setOrientation(LinearLayout.VERTICAL);
		View title_layout = LayoutInflater.from(this).inflate(R.layout.d_titlebar, null);
		lyMain.addView(title_layout, new LinearLayout.LayoutParams(-1, -2));

		LinearLayout.LayoutParams paramsBody = new LinearLayout.LayoutParams(-1, -1);
		paramsBody.weight = 1;
		view.setLayoutParams(paramsBody);
		lyMain.addView(view);

		// initTitle must follow this call because findViewById searches the content just
		// installed; before it, the title bar views are not found.
		super.setContentView(lyMain);
		initTitle();
	}
	
	/**
	 * FEATURE_NO_TITLE only takes effect before content is set, so it comes first; no custom bar
	 * is added and titleView stays null.
	 */
	protected void setContentViewNoTitle(int layoutResID ) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
	}

	protected void setContentViewNoTitle(View view) {
		super.setContentView(view);
	}

	private void initTitle() {
		lyTitleBar = (RelativeLayout) findViewById(R.id.lyTitleBar);
		leftButton = (TextView) findViewById(R.id.titleBack);
		rightButton = (TextView) findViewById(R.id.titleSave);
		titleView = (TextView) findViewById(R.id.titleText);
		other = (TextView) findViewById(R.id.other);
		// Starts from a blank bar; INVISIBLE rather than GONE keeps each button's space in the
		// layout until a setTitle overload reveals it.
		titleView.setBackgroundDrawable(null);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		other.setVisibility(View.INVISIBLE);
		leftButton.setText("");
		rightButton.setText("");
		other.setText("");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		other.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The left button finishes the activity after the hook returns, so a subclass can react to
		// it but not keep the screen open; the other two only call the hook.
		if (v == leftButton) {
			handleTitleBarEvent(LEFT_BUTTON);
			finish();
		} else if (v == rightButton) {
			handleTitleBarEvent(RIGHT_BUTTON);
		} else if (v == other) {
			handleTitleBarEvent(OTHER);
		}
	}

	/**
	 * While no titled layout is bound, titleView is null and the text goes to the window title
	 * instead of the custom bar.
	 */
	protected void setTitle(String title) {
		if (titleView == null)
			super.setTitle(title);
		else
			setTitle(false, title, null);

	}

	protected void setTitle(boolean leftFlag, String title) {
		setTitle(leftFlag, title, null);
	}

	protected void setTitle(int left, String title) {

		setTitle(left, title, null);
	}

	protected void setTitle(String title, String rightText) {
		setTitle(false, title, rightText);
	}

	protected void setTitle(String title, int right) {

		setTitle(false, title, right);
	}

	/**
	 * A non-null rightText shows the right button as text on a transparent background, and left
	 * true shows the back image; no setTitle overload hides a button again.
	 */
	protected void setTitle(boolean left, String title, String rightText) {
		this.title = title;
		titleView.setText(title);
		if (rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setBackgroundResource(R.color.d_transparent);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}
	
	/**
	 * Same as the three-argument text overload, but it also paints the whole bar with the given
	 * background resource.
	 */
	protected void setTitle2(boolean left, String title, String rightText, int background) {
		this.title = title;
		titleView.setText(title);
		lyTitleBar.setBackgroundResource(background);
		if (rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setBackgroundResource(R.color.d_transparent);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}

	/**
	 * -1 is the sentinel for no right image; any other value is applied as the right button's
	 * background resource.
	 */
	protected void setTitle2(boolean left, String title, int right, int background) {
		this.title = title;
		titleView.setText(title);
		lyTitleBar.setBackgroundResource(background);
		if (right != -1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(right);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}

	/**
	 * Adds the "other" button as text; it keeps whatever background the layout gives it.
	 */
	protected void setTitle(boolean left, String title, String otherText, String rightText) {
		this.title = title;
		titleView.setText(title);
		if (rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setBackgroundResource(R.color.d_transparent);
		}
		if (otherText != null) {
			other.setVisibility(View.VISIBLE);
			other.setText(otherText);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}

	protected void setTitle(boolean left, String title, String other, int right) {
		this.title = title;
		titleView.setText(title);
		if (right != -1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(right);
		}
		if (other != null) {
			this.other.setVisibility(View.VISIBLE);
			this.other.setText(other);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}
	/**
	 * Both image arguments use -1 to mean that button stays hidden.
	 */
	protected void setTitle(boolean left, String title, int other, int right) {
		this.title = title;
		titleView.setText(title);
		if (right != -1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(right);
		}
		if (other != -1) {
			this.other.setVisibility(View.VISIBLE);
			this.other.setBackgroundResource(other);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}
	protected void setTitle(boolean left, String title, int right) {
		this.title = title;
		titleView.setText(title);
		if (right != -1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(right);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}

	/**
	 * The left button is always shown here with left as its background; the right text is
	 * optional.
	 */
	protected void setTitle(int left, String title, String right) {
		this.title = title;
		titleView.setText(title);
		if (right != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(right);
			rightButton.setBackgroundResource(R.color.d_transparent);
		}
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(left);
	}

	/**
	 * No sentinel check: both buttons are shown, so both arguments must be valid resources.
	 */
	protected void setTitle(int left, String title, int right) {
		this.title = title;
		titleView.setText(title);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(right);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(left);
	}

	/**
	 * Each side gets a text label on a transparent background, shown only when its argument is
	 * non-null.
	 */
	protected void setTitle(String left, String title, String right) {
		this.title = title;
		titleView.setText(title);
		if (left != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(left);
			leftButton.setBackgroundResource(R.color.d_transparent);
		}
		if (right != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(right);
			rightButton.setBackgroundResource(R.color.d_transparent);
		}
	}

	/**
	 * Called from onClick with LEFT_BUTTON, RIGHT_BUTTON or OTHER.
	 */
	protected void handleTitleBarEvent(int button) {
		// DO NOTHING DEFAULT
	}

	// 忽略恢复状态时抛出的异常
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		// A failed restore of saved state is swallowed so it does not crash the activity.
		try {
			super.onRestoreInstanceState(inState);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Resources getResources() {
		// setToDefaults sets fontScale to 1; applying it on each call keeps text at the default
		// scale whatever the user's font size setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
