/*
 * A three-page tab screen: a ViewPager holds ActivityListFragment, CityFragment and
 * MyactivitiesFragment, with three text tabs and three indicator images above it. createView finds
 * the views and marks the first tab selected. bindListeners makes a tab click move the pager and a
 * page change recolor the tabs and switch indicators through selectTab. loadData builds the page
 * list and attaches the adapter. Tab clicks, page indices and list order all use the literal
 * positions 0, 1 and 2, so they must stay in step.
 */
package com.sylarix.chinalife.idongfragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseLazyFragment {
    private ViewPager viewPager;
    private TextView fcTab,tcTab,gpcTab;
    private ImageView selectorImage,imageV2,imageV3;
    /**
     * Read by TabPagerAdapter whenever it is asked, so it must be filled before the adapter is set
     * on the pager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ActivityListFragment homeFragment;
    private CityFragment cityFragment;
    private MyactivitiesFragment activitiesFragment;
    private TabPagerAdapter pagerAdapter;
    private LinearLayout tableLayout;
    @Override
    protected View createView() {
        // activity is a field inherited from BaseLazyFragment.
        View view = View.inflate(activity, R.layout.d_act_table, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPage);
        selectorImage = (ImageView) view.findViewById(R.id.ii_category_selector);
        imageV2=(ImageView)view.findViewById(R.id.imagev_02);
        imageV3=(ImageView)view.findViewById(R.id.imagev_03);
        // Only selectorImage, the first-tab indicator, starts visible, which matches the first tab
        // being selected at start.
        imageV2.setVisibility(View.INVISIBLE);
        imageV3.setVisibility(View.INVISIBLE);
        fcTab = (TextView) view.findViewById(R.id.ii_category_fc);
        tcTab = (TextView) view.findViewById(R.id.ii_category_tc);
        gpcTab = (TextView) view.findViewById(R.id.ii_category_gpc);
        tableLayout = (LinearLayout)view.findViewById(R.id.linear_table);
        viewPager.setCurrentItem(0);
        // The first tab is whitened directly here because the page-change listener only recolors
        // tabs when the page changes.
        fcTab.setTextColor(Color.WHITE);
        return view;
    }

    @Override
    protected void bindListeners() {
        fcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        gpcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        // Page changes from swipes and from tab clicks both pass through onPageSelected, so tab
        // colors and indicators follow either input.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three tabs are reset to the unselected color first and then the current one
                // is made white, so exactly one tab is white afterward.
                fcTab.setTextColor(getResources().getColor(R.color.d_hd_tv_table_no_select));
                tcTab.setTextColor(getResources().getColor(R.color.d_hd_tv_table_no_select));
                gpcTab.setTextColor(getResources().getColor(R.color.d_hd_tv_table_no_select));
                switch (position) {
                    case 0:
                        fcTab.setTextColor(Color.WHITE);
                        selectTab(0);
                        break;
                    case 1:
                        tcTab.setTextColor(Color.WHITE);
                        selectTab(1);
                        break;
                    case 2:
                        gpcTab.setTextColor(Color.WHITE);
                        selectTab(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * tab切换
     * @param position 选中的页面
     */
    private void selectTab(int position){
        // Each position shows its own indicator image and hides the other two; a position outside
        // 0 to 2 changes nothing.
        switch (position){
            case 0:
                com.calnenix.mobile.analytics.b.b();
                selectorImage.setVisibility(View.VISIBLE);
                imageV2.setVisibility(View.INVISIBLE);
                imageV3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                com.calnenix.mobile.analytics.b.c();
                selectorImage.setVisibility(View.INVISIBLE);
                imageV2.setVisibility(View.VISIBLE);
                imageV3.setVisibility(View.GONE);
                break;
            case 2:
                com.calnenix.mobile.analytics.b.g();
                selectorImage.setVisibility(View.INVISIBLE);
                imageV2.setVisibility(View.INVISIBLE);
                imageV3.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * The add order fixes each fragment's page index and must match the tab indices 0, 1 and 2
     * used in bindListeners and selectTab. Each call replaces the list with three new fragments.
     */
    @Override
    protected void loadData() {
        fragments.clear();
        homeFragment=new ActivityListFragment();
        cityFragment = new CityFragment();
        activitiesFragment = new MyactivitiesFragment();
        fragments.add(homeFragment);
        fragments.add(cityFragment);
        fragments.add(activitiesFragment);
        // getChildFragmentManager is used because the pages are nested inside this fragment. A new
        // adapter is created on each loadData so it serves the freshly built fragments.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Serves pages straight from the outer fragments list, so the page count is that list's size,
     * which is three after loadData.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
