/*
 * Hosts two RankFragment pages in a ViewPager, with steps at position 0 and running at position 1,
 * under a title row that has a sliding selector bar. onCreate reads the caller name and perOrGro
 * from the intent into public fields, then findView builds the pages and wires up the title clicks
 * and the page listener. The bar's step width is measured once after layout, as the gap between
 * the first two title children. Scrolling then moves the bar by that width times the scroll
 * position. A title tap and a swipe both end in onPageSelected, which recolours the titles and
 * records index.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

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

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongfragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：排行榜页面
 */
public class RankActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 左侧动画条
     */
    private ImageView selector;
    /**
     * 跑步排行标题
     */
    private TextView tv_run_title;
    /**
     * 步数排行标题
     */
    private TextView tv_step_title;

    /**
     * Title row whose first two children set how far the selector bar moves per page.
     */
    private LinearLayout ll_title;

    /**
     * 保存Fragment对象
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * fragment
     */
    private ViewPager viewPager;

    /**
     * 图片偏移量
     */
    private int left;
    /**
     * Taken from the "from" extra and compared against four fixed caller names in onCreate.
     */
    public String from;//请求的activity ,方法的驻名称

    // 1为从首页发现进来的  2为从群组地图的成员进来的
    public int fromType;
    public int perOrGro;// 1为个人排行或者是个人的界面 2为团队排行或者是团队的界面
    public int index;// viewPager的第几个角标,步数为0，跑步为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_rank);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // "FindFragment" gives fromType 1, and the other three names give 2. perOrGro defaults to
        // 2 only for "RunningTeamFragment" and to 1 for the rest. A name that matches none of them
        // leaves both fields at 0.
        if (from.equals("FindFragment")) {
            fromType = 1;
            perOrGro = intent.getIntExtra("perOrGro",1);
        } else if (from.equals("RunningTeamDetailsActivity")) {
            fromType = 2;
            perOrGro = intent.getIntExtra("perOrGro",1);
        } else if (from.equals("RunningTeamFragment")) {
            fromType = 2;
            perOrGro = intent.getIntExtra("perOrGro",2);
        } else if ("PersonalCenterFragment".equals(from)) {
            fromType = 2;
            perOrGro = intent.getIntExtra("perOrGro",1);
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

        // Both pages use the same fragment class with no arguments, so only their list position
        // maps them to the step tab or the running tab.
        mFragmentList.add(new RankFragment());// 0,步数排行榜
        mFragmentList.add(new RankFragment());// 1,跑步排行榜

        // 得到控件的宽度
        ll_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The listener removes itself first, so the measurement runs once rather than on every
            // layout pass. For example, children with left edges at 0 and 360 px give left = 360.
            @Override
            public void onGlobalLayout() {
                // 移除globalLayout监听
                ll_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 获取linearLayout中布局跑步标题
                left = ll_title.getChildAt(1).getLeft() - ll_title.getChildAt(0).getLeft();

            }
        });
        tv_run_title.setOnClickListener(this);
        tv_step_title.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Moves the bar with the swipe. With left = 360, being halfway from page 0 to page 1
            // (position 0, offset 0.5) gives a left margin of 180. Until the title row is
            // measured, left is 0 and the bar stays at margin 0.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 左边距为当前页下标加上偏移量(0 ~ 1)乘以每页宽度，如此则可以获得滑动时视觉效果
                int leftMargin = (int) ((position + positionOffset) * left);

                // 1、生成动画条的布局参数
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selector.getLayoutParams();
                // 2、设置动画条的左边距
                layoutParams.leftMargin = leftMargin;
                // 3、重新设置动画条的布局参数
                selector.setLayoutParams(layoutParams);
            }

            // Both titles are first reset to the unselected colour, so only the selected page's
            // title ends up white; its position is stored in index.
            @Override
            public void onPageSelected(int position) {
                //更改每个fragment的点击事件
                tv_run_title.setTextColor(getResources().getColor(R.color.d_hd_tv_table_no_select));
                tv_step_title.setTextColor(getResources().getColor(R.color.d_hd_tv_table_no_select));

                if (position == 0) {// 现在步数
                    index = 0;
                    tv_step_title.setTextColor(Color.WHITE);
                } else if (position == 1) {// 现在跑步
                    index = 1;
                    tv_run_title.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置适配器
        viewPager.setAdapter(new RankViewPagerAdapter(getSupportFragmentManager()));
        // 设置当前项为步数排行
        viewPager.setCurrentItem(0);// 从步数开始显示
    }

    /**
     * A title tap sets index directly and then switches the page. When the page actually changes,
     * onPageSelected also fires and recolours the titles.
     */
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

    /**
     * 适配器
     **/
    class RankViewPagerAdapter extends FragmentPagerAdapter {


        public RankViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns fragments straight from mFragmentList. FragmentPagerAdapter keeps created
         * fragments in the manager, so this is asked only when a page is first instantiated.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the list, so adding a fragment to mFragmentList adds a page.
            return mFragmentList.size();
        }
    }

    /**
     * 解决字体大小不随系统配置而变
     */
    @Override
    public Resources getResources() {
        // Resets resources to a default Configuration on each call, so text size ignores the
        // system font scale.
        Resources res =super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
