/*
 * Lets the user pick a place for a new activity or run-group event, then returns it to the calling
 * screen as a result bean under the extra "bean". onCreate wires the views, starts four AMap
 * keyword searches around the user's last known position, and asks the server for the user's
 * recent addresses. Network and search callbacks fill the shared lists (entityies or
 * act_beanEntityies, userFJData, mseleData) and post what codes to handler, which rebinds adapters
 * or shows toasts. Typing in the search box requests AMap input tips. A single select_item_Linear
 * handles every list click, and the result code it sets tells the caller which bean type it gets.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.Movement_DD_Bean;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.ListViewUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建活动时选择地点
 */
public class MovementPlaceCreateAct extends Activity implements View.OnClickListener,
        TextView.OnEditorActionListener, PoiSearch.OnPoiSearchListener {
    private RelativeLayout relat_title;
    private ListView listv_zj, listv_fj, list_edit, listv_select, listv_fj_pt;
    private LinearLayout relative_search, relative_editTe_search;
    private EditText edit_search;
    private ImageView imagev_back, imagev_clear;
    private TextView tv_search,tv_cancel,tv_no_select;
    private LinearLayout linear_data,linear_no_jg;
    private Intent datas;
    private ScrollView scro_view;
    private PopupWindow windos;
    private IDongApplication application;
    /**
     * Center of the nearby POI search, filled in initView from the application's newLatLng; both
     * are 0.0 when no position is known.
     */
    private double longitude, latitude;// 地址信息
    private List<SuggestionCity> cities;
    private List<SuggestionCity> suggestionCities;
    /**
     * Every onPoiSearched reply appends to this list and nothing here clears it, so the nearby
     * list holds the results of all four keyword searches together.
     */
    private List<Movement_Create_Seach_Dz_Bean> userFJData = new ArrayList<Movement_Create_Seach_Dz_Bean>();//附近地址数据
    private FjListDataAdapter fjadapter;
    private Movement_Create_Seach_Dz_Bean databean;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private ArrayList<PoiItem> poiItems;//poi数据
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private ArrayList<PoiItem> ddData=new ArrayList<>();
    private Movement_DD_Bean bean;
    private InputtipsQuery inputquery;
    /**
     * Shared by the network, tip and click code; each sender makes a new Message before filling
     * it, because a Message that is still queued in the handler must not be changed or sent again.
     */
    private Message message;
    private double rcode;
    private String edTextSelectData;//搜索框中数据
    private Movement_Create_Seach_Dz_Bean selectGdbean;
    private Movement_Create_ACT_PT_Bean.EntityiesBean selectGdbean_pt;
    private Movement_Create_ACT_Bean.EntityiesBean selectbean;
    private long userID;
    /**
     * After handler case 4 runs once, SelectJGDataAdapter holds this same list object, so clearing
     * or filling it here changes what the tip list shows at its next refresh.
     */
    private ArrayList<Movement_Create_Seach_Dz_Bean> mseleData;//搜索框 下的数据
    /**
     * The Handler is created while the activity is being built, so it binds to the main looper.
     * Callbacks post here so that adapters and toasts are touched only on the main thread.
     */
    private Handler handler = new Handler() {                            //加载用户常用地址并显示 搜索栏搜索
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:                                                 //查询用户数据成功 添加适配器 刷新显示
                    // isPT_cy decides both which request ran and which list is visible, so case 0
                    // binds the adapter for the same list that initData made visible.
                    if (isPT_cy){
           listv_fj_pt.setAdapter(new ZjListDataAdapter_PT());
           // The height is set after the new adapter is attached so that it is measured from the
           // rows just loaded.
           ListViewUtils.setListViewHeightByChildren(listv_fj_pt);
                    }else {
                        listv_zj.setAdapter(new ZjListDataAdapter());
                        ListViewUtils.setListViewHeightByChildren(listv_zj);      //重新设置 listView 的高度
                    }
                    break;
                // Case 1 carries the server's error text in msg.obj; case 3 covers any exception
                // while parsing a reply.
                case 1:
                    ToastUtils.show2(MovementPlaceCreateAct.this,msg.obj+"");
                    break;
                case 3:
                    ToastUtils.show2(MovementPlaceCreateAct.this, "网络繁忙");
                    break;
                case 4:                                                 //查询搜索到数据成功 赋值与调适配器 刷新数据
                    // The same mseleData object is passed each time, so this assignment matters
                    // only the first time; later calls just refresh.
                    adapter.setMseleDatas(mseleData);
                    adapter.notifyDataSetChanged();                         //赋值之后 再进行刷新
                    break;
                // Sent when a chosen entry has no usable coordinates; the user stays on this
                // screen.
                case 5:
                    ToastUtils.show2(MovementPlaceCreateAct.this,"当前地址无法获得到经纬度，可能会导致其他用户无法加入活动，请搜索详细地址");
                    break;
                case 6:
                    ToastUtils.show2(MovementPlaceCreateAct.this,"当前地址无法获得到经纬度，请选择其他地址");
                    break;
            }
        }
    };
    //搜索框提示列表适配器
    SelectJGDataAdapter adapter = new SelectJGDataAdapter();
    /**
     * Recent addresses for the activity flow, set by No_PT_Http just before it posts what=0; null
     * until then, and ZjListDataAdapter counts null as zero rows.
     */
    private List<Movement_Create_ACT_Bean.EntityiesBean> entityies;
    /**
     * Recent addresses for the run-group flow, taken from the first element of the reply's
     * entityies list in Yes_PT_Http.
     */
    private List<Movement_Create_ACT_PT_Bean.EntityiesBean> act_beanEntityies;
    /**
     * Read from the launching intent's "isPT_CY" extra; it chooses the recent-address endpoint,
     * the visible default list and therefore the result code of a default pick (850 for run group,
     * 300 for activity).
     */
    private boolean isPT_cy;
    private Intent intent;
    private List<Movement_Create_ACT_PT_Bean.EntityiesBean> entityies_pt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the views and reads userID and the coordinates,
        // initLinear attaches listeners to those views, and initData then starts the searches that
        // need userID and the coordinates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_place_create);
        initView();
         initLinear();
        initData();
    }

    /**
     * Starts all loading for the screen: four nearby POI searches, then one recent-address request
     * chosen by isPT_cy.
     */
    private void initData() {
        intent = getIntent();
        isPT_cy = intent.getBooleanExtra("isPT_CY", false);   //默认false. true 为跑团进入，false 为活动进入
        // The tip list shares one adapter object for the life of the screen; later tip replies
        // only refill its data and refresh it.
        listv_select.setAdapter(adapter);                               //注册点击事件之前，给指定适配器
        String[] str= { "广场", "运动", "地铁", "大厦"};          //写死的四个数据，用于获取附近
        //以这些关键字使用POI搜索服务搜索周边5000米的范围
        if (ddData != null) {                                         //非空判 如果此对象存在
            ddData.clear();                                  //先清空，再进行搜索
        }
        // These are four independent asynchronous searches around the same center. Each reply in
        // onPoiSearched adds its results to userFJData, so the nearby list shows the four combined.
        for (int i = 0; i < str.length; i++) {
            doSearchQuery(str[i], i);
        }
//默认加载页面
        if (isPT_cy) {
            Yes_PT_Http();
            listv_fj_pt.setVisibility(View.VISIBLE);
            listv_zj.setVisibility(View.GONE);
            LogUtils.log("跑团进入",isPT_cy+"");
        } else {
            No_PT_Http();
            listv_fj_pt.setVisibility(View.GONE);
            listv_zj.setVisibility(View.VISIBLE);
            LogUtils.log("活动进入",isPT_cy+"");
        }
    }
//跑团地址查询
    private void Yes_PT_Http() {
        // Asks the run-group endpoint for the user's recently used addresses and posts what 0, 1
        // or 3 to the handler.
        String requestJson ;
        requestJson = JsonRequestBuilder.buildCreateActUserJson(userID);
        LogUtils.log("查询用户最近使用地址提交数据", requestJson);
        // The DialogCallback is built with true, and its own onFailure and onResponse are called
        // first, before this code logs or parses.
        ApiClient.postJson(this, ApiUrls.runGroupRecentAddressUrl, requestJson, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // A transport failure is only logged, so the list stays empty and no toast is
                // shown.
                LogUtils.log("查询用户最近使用地址失败", e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once into a string, which is then both logged and parsed.
                String respones = response.body().string();
                message=new Message();
                LogUtils.log("查询用户最近使用地址成功", respones);
                try {
                    // Any exception here, such as a missing responseEntity or an empty entityies
                    // list, falls through to what=3 and the "network busy" toast.
                    Movement_Create_ACT_PT_Bean movement_create_act_bean = new Gson().fromJson(respones, Movement_Create_ACT_PT_Bean.class);
                    Movement_Create_ACT_PT_Bean.ResponseEntityBean responseEntity = movement_create_act_bean.getResponseEntity();
                    if (responseEntity.getReturnCode()==200){
                        message.what=0;           //查询到赋常量赋值
                        // In this reply entityies is a list of lists, and only the first inner
                        // list is shown.
                        act_beanEntityies = movement_create_act_bean.getEntityies().get(0);
                        handler.sendMessage(message);
                    }else {
                        message.what=1;           //查询失败异常提示
                        message.obj=responseEntity.getMsg();
                        handler.sendMessage(message);
                    }
                }
                catch (Exception e) {
                    message.what=3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Same flow as Yes_PT_Http but posts to recentAddressUrl and parses Movement_Create_ACT_Bean,
     * whose entityies is used as a flat list.
     */
    private void No_PT_Http() {
        String requestJson ;
        requestJson = JsonRequestBuilder.buildCreateActUserJson(userID);
        LogUtils.log("查询用户最近使用地址提交数据", requestJson);
        ApiClient.postJson(this, ApiUrls.recentAddressUrl, requestJson, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("查询用户最近使用地址失败", e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String respones = response.body().string();
                message=new Message();
                LogUtils.log("查询用户最近使用地址成功", respones);
                try {

                    Movement_Create_ACT_Bean movement_create_act_bean = new Gson().fromJson(respones, Movement_Create_ACT_Bean.class);
                    Movement_Create_ACT_Bean.ResponseEntityBean responseEntity = movement_create_act_bean.getResponseEntity();
                    if (responseEntity.getReturnCode() == 200) {
                        message.what = 0;           //查询到赋常量赋值
                        // The field is assigned before the message is sent, so handler case 0
                        // always finds the new data when it binds ZjListDataAdapter.
                        entityies = movement_create_act_bean.getEntityies();
                        handler.sendMessage(message);
                    } else {
                        message.what = 1;           //查询失败异常提示
                        message.obj = responseEntity.getMsg();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Must run after initView, because every listener here is set on a view that initView looks
     * up.
     */
    private void initLinear() {
        relative_search.setOnClickListener(this);//点击搜索事件
        edit_search.setOnEditorActionListener(this);//搜索框-软键盘按键动作监听
        edit_search.setImeOptions(EditorInfo.IME_ACTION_SEND);//设置软键盘的动作按钮
        imagev_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        edit_search.addTextChangedListener(new EditChangedListener());//编辑框监听事件
        linear_no_jg.setOnClickListener(this);
        imagev_clear.setOnClickListener(this);
        // One listener class serves all five lists; onItemClick tells them apart by the id of the
        // list that was clicked.
        listv_select.setOnItemClickListener(new select_item_Linear());
        listv_fj.setOnItemClickListener(new select_item_Linear());
        // list_edit lives in the popup window, and no case in onItemClick matches its id, so its
        // clicks do nothing.
        list_edit.setOnItemClickListener(new select_item_Linear());
        listv_zj.setOnItemClickListener(new select_item_Linear());//注意 里面有不同的判断结果  须对应判断条件使用
        listv_fj_pt.setOnItemClickListener(new select_item_Linear());
    }

    /**
     * Looks up every view, builds the popup that holds list_edit, and seeds userID and the search
     * center from IDongApplication.
     */
    private void initView() {
        // Created here before any tip reply can arrive, so onGetInputtips and the empty-text
        // branch of onTextChanged can use it without a null check.
        mseleData = new ArrayList<Movement_Create_Seach_Dz_Bean>();
        application = IDongApplication.getInstance();
        userID = application.getUserID();
        LatLng newLatLng = application.newLatLng;
        LogUtils.log("MovementPlaceCreateAct","newLatLng=="+newLatLng);
        // With a stored newLatLng, its latitude and longitude become the search center; with none,
        // both stay at 0.0.
        if (newLatLng != null) {//当登录获取用户的数据为空，经纬度设置0
            if (!TextUtils.isEmpty(latitude + "") && !TextUtils.isEmpty(longitude + "")) {
                latitude = newLatLng.latitude;
                longitude = newLatLng.longitude;
            } else {
                latitude = longitude = 0.0;
            }
        } else {
            latitude = longitude = 0.0;
        }
        relative_search = (LinearLayout) findViewById(R.id.relative_search);
        edit_search = (EditText) findViewById(R.id.edit_search);
        relat_title = (RelativeLayout) findViewById(R.id.relat_move_place_title);
        listv_zj = (ListView) findViewById(R.id.listv_move_place_zj_data);
        listv_fj = (ListView) findViewById(R.id.listv_move_place_fj_data);
        listv_fj_pt = (ListView) findViewById(R.id.listv_move_place_zj_data_pt);
        listv_select = (ListView) findViewById(R.id.listv_move_place_select);
        relative_editTe_search = (LinearLayout) findViewById(R.id.linear_editTe_search);
        imagev_back = (ImageView) findViewById(R.id.imagev_movement_dd_left_back);
        imagev_clear = (ImageView) findViewById(R.id.imagev_edittext_select);
        tv_search = (TextView) findViewById(R.id.tv_move_place_select_dd_search);
        scro_view = (ScrollView) findViewById(R.id.scrollview_move_place);
        tv_cancel = (TextView) findViewById(R.id.tv_move_place_cancel_select);
        tv_no_select = (TextView) findViewById(R.id.tv_move_place_ni_jg);
        linear_data= (LinearLayout) findViewById(R.id.linear_move_place_data);
        linear_no_jg = (LinearLayout) findViewById(R.id.linear_move_place_select_jg);
        // The "keep using the typed text" row stays hidden until a tip search returns nothing or
        // fails.
        linear_no_jg.setVisibility(View.GONE);
        windos = new PopupWindow(MovementPlaceCreateAct.this);       //定义一个弹出框
        // The popup is sized to fill the screen in both directions.
        windos.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        windos.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        View wind_view = View.inflate(MovementPlaceCreateAct.this, R.layout.d_popuwindos_move_place_edtext_data, null);
        list_edit = (ListView) wind_view.findViewById(R.id.listv_move_place_edittext_data);
        // A fully transparent background, so only the popup's content layout is drawn.
        ColorDrawable cd = new ColorDrawable(Color.argb(0, 0, 0, 0));
        // 清空背景
        windos.setBackgroundDrawable(cd);
        windos.setContentView(wind_view);
    }

    //获取编辑框焦点软键盘自动弹出方法,可以自动获取焦点
    private void Editrequest() {
        // Making the field focusable in touch mode lets requestFocus succeed on a touch screen,
        // and showSoftInput then opens the keyboard for it.
        edit_search.setFocusable(true);
        edit_search.setFocusableInTouchMode(true);
        edit_search.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit_search, 0);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String str, int i) {
        // Each call replaces the query and poiSearch fields; earlier searches keep running because
        // each PoiSearch has already registered this activity as its listener.
        currentPage = 0;
        query = new PoiSearch.Query(str, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市
        // Only page 0 is requested, so each keyword adds at most 200 items to the nearby list.
        query.setPageSize(200);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查第一页

        LatLonPoint lp = new LatLonPoint(latitude, longitude);//设置中心经纬,设置以某个经纬度为中心点进行周边搜索
        if (!TextUtils.isEmpty(longitude + "") && !TextUtils.isEmpty(latitude + "") && lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);//设置数据返回的监听器
            // Limits results to a circle of 5000 meters around lp; with no known position lp is
            // (0.0, 0.0).
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
            poiSearch.searchPOIAsyn();// 异步poi查询
        }
    }

    //搜索框-软键盘动作监听器
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the EditText also apply its default handling for the action key
        // after the toast.
        Toast.makeText(MovementPlaceCreateAct.this, v.getText(), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Dispatches clicks by view id: back, opening the search bar, clearing the text, cancelling
     * the search, and confirming the typed text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagev_movement_dd_left_back:
                MovementPlaceCreateAct.this.finish();
                break;
            case R.id.tv_move_place_select_dd_search: //点击进行搜索
                // Swaps the title search row and the scroll view for the editable search bar.
                SelectVisbility(0);
                break;
                case R.id.imagev_edittext_select:         //清除搜索框内容
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // clear icon, the tip list and the "keep using" row.
                edit_search.setText("");
                break;
            case R.id.tv_move_place_cancel_select:
                // The text is cleared before switching back, so the tip views are already hidden
                // when the default lists return.
                edit_search.setText("");
                SelectVisbility(1);
                break;
            // The "keep using" row returns the typed text as an address; this path uses result
            // code 500 and a Movement_Create_ACT_Bean.EntityiesBean with only alocation set.
            case R.id.linear_move_place_select_jg:    //选择地址
                selectbean = new Movement_Create_ACT_Bean.EntityiesBean();
                String jgdata = edit_search.getText().toString().trim();
                selectbean.setAlocation(jgdata);
                LogUtils.log("MovementPlaceCreateAct", "51selectGdbean==" + selectbean.toString());
                // When neither coordinate is set, what=5 is posted and the screen stays open.
                if (selectbean.getGpsX() ==null&&selectbean.getGpsY()==null){
                    message=new Message();
                    message.what=5;
                    handler.sendMessage(message);
                    break;
                }else {
                    Intent putData = new Intent();
                    putData.putExtra("bean",selectbean);
                    MovementPlaceCreateAct.this.setResult(500,putData);

                    MovementPlaceCreateAct.this.finish();
                    break;
                }
        }
    }

    /**
     * 0 shows the search bar and hides the default content; 1 does the reverse; any other value
     * changes nothing.
     */
    private void SelectVisbility(int i) {                     //根据不同情况做相应处理
        switch (i) {
            case 0:                                          //做不同处理 切换布局
                relative_editTe_search.setVisibility(View.VISIBLE);
                relative_search.setVisibility(View.GONE);
                scro_view.setVisibility(View.GONE);
                break;
            case 1:
                relative_editTe_search.setVisibility(View.GONE);
                relative_search.setVisibility(View.VISIBLE);
                scro_view.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the success code checked here and in onGetInputtips; any other code is dropped
        // here with no message to the user.
        if (rCode == 1000) {
           if (result!=null&&result.getQuery()!=null){// 搜索poi的结果
                suggestionCities = result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
               cities = result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                poiResult = result;
                // Each reply holds one keyword's page 0, so four replies in any order together
                // make up the nearby list.
                poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                for (PoiItem poiItem : poiItems) {
                    Log.e("测试数据aaaaaaaaaa", poiItem.getTitle() + " "
                            + poiItem.getSnippet() + " " + poiItem.getDistance());
                    databean = new Movement_Create_Seach_Dz_Bean();
                    databean.setName(poiItem.getTitle());
                    databean.setData(poiItem.getSnippet());
                    // GpsX holds the longitude and GpsY the latitude, both as decimal strings; the
                    // tip list uses the same layout.
                    databean.setGpsX(poiItem.getLatLonPoint().getLongitude() + "");
                    databean.setGpsY(poiItem.getLatLonPoint().getLatitude() + "");

                    userFJData.add(databean);
                }
                LogUtils.log("最后数据长度",userFJData.size()+"");
                // A new adapter is attached after each reply and the height is set again, so the
                // list grows as replies arrive; for example, replies of 12, 30, 0 and 7 POIs show
                // 12, 42, 42 and then 49 rows.
                fjadapter = new FjListDataAdapter();
                listv_fj.setAdapter(fjadapter);
                fjadapter.notifyDataSetChanged();
                ListViewUtils.setListViewHeightByChildren(listv_fj);//动态获得listv_fj，设置listv_fj高度
                Log.e("回调监听03","aaaaaaa");
            }
        }
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * A Configuration reset by setToDefaults has a fontScale of 1, so pushing it back on every
     * call keeps this screen's text at its default size whatever the system font setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Watches the search field and asks AMap for input tips on each text change; the tips come
     * back to onGetInputtips in this same object.
     */
    class EditChangedListener implements TextWatcher, Inputtips.InputtipsListener {
        //编辑框
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 10;//最大输入长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only temp is updated by the watcher; the cursor fields and charMaxNum are not read
            // by any code here.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text is kept in edTextSelectData so the empty-result and error paths can
            // show it in the "keep using" row.
            edTextSelectData = s.toString().trim();
            // Only a field with no characters at all takes this branch; text made only of spaces
            // has a non-zero length, so it still starts a tip request with an empty keyword.
            if (s.toString().length() == 0 && edTextSelectData.equals("")) {
                imagev_clear.setVisibility(View.GONE);
                listv_select.setVisibility(View.GONE);
                linear_no_jg.setVisibility(View.GONE);
                LogUtils.log("集合长度",mseleData.size()+"");
            } else {
                imagev_clear.setVisibility(View.VISIBLE);
                listv_select.setVisibility(View.VISIBLE);
                inputquery = new InputtipsQuery(edTextSelectData, "");//第二个参数为城市
                // City limiting is on while the city argument is an empty string.
                inputquery.setCityLimit(true);//设置是否限制在当前城市
                //boolean为true是输入提示搜索只返回当前城市的结果,false为不限制
                Inputtips inputTips = new Inputtips(MovementPlaceCreateAct.this, inputquery); //初始化Inputtips
                inputTips.setInputtipsListener(this);//设置数据返回的监听器
                // A request starts on every keystroke, and replies may come back in any order;
                // each reply replaces mseleData with its own tips.
                inputTips.requestInputtipsAsyn();//异步请求
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * 返回提示地址列表信息
         */
        @Override
        public void onGetInputtips(List<Tip> tipList, int code) {
            // A reply with code 1000 first clears mseleData; because the adapter holds the same
            // list, a following empty result also empties the visible tips.
            if(code == 1000) {
                if (mseleData!=null){
                    mseleData.clear();
                }
                // With no tips, the typed text is offered in the "keep using" row, and clicking
                // that row is handled by the linear_move_place_select_jg case in onClick.
                if (tipList.size() <= 0) {
                    adapter.notifyDataSetChanged();
                    listv_select.setVisibility(View.GONE);
                    tv_no_select.setText("继续使用："+edTextSelectData);
                    linear_no_jg.setVisibility(View.VISIBLE);
                } else {   //搜索框下方搜索值 有值走这方法
                    for (int i = 0; i < tipList.size(); i++) {
                        selectGdbean = new Movement_Create_Seach_Dz_Bean();
                        String classname = tipList.get(i).getName();
                        String address = tipList.get(i).getDistrict();
                        selectGdbean.setName(classname);
                        selectGdbean.setData(address);
                        LatLonPoint point = tipList.get(i).getPoint();
                        // A tip such as a district or a bare keyword may carry no point; "0" is
                        // then stored in both coordinates and the click handler rejects it.
                        if (point != null) {
                            selectGdbean.setGpsX(point.getLongitude()+"");
                            selectGdbean.setGpsY(point.getLatitude()+"");
                        } else {
                            selectGdbean.setGpsX("0");//无坐标时经纬度置为0，点击时需要做判断
                            selectGdbean.setGpsY("0");
                        }
                        mseleData.add(selectGdbean);
                    }
                    // The list itself is the payload, but handler case 4 reads mseleData directly
                    // and does not use msg.obj.
                    message = new Message();
                    message.obj = mseleData;
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }else {
                // On any non-1000 code, the tip list is hidden, the typed text is offered in the
                // "keep using" row, and the raw code is shown in a toast.
                LogUtils.log("走此方法未搜索到结果", tipList.size()+"");
                listv_select.setVisibility(View.GONE);
                tv_no_select.setText("继续使用："+edTextSelectData);
                linear_no_jg.setVisibility(View.VISIBLE);
                ToastUtils.show2(MovementPlaceCreateAct.this,code+"");
            }
        }
    }
    /**
     * Adapter for the tip list under the search box; it starts with an empty list of its own and
     * then holds mseleData after the first tip reply.
     */
    private   class SelectJGDataAdapter extends BaseAdapter {
        private ArrayList<Movement_Create_Seach_Dz_Bean>mseleDatas=new ArrayList<Movement_Create_Seach_Dz_Bean>();

        /**
         * Stores the given list itself, not a copy, so later changes to that list show up at the
         * next notifyDataSetChanged.
         */
        public void setMseleDatas(ArrayList<Movement_Create_Seach_Dz_Bean> selectDatas) {
           this.mseleDatas = selectDatas;
        }

        @Override
        public int getCount() {
            return mseleDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mseleDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when one is given; the holder stored as the row's tag saves two
         * findViewById calls per bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MovementPlaceCreateAct.this, R.layout.d_listv_item_move_place, null);
                holder = new ViewHolder();
                initItemVIew(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first line shows the tip's name, the second its district.
            holder.title.setText(mseleDatas.get(position).getName());
            holder.xxtitle.setText(mseleDatas.get(position).getData());
            return convertView;
        }
        private void initItemVIew(ViewHolder holder, View convertView) {
            holder.title = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_title);
            holder.xxtitle = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_xxtitle);
            convertView.setTag(holder);
        }

        public final class ViewHolder {
            public TextView title;
            public TextView xxtitle;
        }
    }
    //附近适配器
    private class FjListDataAdapter extends BaseAdapter {
        /**
         * Adapter for the nearby POI list; it reads userFJData directly, so the count is whatever
         * onPoiSearched has added so far.
         */
        @Override
        public int getCount() {
             return userFJData.size();
        }

        @Override
        public Object getItem(int position) {
            return userFJData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MovementPlaceCreateAct.this, R.layout.d_listv_item_move_place, null);
                holder = new ViewHolder();
                initItemVIew(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first line shows the POI title, the second its snippet.
            holder.title.setText(userFJData.get(position).getName());
            holder.xxtitle.setText(userFJData.get(position).getData());
            return convertView;
        }

        private void initItemVIew(ViewHolder holder, View convertView) {
            holder.title = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_title);
            holder.xxtitle = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_xxtitle);
            convertView.setTag(holder);
        }

        public final class ViewHolder {
            public TextView title;
            public TextView xxtitle;
        }
    }

    //默认数据    活动进入
    private class ZjListDataAdapter extends BaseAdapter {
        /**
         * Adapter for the activity flow's recent addresses; it reads the entityies field and
         * returns zero rows while that field is null.
         */
        @Override
        public int getCount() {
            return entityies == null ? 0 : entityies.size();
        }

        @Override
        public Object getItem(int position) {
            return entityies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MovementPlaceCreateAct.this, R.layout.d_listv_item_move_place, null);
                holder = new ViewHolder();
                initItemVIew(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both lines show alocation, since these entries carry no separate name.
            holder.title.setText(entityies.get(position).getAlocation());
            holder.xxtitle.setText(entityies.get(position).getAlocation());
            return convertView;
        }

        private void initItemVIew(ViewHolder holder, View convertView) {
            holder.title = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_title);
            holder.xxtitle = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_xxtitle);
            convertView.setTag(holder);
        }

        public final class ViewHolder {
            public TextView title;
            public TextView xxtitle;
        }
    }
/*
* 默认地址 跑团进入*/
    private class ZjListDataAdapter_PT extends BaseAdapter {
        /**
         * Adapter for the run group's recent addresses read from act_beanEntityies; a null list
         * gives zero rows, and each non-null count also logs every entry.
         */
        @Override
        public int getCount() {

            if (act_beanEntityies ==null){
                return 0;
            }else {
                for (Movement_Create_ACT_PT_Bean.EntityiesBean entityiesBean : act_beanEntityies) {
                    LogUtils.log("集合数据源",entityiesBean.toString());
                }
            }
            return act_beanEntityies.size();
        }

        @Override
        public Object getItem(int position) {
            return act_beanEntityies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MovementPlaceCreateAct.this, R.layout.d_listv_item_move_place, null);
                holder = new ViewHolder();
                initItemVIew(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both lines show the address field.
            holder.title.setText(act_beanEntityies.get(position).getAddress());
            holder.xxtitle.setText(act_beanEntityies.get(position).getAddress());
            return convertView;
        }

        private void initItemVIew(ViewHolder holder, View convertView) {
            holder.title = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_title);
            holder.xxtitle = (TextView) convertView.findViewById(R.id.tv_move_place_item_dd_xxtitle);
            convertView.setTag(holder);
        }

        public final class ViewHolder {
            public TextView title;
            public TextView xxtitle;
        }
    }


    /**
     * Turns a click in any of the lists into an activity result; the result code tells the caller
     * the bean type under "bean": 400 for tip and nearby entries, 300 for activity recent
     * addresses, 850 for run-group recent addresses.
     */
    private class select_item_Linear implements AdapterView.OnItemClickListener {
        private Intent data;
        private Movement_Create_ACT_Bean.EntityiesBean movement_dd_bean;

        public select_item_Linear() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A fresh Intent is built on every click, so no extras from an earlier rejected click
            // are carried into the result.
            data = new Intent();
            message = new Message();
            // Dispatch is by list id; a click in any list without a case here leaves the screen as
            // it is.
            switch (parent.getId()) {
                case R.id.listv_move_place_select:       //搜索框数据
                    selectGdbean = (Movement_Create_Seach_Dz_Bean) parent.getItemAtPosition(position);
                    String select_gpsy = selectGdbean.getGpsY();
                    String select_gpsx = selectGdbean.getGpsX();
                    data.putExtra("bean", selectGdbean);
                    LogUtils.log("MovementPlaceCreateAct", "3selectGdbean==" + selectGdbean.toString());
                    // An entry is rejected when either coordinate is empty or is "0", the value
                    // onGetInputtips stores for tips without a point.
                    if (!TextUtils.isEmpty(select_gpsy) && !TextUtils.isEmpty(select_gpsx)) {
                        if (!select_gpsy.equals("0") && !select_gpsx.equals("0")) {
                            LogUtils.log("走到此处", "22222222222222222");
                            // setResult is called before finish so the caller receives code 400
                            // and the bean when this screen closes.
                            MovementPlaceCreateAct.this.setResult(400, data);
                            MovementPlaceCreateAct.this.finish();
                        } else {
                            message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                    } else {
                        message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                    break;
                // Nearby entries store the POI's own coordinates; they go through the same "0" and
                // empty checks and return code 400.
                case R.id.listv_move_place_fj_data:       //附近适配器点击事件
                    selectGdbean = (Movement_Create_Seach_Dz_Bean) parent.getItemAtPosition(position);
                    String fj_gpsy = selectGdbean.getGpsY();
                    String fj_gpsx = selectGdbean.getGpsX();
                    data.putExtra("bean", selectGdbean);
                    LogUtils.log("MovementPlaceCreateAct", "2selectGdbean==" + selectGdbean.toString());
                    if (!TextUtils.isEmpty(fj_gpsy) && !TextUtils.isEmpty(fj_gpsx)) {
                        if (!fj_gpsy.equals("0") && !fj_gpsx.equals("0")) {
                            MovementPlaceCreateAct.this.setResult(400, data);
                            MovementPlaceCreateAct.this.finish();

                        } else {
                            message = new Message();
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                    } else {
                        message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    }

                    break;
                case R.id.listv_move_place_zj_data:        //默认数据项适配器(默认显示)
                        // Items here are Movement_Create_ACT_Bean.EntityiesBean, not the search
                        // bean, so the cast and the result code 300 differ from the cases above.
                        movement_dd_bean = (Movement_Create_ACT_Bean.EntityiesBean) parent.getItemAtPosition(position);
                        String zj_gpsx = movement_dd_bean.getGpsX();
                        String zj_gpsy = movement_dd_bean.getGpsY();
                    data.putExtra("bean",movement_dd_bean);
                    LogUtils.log("itemOnClick", "gpsX==" + zj_gpsx + "gpsy==" + zj_gpsy);
                    LogUtils.log("MovementPlaceCreateAct", "1selectGdbean==" + movement_dd_bean.toString());
                    // Here the coordinates are checked only for null and for "0", and a rejected
                    // entry is reported by a direct toast, not through the handler.
                    if (zj_gpsx !=null && zj_gpsy !=null){
                        if (!zj_gpsx.equals("0") && !zj_gpsy.equals("0")) {
                            LogUtils.log("走到此处", zj_gpsx+" "+zj_gpsy);
                        MovementPlaceCreateAct.this.setResult(300, data);
                        MovementPlaceCreateAct.this.finish();
                    }else {
                            ToastUtils.show2(MovementPlaceCreateAct.this,"当前地址无法获得到经纬度，请选择其他地址");
                    }
                    }else {
                            ToastUtils.show2(MovementPlaceCreateAct.this,"当前地址无法获得到经纬度，请选择其他地址");
                    }
                    break;
                case R.id.listv_move_place_zj_data_pt://跑团默认适配器
                            // Items are run-group beans, and a valid pick returns code 850.
                            selectGdbean_pt = (Movement_Create_ACT_PT_Bean.EntityiesBean) parent.getItemAtPosition(position);
                            String gpsx = selectGdbean_pt.getGpsX();
                            String gpsy = selectGdbean_pt.getGpsY();
                             String Temp_address = selectGdbean_pt.getAddress();
                            data.putExtra("bean", selectGdbean_pt);
                            LogUtils.log("MovementPlaceCreateAct", "4selectGdbean==" + selectGdbean_pt.toString());
                            LogUtils.log("选中跑团地址",Temp_address);
                            // The same empty and "0" checks as the tip list; a rejected entry
                            // posts what=5 and the screen stays open.
                            if (!TextUtils.isEmpty(gpsy) && !TextUtils.isEmpty(gpsx)) {
                                if (!gpsx.equals("0") && !gpsy.equals("0")) {
                                    LogUtils.log("走到此处", "4444444444");
                                    MovementPlaceCreateAct.this.setResult(850, data);
                                    MovementPlaceCreateAct.this.finish();
                                } else {
                                    message = new Message();
                                    message.what = 5;
                                    handler.sendMessage(message);
                                }
                            } else {
                                message = new Message();
                                message.what = 5;
                                handler.sendMessage(message);
                            }
                    break;
            }

        }
    }
}
