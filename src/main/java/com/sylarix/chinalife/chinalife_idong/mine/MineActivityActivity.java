/*
 * Shows the signed-in user's activities in two lists: the ones they created and the ones they
 * joined. Tapping a row opens a detail or H5 screen. onCreate reads the user ID, starts a lookup
 * of the H5 download URL, binds the views and posts both list requests. Each list response is
 * parsed with Gson inside its callback, then handed to runOnUiThread. There it is stored in a
 * field and a fresh adapter is set that reads that field. Read or parse errors become a what=5
 * message for the handler, which shows a busy-network toast.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.MovementDetailsAct;
import com.sylarix.chinalife.chinalife_idong.Movement_idong_H5;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MoveMy_Create_Json;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.ListViewUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.widget.CustomToast;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的活动
 */

public class MineActivityActivity extends BaseActivity {
    private ListView list_my_create, list_my_cy;
    private TextView tv_cy_number, tv_start_time, tv_xz_time, tv_title;
    private ArrayList<String> testdata = new ArrayList<>();
    private UserCreateDataAdapter datacreateAdapter;
    /**
     * Only assigned on the UI thread just before a UserCreateDataAdapter is created, so that
     * adapter can read it without a null check.
     */
    private List<MovementIdong_TCBean.EntityiesBean> userCreateData;
    /**
     * Assigned straight from the join response without filtering, so it can be null;
     * UserJoInDataAdapter.getCount counts null as zero rows.
     */
    private List<MovementIdong_TCBean.EntityiesBean> userJoinData;
    private Activity context;
    /**
     * Used only by the join callback for its error message; the create callback declares its own
     * field with this name.
     */
    private Message message;
    /**
     * Read once in onCreate and sent as the query value of both list requests.
     */
    private long userID;
    /**
     * Stays null until the download-URL request succeeds; a joined activity of type 01 tapped
     * before then hands null to the H5 screen.
     */
    private String H5DownloadUrl;
    /**
     * Rebuilt on each item click; only the intent of the latest click is kept.
     */
    private Intent intent;
    private IDongApplication application;
    /**
     * Created with the activity on the main thread and bound to that thread's Looper, so
     * handleMessage can show a toast while network callbacks only send it messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both request callbacks send 5 when reading or parsing a response throws, and the
                // create request also sends it when the request fails.
                case 5: {
                    CustomToast.show(context, "网络繁忙", 0);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_idong_table03);
        // Must be set before findView and initData: they pass context to PrefsUtils and the
        // network calls, and use it for runOnUiThread.
        context = this;
        application = IDongApplication.getInstance();
        userID = application.getUserID();
        setTitle(true, "我的活动");
        // Runs independently of the list requests; its only effect is filling H5DownloadUrl.
        getDownAppUrl();
        findView();
        initData();

    }

    private void findView() {
        list_my_create = (ListView) findViewById(R.id.listv_my_create_idong);
        list_my_cy = (ListView) findViewById(R.id.listv_my_cy_idong);
        tv_cy_number = (TextView) findViewById(R.id.tv_my_move_cy_number);
        tv_start_time = (TextView) findViewById(R.id.tv_my_move_item_start_time);
        tv_xz_time = (TextView) findViewById(R.id.tv_my_move_xz_time);
        tv_title = (TextView) findViewById(R.id.tv_my_move_item_title);
        PrefsUtils.init("MyactivitiesFragment", context);
        // One listener class serves both lists; onItemClick tells them apart by the ListView id.
        list_my_create.setOnItemClickListener(new Onitemlinear());
        list_my_cy.setOnItemClickListener(new Onitemlinear());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate, so on first start each list is requested
        // twice, once from initData and once here. Later calls refresh both lists whenever the
        // screen comes back to the foreground.
        RequestUserCreateData();
        RequestUserJoInData();

    }

    private void initData() {
        //测试数据
        for (int i = 0; i < 15; i++) {
            testdata.add("测试数据 " + i);
        }

        //我创建的活动请求数据

        RequestUserCreateData();

        RequestUserJoInData();
        ListViewUtils.setListViewHeightByChildren(list_my_cy);
    }

    /**
     * H5下载地址
     */

    private void getDownAppUrl() {

        // Query name H5DownloadUrl with page values of 0 and one request entity holding an empty
        // phone ID.
        PublicSendBean sendBean = new PublicSendBean();
        sendBean.setQuery("H5DownloadUrl");
        sendBean.setPageSize(0);
        sendBean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity imReqeustEntityEntity = new PublicSendBean.ImReqeustEntityEntity();
        imReqeustEntityEntity.setPhoneID("");
        sendBean.setImReqeustEntity(imReqeustEntityEntity);
        String downloadJson = new Gson().toJson(sendBean);
        LogUtils.log("ActivityFragment", "content==" + downloadJson);
        LogUtils.log("ActivityFragment", "url==" + ApiUrls.codeManageUrl);
        ApiClient.postJson(this, ApiUrls.codeManageUrl, downloadJson, null, new DialogCallback(this, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is only logged, so H5DownloadUrl keeps its previous value, which is null
                // on a fresh screen.
                LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String success = response.body().string();
                LogUtils.log("ActivityFragment", "success:" + success);
                // The RuntimeException catch covers a JSON parse error, a null response entity and
                // an empty entity list at get(0); in each case the URL stays unset and nothing is
                // shown to the user.
                try {
                    H5DownLoadBean downLoad = H5DownLoadBean.objectFromData(success);
                    if (downLoad.getResponseEntity().isSuccess()) {
                        // Only the first entry's codename is used; any further entries are
                        // ignored.
                        H5DownloadUrl = downLoad.getEntityies().get(0).getCodename();
                    }
                } catch (RuntimeException e) {
                    LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
                }

            }
        });

    }

    // 请求数据


    private void RequestUserCreateData() {

        // Neither callback here calls super, unlike the join request below.
        ApiClient.postJson(context, ApiUrls.activitySponsorUrl, toJsonCreate(), null, new DialogCallback(context, false) {
            // Shadows the activity's message field, so a create error and a join error never share
            // one Message object.
            private Message message;

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Created first in the try block so the catch can still fill it in if reading
                    // the body or parsing throws.
                    message = new Message();
                    String result = response.body().string();
                    MovementIdong_TCBean createActivitys = new Gson().fromJson(result, MovementIdong_TCBean.class);
                    final List<MovementIdong_TCBean.EntityiesBean> entities = createActivitys.getEntityies();
                    // A response without entities leaves the created list as the previous request
                    // left it.
                    if (entities != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Field and adapter are replaced together on the main thread, so
                                // getCount always reads the list this adapter was made for.
                                userCreateData = entities;
                                datacreateAdapter = new UserCreateDataAdapter();
                                list_my_create.setAdapter(datacreateAdapter);
                                // 计算ListView最新高度，适配多布局
                                ListViewUtils.setListViewHeightByChildren(list_my_create);
                            }
                        });
                    }
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });

    }

    private void RequestUserJoInData() {

        // Passes true to DialogCallback and calls super in both callbacks; transport failure for
        // this request is left to DialogCallback's own onFailure.
        ApiClient.postJson(context, ApiUrls.activityUserUrl, toJsonJoIn(), null, new DialogCallback(context, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read outside the try, so an IOException here propagates out of
                // onResponse instead of reaching the handler.
                String result = response.body().string();
                try {
                    message = new Message();
                    MovementIdong_TCBean joinActivitys = new Gson().fromJson(result, MovementIdong_TCBean.class);
                    // Not null-checked: a response without entities assigns null, which the join
                    // adapter shows as zero rows.
                    final List<MovementIdong_TCBean.EntityiesBean> entities = joinActivitys.getEntityies();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userJoinData = entities;
                            // A new adapter is set on every response instead of notifying the old
                            // one.
                            list_my_cy.setAdapter(new UserJoInDataAdapter());
                            // 计算ListView最新高度，适配多布局
                            ListViewUtils.setListViewHeightByChildren(list_my_cy);
                        }
                    });
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Builds page 0 with page size 20, the user ID as query and a single request entity with an
     * empty phone ID. The two list requests differ only in the URL they post to.
     */
    private String toJsonCreate() {
        // 存入固定参数 为上传做准备
        Gson gson = new Gson();
        MoveMy_Create_Json moveDataSendBean = new MoveMy_Create_Json();
        ArrayList<MoveMy_Create_Json.ImReqeustEntity> imReqeustEntityList = new ArrayList<>();
        MoveMy_Create_Json.ImReqeustEntity imReqeustEntity = new MoveMy_Create_Json.ImReqeustEntity();
        imReqeustEntity.setPhoneID("");
        imReqeustEntityList.add(imReqeustEntity);
        moveDataSendBean.setCurrentPage(0);
        moveDataSendBean.setPageSize(20);
        moveDataSendBean.setQuery(userID);
        moveDataSendBean.setImReqeustEntities(imReqeustEntityList);
        String createMovlist_json = gson.toJson(moveDataSendBean);
        return createMovlist_json;

    }

    /**
     * The setters run in a different order than in toJsonCreate, but Gson writes fields in class
     * declaration order, so both methods yield the same string for the same userID.
     */
    private String toJsonJoIn() {

        Gson gson2 = new Gson();
        MoveMy_Create_Json moveDataSendBean2 = new MoveMy_Create_Json();
        ArrayList<MoveMy_Create_Json.ImReqeustEntity> imReqeustEntityList2 = new ArrayList<>();
        MoveMy_Create_Json.ImReqeustEntity imReqeustEntity2 = new MoveMy_Create_Json.ImReqeustEntity();
        imReqeustEntity2.setPhoneID("");
        imReqeustEntityList2.add(imReqeustEntity2);
        moveDataSendBean2.setCurrentPage(0);
        moveDataSendBean2.setPageSize(20);
        moveDataSendBean2.setImReqeustEntities(imReqeustEntityList2);
        moveDataSendBean2.setQuery(userID);
        String createMovlist_json2 = gson2.toJson(moveDataSendBean2);
        return createMovlist_json2;
    }


    // 我创建的活动ListView的adapter
    private class UserCreateDataAdapter extends BaseAdapter {

        /**
         * Assumes userCreateData is non-null, which holds because this adapter is only created
         * right after that field is assigned.
         */
        @Override
        public int getCount() {
            return userCreateData.size();
        }

        @Override
        public Object getItem(int position) {
            return userCreateData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, so ids are only stable until the next response
            // replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view; a recycled row
            // carries its ViewHolder as its tag, so the findViewById lookups run once per row
            // view.
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.d_item_myidong, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_my_move_item_title);
                holder.time_start = (TextView) convertView.findViewById(R.id.tv_my_move_item_start_time);
                holder.time_xz = (TextView) convertView.findViewById(R.id.tv_my_move_xz_time);
                holder.rs_number = (TextView) convertView.findViewById(R.id.tv_my_move_cy_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For state 0 this field holds a number string rather than a name; the other states
            // ignore it.
            String state = userCreateData.get(position).getActivitystate();
            String time = userCreateData.get(position).getActivitystatename();

            // State 0 passes Long.parseLong(activitystatename) to DateUtils.formatDurationDhm and
            // appends 后开始 in red; a non-numeric value makes parseLong throw NumberFormatException.
            // State 1 shows 正在进行 in green, 2 and 3 show 已结束 in gray and 4 shows 报名截止 in gray. A
            // null state throws at equals.
            if (state.equals("0")) {
                long time2 = Long.parseLong(time);
                holder.time_start.setText(DateUtils.formatDurationDhm(Long.valueOf(time2)) + "后开始");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_red_run));
            } else if (state.equals("1")) {
                holder.time_start.setText("正在进行");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_back_green));
            } else if (state.equals("2") || state.equals("3")) {
                holder.time_start.setText("已结束");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("3")) {
                holder.time_start.setText("已取消");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("4") || state.equals("3")) {
                holder.time_start.setText("报名截止");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            }
            holder.title.setText(userCreateData.get(position).getActivityname());

            // Start and end go through DateUtils.formatDateTimeWithWeekday.
            String str_start = DateUtils.formatDateTimeWithWeekday(userCreateData.get(position).getStarttime());

            String str_end = DateUtils.formatDateTimeWithWeekday(userCreateData.get(position).getEndtime());
            String str_start_2 = str_start.substring(5, 10);

            str_start.substring(12, 16);
            String str3 = str_end.substring(5, 10);
            String str4 = str_end.substring(12, 16);
            // The time range joins the two full formatted strings with a hyphen.
            holder.time_xz.setText(str_start + "-" + str_end);
            // The count is concatenated as returned, for example 12 becomes 12人参与.
            holder.rs_number.setText(userCreateData.get(position).getApplynumber() + "人参与");
            return convertView;
        }

        private void initItemVIew(ViewHolder holder, View convertView) {

        }

        /**
         * Holds the four TextViews of one inflated d_item_myidong row; stored as that row view's
         * tag.
         */
        public final class ViewHolder {
            public TextView title, time_start, time_xz, rs_number;
        }


    }

    // 我参与的活动ListView的Adapter
    private class UserJoInDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-guarded because userJoinData is assigned without a null check.
            return (userJoinData != null) ? userJoinData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return userJoinData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.d_item_myidong, null);
                holder = new ViewHolder();
                // initItemVIew looks up the four TextViews and stores the holder as the view's
                // tag, so recycled rows find it through getTag.
                initItemVIew(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(userJoinData.get(position).getActivityname());
            // Same labels as the created list: 0 is a countdown built from activitystatename, 1 is
            // 正在进行, 2 and 3 are 已结束 and 4 is 报名截止.
            String state = userJoinData.get(position).getActivitystate();
            if (state.equals("0")) {
                String time = userJoinData.get(position).getActivitystatename();
                long time2 = Long.parseLong(time);
                holder.time_start.setText(DateUtils.formatDurationDhm(Long.valueOf(time2)) + "后开始");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_red_run));
            } else if (state.equals("1")) {
                holder.time_start.setText("正在进行");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_back_green));
            } else if (state.equals("2")) {
                holder.time_start.setText("已结束");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("3")) {
                holder.time_start.setText("已结束");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("3")) {
                holder.time_start.setText("已取消");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("4")) {
                holder.time_start.setText("报名截止");
                holder.time_start.setTextColor(MineActivityActivity.this.getResources().getColor(R.color.d_text_gray));
            }
            holder.title.setText(userJoinData.get(position).getActivityname());
            // Both full formatted strings go into the time range text, as in the created list.
            String str_start = DateUtils.formatDateTimeWithWeekday(userJoinData.get(position).getStarttime());
            String str_end = DateUtils.formatDateTimeWithWeekday(userJoinData.get(position).getEndtime());
            // 截取精确到分钟的时间
            String str_start_5 = str_start.substring(5, 10);
            String str_start_2 = str_start.substring(12, 16);
            String str_end_5 = str_end.substring(5, 10);
            String str_end2 = str_end.substring(12, 16);
            String start_time = userJoinData.get(position).getStarttime() + "";

            holder.time_xz.setText(str_start + "-" + str_end);
            String rs_cy_number = userJoinData.get(position).getApplynumber() + "";
            if (!rs_cy_number.equals("")) {
                holder.rs_number.setText(userJoinData.get(position).getApplynumber() + "人参与");
            }

            return convertView;
        }

        /**
         * Does for a freshly inflated row what UserCreateDataAdapter does inline in getView: finds
         * the four TextViews and attaches the holder as the tag.
         */
        private void initItemVIew(ViewHolder holder, View convertView) {
            holder.title = (TextView) convertView.findViewById(R.id.tv_my_move_item_title);
            holder.time_start = (TextView) convertView.findViewById(R.id.tv_my_move_item_start_time);
            holder.time_xz = (TextView) convertView.findViewById(R.id.tv_my_move_xz_time);
            holder.rs_number = (TextView) convertView.findViewById(R.id.tv_my_move_cy_number);
            convertView.setTag(holder);
        }

        public final class ViewHolder {
            public TextView title, time_start, time_xz, rs_number;
        }

    }

    // ListView的OnItmeClickListener
    private class Onitemlinear implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Created activities always open MovementDetailsAct; joined ones branch on
            // activitytab.
            switch (parent.getId()) {
                case R.id.listv_my_create_idong:
                    intent = new Intent(context, MovementDetailsAct.class);
                    // getItemAtPosition returns the adapter's getItem, which is the entity bean
                    // from userCreateData.
                    MovementIdong_TCBean.EntityiesBean userbean_tc = (MovementIdong_TCBean.EntityiesBean) parent.getItemAtPosition(position);
                    // The bean goes in as an extra, so EntityiesBean must be Serializable or
                    // Parcelable for putExtra to accept it. The details screen also gets isflage,
                    // isTC and isMyAct all set to true.
                    intent.putExtra("userbean", userbean_tc);
                    intent.putExtra("isflage", true);
                    intent.putExtra("isTC", true);
                    intent.putExtra("isMyAct", true);
                    startActivity(intent);
                    break;
                case R.id.listv_my_cy_idong:
                    MovementIdong_TCBean.EntityiesBean userbean = (MovementIdong_TCBean.EntityiesBean) parent.getItemAtPosition(position);
                    if (userbean == null) {
                        LogUtils.log("ggggggggg", "bean当前为空");
                    }
                    String activityType = userbean.getActivitytab();

                    LogUtils.log("wwwwwwwwww", activityType + " " + position);
                    // Tab 01 opens the H5 screen with the cached download URL. Tab 02 opens the
                    // details screen with the same three flags as a created activity. Any other
                    // value breaks out without starting anything.
                    if (activityType.equals("01")) {
                        intent = new Intent(context, Movement_idong_H5.class);
                        intent.putExtra("H5DownloadUrl", H5DownloadUrl);
                    } else if (activityType.equals("02")) {
                        intent = new Intent(context, MovementDetailsAct.class);
                        intent.putExtra("isMyAct", true);
                        intent.putExtra("isflage", true);
                        intent.putExtra("isTC", true);
                        intent.putExtra("isMyAct", true);
                    } else {
                        break;
                    }
                    // Reached only for tabs 01 and 02, so intent is always the one built in this
                    // click.
                    intent.putExtra("userbean", userbean);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }

    }

}
