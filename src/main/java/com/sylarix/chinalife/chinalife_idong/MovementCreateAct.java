/*
 * Collects the fields for a new activity and hands them on as one bean. The fields are the type
 * (three toggle buttons), start and end times, a sign-up deadline, an activity place, an optional
 * gathering place and an optional head count. The time pickers write formatted "yyyy.MM.dd HH:mm"
 * text into text views, and the place picker returns through onActivityResult. IsNext reads the
 * text views back, checks them and fills queryBean, which onClick then passes to MovementFd before
 * finishing. The placeholder text "请选择" marks any field not yet chosen. The start time is also
 * kept in PrefsUtils so the deadline picker can open at it. placeType must be set before the place
 * picker starts, because onActivityResult reads it to choose the target.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.view.pickerview.listener.CustomListener;
import com.sylarix.chinalife.view.pickerview.view.TimePickerView;
import com.sylarix.chinalife.widget.wheelView.adapter.views.DateTimeWheelDialog;
import com.sylarix.chinalife.widget.wheelView.adapter.views.WheelDatePickerDialog;
import com.calnenix.mobile.analytics.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建活动
 */

public class MovementCreateAct extends Activity implements View.OnClickListener {
    /**
     * Static reference to a live screen; onCreate sets it and onDestroy clears it.
     */
    public static MovementCreateAct instance;
    @BindView(R.id.imagev_move_create_back)
    ImageView imagevMoveCreateBack;
    @BindView(R.id.relat_title)
    RelativeLayout relatTitle;
    @BindView(R.id.tv_move_create_type_pb)
    TextView tvMoveCreateTypePb;
    @BindView(R.id.tv_move_create_type_tb)
    TextView tvMoveCreateTypeTb;
    @BindView(R.id.tv_move_create_type_qt)
    TextView tvMoveCreateTypeQt;

    @BindView(R.id.tv_move_type_title)
    TextView tvMoveTypeTitle;//活动类型
    @BindView(R.id.linear_type01)
    LinearLayout linearType01;
    @BindView(R.id.tv_move_create_start_time)
    TextView tvMoveCreateStartTime;//开始时间
    @BindView(R.id.tv_move_create_start_time_title)
    TextView tvMoveCreateStartTimeTitle;
    @BindView(R.id.relative_hd_start_time)
    RelativeLayout relativeHdStartTime;
    @BindView(R.id.tv_move_create_end_time)
    TextView tvMoveCreateEndTime;//d_结束时间
    @BindView(R.id.tv_move_end_time_title)
    TextView tvMoveEndTimeTitle;
    @BindView(R.id.relative_hd_end_of_time)
    RelativeLayout relativeHdEndOfTime;
    @BindView(R.id.tv_move_create_hd_dd)
    TextView tvMoveCreateHdDd;//活动地点
    @BindView(R.id.tv_move_create_hd_title)
    TextView tvMoveCreateHdTitle;
    @BindView(R.id.relative_hd_end)
    RelativeLayout relativeHdEnd;

    @BindView(R.id.tv_move_create_jzr)
    TextView tvMoveCreateJzr;      //截止时间
    @BindView(R.id.tv_move_create_ba_end_title)
    TextView tvMoveCreateBaEndTitle;  //截止时间标题
    @BindView(R.id.relative_hd_create)
    RelativeLayout relativeHdCreate;
    @BindView(R.id.editT_move_create_person_number)
    EditText editTMoveCreatePersonNumber;  //报名人数
    @BindView(R.id.tv_create_hd_next)
    TextView tvCreateHdNext; //下一步

    @BindView(R.id.d_tv_create_assembling_place)
    TextView dCreateAssemblingPlace;  //集结地点标题
    @BindView(R.id.d_tv_create_assembling_place2)
    TextView dTvCreateAssemblingPlace;//集结地点内容
    @BindView(R.id.d_rl_create_assembling_place)
    RelativeLayout dRlCreateAssemblingPlace;//集结地点布局
    @BindView(R.id.d_textView)
    TextView textView;
    @BindView(R.id.relative_move_create)
    RelativeLayout relativeMoveCreate;
    private MovementCreateToJsonbean toJsonbean;
    private MovementCreateToJsonbean.QueryBean queryBean;
    private TimePickerView pvCustomTime;
    private ScrollView d_activity_scrview;
    /**
     * Day index picked in the custom time picker; initDayData uses it to find the matching entry
     * in timesun.
     */
    private int itemids;
    /**
     * Filled by initDataTime. It first holds one "year,month,day" string per day of the current
     * year, then the same days' display labels appended after them. Only the first half lines up
     * index for index with timesun and daydata.
     */
    private final ArrayList<String> integers = new ArrayList<>();
    private boolean first = true;
    private String starthour;
    private long applynumberrange;
    private String startminute;
    private String startyear;
    private String startymonth;
    private String startdays;
    private String selectedTimeText;
    /**
     * 0, 1 or 2, matching the three type buttons handled by SelectMoveType; IsNext sends it as
     * activitysportstype.
     */
    private int type = 0;//活动类型
    private boolean isnext;
    private Calendar calendar;
    private ArrayList<String> timedata;
    private ArrayList<String> timeendsdata;
    private ArrayList<String> timesun;
    private ArrayList<String> daydata;
    private ArrayList<String> timetype;
    /**
     * Lengths of the last start, end and deadline texts written by the pickers.
     */
    private int startTimeSize,endTimeSize,zzTimeSice;
    private LatLng newLatLng;
    private IDongApplication application;
    private long userID;
    private double latitude;
    private double longitude;
    private Calendar selectedDate;
    private int mdataid;
    private int hour;
    private int year;
    private int day;
    private int minute;

    /**
     * Coordinates of the activity place, filled from the place picker result when placeType is 1.
     */
    private String gpsX;
    private String gpsY;
    /**
     * Coordinates of the gathering place, filled when placeType is 2; IsNext sends them only when
     * a gathering place was chosen.
     */
    private String gpsX2;
    private String gpsY2;
    /**
     * Set in onClick just before the place picker starts, and read in onActivityResult to decide
     * which text view and which coordinate pair receive the result.
     */
    private int placeType; //1为活动地点，2为集结地点
    private String mWay;
    private int month;
    private String minutes;
    private String mStart_time;
    private String mend_time;
    private CharSequence tv_start_tiem;
    private CharSequence tv_end_time;
    private CharSequence move_type01;
    private CharSequence move_type02;
    private CharSequence move_type03;
    private LatLng latlngss = new LatLng(39.918089, 116.360602);
    /**
     * Written by the deadline picker callback from the current Calendar; month is 1-based here.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the annotated views, and binding must
        // finish before initView, which changes the selected state of the type buttons.
        setContentView(R.layout.d_activity_movement);
        d_activity_scrview = (ScrollView) findViewById(R.id.d_activity_scrview);
        ButterKnife.bind(this);
        // Holds the most recently created screen; it is cleared in onDestroy.
        instance = this;
        initView();
        // Runs after initView; the time fields it sets are the default positions for both wheel
        // dialogs.
        initXTTime();

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this screen, so destroying an
        // older screen leaves a newer one's reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Snapshot of the clock at creation. month keeps Calendar's 0-based value, so callers add 1
     * before passing it to a dialog.
     */
    private void initXTTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void StartWindos() {
    }

    /**
     * 初始化数值
     */
    private void initView() {
        // Sets up the request bean, user id, day lists and picker. The order matters: initDataTime
        // must fill daydata before initCustomTimePicker reads it.
        newLatLng = new LatLng(39.918089, 116.360602);
        queryBean = new MovementCreateToJsonbean.QueryBean();
        toJsonbean = new MovementCreateToJsonbean();
        selectedDate = Calendar.getInstance();
        application = IDongApplication.getInstance();
        userID = application.getUserID();
        // initDataTime replaces timedata internally and then returns daydata, so after this line
        // timedata and daydata are the same list of display labels.
        timedata = initDataTime();
        timetype = new ArrayList<>();
        timeendsdata = new ArrayList<>();
        // Morning and afternoon labels handed to the custom picker through setRangDate.
        timetype.add("上午");
        timetype.add("下午");
        initCustomTimePicker();
        SelectMoveType(0);
        // Opens the "Move_Time" preference store that initStartTime writes to and initPMEndTime
        // reads from.
        PrefsUtils.init("Move_Time", MovementCreateAct.this);
    }

    private void initWindowColor(float matterialOpacityValue) {
        // Sets the window alpha; 1 is fully opaque and lower values dim the whole screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = matterialOpacityValue;
        getWindow().setAttributes(attributes);
    }

    /**
     * 活动开始时间弹出框
     */
    private void initCustomTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2016, 12, 31);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                first = false;
                String[] s = date.split(",");
                String year = selectedDate.get(Calendar.YEAR) + "";
                String daysize = s[0];
                String hours = s[1];
                String minute = s[2];
                int daysize_tag = new Integer(daysize);
                String timesum = integers.get(daysize_tag);
                String[] split = timesum.split(",");
                startyear = split[0];
                startymonth = split[1];
                startdays = split[2];
                starthour = hours;
                startminute = minute;
                itemids = daysize_tag;
                //开 始 时 间
                if (tag) {
                    tvMoveCreateStartTime.setText(split[0] + "." + split[1] + "." + split[2] + " " + hours + ":" + minute);
                } else {
                    //结 束 时 间
                    tvMoveCreateEndTime.setText(split[0] + "." + split[1] + "." + split[2] + " " + hours + ":" + minute);
                }
                // Log message only; the year used here comes from selectedDate, not from the
                // picked entry.
                LogUtils.log("zzzzzzzzzzzzzz", year + daysize + hours + minute + " " + integers.get(daysize_tag));

            }
        })
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(selectedDate, tag)
                .setRangDate(daydata, startDate, endDate, timetype)
                .setLayoutRes(R.layout.d_pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Connects the custom layout's confirm button to returnData and its cancel
                        // button to dismiss.
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData(tv_finish);
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(Color.BLACK)
                .build();
    }

    /**
     * Decides which text view the custom picker writes to; it is false until something sets it.
     */
    private boolean tag;

    /**
     * 接收返回数据|| 此为选择地点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both place buttons use request code 100. The result code tells which bean class is in
        // the "bean" extra and which getter gives the display text: 300 and 500 carry
        // Movement_Create_ACT_Bean.EntityiesBean read by getAlocation, 400 reads getName and 850
        // reads getAddress. Any other code changes nothing.
        if (requestCode == 100 && resultCode == 300) {
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            // placeType 1 updates the activity place and gpsX/gpsY; 2 updates the gathering place
            // and gpsX2/gpsY2.
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAlocation());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", bean.getGpsX() + " " + bean.getGpsY());
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAlocation());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
            }

        }
        if (requestCode == 100 && resultCode == 400) {
            Movement_Create_Seach_Dz_Bean bean = (Movement_Create_Seach_Dz_Bean) data.getSerializableExtra("bean");
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getName());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标400", bean.getGpsX() + " " + bean.getGpsY());
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getName());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
            }

        }
        if (requestCode == 100 && resultCode == 500) {
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAlocation());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标500", gpsX + " " + gpsY);
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAlocation());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
            }
        }
        if (requestCode == 100 && resultCode == 850) {
            Movement_Create_ACT_PT_Bean.EntityiesBean bean = (Movement_Create_ACT_PT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAddress());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标850", gpsX + " " + gpsY);
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAddress());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
            }
        }


    }

    /**
     * 显示报名截止时间选择器
     */
    private void initPMEndTime() {
        DateTimeWheelDialog dateTimeWheelDialog = new DateTimeWheelDialog(this);
        dateTimeWheelDialog.applyStyle(1);
        // Opens the dialog at the start time that initStartTime saved, falling back to the
        // creation snapshot. The month default adds 1 because the saved month is already 1-based.
        int s_year = (int) PrefsUtils.get("start_year",year);
        int s_month = (int) PrefsUtils.get("start_month",month+1);
        int s_day = (int) PrefsUtils.get("start_day",day);
        int start_hour = (int) PrefsUtils.get("start_hour", hour);
        // The start minute is saved as a zero-padded String such as "05", so the fallback is also
        // a String and parseInt turns either into an int.
        String ssss = (String) PrefsUtils.get("start_minute", minute + "");

        LogUtils.log("读取的时间数据为=", s_year + " " + s_month + " " + s_day + " " + start_hour +" "+ ssss);
        dateTimeWheelDialog.setSelectedTime(s_year,s_month,s_day, start_hour, Integer.parseInt(ssss), 24);
        dateTimeWheelDialog.show();
        dateTimeWheelDialog.setOnDateTimeSelectedListener(new DateTimeWheelDialog.OnDateTimeSelectedListener() {
            @Override
            public void onClick(int year1, String month, int hour, int minute, int mode) {
                Calendar calendar = Calendar.getInstance();
                currentYear = calendar.get(Calendar.YEAR) + "";
                currentMonth = (calendar.get(Calendar.MONTH) + 1) + "";
                currentDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
                if (MovementCreateAct.this.month < 10) {
                    String currentMonths = 0 + "" + MovementCreateAct.this.month;
                } else {
                    String currentMonths = MovementCreateAct.this.month + "";
                }
                if (MovementCreateAct.this.day < 10) {
                    String currentDays = 0 + "" + MovementCreateAct.this.day;
                } else {
                    String currentDays = MovementCreateAct.this.day + "";
                }
                String currentHour;
                String currentMinute;
                // Zero-pads hour and minute so the text matches the "HH:mm" format parsed later;
                // hour 7 and minute 5 become "07" and "05".
                if (hour < 10) {
                    currentHour = 0 + "" + hour;
                } else {
                    currentHour = hour + "";
                }
                if (minute < 10) {
                    currentMinute = 0 + "" + minute;
                } else {
                    currentMinute = minute + "";
                }
                if (!month.equals("今天") && month != null) {
                    // For a label beginning "12?05", substring(0, 2) gives 12 and substring(3, 5)
                    // gives 05. The parsed and re-padded result is month "12" and day "05".
                    String substring = month.substring(0, 2);
                    String substring2 = month.substring(3, 5);
                    int cy = Integer.parseInt(substring);
                    int cmdy = Integer.parseInt(substring2);
                    String currentMonths;
                    String currentDays;
                    if (cy < 10) {
                        currentMonths = 0 + "" + cy;
                    } else {
                        currentMonths = cy + "";
                    }
                    if (cmdy < 10) {
                        currentDays = 0 + "" + cmdy;
                    } else {
                        currentDays = cmdy + "";
                    }
                    selectedTimeText = currentYear + "." + currentMonths + "." + currentDays + " " + currentHour + ":" + currentMinute;
                    zzTimeSice = selectedTimeText.length();
                } else {
                    if (month == null) {
                        LogUtils.log("时间为0", month);
                    }
                    LogUtils.log("时间为0", month);
                    // The "今天" branch builds the date from today's month and day, padded the same
                    // way.
                    int cy = Integer.parseInt(currentMonth);
                    int cmdy = Integer.parseInt(currentDay);
                    if (cy < 10) {
                        currentMonth = 0 + "" + cy;
                    } else {
                        currentMonth = cy + "";
                    }
                    if (cmdy < 10) {
                        currentDay = 0 + "" + currentDay;
                    } else {
                        currentDay = cmdy + "";
                    }
                    selectedTimeText = currentYear + "." + currentMonth + "." + currentDay + " " + currentHour + ":" + currentMinute;
                    zzTimeSice = selectedTimeText.length();
                }

                // Both sides are turned into epoch seconds by DateUtils and multiplied by 1000.
                // Now is formatted to the minute, so choosing the current minute is accepted; only
                // a strictly earlier time is rejected.
                long time_mm = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;
                long time_select = Long.parseLong(DateUtils.parseDateTimeToSeconds(selectedTimeText)) * 1000;
                if (time_select < time_mm) {
                    ToastUtils.show2(MovementCreateAct.this, "当前截止日不能小于当前时间");
                    // Putting the placeholder back makes IsNext treat the deadline as not chosen.
                    tvMoveCreateJzr.setText("请选择");
                } else {
                    tvMoveCreateJzr.setText(selectedTimeText);
                }
            }
        });
    }

    /**
     * ishttpStile true edits the start time and false edits the end time. Both open at the
     * creation snapshot, with month converted to 1-based.
     */
    private void initStartTime(final boolean ishttpStile) {
        WheelDatePickerDialog wheelDatePickerDialog = new WheelDatePickerDialog(this);
        wheelDatePickerDialog.setDisplayType(1);

        wheelDatePickerDialog.initDate(year, (month + 1), day, hour, minute, ishttpStile);
        wheelDatePickerDialog.show();
        wheelDatePickerDialog.setOnDateSelectedListener(new WheelDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onClick(int year, int month, int day, int hour, String minute) {

                String currentMonth;
                if (month < 10) {
                    currentMonth = 0 + "" + month;
                } else {
                    currentMonth = month + "";
                }
                String currentDay;
                if (day < 10) {
                    currentDay = 0 + "" + day;
                } else {
                    currentDay = day + "";
                }
                String currentHour;
                if (hour < 10) {
                    currentHour = 0 + "" + hour;
                } else {
                    currentHour = hour + "";
                }
                // minute arrives as a String and is padded when it has one character, so "3"
                // becomes "03". A full result looks like "<year>.07.05 09:03".
                if (minute.length() < 2) {
                    minute = 0 + minute;
                }
                long time_area = Long.parseLong(DateUtils.parseDateTimeToSeconds(year + "." + currentMonth + "." + currentDay + " " + currentHour + ":" + minute)) * 1000;
                long time_mm = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;

                LogUtils.log("当前时间", time_area + " " + time_mm);
                // Strictly earlier than the current minute is rejected, with a message that
                // depends on the mode; the text view then keeps its previous value.
                if (time_area < time_mm) {
                    if(ishttpStile){
                        ToastUtils.show2(MovementCreateAct.this, "开始时间不能小于当前时间");
                    }else{
                        ToastUtils.show2(MovementCreateAct.this, "结束时间不能小于当前时间");
                    }
                } else {
                    if(ishttpStile){
                        // Saves the parts under start_* so initPMEndTime can open at this time.
                        // month is the dialog's 1-based value, and minute is the padded String.
                        PrefsUtils.put("start_year",year );
                        PrefsUtils.put("start_month",month );
                        PrefsUtils.put("start_day",day );
                        PrefsUtils.put("start_hour",hour );
                        PrefsUtils.put("start_minute",minute );
                        String times = year + "." + currentMonth + "." + currentDay + " " + currentHour + ":" + minute;
                        startTimeSize = times.length();
                        tvMoveCreateStartTime.setText(times);
                    }else{
                        PrefsUtils.put("end_year",year);
                        PrefsUtils.put("end_month",month );
                        PrefsUtils.put("end_day",day);
                        PrefsUtils.put("end_hour",hour );
                        PrefsUtils.put("end_minute",minute );
                        String times = year + "." + currentMonth + "." + currentDay + " " + currentHour + ":" + minute;
                        endTimeSize = times.length();
                        tvMoveCreateEndTime.setText(times);
                    }

                }
            }
        });
    }

    /**
     * Fills queryBean step by step and returns false, after a toast, at the first failed check;
     * fields set before that failure remain in the bean until the next call overwrites them. The
     * checks run in this order: start chosen, place chosen, deadline chosen, start after now, then
     * the end and deadline rules, then the head count.
     */
    private boolean IsNext() {
        queryBean.setActivitysportstype(type + "");
        queryBean.setGpsX(gpsX + "");
        queryBean.setGpsY(gpsY + "");
        String gatheringAddress = dTvCreateAssemblingPlace.getText().toString();
        // The placeholder means no gathering place was chosen, so the place and both coordinates
        // are sent as empty strings.
        if (!"请选择".equals(gatheringAddress)) {
            queryBean.setAssemblingplace(gatheringAddress);
            queryBean.setAssemblingplaceX(gpsX2 + "");
            queryBean.setAssemblingplaceY(gpsY2 + "");
        } else {
            queryBean.setAssemblingplace("");
            queryBean.setAssemblingplaceX("");
            queryBean.setAssemblingplaceY("");
        }
        // Fixed values sent with every request: activity type "01", run group 0 and an empty child
        // group list.
        queryBean.setActivitytype("01");
        queryBean.setActivityrungroup(0L);
        queryBean.setActivitychildgroupid(new ArrayList<>());
        String d_tv_start_time = tvMoveCreateStartTime.getText().toString().trim();//开始时间

        if (d_tv_start_time.equals("请选择")) {
            ToastUtils.show2(this, "请选择开始时间");
            return false;
        }
        // Turns the displayed "yyyy.MM.dd HH:mm" text back into milliseconds.
        long startTime2 = Long.parseLong(DateUtils.parseDateTimeToSeconds(d_tv_start_time)) * 1000;
        queryBean.setStarttime(startTime2 + "");
        String d_end_time = tvMoveCreateEndTime.getText().toString().trim();//结束时间

        String activityAddress = tvMoveCreateHdDd.getText().toString().trim();
        if (activityAddress.equals("请选择") || activityAddress.length() <= 0) {
            ToastUtils.show2(this, "请选择活动地点");
            return false;
        }
        queryBean.setActivitylocation(activityAddress);
        queryBean.setActivitycity("北京");

        //报名截至日
        String endTime = tvMoveCreateJzr.getText().toString().trim();
        if (endTime.equals("请选择")) {
            ToastUtils.show2(this, "请重选报名截止时间");
            return false;
        }
        long signEndTime = Long.parseLong(DateUtils.parseDateTimeToSeconds(endTime)) * 1000;

        long time_mm = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;
        LogUtils.log("sssssss", "当前为= " + time_mm + " " + startTime2);
        // The start must be strictly later than the current minute, so a start equal to now is
        // refused here.
        if(startTime2<=time_mm){
            ToastUtils.show2(this, "当前开始时间小于等于始当前时间，请重新选择。");
            return false;
        }
        if (!d_end_time.equals("请选择")) {
            long endTime2 = Long.parseLong(DateUtils.parseDateTimeToSeconds(d_end_time)) * 1000;
            // An end equal to the start passes this check and is refused later, where startTime2
            // == endTime2 is tested.
            if (endTime2 < startTime2) {
                ToastUtils.show2(this, "当前活动结束时间小于开始时间，请重新选择。");
                return false;
            } else {
                queryBean.setEndtime(endTime2 + "");
            }
            // A deadline after the end is refused here; a deadline exactly equal to the end is
            // refused a few lines below.
            if (signEndTime > endTime2) {
                ToastUtils.show2(MovementCreateAct.this, "当前报名截止时间大于等于活动结束时间，请重新选择。");
                return false;
            } else {
                queryBean.setApplyenddate(signEndTime + "");
            }
            if (startTime2 == endTime2) {
                ToastUtils.show2(MovementCreateAct.this, "报名起始日，不能一致，请重新选择");
                return false;
            } else if (signEndTime == endTime2) {
                ToastUtils.show2(MovementCreateAct.this, "报名起始日，不能与截止日一致，请重新选择");
                return false;
            } else if (signEndTime > endTime2) {
                ToastUtils.show2(MovementCreateAct.this, "当前结束报名截止不能大于结束时间，请重新选择。");
                return false;
            }
        } else {
            // With no end time the deadline is accepted as chosen; it is not compared with the
            // start time.
            queryBean.setEndtime("");
            queryBean.setApplyenddate(signEndTime + "");
        }

        String personNumber = editTMoveCreatePersonNumber.getText().toString().trim();//报名人数
        // The head count is optional, and empty becomes 0. Typed text must not start with "0",
        // must be all digits and may have at most 5 digits, so the largest accepted value is
        // 99999; "120" becomes 120.
        if (!TextUtils.isEmpty(personNumber)) {
            if (personNumber.startsWith("0")) {
                ToastUtils.show2(MovementCreateAct.this, "人数不能为0开头，请重新选择");
                return false;
            }
            if (!isNumeric(personNumber)) {
                ToastUtils.show2(MovementCreateAct.this, "人数只能为数字");
                return false;
            }  //人数最多5位数
            int length = personNumber.length();
            if (length > 5) {
                ToastUtils.show2(MovementCreateAct.this, "人数最多为5位");
                return false;
            }
        } else {
            personNumber = "0";
        }
        applynumberrange = Long.parseLong(personNumber);
        queryBean.setApplynumberrange(applynumberrange);
        queryBean.setActivitysponsorid(userID);//活动发起人
        return true;
    }

    private String getDQ_Time() {
        // Current time to the minute, in the same dotted format the pickers produce, using the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    //数字判断
    public boolean isNumeric(String str) {
        // The pattern also matches an empty string, but IsNext only calls this for non-empty
        // input.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 活动类型修改
     */
    private void SelectMoveType(int type) {
        // Marks exactly one of the three type buttons as selected for values 0 to 2; any other
        // value leaves all three as they are.
        switch (type) {
            case 0:
                tvMoveCreateTypePb.setSelected(true);
                tvMoveCreateTypeTb.setSelected(false);
                tvMoveCreateTypeQt.setSelected(false);
                break;
            case 1:
                tvMoveCreateTypeTb.setSelected(true);
                tvMoveCreateTypePb.setSelected(false);
                tvMoveCreateTypeQt.setSelected(false);
                break;
            case 2:
                tvMoveCreateTypeQt.setSelected(true);
                tvMoveCreateTypePb.setSelected(false);
                tvMoveCreateTypeTb.setSelected(false);
                break;

        }
    }

    private void initDayData() {
        Calendar xt_calendar = Calendar.getInstance();
        //今天
        String mYear = xt_calendar.get(Calendar.YEAR) + "";//获得年
        int monthss = xt_calendar.get(Calendar.MONTH);
        String c_month = (monthss + 1) + "";
        String mDay = xt_calendar.get(Calendar.DAY_OF_MONTH) + "";
        String mHour = xt_calendar.get(Calendar.HOUR_OF_DAY) + "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which this chain maps to weekday
        // labels.
        mWay = String.valueOf(xt_calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "周日";
        } else if ("2".equals(mWay)) {
            mWay = "周一";
        } else if ("3".equals(mWay)) {
            mWay = "周二";
        } else if ("4".equals(mWay)) {
            mWay = "周三";
        } else if ("5".equals(mWay)) {
            mWay = "周四";
        } else if ("6".equals(mWay)) {
            mWay = "周五";
        } else if ("7".equals(mWay)) {
            mWay = "周六";
        }
        String todayText = c_month + mDay + mHour + mWay;
        // Keeps the last index whose label equals the label at itemids, and leaves mdataid
        // unchanged if none matches.
        for (int i = 0; i < timesun.size(); i++) {
            if (timesun.get(i).equals(timesun.get(itemids))) {
                mdataid = i;
            }
        }
        // Copies the day labels from that index to the end of the year into timeendsdata. That
        // list is created only once in initView, so repeated calls keep adding to it.
        for (int i = mdataid; i < daydata.size(); i++) {
            timeendsdata.add(daydata.get(i));
        }
        for (String ii : timeendsdata) {
        }
    }

    /**
     * Lists every day of the current year in order. It uses the 31-day month list, the 30-day
     * month list and February, which has 29 days when the year is divisible by 4 but not by 100,
     * or by 400. Today's entry is shown as "今天".
     */
    private ArrayList<String> initDataTime() {
        timedata = new ArrayList<>();
        timesun = new ArrayList<>();
        String[] arr1 = {"1", "3", "5", "7", "8", "10", "12"};
        String[] arr2 = {"4", "6", "9", "11"};
        List<String> str1List = Arrays.asList(arr1);
        List<String> str2List = Arrays.asList(arr2);
        calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMon = calendar.get(Calendar.MONTH) + 1;
        int nowday = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= 12; i++) {
            if (str1List.contains(String.valueOf(i))) {
                for (int j = 1; j <= 31; j++) {
                    if (i == nowMon && j == nowday) {
                        timedata.add("今天");
                        // integers always gets the unpadded "year,month,day" triple, including for
                        // today, so index i in the first block is the i-th day of the year.
                        integers.add(nowYear + "," + i + "," + j);
                    } else {
                        timedata.add(nowYear + "-" + i + "-" + j);
                        integers.add(nowYear + "," + i + "," + j);
                    }
                }
            } else if (str2List.contains(String.valueOf(i))) {
                for (int j = 1; j <= 30; j++) {
                    if (i == nowMon && j == nowday) {
                        timedata.add("今天");
                        integers.add(nowYear + "," + i + "," + j);
                    } else {
                        timedata.add(nowYear + "-" + i + "-" + j);
                        integers.add(nowYear + "," + i + "," + j);
                    }
                }
            } else {
                if (((nowYear % 4 == 0 && nowYear % 100 != 0) || (nowYear % 400 == 0))) {
                    for (int j = 1; j <= 29; j++) {
                        if (i == nowMon && j == nowday) {
                            timedata.add("今天");
                            integers.add(nowYear + "," + i + "," + j);
                        } else {
                            timedata.add(nowYear + "-" + i + "-" + j);
                            integers.add(nowYear + "," + i + "," + j);
                        }
                    }
                } else {
                    for (int j = 1; j <= 28; j++) {
                        if (i == nowMon && j == nowday) {
                            timedata.add("今天");
                            integers.add(nowYear + "," + i + "," + j);
                        } else {
                            timedata.add(nowYear + "-" + i + "-" + j);
                            integers.add(nowYear + "," + i + "," + j);
                        }
                    }
                }
            }
        }
        // Adds a weekday to each dated label, for example "<year>-3-5" becomes "<year>-3-5-周二".
        // The pattern "yyyy-MM-dd" also parses single-digit months and days.
        for (String s : timedata) {
            try {
                if (!s.equals("今天")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    calendar.setTime(simpleDateFormat.parse(s));
                    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
                    if (day_of_week == 1) {
                        s += "-周日";
                    }
                    if (day_of_week == 2) {
                        s += "-周一";
                    }
                    if (day_of_week == 3) {
                        s += "-周二";
                    }
                    if (day_of_week == 4) {
                        s += "-周三";
                    }
                    if (day_of_week == 5) {
                        s += "-周四";
                    }
                    if (day_of_week == 6) {
                        s += "-周五";
                    }
                    if (day_of_week == 7) {
                        s += "-周六";
                    }
                }
                timesun.add(s);
                integers.add(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        daydata = new ArrayList<>();
        for (int i = 0; i < timesun.size(); i++) {
            String s = timesun.get(i);
            if (!s.equals("今天")) {
                // Builds the picker label from the split parts: "<year>-3-5-周二" gives "3月5 周二".
                String[] split = s.split("-");
                String daydatas = split[1] + "月" + split[2] + " " + split[3];
                daydata.add(daydatas);
            } else {
                daydata.add("今天");
            }
        }
        return daydata;
    }

    @Override
    @OnClick({R.id.imagev_move_create_back, R.id.tv_create_hd_next, R.id.tv_move_create_type_pb, R.id
            .tv_move_create_type_tb, R.id.tv_move_create_type_qt, R.id.tv_move_create_start_time, R.id
            .tv_move_create_end_time, R.id.tv_move_create_jzr, R.id.d_tv_create_assembling_place, R.id
            .editT_move_create_person_number, R.id.tv_move_create_hd_dd})
    public void onClick(View v) {
        // Handles the back button, the next button, the type buttons, the three time fields, the
        // two place fields and the head-count field.
        switch (v.getId()) {
            case R.id.imagev_move_create_back:
                finish();
                break;
            case R.id.tv_create_hd_next: //点击下一步|| 将数据映入第二页 需要做判断
                // Only a fully checked bean is passed on under "userbean". finish removes this
                // screen, so going back from MovementFd does not return to it.
                if (IsNext()) {
                    b.e();
                    LogUtils.log("MovementCreateAct", "queryBean==" + queryBean.toString());
                    Intent intent = new Intent(this, MovementFd.class);
                    intent.putExtra("userbean", queryBean);
                    startActivity(intent);
                    finish(); //完成跳转之后销毁当前界面
                }
                break;
            case R.id.tv_move_create_type_pb:
                // Each type button records its type code and updates the selected state; the text
                // saved here is always read from the first button.
                move_type01 = tvMoveCreateTypePb.getText();
                type = 0;
                SelectMoveType(0);
                break;
            case R.id.tv_move_create_type_tb:
                type = 1;
                move_type02 = tvMoveCreateTypePb.getText();
                SelectMoveType(1);
                break;
            case R.id.tv_move_create_type_qt:
                type = 2;
                move_type03 = tvMoveCreateTypePb.getText();
                SelectMoveType(2);
                break;
            case R.id.tv_move_create_start_time: //开始时间
                initStartTime(true);

                break;
            case R.id.tv_move_create_end_time://d_结束时间
                initStartTime(false);
                break;
            case R.id.tv_move_create_jzr:  //截至日
                initPMEndTime();
                break;
            case R.id.tv_move_create_hd_dd://选择活动地点
                placeType = 1;
                // placeType is set before the picker starts so the result is routed to the
                // activity place; "isPT_CY" is passed as false.
                Intent intent_place = new Intent(this, MovementPlaceCreateAct.class);
                intent_place.putExtra("isPT_CY", false);
                startActivityForResult(intent_place, 100);
                break;
            case R.id.d_tv_create_assembling_place://选择集结地点
                placeType = 2;
                Intent intent_assembleplace = new Intent(this, MovementPlaceCreateAct.class);
                intent_assembleplace.putExtra("isPT_CY", false);
                startActivityForResult(intent_assembleplace, 100);
                break;
            case R.id.editT_move_create_person_number:
                // Scrolls the ScrollView down by its own height when the head-count field is
                // tapped.
                d_activity_scrview.scrollTo(0, d_activity_scrview.getHeight());
                break;
        }
    }

    @Override
    public Resources getResources() {//还原字体大小
        // A fresh Configuration after setToDefaults has a font scale of 1, so the system font-size
        // setting does not affect this screen's resources. Its other default fields are applied
        // too, every time resources are requested.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
