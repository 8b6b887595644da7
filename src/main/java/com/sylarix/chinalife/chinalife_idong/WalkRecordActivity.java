/*
 * Shows a two-page walking record, today's record and a seven-day trend, in a ViewPager whose two
 * header tabs stay in step with the visible page. It also lets the user pick a daily step target
 * from a wheel in a popup. onCreate must call initView, then initTargetPop, then initData, because
 * the later two attach listeners to and read the views and lists the earlier ones create.
 * Confirming a target stores it in the "walktarget" preferences and posts it to the server. A
 * successful reply is saved as the local user info, and both pages are rebuilt. The wheel's
 * selection is shared through centerList: the change listener replaces it and the confirm button
 * reads it.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.model.LoopItem;
import com.example.mylibrary.myview.LoopChooseView;
import com.sylarix.chinalife.adapter.ViewPagerFragmentAdapter;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.idongfragment.WalkTodayRecordFragment;
import com.sylarix.chinalife.idongfragment.WalkTrendRecordFragment;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.calnenix.mobile.analytics.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**运动记录界面
 *
 */
public class WalkRecordActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "WalkRecordActivity";
    private LinearLayout ll_track;// 轨迹的父布局
    private TextView tv_track;// 轨迹textview
    private ImageView iv_track;// 轨迹item的图标
    private LinearLayout ll_detail;// 详细的父布局
    private TextView tv_detail;// 详细的textview
    private ImageView iv_detail;// 详细item的图标
    private ViewPager viewPager;// viewPager界面切换
    /**
     * Selected index of each wheel column. initTargetPop seeds it with 0, so the first option
     * ("5000") is preselected until the wheel reports a change.
     */
    private List<Integer> centerList = new ArrayList<>();

    private View popView;
    private PopupWindow pop;
    private RelativeLayout rl_choose_pop;
    private TextView pop_cancel;
    private TextView pop_ok;
    private LoopChooseView loopChooseView;
    private List<LoopItem> targetList;
    /**
     * The only choices the picker offers. Each string becomes a LoopItem whose index is its
     * position in this array.
     */
    private String[] targetPop = new String[]{"5000", "8000", "10000", "15000", "20000"};
    private List<List<LoopItem>> popList;
    private RelativeLayout rl_set_target;//设置目标的父布局
    private RelativeLayout record_back;//返回
    private TextView tv_set_target;//设置目标中形成的步数
    private WalkTodayRecordFragment todayFragment;
    private WalkTrendRecordFragment trendFragment;

    private IDongApplication application;
    private ViewPagerFragmentAdapter fragmentPagerAdapter;
    /**
     * initData overwrites this with the "walkTime" intent extra, which is null when the launching
     * intent carries none.
     */
    public String walkTime = "0";
    /**
     * Falls back to 10000 when no user is logged in or the stored target is not positive.
     */
    private int target;//目标步数
    private String targetString;//目标步数  String
    private Context context;
    private PrefsHelper shared;//保存的用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_record_layout);
        application = (IDongApplication) this.getApplication();
        shared = new PrefsHelper(this);//初始化保存的用户信息
        context = this;
        // The order matters: the methods after initView attach listeners to the views it looks up,
        // and initData reads them.
        initView();//初始化布局
        initTargetPop();//滚轮选择器
        initData();//初始化数据
    }

    private void initView() {
        ll_track = (LinearLayout) findViewById(R.id.d_ll_record_track);
        tv_track = (TextView) findViewById(R.id.d_tv_record_track);
        iv_track = (ImageView) findViewById(R.id.d_iv_record_track);
        ll_detail = (LinearLayout) findViewById(R.id.d_ll_record_detail);
        tv_detail = (TextView) findViewById(R.id.d_tv_record_detail);
        iv_detail = (ImageView) findViewById(R.id.d_iv_record_detail);
        viewPager = (ViewPager) findViewById(R.id.d_record_vp);
        rl_set_target = (RelativeLayout) findViewById(R.id.d_walk_rl_set_target);
        record_back = (RelativeLayout) findViewById(R.id.d_record_back);
        tv_set_target = (TextView) findViewById(R.id.d_walk_tv_set_target);
    }

    private void initData() {
        ll_track.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
        rl_set_target.setOnClickListener(this);
        record_back.setOnClickListener(this);
        tv_track.setText("今天");
        tv_detail.setText("近7天趋势");
        walkTime = getIntent().getStringExtra("walkTime");//接走路界面传过来的值
        //获取设置的目标值  如果目标值 >0 显示  否则，显示未设置
        if (application.getUserID() != -1) {
            // For example, a stored target of 8000 shows "8000步". A target of 0, or a user ID of
            // -1, shows "未设置" and keeps 10000 as the internal value.
            if (application.getUserInfo().getTargetsteps() > 0) {
                target = (int) application.getUserInfo().getTargetsteps();
                targetString = target + "";
            } else {
                targetString = "未设置";
                target = 10000;
            }
        } else {
            targetString = "未设置";
            target = 10000;
        }
        // The "步" suffix is added only to a real number, so the placeholder is shown without a
        // unit.
        if (targetString.equals("未设置")) {
            tv_set_target.setText(targetString);
        } else {
            tv_set_target.setText(targetString + "步");
        }
        // Adding today first and trend second makes page 0 and page 1 match the tab positions used
        // in onPageSelected and onClick.
        fragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());//创建适配器
        todayFragment = new WalkTodayRecordFragment();
        trendFragment = new WalkTrendRecordFragment();
        fragmentPagerAdapter.addFragment(todayFragment);
        fragmentPagerAdapter.addFragment(trendFragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping mirrors a tab click: both tabs are reset to grey with hidden icons, then
                // the selected one turns white and shows its icon.
                if (position == 0) {
                    setTextAndIcon();
                    tv_track.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_track.setVisibility(View.VISIBLE);
                    f.e();
                } else {
                    setTextAndIcon();
                    tv_detail.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_detail.setVisibility(View.VISIBLE);
                    f.f();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_record_back://返回
                finish();
                break;
            case R.id.d_ll_record_track://点击轨迹
                setTextAndIcon();//重置数据
                tv_track.setTextColor(Color.parseColor("#FFFFFF"));
                iv_track.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                f.e();
                break;
            case R.id.d_ll_record_detail://点击详细
                setTextAndIcon();//重置数据
                tv_detail.setTextColor(Color.parseColor("#FFFFFF"));
                iv_detail.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                f.f();
                break;
            case R.id.d_walk_rl_set_target://点击设置目标
                //初始化目标圈显示
                loopChooseView.setLoopList(popList);
                // The list and the last selection are reapplied on each open, so the wheel reopens
                // on the previously chosen position.
                loopChooseView.setStartList(centerList);
                pop.showAtLocation(v, Gravity.TOP, 0, 0);
                f.g();
                break;

            // Tapping the popup's backdrop closes it without saving, the same as cancel.
            case R.id.d_rl_choose_pop://底部响应事件
                pop.dismiss();
                break;
            case R.id.d_tv_pop_cancel:
                pop.dismiss();
                break;
            case R.id.d_tv_pop_ok://点击确定
                // There is only one wheel column, so element 0 is the chosen position in
                // targetList; for example, position 2 picks the item built from "10000".
                int target_position = centerList.get(0);
                Object target_temp = targetList.get(target_position).getValue();
                String target_result = target_temp.toString();
                LogUtils.log(TAG, "target==" + target_result);
                tv_set_target.setText(target_result + "步");
                // The choice is written to local preferences before the server call, so it is
                // stored even if the request later fails.
                SharedPreferences sp = getSharedPreferences("walktarget", MODE_PRIVATE);
                sp.edit().putString("target", target_result).commit();
                // Every option is a digit string, so Long.valueOf always gets a parseable number
                // here.
                saveSteps(Long.valueOf(target_result));
                pop.dismiss();
                break;
        }
    }

    private void initTargetPop() {
        popView = LayoutInflater.from(this).inflate(R.layout.d_pop_choose_loop_layout, null);
        // The 250dp height is converted to pixels for the constructor, but the next two calls set
        // both dimensions to MATCH_PARENT.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //点击空白处时，隐藏掉pop窗口
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        //设置软键盘弹出方式
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rl_choose_pop = (RelativeLayout) popView.findViewById(R.id.d_rl_choose_pop);
        pop_cancel = (TextView) popView.findViewById(R.id.d_tv_pop_cancel);
        pop_ok = (TextView) popView.findViewById(R.id.d_tv_pop_ok);
        loopChooseView = (LoopChooseView) popView.findViewById(R.id.d_loopview_pop_choose);
        rl_choose_pop.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
        pop_ok.setOnClickListener(this);
        loopChooseView.setChangeListener(changeListener);
        targetList = new ArrayList<>();
        popList = new ArrayList<>();
        // Builds one LoopItem per target string with index i. All of them go into a single list,
        // which popList wraps as the wheel's only column.
        for (int i = 0; i < targetPop.length; i++) {
            LoopItem loopItemday = new LoopItem();
            loopItemday.setText(targetPop[i]);
            loopItemday.setIndex(i);
            targetList.add(loopItemday);
        }
        popList.add(targetList);
        centerList.add(0);
    }

    /**
     * 重置开始textview和item图标
     */
    private void setTextAndIcon() {
        // Grey #8F8E94 marks an unselected tab; callers then set the chosen tab to white and show
        // its icon.
        tv_track.setTextColor(Color.parseColor("#8F8E94"));
        iv_track.setVisibility(View.GONE);
        tv_detail.setTextColor(Color.parseColor("#8F8E94"));
        iv_detail.setVisibility(View.GONE);
    }

    LoopChooseView.ChangeListener changeListener = new LoopChooseView.ChangeListener() {

        @Override
        public void changeListener(List<Integer> centerPosition) {
            // The reference is replaced rather than copied, so centerList becomes whatever list
            // the wheel passes in.
            centerList = centerPosition;
        }
    };

    /**
     * 保存目标数到服务端
     *
     * @param steps 目前数
     */
    private void saveSteps(long steps) {
        // The request body is {"targetSteps": steps, "id": userId}. A JSONException is only
        // printed, and the request is still sent.
        JSONObject object = new JSONObject();

        try {
            object.put("targetSteps", steps);
            object.put("id", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ApiClient.getInstance();
        ApiClient.postJsonObject(context, ApiUrls.saveUserTargetStepUrl, object, null,
                new DialogCallback(context, true) {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This is an OkHttp callback, which runs on a worker thread, so the view
                        // changes below are posted with runOnUiThread.
                        super.onResponse(call, response);

                        String info = response.body().string();

                        try {
                            ApiResponse ar = ApiResponse.parse(info);

                            // Only a successful reply carrying a non-empty data array changes
                            // anything. Any other reply leaves the screen and the stored user info
                            // as they were.
                            if (ar.isSuccess()) {
                                JSONArray jsonArray = ar.getDataArray();

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    final JSONObject obj = jsonArray.getJSONObject(0);

                                    if (obj != null) {
                                        obj.optLong("targetsteps");

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The first element of the data array is saved as
                                                // the user info JSON before the pages are rebuilt.
                                                saveLocalUserInfo(application, obj.toString());

                                                viewPager.setCurrentItem(0);

                                                //创建适配器
                                                fragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
                                                // The page is reset to 0, and a new adapter with new
                                                // fragment instances is set, so both pages are
                                                // created anew after the user info update.
                                                todayFragment = new WalkTodayRecordFragment();
                                                trendFragment = new WalkTrendRecordFragment();
                                                fragmentPagerAdapter.addFragment(todayFragment);
                                                fragmentPagerAdapter.addFragment(trendFragment);
                                                viewPager.setAdapter(fragmentPagerAdapter);

                                                fragmentPagerAdapter.notifyDataSetChanged();

                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
        );
    }

    private void saveLocalUserInfo(IDongApplication application, String info) {
        // The login flag and the raw user JSON are committed together before
        // UserInfoBean.initApplicationUser is called.
        shared.beginEdit();
        shared.putString("DIsLoginFlag", "Y");
        shared.putString("DUserInfo", info);
        shared.commit();
        UserInfoBean.initApplicationUser(application);
    }
    /**
     * 设置字体不跟随系统的字体大小变化
     */
    @Override
    public Resources getResources() {
        // A Configuration reset by setToDefaults has fontScale 1. Applying it on every call keeps
        // text from following the system font size, and it also resets the other configuration
        // fields to their defaults.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        //设置字体大小不随系统字体大小的改变而改变
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
