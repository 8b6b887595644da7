/*
 * Gives support FragmentActivity screens the same title bar wrapping and button handling as the
 * plain-activity base, and also keeps a static list of every live instance. onCreate appends each
 * activity and onDestroy removes it, so the list runs in creation order. getLastTitle reads the
 * entry before the newest to find the previous screen's title. The two four-argument setTitle
 * overloads show the back button only when that title is non-empty, so a first screen gets no back
 * arrow. Unlike setTitle2, the other text overloads leave the right button's background as the
 * layout sets it.
 */
package com.sylarix.mobileid;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected static final int RESULT_SELECTED = 100;
	protected static final int DATA_REFRESHED = 101;
	public static final int LEFT_BUTTON = 1;
	public static final int RIGHT_BUTTON = 2;
	public static final int OTHER = 6;
	protected TextView leftButton, rightButton, other;
	protected RelativeLayout lyTitleBar;
	protected TextView titleView;

	protected String title;

	/**
	 * Static, so it is shared by all subclasses and outlives any one screen; it holds each
	 * activity until onDestroy removes it.
	 */
	public static List<Activity> sAllActivity = new LinkedList<Activity>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added after super.onCreate, so the newest instance sits last in the list.
		sAllActivity.add(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The body is inflated without a parent and then wrapped under the title bar by the View
		// overload.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}

	public void setContentView(View view) {
		LinearLayout lyMain = new LinearLayout(this);
		lyMain.setOrientation(LinearLayout.VERTICAL);

		View title_layout = LayoutInflater.from(this).inflate(R.layout.d_titlebar, null);
		lyMain.addView(title_layout, new LinearLayout.LayoutParams(-1, -2));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.weight = 1;
		view.setLayoutParams(params);
		lyMain.addView(view);

		// initTitle must come after this so findViewById can find the title bar views in the new
		// content.
		super.setContentView(lyMain);
		initTitle();
	}

	protected void setContentViewNoTitle(int layoutResID ) {
		// FEATURE_NO_TITLE has to be requested before content is set; titleView stays null
		// afterwards.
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
		// titleView's background is left untouched here; the buttons start hidden and empty.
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
		// The left button finishes after the hook returns; right and other only notify the hook.
		if (v == leftButton) {
			handleTitleBarEvent(LEFT_BUTTON);
			finish();
		} else if (v == rightButton) {
			handleTitleBarEvent(RIGHT_BUTTON);
		} else if (v == other) {
			handleTitleBarEvent(OTHER);
		}
	}

	protected void setTitle(String title) {
		// Falls back to the window title while no custom bar is bound.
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
	 * rightText keeps the button's layout background; setTitle2 makes it transparent instead.
	 */
	protected void setTitle(boolean left, String title, String rightText) {
		this.title = title;
		titleView.setText(title);
		if (rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
		}
		if (left) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.mipmap.d_page_back);
		}
	}
	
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
	
	/** 返回上一级界面的标题，没有上一级时返回null
	 */
	protected String getLastTitle() {
		String lastTitle = null;
		// Example: with three tracked activities, size is 3 and index 1, the middle one, is read;
		// with one or none, null is returned.
		int size = sAllActivity.size();
		if (size > 1) {
			Activity preActivity = sAllActivity.get(size - 2);
			// For a BaseFragmentActivity, the stored title field is used rather than the window title.
			if (preActivity instanceof BaseFragmentActivity) {
				BaseFragmentActivity baseActivity = (BaseFragmentActivity) preActivity;
				lastTitle = baseActivity.title;
			} else {
				lastTitle = preActivity.getTitle().toString();
			}
		}
		return lastTitle;
	}

	protected void setTitle(boolean left, String title, String otherText, String rightText) {
		this.title = title;
		titleView.setText(title);
		if (rightText != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
		}
		if (otherText != null) {
			other.setVisibility(View.VISIBLE);
			other.setText(otherText);
		}
		// With a single tracked activity getLastTitle returns null, so the back button stays
		// hidden even though left is true.
		if (left) {
			String lastTitle = getLastTitle();
			if (lastTitle != null && !"".equals(lastTitle)) {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setBackgroundResource(R.mipmap.d_page_back);
			}
		}
	}
	
	protected void setTitle(boolean left, String title, String otherText, int right) {
		this.title = title;
		titleView.setText(title);
		if (right != -1) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(right);
		}
		if (otherText != null) {
			other.setVisibility(View.VISIBLE);
			other.setText(otherText);
		}
		if (left) {
			String lastTitle = getLastTitle();
			if (lastTitle != null && !"".equals(lastTitle)) {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setBackgroundResource(R.mipmap.d_page_back);
			}
		}
	}
	
	/**
	 * This overload does not consult getLastTitle; left true always shows the back image.
	 */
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
	 * The left image is shown unconditionally; the right text is optional.
	 */
	protected void setTitle(int left, String title, String right) {
		this.title = title;
		titleView.setText(title);
		if (right != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(right);
		}
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(left);
	}

	protected void setTitle(int left, String title, int right) {
		this.title = title;
		titleView.setText(title);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(right);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(left);
	}

	protected void handleTitleBarEvent(int button) {
		// DO NOTHING DEFAULT
	}

	// 忽略恢复状态时抛出的异常
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		// A failed restore of saved state is swallowed so it does not crash the screen.
		try {
			super.onRestoreInstanceState(inState);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing here keeps getLastTitle from returning a destroyed screen's title.
		sAllActivity.remove(this);
	}

	@Override
	public Resources getResources() {
		// Reapplies a default Configuration on every call so fontScale stays at 1.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
