/*
 * Hosts a two-page rank screen: a ViewPager backed by two SubGroupRankFragment instances, with two
 * title tabs and a sliding selector image beneath them. onCreate reads the launching intent into
 * the public fields perOrGro, fromType, teamid and isSubGroup before findView builds the pager.
 * Tapping a title or swiping sets index and the page together, page scrolling shifts the selector
 * by a distance measured after the first layout, and page selection recolours the titles.
 * getResources is overridden to reset the configuration on every call.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.idongfragment.SubGroupRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 子跑团排行榜的排行榜活动
 */
public class SubGroupRankActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Holds two separate SubGroupRankFragment instances; the adapter returns them by position, so
	 * page 0 and page 1 are these entries in order.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	public int perOrGro;
	public int index;
	private int left;
	private ImageView selector;
	private TextView tv_run_title, tv_step_title;
	private LinearLayout ll_title;
	public String from;
	public int fromType;
	public String teamid;
	public int isSubGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_activity_rank);
		// Stays 2 unless the intent comes from RunningTeamDetailsActivity, which supplies its own
		// perOrGro (1 if missing), teamid and isSubGroup; fromType is then 2, otherwise it stays
		// 0.
		perOrGro=2;
		Intent intent=getIntent();
		from=intent.getStringExtra("from");
		if(from.equals("RunningTeamDetailsActivity")){
			fromType=2;
			perOrGro=intent.getIntExtra("perOrGro", 1);
			teamid=intent.getStringExtra("teamid");
			isSubGroup=intent.getIntExtra("isSubGroup",0);
		}
		findView();
	}

	private void findView() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_rank);
		selector = (ImageView) findViewById(R.id.iv_category_selector);
		tv_run_title = (TextView) findViewById(R.id.tv_run_title);
		tv_step_title = (TextView) findViewById(R.id.tv_step_title);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		mFragmentList.add(new SubGroupRankFragment());
		mFragmentList.add(new SubGroupRankFragment());
		ll_title.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs once: the listener removes itself, then left stores the horizontal
						// distance between the first two title children, which is the step the
						// selector moves per page.
						ll_title.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						left = ll_title.getChildAt(1).getLeft()
								- ll_title.getChildAt(0).getLeft();
					}
				});
		tv_run_title.setOnClickListener(this);
		tv_step_title.setOnClickListener(this);
		viewPager.setAdapter(new RankViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Moves the selector in proportion to the swipe; with left = 200, page 0 and
				// offset 0.5 give a margin of 100. Until the layout pass sets left it is 0, so the
				// selector stays at the start.
				int leftMargin = (int) ((arg0 + arg1) * left);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selector
						.getLayoutParams();
				params.leftMargin = leftMargin;
				selector.setLayoutParams(params);
			}

			@Override
			public void onPageSelected(int arg0) {
				// Both titles are reset to the unselected colour first, then the one matching the
				// page turns white; page 0 pairs with tv_step_title and page 1 with tv_run_title,
				// as in onClick.
				tv_run_title.setTextColor(getResources().getColor(
						R.color.d_hd_tv_table_no_select));
				tv_step_title.setTextColor(getResources().getColor(
						R.color.d_hd_tv_table_no_select));
				switch (arg0) {
				case 0:
					index = 0;
					tv_step_title.setTextColor(Color.WHITE);
					break;
				case 1:
					index = 1;
					tv_run_title.setTextColor(Color.WHITE);
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_step_title:
			index = 0;
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_run_title:
			index = 1;
			viewPager.setCurrentItem(1);
			break;
		}
	}

	class RankViewPagerAdapter extends FragmentPagerAdapter {
		public RankViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}
	}

	/**
	 * 禁止系统改变字体大小
	 */
	@Override
	public Resources getResources() {// 禁止app字体大小跟随系统字体大小调节
		// Each call applies a fresh default Configuration, so font scale returns to the default
		// whenever resources are fetched, including the colour lookups in onPageSelected.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}
}
