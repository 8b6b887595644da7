/*
 * Shows two team fragments in a ViewPager, with a RadioGroup acting as its tabs:
 * RunningTeamFragment at page 0 and MyRunningTeamFragment at page 1. Checking a radio button moves
 * the pager, and swiping the pager checks the matching button, so the two stay in step. A text
 * view opens CreateRunningstep1Activity, and the back image finishes the screen.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylarix.chinalife.idongfragment.MyRunningTeamFragment;
import com.sylarix.chinalife.idongfragment.RunningTeamFragment;
import com.sylarix.mobileid.BaseFragmentActivity;
import com.calnenix.mobile.analytics.c;

import java.util.ArrayList;

public class RunningTeamActivity extends
		BaseFragmentActivity {
	private RunningTeamFragment fragment1;
	private MyRunningTeamFragment fragment2;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager fragViewpager; // fragment显示的内容
	private RadioGroup radioGroup;
	/**
	 * Page index last chosen from the radio group; it is 0 or 1, matching the order of
	 * fragmentList.
	 */
	private int item = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoTitle(R.layout.d_runningteam);
		fragment1 = new RunningTeamFragment();
		fragment2 = new MyRunningTeamFragment();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragViewpager = (ViewPager) findViewById(R.id.frag_viewpage);
		MyPagerAdapter adapter = new MyPagerAdapter(
				getSupportFragmentManager());
		fragViewpager.setAdapter(adapter);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checked id other than radio1 or radio2 leaves item at its previous
						// value, so the pager stays on that page.
						switch (checkedId) {
							case R.id.radio1:
								c.g();
								item = 0;
								break;
							case R.id.radio2:
								c.h();
								item = 1;
								break;
						}
						fragViewpager.setCurrentItem(item);
					}
				});
		fragViewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int arg0) {
						// Assumes the RadioGroup's children are the buttons in page order.
						// Checking here fires the listener above. Example: a swipe to page 1
						// checks radio2, which sets item to 1 and calls setCurrentItem(1) on the
						// page already shown, so nothing moves again.
						radioGroup.check(radioGroup.getChildAt(arg0).getId());
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
		TextView createteam = (TextView) findViewById(R.id.createteam);
		createteam.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				
				c.c();
				Intent intent = new Intent(RunningTeamActivity.this,
						CreateRunningstep1Activity.class);
				startActivity(intent);

			}
		});
		
		ImageView backImageView=(ImageView) findViewById(R.id.back_image);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
			
				finish();
			}
		});

	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		FragmentManager fm;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		
		public Fragment getItem(int position) {
			// Returns the fragments built in onCreate rather than new ones, so each page always
			// uses the same instance.
			return fragmentList.get(position);
		}

		
		public int getCount() {

			return fragmentList.size();
		}

		
		/**
		 * Left empty so the base class's detach of the fragment is not run; a page swiped out of
		 * view keeps its fragment attached.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
