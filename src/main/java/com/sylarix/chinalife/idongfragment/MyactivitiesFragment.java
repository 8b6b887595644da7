/*
 * Shows two lists for the current user: activities they created and activities they joined, each
 * filled from its own POST request. createView reads the user ID, starts a request for an H5
 * download URL and registers a receiver for the "MyAct" broadcast. loadData overrides the lazy
 * base fragment's hook and also runs on every such broadcast; it sends both list requests. The
 * response callbacks parse JSON with Gson and swap each list and adapter on the UI thread, while
 * errors on the created request reach a Handler that shows a toast. Tapping a row opens a details
 * or H5 activity, chosen by which list was tapped and, for joined rows, by the row's tab value.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的活动Fragment
 */
public class MyactivitiesFragment extends BaseLazyFragment {

    /**
     * createListView holds activities the user created and joinListView those they joined;
     * ItemClickListener tells them apart by view ID.
     */
    private ListView createListView, joinListView;
    private TextView joinCountTextView, joinTitleTextView, joinStartTimeTextView, joinEndTimeTextView;

    /**
     * Both lists are replaced as a whole inside runOnUiThread by the response callbacks, and the
     * adapters read them on every getCount and getView call.
     */
    private List<MovementIdong_TCBean.EntityiesBean> createdList;
    private List<MovementIdong_TCBean.EntityiesBean> joinedList;

    private CreatedAdapter createdAdapter;


    private ArrayList<String> stringList = new ArrayList<>();
    private IDongApplication app;
    /**
     * Read once in createView, before any request is built, and sent as the query of both list
     * requests.
     */
    private long userId;
    private Message message;
    /**
     * Shared by every click, so each click overwrites the Intent built by the previous one.
     */
    private Intent intent;


    /**
     * Filled in asynchronously by getH5Url and still null until that response succeeds, so a tab
     * "01" click before then passes a null extra.
     */
    private String h5DownloadUrl;






    /**
     * The user ID is read here, before loadData can build a request body. The receiver is
     * registered last, so a "MyAct" broadcast can only trigger a reload once the views are found.
     */
    @Override
    protected View createView() {
        app = IDongApplication.getInstance();
        userId = app.getUserID();
        View view = View.inflate(activity, R.layout.d_activity_idong_table03, null);

        createListView = (ListView) view.findViewById(R.id.listv_my_create_idong);
        joinListView = (ListView) view.findViewById(R.id.listv_my_cy_idong);
        joinCountTextView = (TextView) view.findViewById(R.id.tv_my_move_cy_number);
        joinStartTimeTextView = (TextView) view.findViewById(R.id.tv_my_move_item_start_time);
        joinEndTimeTextView = (TextView) view.findViewById(R.id.tv_my_move_xz_time);
        joinTitleTextView = (TextView) view.findViewById(R.id.tv_my_move_item_title);

        PrefsUtils.init("MyactivitiesFragment",activity);
        getH5Url();



        registerReceriver();
        return view;
    }

    /**
     * Kept in a field so onDestroy unregisters the same instance that registerReceriver
     * registered.
     */
    private MyAct receiver;

    @Override
    public void onDestroy() {

        // Pairs with the registration in createView; without it the activity would keep delivering
        // broadcasts to a destroyed fragment.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * The filter matches only the action string "MyAct", so only broadcasts with that exact action
     * reach MyAct.
     */
    private void registerReceriver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyAct");
        receiver = new MyAct();
        activity.registerReceiver(receiver, intentFilter);

    }

    /**
     * Any "MyAct" broadcast reloads both lists. With no Handler given to registerReceiver,
     * onReceive runs on the main thread.
     */
    public class MyAct extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    }

    /**
     * Both requests are asynchronous and may finish in either order. The measurement below uses
     * whatever adapter joinListView holds before new data arrives, and each callback measures its
     * list again after setting the adapter.
     */
    @Override
    protected void loadData() {

        //创建活动请求
        createListViewData();


        //参与请求
        joinListViewData();

        ListViewUtils.setListViewHeightByChildren(joinListView);

    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment. Only what == 5 is handled; any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5://创建返回解析数据异常，各种异常
                    CustomToast.show(activity, "网络繁忙", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Asks the code-management endpoint for the "H5DownloadUrl" entry, using page 0, size 0 and an
     * empty phone ID. On success it keeps the codename of the first returned entity.
     */
    private void getH5Url() {

        PublicSendBean publicSendBean = new PublicSendBean();
        publicSendBean.setQuery("H5DownloadUrl");
        publicSendBean.setPageSize(0);
        publicSendBean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity entity = new PublicSendBean.ImReqeustEntityEntity();
        entity.setPhoneID("");
        publicSendBean.setImReqeustEntity(entity);
        String json = new Gson().toJson(publicSendBean);
        LogUtils.log("ActivityFragment","content=="+json);
        String url = ApiUrls.codeManageUrl;
        LogUtils.log("ActivityFragment","url=="+url);

        ApiClient.postJson(activity, url, json, null, new DialogCallback(activity, false) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.log("ActivityFragment", "success:" + string);

                // RuntimeException covers malformed JSON, a missing response entity and an empty
                // entity list (IndexOutOfBoundsException from get(0)). In each case h5DownloadUrl
                // keeps its earlier value and nothing is shown to the user.
                try {
                    H5DownLoadBean h5DownLoadBean = H5DownLoadBean.objectFromData(string);

                    if (h5DownLoadBean.getResponseEntity().isSuccess()){

                        h5DownloadUrl = h5DownLoadBean.getEntityies().get(0).getCodename();


                    }
                } catch (RuntimeException e) {
                    LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure here is only logged; no toast is sent, unlike the created-list
                // request.
                LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
            }
        });
    }


    /**
     * Posts the created-activities body to activitySponsorUrl. A network failure or any exception
     * while reading or parsing sends what 5 to the handler, which shows the "network busy" toast.
     */
    private void createListViewData() {
        String url = ApiUrls.activitySponsorUrl;

        ApiClient.postJson(activity, url, buildCreateRequest(), null, new DialogCallback(activity, false) {
            private Message msgC;


            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("用户创建活动请求失败", e.toString());
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String result = response.body().string();
                    LogUtils.log("用户创建活动请求成功", result);
                    msgC = new Message();
                    MovementIdong_TCBean createBean = new Gson().fromJson(result, MovementIdong_TCBean.class);
                    final List<MovementIdong_TCBean.EntityiesBean> entities = createBean.getEntityies();
                    // A null entity list leaves createdList and the current adapter untouched, so
                    // the list keeps showing its previous rows.
                    if (entities != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Views may only be changed on the main thread, so the list swap,
                                // the new adapter and the height measurement all happen inside
                                // this Runnable.
                                createdList = entities;
                                createdAdapter = new CreatedAdapter();
                                createListView.setAdapter(createdAdapter);
                                // Measured after setAdapter so the computed height counts the rows
                                // of the new adapter.
                                ListViewUtils.setListViewHeightByChildren(createListView);

                            }
                        });
                    }

                } catch (Exception e) {
                    // the body read may fail before the message was created
                    if (msgC == null) {
                        msgC = new Message();
                    }
                    msgC.what = 5;
                    handler.sendMessage(msgC);
                }
            }
        });


    }

    /**
     * Posts the joined-activities body to activityUserUrl. Unlike the created request, a null
     * entity list is still assigned, which JoinedAdapter shows as zero rows, and a network failure
     * is only logged.
     */
    private void joinListViewData() {
        String url = ApiUrls.activityUserUrl;

        ApiClient.postJson(activity, url, buildJoinRequest(), null, new DialogCallback(activity, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("用户参与请求失败", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read outside the try, so an IOException here propagates out of
                // onResponse instead of reaching the toast handler.
                String result = response.body().string();
                try {
                    message = new Message();
                    LogUtils.log("用户参与活动请求成功", result);
                    MovementIdong_TCBean bean = new Gson().fromJson(result, MovementIdong_TCBean.class);

                    final List<MovementIdong_TCBean.EntityiesBean> entities = bean.getEntityies();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            joinedList = entities;
                            joinListView.setAdapter(new JoinedAdapter());
                            ListViewUtils.setListViewHeightByChildren(joinListView);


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
     * Builds a request with page 0, page size 20, the user ID as query and a single entity with an
     * empty phone ID. Gson writes fields in declaration order, so this JSON equals
     * buildJoinRequest's output, and only the target URL decides which list the server returns.
     */
    private String buildCreateRequest() {
        MoveMy_Create_Json createJson = new MoveMy_Create_Json();
        ArrayList<MoveMy_Create_Json.ImReqeustEntity> list = new ArrayList<MoveMy_Create_Json.ImReqeustEntity>();
        MoveMy_Create_Json.ImReqeustEntity imReqeustEntity = new MoveMy_Create_Json.ImReqeustEntity();
        imReqeustEntity.setPhoneID("");
        list.add(imReqeustEntity);
        createJson.setCurrentPage(0);
        createJson.setPageSize(20);
        createJson.setQuery(userId);
        createJson.setImReqeustEntities(list);
        String s = new Gson().toJson(createJson);
        LogUtils.log("创建", s);
        return s;

    }

    /**
     * Same content as buildCreateRequest. The different order of setter calls does not change the
     * serialized JSON.
     */
    private String buildJoinRequest() {
        MoveMy_Create_Json joinJson = new MoveMy_Create_Json();
        ArrayList<MoveMy_Create_Json.ImReqeustEntity> list = new ArrayList<MoveMy_Create_Json.ImReqeustEntity>();
        MoveMy_Create_Json.ImReqeustEntity imReqeustEntity = new MoveMy_Create_Json.ImReqeustEntity();
        imReqeustEntity.setPhoneID("");
        list.add(imReqeustEntity);
        joinJson.setCurrentPage(0);
        joinJson.setPageSize(20);
        joinJson.setImReqeustEntities(list);
        joinJson.setQuery(userId);
        String s = new Gson().toJson(joinJson);
        LogUtils.log("参与", s);
        return s;
    }


    /**
     * One listener class serves both lists because onItemClick dispatches on the parent list's
     * view ID.
     */
    @Override
    protected void bindListeners() {
        createListView.setOnItemClickListener(new ItemClickListener());
        joinListView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Reads createdList directly, and the response callback assigns it before creating this
     * adapter.
     */
    private class CreatedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return createdList.size();
        }

        @Override
        public Object getItem(int position) {
            return createdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view holder is stored in the tag when a row is first inflated and reused when the row
         * is recycled, so the lookups run once per view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreatedHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.d_item_myidong, null);
                holder = new CreatedHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_my_move_item_title);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_my_move_item_start_time);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_my_move_xz_time);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_my_move_cy_number);

                convertView.setTag(holder);
            } else {
                holder = (CreatedHolder) convertView.getTag();
            }

            // state must be non-null because equals is called on it. For "0", activitystatename
            // must parse as a long, which is then formatted as the remaining time before the
            // start. States "1" to "4" map to fixed labels. Any other state leaves the status text
            // and colour that a recycled row last showed.
            String state = createdList.get(position).getActivitystate();
            String stateName = createdList.get(position).getActivitystatename();
            if (state.equals("0")) {
                long startT = Long.parseLong(stateName);
                holder.statusText.setText(DateUtils.formatDurationDhm(Long.valueOf(startT)) + "后开始");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_red_run));
            } else if (state.equals("1")) {
                holder.statusText.setText("正在进行");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_back_green));
            } else if (state.equals("2")) {
                holder.statusText.setText("已结束");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("3")) {
                holder.statusText.setText("已取消");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("4")) {
                holder.statusText.setText("报名截止");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            }
            holder.titleText.setText(createdList.get(position).getActivityname());
            String startTime = DateUtils.formatDateTimeWithWeekday(createdList.get(position).getStarttime());
            String endTime = DateUtils.formatDateTimeWithWeekday(createdList.get(position).getEndtime());
            // These substrings require the formatted start and end strings to be at least 16
            // characters long, or getView throws StringIndexOutOfBoundsException.
            String startMonth = startTime.substring(5, 10);
            String startTimeText = startTime.substring(12, 16);
            String endMonth = endTime.substring(5, 10);
            String endTimeText = endTime.substring(12, 16);
            // The row shows the full formatted start and end strings joined by "-".
            holder.timeText.setText(startTime + "-" + endTime);
            holder.countText.setText(createdList.get(position).getApplynumber() + "人参与");


            return convertView;
        }


        public final class CreatedHolder {
            public TextView titleText;
            public TextView statusText;
            public TextView timeText;
            public TextView countText;
        }

    }

    /**
     * 我参与的活动
     */
    private class JoinedAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return joinedList != null ? joinedList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return joinedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JoinedHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.d_item_myidong, null);
                holder = new JoinedHolder();
                bindHolder(holder, convertView);
            } else {
                holder = (JoinedHolder) convertView.getTag();
            }

            holder.titleText.setText(joinedList.get(position).getActivityname());


            // Uses the same state-to-label and colour mapping as CreatedAdapter, including the
            // numeric parse of activitystatename for state "0".
            String state = joinedList.get(position).getActivitystate();
            if (state.equals("0")) {
                String stateName = joinedList.get(position).getActivitystatename();
                LogUtils.log("活动开始时间",stateName);
                holder.statusText.setText(DateUtils.formatDurationDhm(Long.valueOf(Long.parseLong(stateName))) + "后开始");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_red_run));
            } else if (state.equals("1")) {
                holder.statusText.setText("正在进行");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_back_green));
            } else if (state.equals("2")) {
                holder.statusText.setText("已结束");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("3")) {
                holder.statusText.setText("已取消");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            } else if (state.equals("4")) {
                holder.statusText.setText("报名截止");
                holder.statusText.setTextColor(getResources().getColor(R.color.d_text_gray));
            }
            holder.titleText.setText(joinedList.get(position).getActivityname());

            String startTime = DateUtils.formatDateTimeWithWeekday(joinedList.get(position).getStarttime());
            String endTime = DateUtils.formatDateTimeWithWeekday(joinedList.get(position).getEndtime());
            String startMonth = startTime.substring(5, 10);
            String startTimeText = startTime.substring(12, 16);
            String endMonth = endTime.substring(5, 10);
            String endTimeText = endTime.substring(12, 16);
            String fillTime = joinedList.get(position).getStarttime() + "";
            holder.timeText.setText(startTime + "-" + endTime);
            // Unlike the created list, the count here is the bare applynumber, without the "人参与"
            // suffix.
            String toString = "" + joinedList.get(position).getApplynumber();
            if (!toString.equals("")) {
                holder.countText.setText("" + joinedList.get(position).getApplynumber());
            }


            return convertView;

        }


        /**
         * Looks up the same four row views as CreatedAdapter does and stores the holder in the
         * tag, so recycled rows can get it back.
         */
        private void bindHolder(JoinedHolder holder, View convertView) {
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_my_move_item_title);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_my_move_item_start_time);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_my_move_xz_time);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_my_move_cy_number);
            convertView.setTag(holder);
        }


        public final class JoinedHolder {
            public TextView titleText, statusText, timeText, countText;
        }
    }

    /**
     * getItemAtPosition returns the adapter's getItem value, so each clicked row yields the
     * EntityiesBean from the list behind that adapter.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {

                case R.id.listv_my_create_idong://创建的
                    intent = new Intent(activity, MovementDetailsAct.class);
                    MovementIdong_TCBean.EntityiesBean tcBean = (MovementIdong_TCBean.EntityiesBean) parent.getItemAtPosition(position);
                    // The bean goes into the Intent as an extra, so EntityiesBean must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("userbean", tcBean);
                    intent.putExtra("isflage", true);
                    intent.putExtra("isTC",true);
                    intent.putExtra("isMyAct", true);
                    startActivity(intent);

                    break;

                case R.id.listv_my_cy_idong://参与的


                    MovementIdong_TCBean.EntityiesBean bean = (MovementIdong_TCBean.EntityiesBean) parent.getItemAtPosition(position);
                    if (bean == null){
                        LogUtils.log("ggggggggg","bean当前为空");
                    }
                    String activitytab = bean.getActivitytab();
                    LogUtils.log("wwwwwwwwww","activitytab = "+activitytab +" position = "+position);
                      // Tab "01" opens the H5 page with the download URL and tab "02" opens the
                      // details page. For any other value, nothing is opened.
                      if ("01".equals(activitytab)){
                           intent = new Intent(activity,Movement_idong_H5.class);
                          intent.putExtra("H5DownloadUrl",h5DownloadUrl);
                      }
                    else if ("02".equals(activitytab)){
                        intent = new Intent(activity, MovementDetailsAct.class);
                        intent.putExtra("isMyAct", true);
                        intent.putExtra("isflage", true);
                        intent.putExtra("isTC",true);
                        intent.putExtra("isMyAct", true);
                    }
                    else {
                        break;
                    }
                    // Reached only for tabs "01" and "02". Both target activities receive the
                    // clicked bean under the same "userbean" key.
                    intent.putExtra("userbean", bean);
                    startActivity(intent);

                    break;

            }

        }
    }

}
