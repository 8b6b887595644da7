/*
 * Lists running teams in pages of five, sorted either by distance or by score, with
 * pull-to-refresh, push-to-load-more and a popup to switch the sort. The current sort exists only
 * as the label text of sortingText, and every reload reads it back to choose "Dis" or "AvgGl".
 * Every load goes through loadMyTeams. A page-0 reply replaces allRunTeam and toggles the
 * empty-state layout. A later page is appended and the list scrolls back near the position saved
 * by the scroll listener. currentpage, countsize and storagestate are shared by these callbacks
 * and must be reset or updated in this order for paging to work.
 */
package com.sylarix.chinalife.idongfragment;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.adapter.RunningTeamAdapter;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamActivity;
import com.sylarix.chinalife.chinalife_idong.RunningTeamDetailsActivity;
import com.sylarix.chinalife.chinalife_idong.SearchActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RankActivity;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningTeamFragment extends Fragment {

    private ImageView mDefaultImage;
    private ImageView mDefaultImage1;
    private TextView mDefaultText;
    private LinearLayout mDefaultLayout;
    private ListView mRunListView;
    private LinearLayout mTeamLayout;
    private RunningTeamAdapter runAdapter;
    /**
     * Holds only the items parsed from the most recent reply; it is cleared at the start of each
     * parse.
     */
    private ArrayList<RunningTeamBean> trunTeam = new ArrayList<RunningTeamBean>();
    /**
     * Accumulates every loaded page; it is replaced by a new list on page 0 and appended to on
     * later pages.
     */
    private ArrayList<RunningTeamBean> allRunTeam = new ArrayList<RunningTeamBean>();
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRankLayout;
    /**
     * Stays true until the first onCreateView has set sortingText and issued the first load;
     * setUserVisibleHint relies on it so it never reads sortingText before that view exists.
     */
    private boolean isFirst = true;
    private RunningTeamActivity activity;
    private TextView footerText;
    /**
     * Zero-based page index sent as currentPage; reset to 0 before any full reload and incremented
     * only by load-more.
     */
    private int currentpage;
    /**
     * Size of the last page received; a value below 5 tells load-more that the server has no
     * further pages.
     */
    private int countsize;
    /**
     * First visible list position, saved whenever scrolling stops; it is used to restore the
     * scroll after a later page is appended.
     */
    private int storagestate = 0;
    private int pagesize = 5;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a RunningTeamActivity; it serves as the context for the
        // adapter, the intents and runOnUiThread.
        activity = (RunningTeamActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_runfragment, null);
        mDefaultLayout = (LinearLayout) view.findViewById(R.id.default_layout);
        mDefaultImage = (ImageView) view.findViewById(R.id.default_image);
        mDefaultImage.setVisibility(View.GONE);
        mDefaultImage1 = (ImageView) view.findViewById(R.id.default_image1);
        mDefaultImage1.setVisibility(View.VISIBLE);
        mDefaultText = (TextView) view.findViewById(R.id.default_text);
        mDefaultText.setText("     还没有跑团哦\n您可以创建一个跑团");
        mTeamLayout = (LinearLayout) view.findViewById(R.id.teamlayout);
        mRunListView = (ListView) view.findViewById(R.id.run_list);
        mRankLayout = (RelativeLayout) view.findViewById(R.id.d_run_group_rank);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.d_run_swiperefresh);
        mRunListView.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record)));
        mRunListView.setDividerHeight(10);
        // Bound to the still-empty allRunTeam; each reply rebinds a fresh adapter, because page 0
        // swaps in a new list object.
        runAdapter = new RunningTeamAdapter(activity, allRunTeam);
        mRunListView.setAdapter(runAdapter);
        mRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.calnenix.mobile.analytics.c.i();
                Intent intent = new Intent();
                intent.setClass(activity, RankActivity.class);
                intent.putExtra("from", "RunningTeamFragment");
                intent.putExtra("perOrGro", 2);
                startActivity(intent);
            }
        });
        mRunListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes allRunTeam directly, so this list and the adapter's
                // data must stay the same list.
                com.calnenix.mobile.analytics.c.a(allRunTeam.get(i).getRungroupname());
                Intent intent = new Intent(activity, RunningTeamDetailsActivity.class);
                // The team id is passed as the string form of the server's numeric id.
                intent.putExtra("teamid", allRunTeam.get(i).getRungroupid());
                startActivity(intent);
            }
        });
        LinearLayout sousuolayout = (LinearLayout) view.findViewById(R.id.sousuo_layout);

        sousuolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchActivity.class));

            }
        });

        sortingText = (TextView) view.findViewById(R.id.sorting);
        sortingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Getting the label's screen position places the popup just under it.
                int[] location = new int[2];
                sortingText.getLocationOnScreen(location);
                int x = location[0];    //获取在屏幕上的绝对坐标x
                int y = location[1];     //获取在屏幕上的绝对坐标y
                int xOff = dpToPx(2);       //x轴方向的偏移量
                int yOff = y + sortingText.getHeight();  //y轴方向的偏移量等于排序文字的底部
                View rootview = activity.getLayoutInflater().inflate(R.layout.d_runfragment, null);
                View popupView = activity.getLayoutInflater().inflate(R.layout.d_popupwindow, null);
                final PopupWindow pop = new PopupWindow(popupView,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT, true);
                pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                pop.setOutsideTouchable(true);
                pop.setAnimationStyle(android.R.style.Animation_Dialog);
                // With RIGHT gravity, xOff is measured from the right edge, so the popup sits 2dp
                // in from the right. Its top is at the label's bottom: a label at y = 300 with
                // height 60 puts the popup at 360.
                pop.showAtLocation(rootview, Gravity.TOP | Gravity.RIGHT, xOff, yOff);
                popupView.findViewById(R.id.layout_station).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.calnenix.mobile.analytics.c.s();
                        //设置文字显示按照距离排序
                        sortingText.setText("按距离排序");
                        // The page is reset so the reply replaces the list instead of appending to
                        // it.
                        currentpage = 0;
                        loadMyTeams("Dis");
                        pop.dismiss();
                    }
                });
                popupView.findViewById(R.id.layout_drug).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.calnenix.mobile.analytics.c.r();
                        //设置文字显示按照成绩排序
                        sortingText.setText("按成绩排序");
                        currentpage = 0;
                        loadMyTeams("AvgGl");
                        pop.dismiss();
                    }
                });
            }
        });
        // Issues the initial score-sorted load only on the first creation of this view; a
        // recreated view skips it.
        if (isFirst) {
            currentpage = 0;
            loadMyTeams("AvgGl");
            isFirst = false;
        }
        // Set up after sortingText exists, because the refresh and load-more callbacks read its
        // label.
        initRefreshLy();
        return view;
    }

    private void initRefreshLy() {
        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        mSwipeRefreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.d_line_gray_walk));
        mSwipeRefreshLayout.setFooterView(createFooterView());
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 0 with the sort taken from the
                // label; a label matching neither text issues no request.
                currentpage = 0;
                String result = sortingText.getText().toString();
                if ("按距离排序".equals(result)) {
                    loadMyTeams("Dis");
                } else if ("按成绩排序".equals(result)) {
                    loadMyTeams("AvgGl");
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        mSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer text is restored each time, since it is shared with createFooterView.
                footerText.setText("上拉加载更多");
                // 5 matches pagesize. A last page of 3 items stops paging and shows the "all
                // loaded" toast, while a full page of 5 moves on to the next page index.
                if (countsize < 5) {
                    mSwipeRefreshLayout.setLoadMore(false);
                    Toast.makeText(activity, "已加载全部", Toast.LENGTH_SHORT).show();
                } else {
                    currentpage++;
                    String result = sortingText.getText().toString();
                    if ("按距离排序".equals(result)) {
                        loadMyTeams("Dis");
                    } else if ("按成绩排序".equals(result)) {
                        loadMyTeams("AvgGl");
                    }
                }
            }

            @Override
            public void onPushEnable(boolean enable) {

            }

            @Override
            public void onPushDistance(int distance) {

            }
        });

        mRunListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling comes to rest, so the value reflects
                // where the user stopped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    storagestate = mRunListView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Converts dp to pixels rounding half up: 2dp at density 3.0 gives (int)(6 + 0.5) = 6, and at
     * density 1.5 gives (int)(3 + 0.5) = 3.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    private View createHeaderView() {
        View headerView = View.inflate(activity, R.layout.d_refresh_head, null);
        return headerView;
    }

    private View createFooterView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.d_footer_layout, null);
        // Kept in a field so onLoadMore can reset the footer label.
        footerText = (TextView) view.findViewById(R.id.footer_text_view);
        footerText.setText("上拉加载更多");
        return view;
    }

    //页面可见时按当前排序方式重新加载跑团列表
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // A ViewPager can call this before the view exists; the isFirst check keeps
            // sortingText from being read then and avoids duplicating the first load.
            if (isFirst == false) {
                currentpage = 0;
                if ("按距离排序".equals(sortingText.getText())) {
                    loadMyTeams("Dis");
                } else {
                    loadMyTeams("AvgGl");
                }
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //每次恢复时从第一页重新加载跑团列表
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always precedes onResume, so sortingText is set here; any label other than
        // the distance text falls back to score sorting.
        currentpage = 0;
        if ("按距离排序".equals(sortingText.getText())) {
            loadMyTeams("Dis");
        } else {
            loadMyTeams("AvgGl");
        }
    }

    private TextView sortingText;

    /**
     * Sends {"query":{…},"currentPage":n,"pageSize":5}, with methodreplace as sortFlag. The reply
     * handler updates the list according to the value of currentpage at the time the reply
     * arrives.
     */
    private void loadMyTeams(final String methodreplace) {
        // The application's latest position; when it is null, fixed fallback coordinates are sent
        // instead.
        final LatLng latLng = IDongApplication.getInstance().newLatLng;
        String json = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("runGroupNumber", "");//跑团编号
            jsonObject1.put("rungroupname", "");//跑团名称
            // gpsX carries the longitude and gpsY the latitude, both as strings.
            jsonObject1.put("gpsX", latLng == null ? "116.361474" : String.valueOf(latLng.longitude)); //经度
            jsonObject1.put("gpsY", latLng == null ? "39.917790" : String.valueOf(latLng.latitude));//纬度
            jsonObject1.put("sortFlag", methodreplace);//排序方式
            jsonObject.put("query", jsonObject1);
            jsonObject.put("currentPage", currentpage);
            jsonObject.put("pageSize", pagesize);
            json = jsonObject.toString();
        } catch (JSONException e) {
        }

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.postJson(activity, ApiUrls.runGroupAllRunUrl, json, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The base callback is called first, before the body is read.
                super.onResponse(call, response);
                final String json = response.body().string();
                LogUtils.log("RunningTeamFragment", "1json===" + json);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped before parsing, so they stop even if parsing
                        // throws below.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoadMore(false);
                        try {
                            ApiResponse result = ApiResponse.parse(json);
                            if (result.isSuccess()) {
                                JSONArray dataArray = result.getDataArray();
                                JSONArray array = null;
                                // The team list is expected under "Countlist" in the first data
                                // object; a missing or empty data array gives zero items.
                                if (dataArray != null && dataArray.length() != 0) {
                                    array = dataArray.getJSONObject(0).getJSONArray("Countlist");
                                }

                                int count;
                                if (array == null) {
                                    count = 0;
                                } else {
                                    count = array.length();
                                }
                                trunTeam.clear();
                                for (int i = 0; i < count; i++) {
                                    JSONObject tjsonobject = array.getJSONObject(i);
                                    RunningTeamBean runningTeamBean = new RunningTeamBean();
                                    runningTeamBean.setRungroupname(tjsonobject.optString("RunGroupName"));
                                    // A missing count becomes 0 through optLong, so the text reads
                                    // "0人".
                                    runningTeamBean.setPersioncount(String.valueOf(tjsonobject.optLong("persionNumber")) + "人");
                                    runningTeamBean.setRungroupsummary(tjsonobject.optString("RunGroupSummary"));
                                    // opt returns null for a missing key, and String.valueOf then
                                    // yields the text "null".
                                    runningTeamBean.setDistance(String.valueOf(tjsonobject.opt("AvgNumber")) + "");
                                    runningTeamBean.setRungroupcorver(tjsonobject.optString("RunGroupCorver"));
                                    // A missing id becomes "0".
                                    runningTeamBean.setRungroupid(String.valueOf(tjsonobject.optLong("id")));
                                    runningTeamBean.setCertifysign(tjsonobject.optString("CertifySign"));
                                    runningTeamBean.setDistancesum(tjsonobject.optString("Distance"));
                                    runningTeamBean.setCertifytype(tjsonobject.optString("CertifyType"));
                                    trunTeam.add(runningTeamBean);
                                }
                                if (currentpage == 0) {
                                    // A copy is made so the next trunTeam.clear() does not empty
                                    // the displayed list.
                                    allRunTeam = new ArrayList<RunningTeamBean>(trunTeam);
                                    countsize = trunTeam.size();
                                    if (count == 0) {
                                        // An empty first page swaps the list for the empty-state
                                        // layout; later pages never toggle it.
                                        mDefaultLayout.setVisibility(View.VISIBLE);
                                        mTeamLayout.setVisibility(View.GONE);
                                    } else {
                                        mDefaultLayout.setVisibility(View.GONE);
                                        mTeamLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Recorded before appending so that load-more can judge
                                    // whether this page was full.
                                    countsize = trunTeam.size();
                                    allRunTeam.addAll(trunTeam);
                                }

                                LogUtils.log("RunningTeamFragment", "allRunTeam===" + allRunTeam.toString());
                                // A new adapter is needed because allRunTeam may be a new list
                                // object after page 0. setAdapter resets the scroll, which is why
                                // the selection is restored below.
                                runAdapter = new RunningTeamAdapter(activity, allRunTeam);
                                mRunListView.setAdapter(runAdapter);
                                runAdapter.notifyDataSetChanged();
                                if (currentpage != 0) {
                                    // After appending, the list jumps to the saved position, or
                                    // two rows further when the new page had more than two items.
                                    // For example, a saved position of 3 and a page of 5 selects
                                    // row 5.
                                    if (countsize > 2) {
                                        mRunListView.setSelection(storagestate + 2);
                                    } else {
                                        mRunListView.setSelection(storagestate);
                                    }
                                }
                            } else {
                                // When the server reports failure, its message is shown and the
                                // list stays as it was.
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request only stops the spinners; the list and currentpage are
                        // left as they were.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoadMore(false);
                    }
                });
            }
        });
    }
}
