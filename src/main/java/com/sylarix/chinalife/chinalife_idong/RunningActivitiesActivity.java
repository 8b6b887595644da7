/*
 * Shows a running group's list of activities and lets members whose role allows it create new
 * activities and pin one to the top. onCreate reads the group id and the membership and role flags
 * from the launching Intent. These flags decide whether the title bar has a create button and
 * whether each row shows a pin control. onResume calls initData, which posts the team id to the
 * server. The network callbacks never touch views; they send Messages to handler, which fills the
 * list, shows errors, opens the create screen or issues a pin request. A successful pin sends
 * message 1, which reloads the list.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.Movement_PT_Type;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RunningActivitiesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.listv_move_running_data)
    ListView listvMoveRunningData;
    /**
     * The list currently shown. It is replaced on every successful load and is the same list
     * object the attached adapter reads.
     */
    private List<MovementIdong_TCBean.EntityiesBean> data;
    /**
     * Shared by the title-bar handler and the pin listener. Each send assigns a new Message first,
     * because a Message already queued on a Handler cannot be sent again.
     */
    private  Message message ;
    private String teamid;
    /**
     * Raw Intent strings. Isparentrun and IsJoin are compared with "Y"/"N", and parentrole and
     * childrole with the codes "1", "2" and "3".
     */
    private String Isparentrun,IsJoin,parentrole,childrole,IsSign;
    @BindView(R.id.linear_jg)
    LinearLayout linearJg;
    /**
     * True only when the user has joined and the role code of the relevant group is "1" or "2".
     * The adapter reads it in getView to show or hide each row's pin control.
     */
    private boolean isXs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_runningactivities);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        teamid = intent.getStringExtra("teamid");
        Isparentrun = intent.getStringExtra("Isparentrun");
        parentrole = intent.getStringExtra("parentrole");
        childrole = intent.getStringExtra("childrole");
        IsJoin = intent.getStringExtra("IsJoin");
        IsSign =intent.getStringExtra("IsSign");
        LogUtils.log("获取的跑团数据",teamid+"1111"+Isparentrun+" 222"+parentrole+"333"+childrole+"4444 "+IsJoin);
        // The list stays hidden until a load returns at least one entity.
        listvMoveRunningData.setVisibility(View.GONE);
        initLinear();

        // Isparentrun "Y" judges by parentrole and "N" by childrole. In both branches an unjoined
        // user gets a plain title. Role "1" or "2" gets setTitle with a third argument, the right
        // button answered by handleTitleBarEvent. Any other Isparentrun value reaches neither
        // branch, so no title is set and isXs keeps its default false.
        if (Isparentrun.equals("Y")){
            if (isINRun()){
                if (parentrole.equals("1")||parentrole.equals("2")){
                    isXs=true;
                    setTitle(true,"跑团活动","创建");
                    boolean inRun = isINRun();
                    LogUtils.log("父跑团加入","管理员或团长");
                }else{
                    if (parentrole.equals("3")){
                        isXs=false;
                        setTitle(true,"跑团活动");
                        LogUtils.log("父跑团加入","普通成员");
                    }else{
                        isXs=false;
                        setTitle(true,"跑团活动");
                        LogUtils.log("父跑团加入","什么都不是");
                    }

                }

            }else{
                isXs=false;
                setTitle(true,"跑团活动");
                LogUtils.log("父跑团未加入","sssssssss");

            }

        }else{
            if (Isparentrun.equals("N")){
                if (isINRun()){
                    LogUtils.log("子跑团已加入","sssssssss");

                    if (childrole.equals("1")||childrole.equals("2")){
                        boolean inRun = isINRun();
                        isXs=true;
                        LogUtils.log("子跑团已加入","管理员或团长");
                        setTitle(true,"跑团活动","创建");
                    }else{
                        if (childrole.equals("3")){
                            isXs=false;

                            boolean inRun = isINRun();
                            setTitle(true,"跑团活动");
                            LogUtils.log("子跑团已加入","普通成员");
                        }else{
                            isXs=false;
                            setTitle(true,"跑团活动");
                            LogUtils.log("子跑团已加入","什么都不是");
                        }
                    }

                }else{
                    isXs=false;
                    setTitle(true,"跑团活动");
                    LogUtils.log("子跑团未加入","什么都不是");
                }



            }
        }






    }

    /**
     * True only for exactly "Y". Any other value, such as "N", counts as not joined.
     */
    private boolean isINRun(){
        return IsJoin.equals("Y");
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field initializer,
     * the main thread, so handleMessage may update views. Codes: 7 shows a network error, 0
     * delivers a loaded list, 2 delivers a server message, 1 triggers a reload, 8 carries an id to
     * pin, 9 and 10 open the create screen.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:

                    Toast.makeText(RunningActivitiesActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Empties the previous list, which still backs the currently attached adapter,
                    // before the new list replaces the reference.
                    if (data != null)
                        data.clear();
                    data = (List<MovementIdong_TCBean.EntityiesBean>) msg.obj;

                    // For example, three entities hide linearJg, show the list and attach a fresh
                    // adapter. Zero entities hide the list.
                    if (data.size() > 0) {

                        linearJg.setVisibility(View.GONE);
                        listvMoveRunningData.setVisibility(View.VISIBLE);
                        Movement_PT_ACT_Adapter adapter = new Movement_PT_ACT_Adapter(data, RunningActivitiesActivity.this);
                        adapter.setDefSelect(0);
                        listvMoveRunningData.setAdapter(adapter);
                        LogUtils.log("走到此方法", "有数据");
                    } else {
                        linearJg.setVerticalGravity(0);
                        listvMoveRunningData.setVisibility(View.GONE);

                        LogUtils.log("走到此方法", "没有数据");

                    }

                    break;

                case 2:

                     String string = (String) msg.obj;
                    // Only this exact server text swaps the list for the linearJg placeholder.
                    // Every message, this one included, is also shown as a toast.
                    if (!TextUtils.isEmpty(string) && string.equals("查询无结果")){
                        listvMoveRunningData.setVisibility(View.GONE);
                        linearJg.setVisibility(View.VISIBLE);

                    }
                    Toast.makeText(RunningActivitiesActivity.this, string, Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    //成功提示完毕之后请求数据
                    initData();

                    break;
                case 8:
                    // obj is the activity id that itemLinear put in the message.
                    SetActivityType(msg.obj);
                    break;

                // Sent by the title bar's right button, so the create screen receives this team's
                // id. Code 10 opens the same screen without any extra.
                case 9:
                    Intent intent = new Intent(RunningActivitiesActivity.this, MovementHDCreateAct.class);
                    intent.putExtra("teamid",teamid);
                    startActivity(intent);
                    break;
                case 10:
                    startActivity(new Intent(RunningActivitiesActivity.this,MovementHDCreateAct.class));
                    break;

            }
        }
    };

    /**
     * 跑团活动置顶
     */
    private void SetActivityType(Object obj) {
        // Appending "" turns the id of any boxed type into text before parsing; for example, a
        // Long 42 gives "42" and then 42L.
        String s = JsonRequestBuilder.buildPtTypeJson(Long.parseLong(obj+""));
        Log.e("活动置顶提交数据", s);
        ApiClient.postJson(this, ApiUrls.topActivityUrl, s, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);

                // A transport failure is only logged. No message reaches the handler, so the user
                // sees no toast.
                LogUtils.log("置顶失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);

                // The body stream can be read only once, so the text is kept in string for both
                // logging and parsing.
                String string = response.body().string();
                LogUtils.log("置顶成功", string);
                Message message = new Message();
                // A Gson parse error or a missing responseEntity throws here and ends in message
                // 7, the network error toast.
                try {
                    Movement_PT_Type movement_SQ_Type = new Gson().fromJson(string, Movement_PT_Type.class);
                    Movement_PT_Type.ResponseEntityBean responseEntity = movement_SQ_Type.getResponseEntity();
                    String msg = responseEntity.getMsg();
                    int returnCode = responseEntity.getReturnCode();
                    // Code 200 sends message 1, which reloads the list so the pinned row comes
                    // back selected. Any other code sends the server's msg as message 2.
                    if (returnCode==200){
                        message.what=1;
                        handler.sendMessage(message);
                    }else{
                        message.what=2;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }


                } catch (Exception e) {
                    message.what=7;
                    handler.sendMessage(message);
                }

            }
        });
    }

    @Override
    protected void handleTitleBarEvent(int requestCode) {
        super.handleTitleBarEvent(requestCode);
        // Only the right button is handled here. Other codes go to the superclass alone.
        if (requestCode==RIGHT_BUTTON){
            message = new Message();
            message.what=9;
            handler.sendMessage(message);
        }

    }

    private void initLinear() {
        listvMoveRunningData.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MovementDetailsAct.class);
            // getItemAtPosition returns the adapter's getItem result, the bean at that position.
            intent.putExtra("userbean", (MovementIdong_TCBean.EntityiesBean) parent.getItemAtPosition(position));
        intent.putExtra("isTC", false);
        intent.putExtra("IsJoin",IsJoin);
        intent.putExtra("Isparentrun",Isparentrun);
        intent.putExtra("parentrole",parentrole);
        intent.putExtra("childrole",childrole);
        intent.putExtra("parentrole",parentrole);

        startActivity(intent);
        // Sent after the details screen is started, carrying flage "pt".
        Intent intent8 = new Intent();
        intent8.putExtra("flage", "pt");
        sendBroadcast(intent8);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start after onCreate and on every return, for example from the create or
        // details screens, so the list is refetched each time the activity is shown.
        initData();
    }

    /**
     * 请求网络获取数据
     */
    private void initData() {
        // teamid must be a decimal integer string, for example "15" gives 15.
        String s = JsonRequestBuilder.buildPtDataJson(Integer.parseInt(teamid));
        LogUtils.log("跑团活动提价数据", s);
        ApiClient.postJson(this, ApiUrls.runGroupActivityUrl, s, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);

                LogUtils.log("跑团活动获取失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);

                String string = response.body().string();
                LogUtils.log("跑团活动获取成功", string);
                Message message = new Message();
                try {
                    MovementIdong_TCBean movementIdong_TCBean = new Gson().fromJson(string, MovementIdong_TCBean.class);
                    MovementIdong_TCBean.ResponseEntityBean responseEntity = movementIdong_TCBean.getResponseEntity();
                    String msg = responseEntity.getMsg();
                    int returnCode = responseEntity.getReturnCode();
                    // Taken before the return code is checked, but forwarded only with code 200.
                    List<MovementIdong_TCBean.EntityiesBean> entityies = movementIdong_TCBean.getEntityies();
                    if (returnCode==200){
                        message.what=0;
                        message.obj=entityies;
                        handler.sendMessage(message);
                    }else{
                        message.what=2;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }


                } catch (Exception e) {
                    message.what=7;
                    handler.sendMessage(message);
                }

            }
        });

    }

    /**
     * An inner, non-static class, so it can read the activity's isXs and call getResources on the
     * outer activity.
     */
    public class Movement_PT_ACT_Adapter extends BaseAdapter {
        private List<MovementIdong_TCBean.EntityiesBean> data;
        private RunningActivitiesActivity act;
        private int defItem = 0;
        public Movement_PT_ACT_Adapter(List<MovementIdong_TCBean.EntityiesBean> data, RunningActivitiesActivity a) {
            this.data = data;
            act = a;
        }
        public void setDefSelect(int i) {
            defItem = i;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing.
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is simply the position, for example row 3 has id 3.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given. Its views are looked up
            // once and cached in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = View.inflate(act, R.layout.item_pt_data, null);
                holder = new ViewHolder();
                holder.tileview = (ImageView) convertView.findViewById(R.id.d_pt_imagev_cy_left);
                holder.title = (TextView) convertView.findViewById(R.id.d_pt_tv_item_cy_title);
                holder.time = (TextView) convertView.findViewById(R.id.d_pt_tv_tem_cy_content);
                holder.dz = (TextView) convertView.findViewById(R.id.d_pt_tv_item_cy_dz);
                holder.place = (TextView) convertView.findViewById(R.id.d_pt_tv_item_cy_dd);
                holder.type = (TextView) convertView.findViewById(R.id.d_pt_tv_move_City_type);
                holder.types = (TextView) convertView.findViewById(R.id.d_pt_tv_type);
                holder.acttypes = (TextView) convertView.findViewById(R.id.d_pt_tv_item_cy_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(data.get(position).getActivityname());
            if (isXs) {
                holder.types.setVisibility(View.VISIBLE);
            } else {
                holder.types.setVisibility(View.INVISIBLE);
            }
            //活动开始时间
            long actstarttime = data.get(position).getStarttime() / 1000L;
            //活动结束时间
            long actendtime = data.get(position).getEndtime() / 1000L;
            //活动类型
            String actType = data.get(position).getActivitysportstype();
            // Sports type codes "0", "1" and "2" each set a label, a text colour and a background.
            if (actType.equals("0")) {
                holder.acttypes.setText("跑步");
                holder.acttypes.setTextColor(getResources().getColor(R.color.d_hd_green1));
                holder.acttypes.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item));
            }
            if (actType.equals("1")) {
                holder.acttypes.setText("健步");
                holder.acttypes.setTextColor(getResources().getColor(R.color.d_hd_blue));
                holder.acttypes.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
            }
            if (actType.equals("2")) {
                holder.acttypes.setText("其他");
                holder.acttypes.setTextColor(getResources().getColor(R.color.d_hd_blue));
                holder.acttypes.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
            }


            // Start and end arrive in milliseconds and the formatter takes seconds; for example
            // 1500000000000 becomes "1500000000".
            holder.time.setText(DateUtils.formatSecondsToDateTime("" + actstarttime) + "-" + DateUtils.formatSecondsToDateTime("" + actendtime));
            // activitystate is a numeric string. Codes 0 to 4 each pick a status label and
            // background, and other codes change neither.
            int activitystate = Integer.parseInt(data.get(position).getActivitystate());
            switch (activitystate) {
                case 0:
                    holder.type.setText("正在报名");
                    holder.type.setBackground(act.getResources().getDrawable(R.drawable.d_pic_rungroup_orange));
                    break;
                case 1:
                    holder.type.setText("正在进行");
                    holder.type.setBackground(act.getResources().getDrawable(R.drawable.d_pic_bg));
                    break;
                case 2:
                    holder.type.setText("已结束");
                    holder.type.setBackground(act.getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;
                case 3:
                    holder.type.setText("已取消");
                    holder.type.setBackground(act.getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;
                case 4:
                    holder.type.setText("报名截止");
                    holder.type.setBackground(act.getResources().getDrawable(R.drawable.d_pic_rungroup_ash));
                    break;

            }
            holder.place.setText(data.get(position).getActivitylocation());
            String activitytopyorn = data.get(position).getActivitytopyorn();
            // "0" leaves the pin control enabled. "1" marks it selected and disables it, so an
            // already pinned activity cannot be pinned again.
            if (activitytopyorn.equals("0")) {
                holder.types.setSelected(false);
                holder.types.setEnabled(true);
                holder.types.setTextColor(act.getResources().getColor(R.color.d_hd_tv_title));
            }
            if (activitytopyorn.equals("1")) {
                holder.types.setSelected(true);
                holder.types.setEnabled(false);
                holder.types.setTextColor(act.getResources().getColor(R.color.d_hd_green));
            }
            holder.dz.setText(data.get(position).getActivityinfo());
            // Glide loads the cover image asynchronously into this row's ImageView, including one
            // reused from an earlier row.
            Glide.with(act).load(data.get(position).getActivitycoverimg()).into(holder.tileview);
            // A new listener is set on every bind so that a click carries the bean of the row now
            // shown, not one from an earlier use of the view.
            holder.types.setOnClickListener(new itemLinear(data.get(position)));
            return convertView;
        }
        /**
         * Caches the row's child views so a recycled row needs no further findViewById calls.
         */
        public final class ViewHolder {
            public ImageView tileview;
            public TextView dz;
            public TextView time;
            public TextView title;
            public TextView type;
            public TextView place;
            public Button bt;
            public TextView types;
            public TextView acttypes;
        }
    }

    /*
     * 置顶按钮点击，提交置顶请求
     * */public class itemLinear implements View.OnClickListener {
        /**
         * The row's bean. Only its id is read, when the pin control is clicked.
         */
        private MovementIdong_TCBean.EntityiesBean bean;

        public itemLinear(MovementIdong_TCBean.EntityiesBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Routes the pin request through handler case 8 to SetActivityType on the main thread.
            message = new Message();
            message.what=8;
            message.obj = bean.getId();
            handler.sendMessage(message);
        }
    }


}
