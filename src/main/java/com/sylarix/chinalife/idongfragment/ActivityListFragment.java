/*
 * Shows a paged list of activities fetched from a JSON endpoint, with pull-down refresh and
 * push-up load-more provided by SuperSwipeRefreshLayout. createView builds the list, its adapter
 * and the refresh listeners, and starts a separate request for an H5 download URL; loadData,
 * called by the lazy base class, requests the page held in currentPage. Each request goes through
 * ApiClient.postJson, and its callback parses the reply with Gson and hands the outcome to the
 * handler as a Message, which updates activities, lastLoadCount and the adapter. currentPage is
 * shared by the listeners, the handler and stopLoading: load-more raises it before requesting, and
 * a failure of that page lowers it again. Tapping a row opens Movement_idong_H5 with the row's
 * bean and the H5 URL.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.Movement_idong_H5;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.toJsonbean.HttpPostGosnBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityListFragment extends BaseLazyFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


    /**
     * 界面控件
     **/
    //ViewPager
    private ViewPager bannerViewPager;
    private View headView;
    private List<ImageView> bannerList = new ArrayList<>();
    //ListView
    private ListView listView;
    //上拉更多的文本

    private TextView footerText;
    private SuperSwipeRefreshLayout refreshLayout;

    /**
     * Three banner drawable resource ids, filled by initData; createView reads their count, so
     * initData has to run before that.
     */
    private int[] bannerImages;
    /**
     * With three banner images this is 3 × 1000 × 100 = 300000.
     */
    private int virtualCount;
    /**
     * Sized by initData to match bannerImages, one slot per banner image.
     */
    private View[] bannerViews;

    //已加载的活动数据的集合
    private List<MovementIdong_TCBean.EntityiesBean> activities = new ArrayList<>();
    //最近一次请求返回的数据
    private List<MovementIdong_TCBean.EntityiesBean> newActivities = new ArrayList<>();

    /**
     * Set only by a successful requestH5Url reply and null until then, so a row tapped before that
     * reply arrives sends a null extra.
     */
    private String h5DownloadUrl;
    private Message message;
    private IDongApplication app;
    private long userId;
    private ArrayList<String> stringList=new ArrayList<>();

    /**
     * Message codes: 1 is success, with the page's items in obj, the requested page in arg1 and
     * the item count in arg2; 2 is a transport or parse failure and 3 is a non-200 server reply
     * with its text in obj, and both of these carry the page in arg1 for stopLoading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoadMore(false);
                    // Page 0 swaps in the new list reference. Later pages are appended to the
                    // loaded list. arg1 holds the requested page and arg2 its size.
                    newActivities = (List<MovementIdong_TCBean.EntityiesBean>) msg.obj;
                    if (msg.arg1 == 0) {
                        activities = newActivities;
                    } else {
                        activities.addAll(newActivities);
                    }
                    // onLoadMore compares this with 10 to decide whether another page exists; for
                    // example, a page that returns 7 items makes the next push show "已加载全部"
                    // without sending a request.
                    lastLoadCount = msg.arg2;
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    break;
                case 2:
                    // Clears both indicators and, if the failed page is the one load-more just
                    // advanced to, moves currentPage back so the same page is asked for again.
                    stopLoading(msg.arg1);
                    Toast.makeText(activity, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    stopLoading(msg.arg1);
                    Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //每一页加载的条数
    private int pageSize = 10;
    //当前的页码
    private int currentPage = 0;
    //上一次请求返回的条数
    private int lastLoadCount = 0;


    @Override
    protected View createView() {
        app=IDongApplication.getInstance();
        userId= app.getUserID();
        //初始化广告条的数据
        initData();
        View view = View.inflate(activity, R.layout.d_activity_idong_table01, null);
        headView = View.inflate(activity, R.layout.d_head_idong, null);
        bannerViewPager = (ViewPager) headView.findViewById(R.id.viewpager_idong_banner02);
        //获取控件
        listView = (ListView) view.findViewById(R.id.listv_idong_table01);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.d_move_id_refresh_layout);
        // bannerImages is already set by initData at the top of this method, so its length is
        // known here.
        virtualCount = bannerImages.length * 1000 * 100;
        PrefsUtils.init("ActivityFragment_Data", activity);

        // A fresh empty list is in place before the adapter is attached, so a recreated view
        // starts blank until the first page arrives.
        activities = new ArrayList<>();
        ActivityAdapter adapter = new ActivityAdapter();
        listView.setAdapter(adapter);

        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.d_line_gray_walk));

        // Refresh resets currentPage to 0, which makes the handler replace the list instead of
        // appending to it.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新执行的动作
                currentPage = 0;
                LogUtils.log("下拉加载数据页", pageSize + " " + currentPage);
                loadActivities(currentPage);
            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onPullEnable(boolean b) {


            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载更多执行的动作
                if (lastLoadCount < 10) {
                    // lastLoadCount below 10 means the previous page was short, so no request is
                    // sent; lastLoadCount also starts at 0, so a push before any page has loaded
                    // takes this branch too. After one second a toast appears and the load-more
                    // state is cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "已加载全部", Toast.LENGTH_SHORT).show();
                            refreshLayout.setLoadMore(false);
                        }
                    }, 1000);
                } else {
                    // The field is incremented before the request, so the next push asks for the
                    // following page.
                    currentPage++;
                    LogUtils.log("上拉加载数据页", pageSize + " " + currentPage);
                    // If this page fails, stopLoading sees the failed page equal to currentPage
                    // and decrements it; for example, a failed page 3 puts the counter back to 2,
                    // so the next push asks for page 3 again.
                    loadActivities(currentPage);
                }
            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {


            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-refresh is allowed while the first row is shown, and on an empty list, so a
                // short list or a failed first load can still be pulled again.
                boolean enable = true;
                if (listView != null && listView.getChildCount() > 0) {
                    LogUtils.log("ActivityFragment", "listv.getChildCount()==" + listView.getChildCount());
                    enable = listView.getFirstVisiblePosition() == 0;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        // Runs on every view creation, independently of the list load, and only fills
        // h5DownloadUrl for later item clicks.
        requestH5Url();
        return view;
    }

    /**
     * Only the image ids are set here; bannerViews is left as empty slots.
     */
    private void initData() {
        bannerImages = new int[3];
        bannerViews = new View[bannerImages.length];
        bannerImages[0] = R.mipmap.ebz_home_page_viewpager1;
        bannerImages[1] = R.mipmap.ebz_home_page_viewpager2;
        bannerImages[2] = R.mipmap.ebz_home_page_viewpager3;

    }


    /**
     * The footer text is set once here and is not changed by the load-more listener.
     */
    private View createFooterView() {
        View view = View.inflate(activity, R.layout.d_footer_layout, null);
        footerText = (TextView) view.findViewById(R.id.footer_text_view);
        footerText.setText("上拉加载更多");
        return view;
    }

    private View createHeaderView() {
        View view = View.inflate(activity, R.layout.d_refresh_head, null);
        return view;
    }

    /**
     * Requests whatever page currentPage holds: page 0 replaces the list in the handler, and any
     * other page is appended to it.
     */
    @Override
    protected void loadData() {
        loadActivities(currentPage);

    }

    /**
     * The page > 0 check keeps the counter from going below 0, and the equality check leaves it
     * alone when a reply for an older page fails after currentPage has already moved on.
     */
    private void stopLoading(int page) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        if (page > 0 && page == currentPage) {
            currentPage--;
        }
    }

    /**
     * 根据分页参数请求网络
     *
     * @param currentPage 当前页
     */
    private void loadActivities(final int currentPage) {
        //活动列表的URL地址
        String url = ApiUrls.activityIActivityUrl;
        // This parameter shadows the field of the same name; the callback reads the parameter.
        final String params = buildRequestBody(currentPage);
        // Each failure path goes to the handler with the requested page, so the indicators are
        // always cleared; success goes through as code 1, a non-200 return code as code 3 and any
        // exception as code 2.
        ApiClient.postJson(activity, url, params, null, new DialogCallback(activity, true) {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.e("I活动请求失败", e.toString());
                // obtainMessage(what, arg1, arg2) gives what = 2 with the requested page in arg1,
                // which is what stopLoading needs.
                handler.sendMessage(handler.obtainMessage(2, currentPage, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);

                Message message = handler.obtainMessage();
                // The page is set before parsing, so every outcome, the catch branch included,
                // carries it back to stopLoading.
                message.arg1 = currentPage;
                try {
                    String res = response.body().string();
                    Log.e("I活动请求成功", res);
                    Gson gson = new Gson();
                    //使用Gson转为bean
                    MovementIdong_TCBean bean = gson.fromJson(res, MovementIdong_TCBean.class);
                    List<MovementIdong_TCBean.EntityiesBean> pageItems = bean.getEntityies();

                    // The list itself is merged on the main thread in handleMessage.
                    message.obj = pageItems;

                    // A missing entity list makes size() throw here, and a missing response entity
                    // throws on the next line; both land in the catch and are reported as code 2.
                    message.arg2 = pageItems.size();
                    int returnCode = bean.getResponseEntity().getReturnCode();
                    String msg = bean.getResponseEntity().getMsg();
                    // Only return code 200 counts as success; any other code replaces obj with the
                    // server's message, which code 3 shows as a toast.
                    if (returnCode == 200) {
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        message.what = 3;
                        message.obj = msg;
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {
                    // Any read or parse error shows "网络繁忙" through the same path as a transport
                    // failure, including the page rollback.
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 封装请求参数->根据当前页码
     */
    private String buildRequestBody(int currentPage) {
        // The body always carries an empty phone ID, query 1 and pageSize 10; only the page number
        // changes, so for page 2 the request asks for items 21 to 30 if the server counts pages
        // from 0.
        HttpPostGosnBean moveRequestData = new HttpPostGosnBean();
        HttpPostGosnBean.ImReqeustEntityBean imEntity = new HttpPostGosnBean.ImReqeustEntityBean();
        imEntity.setPhoneID("");
        moveRequestData.setImReqeustEntity(imEntity);
        moveRequestData.setQuery(1L);
        moveRequestData.setCurrentPage(currentPage);
        moveRequestData.setPageSize(pageSize);
        Gson gson = new Gson();
        String param = gson.toJson(moveRequestData);
        LogUtils.log("I活动提交的数据", param);
        return param;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void bindListeners() {
        // Called by the base class after the first data load, so clicks are wired only once the
        // view and adapter exist.
        listView.setOnItemClickListener(this);

    }

    /**
     * Reads the fragment's activities field on every call, so the list swap the handler makes for
     * page 0 becomes visible on the next notifyDataSetChanged.
     */
    private class ActivityAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return activities != null ? activities.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return activities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and tagged with a ViewHolder only when none
            // is passed in, otherwise the cached holder is reused.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.d_item_idong, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_idong_item_title);
                holder.timeView = (TextView) view.findViewById(R.id.tv_idong_item_time);
                holder.contentView = (TextView) view.findViewById(R.id.tv_idong_item_content);
                holder.coverImage = (ImageView) view.findViewById(R.id.imagev_IActivity);
                holder.statusView = (TextView) view.findViewById(R.id.tv_idong);
                holder.statusLayout = (RelativeLayout) view.findViewById(R.id.relative_move_idong_type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titleView.setText(activities.get(i).getActivityname());
            holder.contentView.setText(activities.get(i).getApplynumber() + "人参与");
            //将时间戳转换成时间之前，先将毫秒转换成秒  startTime
            //结束时间： endTime
            //开始时间： startTime
            String startTime = activities.get(i).getStarttime() + "";
            String endTime = activities.get(i).getEndtime() + "";
            // The start and end times are in milliseconds and are divided down to whole seconds;
            // for example, 1500 becomes 1. A time that does not parse as a long throws
            // NumberFormatException.
            long startSecond = Long.parseLong(startTime) / 1000;
            long endSecond = Long.parseLong(endTime) / 1000;
            String start = DateUtils.formatSecondsToDateTime(startSecond + "");
            String end = DateUtils.formatSecondsToDateTime(endSecond + "");
            // Only the first ten characters of each formatted time are shown, joined by a hyphen;
            // a formatted string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String startTimeResult = start.substring(0, 10);
            String endTimeResult = end.substring(0, 10);
            holder.timeView.setText(startTimeResult + "-" + endTimeResult);

            // Loaded through the static helper below, which rounds the image corners once the
            // bitmap arrives.
            loadCoverImage(activity,activities.get(i).getActivitycoverimg(),holder.coverImage);
            // States 0 to 4 each set a label, a background and visibility; any other number leaves
            // the recycled row's previous badge as it was, and a non-numeric state throws. Type
            // "03" hides the badge in every listed state except 2, which always shows it.
            switch (Integer.parseInt(activities.get(i).getActivitystate())) {
                case 0:
                    holder.statusView.setText("正在报名");
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_orange));

                    if ("03".equals(activities.get(i).getActivitytype())) {
                        holder.statusView.setVisibility(View.GONE);
                        holder.statusLayout.setVisibility(View.GONE);
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    holder.statusView.setText("正在进行");
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.d_pic_bg));
                    if ("03".equals(activities.get(i).getActivitytype())) {
                        holder.statusView.setVisibility(View.GONE);
                        holder.statusLayout.setVisibility(View.GONE);
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    holder.statusView.setText("已结束");
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.statusView.setText("已取消");
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    if ("03".equals(activities.get(i).getActivitytype())) {
                        holder.statusView.setVisibility(View.GONE);
                        holder.statusLayout.setVisibility(View.GONE);
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    holder.statusView.setText("报名截止");
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    if ("03".equals(activities.get(i).getActivitytype())) {
                        holder.statusView.setVisibility(View.GONE);
                        holder.statusLayout.setVisibility(View.GONE);
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                    break;

            }
            return view;
        }

        /**
         * Stored as the row's tag so recycled rows skip the findViewById lookups.
         */
        public final class ViewHolder {
            public TextView titleView;
            public TextView timeView;
            public TextView contentView;
            public TextView statusView;
            private ImageView coverImage;
            public RelativeLayout statusLayout;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        Intent intent = new Intent(activity,Movement_idong_H5.class);
        // getItemAtPosition goes through the adapter's getItem, so this is the bean at that row;
        // putExtra accepts it only because the bean type is Serializable or Parcelable.
        intent.putExtra("userbean",(MovementIdong_TCBean.EntityiesBean)adapterView.getItemAtPosition(postion));
        intent.putExtra("H5DownloadUrl",h5DownloadUrl);
        startActivity(intent);

    }

    /**
     * Posts a code-lookup request with the query key "H5DownloadUrl" and both page fields set to
     * 0. A reply that is not successful, or fails to parse, or has an empty entity list (get(0)
     * then throws, which the catch handles), is only logged and leaves h5DownloadUrl unchanged.
     */
    private void requestH5Url() {

        String url = ApiUrls.codeManageUrl;
        PublicSendBean bean=new PublicSendBean();
        //设置uri对应查询标识符--》H5DownLoadUrl
        bean.setQuery("H5DownloadUrl");
        bean.setPageSize(0);
        bean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity entityBean=new PublicSendBean.ImReqeustEntityEntity();
        entityBean.setPhoneID("");
        bean.setImReqeustEntity(entityBean);

        Gson gson = new Gson();
        String content = gson.toJson(bean);
        LogUtils.log("ActivityFragment", "content==" + content);
        LogUtils.log("ActivityFragment", "url==" + url);
        ApiClient.postJson(activity, url, content, null, new DialogCallback(activity, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.log("ActivityFragment", "success:" + result);
                //将JSON字符串转换成Bean对象H5DownLoadBean
                try {
                    H5DownLoadBean bean = H5DownLoadBean.objectFromData(result);
                    if (bean.getResponseEntity().isSuccess()) {
                        // Only the first entity's codename is used as the URL.
                        h5DownloadUrl=bean.getEntityies().get(0).getCodename();
                    }
                } catch (RuntimeException e) {
                    LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
            }
        });
    }
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The super call reaches BaseLazyFragment.onCreateView and so createView, so the view
        // exists before ButterKnife binds to it.
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Glide decodes the image as a bitmap; the default target sets it first, and then it is
     * replaced with a RoundedBitmapDrawable whose corners have a radius of 10 pixels, built from
     * the given context's resources.
     */
    public static void loadCoverImage(final Context context, String imgPath, final ImageView image) {
        Glide.with(context).load(imgPath).asBitmap().into(new BitmapImageViewTarget(image) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(10.0f);
                image.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
