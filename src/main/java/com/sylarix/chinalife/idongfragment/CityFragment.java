/*
 * Lists activities for the located city, fetched from the server. Pull-down and push-up both grow
 * the requested count by 10 and reload. A 200 reply is cached in prefs under "HomeData" and its
 * entry list replaces the shown one, while a network failure falls back to that cached reply.
 * Callbacks post numbered Messages to handler, which stops the spinners and either updates the
 * adapter or shows a toast. A "CityFragmentUpData" broadcast triggers the same reload, and tapping
 * a row opens the detail screen with that row's bean.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.MovementCreateAct;
import com.sylarix.chinalife.chinalife_idong.MovementDetailsAct;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean.EntityiesBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean.ResponseEntityBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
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

public class CityFragment extends BaseLazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bound by CityFragment_ViewBinding in onCreateView. It uses the same id that createView looks
     * up for rightView.
     */
    @BindView(R.id.d_tv_cy_home_right)
    TextView dTvCyHomeRight;
    private ListView listView;
    private TextView cityView;
    private TextView rightView;
    private LinearLayout leftLayout;
    private ArrayList<String> cities = new ArrayList<>();
    /**
     * Replaced with a fresh Message on each response, because a Message already handed to the
     * handler must not be sent again.
     */
    private Message message = new Message();
    Unbinder unbinder;
    private int pageNo;
    /**
     * Replaced wholesale by each parsed reply's list and handed to the adapter in message 0. If a
     * reply's list is null, the adapter's getCount reports 0.
     */
    private List<EntityiesBean> entities = new ArrayList<>();
    private CityAdapter adapter;
    /**
     * Grows by 10 on every pull or push (10, 20, 30…) and is sent as the request size. Each reply
     * replaces the list rather than being appended to it.
     */
    private int pageSize = 10;   //每次加载增加10条数据
    //下拉刷新布局
    private SuperSwipeRefreshLayout refreshLayout;
    //列表尾部布局
    private TextView footerText;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Codes 0, 1 and 5 end both refresh and load-more; 0 shows entities, 1 toasts the server's
     * msg, and 5 toasts a fixed busy text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoadMore(false);
                    // Setting the adapter again after swapping its list rebuilds the rows and
                    // scrolls back to the top.
                    adapter.setEntities(entities);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetInvalidated();
                    break;
                case 1:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoadMore(false);
                    // Concatenating with "" turns a null msg into the text "null" instead of
                    // throwing.
                    Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Unlike cases 1 and 5, cases 2 and 4 leave the refresh and load-more
                    // indicators running.
                    Toast.makeText(activity, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoadMore(false);
                    Toast.makeText(activity, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private CityReceiver receiver;

    /**
     * 下拉刷新头部
     */
    private View createHeaderView() {
        View v = View.inflate(activity, R.layout.d_refresh_head, null);
        return v;
    }

    /**
     * 上拉加载更多脚部
     */
    private View createFooterView() {
        View v = View.inflate(activity, R.layout.d_footer_layout, null);
        // footerText is assigned only here, so it stays null until createView has run.
        footerText = (TextView) v.findViewById(R.id.footer_text_view);
        footerText.setText("上拉加载更多");
        return v;
    }

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.d_activity_idong_table02, null);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.d_move_refresh_layout);
        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.d_line_gray_walk));

        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {}

            @Override
            public void onRefresh() {
                // Pull-down does not reset to the first page; it grows the count and reloads,
                // exactly as load-more does.
                pageSize = pageSize + 10;
                pageNo++;
                LogUtils.log("下拉加载数据页", pageSize + " " + pageNo);
                loadData(pageSize);
            }

            @Override
            public void onPullDistance(int distance) {}
        });

        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {}

            @Override
            public void onLoadMore() {
                // Trace: starting from 10, one pull and one push leave pageSize at 30 and pageNo
                // at 2.
                pageSize = pageSize + 10;
                pageNo++;
                LogUtils.log("上拉加载数据页", pageSize + " " + pageNo);
                loadData(pageSize);
            }

            @Override
            public void onPushEnable(boolean enable) {}
        });


        listView = (ListView) view.findViewById(R.id.d_listv_idong_tc);
        leftLayout = (LinearLayout) view.findViewById(R.id.d_linear_cy_home_left);
        cityView = (TextView) view.findViewById(R.id.d_activity_city);
        rightView = (TextView) view.findViewById(R.id.d_tv_cy_home_right);
        cities = new ArrayList<String>();
        leftLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);

        adapter = new CityAdapter();
        // The adapter starts on an empty list, so the ListView shows zero rows until the first
        // reply arrives.
        List<EntityiesBean> entities1 = new ArrayList<>();
        adapter.setEntities(entities1);
        listView.setAdapter(adapter);
        //得到Preference实例
        PrefsUtils.init("Move_TC_home", activity);
        PrefsUtils.release();

        // Registered once per created view and undone in onDestroyView, so the two calls stay
        // paired.
        registerReceiver();

        String city = IDongApplication.getInstance().getLocateCity();
        // Null or empty names are shown as they are. Otherwise the last character is dropped, so a
        // 3-character name shows as 2 characters.
        if ((city != null) && !(city.isEmpty())) {
            city = city.substring(0, city.length() - 1); //去掉城市名末尾的一个字
        }
        cityView.setText(city);
        return view;
    }

    private void registerReceiver() {
        receiver = new CityReceiver();
        IntentFilter filter = new IntentFilter();
        // The sender must broadcast this exact action string; any Intent carrying it reloads the
        // list.
        filter.addAction("CityFragmentUpData");
        // Registered on the activity, so onDestroyView must unregister it from that same activity.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view the base class returns and fills dTvCyHomeRight. onDestroyView
        // needs the stored unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it runs twice, and unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered. Each call must therefore run exactly once per
        // created view.
        unbinder.unbind();
        activity.unregisterReceiver(receiver);
    }

    @Override
    protected void loadData() {
        // Passes the field's current value, so a broadcast reload keeps the count reached by
        // earlier pulls.
        loadData(pageSize);

    }

    /**
     * The parameter shadows the field; every caller passes the already-grown field value.
     */
    private void loadData(int pageSize) {
        ApiClient.postJson(activity, ApiUrls.activityCityUrl, JsonRequestBuilder.buildTcJson(pageSize), null, new DialogCallback(activity, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("同城数据请求失败", e.toString());
                Message msg = new Message();
                //将SharedPreferences中的信息取出来展示
                String data = (String) PrefsUtils.get("HomeData", "");
                LogUtils.log("同城数据请请求成功", data);
                try {
                    Gson gson = new Gson();
                    MovementIdong_TCBean homebean = gson.fromJson(data, MovementIdong_TCBean.class);
                    // The cached reply's return code is not checked again here; onResponse caches
                    // only replies that returned 200.
                    entities = homebean.getEntityies();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } catch (Exception c) {
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A response body can be read only once, so the string is kept for parsing,
                // caching and the error message.
                String data = response.body().string();
                message = new Message();
                LogUtils.log("同城数据请请求成功", data);
                try {
                    Gson gson = new Gson();
                    MovementIdong_TCBean homebean = gson.fromJson(data, MovementIdong_TCBean.class);
                    ResponseEntityBean responseEntity = homebean.getResponseEntity();
                    // Only 200 counts as success. Any other code toasts the reply's msg through
                    // case 1 and leaves the shown list unchanged, and a null responseEntity throws
                    // into case 5.
                    if (responseEntity.getReturnCode() == 200) {
                        //SharedPreferences保存网络数据
                        PrefsUtils.put("HomeData", data);
                        // The list the adapter still holds is left untouched until message 0
                        // swaps in the new one.
                        entities = homebean.getEntityies();

                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        message.what = 1;
                        message.obj = responseEntity.getMsg();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.what = 5;
                    // Case 5 ignores obj and shows its fixed text.
                    message.obj = data;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_linear_cy_home_left:
                // Tapping the left layout has no action here.
                break;
            case R.id.d_tv_cy_home_right:
                com.calnenix.mobile.analytics.b.d();
                startActivity(new Intent(activity, MovementCreateAct.class));
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, MovementDetailsAct.class);
        // getItemAtPosition goes through CityAdapter.getItem. No header rows are added to this
        // ListView, so i indexes the adapter's list directly.
        EntityiesBean database = (EntityiesBean) adapterView.getItemAtPosition(i);
        com.calnenix.mobile.analytics.b.a(database.getActivityname());
        // The whole bean travels as an extra, along with three boolean flags: isflage and isTC set
        // to true, isMyAct set to false.
        intent.putExtra("userbean", database);
        intent.putExtra("isflage", true);
        intent.putExtra("isTC", true);
        intent.putExtra("isMyAct", false);
        startActivity(intent);
    }

    /**
     * 同城活动列表适配器
     */
    private class CityAdapter extends BaseAdapter {
        /**
         * Holds whatever list setEntities passes, by reference, so it can be the same list as the
         * fragment's entities field.
         */
        private List<EntityiesBean> entities = new ArrayList<EntityiesBean>();

        public void setEntities(List<EntityiesBean> entities) {
            this.entities = entities;
        }

        public int getCount() {
            // A null list counts as empty, so the ListView can call this before any reply exists.
            if ((entities == null) || (entities.size() <= 0)) {
                return 0;
            }
            return entities.size();
        }

        public Object getItem(int position) {
            // There is no bounds check; position must be below getCount.
            return entities.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their child views looked up once. Recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.d_item_tc, null);
                holder = new ViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.d_imagev_cy_left);
                holder.titleView = (TextView) convertView.findViewById(R.id.d_tv_item_cy_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.d_tv_tem_cy_content);
                holder.applyCountView = (TextView) convertView.findViewById(R.id.d_tv_item_cy_sun);
                holder.locationView = (TextView) convertView.findViewById(R.id.d_tv_item_cy_dd);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_move_City_type);
                holder.flagView = (TextView) convertView.findViewById(R.id.d_tv_item_cy_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(entities.get(position).getActivityname());
            // Divided by 1000 before formatting, so DateUtils receives seconds; for example,
            // 1500000000000 becomes 1500000000.
            long time = entities.get(position).getStarttime() / 1000;
            long times = entities.get(position).getEndtime() / 1000;
            String times_start = DateUtils.formatDateTimeWithWeekday(time);
            String times_end = DateUtils.formatDateTimeWithWeekday(times);
            String ddd1 = times_start.substring(0, 10);
            String star_time = DateUtils.formatSecondsToDateTime("" + time);
            String end_time = DateUtils.formatSecondsToDateTime("" + times);
            // The row shows the two formatSecondsToDateTime strings joined by a hyphen.
            holder.contentView.setText(star_time + "-" + end_time);
            // parseInt throws NumberFormatException on a non-numeric state. Codes outside 0 to 4
            // leave the text and background from whatever row this view showed before.
            switch (Integer.parseInt(entities.get(position).getActivitystate())) {
                case 0:
                    holder.typeView.setText("正在报名");
                    holder.typeView.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_orange));
                    break;
                case 1:
                    holder.typeView.setText("正在进行");
                    holder.typeView.setBackground(getResources().getDrawable(R.drawable.d_pic_bg));
                    break;
                case 2:
                    holder.typeView.setText("已结束");
                    holder.typeView.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;
                case 3:
                    holder.typeView.setText("已取消");
                    holder.typeView.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;
                case 4:
                    holder.typeView.setText("报名截止");
                    holder.typeView.setBackground(getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;
            }

            // Read from the adapter's list, the same one the row comes from. A null type throws
            // on equals.
            String activitysportstype = entities.get(position).getActivitysportstype();
            // For example, "1" becomes 健步 with blue text and the blue shape. Any value other than
            // "0" or "1" becomes 其他, also in blue.
            if (activitysportstype.equals("0")) {
                activitysportstype = "跑步";
                holder.flagView.setTextColor(getResources().getColor(R.color.d_hd_green1));
                holder.flagView.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item));
            } else if (activitysportstype.equals("1")) {
                activitysportstype = "健步";
                holder.flagView.setTextColor(getResources().getColor(R.color.d_hd_blue));
                holder.flagView.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
            } else {
                activitysportstype = "其他";
                holder.flagView.setTextColor(getResources().getColor(R.color.d_hd_blue));
                holder.flagView.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
            }
            holder.flagView.setText(activitysportstype);
            holder.applyCountView.setText(entities.get(position).getApplynumber() + "人参与");
            holder.locationView.setText(entities.get(position).getActivitylocation());
            // Glide ties the load to the activity's lifecycle. On a recycled row, it replaces the
            // earlier request for the same ImageView.
            Glide.with(activity).load(entities.get(position).getActivitycoverimg()).into(holder.coverView);
            return convertView;
        }

        /**
         * Caches the row's child views so getView skips findViewById on recycled rows.
         */
        public final class ViewHolder {
            public ImageView coverView;
            public TextView titleView;
            public TextView contentView;
            public TextView applyCountView;
            public TextView locationView;
            public TextView typeView;
            public TextView flagView;
        }
    }

    private class CityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast sends its own request with the current count, even when
            // broadcasts arrive close together.
            loadData();
        }
    }
}
