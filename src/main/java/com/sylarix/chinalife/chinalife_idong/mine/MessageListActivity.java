package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.MessageCategoryBean;
import com.sylarix.chinalife.idongbean.MessageInfoBean;
import com.sylarix.chinalife.idongbean.RunGroupMessageInfoBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.calnenix.mobile.analytics.e;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的——消息
 */
public class MessageListActivity extends BaseActivity {

    private Context context;
    private IDongApplication application;
    /**
     * Starts empty so the adapter shows no rows before the first load.
     */
    private List<MessageCategoryBean> messageCategoryBeanList = new ArrayList<>();
    private List<MessageInfoBean> messageInfoBeanList;
    private List<RunGroupMessageInfoBean> runGroupMessageInfoBeanList;
    private String titles[] = {"系统通知", "活动通知", "i动小编", "跑团通知"};
    private int[] icons = {R.mipmap.d_ic_message_system, R.mipmap.d_ic_message_activity, R.mipmap.d_idong, R.mipmap.d_ic_message_run_group};
    private ListView lv_message;
    private List<Map<String, Object>> dataList;
    private MessageListAdapter adapter;
    private View view_count;
    public static boolean isNative = false;

    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_head_text;
    private ImageView headerImageView;
    private float old_y = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_message_list);
        context = this;

        setTitle(true, "消息");

        application = (IDongApplication) getApplication();

        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.srl_message);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        // Rotates the header icon one full turn about its own centre.
        final RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        // Eight repeats give nine turns in all; setFillAfter keeps the final angle when it stops.
        animation.setRepeatCount(8);
        animation.setFillAfter(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                tv_head_text.setText("正在加载...");
                headerImageView.startAnimation(animation);
                // Fetching starts 1.5 s after the pull. The spinner runs at most 9 × 500 ms = 4.5
                // s (one run plus 8 repeats) unless cleared sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOnlineData();
                    }
                }, 1500);
            }

            @Override
            public void onPullDistance(int distance) { // 滑动距离distance
            }

            @Override
            public void onPullEnable(boolean enable) {

                // Clears any rotation still running when the pull state changes, so the icon does
                // not keep spinning.
                headerImageView.clearAnimation();
            }

        });

        lv_message = (ListView) findViewById(R.id.lv_message);
        adapter = new MessageListAdapter(MessageListActivity.this);
        lv_message.setAdapter(adapter);

        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes the same list the adapter shows, so it must not be
                // replaced between drawing and clicking.
                MessageCategoryBean messageCategoryBean = messageCategoryBeanList.get(position);
                if (messageCategoryBean != null && !TextUtils.isEmpty(messageCategoryBean.getMesstype())) {
                    // Keeps the tapped row's badge view so it can be hidden once the detail screen
                    // has been opened.
                    view_count = view.findViewById(R.id.tv_message_count);
                    // "04" is the run-group category and uses its own request and screen; all
                    // other types share the normal message path.
                    if ("04".equals(messageCategoryBean.getMesstype())) {
                        getRunGroupMessageInfo(0, 10);
                    } else {
                        getNormalMessageInfo(messageCategoryBean.getMesstype(), messageCategoryBean.getMessname(), 0, 10);
                    }

                    // Positions 0–3 follow the same order as titles, logging the category that was
                    // tapped.
                    if (position == 0) {
                        LogUtils.log("MessageListActivity", "系统通知");
                        e.v();
                    } else if (position == 1) {
                        LogUtils.log("MessageListActivity", "活动通知");
                        e.w();
                    } else if (position == 2) {
                        LogUtils.log("MessageListActivity", "i动小编");
                        e.x();
                    } else if (position == 3) {
                        LogUtils.log("MessageListActivity", "跑团通知");
                        e.y();
                    }

                }
            }
        });

    }

    /**
     * Inflated without a parent. The text and image views are kept for the refresh listener to
     * update.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.d_layout_message_head, null);
        tv_head_text = (TextView) view.findViewById(R.id.header_text_view);
        headerImageView = (ImageView) view.findViewById(R.id.header_image_view);
        return view;
    }

    private void getOnlineData() {
        JSONObject parms = new JSONObject();
        try {
            // One request fetches counts for all four categories at once.
            parms.put("messageType", "01,02,03,04");
            parms.put("userid", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postJsonObject(context, ApiUrls.findMessageCountUrl, parms, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String s = response.body().string();
                try {
                    final ApiResponse apiResponse = ApiResponse.parse(s);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        if (array != null && array.length() > 0) {
                            // Only a non-empty result replaces the list. An empty or failed
                            // result leaves the old rows; the refresh state ends in every case.
                            final List<MessageCategoryBean> newList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                MessageCategoryBean messageCategoryBean = new MessageCategoryBean();
                                JSONObject object = array.getJSONObject(i);
                                if (object != null) {
                                    messageCategoryBean.setMessname(object.optString("messageTypeName"));
                                    messageCategoryBean.setMessdate(object.optString("messageTime"));
                                    messageCategoryBean.setMesstype(object.optString("messageTypeCode"));
                                    // optLong gives 0 when the key is missing, which hides the
                                    // badge.
                                    messageCategoryBean.setMessageCount(object.optLong("messageCount"));
                                    messageCategoryBean.setMessdeatil(object.optString("messageInfo"));
                                    newList.add(messageCategoryBean);
                                }
                            }

                            // The response is handled off the main thread, so adapter and view
                            // updates must be posted back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageCategoryBeanList = newList;
                                    adapter.notifyDataSetChanged();
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Restores the pull hint after a refresh completes.
                                        tv_head_text.setText("下拉刷新");
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                tv_head_text.setText("下拉刷新");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true when the screen becomes active. It
        // is only reset in onDestroy, not when the screen is paused or stopped.
        isNative = true;
        super.onResume();
        // Reloads counts on every resume, so badges cleared by reading messages in a detail screen
        // update on return.
        getOnlineData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isNative = false;
        // If mList is null or empty, the main screen is started as this one is destroyed.
        if (IDongApplication.mList == null || IDongApplication.mList.size() == 0) {
            Intent intent = new Intent(MessageListActivity.this,
                    IDongMainActivity.class);
            startActivity(intent);
        }
        super.onDestroy();
    }

    /**
     * 普通消息
     */
    private void getNormalMessageInfo(final String type, final String title, long pageNo, long pageSize) {
        final JSONObject parm = new JSONObject();
        try {
            parm.put("messageType", type);
            parm.put("userid", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first page of 10 is requested. The detail screen receives just those entries.
        ApiClient.postPaged(context, ApiUrls.findMessagePageUrl, parm, pageNo, pageSize, null, new DialogCallback(context) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String s = response.body().string();
                try {
                    final ApiResponse apiResponse = ApiResponse.parse(s);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        if (array != null && array.length() > 0) {
                            messageInfoBeanList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (object != null) {
                                    MessageInfoBean messageInfoBean = new MessageInfoBean();
                                    messageInfoBean.setId(object.optLong("id"));
                                    messageInfoBean.setMessageType(object.optString("messagetype"));
                                    messageInfoBean.setMessageContent(object.optString("messagecontent"));
                                    messageInfoBean.setMessageDate(object.optString("messagedate"));
                                    messageInfoBean.setMessageTime(object.optString("messagetime"));
                                    messageInfoBean.setMessageImg(object.optString("messageimg"));
                                    messageInfoBeanList.add(messageInfoBean);
                                }
                            }

                            // Opens the detail screen only when at least one message came back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, MessageInfoActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("title", title);
                                    // The ArrayList is Serializable, so the cast holds for passing
                                    // it as an intent extra.
                                    intent.putExtra("messages", (Serializable) messageInfoBeanList);
                                    startActivity(intent);
                                    // Hides the tapped row's badge right away; the real count
                                    // returns with the next load on resume.
                                    view_count.setVisibility(View.GONE);
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a failed status the server's message is shown; nothing opens
                                // and the list is left unchanged.
                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跑团消息
     */
    private void getRunGroupMessageInfo(final long pageNo, long pageSize) {
        final JSONObject parm = new JSONObject();
        try {
            parm.put("messageType", "04");
            parm.put("userid", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postPaged(context, ApiUrls.findMessagePageUrl, parm, pageNo, pageSize, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String s = response.body().string();
                try {
                    final ApiResponse apiResponse = ApiResponse.parse(s);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        if (array != null && array.length() > 0) {
                            runGroupMessageInfoBeanList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (object != null) {
                                    final RunGroupMessageInfoBean runGroupMessageInfoBean = new RunGroupMessageInfoBean();
                                    // A missing "main" object throws here as well, so every entry
                                    // must carry it.
                                    JSONObject messageObj = object.getJSONObject("main");
                                    if (messageObj != null) {
                                        runGroupMessageInfoBean.setMessageId(messageObj.optLong("id"));
                                        runGroupMessageInfoBean.setTokenId(messageObj.optString("tokenid"));
                                        runGroupMessageInfoBean.setTitle(messageObj.optString("title"));
                                        runGroupMessageInfoBean.setMessage(messageObj.optString("message"));
                                        runGroupMessageInfoBean.setReadFlag(messageObj.optString("readflag"));
                                        runGroupMessageInfoBean.setHeadImg(messageObj.optString("headimg"));
                                        runGroupMessageInfoBean.setMessageType(messageObj.optString("messagetype"));
                                        runGroupMessageInfoBean.setPushDate(messageObj.optString("pushdate"));
                                        runGroupMessageInfoBean.setPushTime(messageObj.optString("pushtime"));
                                    }

                                    String messageType = runGroupMessageInfoBean.getMessageType();
                                    // Type "3" entries are read from "main" only. Other types also
                                    // need a "second" object. getJSONObject throws when the key is
                                    // absent, which aborts the whole parse, so no screen opens.
                                    if (!"3".equals(messageType)) {
                                        JSONObject runGroupObj = object.getJSONObject("second");
                                        if (runGroupObj != null) {
                                            runGroupMessageInfoBean.setApplyId(runGroupObj.optLong("id"));
                                            runGroupMessageInfoBean.setUserId(runGroupObj.optLong("userid"));
                                            runGroupMessageInfoBean.setRunGroupId(runGroupObj.optLong("rungroupid"));
                                            runGroupMessageInfoBean.setMobilePhone(runGroupObj.optString("mobilephone"));
                                            runGroupMessageInfoBean.setChannel(runGroupObj.optString("channel"));
                                            // Type "1" takes its status from "teamflag"; every
                                            // other non-"3" type reads "status".
                                            if ("1".equals(messageType)) {
                                                runGroupMessageInfoBean.setStatus(runGroupObj.optString("teamflag"));
                                            } else {
                                                runGroupMessageInfoBean.setStatus(runGroupObj.optString("status"));
                                            }
                                        }
                                    }

                                    // Records the entry's position in the server array, including
                                    // entries whose add comes later on the main thread.
                                    runGroupMessageInfoBean.setIndex(i);
                                    // Each bean is added through its own posted runnable.
                                    // Runnables posted from one thread run on the main thread in
                                    // posting order, so all adds finish before the runnable below
                                    // opens the screen with the list.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            runGroupMessageInfoBeanList.add(runGroupMessageInfoBean);
                                        }
                                    });
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, RunGroupMessageInfoActivity.class);
                                    intent.putExtra("messages", (Serializable) runGroupMessageInfoBeanList);
                                    startActivity(intent);
                                    view_count.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    class MessageListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MessageListAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the field on every call, because loading replaces the list object rather than
            // changing it in place.
            return messageCategoryBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The holder is created once per inflated row and reused through the view tag on
            // recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.d_layout_message_listview_item, null);
                holder = new ViewHolder();
                holder.type = (TextView) convertView.findViewById(R.id.tv_message_type);
                holder.info = (TextView) convertView.findViewById(R.id.tv_message_info);
                holder.date = (TextView) convertView.findViewById(R.id.tv_message_date);
                holder.count = (TextView) convertView.findViewById(R.id.tv_message_count);
                holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_message_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind on every call so recycled rows show the refreshed data
            MessageCategoryBean messageCategoryBean = messageCategoryBeanList.get(position);
            if (messageCategoryBean != null) {
                holder.date.setText(messageCategoryBean.getMessdate());
                // Label and icon are picked by position, so the server list is expected to hold at
                // most four categories in the order 01, 02, 03, 04, matching titles and icons.
                holder.type.setText(titles[position]);
                holder.iv_icon.setImageResource(icons[position]);
                if (messageCategoryBean.getMessageCount() > 0) {
                    // Counts from 1 to 99 are shown as the number; 100 and above show "99+" (e.g.
                    // 150 → "99+"); 0 or less hides the badge.
                    if (messageCategoryBean.getMessageCount() < 100) {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText(messageCategoryBean.getMessageCount() + "");
                    } else {
                        holder.count.setVisibility(View.VISIBLE);
                        holder.count.setText("99+");
                    }
                } else {
                    holder.count.setVisibility(View.GONE);
                }
                // optString returns "" for a missing key, so an absent messageInfo shows the
                // placeholder text.
                if (messageCategoryBean.getMessdeatil().isEmpty()) {
                    holder.info.setText("暂无消息");
                } else {
                    holder.info.setText(messageCategoryBean.getMessdeatil());
                }
            }

            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView type, date, info, count;
        public CircleImageView iv_icon;
    }
}
