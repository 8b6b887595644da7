/*
 * Lets the user choose which sub-groups of a running group join an activity being created, then
 * submits that activity. onCreate reads the activity form bean and the group id from the Intent,
 * and initHttp fetches every sub-group; the reply goes to the main-thread handler, which fills the
 * full list with every row ticked. The user can tick rows there, or switch to search mode, where
 * each query fills a second list that has its own tick map. Either done button copies the chosen
 * ids and the group id into the form bean and posts it to the create endpoint. On success the
 * handler sends a broadcast and finishes every activity held by ActivityCollector.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.Movement_PT_Bean_XX;
import com.sylarix.chinalife.idongbean.Movement_PT_Beans;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean;
import com.sylarix.chinalife.utils.ActivityCollector;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//跑团活动选择子跑团列表
public class Movement_PT_SelectAct extends Activity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Full list of sub-groups from the first load, bound by TestAdapter. Its ticks are kept in
     * yesSelec, keyed by row position.
     */
    @BindView(R.id.listv_move_pt_select)//跑团列表
            ListView listvMovePtSelect;
    /**
     * Made visible by the handler when a search or create reply carries the no-result message,
     * after it hides the lists.
     */
    @BindView(R.id.linear_pt_select_jg)//无结果布局
            LinearLayout linearPtSelectJg;
    @BindView(R.id.imagev_pt_movement_dd_left_back)
    ImageView imagevPtMovementDdLeftBack;//返回上一页
    @BindView(R.id.relat_move_place_title)
    RelativeLayout relatMovePlaceTitle;//标题布局
    @BindView(R.id.relative_pt_select)
    RelativeLayout relativePtSelect;//点击进入搜索状态
    @BindView(R.id.view_pt_selelct)
    View viewPtSelelct;//listview 背景 隐藏0  显示1
    /**
     * YView(0) makes this overlay visible while the user is typing. Handler case 0 and YView(1)
     * hide it again.
     */
    @BindView(R.id.view_move_pt_select_back)
    View viewMovePtSelectBack;//搜索未完成时 拦截点击事件
    /**
     * Search result list, bound by ListAdapter to entityies, with its ticks in noSelec.
     */
    @BindView(R.id.listv_move_pt_select02)
    ListView listvMovePtSelect02;//搜索显示列表
    @BindView(R.id.tv_pt_move_place_select_dd_search)
    TextView tvPtMovePlaceSelectDdSearch;//搜索文本展示
    @BindView(R.id.imagev_pt_edittext_select)
    ImageView imagevPtEdittextSelect;//清除edite文本内容
    /**
     * The search key on the keyboard reaches onEditorAction, which runs RquestSelect with the
     * trimmed text.
     */
    @BindView(R.id.d_pt_edit_search)
    EditText dPtEditSearch;//输入框
    @BindView(R.id.linear_ed_te_search)
    LinearLayout linearEditTeSearch;
    /**
     * Done button in normal mode. It submits the ticked rows of the full list through initNoSeach.
     */
    @BindView(R.id.tv_pt_move_wancheng)
    TextView tvPtMoveWancheng;//完成 提交选中的子跑团
    @BindView(R.id.textView2)
    TextView textView2;
    /**
     * Done button in search mode. It submits the ticked search rows through initCreatePtActivity.
     */
    @BindView(R.id.tv_pt_move_place_cancel_wanc)
    TextView tvPtMovePlaceCancelWanc;//完成 提交搜索中选中的子跑团
    @BindView(R.id.tv_pt_move_place_cancel_select)
    TextView tvPtMovePlaceCancelSelect;//取消点击加载listvirew
    /**
     * A click here, on relative_pt_select or on the search text view, calls YView(0).
     */
    @BindView(R.id.relative_search)
    LinearLayout relativeSearch;//搜索布局 点击改变状态

    private IDongApplication application;
    /**
     * Outer list exactly as parsed from the server. Only its first inner list is shown, as
     * entityiesBeen.
     */
    private List<List<Movement_PT_Bean_XX.EntityiesBean>> ptData;//查询全部子跑团的数据
    /**
     * Current search results. Each successful search that returns rows replaces it, and YView(1)
     * resets it to an empty list.
     */
    private List<Movement_PT_Bean_XX.EntityiesBean> entityies;
    private MovementCreateToJsonbean.QueryBean userbean;//得到跑团界面数据
    private String teamid;//团id
    /**
     * Maps a row position in the full list to its ticked state. getView and initNoSeach unbox the
     * value, so every shown position needs a key. Handler case 7 seeds all of them true, so every
     * sub-group starts selected.
     */
    private LinkedHashMap<Integer, Boolean> yesSelec = new LinkedHashMap<Integer, Boolean>();//加载全部列表的关联
    /**
     * Same mapping for the search list. RquestSelect seeds one false per result position. Keys
     * left over from an earlier, longer result stay in the map, but only positions below the
     * current size are read.
     */
    private LinkedHashMap<Integer, Boolean> noSelec = new LinkedHashMap<Integer, Boolean>();//搜索数据改变 适配器关联的checked
    private List<Movement_PT_Bean_XX.EntityiesBean> entityiesBeen;//全部子跑团的集合
    /**
     * Ids of the chosen rows, in list order, rebuilt on every submit from the full list.
     */
    private List<Integer> activitychildgroupid;//最终跑团的id集合
    private ArrayList<List<Movement_PT_Bean_XX.EntityiesBean>> data;
    /**
     * Chosen rows from the full list. Both initNoSeach and initBean clear it before use.
     */
    private ArrayList<Movement_PT_Bean_XX.EntityiesBean> datas;//选中的子跑团的集合
    private int k = 0;
    /**
     * Reused list filled by initBean. initCreatePtActivity assigns the same object back to this
     * field.
     */
    private List<Movement_PT_Bean_XX.EntityiesBean> ptdata = new ArrayList<>();

    /**
     * Shared by every network callback. Each callback stores a new Message here before filling it
     * and sending it to the handler.
     */
    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and initLinear, because both use the bound
        // views. teamid must be numeric text: initHttp and both submits pass it to Long.parseLong,
        // which throws on a missing or non-numeric value.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement__pt__select);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userbean = (MovementCreateToJsonbean.QueryBean) intent.getSerializableExtra("userbean");
        teamid = intent.getStringExtra("teamid");//得到团id
        // Registering here lets ActivityCollector.finishAll in handler case 8 close this screen
        // along with the others. onDestroy removes it again.
        ActivityCollector.addActivity(this);
        data = new ArrayList<>();
        datas = new ArrayList<>();
        initView();//展示
        initLinear();//监听关联
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void initView() {
        // The no-result layout starts hidden. application is cached here because initHttp reads
        // the user id from it, so initView has to run before initHttp.
        linearPtSelectJg.setVisibility(View.GONE);
        linearEditTeSearch.setVisibility(View.VISIBLE);
        application = IDongApplication.getInstance();
    }

    private void initLinear() {
        // Both lists share one onItemClick, which tells them apart by the parent's view id.
        listvMovePtSelect.setOnItemClickListener(this);
        dPtEditSearch.setOnEditorActionListener(this);
        listvMovePtSelect02.setOnItemClickListener(this);
    }


    //请求子跑团是否存在的接口
    private void initHttp() {
        // The user id is appended to the sub-group URL, and the body built on the next line
        // carries the group id.
        String url = ApiUrls.subClusterUrl + application.getUserID();
        String s = JsonRequestBuilder.buildIsPtBeamJson(Long.parseLong(teamid));
        LogUtils.log("查询是否有子跑团 提交数据,", s);
        // The callback parses the reply. what 7 carries the nested list to the handler and what 11
        // carries the server message for a code other than 200. Any exception during parsing, such
        // as a null responseEntity, becomes what 5.
        ApiClient.postJson(this, url, s, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("子跑团数据请求失败", e.toString());
                message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                message = new Message();
                String result = response.body().string();
                LogUtils.log("子跑团数据请求成功", result);//此数据需要加入适配器
                try {
                    Movement_PT_Bean_XX user = new Gson().fromJson(result, Movement_PT_Bean_XX.class);
                    Movement_PT_Bean_XX.ResponseEntityBean responseEntity = user.getResponseEntity();
                    int returnCode = responseEntity.getReturnCode();
                    String msg = responseEntity.getMsg();
                    if (returnCode == 200) {
                        // The field is set here and set again from msg.obj in handler case 7. Both
                        // refer to the same list.
                        ptData = user.getEntityies();
                        message.obj = ptData;//是一个List<List<Movement_PT_Bean_XX.EntityiesBean>>集合
                        message.what = 7;
                        handler.sendMessage(message);
                    } else {
                        message = new Message();
                        message.what = 11;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }

            }
        });
    }


    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates it. Field initialisation runs on the main thread, so handleMessage runs there and
     * may change views, and the network callbacks post codes here for that reason.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://搜索查询数据出现的页面
                    viewPtSelelct.setVisibility(View.GONE);
                    viewMovePtSelectBack.setVisibility(View.GONE);
                    listvMovePtSelect02.setVisibility(View.VISIBLE);
                    // The obj is the server message. Concatenating it with "" turns a null into
                    // the text "null", so the equals below cannot throw.
                    String msg1 = msg.obj + "";
                    // When the message is the no-result text, both lists and the overlay are
                    // hidden and the empty layout is shown. Otherwise a fresh ListAdapter binds
                    // whatever entityies now holds.
                    if (msg1.equals("查询无结果")) {
                        viewPtSelelct.setVisibility(View.GONE);
                        viewMovePtSelectBack.setVisibility(View.GONE);
                        listvMovePtSelect02.setVisibility(View.GONE);
                        linearPtSelectJg.setVisibility(View.VISIBLE);
                    } else {
                        linearPtSelectJg.setVisibility(View.GONE);
                        ListAdapter adapter = new ListAdapter();
                        listvMovePtSelect02.setAdapter(adapter);
                    }
                    break;
                case 4://请求返回的不是200
                    // Only the no-result text changes the views. A different non-200 message
                    // leaves the screen as it is.
                    String mg = (String) msg.obj;
                    if (mg.equals("查询无结果")) {
                        viewPtSelelct.setVisibility(View.GONE);
                        linearPtSelectJg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6://活动创建成功 关闭当前页面
                    ToastUtils.show2(Movement_PT_SelectAct.this, "活动创建成功");
                    Intent intent = new Intent(Movement_PT_SelectAct.this, RunningActivitiesActivity.class);
                    intent.setAction("MovementPt");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 5://请求失败 提示网络繁忙
                    ToastUtils.show2(Movement_PT_SelectAct.this, "网络繁忙");
                    break;
                case 7://第一次查询成功 数据导入到界面
                    // msg.obj is the nested list that the initHttp callback posted with what 7.
                    ptData = (List<List<Movement_PT_Bean_XX.EntityiesBean>>) msg.obj;

                    // Keys are the positions inside each inner list, so all inner lists write to
                    // the same keys. For example, inner lists of sizes 3 and 5 set keys 0 to 4 to
                    // true, and the full list, showing inner list 0, reads keys 0 to 2.
                    for (int i = 0; ptData != null && i < ptData.size(); i++) {
                        for (int j = 0; j < ptData.get(i).size(); j++) {
                            yesSelec.put(j, true);//全部变成选中
                        }
                    }
                    // An empty or missing outer list leaves the full list empty. This runs on the
                    // handler, outside the try in initHttp's callback.
                    entityiesBeen = (ptData == null || ptData.isEmpty())
                            ? new ArrayList<Movement_PT_Bean_XX.EntityiesBean>() : ptData.get(0);
                    // A new adapter is attached each time, so the list is redrawn from
                    // entityiesBeen and yesSelec.
                    TestAdapter testAdapter = new TestAdapter();
                    listvMovePtSelect.setAdapter(testAdapter);
                    break;
                case 8://活动创建成功 关闭所有页面
                    Toast.makeText(Movement_PT_SelectAct.this, "活动创建成功", Toast.LENGTH_SHORT).show();

                    // The broadcast carries only the "MovementPt" action and no target class.
                    // finishAll then closes every registered activity, this one included.
                    Intent intent1 = new Intent();
                    intent1.setAction("MovementPt");
                    sendBroadcast(intent1);
                    ActivityCollector.finishAll();
                    break;
                case 11://提示返回的信息
                    // Shows the message the server returned with a code other than 200 on the
                    // first load.
                    ToastUtils.show2(Movement_PT_SelectAct.this, msg.obj + "");
                    break;
            }

        }
    };

    //加载所有子跑团的适配器
    public class TestAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before data arrives.
            // getItem and getView assume the position is below this count.
            return entityiesBeen == null ? 0 : entityiesBeen.size();//得到list的某一个集合
        }

        @Override
        public Object getItem(int i) {
            return entityiesBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHodel viewHolder;
            // A new row is inflated only when the ListView has no recycled view. The cached
            // children are stored in its tag for later binds and for onItemClick.
            if (view == null) {
                viewHolder = new ViewHodel();
                view = View.inflate(Movement_PT_SelectAct.this, R.layout.item_pt_listv, null);
                viewHolder.title = (TextView) view.findViewById(R.id.tv_pt_move_title);
                viewHolder.number = (TextView) view.findViewById(R.id.tv_pt_move_number);
                viewHolder.info = (TextView) view.findViewById(R.id.tv_pt_move_info);
                viewHolder.button = (CheckBox) view.findViewById(R.id.radio_pt_select);
                viewHolder.imagev = (ImageView) view.findViewById(R.id.imagev_pt_titles);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHodel) view.getTag();
            }

            viewHolder.title.setText(entityiesBeen.get(position).getRunGroupName());
            viewHolder.number.setText(entityiesBeen.get(position).getPersioncount() + "");
            viewHolder.info.setText(entityiesBeen.get(position).getRunGroupSummary());
            final ViewHodel holder = viewHolder;
            // The listener is attached again on every bind, so a recycled row writes to the
            // position it now shows, not the one it was inflated for.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.button.isChecked()) {
                        Log.e("ssssss", "设置为选中");
                        yesSelec.put(position, true);
                    } else {
                        Log.e("aaaaa", "设置为未选中");
                        yesSelec.put(position, false);
                    }
                }
            });
            // setChecked does not fire an OnClickListener, so restoring the state from the map
            // does not write back into it. The value is unboxed, so this position must have a key,
            // which case 7 provides.
            if (yesSelec != null)
                viewHolder.button.setChecked(yesSelec.get(position));


            // Glide loads the cover URL into the row image. with(activity) ties the request to
            // this activity's lifecycle.
            Glide.with(Movement_PT_SelectAct.this)
                    .load(entityiesBeen.get(position)
                            .getRunGroupCorver())
                    .into(viewHolder.imagev);
            return view;
        }

    }

    /**
     * Holds a row's child views so that getView and onItemClick reach them through the row's tag
     * without looking them up again.
     */
    static class ViewHodel {
        CheckBox button;
        TextView title;
        TextView number;
        TextView info;
        ImageView imagev;
        RadioGroup buttongropu;
    }


    //展示从接口获取的数据给适配器加载
    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Same guard as TestAdapter: a null search list shows no rows.
            return entityies == null ? 0 : entityies.size();
        }

        @Override
        public Object getItem(int i) {
            return entityies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHodel viewHolder;
            // Uses the same row layout and holder as TestAdapter, but reads entityies and records
            // ticks in noSelec.
            if (view == null) {
                viewHolder = new ViewHodel();
                view = View.inflate(Movement_PT_SelectAct.this, R.layout.item_pt_listv, null);
                viewHolder.title = (TextView) view.findViewById(R.id.tv_pt_move_title);
                viewHolder.number = (TextView) view.findViewById(R.id.tv_pt_move_number);
                viewHolder.info = (TextView) view.findViewById(R.id.tv_pt_move_info);
                viewHolder.button = (CheckBox) view.findViewById(R.id.radio_pt_select);
                viewHolder.imagev = (ImageView) view.findViewById(R.id.imagev_pt_titles);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHodel) view.getTag();
            }

            viewHolder.title.setText(entityies.get(position).getRunGroupName());
            viewHolder.number.setText(entityies.get(position).getPersioncount() + "");
            viewHolder.info.setText(entityies.get(position).getRunGroupSummary());
            final ViewHodel holder = viewHolder;
            // The position captured here is the one bound last, so a tick on a recycled row
            // updates the right noSelec key.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.button.isChecked()) {
                        Log.e("ssssss", "设置为选中");
                        noSelec.put(position, true);
                    } else {
                        Log.e("aaaaa", "设置为未选中");
                        noSelec.put(position, false);
                    }
                }
            });
            // The value is unboxed, so the key must exist; RquestSelect seeds keys 0 to size-1
            // before this list is shown.
            if (noSelec != null)
                viewHolder.button.setChecked(noSelec.get(position));

            Glide.with(Movement_PT_SelectAct.this)
                    .load(entityies.get(position)
                            .getRunGroupCorver())
                    .into(viewHolder.imagev);
            return view;
        }
    }

    /**
     * ButterKnife routes clicks on all of these ids to this method once bind has run in onCreate.
     */
    @OnClick({R.id.relative_pt_select, R.id.tv_pt_move_place_select_dd_search, R.id.imagev_pt_edittext_select, R.id.tv_pt_move_wancheng, R.id.tv_pt_move_place_cancel_select, R.id.tv_pt_move_place_cancel_wanc, R.id.imagev_pt_movement_dd_left_back, R.id.relative_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imagev_pt_movement_dd_left_back:
                finish();
                break;
            case R.id.tv_pt_move_wancheng://完成 提交选中的子跑团
                initNoSeach();
                break;
            case R.id.relative_search://进入搜索状态
                // Three views all enter search mode, so a tap on the search bar or on its text
                // works the same way.
                YView(0);
                break;
            case R.id.relative_pt_select://进入搜索状态 隐藏listview布局
                YView(0);
                break;
            case R.id.tv_pt_move_place_select_dd_search://搜索控件跟全部listview改变
                YView(0);
                break;
            case R.id.imagev_pt_edittext_select:
                // Clears only the text. The current search results and their ticks stay as they
                // are.
                dPtEditSearch.setText("");//edittext没有内容
                break;
            case R.id.tv_pt_move_place_cancel_select://取消  搜索界面改变为未搜索
                // Leaves search mode and empties the search list, as YView(1) describes.
                YView(1);
                break;
            case R.id.tv_pt_move_place_cancel_wanc://完成  提交搜索中选中的子跑团

                // Submits only the rows ticked in the search list. Ticks in the full list are
                // ignored on this path.
                initCreatePtActivity();
                break;
        }
    }

    /**
     * Walks entityiesBeen in order and keeps each row whose yesSelec value is true. For example,
     * three rows with {0:true, 1:false, 2:true} give datas rows 0 and 2, and ids in that order.
     * With no row ticked it shows a toast and sends no request.
     */
    private void initNoSeach() {
        if (datas != null) {
            // Clearing first keeps a second tap on done from adding the same rows again.
            datas.clear();//如果添加集合有数据  先清空集合
        }
        LogUtils.log("为搜索显示的数据", entityiesBeen.size() + "");
        for (int i = 0; i < entityiesBeen.size(); i++) {
            if (yesSelec.get(i)) {
                datas.add(entityiesBeen.get(i));
            }
        }
        for (Movement_PT_Bean_XX.EntityiesBean data : datas
                ) {
            LogUtils.log("为搜索显示的数据", data.getRunGroupName());
        }


        //收集选中子跑团的id
        activitychildgroupid = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            activitychildgroupid.add(datas.get(i).getId());
        }

        if (datas.size() <= 0) {
            ToastUtils.show2(Movement_PT_SelectAct.this, "请选择子跑团");
        } else {
            for (Movement_PT_Bean_XX.EntityiesBean data : datas
                    ) {
                LogUtils.log("加入子跑团提交的数据", data.getRunGroupName());
            }
            if (userbean == null) {
                LogUtils.log("当前对象为空", "sss");
            }
            // The chosen ids and the parsed group id go into the form bean received from the
            // Intent. That bean is then wrapped as the query of a new MovementCreateToJsonbean and
            // turned into JSON by Gson.
            userbean.setActivitychildgroupid(activitychildgroupid);

            userbean.setActivityrungroup(Long.parseLong(teamid));

            MovementCreateToJsonbean bean = new MovementCreateToJsonbean();
            bean.setQuery(userbean);
            String s = new Gson().toJson(bean);
            LogUtils.log("加入子跑团提交的数据", s);
            // A reply with code 200 posts what 8, which ends the flow. Any other code posts what 4
            // with the server message. A network failure or a parse exception posts what 5.
            ApiClient.postJson(this, ApiUrls.createActivityUrl, s, null, new DialogCallback(this, true) {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    LogUtils.log("跑团活动创建失败", e.toString());
                    message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    message = new Message();
                    String result = response.body().string();
                    LogUtils.log("跑团活动创建成功", result);
                    try {
                        LogUtils.log("跑团活动创建成功", result);
                        Movement_PT_Beans user = new Gson().fromJson(result, Movement_PT_Beans.class);
                        Movement_PT_Beans.ResponseEntityBean responseEntity = user.getResponseEntity();
                        int returnCode = responseEntity.getReturnCode();
                        String msg = responseEntity.getMsg();
                        if (returnCode == 200) {
                            message.what = 8;
                            handler.sendMessage(message);
                        } else {
                            message.what = 4;
                            message.obj = msg;
                            handler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        message.what = 5;
                        handler.sendMessage(message);
                    }

                }
            });

        }

    }


    //提交搜索中选中的子跑团 创建活动
    private void initCreatePtActivity() {

        // initBean returns the ptdata field itself, so this assignment keeps the same list, now
        // holding the ticked search rows in result order.
        ptdata = initBean(0);

        userbean.setActivityrungroup(Long.parseLong(teamid));
        // Ids are collected in search-result order and replace any earlier id list on the bean.
        ArrayList<Integer> list1 = new ArrayList<>();
        for (int i = 0; i < ptdata.size(); i++) {
            list1.add(ptdata.get(i).getId());
        }
        userbean.setActivitychildgroupid(list1);


        MovementCreateToJsonbean bean = new MovementCreateToJsonbean();
        bean.setQuery(userbean);
        String s = new Gson().toJson(bean);
        LogUtils.log("加入子跑团提交的数据ssssssss", s);
        ApiClient.postJson(this, ApiUrls.createActivityUrl, s, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("跑团活动创建失败", e.toString());
                message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Here the body is read inside the try, so a failure while reading it also ends up
                // as what 5.
                try {
                    message = new Message();
                    String result = response.body().string();
                    LogUtils.log("跑团活动创建成功", result);
                    Movement_PT_Beans user = new Gson().fromJson(result, Movement_PT_Beans.class);
                    Movement_PT_Beans.ResponseEntityBean responseEntity = user.getResponseEntity();
                    int returnCode = responseEntity.getReturnCode();
                    String msg = responseEntity.getMsg();
                    if (returnCode == 200) {
                        message.what = 8;
                        handler.sendMessage(message);
                    } else {
                        message.what = 4;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }

            }
        });

    }

    //判断选中 未选中 遍历list集合的checkbox的状态
    private List<Movement_PT_Bean_XX.EntityiesBean> initBean(int type) {
        // Both shared lists are cleared first so that repeated submits do not pile up rows. Type 0
        // is the only case, so any other type returns an empty ptdata.
        if (datas != null) {
            datas.clear();
        }

        ptdata.clear();

        switch (type) {
            case 0:
                for (int i = 0; entityies != null && i < entityies.size(); i++) {
                    // Unboxes the search tick for each result position. Those keys were seeded
                    // false by RquestSelect and changed by clicks.
                    if (noSelec.get(i)) {
                        ptdata.add(entityies.get(i));
                    }
                }

                break;
        }
        return ptdata;
    }


    //隐藏与开启第一个界面的所有组件的可见性
    private void YView(int i) {
        // Case 0 switches the screen into search mode and case 1 switches it back. Any other value
        // changes nothing.
        switch (i) {
            case 0://动态改变第一个布局搜索完成与其它组件的可见性
                viewPtSelelct.setVisibility(View.GONE);
                relatMovePlaceTitle.setVisibility(View.GONE);
                listvMovePtSelect.setVisibility(View.GONE);
                relativeSearch.setVisibility(View.GONE);//搜索控件
                linearEditTeSearch.setVisibility(View.VISIBLE);
                // The overlay stays visible behind the search box until results arrive, so taps do
                // not reach the hidden page underneath.
                viewMovePtSelectBack.setVisibility(View.VISIBLE);

                // Focus has to be enabled before requestFocus can move the cursor into the search
                // box. ALWAYS_VISIBLE then asks the window to show the soft keyboard.
                dPtEditSearch.setFocusable(true);
                dPtEditSearch.setFocusableInTouchMode(true);
                dPtEditSearch.requestFocus();

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                break;
            case 1://取消改变状态  第一个页面
                // Restores the title, the full list and the search bar, and hides the search box
                // and overlay. The full list keeps its adapter, so its ticks survive a search.
                viewPtSelelct.setVisibility(View.VISIBLE);
                relatMovePlaceTitle.setVisibility(View.VISIBLE);
                listvMovePtSelect.setVisibility(View.VISIBLE);
                relativeSearch.setVisibility(View.VISIBLE);//开启搜索控件
                linearEditTeSearch.setVisibility(View.GONE);
                viewMovePtSelectBack.setVisibility(View.GONE);
                dPtEditSearch.setText("");//edittext没有内容
                viewPtSelelct.setVisibility(View.VISIBLE);
                viewMovePtSelectBack.setVisibility(View.GONE);
                listvMovePtSelect02.setVisibility(View.GONE);
                // Swapping in an empty list and a new adapter makes the next search start from a
                // blank list. noSelec is left as it is until the next search reseeds it.
                entityies = new ArrayList<>();
                listvMovePtSelect02.setAdapter(new ListAdapter());

                break;
        }
    }

    // A tap on a row ticks or unticks it, as a tap on its check box does.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder comes from the row's tag set in getView. The check box is toggled and its new
        // state is stored in the map of the list that was tapped, so row taps and check box taps
        // keep the same map in step.
        ViewHodel holder = (ViewHodel) view.getTag();
        holder.button.setChecked(!holder.button.isChecked());
        (parent.getId() == R.id.listv_move_pt_select ? yesSelec : noSelec).put(position, holder.button.isChecked());
    }

    //单击输入搜索事件
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning false lets the system go on with its
        // default handling of the action.
        if (i == 3) {//点击查询搜索
            RquestSelect(teamid, dPtEditSearch.getText().toString().trim());
        }
        return false;
    }

    //查询跑团传递团id与查询信息 该团下的所有子信息
    private void RquestSelect(String teamid, final String num) {
        // The request body carries the group id and the search text, and is posted to the
        // children-list endpoint.
        String s = JsonRequestBuilder.buildPtSearchJson(Long.parseLong(teamid), num);
        LogUtils.log("搜索子子跑团的参数", s);
        ApiClient.postJson(this, ApiUrls.queryActivityChildrenListUrl, s, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("搜索子跑团失败", e.toString());
                message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String result = response.body().string();
                message = new Message();
                try {
                Movement_PT_Bean_XX user = new Gson().fromJson(result, Movement_PT_Bean_XX.class);
                Movement_PT_Bean_XX.ResponseEntityBean responseEntity = user.getResponseEntity();
                String msg = responseEntity.getMsg();
                int returnCode = responseEntity.getReturnCode();
                if (returnCode == 200) {
                    LogUtils.log("搜索子跑团成功", result);
                    List<List<Movement_PT_Bean_XX.EntityiesBean>> entityies1 = user.getEntityies();
                    // Only the first inner list is used. An empty or missing outer list leaves
                    // entityies as it was, and handler case 0 then binds that older list.
                    if (entityies1 != null && entityies1.size() > 0) {
                        entityies = entityies1.get(0);
                        for (int i = 0; i < entityies.size(); i++) {
                            // Search results start unticked, unlike the full list, whose rows all
                            // start ticked.
                            noSelec.put(i, false);
                        }
                    }
                    message.what = 0;
                    // The server message is passed on so that handler case 0 can spot the
                    // no-result text.
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    message.what = 4;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
                } catch (Exception e) {
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
    }


    //解决字体不随着手机本身的字体变化为开发者规定的
    @Override
    public Resources getResources() {
        // setToDefaults sets the font scale to 1, so text keeps its declared size whatever the
        // system font setting is. It runs on every getResources call, so each caller gets the
        // reset configuration.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;

    }

}
