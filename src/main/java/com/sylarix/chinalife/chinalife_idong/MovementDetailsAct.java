/*
 * Shows one activity's detail screen and runs joining, check-in, leaving, cancelling, editing and
 * sharing for it. The bean passed in the "userbean" extra fills the screen in initView. onResume
 * then fetches the detail through initRquset, whose result replaces tcuserbean and goes to
 * initData, which picks the visible panels and popup rows from the sponsor id, the join and role
 * extras and the state codes. Network callbacks report back by posting a Message with a numeric
 * what to the shared handler, which shows toasts, reloads data or closes the screen. onCreate must
 * create the popup rows and dialog buttons (initView, initDialog) before initlinear attaches this
 * class as their click listener.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.MovementHD_Data_pt;
import com.sylarix.chinalife.idongbean.Movement_Act_Back;
import com.sylarix.chinalife.idongbean.Movement_BM_Bean;
import com.sylarix.chinalife.idongbean.Movement_CY_Sign;
import com.sylarix.chinalife.idongbean.Movement_PT_PH;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementDetail_CY_QD;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementSignYBMJson;
import com.sylarix.chinalife.idongbean.toJsonbean.MovemoentJsonCancel;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.view.CustomAlertDialog;
import com.sylarix.chinalife.widget.ActionSheet;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.widget.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener for the views registered in initView and initlinear and as the item
 * listener for the sub-group chooser list, so onClick dispatches on view id and onItemClick
 * records the tapped position.
 */
public class MovementDetailsAct extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static MovementDetailsAct In;
    @BindView(R.id.image_move_details_back)
    ImageView imageMoveDetailsBack;
    @BindView(R.id.image_move_details_fen)
    ImageView imageMoveDetailsFen;
    @BindView(R.id.relat_title)
    RelativeLayout relatTitle;
    @BindView(R.id.tv_move_details_hdTitle)
    TextView tvMoveDetailsHdTitle;
    @BindView(R.id.tv_move_details_number)
    TextView tvMoveDetailsNumber;
    @BindView(R.id.tv_move_details_time)
    TextView tvMoveDetailsTime;
    @BindView(R.id.relative_move_details_time)
    RelativeLayout relativeMoveDetailsTime;
    @BindView(R.id.tv_move_details_pt)
    TextView tvMoveDetailsPt;
    @BindView(R.id.imagev_move_details_dd)
    ImageView imagevMoveDetailsDd;
    @BindView(R.id.relative_move_details_dd)
    RelativeLayout relativeMoveDetailsDd;
    @BindView(R.id.relative_move_details_pt)
    RelativeLayout relativeMoveDetailsPt;
    @BindView(R.id.linear_move_pab)
    LinearLayout linearMovePab;
    @BindView(R.id.imagev_move_details_pt)
    ImageView imagevMoveDetailsPt;
    @BindView(R.id.linear_move_details_t)
    LinearLayout linearMoveDetailsT;
    @BindView(R.id.relative_move_details_name)
    RelativeLayout relativeMoveDetailsName;
    @BindView(R.id.textView3)
    TextView textView3;
    /**
     * Panel shown to the sponsor once registered or in state "4", to anyone in state "2", and to
     * the sponsor after a successful join in handler case 11.
     */
    @BindView(R.id.linear_move_details_xx)
    LinearLayout linearMoveDetailsXx;
    @BindView(R.id.textView5)
    TextView textView5;
    /**
     * Panel shown to joined non-sponsors by isPM and by handler case 11; hidden in the sponsor
     * layouts and when registration is closed.
     */
    @BindView(R.id.linear_move_details_03)
    LinearLayout linearMoveDetails03;
    @BindView(R.id.tv01)
    TextView tv01;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.imagev_move_details_title_right)
    ImageView imagevMoveDetailsTitleRight;

    @BindView(R.id.btn_move_Nomb)
    Button btnMoveNomb;

    @BindView(R.id.tv_move_details_name)
    TextView tvMoveDetailsName;
    @BindView(R.id.tv_move_details_type)
    TextView tvMoveDetailsType;
    @BindView(R.id.tv_move_details_dd)
    TextView tvMoveDetailsDd;
    @BindView(R.id.tv_move_details_xq)
    TextView tvMoveDetailsXq;
    @BindView(R.id.imagv_move_details_title)
    ImageView imagvMoveDetailsTitle;
    @BindView(R.id.imagev_move_details_head)
    ImageView imagevMoveDetailsHead;
    @BindView(R.id.btn_move_Members)
    Button btnMoveMembers;
    @BindView(R.id.btn_move_management)
    Button btnMoveManagement;
    @BindView(R.id.btn_move_sign_in)
    Button btnMoveSignIn;
    /**
     * Participant check-in button; isPM enables it only while activitycheckin is "0", and a
     * successful check-in in handler case 3 disables and greys it.
     */
    @BindView(R.id.btn_move_Sign_in02)
    Button btnMoveSignIn02;
    @BindView(R.id.tv_move_details)
    TextView tvMoveDetails;
    /**
     * Join button; Init_HDView, isPM, endPM and handler case 11 set its text, background, enabled
     * state and visibility.
     */
    @BindView(R.id.btn_move_mb_pm)
    Button btnMoveMb_pm;
    @BindView(R.id.linear_move_details_title)
    LinearLayout relativeMoveDetailsTitle;
    /**
     * Ranking rows from the last successful ranking reply; initPtHttp's callback stores the list
     * before posting message 8, and initPTdata reads it on the main thread.
     */
    private Movement_PT_PH.EntityiesBean bean;
    private List<Movement_PT_PH.EntityiesBean> entityies;
    @BindView(R.id.image_imagev_move_details_title01)
    ImageView imagevMoveDetailsTitle01;
    @BindView(R.id.tv_move_details_pt_item_number)
    TextView tvMoveDetailsPtItemNumber;
    @BindView(R.id.tv_move_details_pt_jl_01)
    TextView tvMoveDetailsPtJl01;
    @BindView(R.id.tv_move_details_pt_item_title_01)
    TextView tvMoveDetailsPtItemTitle01;
    @BindView(R.id.image_imagev_move_details_title_02)
    ImageView imagevMoveDetailsTitle02;
    @BindView(R.id.tv_move_details_pt_item_number_02)
    TextView tvMoveDetailsPtItemNumber02;
    @BindView(R.id.tv_move_details_pt_jl_02)
    TextView tvMoveDetailsPtJl02;
    @BindView(R.id.tv_move_details_pt_item_title_02)
    TextView tvMoveDetailsPtItemTitle02;
    @BindView(R.id.image_imagev_move_details_title_03)
    ImageView imagevMoveDetailsTitle03;
    @BindView(R.id.tv_move_details_pt_item_number_03)
    TextView tvMoveDetailsPtItemNumber03;
    @BindView(R.id.tv_move_details_pt_jl_03)
    TextView tvMoveDetailsPtJl03;
    @BindView(R.id.tv_move_details_pt_item_title_03)
    TextView tvMoveDetailsPtItemTitle03;
    @BindView(R.id.lineat_Move_Details_head)
    LinearLayout dActXqHome;
    /**
     * Current user's id from the application; compared with activitysponsorid to decide whether
     * the sponsor or a participant layout is used.
     */
    private long userID;
    private IDongApplication application;
    private PopupWindow popupWindow;
    private ImageView image_fen;
    private TextView tv_cancel, tv_editor, tv_fen, tv_back;
    private TextView tv_title;
    private LinearLayout linear_edit, linear_back, linear_qx, linear_fx;
    private Button linear_bm;
    /**
     * Popup menu content inflated in initView; it holds the four popup rows, and initPopWindos
     * sets it as the PopupWindow content, so initView must run first.
     */
    private View view;
    private LatLng latlngss = new LatLng(39.918089, 116.360602);
    private IWXAPI api;
    /**
     * Share link built by initWX; it is assigned only in initWX, which only the successful
     * download-URL reply calls, and sendWeb passes whatever value it holds at tap time.
     */
    private String url;
    private String desc;
    private boolean isFlages;
    private AlertDialog.Builder dialog, dialog_tuc, dialog_select_pt;
    private AlertDialog alertDialog;
    private AlertDialog alertDialog_tc;
    private TextView tv_yes, tv_no, tv_yes_tc, tv_no_tc;
    private TextView tv_que, tv_que_d;

    private Intent intent;
    private CustomAlertDialog.Builder builder, builder_back;
    /**
     * tcuserbean is the activity being shown: first the bean from the launching intent, then the
     * first entity of each successful detail fetch. Most requests read its id, and several screens
     * receive it as "userbean".
     */
    private MovementIdong_TCBean.EntityiesBean userbean, tcuserbean;
    /**
     * isTc defaults to true when the extra is missing; when false, the IsJoin and role extras
     * steer initData and the join click. isMyAct makes the back icon and back key broadcast
     * "MyAct".
     */
    private boolean isTc, isMyAct;
    private long activitysponsorid;
    /**
     * State code of the last detail fetch, null until then. Codes tested here: "0" refuses
     * participant check-in, "2" and "3" block the menu and check-in, and "4" selects the closed
     * layout in Init_HDView.
     */
    private String activitystate;
    private String activitytab;
    /**
     * Shared Message field that most callbacks replace with a fresh Message, fill with what and
     * obj, and post to handler; SelectPT creates it once before its request and the callbacks fill
     * that one.
     */
    private Message message;
    /**
     * Main-thread dispatcher for network results, keyed on msg.what: 1 and 2 refresh listeners and
     * close after leaving or cancelling, 3 handles the check-in reply, 4 and 7 toast the server
     * text, 5 toasts a busy message, 8 fills the ranking, 9 opens the sub-group chooser, 10 starts
     * the ranking request, 11 updates after joining, 12 joins without a sub-group.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Opens the GPS check-in screen with the current bean, the same screen
                    // RequestSing01 starts directly.
                    Intent inttent = new Intent(MovementDetailsAct.this, MovementInitiatorGps.class);
                    inttent.putExtra("userbean", tcuserbean);
                    startActivity(inttent);
                    break;
                case 1:  // 退出成功
                    // initTC broadcasts CityFragmentUpData and already calls finish(); the toast
                    // is still shown because finish only schedules the close.
                    initTC();
                    Toast.makeText(MovementDetailsAct.this, "退出成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:  // 取消活动；
                    initTC();
                    Toast.makeText(MovementDetailsAct.this, "取消成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 3:
                    // Appending "" turns obj into text even when it is null; only the exact server
                    // message "success" counts as a completed check-in, any other text is toasted.
                    String msgsthem = msg.obj + "";
                    if (msgsthem.equals("success")) {
                        // Reloads the detail so activitycheckin is refreshed, and disables and
                        // greys the button at once so it cannot be tapped again while the reload
                        // is pending.
                        initRquset();
                        btnMoveSignIn02.setEnabled(false);
                        btnMoveSignIn02.setBackground(getResources().getDrawable(R.color.d_hd_but_hui));
                        Toast.makeText(MovementDetailsAct.this, "签到成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MovementDetailsAct.this, msgsthem, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    String json = msg.obj + "";
                    Toast.makeText(MovementDetailsAct.this, json, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(MovementDetailsAct.this, "网络繁忙", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    String jsons = msg.obj + "";
                    Toast.makeText(MovementDetailsAct.this, jsons, Toast.LENGTH_SHORT).show();
                    break;
                case 8:  //跑团排行榜数据成功
                    initPTdata(msg);
                    break;
                case 9:  //弹框数据获取
                    // SelectPT's callback replaced pt_data before posting this; a non-empty list
                    // opens the chooser with a new adapter, which starts with no row highlighted.
                    // An empty list joins at once with the current rungroupid and activitygroupid
                    // fields, which stay 0 until a pick sets them.
                    if (pt_data.size() > 0) {
                        alertDialog_pt.show();
                        adapter = new SelectPT_Adapter();
                        listv_pt_select.setAdapter(adapter);
                    } else {
                        RquestBM(rungroupid, activitygroupid);
                    }
                    break;
                case 10:
                    initPtHttp();  //排行榜的数据
                    break;
                case 11:  //报名成功
                    // After joining, the sponsor gets the linearMoveDetailsXx panel and anyone
                    // else the linearMoveDetails03 panel. The join button is hidden, and the
                    // detail is reloaded so the count and states refresh.
                    long log = userID;
                    if (log == activitysponsorid) {
                        linearMoveDetailsXx.setVisibility(View.VISIBLE);
                        linearMoveDetails03.setVisibility(View.GONE);
                    } else {
                        linearMoveDetailsXx.setVisibility(View.GONE);
                        linearMoveDetails03.setVisibility(View.VISIBLE);
                    }
                    btnMoveMb_pm.setVisibility(View.GONE);
                    initRquset();
                    Toast.makeText(MovementDetailsAct.this, "报名成功", Toast.LENGTH_SHORT).show();
                    break;
                case 12:  //没有子跑团时直接报名
                    // SelectPT's callback posts this when the server answers "查询无结果", so the join
                    // request carries 0 for both group ids.
                    RquestBM(0, 0);
                    break;
                default:
                    break;
            }
        }
    };
    private ListView listv_pt_select;
    /**
     * Group ids sent by RquestBM; set from the chosen row when the chooser's confirm button is
     * tapped.
     */
    private long rungroupid;
    private long activitygroupid;
    private List<MovementHD_Data_pt.EntityiesBean> pt_data = new ArrayList<>();
    /**
     * Row last tapped in the chooser list, read only when flages is true.
     */
    private int position;
    /**
     * True after a chooser row is tapped. Confirm refuses to join without it, and both chooser
     * buttons reset it to false.
     */
    private boolean flages = false;
    private SelectPT_Adapter adapter;
    private AlertDialog alertDialog_pt;
    /**
     * Set in initData from whether getRunchildnums() is non-empty, then passed to the member and
     * management screens as "ifPT".
     */
    private boolean ifPT;  //判断子跑团
    /**
     * Running-group id from the last detail load, passed as a string "teamid" to
     * RunningTeamDetailsActivity.
     */
    private long activityrungroup;  //跑团ID

    /**
     * Loading dialog shown in initView and dismissed by initRquset's response or failure callback.
     */
    private Dialog waiting;
    private RelativeLayout rl_photo;
    /**
     * Picture URLs of the activity, from the intent bean and then from each detail load; the first
     * three fill the photo slots and the whole list goes to ActivityPhotoActivity.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private ImageView photo1, photo2, photo3;
    private double latitude, longitude;
    private DynamicReceiverXq dynamicReceiver;
    /**
     * When isTc is false, initData and the join click call equals on isJoin, and initData also
     * calls it on isparentrun and parentrole when isJoin is "Y", so the launcher must supply those
     * extras.
     */
    private String isJoin;
    private String parentrole, childrole;
    private String isparentrun;
    private ImageView iv_jhdd;
    private TextView jhdd;
    private String parentrole1;
    /**
     * Download URL from the code-management reply, appended to the share link as "&downloadurl=".
     */
    private String H5DownloadUrl;


    /**
     * Broadcasts the MovementPt action and closes the screen.
     */
    private void initPT() {
        final Intent intent = new Intent();
        intent.setAction("MovementPt");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Broadcasts CityFragmentUpData so registered receivers can refresh after the user leaves or
     * cancels, then closes the screen.
     */
    private void initTC() {
        final Intent intent = new Intent();
        intent.setAction("CityFragmentUpData");
        sendBroadcast(intent);
        finish();
    }

    /**
     * 排行榜数据处理
     */
    private void initPTdata(Message msg) {
        // Fills up to three ranking slots from entityies; SelectData ignores rows past index 2,
        // and an empty list hides the ranking block. Any exception here, such as a null list,
        // becomes message 5 and a busy toast.
        try {
            int size = entityies.size();
            if (size > 0) {
                linearMovePab.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    bean = entityies.get(i);
                    SelectData(i, bean);
                }
            } else {
                linearMovePab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MovementDetailsAct.this.message = new Message();
            MovementDetailsAct.this.message.what = 5;
            handler.sendMessage(MovementDetailsAct.this.message);

        }
    }

    /**
     * Maps row 0, 1 and 2 to the first, second and third ranking slot; row 0 also reveals the
     * ranking rows. Distance is getMilerank() followed by "Km", so a value of 12 shows "12Km", and
     * the group icon loads through Glide.
     */
    private void SelectData(int i, Movement_PT_PH.EntityiesBean bean) {
        switch (i) {
            case 0:
                relativeMoveDetailsPt.setVisibility(View.VISIBLE);
                linearMovePab.setVisibility(View.VISIBLE);
                tvMoveDetailsPtJl01.setText(bean.getMilerank() + "Km");
                tvMoveDetailsPtItemTitle01.setText(bean.getGroupName());
                Glide.with(this).load(bean.getIcon()).into(imagevMoveDetailsTitle01);
                break;
            case 1:
                tvMoveDetailsPtJl02.setText(bean.getMilerank() + "Km");
                tvMoveDetailsPtItemTitle02.setText(bean.getGroupName());
                Glide.with(this).load(bean.getIcon()).into(imagevMoveDetailsTitle02);
                break;
            case 2:
                tvMoveDetailsPtJl03.setText(bean.getMilerank() + "Km");
                tvMoveDetailsPtItemTitle03.setText(bean.getGroupName());
                Glide.with(this).load(bean.getIcon()).into(imagevMoveDetailsTitle03);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView fills tcuserbean, the popup view and its rows, initPopWindos
        // uses that view, initDialog creates the dialog buttons, and initlinear then attaches
        // listeners to both. getDownAppUrl only starts a request whose callback later builds the
        // share link.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_details);
        // Binding must precede initView, which hides the ButterKnife field dActXqHome until the
        // first detail load shows it.
        ButterKnife.bind(this);
        initView();
        getDownAppUrl();

        initPopWindos();
        initBacd();
        initDialog();
        initBackDialog();
        initlinear();


    }

    /**
     * Registers DynamicReceiverXq for the "TC" action; onDestroy unregisters the same instance, so
     * the two calls must stay paired.
     */
    private void initBacd() {
        dynamicReceiver = new DynamicReceiverXq();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TC");
        //注册广播
        registerReceiver(dynamicReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFlages = false;
        flages = false;
        final Intent intent = new Intent();
        intent.setAction("MyAct");
        sendBroadcast(intent);
        unregisterReceiver(dynamicReceiver);
    }

    private class DynamicReceiverXq extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Requests the ranking for the current activity. Handler case 10 starts it, posted by initData
     * when activitytype is "02". Return code 200 stores the rows in entityies and posts 8; other
     * codes post 7 with the server text; parse errors post 5; network failure only logs.
     */
    private void initPtHttp() {
        String json = JsonRequestBuilder.buildPhoneIdJson(tcuserbean);
        LogUtils.log("跑团活动排行榜提交数据", json);
        ApiClient.postJson(this, ApiUrls.activityRankingUrl, json, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("跑团排行获取榜失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // An OkHttp body can be read only once, so the text is kept in json for both the
                // log and the parse.
                String json = response.body().string();
                LogUtils.log("跑团排行榜获取成功", json);
                try {
                    Movement_PT_PH ph = new Gson().fromJson(json, Movement_PT_PH.class);

                    int returnCode = ph.getResponseEntity().getReturnCode();
                    String msgsthem = ph.getResponseEntity().getMsg();

                    if (returnCode == 200) {
                        MovementDetailsAct.this.message = new Message();
                        MovementDetailsAct.this.message.what = 8;
                        // entityies is assigned before sendMessage so the handler sees the new
                        // list when case 8 runs.
                        entityies = ph.getEntityies();
                        MovementDetailsAct.this.message.obj = msgsthem;
                        handler.sendMessage(MovementDetailsAct.this.message);

                    } else {
                        MovementDetailsAct.this.message = new Message();
                        MovementDetailsAct.this.message.what = 7;
                        MovementDetailsAct.this.message.obj = msgsthem;
                        handler.sendMessage(MovementDetailsAct.this.message);

                    }
                } catch (Exception e) {
                    MovementDetailsAct.this.message = new Message();
                    MovementDetailsAct.this.message.what = 5;
                    handler.sendMessage(MovementDetailsAct.this.message);

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail on each resume, so returning from the edit, member or check-in
        // screens shows fresh data; right after onCreate this supplies the first load.
        initRquset();

    }

    /**
     * Gets the WeChat API object and builds the share link. The link is the application's getUrl
     * result for the user, activity id, name, location, start and end time (millisecond values
     * turned into text) and cover image, followed by "&downloadurl=" and H5DownloadUrl. desc
     * becomes the share card description.
     */
    private void initWX(long userID, MovementIdong_TCBean.EntityiesBean tcuserbean) {
        long id = tcuserbean.getId();
        String activityname = tcuserbean.getActivityname();
        String activitylocation = tcuserbean.getActivitylocation();
        String startTime = tcuserbean.getStarttime()+"";
        String endTime = tcuserbean.getEndtime()+"";
        String activitycoverimg = tcuserbean.getActivitycoverimg();
        api = application.getWxApp(MovementDetailsAct.this);
        url = application.getUrl(userID, id, activityname, activitylocation, startTime, endTime, activitycoverimg) + "&downloadurl="+H5DownloadUrl;
        LogUtils.log("MovementDetailsAct", "微信url==" + url);
        desc = tcuserbean.getActivityinfo();
    }

    //下载URL
    private void getDownAppUrl() {
        // Asks the code-management endpoint for the "H5DownloadUrl" entry, with page size and page
        // both 0. A successful reply with at least one entity stores the first one's codename and
        // calls initWX with the tcuserbean current at that moment; failure only logs.
        PublicSendBean bean = new PublicSendBean();
        bean.setQuery("H5DownloadUrl");
        bean.setPageSize(0);
        bean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity imRequestEntity = new  PublicSendBean.ImReqeustEntityEntity();
        imRequestEntity.setPhoneID("");
        bean.setImReqeustEntity(imRequestEntity);
        String content = new Gson().toJson(bean);
        LogUtils.log("ActivityFragment","content=="+content);
        LogUtils.log("ActivityFragment","url=="+ApiUrls.codeManageUrl);
        ApiClient.postJson(this, ApiUrls.codeManageUrl, content, null, new DialogCallback(this,false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                LogUtils.log("ActivityFragment","success:"+s);
                H5DownLoadBean beans = H5DownLoadBean.objectFromData(s);
                boolean success = beans.getResponseEntity().isSuccess();
                if (success && !beans.getEntityies().isEmpty()) {
                    H5DownloadUrl =beans.getEntityies().get(0).getCodename();
                    initWX(userID, tcuserbean);

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("ActivityFragment","fail:"+e.getMessage());
            }
        });

    }



    /**
     * Creates three dialogs up front: the cancel confirmation (alertDialog), the leave
     * confirmation (alertDialog_tc) and the sub-group chooser (alertDialog_pt). initlinear routes
     * their buttons to onClick, and the chooser list reports taps to onItemClick.
     */
    private void initDialog() {
        dialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.d_dialog_move_quex, null);
        dialog.setView(view);
        tv_yes = view.findViewById(R.id.tv_move_yes_qux);
        tv_no = view.findViewById(R.id.tv_move_no_qux);
        alertDialog = dialog.create();


        dialog_tuc = new AlertDialog.Builder(this);
        View view1 = View.inflate(this, R.layout.d_dialog_move_tuc, null);
        dialog_tuc.setView(view1);
        tv_yes_tc = view1.findViewById(R.id.tv_move_yes_tc);
        tv_no_tc = view1.findViewById(R.id.tv_move_no_tc);
        alertDialog_tc = dialog_tuc.create();


        dialog_select_pt = new AlertDialog.Builder(this);
        View view_pt = View.inflate(this, R.layout.d_dialog_move_select_pt, null);
        dialog_select_pt.setView(view_pt);
        tv_que = view_pt.findViewById(R.id.tv_move_select_qno);
        tv_que_d = view_pt.findViewById(R.id.tv_move_select_yes);
        listv_pt_select = view_pt.findViewById(R.id.listv_move_select);
        alertDialog_pt = dialog_select_pt.create();
        listv_pt_select.setOnItemClickListener(this);
    }

    private void initBackDialog() {
        builder_back = new CustomAlertDialog.Builder(this);
        builder_back.setTitle("提示");
        builder_back.setMessage("确认退出本次活动吗?");
        builder_back.setNegativeButton("不退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder_back.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the current activity's detail for this user. On return code 200 it switches to the
     * UI thread, replaces tcuserbean with the first entity, rebuilds the screen through initData,
     * shows the assembling place and reloads the photo slots. Other codes leave the screen as it
     * is; parse errors post message 5.
     */
    private void initRquset() {
        String json = JsonRequestBuilder.buildActivityDetailJson(tcuserbean, userID);
        ApiClient.postJson(this, ApiUrls.activityIdUrl, json, null, new DialogCallback(this, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("活动详情数据失败", e.toString());
                waiting.dismiss();

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Dismissed before parsing so the spinner closes even when the reply cannot be
                    // parsed.
                    waiting.dismiss();
                    String json = response.body().string();
                    LogUtils.log("活动详情数据成功", json);
                    MovementIdong_TCBean data = new Gson().fromJson(json, MovementIdong_TCBean.class);
                    final List<MovementIdong_TCBean.EntityiesBean> entityies = data.getEntityies();

                    int returnCode = data.getResponseEntity().getReturnCode();

                    if (returnCode == 200) {
                        MovementDetailsAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                 // tcuserbean must be replaced before initData, because later
                                 // clicks and requests read ids, states and check-in points from
                                 // it.
                                 tcuserbean = entityies.get(0);
                                initData(tcuserbean);

                                String placejh = tcuserbean.getAssemblingplace();
                                if ("".equals(placejh)) {
                                    jhdd.setText("");
                                } else {
                                    jhdd.setText(placejh + "");

                                }
                                LogUtils.log("2图片集合","photoList=="+tcuserbean.getActivitypictures());
                                 // Only the first three pictures are shown; with fewer, the photo
                                 // slots past the list size are not touched, and a tap on the
                                 // photo area passes the whole list on.
                                 photoList = (ArrayList<String>) tcuserbean.getActivitypictures();
                                if(photoList.size() >= 3){
                                    //显示三张图片
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(1)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo2);
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(2)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo3);
                                }else if (photoList.size() == 2){
                                    //显示2张图片
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(1)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo2);

                                }else if (photoList.size() == 1){
                                    //显示一张图片
                                    Glide.with(MovementDetailsAct.this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);

                                }


                            }
                        });
                    }
                } catch (Exception e) {
                    MovementDetailsAct.this.message = new Message();
                    MovementDetailsAct.this.message.what = 5;
                    handler.sendMessage(MovementDetailsAct.this.message);
                }
            }
        });


    }

    /**
     * 退出活动
     */
    private void RequeTCData() {
        // Removes the current user from the activity; the body carries the activity id and a
        // one-element id list holding userID. Code 200 posts 1, which broadcasts a refresh and
        // closes; other codes post 4 with the server message; network failure or a parse error
        // posts 5.
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(userID);
        String json = JsonRequestBuilder.buildTcActivityJson(tcuserbean.getId(), ids);
        LogUtils.log("活动退出提交的数据", json);

        ApiClient.postJson(this, ApiUrls.activityQuitUrl, json, null, new DialogCallback(this, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("退出失败", e.toString());
                Message msg = new Message();
                msg.what = 5;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // Created before the try so the catch can fill and send the same Message.
                MovementDetailsAct.this.message = new Message();

                try {
                    LogUtils.log("退出成功", json);
                    Movement_Act_Back bean = new Gson().fromJson(json, Movement_Act_Back.class);
                    int returnCode = bean.getResponseEntity().getReturnCode();
                    String msg = bean.getResponseEntity().getMsg();

                    if (returnCode == 200) {
                        MovementDetailsAct.this.message.what = 1;
                        handler.sendMessage(MovementDetailsAct.this.message);
                    } else {
                        MovementDetailsAct.this.message.what = 4;
                        MovementDetailsAct.this.message.obj = msg;
                        handler.sendMessage(MovementDetailsAct.this.message);
                    }

                } catch (Exception e) {
                    MovementDetailsAct.this.message.what = 5;
                    handler.sendMessage(MovementDetailsAct.this.message);

                }
            }
        });


    }

    /**
     * 取消活动数据提交;
     *
     */
    private void RequeQXData() {

        // Cancels the whole activity with toJson's body. The reply fills one fresh Message and
        // sends it once after the try: 2 on code 200, 4 with the server message otherwise, 5 if
        // parsing fails; network failure also posts 5.
        ApiClient.postJson(this, ApiUrls.removeActivityUrl, toJson(), null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("取消失败", e.toString());
                MovementDetailsAct.this.message = new Message();
                MovementDetailsAct.this.message.what = 5;
                handler.sendMessage(MovementDetailsAct.this.message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                LogUtils.log("取消成功", json);
                MovementDetailsAct.this.message = new Message();
                try {
                    Movement_Act_Back bean = new Gson().fromJson(json, Movement_Act_Back.class);
                    if (bean.getResponseEntity().getReturnCode() == 200) {
                        MovementDetailsAct.this.message.what = 2;
                    } else {
                        MovementDetailsAct.this.message.what = 4;
                        MovementDetailsAct.this.message.obj = bean.getResponseEntity().getMsg();
                    }
                } catch (Exception e) {
                    MovementDetailsAct.this.message.what = 5;
                }
                handler.sendMessage(MovementDetailsAct.this.message);
            }
        });
    }

    /**
     * Cancel request body: the activity id as query, page and page size 0.
     */
    private String toJson() {
        MovemoentJsonCancel json = new MovemoentJsonCancel();
        MovemoentJsonCancel.ImReqeustEntityBean bean = new MovemoentJsonCancel.ImReqeustEntityBean();
        json.setQuery(tcuserbean.getId());
        json.setCurrentPage(0);
        json.setPageSize(0);
        bean.setPhoneID("");
        json.setImReqeustEntity(bean);
        String query = new Gson().toJson(json);
        LogUtils.log("取消活动提交的数据", tcuserbean.getId() + " " + query);
        return query;
    }

    private void initlinear() {
        // Must run after initView and initDialog, because the popup rows and dialog buttons wired
        // here are null before those run.
        tv_cancel.setOnClickListener(this);
        tv_editor.setOnClickListener(this);
        tv_fen.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_yes_tc.setOnClickListener(this);
        tv_no_tc.setOnClickListener(this);
        tv_que.setOnClickListener(this);
        tv_que_d.setOnClickListener(this);

    }

    private void initData(MovementIdong_TCBean.EntityiesBean bean) {
        // Goes through the value's text form, so 1024 becomes "1024" and then 1024L.
        activityrungroup = Long.parseLong(bean.getActivityrungroup() + "");

        // Init_HDView runs first. When isTc is false, the role then picks popup rows via
        // Select_Wd: role "1" or "2" (parentrole when isparentrun is "Y", childrole otherwise)
        // gets 0, everyone else 1. Each branch calls Init_HDView again, and every path of
        // Init_HDView sets all four popup rows, so its choice is the one left on screen.
        Init_HDView(bean);
        if (!isTc) {
            if (isJoin.equals("Y")) {
                if (isparentrun.equals("Y")) {
                    if (parentrole.equals("1") || parentrole.equals("2")) {
                        Select_Wd(0);
                        Init_HDView(bean);
                    } else {
                        //非组织者
                        Select_Wd(1);
                        Init_HDView(bean);
                    }
                } else {
                    if ("1".equals(childrole) || "2".equals(childrole)) {
                        Select_Wd(0);
                        Init_HDView(bean);
                    } else {
                        //非组织者
                        Select_Wd(1);
                        Init_HDView(bean);
                    }

                }
            } else {
                //非组织者
                Select_Wd(1);
                Init_HDView(bean);
            }
        }
        activitystate = bean.getActivitystate();
        // State "2" shows the linearMoveDetailsXx panel and hides the join button and the other
        // panel, replacing what Init_HDView set.
        if (activitystate.equals("2")) {
            linearMoveDetailsXx.setVisibility(View.VISIBLE);
            btnMoveMb_pm.setVisibility(View.GONE);
            linearMoveDetails03.setVisibility(View.GONE);
        }
        if (activitystate.equals("3")) {

        }
        activitystatename = bean.getActivitystatename();
        activitytab = bean.getActivitysportstype(); //运动类型标志
        LogUtils.log("活动状态为", activitystatename+" "+activitytab);
        // Sports type "0" and "1" each get their own label, text color and background; any other
        // value gets the third label with the blue style.
        if (activitytab.equals("0")) {
            tvMoveDetailsType.setSelected(true);
            tvMoveDetailsType.setText("跑步");
            tvMoveDetailsType.setTextColor(getResources().getColor(R.color.d_hd_green1));
            tvMoveDetailsType.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item));
        } else if (activitytab.equals("1")){
            tvMoveDetailsType.setSelected(true);
            tvMoveDetailsType.setText("健步");
            tvMoveDetailsType.setTextColor(getResources().getColor(R.color.d_hd_blue));
            tvMoveDetailsType.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
        }else {
            tvMoveDetailsType.setText("其他");
            tvMoveDetailsType.setTextColor(getResources().getColor(R.color.d_hd_blue));
            tvMoveDetailsType.setBackground(getResources().getDrawable(R.drawable.d_shape_tc_item_blue));
        }
        LogUtils.log("活动状态为", tvMoveDetailsType.getText().toString());

        tvMoveDetailsHdTitle.setText(bean.getActivityname());
        tvMoveDetailsNumber.setText(bean.getApplynumber() + "人已报名");

        long startTime = bean.getStarttime();  //开始时间
        long endTime = bean.getEndtime();  //结束时间
        // Start and end are milliseconds; dividing by 1000 gives seconds for DateUtils, so
        // 1500000000000 is passed as "1500000000".
        String starttime = DateUtils.formatSecondsToDateTime(startTime/1000L + "");
        String endtimes = DateUtils.formatSecondsToDateTime(endTime/1000L + "");
        tvMoveDetailsTime.setText(starttime + "-" + endtimes);

        String activitytype = bean.getActivitytype();
        LogUtils.log("当前跑团ID为", activitytype);
        // Type "01" hides the running-group and ranking rows; "02" shows them and posts message
        // 10, whose handler case calls initPtHttp. Other values leave these rows as they were.
        if (activitytype.equals("01")) {
            relativeMoveDetailsPt.setVisibility(View.GONE);
            linearMovePab.setVisibility(View.GONE);
        } else if (activitytype.equals("02")) {
            LogUtils.log("显示排行榜","Ssssssss");
            relativeMoveDetailsPt.setVisibility(View.VISIBLE);
            linearMovePab.setVisibility(View.VISIBLE);
            message = new Message();
            message.what = 10;
            handler.sendMessage(message);
        }
        tvMoveDetailsPt.setText(bean.getActivityrungroupname());

        tvMoveDetailsDd.setText(bean.getActivitylocation());
        tvMoveDetailsName.setText(bean.getActivitysponsor());
        tvMoveDetailsXq.setText(bean.getActivityinfo());
        // getRunchildnums() must not be null; a non-empty list sets ifPT for the member and
        // management screens.
        if (bean.getRunchildnums().size() > 0) {
            ifPT = true;
        } else {
            ifPT = false;
        }
        LogUtils.log("是否有子跑团", ifPT + "");
        Glide.with(this).load(bean.getActivitycoverimg()).into(imagvMoveDetailsTitle);
        Glide.with(this).load(bean.getActivitysponsorheadimg()).placeholder(R.mipmap.d_ic_head_man_nothing).into(imagevMoveDetailsHead);
        // Reveals the content that initView hid, now that it holds data.
        dActXqHome.setVisibility(View.VISIBLE);

    }

    /**
     * 0 shows the edit, cancel and share rows and hides back; 1 shows back and share and hides
     * edit and cancel; other values change nothing.
     */
    private void Select_Wd(int v) {
        switch (v) {
            case 0:
                linear_edit.setVisibility(View.VISIBLE);
                linear_back.setVisibility(View.GONE);
                linear_qx.setVisibility(View.VISIBLE);
                linear_fx.setVisibility(View.VISIBLE);
                break;
            case 1:
                linear_edit.setVisibility(View.GONE);
                linear_back.setVisibility(View.VISIBLE);
                linear_qx.setVisibility(View.GONE);
                linear_fx.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * State label from the last detail load, used only in initData's logging.
     */
    private String activitystatename;

    private void Init_HDView(MovementIdong_TCBean.EntityiesBean bean) {
        // Sponsor branch: state "4" gives the organiser layout; otherwise activityjoinyorn "0"
        // shows an enabled join button; otherwise fqz_qd_zt gives the organiser layout, greying
        // the participant check-in button first when activitycheckin is not "0". Every sponsor
        // path offers edit, cancel and share but not back. Anyone else goes through isPM, preceded
        // by endPM in state "4".
        activitysponsorid = Long.parseLong(bean.getActivitysponsorid() + "");
        LogUtils.log("判断为发起人状态", activitysponsorid + " " + userID);
        if (userID == activitysponsorid) {
            if (bean.getActivitystate().equals("4")) {
                linearMoveDetailsXx.setVisibility(View.VISIBLE);
                btnMoveMb_pm.setVisibility(View.GONE);
                linearMoveDetails03.setVisibility(View.GONE);
                linear_edit.setVisibility(View.VISIBLE);
                linear_back.setVisibility(View.GONE);
                linear_qx.setVisibility(View.VISIBLE);
                linear_fx.setVisibility(View.VISIBLE);

            } else {

                //发起人
                String activitycheckin = bean.getActivitycheckin();
                //是否报名
                String activityjoinyorn = bean.getActivityjoinyorn();
                if (activityjoinyorn.equals("0")) {
                    btnMoveMb_pm.setBackground(getResources().getDrawable(R.color.d_hd_btn_move_details_right));
                    btnMoveMb_pm.setEnabled(true);
                    btnMoveMb_pm.setText("我要报名");
                    linearMoveDetailsXx.setVisibility(View.GONE);
                    btnMoveMb_pm.setVisibility(View.VISIBLE);
                    linearMoveDetails03.setVisibility(View.GONE);


                    linear_edit.setVisibility(View.VISIBLE);
                    linear_qx.setVisibility(View.VISIBLE);
                    linear_back.setVisibility(View.GONE);
                    linear_fx.setVisibility(View.VISIBLE);
                } else {
                    if (activitycheckin.equals("0")) {
                        fqz_qd_zt();
                    } else {
                        btnMoveSignIn02.setEnabled(false);
                        btnMoveSignIn02.setBackground(getResources().getDrawable(R.color.d_hd_but_hui));
                        fqz_qd_zt();
                    }
                }
            }
            //非发起人
        } else {
            // The current time and applyenddate are converted here only for the log line below;
            // the branch that follows depends on activitystate alone.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            long time = System.currentTimeMillis();
            String d = format.format(new Date(time));
            long applyenddate = bean.getApplyenddate();
            DateUtils.currentDateTimeString();
            String defText3 = DateUtils.parseDateHourMinuteToSeconds(d);
            //活动状态
            String activitystate = bean.getActivitystate();
            String startText02 = DateUtils.formatSecondsToDateTime (defText3);
            String startText = DateUtils.formatSecondsToDateTime(applyenddate/1000L + "");
            LogUtils.log("当前报名直截状态", Long.parseLong(defText3)+" "+applyenddate/1000L+" 转换后"+startText02 +" "+ startText);
            if (activitystate.equals("4")) {
                endPM(activitysponsorid);
                isPM(bean, activitysponsorid);
            } else {
                isPM(bean, activitysponsorid);
            }

        }
    }

    /**
     * Sponsor layout: the linearMoveDetailsXx panel is visible, the join button and participant
     * panel hidden, and the popup offers edit, cancel and share but not back.
     */
    private void fqz_qd_zt() {
        linearMoveDetailsXx.setVisibility(View.VISIBLE);
        btnMoveMb_pm.setVisibility(View.GONE);
        linearMoveDetails03.setVisibility(View.GONE);
        linear_edit.setVisibility(View.VISIBLE);
        linear_qx.setVisibility(View.VISIBLE);
        linear_back.setVisibility(View.GONE);
        linear_fx.setVisibility(View.VISIBLE);

    }

    private void isPM(MovementIdong_TCBean.EntityiesBean bean, long activitysponsorid) {
        // Layout for a non-sponsor. activityjoinyorn "0" shows an enabled join button and only the
        // share row; any other value hides the join button and shows the participant panel plus
        // the back and share rows.
        String activityjoinyorn = bean.getActivityjoinyorn();
        LogUtils.log("当前报名状态", activityjoinyorn);
        if (activityjoinyorn.equals("0")) {
            //未报名或者退出
            btnMoveMb_pm.setBackground(getResources().getDrawable(R.color.d_hd_btn_move_details_right));
            btnMoveMb_pm.setEnabled(true);
            btnMoveMb_pm.setText("我要报名");
            linearMoveDetailsXx.setVisibility(View.GONE);
            btnMoveMb_pm.setVisibility(View.VISIBLE);
            linearMoveDetails03.setVisibility(View.GONE);
            linear_edit.setVisibility(View.GONE);
            linear_qx.setVisibility(View.GONE);
            linear_back.setVisibility(View.GONE);
            linear_fx.setVisibility(View.VISIBLE);
            LogUtils.log("判断未报名", activitysponsorid + " " + userID);
            bean.getActivitystate();

        } else {
            // 1 签到完成 0未签到
            String activitycheckin = bean.getActivitycheckin();
            // The button is only enabled in this branch, not recoloured, so the background stays
            // as the layout or an earlier load left it.
            if (activitycheckin.equals("0")) {
                //未签到时可点击签到
                btnMoveSignIn02.setEnabled(true);
            } else {
                btnMoveSignIn02.setEnabled(false);
                btnMoveSignIn02.setBackground(getResources().getDrawable(R.color.d_hd_but_hui));
            }
            linearMoveDetailsXx.setVisibility(View.GONE);
            btnMoveMb_pm.setVisibility(View.GONE);
            linearMoveDetails03.setVisibility(View.VISIBLE);
            linear_edit.setVisibility(View.GONE);
            linear_qx.setVisibility(View.GONE);
            linear_back.setVisibility(View.VISIBLE);
            linear_fx.setVisibility(View.VISIBLE);
            LogUtils.log("判断已签到", activitysponsorid + " " + userID);
        }

    }

    private void endPM(long activitysponsorid) {
        // Closed layout: a disabled grey join button with the closed text, both panels hidden, and
        // only share left in the popup.
        btnMoveMb_pm.setText("报名已截止");
        btnMoveMb_pm.setBackground(getResources().getDrawable(R.color.d_hd_but_hui));
        btnMoveMb_pm.setEnabled(false);

        linearMoveDetailsXx.setVisibility(View.GONE);
        btnMoveMb_pm.setVisibility(View.VISIBLE);
        linearMoveDetails03.setVisibility(View.GONE);

        linear_edit.setVisibility(View.GONE);
        linear_back.setVisibility(View.GONE);
        linear_qx.setVisibility(View.GONE);
        linear_fx.setVisibility(View.VISIBLE);

        LogUtils.log("判断已截止", activitysponsorid + " " + userID);
    }

    private void initView() {
        // Reads the views and launch extras that later steps depend on. The "userbean" extra must
        // be present, because its picture list is read below and every request here is built from
        // it.
        jhdd = findViewById(R.id.d_tv_move_details_jhdd);
        iv_jhdd = findViewById(R.id.d_imagev_move_details_jhdd);
        iv_jhdd.setOnClickListener(this);
        rl_photo = findViewById(R.id.d_ll_activity_photo);
        rl_photo.setOnClickListener(this);
        photo1 = findViewById(R.id.d_activity_photo1);
        photo2 = findViewById(R.id.d_activity_photo2);
        photo3 = findViewById(R.id.d_activity_photo3);
        // dActXqHome is a ButterKnife field, so this needs the bind in onCreate; initData shows it
        // again after a successful load.
        dActXqHome.setVisibility(View.GONE);
        intent = getIntent();
        tcuserbean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");
        // Missing extras fall back to isflage true, isTC true and isMyAct false.
        isFlages = intent.getBooleanExtra("isflage", true);
        isTc = intent.getBooleanExtra("isTC", true);
        isMyAct = intent.getBooleanExtra("isMyAct", false);
        isparentrun = intent.getStringExtra("Isparentrun");
        parentrole = intent.getStringExtra("parentrole");
        childrole = intent.getStringExtra("childrole");
        if (!isTc) {
            // Read only for the non-TC entry; both readers, initData and the join click, check
            // isTc before touching it.
            isJoin = intent.getStringExtra("IsJoin");
        }

        // Stays up until initRquset's first response or failure dismisses it.
        waiting = LoadingDialog.createAndShow(this);
        waiting.show();
        application = IDongApplication.getInstance();
        // The user id is read once here; a different login during this screen's life is not picked
        // up.
        userID = application.getUserID();
        LogUtils.log("当前用户ID", userID + "");
        image_fen = (ImageView) findViewById(R.id.image_move_details_fen);
        // The popup layout is inflated once; its four rows are shown or hidden by Select_Wd,
        // Init_HDView, isPM, endPM and fqz_qd_zt.
        view = View.inflate(this, R.layout.d_popuwinds_move_datails_fen, null);
        tv_editor = view.findViewById(R.id.tv_pwindos_editor);
        tv_cancel = view.findViewById(R.id.tv_pwindos_cancel_movement);
        tv_fen = view.findViewById(R.id.tv_pwindos_fen);
        tv_back = view.findViewById(R.id.tv_pwindos_back);
        linear_edit = (LinearLayout) view.findViewById(R.id.linear_edit);
        linear_back = (LinearLayout) view.findViewById(R.id.linear_back);
        linear_qx = (LinearLayout) view.findViewById(R.id.linear_qx);
        linear_fx = (LinearLayout) view.findViewById(R.id.linear_fx);

        LogUtils.log("1图片集合","photoList=="+tcuserbean.getActivitypictures());
        // Same three-slot photo filling as in initRquset, here from the intent bean so pictures
        // appear before the first load returns.
        photoList = (ArrayList<String>) tcuserbean.getActivitypictures();
        if(photoList.size() >= 3){
            //显示三张图片
            Glide.with(this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);
            Glide.with(this).load(photoList.get(1)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo2);
            Glide.with(this).load(photoList.get(2)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo3);
        }else if (photoList.size() == 2){
            //显示2张图片
            Glide.with(this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);
            Glide.with(this).load(photoList.get(1)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo2);

        }else if (photoList.size() == 1){
            //显示一张图片
            Glide.with(this).load(photoList.get(0)).placeholder(R.mipmap.d_ic_head_man_nothing).into(photo1);

        }
    }

    /**
     * 弹出框的一些操作
     */

    private void initPopWindos() {
        // Uses the popup view inflated in initView; it wraps its content and is focusable, so it
        // takes focus while shown.
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A transparent drawable is set as background so the popup has a background without
        // drawing one of its own.
        Drawable drawable = getBaseContext().getResources().getDrawable(android.R.color.transparent);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(R.anim.d_pwindos_scale);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Several cases read activitystate and tcuserbean,
        // which the detail load keeps up to date.
        switch (v.getId()) {
            case R.id.image_move_details_back:
                // With isMyAct set, broadcasts "MyAct" before closing; onDestroy sends the same
                // action again.
                if (isMyAct) {
                    final Intent intent = new Intent();
                    intent.setAction("MyAct");
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.image_move_details_fen:
                // activitystate is null until the first detail load returns, so the menu cannot
                // open before then; ended ("2") and cancelled ("3") activities get a toast
                // instead.
                if (activitystate == null) {
                    return;
                }
                if (activitystate.equals("2")) {
                    ToastUtils.show2(this, "当前活动已结束无法进行此操作");
                    return;
                }
                if (activitystate.equals("3")) {
                    ToastUtils.show2(this, "当前活动已取消无法进行此操作");
                    return;
                }
                popupWindow.showAsDropDown(findViewById(R.id.relat_title), 0, -5, 5);
                break;

            case R.id.imagev_move_details_dd:
                // Both map cases open MovementLocationMap with the same bean; the "dd" extra is
                // "hddd" from this icon and "jhdd" from the assembling-place icon.
                intent = new Intent(this, MovementLocationMap.class);
                intent.putExtra("dd", "hddd");
                intent.putExtra("userbean",tcuserbean);
                startActivity(intent);
                break;
            case R.id.d_imagev_move_details_jhdd:
                intent = new Intent(this, MovementLocationMap.class);
                intent.putExtra("dd", "jhdd");
                intent.putExtra("userbean",tcuserbean);
                startActivity(intent);
                break;
            case R.id.tv_move_details_pt:  //跑团查看
                intent = new Intent(this, RunningTeamDetailsActivity.class);
                LogUtils.log("提交的跑团ID", activityrungroup + "");
                // The group id is sent as text, e.g. 1024 becomes "1024".
                intent.putExtra("teamid", activityrungroup + "");
                startActivity(intent);
                break;
            case R.id.d_ll_activity_photo:  //活动图片
                Intent intent1 = new Intent(this, ActivityPhotoActivity.class);
                // Passes the list from the last load, or from the intent bean if no load has
                // succeeded yet.
                intent1.putStringArrayListExtra("photoList",photoList);
                startActivity(intent1);
                break;
            case R.id.btn_move_mb:  // 我要报名
                // In the non-TC entry, only IsJoin "Y" starts the sub-group lookup, "N" gets a
                // toast and any other value does nothing; the TC entry goes straight to SelectPT.
                if (!isTc) {
                    if (isJoin.equals("Y")) {
                        SelectPT();
                    } else if (isJoin.equals("N")) {
                        ToastUtils.show2(this, "您不是该跑团的成员无法进行报名");
                    }
                } else {
                    SelectPT();
                }
                break;
            case R.id.btn_move_Members:  //参与成员
                intent = new Intent(this, Movement_PT_Member.class);
                intent.putExtra("ifPT", ifPT);
                intent.putExtra("userbean", tcuserbean);
                startActivity(intent);
                break;
            case R.id.btn_move_Sign_in02:  //签到
                // Participant check-in is refused for states "0", "2" and "3"; RequestSing02 then
                // checks position, distance and whether the user already checked in.
                if (activitystate.equals("0")) {
                    ToastUtils.show2(this, "当前活动未开始，无法进行签到");
                    return;
                }
                if (activitystate.equals("2")) {
                    ToastUtils.show2(this, "当前活动已结束无法进行此操作");
                    return;
                }
                if (activitystate.equals("3")) {
                    ToastUtils.show2(this, "当前活动已取消无法进行此操作");
                    return;
                }
                RequestSing02();

                break;
            case R.id.btn_move_management:  //活动管理
                intent = new Intent(this, Movement_Member_Gl.class);
                intent.putExtra("ifPT", ifPT);
                intent.putExtra("userbean", tcuserbean);
                startActivity(intent);
                break;
            case R.id.btn_move_sign_in: // 发起人发起签到
                // Unlike participant check-in, state "0" is not refused here; only ended and
                // cancelled activities are blocked.
                if (activitystate.equals("2")) {
                    ToastUtils.show2(this, "当前活动已结束无法进行此操作");
                    return;
                }
                if (activitystate.equals("3")) {
                    ToastUtils.show2(this, "当前活动已取消无法进行此操作");
                    return;
                }

                com.calnenix.mobile.analytics.b.c(tcuserbean.getActivityname());
                RequestSing01();
                break;

            case R.id.tv_move_no_qux:  //取消
                alertDialog.dismiss();
                break;
            case R.id.tv_move_yes_qux: //确定
                alertDialog.dismiss();
                RequeQXData();
                break;
            case R.id.tv_move_select_qno:  //报名未选
                // Resets the selection flag so a later confirm cannot reuse an old pick.
                flages = false;
                alertDialog_pt.dismiss();
                break;
            case R.id.tv_move_select_yes:  //报名选择
                // Confirm joins with the row stored by onItemClick; without a tap it only toasts
                // and leaves the chooser open.
                if (flages) {
                    MovementHD_Data_pt.EntityiesBean bean = pt_data.get(position);
                    rungroupid = bean.getActivityrungroupid();
                    activitygroupid = bean.getActivitychildgroupid();

                    RquestBM(rungroupid, activitygroupid);
                    flages = false;
                    alertDialog_pt.dismiss();
                } else {
                    flages = false;
                    ToastUtils.show2(this, "请选择子跑团");
                }
                break;
            case R.id.tv_move_no_tc:  //取消退出
                alertDialog_tc.dismiss();

                break;
            case R.id.tv_move_yes_tc:  //确认退出
                alertDialog_tc.dismiss();
                RequeTCData();
                break;

            case R.id.tv_pwindos_back:  //点击退出
                // Shows the leave confirmation; its confirm button calls RequeTCData.
                com.calnenix.mobile.analytics.b.d(tcuserbean.getActivityname());
                popupWindow.dismiss();
                alertDialog_tc.show();
                break;
            case R.id.tv_pwindos_editor:   //点击编辑
                popupWindow.dismiss();

                // Passes isMyAct on so the edit screen receives the same flag.
                Intent intent11 = new Intent(this, MovementEditorAct.class);
                intent11.putExtra("userbean", tcuserbean);
                intent11.putExtra("isMyAct", isMyAct);
                startActivity(intent11);
                break;
            case R.id.tv_pwindos_cancel_movement:  //点击取消
                // Shows the cancel confirmation; its confirm button calls RequeQXData.
                popupWindow.dismiss();
                alertDialog.show();
                break;

            case R.id.tv_pwindos_fen:  //点击分享
                com.calnenix.mobile.analytics.b.e(tcuserbean.getActivityname());
                popupWindow.dismiss();
                ActionSheet.show(this, "分享到", new String[]{
                        "微信"}, null, new ActionSheet.OnSelectListener() {
                    @Override
                    public void onClick(int index) {
                        // Index 0 shares to a chat session and index 1 to the timeline, both with
                        // the link from initWX and desc as description.
                        switch (index) {
                            case 0:
                                com.calnenix.mobile.analytics.b.g(tcuserbean.getActivityname());
                                //微信
                                sendWeb(url, "示例活动", false);
                                break;
                            case 1:
                                com.calnenix.mobile.analytics.b.f(tcuserbean.getActivityname());
                                //微信朋友圈
                                sendWeb(url, "示例活动", true);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;

        }
    }

    private void SelectPT() {
        // Looks up the activity's sub-groups before joining. One Message is created before the
        // request: 9 after replacing pt_data on success, 12 when the server answers "查询无结果" so the
        // join goes out with no groups, 4 with other server messages, 5 on network or parse
        // failure.
        com.calnenix.mobile.analytics.b.b(tcuserbean.getActivityname());
        message = new Message();
        String json = JsonRequestBuilder.buildSelectJson(tcuserbean.getId());
        LogUtils.log("报名前查询子跑团提价数据", json);
        ApiClient.postJson(this, ApiUrls.activityChildrenListUrl, json, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("查询子跑团数据失败", e.toString());
                MovementDetailsAct.this.message.what = 5;
                handler.sendMessage(MovementDetailsAct.this.message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                LogUtils.log("查询子跑团数据成功", json);
                try {
                    MovementHD_Data_pt data_pt = new Gson().fromJson(json, MovementHD_Data_pt.class);

                    MovementHD_Data_pt.ResponseEntityBean bean = data_pt.getResponseEntity();
                    int returnCode = bean.getReturnCode();
                    String msg = bean.getMsg();
                    if (returnCode == 200) {
                        MovementDetailsAct.this.message.what = 9;
                        // pt_data is replaced before the message is posted; the handler shows the
                        // chooser only when it is non-empty.
                        pt_data = data_pt.getEntityies();
                        handler.sendMessage(MovementDetailsAct.this.message);

                    } else {
                        MovementDetailsAct.this.message.what = 4;
                        MovementDetailsAct.this.message.obj = msg;
                        if (msg.equals("查询无结果")) {
                            MovementDetailsAct.this.message.what = 12;
                            handler.sendMessage(MovementDetailsAct.this.message);
                        } else {
                            handler.sendMessage(MovementDetailsAct.this.message);
                        }
                    }
                } catch (Exception e) {
                    MovementDetailsAct.this.message.what = 5;
                    handler.sendMessage(MovementDetailsAct.this.message);
                }
            }
        });
    }

    /**
     * 点击签到
     */
    private void RequestSing01() {
        // Sponsor check-in takes place on MovementInitiatorGps; this only opens it with the
        // current bean.
        Intent inttent = new Intent(this, MovementInitiatorGps.class);
        inttent.putExtra("userbean", tcuserbean);
        startActivity(inttent);
    }

    private String toFistLogin() {
        // Check-in body with the device position: gps_x is the longitude, gps_y the latitude, plus
        // user id, activity id and state "1".
        MovementSignYBMJson json = new MovementSignYBMJson();
        MovementSignYBMJson.QueryBean query = new MovementSignYBMJson.QueryBean();
        MovementSignYBMJson.ImReqeustEntityBean bean = new MovementSignYBMJson.ImReqeustEntityBean();
        query.setGps_x(application.newLatLng.longitude + "");
        query.setGps_y(application.newLatLng.latitude + "");
        query.setUserid(userID);
        query.setActivityid(tcuserbean.getId());
        query.setState("1");
        json.setQuery(query);
        bean.setPhoneID("");
        json.setImReqeustEntity(bean);
        String data = new Gson().toJson(json);
        LogUtils.log("发起者第一次签到提交数据", data);
        return data;

    }

    /**
     * 点击签到
     */
    private void RequestSing02() {

        // Participant check-in. It needs a position from application.newLatLng, the sponsor's
        // check-in point in checkinX and checkinY, at most 1500 metres between them, and
        // activitycheckin not "1". It then posts toSignYBM's body and reports through messages 3,
        // 4 or 5.
        LatLng latlng = application.newLatLng;
        if (latlng != null) {
            latitude = latlng.latitude;
            longitude = latlng.longitude;
        } else {
            latitude = 0.0;
            longitude = 0.0;
            ToastUtils.show2(this, "当前GPS信号弱，无法获取位置，无法进行签到");
        }
        // Returns without a request when either coordinate is zero or negative; a missing position
        // was already set to 0.0 and toasted above.
        if (latitude <= 0 || longitude <= 0) {
            return;
        }

        // Both this point and the sponsor's point are built latitude first; the sponsor's x is the
        // longitude, the same order toFistLogin uses for gps_x and gps_y. Changing the order on only
        // one side would compare a latitude against a longitude.
        LatLng startLatlng = new LatLng(latitude, longitude);
        //发起者的签到位置
        String endx = tcuserbean.getCheckinX();
        String endy = tcuserbean.getCheckinY();
        // An empty checkinX or checkinY means no sponsor point exists yet, which the final else
        // reports.
        if (!TextUtils.isEmpty(endx) && !TextUtils.isEmpty(endy)) {
            LatLng managerLatlng = new LatLng(Double.parseDouble(endy), Double.parseDouble(endx));
            float distance = AMapUtils.calculateLineDistance(startLatlng, managerLatlng);
            LogUtils.log("MovementDetailsAct", "startlatlngss==" + startLatlng.toString() + "endlatlngss==" + managerLatlng);
            LogUtils.log("测试签到距离", "distance==" + (int) distance);
            // calculateLineDistance returns metres, so 1499.6 passes and 1500.2 is refused.
            if (distance > 1500) {
                ToastUtils.show2(this, "未达到签到距离，无法签到");
            } else {

                // Uses the check-in flag from the last detail load, so a check-in made elsewhere
                // since then is only seen after a reload.
                if (tcuserbean.getActivitycheckin().equals("1")) {
                    ToastUtils.show2(this, "当前无法重复签到");
                } else {
                    com.calnenix.mobile.analytics.b.c(tcuserbean.getActivityname());
                    ApiClient.postJson(this, ApiUrls.activitySignStateUrl, toSignYBM(), null, new DialogCallback(this, true) {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            LogUtils.log("参与者点击签到失败", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            try {
                                String json = response.body().string();
                                Movement_CY_Sign sign = new Gson().fromJson(json, Movement_CY_Sign.class);
                                int returnCode = sign.getResponseEntity().getReturnCode();
                                String msgsthem = sign.getResponseEntity().getMsg();

                                // On code 200 the server message travels as obj with what 3;
                                // handler case 3 treats only the text "success" as done.
                                if (returnCode == 200) {
                                    MovementDetailsAct.this.message = new Message();
                                    MovementDetailsAct.this.message.what = 3;
                                    MovementDetailsAct.this.message.obj = msgsthem;
                                    handler.sendMessage(MovementDetailsAct.this.message);

                                } else {
                                    MovementDetailsAct.this.message = new Message();
                                    MovementDetailsAct.this.message.what = 4;
                                    MovementDetailsAct.this.message.obj = msgsthem;
                                    handler.sendMessage(MovementDetailsAct.this.message);

                                }
                                LogUtils.log("参与者点击签到成功", json);
                            } catch (Exception e) {
                                MovementDetailsAct.this.message = new Message();
                                MovementDetailsAct.this.message.what = 5;
                                handler.sendMessage(MovementDetailsAct.this.message);

                            }
                        }
                    });
                }
            }
        } else {
            ToastUtils.show2(this, "活动创建者暂未发起签到");
        }
    }

    private String toSignYBM() {
        // Participant check-in body: user id, activity id and state "1", without the coordinates
        // and request entity that toFistLogin adds.
        MovementSignYBMJson json = new MovementSignYBMJson();
        MovementSignYBMJson.QueryBean query = new MovementSignYBMJson.QueryBean();
        query.setUserid(userID);
        query.setActivityid(tcuserbean.getId());
        query.setState("1");
        json.setQuery(query);
        String data = new Gson().toJson(json);
        LogUtils.log("参与者签到提交数据", data);
        return data;
    }

    private void RquestBM(final long rungroupid, final long activitygroupid) {
        // Joins with the chosen group ids, 0 and 0 when there are no sub-groups. Code 200 posts
        // 11, which switches the panels and reloads; other codes post 4 with the server text;
        // parse errors post 5; network failure only logs.
        String json = JsonRequestBuilder.buildBmJson(tcuserbean, userID, rungroupid, activitygroupid);
        LogUtils.log("报名包括子跑团的提价的数据", json);
        ApiClient.postJson(this, ApiUrls.activityJoinUrl, json, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("报名失败", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                try {
                    String json = response.body().string();
                    LogUtils.log("报名成功", json);
                    MovementDetailsAct.this.message = new Message();
                    Movement_BM_Bean movementBmBean = new Gson().fromJson(json, Movement_BM_Bean.class);
                    String msgsthem = movementBmBean.getResponseEntity().getMsg();
                    int returnCode = movementBmBean.getResponseEntity().getReturnCode();
                    LogUtils.log("报名成功", returnCode + "");
                    if (returnCode == 200) {
                        MovementDetailsAct.this.message.what = 11;
                        handler.sendMessage(MovementDetailsAct.this.message);
                    } else {
                        MovementDetailsAct.this.message.what = 4;
                        MovementDetailsAct.this.message.obj = msgsthem;
                        handler.sendMessage(MovementDetailsAct.this.message);
                    }
                } catch (Exception e) {
                    MovementDetailsAct.this.message.what = 5;
                    handler.sendMessage(MovementDetailsAct.this.message);
                }

            }
        });
    }


    private String toCyJson() {
        // Query body holding only the user id and the activity id.
        MovementDetail_CY_QD json = new MovementDetail_CY_QD();
        MovementDetail_CY_QD.QueryBean query = new MovementDetail_CY_QD.QueryBean();
        query.setUserid(userID);
        query.setActivityid(tcuserbean.getId());
        json.setQuery(query);
        String data = new Gson().toJson(json);

        return data;
    }

    private void sendWeb(String url, String title, boolean isTimelineCb) {
        // Shares url as a web-page card with the given title, desc as description and a bundled
        // icon as thumbnail. api is set by initWX, so it exists only after the download-URL reply
        // succeeds.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.d_idong2);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true selects the timeline scene, false a chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Tags the request with the type and the current millis, so "webpage" at 1700000000000
        // gives "webpage1700000000000"; a null type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    //使用默认配置，字体不随系统设置缩放
    @Override
    public Resources getResources() {
        // Runs on each resource lookup, including the many getResources() calls in the layout
        // code. updateConfiguration changes the Resources object itself, so later lookups through
        // it also see the default configuration.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped row and sets flages so confirm can proceed; redrawing the adapter
        // moves the highlight, and tapping another row simply replaces position.
        this.position = position;
        flages = true;
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * Lists pt_data by group name and highlights selectedIndex; -1 means no highlighted row.
     * getCount treats a null list as empty.
     */
    private class SelectPT_Adapter extends BaseAdapter {
        int selectedIndex = -1;

        @Override
        public int getCount() {
            return pt_data == null ? 0 : pt_data.size();
        }

        @Override
        public Object getItem(int position) {
            return pt_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int psotion, View convertView, ViewGroup parent) {
            ViewHodel hodel = null;
            if (null == convertView) {
                hodel = new ViewHodel();
                convertView = View.inflate(MovementDetailsAct.this, R.layout.item_select_pt, null);
                hodel.title = (TextView) convertView.findViewById(R.id.tv_selet_pt_title);
                hodel.imagev = (ImageView) convertView.findViewById(R.id.checkbox_select_pt);
                convertView.setTag(hodel);
            } else {
                hodel = (ViewHodel) convertView.getTag();

            }
            LogUtils.log("选择的下标为", selectedIndex + "");
            if (psotion == selectedIndex) {
                hodel.imagev.setVisibility(View.VISIBLE);
                hodel.title.setTextColor(getResources().getColor(R.color.d_hd_tv_blue));
            } else {
                hodel.imagev.setVisibility(View.INVISIBLE);
                hodel.title.setTextColor(getResources().getColor(R.color.d_hd_tv_select_item_data));
            }
            MovementHD_Data_pt.EntityiesBean bean = pt_data.get(psotion);
            hodel.title.setText(bean.getActivitygroupname());

            return convertView;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first; the broadcast below still runs in this
        // call when isMyAct is set.
        super.onBackPressed();
        if (isMyAct) {
            final Intent intent = new Intent();
            intent.setAction("MyAct");
            sendBroadcast(intent);
        }
    }

    /**
     * Row view cache stored as the convertView tag by SelectPT_Adapter.
     */
    static class ViewHodel {
        TextView title;
        ImageView imagev;
    }
}
