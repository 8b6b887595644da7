/*
 * Supplies a view pager with fragments in the order they were added, and remembers which one the
 * pager last made primary.
 */
package com.sylarix.chinalife.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于给VIewPager里面添加fragment的适配器
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    public Fragment current;


    //Fragment类型数组，用来存放准备切换的Fragment
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Added fragments appear only after the pager reads getCount again, so add them before
     * attaching the adapter or notify it of the change.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //该方法的返回值用来更新ViewPager中Fragment的总数
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stays null until the pager first sets a primary item.
        current = ((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrent() {
        return current;
    }
}
