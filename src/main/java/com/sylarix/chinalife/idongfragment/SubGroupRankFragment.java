/*
 * Shows a run-group leaderboard inside SubGroupRankActivity, either per member or per group
 * (rankMode from the activity) and either by distance or by steps (rankType). loadRankData picks
 * one of four request methods. Each one posts the same JSON query, built from timeDimension,
 * pageIndex and pageSize. On success it fills the header card, then either replaces the list (page
 * 0) or appends to it, rebuilds the adapter and restores the scroll position. Pull-to-refresh and
 * the time tabs reset pageIndex to 0, and push-to-load raises it unless the last page came back
 * short. Failures and unsuccessful responses go through stopLoading, which clears both indicators
 * and rolls pageIndex back.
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
import com.sylarix.chinalife.adapter.GroupMemberAdapter;
import com.sylarix.chinalife.adapter.RunGroupRankAdapter;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.MyRunGroupRankActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.SubGroupRankActivity;
import com.sylarix.chinalife.chinalife_idong.mine.LoginActivity;
import com.sylarix.chinalife.idongbean.GroupMemberRunBean;
import com.sylarix.chinalife.idongbean.GroupMemberWalkBean;
import com.sylarix.chinalife.idongbean.SendSubGroupRank;
import com.sylarix.chinalife.idongbean.SubGroupRunRankBean;
import com.sylarix.chinalife.idongbean.SubGroupStepRankBean;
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
 * 正在跑的团单跑团排名
 */
public class SubGroupRankFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Selected time tab, 0 to 3 in tab order (today, week, month, total). onCreate sets it to 1,
     * so the first load asks for the week tab. Every request sends it plus one as the query flag.
     */
    private int timeDimension; // 时间维度
    /**
     * Zero-based page number, sent as currentPage. Pull-to-refresh and every time tab reset it to
     * 0. Push-to-load raises it, and stopLoading rolls it back when that page fails.
     */
    private int pageIndex;
    /**
     * Sent as the page size. onLoadMore compares lastPageItemCount against the literal 20, so both
     * values have to change together.
     */
    private int pageSize; // 每页20条数据
    /**
     * Host activity. It also serves as the context for dialogs, Glide and Toasts, and every
     * response posts its view work through its runOnUiThread.
     */
    private SubGroupRankActivity rankActivity;
    private int rankType; // 排名类型（Running=1,Step=2）
    /**
     * Read once in onCreate and sent as the query's userid. loadData treats -1 as logged out and
     * shows the login row instead of the name row.
     */
    private int userId;
    /**
     * Copied from the first entity of the latest response. "0" switches the header to the join
     * prompt. "2" in team mode shows groupLayout, which opens MyRunGroupRankActivity.
     */
    private String isManyFlag = "0";
    private int rankMode; // 排行模式，个人或者团队（1：个人，2；团队）
    private String emptyText = "";
    /**
     * Last parsed responses, kept in fields so the UI-thread runnable posted by the same response
     * can read them.
     */
    private SubGroupRunRankBean runRankBean;
    /**
     * Rows for the team-mode distance list. A page-0 response replaces this reference with the
     * list from the response, and later pages append to it.
     */
    private List<SubGroupRunRankBean.EntityiesEntity.AvgListEntity> runRankList;
    private SubGroupStepRankBean stepRankBean;
    /**
     * Rows for the team-mode step list. It follows the same replace-on-page-0, append-afterwards
     * rule as runRankList.
     */
    private List<SubGroupStepRankBean.EntityiesEntity.AvgListEntity> stepRankList;
    private GroupMemberRunBean memberRunBean;
    /**
     * Rows for the member-mode distance list. A null team from the server on page 0 is swapped for
     * an empty list.
     */
    private List<GroupMemberRunBean.EntityiesEntity.TeamEntity> memberRunList;
    private GroupMemberWalkBean memberWalkBean;
    /**
     * Rows for the member-mode step list. It uses the same null handling as memberRunList.
     */
    private List<GroupMemberWalkBean.EntityiesEntity.TeamEntity> memberWalkList;
    /**
     * Team-mode adapter. A fresh instance is created and set on every team response.
     */
    private RunGroupRankAdapter runRankAdapter;
    /**
     * Member-mode adapter. A fresh instance is created and set on every member response.
     */
    private GroupMemberAdapter groupMemberAdapter;

    /**
     * First visible row, captured when scrolling goes idle. It is used to put the list back in
     * place after a later page rebuilds the adapter.
     */
    private int scrollPosition;
    /**
     * Row count of the most recent page. A value below 20 makes onLoadMore treat the data as
     * exhausted and skip the request.
     */
    private int lastPageItemCount;
    /**
     * Copied from the activity. The value 2 makes the two member requests use the sub-group URLs
     * instead of the run-group ones.
     */
    private int isSubGroup;
    private ImageView titleImage;
    private TextView todayText;
    private TextView weekText;
    private TextView monthText;
    private TextView totalText;
    private ImageView backIcon;
    private TextView loginTypeText;
    private TextView countryRankText;
    private LinearLayout noGroupLayout;
    private CircleImageView headPortrait;
    private LinearLayout loginLayout;
    private TextView loginText;
    private TextView loginRankTypeText;
    private LinearLayout nameLayout;
    private TextView nameText;
    private TextView countText;
    private LinearLayout groupLayout;
    private TextView groupText;
    private TextView unitText;
    private ListView listView;
    private SuperSwipeRefreshLayout refreshLayout;
    private TextView footerText;
    private RelativeLayout noDataLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to SubGroupRankActivity, so this fragment can only live in that activity.
        // perOrGro, isSubGroup, teamid and index are all read from it.
        rankActivity = (SubGroupRankActivity) getActivity();
        rankMode = rankActivity.perOrGro;
        isSubGroup = rankActivity.isSubGroup;
        timeDimension = 1;
        pageIndex = 0;
        pageSize = 20;
        userId = (int) IDongApplication.getInstance().getUserID();
        // All four lists start empty, so the adapters and size checks work before any response
        // arrives.
        runRankList = new ArrayList<>();
        stepRankList = new ArrayList<>();
        memberRunList = new ArrayList<>();
        memberWalkList = new ArrayList<>();

    }

    @Override
    protected View createView() {
        // Inflates the rank layout and caches every view the fragment touches. Click listeners are
        // attached separately in bindListeners.
        View view = View.inflate(activity, R.layout.d_fragment_group_rank, null);
        titleImage = (ImageView) view.findViewById(R.id.d_rank_group_title_iv);
        todayText = (TextView) view.findViewById(R.id.d_rank_group_today);
        weekText = (TextView) view.findViewById(R.id.d_rank_group_week);
        monthText = (TextView) view.findViewById(R.id.d_rank_group_month);
        totalText = (TextView) view.findViewById(R.id.d_rank_group_total);
        backIcon = (ImageView) view.findViewById(R.id.d_iv_title_back);
        loginTypeText = (TextView) view.findViewById(R.id.d_rank_group_login_type);
        countryRankText = (TextView) view.findViewById(R.id.d_rank_group_country_ranking);
        noGroupLayout = (LinearLayout) view.findViewById(R.id.d_rank_group_ll_no_group);
        headPortrait = (CircleImageView) view.findViewById(R.id.d_rank_group_head_portrait);
        loginLayout = (LinearLayout) view.findViewById(R.id.d_rank_group_ll_login);
        loginText = (TextView) view.findViewById(R.id.d_rank_group_login);
        loginRankTypeText = (TextView) view.findViewById(R.id.d_rank_group_login_per_or_group);
        nameLayout = (LinearLayout) view.findViewById(R.id.d_rank_group_ll_name);
        nameText = (TextView) view.findViewById(R.id.d_rank_group_name);
        countText = (TextView) view.findViewById(R.id.d_rank_group_count);
        groupLayout = (LinearLayout) view.findViewById(R.id.d_rank_group_ll_group);
        groupText = (TextView) view.findViewById(R.id.d_rank_group_tv_group);
        unitText = (TextView) view.findViewById(R.id.d_rank_group_step_km);
        listView = (ListView) view.findViewById(R.id.d_rank_group_listview);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.d_rank_group_swiperefresh);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.d_rank_group_rl_nodata);
        return view;
    }

    /**
     * Reads rankType, starts the first request, then installs a placeholder adapter, the login
     * state and the refresh listeners. The request completes asynchronously, so the empty-state
     * check here sees the lists as they were before the response. The response handler later sets
     * its own adapter and empty state.
     */
    @Override
    protected void loadData() {
        // 获取排名类型,跑量还是步数
        rankType = rankActivity.index;
        LogUtils.log("SubGroupRankFragment", "type===" + rankType + ",perOrGro==" + rankMode + ",timedim==" + timeDimension);
        // 加载数据
        loadRankData();
        // 设置适配器
        runRankAdapter = new RunGroupRankAdapter(rankActivity, rankType, runRankList, stepRankList);
        listView.setAdapter(runRankAdapter);
        // 数据为空隐藏listview,显示空布局
        if (runRankList.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // 如果未登录,显示登录操作列表
        if (userId == -1) {
            // Logged-out header: the login row replaces the name row and the rank text is blanked.
            // The prompt wording follows rankMode (1 gives the personal text, any other value the
            // group text).
            loginLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            loginTypeText.setText("当前未登录");
            noGroupLayout.setVisibility(View.GONE);
            countryRankText.setText(emptyText);
            if (rankMode == 1) {
                loginRankTypeText.setText("查看我的个人排名信息");
            } else {
                loginRankTypeText.setText("查看我的跑团排名信息");
            }
        } else {
            loginLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
        }
        // 刷新控件
        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.d_line_gray_walk));
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {
                //下拉按钮是否可用
            }

            @Override
            public void onRefresh() {
                // Pulling down always restarts at page 0, so the response replaces the current
                // list instead of appending to it.
                pageIndex = 0;
                loadRankData();
            }

            @Override
            public void onPullDistance(int distance) {
                //下拉的长度
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushEnable(boolean enable) {
                //上拉按钮是否可用
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                footerText.setText("上拉加载更多");
                // Example: pages of 20, 20 and then 7 rows leave lastPageItemCount at 7. The next
                // push then sends no request; after one second it only shows the "all loaded"
                // toast and closes the footer.
                if (lastPageItemCount < 20) { // 说明是最后一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(rankActivity, "已加载全部", Toast.LENGTH_SHORT).show();
                            refreshLayout.setLoadMore(false);
                        }
                    }, 1000);
                } else {
                    // Requests the next page. If it fails, stopLoading steps pageIndex back so the
                    // same page is asked for again on the next push.
                    pageIndex++;
                    loadRankData();
                }

            }

            @Override
            public void onPushDistance(int distance) {
                //上拉的长度
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止时记录第一个可见item的位置
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPosition = listView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_rank_group_today:
                // Each time tab does the same four things: it resets to page 0, swaps the
                // segmented background, highlights only its own label and reloads with its
                // timeDimension value, 0 to 3.
                pageIndex = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_01);
                resetTabColors();
                todayText.setTextColor(getResources().getColor(R.color.d_white));
                timeDimension = 0;
                loadRankData();
                break;
            case R.id.d_rank_group_week:
                pageIndex = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_02);
                resetTabColors();
                weekText.setTextColor(getResources().getColor(R.color.d_white));
                timeDimension = 1;
                loadRankData();
                break;
            case R.id.d_rank_group_month:
                pageIndex = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_03);
                resetTabColors();
                monthText.setTextColor(getResources().getColor(R.color.d_white));
                timeDimension = 2;
                loadRankData();
                break;
            case R.id.d_rank_group_total:
                pageIndex = 0;
                titleImage.setBackgroundResource(R.mipmap.d_segmented_04);
                resetTabColors();
                totalText.setTextColor(getResources().getColor(R.color.d_white));
                timeDimension = 3;
                loadRankData();
                break;
            case R.id.d_rank_group_login:
                // 跳转到登录页
                startActivity(new Intent(rankActivity, LoginActivity.class));
                // Finishing the rank activity after launching login removes this screen from the
                // back stack, so its logged-out state is not shown again on return.
                rankActivity.finish();
                break;
            case R.id.d_rank_group_ll_group:
                // 跳转到团列表页
                Intent intent = new Intent();
                intent.setClass(rankActivity, MyRunGroupRankActivity.class);
                // Passes the current ranking type and time tab, so the group list opens on the
                // same selection.
                intent.putExtra("type", rankType);
                intent.putExtra("timedim", timeDimension);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 根据参数加载数据
     */
    private void loadRankData() {
        // Chooses one of four endpoints from rankMode and rankType. Any rankType other than 1
        // counts as steps, and any rankMode other than 1 counts as team. Every branch reads the
        // current timeDimension, pageIndex and pageSize fields at call time.
        if (rankMode == 1) { // 个人模式
            if (rankType == 1) { // 当前为跑量模式
                // 团员排名接口
                requestGroupMemberRun(timeDimension, pageIndex, pageSize);
            } else {
                // 团员排名接口
                requestGroupMemberWalk(timeDimension, pageIndex, pageSize);
            }
        } else { // 团队模式
            if (rankType == 1) { // 当前为跑量模式
                // 正在跑的团单跑团排名
                requestSubGroupRun(timeDimension, pageIndex, pageSize);
            } else {
                // 正在跑的团单跑团步数排名
                requestSubGroupStep(timeDimension, pageIndex, pageSize);
            }
        }
    }

    /**
     * 请求正在跑的团单排行信息（跑步步数模式下）
     */
    private void requestSubGroupStep(final int queryflag, final int pagenumber, final int pagesize) {
        // Builds the request body shared by all four requests: paging at top level, an empty phone
        // ID, and a query holding the time flag, the activity's teamid and userId. Gson turns the
        // whole object into the posted JSON string.
        SendSubGroupRank sendSubGroupRank = new SendSubGroupRank();
        sendSubGroupRank.setCurrentPage(pagenumber);
        sendSubGroupRank.setPageSize(pagesize);
        SendSubGroupRank.ImReqeustEntityEntity entity = new SendSubGroupRank.ImReqeustEntityEntity();
        entity.setPhoneID("");
        SendSubGroupRank.QueryEntity query = new SendSubGroupRank.QueryEntity();
        // Tabs are 0-based but the query flag is 1-based. For example, the week tab (timeDimension
        // 1) goes out as 2 and the total tab (3) as 4.
        query.setQueryflag(queryflag + 1);
        query.setRungroupid(rankActivity.teamid);
        query.setUserid(userId);
        sendSubGroupRank.setImReqeustEntity(entity);
        sendSubGroupRank.setQuery(query);
        String content = new Gson().toJson(sendSubGroupRank);
        LogUtils.log("SubGroupRankFragment", "subgroup step   content====" + content);
        ApiClient.postJson(rankActivity, ApiUrls.subStepRunListUrl, content, null, new DialogCallback(rankActivity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once into a string and parsed from it. Every step below reads
                // getEntityies().get(0), so a successful response must carry at least one entity.
                String body = response.body().string();
                LogUtils.log("SubGroupRankFragment", "subgroup step  success:" + body);
                stepRankBean = SubGroupStepRankBean.objectFromData(body);
                // An unsuccessful response leaves the list and the header as they were and stops
                // both indicators.
                if (stepRankBean.getResponseEntity().isSuccess()) {
                    // View changes are posted to the UI thread. The runnable captures pagenumber
                    // to decide between replacing and appending.
                    rankActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setLoadMore(false);
                            refreshLayout.setRefreshing(false);
                            // With flag "0" the header shows only the join prompt and blanks the
                            // rank, count and unit. The list below is still filled from the
                            // response.
                            isManyFlag = stepRankBean.getEntityies().get(0).getIsManyFlag();
                            if (isManyFlag.equals("0")) {
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryRankText.setText("");
                                nameText.setText("加入该跑团，从此不再孤单");
                                countText.setText("");
                                unitText.setText("");
                            } else {
                                loginTypeText.setText("团内排名");
                                noGroupLayout.setVisibility(View.GONE);
                                nameText.setText(stepRankBean.getEntityies().get(0).getMyRunGroupName());
                                countText.setText(stepRankBean.getEntityies().get(0).getMyAvgNumber() + "");
                                // Glide loads the group cover into the round header image and
                                // shows the default head icon until the image arrives.
                                Glide.with(rankActivity)
                                        .load(stepRankBean.getEntityies().get(0).getMyRunGroupCorver())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing)
                                        .into(headPortrait);
                                unitText.setText("步");
                                // A non-empty avgList shows the server's rank for the group. An
                                // empty one shows the literal "1000+" instead.
                                if (stepRankBean.getEntityies().get(0).getAvgList().size()>0){
                                    countryRankText.setText(stepRankBean.getEntityies().get(0).getRank()+"");
                                } else {
                                    countryRankText.setText("1000+");
                                }
                                // The group link is shown only when the flag is "2" and the screen
                                // is in team mode (rankMode 2). Every other combination hides it.
                                if (isManyFlag.equals("2")) {
                                    if (rankMode == 2) {
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            // Later pages append to the existing list, while page 0 replaces the
                            // reference with the response's avgList. Either way, lastPageItemCount
                            // takes this page's size for the next onLoadMore check.
                            if (pagenumber != 0) {
                                List<SubGroupStepRankBean.EntityiesEntity.AvgListEntity> avgList = stepRankBean.getEntityies().get(0).getAvgList();
                                stepRankList.addAll(avgList);
                                lastPageItemCount = avgList.size();
                            } else {
                                stepRankList = stepRankBean.getEntityies().get(0).getAvgList();
                                lastPageItemCount = stepRankList.size();
                            }
                            LogUtils.log("SubGroupRankFragment", "subgroup step  subGroupStepRankList.size():" + stepRankList.size());
                            // A new adapter is built on each response because page 0 swaps the
                            // list reference. Setting it moves the ListView back to the top, which
                            // the setSelection below undoes for later pages.
                            runRankAdapter = new RunGroupRankAdapter(rankActivity, rankType, runRankList, stepRankList);
                            listView.setAdapter(runRankAdapter);
                            // 刷新适配器
                            runRankAdapter.notifyDataSetChanged();
                            // 数据为空隐藏listview,显示空布局
                            if (stepRankList.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // 加载下一页后恢复列表的滚动位置
                            if (pagenumber != 0) {
                                // Example: scrolling stopped with row 17 first visible and a
                                // 20-row page arrived, so the selection moves to row 19. A page of
                                // 2 rows or fewer keeps row 17. Page 0 skips this step, so a
                                // refresh or tab change starts at the top.
                                if (lastPageItemCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    stopLoading(pagenumber);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("SubGroupRankFragment", "subgroup step  fail:" + e.getMessage());
                stopLoading(pagenumber);
            }
        });
    }

    /**
     * 请求正在跑的团单排行信息（跑步公里数模式下）
     */
    private void requestSubGroupRun(final int queryflag, final int pagenumber, final int pagesize) {
        // Sends the same body as requestSubGroupStep. Only the URL and the parsed bean type
        // differ.
        SendSubGroupRank sendSubGroupRank = new SendSubGroupRank();
        sendSubGroupRank.setCurrentPage(pagenumber);
        sendSubGroupRank.setPageSize(pagesize);
        SendSubGroupRank.ImReqeustEntityEntity entity = new SendSubGroupRank.ImReqeustEntityEntity();
        entity.setPhoneID("");
        SendSubGroupRank.QueryEntity query = new SendSubGroupRank.QueryEntity();
        query.setQueryflag(queryflag + 1);
        query.setRungroupid(rankActivity.teamid);
        query.setUserid(userId);
        sendSubGroupRank.setImReqeustEntity(entity);
        sendSubGroupRank.setQuery(query);
        String content = new Gson().toJson(sendSubGroupRank);
        LogUtils.log("SubGroupRankFragment", "subgroup run  content====" + content);
        ApiClient.postJson(rankActivity, ApiUrls.subRunListUrl, content, null, new DialogCallback(rankActivity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String body = response.body().string();
                LogUtils.log("SubGroupRankFragment", "subgroup run  success" + body);
                runRankBean = SubGroupRunRankBean.objectFromData(body);
                if (runRankBean.getResponseEntity().isSuccess()) {
                    rankActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The header and list handling mirror the step version. The
                            // differences are the two-decimal distance and the Km unit.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            isManyFlag = runRankBean.getEntityies().get(0).getIsManyFlag();
                            if (isManyFlag.equals("0")) {
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryRankText.setText("");
                                nameText.setText("加入该跑团，从此不再孤单");
                                countText.setText("");
                                unitText.setText("");
                            } else {
                                loginTypeText.setText("团内排名");
                                noGroupLayout.setVisibility(View.GONE);
                                nameText.setText(runRankBean.getEntityies().get(0).getMyRunGroupName());
                                // The group's average goes through formatDistance, so 12.5 is
                                // shown as "12.50".
                                countText.setText(formatDistance(runRankBean.getEntityies().get(0).getMyAvgNumber()));
                                Glide.with(rankActivity)
                                        .load(runRankBean.getEntityies().get(0).getMyRunGroupCorver())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing)
                                        .into(headPortrait);
                                unitText.setText("Km");
                                if (runRankBean.getEntityies().get(0).getAvgList().size()>0)
                                {
                                    countryRankText.setText(runRankBean.getEntityies().get(0).getRank()+"");
                                } else
                                {
                                    countryRankText.setText("1000+");
                                }
                                if (isManyFlag.equals("2")) {
                                    if (rankMode == 2) {
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            if (pagenumber != 0) {
                                List<SubGroupRunRankBean.EntityiesEntity.AvgListEntity> avgList = runRankBean.getEntityies().get(0).getAvgList();
                                runRankList.addAll(avgList);
                                lastPageItemCount = avgList.size();
                            } else {
                                runRankList = runRankBean.getEntityies().get(0).getAvgList();
                                lastPageItemCount = runRankList.size();
                            }
                            LogUtils.log("SubGroupRankFragment", "subgroup run  subGroupRunRankList.size()==" + runRankList.size());
                            runRankAdapter = new RunGroupRankAdapter(rankActivity, rankType, runRankList, stepRankList);
                            listView.setAdapter(runRankAdapter);
                            // 刷新适配器
                            runRankAdapter.notifyDataSetChanged();
                            // 数据为空隐藏listview,显示空布局
                            if (runRankList.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // 加载下一页后恢复列表的滚动位置
                            if (pagenumber != 0) {
                                if (lastPageItemCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    stopLoading(pagenumber);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("SubGroupRankFragment", "subgroup run  fail:" + e.getMessage());
                stopLoading(pagenumber);
            }
        });
    }

    /**
     * 群成员排行接口请求,跑步公里数模式下的群成员数据
     */
    private void requestGroupMemberRun(final int queryflag, final int pagenumber, final int pagesize) {
        // Personal-mode distance ranking. The body matches the team requests, but the endpoint
        // depends on isSubGroup.
        SendSubGroupRank sendSubGroupRank = new SendSubGroupRank();
        sendSubGroupRank.setCurrentPage(pagenumber);
        sendSubGroupRank.setPageSize(pagesize);
        SendSubGroupRank.ImReqeustEntityEntity entity = new SendSubGroupRank.ImReqeustEntityEntity();
        entity.setPhoneID("");
        SendSubGroupRank.QueryEntity query = new SendSubGroupRank.QueryEntity();
        query.setQueryflag(queryflag + 1);
        query.setRungroupid(rankActivity.teamid);
        query.setUserid(userId);
        sendSubGroupRank.setImReqeustEntity(entity);
        sendSubGroupRank.setQuery(query);
        String content = new Gson().toJson(sendSubGroupRank);
        LogUtils.log("SubGroupRankFragment", "group-per run  content====" + content);
        LogUtils.log("SubGroupRankFragment", "group-per run  isSubGroup====" + isSubGroup);
        String url;
        // isSubGroup 2 selects the sub-group member endpoint, and any other value selects the
        // run-group one.
        if (isSubGroup == 2) {
            url = ApiUrls.subRunGroupMemberUrl;
        } else {
            url = ApiUrls.runGroupMemberUrl;
        }
        ApiClient.postJson(rankActivity, url, content, null, new DialogCallback(rankActivity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String body = response.body().string();
                LogUtils.log("SubGroupRankFragment", "group-per run  success" + body);
                memberRunBean = GroupMemberRunBean.objectFromData(body);
                if (memberRunBean.getResponseEntity().isSuccess()) {
                    rankActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            isManyFlag = memberRunBean.getEntityies().get(0).getIsManyFlag();
                            if (isManyFlag.equals("0")) {
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryRankText.setText("");
                                nameText.setText("加入该跑团，从此不再孤单");
                                countText.setText("");
                                unitText.setText("");
                            } else {
                                loginTypeText.setText("团内排名");
                                noGroupLayout.setVisibility(View.GONE);
                                // In member mode the header shows the user's nickname and avatar
                                // instead of the group's.
                                nameText.setText(memberRunBean.getEntityies().get(0).getNickName());
                                Glide.with(rankActivity)
                                        .load(memberRunBean.getEntityies().get(0).getHeadImg())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing)
                                        .into(headPortrait);
                                unitText.setText("Km");
                                // The user's own rank and total are read from this page's team
                                // list. A null team leaves the rank and count texts as they were.
                                // An empty team shows "1000+" and 0.00.
                                if (memberRunBean.getEntityies().get(0).getTeam() != null) {
                                    if ((memberRunBean.getEntityies().get(0).getTeam()).size() > 0) {
                                        // 我的排名在列表中的下标，-1 表示未上榜
                                        int index = (memberRunBean.getEntityies().get(0).getRunkNumber()) - 1;
                                        LogUtils.log("SubGroupRankFragment", "group-per run  index===:" + index);
                                        // Example: runkNumber 3 gives index 2, so the rank and
                                        // distance come from the third row of this page.
                                        // runkNumber 0 gives -1, which shows "1000+" with 0.00.
                                        if (index != -1) {
                                            countryRankText.setText(memberRunBean.getEntityies().get(0).getTeam().get(index).getRunkCount() + "");
                                            countText.setText(formatDistance(memberRunBean.getEntityies().get(0).getTeam().get(index).getSum()));
                                        } else {
                                            countryRankText.setText("1000+");
                                            countText.setText(formatDistance(0));
                                        }
                                    } else {
                                        countryRankText.setText("1000+");
                                        countText.setText(formatDistance(0));
                                    }
                                }
                                if (isManyFlag.equals("2")) {
                                    if (rankMode == 2) {
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            if (pagenumber != 0) {
                                List<GroupMemberRunBean.EntityiesEntity.TeamEntity> teamEntityList = memberRunBean.getEntityies().get(0).getTeam();
                                // A later page whose team list is null leaves both memberRunList
                                // and lastPageItemCount unchanged.
                                if (teamEntityList != null)
                                {
                                    memberRunList.addAll(teamEntityList);
                                    lastPageItemCount = teamEntityList.size();
                                }
                            } else {
                                // On page 0 a null team is replaced by an empty list, so the size
                                // checks and the adapter below never receive null.
                                memberRunList = memberRunBean.getEntityies().get(0).getTeam();
                                if (memberRunList != null)
                                {
                                    lastPageItemCount = memberRunList.size();
                                } else {
                                    memberRunList = new ArrayList<>();
                                }
                            }
                            // Both member lists and rankType go to GroupMemberAdapter, in the same
                            // way team mode hands both lists to RunGroupRankAdapter.
                            groupMemberAdapter = new GroupMemberAdapter(rankActivity, rankType, memberRunList, memberWalkList);
                            listView.setAdapter(groupMemberAdapter);
                            // 刷新适配器
                            groupMemberAdapter.notifyDataSetChanged();
                            // 数据为空隐藏listview,显示空布局
                            if (memberRunList.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // 加载下一页后恢复列表的滚动位置
                            if (pagenumber != 0) {
                                if (lastPageItemCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    stopLoading(pagenumber);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("SubGroupRankFragment", "group-per run  fail:" + e.getMessage());
                stopLoading(pagenumber);
            }
        });
    }

    /**
     * 群成员排行接口请求,跑步步数模式下的群成员数据
     */
    private void requestGroupMemberWalk(final int queryflag, final int pagenumber, final int pagesize) {
        // Personal-mode step ranking. The request body and the URL choice mirror
        // requestGroupMemberRun, using the step endpoints.
        SendSubGroupRank sendSubGroupRank = new SendSubGroupRank();
        sendSubGroupRank.setCurrentPage(pagenumber);
        sendSubGroupRank.setPageSize(pagesize);
        SendSubGroupRank.ImReqeustEntityEntity entity = new SendSubGroupRank.ImReqeustEntityEntity();
        entity.setPhoneID("");
        SendSubGroupRank.QueryEntity query = new SendSubGroupRank.QueryEntity();
        query.setQueryflag(queryflag + 1);
        query.setRungroupid(rankActivity.teamid);
        query.setUserid(userId);
        sendSubGroupRank.setImReqeustEntity(entity);
        sendSubGroupRank.setQuery(query);
        String content = new Gson().toJson(sendSubGroupRank);
        LogUtils.log("SubGroupRankFragment", "group-per step  content====" + content);
        LogUtils.log("SubGroupRankFragment", "group-per step  isSubGroup====" + isSubGroup);
        String url;
        if (isSubGroup == 2) {
            url = ApiUrls.subRunGroupStepMemberUrl;
        } else {
            url = ApiUrls.runGroupStepMemberUrl;
        }
        ApiClient.postJson(rankActivity, url, content, null, new DialogCallback(rankActivity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String body = response.body().string();
                LogUtils.log("SubGroupRankFragment", "group-per step  success" + body);
                memberWalkBean = GroupMemberWalkBean.objectFromData(body);
                if (memberWalkBean.getResponseEntity().isSuccess()) {
                    rankActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadMore(false);
                            isManyFlag = memberWalkBean.getEntityies().get(0).getIsManyFlag();
                            if (isManyFlag.equals("0")) {
                                noGroupLayout.setVisibility(View.VISIBLE);
                                loginTypeText.setText("");
                                countryRankText.setText("");
                                nameText.setText("加入该跑团，从此不再孤单");
                                countText.setText("");
                                unitText.setText("");
                            } else {
                                loginTypeText.setText("团内排名");
                                noGroupLayout.setVisibility(View.GONE);
                                nameText.setText(memberWalkBean.getEntityies().get(0).getNickName());
                                Glide.with(rankActivity)
                                        .load(memberWalkBean.getEntityies().get(0).getHeadImg())
                                        .placeholder(R.mipmap.d_ic_head_man_nothing)
                                        .into(headPortrait);
                                unitText.setText("步");
                                // Unlike the distance version, this has no separate empty-team
                                // branch. With a non-null team, runkNumber 0 shows "1000+" and
                                // otherwise the row at runkNumber - 1 supplies the rank and step
                                // count. A null team shows "1000+" with the count text "0.00".
                                if (memberWalkBean.getEntityies().get(0).getTeam() != null) {
                                    // 我的排名在列表中的下标，-1 表示未上榜
                                    int index = (memberWalkBean.getEntityies().get(0).getRunkNumber()) - 1;
                                    if (index != -1) {
                                        countryRankText.setText(memberWalkBean.getEntityies().get(0).getTeam().get(index).getRunkCount() + "");
                                        // Steps are appended to an empty string as they are, not
                                        // passed through the two-decimal formatter.
                                        countText.setText(memberWalkBean.getEntityies().get(0).getTeam().get(index).getSteps() + "");
                                    } else {
                                        countryRankText.setText("1000+");
                                        countText.setText(formatDistance(0));
                                    }
                                } else {
                                    countryRankText.setText("1000+");
                                    countText.setText(formatDistance(0));
                                }
                                if (isManyFlag.equals("2")) {
                                    if (rankMode == 2) {
                                        groupLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        groupLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupLayout.setVisibility(View.GONE);
                                }
                            }
                            if (pagenumber != 0) {
                                List<GroupMemberWalkBean.EntityiesEntity.TeamEntity> teamEntityList = memberWalkBean.getEntityies().get(0).getTeam();
                                if (teamEntityList != null)
                                {
                                    memberWalkList.addAll(teamEntityList);
                                    lastPageItemCount = teamEntityList.size();
                                }
                            } else {
                                // Page 0 here follows the same rule as the distance list: the
                                // response's team replaces the list, and null becomes an empty
                                // list.
                                memberWalkList = memberWalkBean.getEntityies().get(0).getTeam();
                                if (memberWalkList != null)
                                {
                                    lastPageItemCount = memberWalkList.size();
                                } else {
                                    memberWalkList = new ArrayList<>();
                                }
                            }
                            LogUtils.log("SubGroupRankFragment", "group-per step  groupMemberWalkList.size():" + memberWalkList.size());
                            groupMemberAdapter = new GroupMemberAdapter(rankActivity, rankType, memberRunList, memberWalkList);
                            listView.setAdapter(groupMemberAdapter);
                            // 刷新适配器
                            groupMemberAdapter.notifyDataSetChanged();
                            // 数据为空隐藏listview,显示空布局
                            if (memberWalkList.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // 加载下一页后恢复列表的滚动位置
                            if (pagenumber != 0) {
                                if (lastPageItemCount > 2) {
                                    listView.setSelection(scrollPosition + 2);
                                } else {
                                    listView.setSelection(scrollPosition);
                                }
                            }
                        }
                    });
                } else {
                    stopLoading(pagenumber);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("SubGroupRankFragment", "group-per step  fail:" + e.getMessage());
                stopLoading(pagenumber);
            }
        });
    }

    /**
     * Stops both indicators and steps pageIndex back when a later page was not loaded.
     */
    private void stopLoading(final int pagenumber) {
        // Called from network callbacks, so the work is posted to the UI thread. Both indicators
        // are cleared whether page 0 or a later page failed.
        rankActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadMore(false);
                // The rollback applies only if pageIndex still equals the failed page. If a tab or
                // refresh reset it to 0 in the meantime, it is left alone. Example: a push raises
                // pageIndex to 3 and page 3 fails, so pageIndex returns to 2 and the next push
                // asks for page 3 again.
                if (pagenumber != 0 && pageIndex == pagenumber) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Returns all four tab labels to the unselected colour, so the caller can then highlight
     * exactly one.
     */
    private void resetTabColors() {
        todayText.setTextColor(getResources().getColor(R.color.d_time_back));
        weekText.setTextColor(getResources().getColor(R.color.d_time_back));
        monthText.setTextColor(getResources().getColor(R.color.d_time_back));
        totalText.setTextColor(getResources().getColor(R.color.d_time_back));
    }

    @Override
    protected void bindListeners() {
        // Only these six views are routed to onClick, and its switch needs a matching case for any
        // view added here.
        todayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        totalText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
    }

    /**
     * 创建头部刷新
     */
    private View createHeaderView() {
        // The pull header is a plain inflated layout, and no references into it are kept.
        View headerView = View.inflate(rankActivity, R.layout.d_refresh_head, null);
        return headerView;
    }

    /**
     * 创建尾部加载
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(rankActivity)
                .inflate(R.layout.d_footer_layout, null);
        // footerText is kept in a field because onLoadMore rewrites its text. The field is only
        // set once loadData has called this method.
        footerText = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerText.setText("上拉加载更多");
        return footerView;
    }

    /**
     * 格式化保留两位小数点
     */
    private String formatDistance(double distance) {
        // The "0.00" pattern always prints two decimals and at least one integer digit: 0 gives
        // "0.00", 0.5 gives "0.50" and 3.456 gives "3.46". The decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return String.valueOf(df.format(distance));
    }
}
