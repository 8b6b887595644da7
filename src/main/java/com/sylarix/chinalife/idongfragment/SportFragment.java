/*
 * Hosts a two-page ViewPager, walking at page 0 and running at page 1, beneath a custom two-tab
 * bar. The selected tab gets white text and a visible indicator, and the other tab is grayed.
 * Tapping a tab highlights it at once and calls setCurrentItem. When that changes the page,
 * onPageSelected runs, highlights the tab again and makes the tracking call. Swipes reach the same
 * onPageSelected path, which also refreshes the walk page's ring and progress lines when it comes
 * into view.
 */
package com.sylarix.chinalife.idongfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.adapter.ViewPagerFragmentAdapter;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;

public class SportFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout run, walk;
    private ImageView run_iv, walk_iv;
    private TextView run_tv, walk_tv;
    private ViewPager viewPager;
    private IDongMainActivity sportActivity;
    private ViewPagerFragmentAdapter pagerAdapter;

    RunFragment runFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found before the pager is set up and the clicks are bound, since both
        // of those steps use the view fields.
        rootView = inflater.inflate(R.layout.d_activity_sport, container, false);
        sportActivity = (IDongMainActivity) getActivity();
        com.calnenix.mobile.analytics.f.a();
        findViews();
        setupViewPager();
        bindClicks();
        return rootView;
    }

    private void setupViewPager() {
        // The child fragment manager makes this fragment the parent of both pages; RunFragment
        // depends on that to get its host activity.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());

        final WalkFragment walkFragment = new WalkFragment();
        runFragment = new RunFragment();

        // The order of addition fixes the page indices: walk is 0 and run is 1, matching
        // onPageSelected and onClick.
        pagerAdapter.addFragment(walkFragment);
        pagerAdapter.addFragment(runFragment);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Only the walk page gets a refresh on selection; the run page loads its data when
                // its view is created.
                if(i==0){
                    resetTabColors();
                    walk_tv.setTextColor(Color.parseColor("#FFFFFF"));
                    walk_iv.setVisibility(View.VISIBLE);
                    walkFragment.refreshRing();
                    walkFragment.refreshProgressLines();
                    com.calnenix.mobile.analytics.f.b();
                }else  if(i==1){

                    resetTabColors();
                    run_tv.setTextColor(Color.parseColor("#FFFFFF"));
                    run_iv.setVisibility(View.VISIBLE);
                    com.calnenix.mobile.analytics.f.h();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void findViews() {
        run = (LinearLayout) rootView.findViewById(R.id.d_ll_sports_run);
        run_tv = (TextView) rootView.findViewById(R.id.d_tv_sports_run);
        run_iv = (ImageView) rootView.findViewById(R.id.d_iv_sports_run);
        walk = (LinearLayout) rootView.findViewById(R.id.d_ll_sports_walk);
        walk_tv = (TextView) rootView.findViewById(R.id.d_tv_sports_walk);
        walk_iv = (ImageView) rootView.findViewById(R.id.d_iv_sports_walk);
        viewPager = (ViewPager) rootView.findViewById(R.id.d_sports_vp);
    }

    private void bindClicks() {
        run.setOnClickListener(this);
        walk.setOnClickListener(this);
    }

    /**
     * Grays both tabs and hides both indicators, so that the caller can then highlight exactly
     * one.
     */
    private void resetTabColors() {
        run_tv.setTextColor(Color.parseColor("#808B8F"));
        run_iv.setVisibility(View.GONE);
        walk_tv.setTextColor(Color.parseColor("#808B8F"));
        walk_iv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_ll_sports_walk:
                resetTabColors();
                walk_tv.setTextColor(Color.parseColor("#FFFFFF"));
                walk_iv.setVisibility(View.VISIBLE);
                // setCurrentItem also fires onPageSelected when the page changes. The highlight
                // and the tracking call then run there, and the walk page also refreshes.
                if (viewPager.getCurrentItem() == 0) {
                    com.calnenix.mobile.analytics.f.b();
                }
                viewPager.setCurrentItem(0);
                break;
            case R.id.d_ll_sports_run:
                resetTabColors();
                run_tv.setTextColor(Color.parseColor("#FFFFFF"));
                run_iv.setVisibility(View.VISIBLE);
                if (viewPager.getCurrentItem() == 1) {
                    com.calnenix.mobile.analytics.f.h();
                }
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
