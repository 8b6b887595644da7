/*
 * Shows walk or run leaderboards inside RankActivity, either for single users or for groups, over
 * one of four time spans, with pull-to-refresh and paged load-more. createView binds the views,
 * bindListeners routes clicks to onClick, and loadData reads the walk/run type from the host,
 * wires the refresh, load-more and scroll listeners and starts the first load. Every reload goes
 * through loadRankData, which picks one group request or the pair of personal requests from
 * perOrGro and type, each a Gson-built JSON POST. Each success callback moves to the UI thread,
 * fills the header card, replaces the list on page 0 or appends to it on later pages, and attaches
 * a fresh adapter. The fields page, timeDim, perOrGro, lastCount and scrollPosition are shared by
 * clicks, listeners and callbacks, and each tab click sets page back to 0 before it reloads.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.adapter.RankAdapter;
import com.sylarix.chinalife.adapter.RankingListAdapter;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.MyRunGroupRankActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.mine.LoginActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RankActivity;
import com.sylarix.chinalife.idongbean.GroupRunRankBean;
import com.sylarix.chinalife.idongbean.GroupStepRankBean;
import com.sylarix.chinalife.idongbean.PersonageRankBean;
import com.sylarix.chinalife.idongbean.RequestPersonageRankBean;
import com.sylarix.chinalife.idongbean.RequestRunGroupRank;
import com.sylarix.chinalife.idongbean.UserRankInfoBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own OnClickListener, so the one switch on view id in onClick serves every control
 * registered in bindListeners. createView, loadData and bindListeners override hooks of
 * BaseLazyFragment.
 */
public class RankFragment extends BaseLazyFragment implements View.OnClickListener{

    /**
     * Host activity, cast in onCreate, so this fragment can only be attached to a RankActivity.
     * Its perOrGro, index, fromType and from fields steer what is loaded, and it is also the
     * Context for requests, adapters, image loading and runOnUiThread.
     */
    private RankActivity activity2;
    private ImageView titleImage;
    private TextView todayText,weekText,monthText,totalText;
    private ImageView backImage;
    private TextView loginTypeText,countryText;
    private LinearLayout noGroupLayout;
    private CircleImageView headPortrait;
    private LinearLayout loginLayout;
    private TextView loginText,loginPerOrGroupText;
    private LinearLayout nameLayout;
    private TextView nameText,countText;
    private LinearLayout groupLayout;
    private TextView groupText;
    private TextView stepKmText;
    private ListView listView;
    private RelativeLayout personageLayout;
    private TextView personageText;
    private View personageLine;
    private RelativeLayout runTeamLayout;
    private TextView runTeamText;
    private View runTeamLine;
    private LinearLayout perOrGroLayout;
    private SuperSwipeRefreshLayout refreshLayout;
    private RelativeLayout noDataLayout;

    private TextView footerText;
    /**
     * page is the zero-based page sent as currentPage. type is 0 for walk and 1 for run. perOrGro
     * is 1 for personal and 2 for group ranking. timeDim runs 0 to 3 for today, week, month and
     * total. scrollPosition is the first visible row when scrolling last stopped. lastCount is the
     * size of the last page fetched, which onLoadMore checks to decide whether more pages exist.
     */
    private int page,type,perOrGro,timeDim,pageSize,scrollPosition,lastCount;
    /**
     * Holds -1 when no user is logged in; loadData shows the login prompt in that case. The value
     * is still sent in every request.
     */
    private int userId; //用户userid
    /**
     * Passed unchanged as the range of both personal requests; nothing in this class assigns it
     * again.
     */
    private String range = ""; //区域
    /**
     * Overwritten from entry 0 of each group response. "0" switches the header card to the
     * no-group prompt, and "2" on the group tab shows the row that opens MyRunGroupRankActivity.
     */
    private String isManyFlag = "0";
    private PersonageRankBean personageRank; //总榜个人排行
    /**
     * Backing list for personal rows. A page-0 response swaps in the response's own list, later
     * pages are appended, and both adapter types receive it.
     */
    private List<PersonageRankBean.EntityiesEntity> personageList;
    private UserRankInfoBean userRankInfo; //当前用户的个人总排名信息
    private List<UserRankInfoBean.EntityiesEntity> userRankList;
    private GroupRunRankBean runGroupRank; //跑团排名
    /**
     * Group rows for the run ranking. They follow the same replace-on-page-0, append-afterwards
     * rule as personageList.
     */
    private List<GroupRunRankBean.EntityiesEntity.AvgListEntity> runGroupAvgList;
    private GroupStepRankBean stepGroupRank; //走团排名
    private List<GroupStepRankBean.EntityiesEntity.AvgListEntity> stepGroupAvgList;
    /**
     * Each success callback creates a new adapter instead of reusing the stored one, so these
     * fields only point at the adapter most recently attached.
     */
    private RankingListAdapter runGroupAdapter;
    private RankAdapter stepGroupAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the host is any other activity.
        activity2 = (RankActivity) getActivity();
        // Personal or group mode starts from the host's choice and changes only through the two
        // ranking tabs in onClick.
        perOrGro = activity2.perOrGro;
        timeDim = 0;
        page = 0;
        pageSize = 20;
        // The application's user id is cast down to int and kept for the fragment's lifetime, so a
        // login made elsewhere is not seen until the fragment is created again.
        userId = (int) IDongApplication.getInstance().getUserID();
        // The lists start empty rather than null because loadData builds an adapter over them
        // before any response has arrived.
        personageList = new ArrayList<PersonageRankBean.EntityiesEntity>();
        runGroupAvgList = new ArrayList<GroupRunRankBean.EntityiesEntity.AvgListEntity>();
        stepGroupAvgList = new ArrayList<GroupStepRankBean.EntityiesEntity.AvgListEntity>();
        userRankList = new ArrayList<UserRankInfoBean.EntityiesEntity>();
        // Nothing is requested here: both pages are created while the host's index is still 0
        // (walk), so only loadData, run once the page shows, knows this page's type.
    }

    @Override
    protected View createView() {
        // Inflated without a parent and returned to the base class. Every view field is looked up
        // here, so the other methods rely on createView having run.
        View view = View.inflate(activity2, R.layout.d_fragment_rank,null);
        titleImage = (ImageView) view.findViewById(R.id.d_rank_title_iv);
        todayText = (TextView) view.findViewById(R.id.d_rank_today);
        weekText = (TextView) view.findViewById(R.id.d_rank_week);
        monthText = (TextView) view.findViewById(R.id.d_rank_month);
        totalText = (TextView) view.findViewById(R.id.d_rank_total);
        backImage = (ImageView) view.findViewById(R.id.d_iv_title_back);
        loginTypeText = (TextView) view.findViewById(R.id.d_rank_login_type);
        countryText = (TextView) view.findViewById(R.id.d_rank_country_ranking);
        noGroupLayout = (LinearLayout) view.findViewById(R.id.d_rank_ll_no_group);
        headPortrait = (CircleImageView) view.findViewById(R.id.d_rank_head_portrait);
        loginLayout = (LinearLayout) view.findViewById(R.id.d_rank_ll_login);
        loginText = (TextView) view.findViewById(R.id.d_rank_login);
        loginPerOrGroupText = (TextView) view.findViewById(R.id.d_rank_login_per_or_group);
        nameLayout = (LinearLayout) view.findViewById(R.id.d_rank_ll_name);
        nameText = (TextView) view.findViewById(R.id.d_rank_name);
        countText = (TextView) view.findViewById(R.id.d_rank_count);
        groupLayout = (LinearLayout) view.findViewById(R.id.d_rank_ll_group);
        groupText = (TextView) view.findViewById(R.id.d_rank_tv_group);
        stepKmText = (TextView) view.findViewById(R.id.d_rank_step_km);
        listView = (ListView) view.findViewById(R.id.d_rank_listview);
        personageLayout = (RelativeLayout) view.findViewById(R.id.d_rank_rl_personage);
        personageText = (TextView) view.findViewById(R.id.d_rank_tv_personage);
        personageLine = view.findViewById(R.id.d_rank_line_personage);
        runTeamLayout = (RelativeLayout) view.findViewById(R.id.d_rank_rl_runteam);
        runTeamText = (TextView) view.findViewById(R.id.d_rank_tv_runteam);
        runTeamLine = view.findViewById(R.id.d_rank_line_runteam);
        perOrGroLayout = (LinearLayout) view.findViewById(R.id.d_rank_ll_perorgro);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.d_rank_swiperefresh);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.d_rank_rl_nodata);
        return view;
    }

    @Override
    protected void loadData() {
        // Read here rather than in onCreate, because the host's index only reflects this page once
        // the page is shown.
        type = activity2.index;
        LogUtils.log("RankFragment", "type===" + type + ",perOrGro==" + perOrGro + ",timedim==" + timeDim);
        // The request is asynchronous, so the adapter and the no-data check below still see the
        // lists as they were before this call; on a first load personageList is empty and the
        // no-data layout stays visible until a response arrives.
        loadRankData();
        runGroupAdapter = new RankingListAdapter(activity2,type,perOrGro, personageList,runGroupAvgList);
        listView.setAdapter(runGroupAdapter);
        if (personageList.size() <= 0){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.GONE);
        }
        // With no login the header card shows only the login prompt, and its second line names the
        // personal or group ranking to match perOrGro.
        if (userId == -1) { //未登录
            loginLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            loginTypeText.setText("当前未登录");
            noGroupLayout.setVisibility(View.GONE);
            countryText.setText("");
            if (perOrGro == 1) {
                loginPerOrGroupText.setText("查看我的个人排名信息");
            } else {
                loginPerOrGroupText.setText("查看我的跑团排名信息");
            }
        } else {
            loginLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
        }
        // When fromType is 2 the personal/group switch is hidden, so the page stays in the
        // perOrGro mode taken from the host, and loadRankData is called again.
        if (activity2.fromType == 2) {
            perOrGroLayout.setVisibility(View.GONE);
            loadRankData();
        } else {
            perOrGroLayout.setVisibility(View.VISIBLE);
        }
        // createFooterView also assigns footerText, which onLoadMore writes to, so the footer must
        // be set before any load-more can fire.
        refreshLayout.setHeaderView(createRefreshHeader());
        refreshLayout.setHeaderViewBackgroundColor((getResources().getColor(R.color.d_line_gray_walk)));
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setTargetScrollWithLayout(true);
        //下拉刷新   //加载更多
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // With page 0 the response replaces the list instead of appending to it, and any
                // pages loaded before are dropped.
                page = 0;
                loadRankData();
            }
            @Override
            public void onPullDistance(int distance) {
            }
            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerText.setText("上拉加载更多");
                // A page shorter than pageSize (20) is taken as the last one. Example: page 0
                // returns 20 rows, so the next pull asks for page 1; if that returns 7, lastCount
                // is 7 and the following pull only shows the toast.
                if (lastCount < 20) {
                    // The Handler binds to the looper of the thread running onLoadMore. After one
                    // second it shows the toast and stops the load-more indicator, because no
                    // request is made that would stop it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity2, "已加载全部", Toast.LENGTH_SHORT).show();
                            refreshLayout.setLoadMore(false);
                        }
                    }, 1000);
                }else{
                    // page is raised before the request. If the request fails, stopLoading lowers
                    // it again so the same page can be retried.
                    page++;
                    loadRankData();
                }
            }

            @Override
            public void onPushEnable(boolean enable) {

            }
            @Override
            public void onPushDistance(int distance) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Saved only when scrolling stops. The success callbacks use it to put the
                    // list back near this row after the adapter is replaced.
                    scrollPosition = listView.getFirstVisiblePosition();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The four time tabs share one pattern: reset page, show the matching segment image, grey
        // all tabs and whiten the chosen one, set timeDim, reload, then make a call that depends
        // on type (0 for walk, otherwise run).
        switch (v.getId()) {
            case R.id.d_rank_today://今日
                // Moving to another time span restarts paging, so the response replaces the list
                // rather than adding to it.
                page = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_01);
                resetTimeTabColors();
                todayText.setTextColor(getResources().getColor(R.color.d_white));
                timeDim = 0;
                loadRankData();
                if (type == 0) {//走
                    com.calnenix.mobile.analytics.c.j();
                } else {
                    com.calnenix.mobile.analytics.c.n();
                }
                break;
            case R.id.d_rank_week://本周
                page = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_02);
                resetTimeTabColors();
                weekText.setTextColor(getResources().getColor(R.color.d_white));
                timeDim = 1;
                loadRankData();
                if (type == 0) {
                    com.calnenix.mobile.analytics.c.k();
                } else {
                    com.calnenix.mobile.analytics.c.o();
                }
                break;
            case R.id.d_rank_month://本月
                page = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_03);
                resetTimeTabColors();
                monthText.setTextColor(getResources().getColor(R.color.d_white));
                timeDim = 2;
                loadRankData();
                if (type == 0) {//走
                    com.calnenix.mobile.analytics.c.l();
                } else {
                    com.calnenix.mobile.analytics.c.p();
                }
                break;
            case R.id.d_rank_total://总榜
                page = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_04);
                resetTimeTabColors();
                totalText.setTextColor(getResources().getColor(R.color.d_white));
                timeDim = 3;
                loadRankData();
                if (type == 0) {//走
                    com.calnenix.mobile.analytics.c.m();
                } else {
                    com.calnenix.mobile.analytics.c.q();
                }
                break;
            case R.id.d_rank_login://登录
                // The host is finished once LoginActivity starts, so after login the ranking has
                // to be opened again, and this fragment is then rebuilt with the new user id.
                startActivity(new Intent(activity2, LoginActivity.class));
                activity2.finish();
                break;
            case R.id.d_rank_ll_group://跑团中。
                // Passes the current walk/run type and time span, so the opened screen matches the
                // ranking shown here.
                Intent intent = new Intent();
                intent.setClass(activity2, MyRunGroupRankActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("timedim", timeDim);
                startActivity(intent);
                break;
            case R.id.d_rank_rl_personage://个人排行点击
                // Switching to personal ranking starts at page 0 and sends two requests, one for
                // the list and one for the user's own rank, then marks this tab green with its
                // underline.
                page = 0;
                perOrGro = 1;
                loadRankData();
                personageText.setTextColor(getResources().getColor(R.color.d_text_green));
                runTeamText.setTextColor(getResources().getColor(R.color.d_time_back));
                personageLine.setVisibility(View.VISIBLE);
                runTeamLine.setVisibility(View.GONE);
                break;
            case R.id.d_rank_rl_runteam://跑团排行点击
                // Switching to group ranking starts at page 0 and sends one request, step group or
                // run group by type, then marks this tab green with its underline.
                page = 0;
                perOrGro = 2;
                loadRankData();
                personageText.setTextColor(getResources().getColor(R.color.d_time_back));
                runTeamText.setTextColor(getResources().getColor(R.color.d_text_green));
                personageLine.setVisibility(View.GONE);
                runTeamLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     *  1、根据个人/跑团，走/跑，加载排名信息
     *  2、获取走/跑的总榜排名 可为-1未登录
     */
    private void loadRankData() {
        // Personal mode sends two requests with the same range, timeDim and page. Group mode sends
        // one request, to the step group endpoint for walk or the run group endpoint for run. The
        // calls on c and e are chosen from type, timeDim and, in personal mode, whether
        // activity2.from equals "PersonalCenterFragment".
        if (perOrGro == 1) { //个人排行
            if (type == 0) {//走
                if ("PersonalCenterFragment".equals(activity2.from)) {
                    //个人中心，走。埋点
                    if (timeDim == 0) {
                        com.calnenix.mobile.analytics.e.m();
                    } else if (timeDim == 1) {
                        com.calnenix.mobile.analytics.e.n();
                    } else if (timeDim == 2) {
                        com.calnenix.mobile.analytics.e.o();
                    } else if (timeDim == 3) {
                        com.calnenix.mobile.analytics.e.p();
                    }
                } else {
                    if (timeDim == 0) {
                        com.calnenix.mobile.analytics.e.m();
                    } else if (timeDim == 1) {
                        com.calnenix.mobile.analytics.e.n();
                    } else if (timeDim == 2) {
                        com.calnenix.mobile.analytics.e.o();
                    } else if (timeDim == 3) {
                        com.calnenix.mobile.analytics.e.p();
                    }
                }

            } else {
                if ("PersonalCenterFragment".equals(activity2.from)) {
                    //个人中心，跑。埋点
                    if (timeDim == 0) {
                        com.calnenix.mobile.analytics.e.q();
                    } else if (timeDim == 1) {
                        com.calnenix.mobile.analytics.e.r();
                    } else if (timeDim == 2) {
                        com.calnenix.mobile.analytics.e.s();
                    } else if (timeDim == 3) {
                        com.calnenix.mobile.analytics.e.t();
                    }
                } else {
                    if (timeDim == 0) {
                        com.calnenix.mobile.analytics.c.u();
                    } else if (timeDim == 1) {
                        com.calnenix.mobile.analytics.c.v();
                    } else if (timeDim == 2) {
                        com.calnenix.mobile.analytics.c.w();
                    } else if (timeDim == 3) {
                        com.calnenix.mobile.analytics.c.x();
                    }
                }
            }
            // Both callbacks write to the header card. The list comes only from loadPersonageRank;
            // loadUserRank fills the user's own name, count and rank.
            loadPersonageRank(range, timeDim, page, pageSize); // 个人排行
            loadUserRank(range, timeDim, page, pageSize);  //当前用户的个人排行 可为-1未登录
        } else {//跑团排行
            // Group ranking reads no range and sends userId as a string, so a logged-out user is
            // sent as "-1".
            if (type == 0) {//走
                loadStepGroupRank(timeDim,page,pageSize);
                if (timeDim == 0) {
                    com.calnenix.mobile.analytics.c.y();
                } else if (timeDim == 1) {
                    com.calnenix.mobile.analytics.c.z();
                } else if (timeDim == 2) {
                    com.calnenix.mobile.analytics.c.A();
                } else if (timeDim == 3) {
                    com.calnenix.mobile.analytics.c.B();
                }
            } else {
                loadRunGroupRank(timeDim,page,pageSize);
                if (timeDim == 0) {
                    com.calnenix.mobile.analytics.c.C();
                } else if (timeDim == 1) {
                    com.calnenix.mobile.analytics.c.D();
                } else if (timeDim == 2) {
                    com.calnenix.mobile.analytics.c.E();
                } else if (timeDim == 3) {
                    com.calnenix.mobile.analytics.c.F();
                }
            }
        }
    }


    /**
     * 走团总排名
     */
    private void loadStepGroupRank(int timeDim,final int pageNum,int pageSize) {
        // Builds the step group request: user id and time flag in the query, an empty phone id,
        // and the paging values. Gson turns it into the JSON posted below.
        RequestRunGroupRank mRequestRunGroupRank = new RequestRunGroupRank();
        RequestRunGroupRank.QueryEntity query = new RequestRunGroupRank.QueryEntity();
        query.setUserid("" + userId);
        // The server flag is one above timeDim. Example: the month tab sets timeDim 2, so
        // queryflag is "3"; the total tab sends "4".
        query.setQueryflag(""+(timeDim+1));
        RequestRunGroupRank.ImReqeustEntityEntity imReqeustEntity = new RequestRunGroupRank.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("");
        mRequestRunGroupRank.setQuery(query);
        mRequestRunGroupRank.setImReqeustEntity(imReqeustEntity);
        mRequestRunGroupRank.setPageSize(pageSize);
        // pageNum is final so the callbacks can compare it with the live page field after the
        // response, and so pick replace or append.
        mRequestRunGroupRank.setCurrentPage(pageNum);
        String content = new Gson().toJson(mRequestRunGroupRank);
        LogUtils.log("RankFragment", "StepGroup  content====" + content);
        ApiClient.postJson(activity2, ApiUrls.runGroupStepListUrl, content, null, new DialogCallback(activity2, true) {

        @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Reads the whole body as text before parsing. A body that does not parse into a
                // GroupStepRankBean with a response entity ends this callback with an exception
                // before any view is touched.
                String json = response.body().string();
                LogUtils.log("RankFragment", "StepGroup   success" + json);
                stepGroupRank = GroupStepRankBean.objectFromData(json);
                // Only a successful response touches the views. Otherwise only the refresh and
                // load-more states are cleared.
                if (stepGroupRank.getResponseEntity().isSuccess()) {
                    // View changes are posted to the main thread because this callback is handled
                    // through runOnUiThread rather than on it.
                    activity2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both indicators are stopped, since either a pull or a push may have
                            // started this request.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            // Entry 0 of the response carries the user's own group summary, the
                            // flag and the page of group rows, so a successful response is
                            // expected to hold at least one entry.
                            isManyFlag = stepGroupRank.getEntityies().get(0).getIsManyFlag();
                            // With flag "0" the card shows the join prompt and clears the rank,
                            // count and unit texts; the list below is still filled from the same
                            // response.
                            if (isManyFlag.equals("0")) {//当前用户无跑团
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryText.setText("");
                                nameText.setText("赶快加入跑团，行动起来吧");
                                countText.setText("");
                                stepKmText.setText("");
                            } else { //全国排名
                                // Any other flag shows the user's group with its national rank,
                                // its average as a raw number in steps, and its cover loaded by
                                // Glide with a default head image as placeholder.
                                loginTypeText.setText("全国排名");
                                noGroupLayout.setVisibility(View.GONE);
                                countryText.setText("" + stepGroupRank.getEntityies().get(0).getRank());
                                nameText.setText(stepGroupRank.getEntityies().get(0).getMyRunGroupName());
                                countText.setText("" + stepGroupRank.getEntityies().get(0).getMyAvgNumber());
                                Glide.with(activity2).load(stepGroupRank.getEntityies().get(0).getMyRunGroupCorver())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing).into(headPortrait); //个人跑团的圆形头像
                                stepKmText.setText("步");
                                // The row that opens the group detail screen appears only for flag
                                // "2" while the group tab is active; every other case hides it.
                                if (isManyFlag.equals("2")) {
                                    if (perOrGro == 2) //跑团
                                    { //当前用户有跑团
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            //获取跑团排名（avglist）
                            if (pageNum != 0) {
                                List<GroupStepRankBean.EntityiesEntity.AvgListEntity> avgList = stepGroupRank.getEntityies().get(0).getAvgList();
                                stepGroupAvgList.addAll(avgList);
                                lastCount = avgList.size();
                            }else{
                                stepGroupAvgList = stepGroupRank.getEntityies().get(0).getAvgList();
                                lastCount = stepGroupAvgList.size();
                            }
                            // A new adapter over the current lists replaces the old one, and
                            // setAdapter moves the ListView back to the top, which is why the
                            // selection is restored below for appended pages.
                            stepGroupAdapter = new RankAdapter(activity2,type,perOrGro, personageList,stepGroupAvgList);
                            listView.setAdapter(stepGroupAdapter);
                            stepGroupAdapter.notifyDataSetChanged();
                            if (stepGroupAvgList.size() <= 0){
                                noDataLayout.setVisibility(View.VISIBLE);
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // After an append the list jumps two rows past where the user stopped,
                            // so the new rows come into view. Example: scrollPosition 15 and 20
                            // new rows select row 17; with 2 or fewer new rows it selects row 15.
                            if (pageNum != 0) {
                                if (lastCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    // An unsuccessful response changes no view, but still stops the indicators and
                    // rolls back a raised page.
                    stopLoading(pageNum);
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // On a network failure the indicators stop and a raised page is rolled back, so
                // the next push asks for the same page again.
                stopLoading(pageNum);
                LogUtils.log("RankFragment", "StepGroup   fail:"+e.getMessage());
            }
        });
    }

    /**
     * 跑团总排名
     */
    private void loadRunGroupRank(int timeDim,final int pageNum,int pageSize) {
        // Same request and handling as loadStepGroupRank, but posted to the run group endpoint,
        // filling runGroupAvgList with a RankingListAdapter and showing the average as a
        // two-decimal distance in Km.
        RequestRunGroupRank mRequestRunGroupRank = new RequestRunGroupRank();
        RequestRunGroupRank.QueryEntity query = new RequestRunGroupRank.QueryEntity();
        query.setUserid("" + userId);
        query.setQueryflag(""+(timeDim+1));
        RequestRunGroupRank.ImReqeustEntityEntity imReqeustEntity = new RequestRunGroupRank.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("");
        mRequestRunGroupRank.setQuery(query);
        mRequestRunGroupRank.setImReqeustEntity(imReqeustEntity);
        mRequestRunGroupRank.setPageSize(pageSize);
        mRequestRunGroupRank.setCurrentPage(pageNum);
        String content = new Gson().toJson(mRequestRunGroupRank);
        LogUtils.log("RankFragment", "RunGroup  content====" + content);
        ApiClient.postJson(activity2, ApiUrls.runGroupRunningListUrl, content, null, new DialogCallback(activity2, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                LogUtils.log("RankFragment", "RunGroup   success" + json);
                runGroupRank = GroupRunRankBean.objectFromData(json);
                if (runGroupRank.getResponseEntity().isSuccess()) {
                    activity2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            isManyFlag = runGroupRank.getEntityies().get(0).getIsManyFlag();
                            if (isManyFlag.equals("0")) {//当前用户无跑团
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryText.setText("");
                                nameText.setText("赶快加入跑团，行动起来吧");
                                countText.setText("");
                                stepKmText.setText("");
                            } else { //全国排名
                                loginTypeText.setText("全国排名");
                                noGroupLayout.setVisibility(View.GONE);
                                countryText.setText("" + runGroupRank.getEntityies().get(0).getRank());
                                nameText.setText(runGroupRank.getEntityies().get(0).getMyRunGroupName());
                                // The run average is formatted through formatDistance, so the
                                // count always shows two decimals, while the step group average is
                                // shown as a raw number.
                                countText.setText(formatDistance(runGroupRank.getEntityies().get(0).getMyAvgNumber()));
                                Glide.with(activity2).load(runGroupRank.getEntityies().get(0).getMyRunGroupCorver())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing).into(headPortrait); //个人跑团的圆形头像
                                stepKmText.setText("Km");
                                if (isManyFlag.equals("2")) {
                                    if (perOrGro == 2) //跑团
                                    { //当前用户有跑团
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            //获取跑团排名（avglist）
                            if (pageNum != 0) {
                                // Later pages are appended to the run group list, with lastCount
                                // set to the size of the new page only.
                                List<GroupRunRankBean.EntityiesEntity.AvgListEntity> avgList = runGroupRank.getEntityies().get(0).getAvgList();
                                runGroupAvgList.addAll(avgList);
                                lastCount = avgList.size();
                            }else{
                                runGroupAvgList = runGroupRank.getEntityies().get(0).getAvgList();
                                lastCount = runGroupAvgList.size();
                            }
                            // The personal list is handed over too, because RankingListAdapter is
                            // built with both lists and chooses rows by type and perOrGro.
                            runGroupAdapter = new RankingListAdapter(activity2,type,perOrGro, personageList,runGroupAvgList);
                            listView.setAdapter(runGroupAdapter);
                            runGroupAdapter.notifyDataSetChanged();
                            if (runGroupAvgList.size() <= 0){
                                noDataLayout.setVisibility(View.VISIBLE);
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // The same two-row offset restores the position after an appended
                            // page, for the same reason as in the step group callback.
                            if (pageNum != 0) {
                                if (lastCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    // An unsuccessful response stops both indicators and undoes a raised page,
                    // without changing any view.
                    stopLoading(pageNum);
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("RankFragment", "RunGroup   fail:"+e.getMessage());
                // Failure handling matches the step group request: indicators stop and a raised
                // page is rolled back.
                stopLoading(pageNum);
            }
        });
    }

    /**
     * @param range
     * @param timeDim
     * 个人排行
     */
    private void loadPersonageRank(String range, int timeDim, final int pageNum,int pageSize) {
        // Builds the personal ranking request with range, time span, mapped type, user id and
        // paging, and posts it as JSON. Only this request fills personageList.
        RequestPersonageRankBean bean = new RequestPersonageRankBean();
        RequestPersonageRankBean.QueryEntity query = new RequestPersonageRankBean.QueryEntity();
        query.setRange(range); //全国
        query.setTimedim(timeDim);
        // The server's type code is the reverse of the page's: walk (0) is sent as 1 and run (1)
        // as 0. Any other type leaves the query type unset.
        if (type == 0) {
            query.setType(1);
        } else if (type == 1) {
            query.setType(0);
        }
        query.setUserid(userId);
        bean.setQuery(query);
        RequestPersonageRankBean.ImReqeustEntityEntity imReqeustEntity = new RequestPersonageRankBean.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("");
        bean.setImReqeustEntity(imReqeustEntity);
        // Paging matches the group requests, so the same lastCount rule in onLoadMore works for
        // personal lists.
        bean.setCurrentPage(pageNum);
        bean.setPageSize(pageSize);
        String content = new Gson().toJson(bean);

        LogUtils.log("RankFragment", "per   content====" + content);
        ApiClient.postJson(activity2, ApiUrls.personalRankListUrl,
                content, null, new DialogCallback(activity2, true) {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        LogUtils.log("RankFragment", "per   fail:"+e.getMessage());
                        // Failures stop both indicators and roll back a raised page, so load-more
                        // can try the same page again.
                        stopLoading(pageNum);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        String json = response.body().string();
                        LogUtils.log("RankFragment", "per   success" + json);
                        personageRank = PersonageRankBean.objectFromData(json);
                        if (personageRank.getResponseEntity().isSuccess()) {
                            activity2.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setLoadMore(false);
                                    // Later pages are appended to personageList with lastCount set
                                    // to that page's size; page 0 swaps in the response list.
                                    if (pageNum != 0) {
                                        List<PersonageRankBean.EntityiesEntity> entityies = personageRank.getEntityies();
                                        personageList.addAll(entityies);
                                        lastCount = entityies.size();
                                    }else{
                                        personageList = personageRank.getEntityies();
                                        lastCount = personageList.size();
                                    }
                                    // The group detail row never shows in personal mode, even if a
                                    // group response set it visible earlier.
                                    groupLayout.setVisibility(View.GONE);
                                    // The run group list is passed along because
                                    // RankingListAdapter takes both lists; with perOrGro 1 it is
                                    // given personageList for the rows.
                                    runGroupAdapter = new RankingListAdapter(activity2,type,perOrGro, personageList,runGroupAvgList);
                                    listView.setAdapter(runGroupAdapter);
                                    runGroupAdapter.notifyDataSetChanged();
                                    if (personageList.size() <= 0){
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        noDataLayout.setVisibility(View.GONE);
                                    }
                                    // The list position is restored after an appended page with
                                    // the same two-row offset as the group callbacks.
                                    if (pageNum != 0) {
                                        if (lastCount > 2) {
                                            listView.setSelection(scrollPosition + 2);
                                        } else {
                                            listView.setSelection(scrollPosition);
                                        }
                                    }
                                }
                            });
                        } else {
                            stopLoading(pageNum);
                        }
                    }
                });
    }


    /**
     * @param range
     * @param timeDim
     * 当前用户 个人(走、跑)排行
     */
    private void loadUserRank(String range, int timeDim, final int pageNum,int pageSize) {
        // Sends the same query as loadPersonageRank to a different endpoint. The result only fills
        // the header card with the current user's name, count, rank and icon; personageList and
        // lastCount are left alone.
        RequestPersonageRankBean bean = new RequestPersonageRankBean();
        RequestPersonageRankBean.QueryEntity query = new RequestPersonageRankBean.QueryEntity();
        query.setRange(range); //全国
        query.setTimedim(timeDim);
        if (type == 0) {
            query.setType(1);
        } else if (type == 1) {
            query.setType(0);
        }
        query.setUserid(userId);
        bean.setQuery(query);
        RequestPersonageRankBean.ImReqeustEntityEntity imReqeustEntity = new RequestPersonageRankBean.ImReqeustEntityEntity();
        imReqeustEntity.setPhoneID("");
        bean.setImReqeustEntity(imReqeustEntity);
        bean.setCurrentPage(pageNum);
        bean.setPageSize(pageSize);
        String content = new Gson().toJson(bean);
        LogUtils.log("RankFragment", "user  content====" + content);
        // This request does not go through stopLoading, so a failure here never rolls back page;
        // page rollback for personal mode comes from the list request alone.
        ApiClient.postJson(activity2, ApiUrls.runRankUrl,content, null, new DialogCallback(activity2, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("RankFragment", "user  fail:"+e.getMessage());
                // Indicators are cleared on the main thread, since the failure callback is handled
                // through runOnUiThread rather than on it.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                LogUtils.log("RankFragment", "user  success" + json);
                userRankInfo = UserRankInfoBean.objectFromData(json);
                if (userRankInfo.getResponseEntity().isSuccess()) {
                    activity2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            noGroupLayout.setVisibility(View.GONE);
                            // The user's own record is read from entry 0, so a successful response
                            // is expected to contain at least one entry.
                            userRankList = userRankInfo.getEntityies();
                            LogUtils.log("RankFragment", "userRankInfoList" + userRankList.toString());
                            loginTypeText.setText("全国排名");
                            nameText.setText(userRankList.get(0).getNickname());
                            // Walk shows the raw step count with the step unit. Run shows the
                            // mileage through formatDistance with two decimals and the Km unit.
                            if (type == 0) {//走
                                stepKmText.setText("步");
                                countText.setText("" + userRankList.get(0).getStepmile());
                            } else {//跑
                                countText.setText(formatDistance(userRankList.get(0).getMilerank()));
                                stepKmText.setText("Km");
                            }
                            countryText.setText(userRankList.get(0).getMyrank());
                            Glide.with(activity2).load(userRankList.get(0).getIcon())
                                    .placeholder(R.mipmap.d_ic_head_man_nothing).into(headPortrait); //个人跑团的圆形头像
                        }
                    });

                }
            }
        });
    }
    /**
     * Stops both indicators and steps page back when a later page was not loaded.
     */
    private void stopLoading(final int pageNum) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadMore(false);
                // Rolls back only a raised page that is still current. Example: page 3 fails while
                // page is 3, so page becomes 2 and the next push asks for 3 again; if a tab click
                // has meanwhile reset page to 0, nothing changes.
                if (pageNum != 0 && page == pageNum) {
                    page--;
                }
            }
        });
    }

    /**
     * 重置Tab
     */
    private void resetTimeTabColors() {
        // Greys all four time tabs; each time-tab branch of onClick then whitens the one chosen,
        // so exactly one stays highlighted.
        todayText.setTextColor(getResources().getColor(R.color.d_time_back));
        weekText.setTextColor(getResources().getColor(R.color.d_time_back));
        monthText.setTextColor(getResources().getColor(R.color.d_time_back));
        totalText.setTextColor(getResources().getColor(R.color.d_time_back));
    }

    @Override
    protected void bindListeners() {
        // The listener is set only on these eight views, so the login and group cases in onClick
        // fire only through loginText and groupLayout.
        todayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        totalText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        personageLayout.setOnClickListener(this);
        runTeamLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
    }

    private View createRefreshHeader() {
        // Inflated without a parent and handed to the refresh layout in loadData.
        View headerView = View.inflate(activity2, R.layout.d_refresh_head, null);
        return headerView;
    }

    private View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(activity2);
        View footerView = inflater.inflate(R.layout.d_footer_layout, null);
        // footerText is kept so onLoadMore can reset the footer label on each push.
        footerText = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerText.setText("上拉加载更多");
        return footerView;
    }

    /**
     * Formats a distance with exactly two decimals using DecimalFormat's default rounding and the
     * default locale's symbols. Example: 3.14159 gives "3.14" and 5 gives "5.00".
     */
    private String formatDistance(double distance) {
        String dis = "0.00";
        DecimalFormat fnum = new DecimalFormat("0.00");
        dis = fnum.format(distance);
        return String.valueOf(dis);
    }
}
