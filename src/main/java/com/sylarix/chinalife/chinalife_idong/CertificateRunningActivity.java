/*
 * Presents two tabs, personal and organisation certification, as fragments in a ViewPager, with a
 * sliding indicator image beneath the tab titles. Tapping a title or swiping changes the page. The
 * page listener moves the indicator by the measured distance between the first two title views and
 * highlights the selected title. The fragment list is filled before the adapter is set, so the
 * pager sees both pages from the start.
 */
package com.sylarix.chinalife.chinalife_idong;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.chinalife.idongfragment.CertificateFragment;
import com.sylarix.chinalife.idongfragment.RunningTeamCertificateFragment;

import java.util.ArrayList;
import java.util.List;

public class CertificateRunningActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout ll_title;
    /**
     * Horizontal distance in pixels between the first two children of ll_title, measured after
     * layout; 0 until then.
     */
    private int left;
    /**
     * Backing list for the adapter; its order sets the page index, so index 0 is personal and 1 is
     * organisation.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private ImageView selector;
    private ViewPager viewPager;
    private RelativeLayout certificate_back;
    private TextView tv_i_title;
    private TextView tv_activity_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_certificate_layoutl);
        certificate_back = (RelativeLayout) findViewById(R.id.d_certificate_back);
        tv_i_title = (TextView) findViewById(R.id.tv_i_title);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        selector = (ImageView) findViewById(R.id.iv_category_selector);
        certificate_back.setVisibility(View.VISIBLE);
        certificate_back.setOnClickListener(this);
        tv_i_title.setText("个人认证");
        tv_activity_title.setText("机构认证");

        tv_i_title.setOnClickListener(this);
        tv_activity_title.setOnClickListener(this);


        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.d_certificate_back:
                finish();

                break;
            case R.id.tv_i_title:
                // Title taps map to page indexes 0 and 1; the page listener then updates the
                // colors and the indicator.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_activity_title:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_honor_medal);
        //两个textView之间的距离，用作指示器的偏移量
        ll_title.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //因为位置获取完毕以后，就移除观察者
                        ll_title.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        left = ll_title.getChildAt(1).getLeft() - ll_title.getChildAt(0).getLeft();
                    }
                });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //三个参数，当前的位置，偏移百分比，偏移像素
                int curX = (int) ((position + positionOffset) * left + 10);

                //获取布局参数leftMargin即 layout_marginLeft
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selector.getLayoutParams();
                layoutParams.leftMargin = curX;
                selector.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Both titles are reset to the unselected color first, then only the selected one
                // turns white.
                tv_i_title.setTextColor(CertificateRunningActivity.this.getResources().getColor(R.color.d_hd_tv_table_no_select));
                tv_activity_title.setTextColor(CertificateRunningActivity.this.getResources().getColor(R.color.d_hd_tv_table_no_select));
                if(position == 0){
                    tv_i_title.setTextColor(Color.WHITE);
                }else if(position == 1){
                    tv_activity_title.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fragments must be added before setAdapter, since getCount reads the list size.
        addView();
        viewPager.setAdapter(new MedalFragmentPagerAdapter(getSupportFragmentManager()));
    }

    class MedalFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public MedalFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from fragmentList rather than creating new fragments.
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private void addView() {
        CertificateFragment fragment1 = new CertificateFragment();
        RunningTeamCertificateFragment fragment3 = new RunningTeamCertificateFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment3);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
