/*
 * Shows a list of message details that arrives through the intent. onCreate uses the "messages"
 * extra as the backing list, and MessageInfoAdapter reads messageInfoBeanList directly, so any
 * change to that list has to be followed by notifyDataSetChanged. getMessageInfo can append beans
 * parsed from a paged server reply to the same list and refresh the view on the UI thread. The
 * static isNative is true from onResume until onDestroy, and the static instance points to the
 * most recently created activity.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.MessageInfoBean;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: MessageInfoActivity 消息详情界面
 */
public class MessageInfoActivity extends BaseActivity {
    /**
     * Static, so its value is shared by every instance and can be read without a reference to one.
     */
    public static boolean isNative = false;
    /**
     * Set in onCreate to the activity being created.
     */
    public static MessageInfoActivity instance = null;

    // 上下文
    private Context context;
    private IDongApplication application;

    //数据
    private List<Map<String, Object>> dataList;
    /**
     * This empty list is replaced in onCreate by the intent's "messages" extra. The adapter always
     * reads whichever list the field holds at that moment.
     */
    private List<MessageInfoBean> messageInfoBeanList = new ArrayList<MessageInfoBean>();

    //控件
    private ImageView iv_bg_message_nothing;
    private ListView lv_message_info;
    private MessageInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_message_info);
        context = this;
        instance = this;

        application = (IDongApplication) getApplication();


        // The title is shown on the title bar; the type and the unread count are read from the
        // intent as well.
        String type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");

        // The cast requires the extra to be an ArrayList of MessageInfoBean; a different
        // serializable type would throw ClassCastException.
        messageInfoBeanList = (ArrayList<MessageInfoBean>) getIntent().getSerializableExtra("messages");
        long unReadCount = getIntent().getLongExtra("count", 0);

        //设置标题
        setTitle(true, title);

        // The empty-state image stays visible until getMessageInfo receives at least one item.
        iv_bg_message_nothing = (ImageView) findViewById(R.id.iv_bg_message_nothing);

        lv_message_info = (ListView) findViewById(R.id.lv_message_info);

        //设置消息列表适配器
        adapter = new MessageInfoAdapter(this);
        lv_message_info.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 获取消息信息
     */
    private void getMessageInfo(String messageType, long pageSize, long pageCount) {
        JSONObject params = new JSONObject();
        try {
            params.put("messageType", messageType);
            params.put("userid", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.postPaged(context, ApiUrls.findMessagePageUrl, params, pageSize, pageCount, null, new DialogCallback(context) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getDataArray();
                        // A failed reply or an empty array leaves both the list and the
                        // empty-state image unchanged.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                if (jsonObject != null) {
                                    MessageInfoBean bean = new MessageInfoBean();
                                    bean.setId(jsonObject.optLong("id"));
                                    bean.setMessageType(jsonObject.optString("messagetype"));
                                    bean.setMessageContent(jsonObject.optString("messagecontent"));
                                    bean.setMessageDate(jsonObject.optString("messagedate"));
                                    bean.setMessageTime(jsonObject.optString("messagetime"));
                                    bean.setMessageImg(jsonObject.optString("messageimg"));
                                    messageInfoBeanList.add(bean);
                                }
                            }
                            // Hiding the placeholder and refreshing the list must happen on the UI
                            // thread, so they are posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_bg_message_nothing.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; rows already appended before the error stay in
                    // the list.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds three fixed rows, each a map with the keys "info" (text), "date" (text) and "icon" (a
     * resource id).
     */
    private List<Map<String, Object>> getData() {
        dataList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("info", "\u5236\u5b9a\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\uff0c\u8eab\u4f53\u66f4\u52a0\u5065\u5eb7\uff01\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9");
        map.put("date", "2017/3-21 12:30");
        map.put("icon", R.mipmap.ic_launcher);
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("info", "\u5236\u5b9a\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\uff0c\u8eab\u4f53\u66f4\u52a0\u5065\u5eb7\uff01\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9");
        map.put("date", "2017/3-22 13:03");
        map.put("icon", R.mipmap.ic_launcher);
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("info", "\u5236\u5b9a\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\uff0c\u8eab\u4f53\u66f4\u52a0\u5065\u5eb7\uff01\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9\u4ee5\u4e0b\u662f\u5168\u5e74\u8dd1\u6b65\u8ba1\u5212\u5185\u5bb9");
        map.put("date", "2017/3-22 14:12");
        map.put("icon", R.mipmap.ic_launcher);
        dataList.add(map);
        return dataList;
    }


    //自定义ListView的适配器
    class MessageInfoAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MessageInfoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messageInfoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageInfoBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is passed in. The ViewHolder stored in the view's tag means
         * findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView,
                            final ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                //绑定布局
                convertView = inflater.inflate(R.layout.d_layout_message_info_listview_item, null);

                //实例化存放控件的ViewHolder
                viewHolder = new ViewHolder();

                //初始化控件
                viewHolder.info = (TextView) convertView.findViewById(R.id.tv_message_info);
                viewHolder.date = (TextView) convertView.findViewById(R.id.tv_message_date);
                viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_message_icon);

                //缓存viewHolder对象
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // When the bean is null, a recycled row keeps the text and icon it showed before.
            MessageInfoBean bean = messageInfoBeanList.get(position);
            if (bean != null) {
                viewHolder.info.setText(bean.getMessageContent());
                // The date and time are joined with a single space into one label.
                viewHolder.date.setText(bean.getMessageDate() + " " + bean.getMessageTime());
                // Type codes "01", "02" and "03" each select an icon. Any other code leaves the
                // icon as it was: the layout's default on a new row, or the previous item's icon
                // on a recycled one.
                if ("01".equals(bean.getMessageType())) {
                    viewHolder.iv_icon.setImageResource(R.mipmap.d_ic_message_system);
                }
                if ("02".equals(bean.getMessageType())) {
                    viewHolder.iv_icon.setImageResource(R.mipmap.d_ic_message_activity);
                }
                if ("03".equals(bean.getMessageType())) {
                    viewHolder.iv_icon.setImageResource(R.mipmap.d_ic_message_idong);
                }
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views so getView can reach them through the view's tag.
     */
    public final class ViewHolder {
        public TextView type;
        public TextView info;
        public TextView date;
        public CircleImageView iv_icon;
    }


    @Override
    protected void onResume() {
        // Set before super.onResume, so the flag is already true during the superclass's resume
        // work.
        isNative = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy.
        isNative = false;
        super.onDestroy();
    }

}
