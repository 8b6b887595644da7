/*
 * Shows a four-page intro in a ViewPager with a dot indicator. The last page has buttons that open
 * login or registration for a result. A RESULT_OK from either opens the main screen and closes the
 * guide. getResources resets the configuration to defaults on every call, so this screen's
 * resources ignore some system settings.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarix.chinalife.chinalife_idong.mine.LoginActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RegisterActivity;
import com.sylarix.chinalife.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private static final int REQUEST_CODE_REGISTER = 101;
    private static final int REQUEST_CODE_LOGIN = 102;
    /** 引导页数据列表 */
    private List<View> viewList = new ArrayList<View>();
    /** 上下文context */
    private Context context;
    /** 引导页指示器 */
    private CircleIndicator indicator;
    /** ViewPager */
    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_guide);
        context = this;
        IDongApplication.addActivity(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.viewpager_indicator);

        // Pages are inflated once and kept in viewList; the adapter adds and removes these same
        // instances instead of creating new ones.
        View v1 = LayoutInflater.from(this).inflate(R.layout.d_layout_guide_view1, null);
        viewList.add(v1);
        View v2 = LayoutInflater.from(this).inflate(R.layout.d_layout_guide_view2, null);
        viewList.add(v2);
        View v3 = LayoutInflater.from(this).inflate(R.layout.d_layout_guide_view3, null);
        viewList.add(v3);
        View v4 = LayoutInflater.from(this).inflate(R.layout.d_layout_guide_view4, null);
        // Only the fourth page has buttons; both use startActivityForResult so onActivityResult
        // can move on to the main screen.
        v4.findViewById(R.id.btn_to_login).setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, LoginActivity.class), REQUEST_CODE_LOGIN);
                }
            });
        v4.findViewById(R.id.btn_to_register).setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, RegisterActivity.class), REQUEST_CODE_REGISTER);
                }
            });
        viewList.add(v4);

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void startUpdate(View container) {
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(viewList.get(position), 0);
                return viewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void finishUpdate(View container) {
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(viewList.get(position));
            }
        });

        indicator.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The request code is not checked, so RESULT_OK from login or registration alike opens
    	// IDongMainActivity, and finish keeps back from returning to the guide.
    	if (resultCode == RESULT_OK) {
    		//注册或登陆成功
    		startActivity(new Intent(this, IDongMainActivity.class));
            finish();
    	}
    }

    @Override
    public Resources getResources() {
    	// Each call applies Configuration.setToDefaults, including a font scale of 1, to the
    	// shared Resources, so the user's font-size setting does not scale this screen's text.
    	Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
}
