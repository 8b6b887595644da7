/*
 * Collects the details of a new activity, checks them, and hands them to the next screen. The
 * details are sport type, venue, an optional assembly point, start and end times, a sign-up
 * deadline and a participant cap. ButterKnife-bound clicks open wheel pickers for the times and a
 * place-picker screen for both locations, and onActivityResult writes the chosen place text and
 * coordinates back. A chosen start time is saved to preferences and later read back as the
 * deadline picker's default, so picking the start first gives the deadline a sensible starting
 * point. IsNext reads the displayed texts, compares them with the clock and with each other, fills
 * queryBean, and only then does the next button start MovementPTFd with it.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean;
import com.sylarix.chinalife.utils.ActivityCollector;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PrefsUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.view.pickerview.view.TimePickerView;
import com.sylarix.chinalife.widget.wheelView.adapter.views.DateTimeWheelDialog;
import com.sylarix.chinalife.widget.wheelView.adapter.views.WheelDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建活动
 */

public class MovementHDCreateAct extends Activity {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this object, so an older instance being destroyed cannot null out a newer
     * one.
     */
    public static MovementHDCreateAct instance = null;
    @BindView(R.id.imagev_move_create_back)
    ImageView imagevMoveCreateBack;//返回图标
    @BindView(R.id.relativeHdCreate)
    RelativeLayout relativeHdCreate;//本页面相对布局
    @BindView(R.id.tv_move_create_hd_title)
    TextView tvMoveCreateHdTitle;
    @BindView(R.id.linear_type_01)
    LinearLayout linearType01;
    @BindView(R.id.tv_move_create_type_pb)
    TextView tvMoveCreateTypePb;//互动活动-跑步
    @BindView(R.id.tv_move_create_type_tb)
    TextView tvMoveCreateTypeTb;
    @BindView(R.id.tv_move_create_type_qt)
    TextView tvMoveCreateTypeQt;//互动活动-其他
    @BindView(R.id.d_rl_create_assembling_place)
    RelativeLayout dRlCreateAssemblingPlace;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.d_tv_create_assembling_place)
    TextView dCreateAssemblingPlace;
    @BindView(R.id.d_tv_create_assembling_place_iv)
    TextView dTvCreateAssemblingPlace;
    @BindView(R.id.relative_move_create)
    RelativeLayout relativeMoveCreate;
    @BindView(R.id.tv_move_create_hd_dd)
    TextView tvMoveCreateHdDd;//活动地点
    @BindView(R.id.tv_move_create_start_time_title)
    TextView tvMoveCreateStartTimeTitle;
    @BindView(R.id.tv_move_create_start_time)
    TextView tvMoveCreateStartTime;//活动开始时间
    @BindView(R.id.tv_move_create_end_time_title)
    TextView tvMoveEndTimeTitle;//活动结束时间
    @BindView(R.id.tv_move_create_end_time)
    TextView tvMoveCreateEndTime;//活动结束时间
    @BindView(R.id.tv_move_create_jzr_title)
    TextView tvMoveTypeTitle;
    @BindView(R.id.tv_move_create_jzr)
    TextView tvMoveCreateJzr;//报名截止时间
    @BindView(R.id.tv_move_create_type_ba)
    TextView tvMoveCreateBaEndTitle;
    @BindView(R.id.editT_move_create_person_number)
    EditText editTMoveCreatePersonNumber;//输入活动人数
    @BindView(R.id.tv_create_hd_next)
    TextView tvCreateHdNext;//下一步
    @BindView(R.id.rela_title)
    RelativeLayout relatTitle;
    @BindView(R.id.re_hd_start_time)
    RelativeLayout relativeHdStartTime;
    @BindView(R.id.re_hd_endofTime)
    RelativeLayout relativeHdEndOfTime;
    @BindView(R.id.re_hd_end)
    RelativeLayout relativeHdEnd;
    /**
     * Looked up by hand rather than bound; the person-number click uses it to scroll the form to
     * its bottom.
     */
    private ScrollView d_activity_scrview;
    private Intent intent;
    private ArrayList<String> timedata, daydata, timetype, timesun, timeendsdata;
    private final ArrayList<String> integers = new ArrayList<>();

    /**
     * Snapshot of the clock taken once by initXTTime; month is zero-based as Calendar gives it, so
     * the pickers are seeded with month + 1.
     */
    private int year, minute, hour, day, month;

    /**
     * type is the chosen sport (0, 1 or 2) and is sent as activitysportstype; the three size
     * fields record the length of the last accepted time text.
     */
    private int startTimeSize, endTimeSize, zzTimeSice, type;

    /**
     * Parsed from the person-number field in IsNext; an empty field gives 0.
     */
    private long applynumberrange;///设置可参加活动人数

    private boolean first = true;

    private CharSequence tv_start_tiem, tv_end_time, move_type01, move_type02, move_type03;

    private boolean tag;
    private String mWay;
    private String mStart_time;   //开始时间
    private String mend_time;   //结束时间

    private Calendar calendar;

    private LatLng newLatLng, latlngss = new LatLng(39.918089, 116.360602);

    private long userID;

    private MovementCreateToJsonbean toJsonbean;
    private MovementCreateToJsonbean.QueryBean queryBean;

    private IDongApplication application;
    private String teamid;
    private int itemids;
    private double latitude, longitude;
    /**
     * gpsX/gpsY belong to the venue and gpsX2/gpsY2 to the assembly point; they stay null until a
     * place-picker result arrives for that row.
     */
    private String gpsX, gpsY;
    private String gpsX2, gpsY2;
    /**
     * Working strings for the sign-up deadline picker; pickedDateTime ends up as "yyyy.MM.dd
     * HH:mm".
     */
    private String startdays, starthour, startminute, startymonth, startyear, pickedYear, pickedMonth, pickedDay, pickedDateTime;
    private int mdataid;
    private Calendar selectedDate;
    private TimePickerView pvCustomTime;

    /**
     * Which place row launched the place picker: 1 venue, 2 assembly point. While it is 0, place
     * results update nothing.
     */
    private int placeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById and ButterKnife.bind, since both look
        // views up in it.
        setContentView(R.layout.d_activity_movement);
        d_activity_scrview = (ScrollView) findViewById(R.id.d_activity_scrview);
        ButterKnife.bind(this);
        instance = this;
        ActivityCollector.addActivity(MovementHDCreateAct.this);
        // initView runs after binding because SelectMoveType(0) calls setSelected on bound views.
        initView();
        initXTTime();
    }

    private void initXTTime() {
        Calendar calendar = Calendar.getInstance();   //获取当前日期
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(MovementHDCreateAct.this);
        if (instance == this) {
            instance = null;
        }

    }


    private void StartWindos() {


    }


    private void initView() {
        // The team id comes in as the "teamid" extra; IsNext parses it with Long.parseLong, so a
        // missing or non-numeric value throws NumberFormatException there.
        intent = getIntent();
        teamid = intent.getStringExtra("teamid");
        queryBean = new MovementCreateToJsonbean.QueryBean();
        toJsonbean = new MovementCreateToJsonbean();
        selectedDate = Calendar.getInstance();
        application = IDongApplication.getInstance();
        newLatLng = application.newLatLng;
        userID = application.getUserID();
        timetype = new ArrayList<>();
        timeendsdata = new ArrayList<>();
        timetype.add("上午");
        timetype.add("下午");

        // Highlights the first type view to match the default type of 0.
        SelectMoveType(0);


        //声明这个数据是保存移动数据的
        PrefsUtils.init("Move_Time", MovementHDCreateAct.this);
    }


    //设置窗口透明度
    private void initWindowColor(float alpha) {
        // alpha runs from 0 (fully transparent) to 1 (opaque); the changed params only take effect
        // once they are set back on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//回传的数据取出
        if (requestCode == 100 && resultCode == 300) {
            // Every place request uses code 100, and the result code says which bean sits under
            // "bean". 300 and 500 send an activity bean read through getAlocation, 400 a search
            // bean read through getName, and 850 a PT bean read through getAddress.
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
//更新数据
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAlocation());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", bean.getGpsX() + " " + bean.getGpsY());
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAlocation());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", "gpsX2==" + gpsX2 + "," + "gpsY2 ==" + gpsY2);
            }
        }

        // Search result: the display text comes from the bean's name instead of its location
        // field.
        if (requestCode == 100 && resultCode == 400) {///查询
            Movement_Create_Seach_Dz_Bean bean = (Movement_Create_Seach_Dz_Bean) data.getSerializableExtra("bean");
//更新数据
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getName());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标400", gpsX + " " + gpsY);
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getName());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", "gpsX2==" + gpsX2 + "," + "gpsY2 ==" + gpsY2);
            }
        }
        // Same handling as the 300 result, using the same bean type.
        if (requestCode == 100 && resultCode == 500) {
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
//更新数据
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAlocation());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标500", gpsX + " " + gpsY);
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAlocation());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", "gpsX2==" + gpsX2 + "," + "gpsY2 ==" + gpsY2);
            }
        }

        // This bean carries its text in getAddress.
        if (requestCode == 100 && resultCode == 850) {
            Movement_Create_ACT_PT_Bean.EntityiesBean bean = (Movement_Create_ACT_PT_Bean.EntityiesBean) data.getSerializableExtra("bean");
//更新数据
            if (placeType == 1) {
                tvMoveCreateHdDd.setText(bean.getAddress());
                gpsX = bean.getGpsX();
                gpsY = bean.getGpsY();
                LogUtils.log("活动地址的坐标850", gpsX + " " + gpsY);
            } else if (placeType == 2) {
                dTvCreateAssemblingPlace.setText(bean.getAddress());
                gpsX2 = bean.getGpsX();
                gpsY2 = bean.getGpsY();
                LogUtils.log("活动地址的坐标300", "gpsX2==" + gpsX2 + "," + "gpsY2 ==" + gpsY2);
            }
        }
    }

    /*
* 设置报名截止时间
* */

    private void initPMEndTime() {

        // Sets up the sign-up deadline picker. It defaults to the start time saved by
        // initStartTime and falls back to the creation snapshot when none is saved. The month
        // fallback is month + 1 because the saved month is the picker's one-based value.
        DateTimeWheelDialog datePickerDialog = new DateTimeWheelDialog(this);
        datePickerDialog.applyStyle(1);
        int mStartYear = (int) PrefsUtils.get("start_year", year);
        int mStartMonth = (int) PrefsUtils.get("start_month", month + 1);
        int mStartDay = (int) PrefsUtils.get("start_day", day);
        int mStartHour = (int) PrefsUtils.get("start_hour", hour);
        // The minute is stored as a padded string (for example "05"), so it is read back as a
        // String and parsed, giving 5.
        String mStartMinute1 = (String) PrefsUtils.get("start_minute", "" + minute);
        LogUtils.log("设置默认时间", mStartYear + " " + mStartMonth + " " + mStartDay + " " + mStartHour + " " + mStartMinute1);

        datePickerDialog.setSelectedTime(mStartYear, mStartMonth, mStartDay, mStartHour, Integer.parseInt(mStartMinute1), 24);
        datePickerDialog.show();

        datePickerDialog.setOnDateTimeSelectedListener(new DateTimeWheelDialog.OnDateTimeSelectedListener() {
            @Override
            public void onClick(int year, String data, int hour, int minute, int desc) {

                // Inside the listener, hour and minute are the picked values and shadow the
                // fields. pickedYear always comes from the current clock, not from the year
                // argument.
                Calendar c = Calendar.getInstance();
                pickedYear = "" + c.get(Calendar.YEAR);
                pickedMonth = "" + (c.get(Calendar.MONTH) + 1);
                // Pads today's day inline, so day 7 becomes "07".
                pickedDay = (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + c.get(Calendar.DAY_OF_MONTH);
                if (Integer.parseInt(pickedMonth) < 10) {
                    pickedMonth = "0" + pickedMonth;
                }
                String mmonths;
                if (month < 10) {
                    mmonths = "0" + month;
                } else {
                    mmonths = "" + month;
                }
                String mdays;
                if (day < 10) {
                    mdays = "0" + day;
                } else {
                    mdays = "" + day;
                }
                String mhours;
                // Zero-pads the picked hour, so 9 becomes "09"; the minute is padded the same way
                // below.
                if (hour < 10) {//小于10前面补零
                    mhours = "0" + hour;
                } else {
                    mhours = "" + hour;
                }
                String mminutes;
                if (minute < 10) {//小于10前面补零
                    mminutes = "0" + minute;
                } else {
                    mminutes = "" + minute;
                }
                LogUtils.log("当前返回的时间", mhours + " " + mminutes);

                // "今天" marks today; any other label is read as two month digits at positions 0-1
                // and two day digits at 3-4, with one separator character between them.
                if (!data.equals("今天") && data != null) {  //选择的不是今天
                    String datar1 = data.substring(0, 2);
                    String datar2 = data.substring(3, 5);
                    LogUtils.log("当前时间data不为空", mhours + " " + mminutes);

                    // Parsing then re-padding normalises the label digits, so "07" parses to 7 and
                    // is padded back to "07".
                    int datats1 = Integer.parseInt(datar1);
                    int datats2 = Integer.parseInt(datar2);

                    String mstiems, mminus1;
                    if (datats1 < 10) {//小于10前面补零
                        mstiems = "0" + datats1;
                    } else {
                        mstiems = "" + datats1;
                    }
                    if (datats2 < 10) {//小于10前面补零
                        mminus1 = "0" + datats2;
                    } else {
                        mminus1 = "" + datats2;
                    }

                    pickedDateTime = pickedYear + "." + mstiems + "." + mminus1 + " " + mhours + ":" + mminutes;//eg:2016.07.13 00:01
                    // A fully padded value is 16 characters long.
                    zzTimeSice = pickedDateTime.length();
                } else {
                    // For today, the date part uses the current month and day from the clock.
                    pickedDateTime = pickedYear + "." + pickedMonth + "." + pickedDay + " " + mhours + ":" + mminutes;//eg:2016.07.13 00:01
                    zzTimeSice = pickedDateTime.length();
                    if (data == null) {
                        LogUtils.log("时间为0", data);
                    }
                    LogUtils.log("时间为0", data);
                    int mp1 = Integer.parseInt(pickedMonth);
                    int mp2 = Integer.parseInt(pickedDay);
                    if (mp1 < 10) {//小于10前面补零
                        pickedMonth = "0" + mp1;
                    } else {
                        pickedMonth = "" + mp1;
                    }
                    if (mp2 < 10) {//小于10前面补零
                        pickedDay = "0" + mp2;
                    } else {
                        pickedDay = "" + mp2;
                    }
                    LogUtils.log("当前时间data为空", mhours + " " + mminutes);

                }

                // Both times go through DateUtils as second strings and are multiplied by 1000.
                // The current time comes from getDQ_Time and is parsed with the Cn variant, while
                // the picked text uses the plain one.
                long dq_time = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;

                long userSelect_time1 = Long.parseLong(DateUtils.parseDateTimeToSeconds(pickedDateTime)) * 1000;

                // Both values are minute-precise, so a deadline in the current minute passes. An
                // earlier one resets the text to the "请选择" placeholder, which IsNext treats as
                // unset.
                if (userSelect_time1 < dq_time) {
                    ToastUtils.show2(MovementHDCreateAct.this, "当前截止日不能小于当前时间");
                    tvMoveCreateJzr.setText("请选择");
                } else {
                    tvMoveCreateJzr.setText(pickedDateTime);
                }
            }

        });


    }

    /**
     * Shared picker for the start time (flage true) and the end time (flage false), seeded from
     * the creation snapshot with the month made one-based.
     */
    private void initStartTime(final boolean flage) {
        //活动开始或结束时弹出的时间
        WheelDatePickerDialog datePickerDialog = new WheelDatePickerDialog(this);
        datePickerDialog.setDisplayType(1);
        datePickerDialog.initDate(year, (month + 1), day, hour, minute, flage);
        datePickerDialog.show();
        datePickerDialog.setOnDateSelectedListener(new WheelDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onClick(int year, int month, int day, int hour, String minute) {
                String mmonths, mdays, mhours, mminutes;


                if (month < 10) {//小于10前面补零
                    mmonths = "0" + month;
                } else {
                    mmonths = "" + month;
                }
                if (day < 10) {
                    mdays = "0" + day;
                } else {
                    mdays = "" + day;
                }
                if (hour < 10) {//小于10前面补零
                    mhours = "0" + hour;
                } else {
                    mhours = "" + hour;
                }
                if (minute.length() < 2) {//小于10前面补零
                    mminutes = "0" + minute;
                } else {
                    mminutes = "" + minute;
                }
                // Builds the same "yyyy.MM.dd HH:mm" text that gets displayed and turns it into
                // milliseconds for the comparison with now.
                long userSelect_time = Long.parseLong((DateUtils.parseDateTimeToSeconds(year + "." + mmonths + "." + mdays + " " + mhours + ":" + mminutes))) * 1000;
                long dq_time = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;

                //当用户选择的日期小于当前日期提示不合法
                if (userSelect_time < dq_time) {
                    // A rejected pick only shows a toast and leaves the previous text in place,
                    // unlike the deadline picker, which resets its text.
                    if (flage) {
                        ToastUtils.show2(MovementHDCreateAct.this, "开始时间不能小于当前时间");
                    } else {
                        ToastUtils.show2(MovementHDCreateAct.this, "结束时间不能小于当前时间");
                    }

                } else {


                    //时间存储
                    if (flage) {
                        // The start parts are saved so initPMEndTime can offer them as its
                        // default; the minute is stored as the padded string.
                        PrefsUtils.put("start_year", year);
                        PrefsUtils.put("start_month", month);
                        PrefsUtils.put("start_day", day);
                        PrefsUtils.put("start_hour", hour);
                        PrefsUtils.put("start_minute", mminutes);
                        String mdata = year + "." + mmonths + "." + mdays + " " + mhours + ":" + mminutes;//eg:2016.07.13 00:01
                        // Only accepted picks reach the views, so the text is always the
                        // placeholder or a 16-character timestamp.
                        startTimeSize = mdata.length();
                        tvMoveCreateStartTime.setText(mdata);
                    } else {
                        // End parts are stored under their own keys, parallel to the start ones.
                        PrefsUtils.put("end_year", year);
                        PrefsUtils.put("end_month", month);
                        PrefsUtils.put("end_day", day);
                        PrefsUtils.put("end_hour", hour);
                        PrefsUtils.put("end_minute", mminutes);
                        String mdata = year + "." + mmonths + "." + mdays + " " + mhours + ":" + mminutes;//eg:2016.07.13 00:01
                        endTimeSize = mdata.length();
                        tvMoveCreateEndTime.setText(mdata);
                    }
                }
            }
        });
    }


    /**
     * Returns false after the first failing check's toast, otherwise true. Checks run in order:
     * start time chosen, venue chosen, deadline chosen, start after now, then the end against
     * start and deadline, and last the participant count. queryBean is filled as each step passes,
     * so a false return can leave it partly updated; it is only sent on true.
     */
    private boolean IsNext() {//判断是否进入下一步

        //当前活动的类型
        queryBean.setActivitysportstype(type + "");
        //活动地点的gpsX
        queryBean.setGpsX(gpsX + "");
        //活动地点的gpsY
        queryBean.setGpsY(gpsY + "");

        // The assembly point is optional: while its row still shows "请选择", empty name and
        // coordinates are sent.
        String daddress = dTvCreateAssemblingPlace.getText().toString();
        if (!("请选择".equals(daddress))) {
            queryBean.setAssemblingplace(daddress);
            queryBean.setAssemblingplaceX(gpsX2 + "");
            queryBean.setAssemblingplaceY(gpsY2 + "");
        } else {
            queryBean.setAssemblingplace("");
            queryBean.setAssemblingplaceX("");
            queryBean.setAssemblingplaceY("");
        }
        //设置活动类型
        queryBean.setActivitytype("02");
        //设置所属团队
        queryBean.setActivityrungroup(Long.parseLong(teamid));
        //设置走跑联队ID的集合
        queryBean.setActivitychildgroupid(new ArrayList<Integer>());
        //设置活动开始时间
        String s_starttime = tvMoveCreateStartTime.getText().toString().trim();
        // The start time is parsed from its displayed text, which only the start picker writes
        // besides the placeholder.
        long starttime;
        if (s_starttime.equals("请选择")) {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            starttime = Long.parseLong((DateUtils.parseDateTimeToSeconds(s_starttime))) * 1000;
            queryBean.setStarttime(starttime + "");
        }


        String endTime = tvMoveCreateEndTime.getText().toString().trim();

        //设置活动地点
        String address = tvMoveCreateHdDd.getText().toString().trim();
        // The venue must be chosen; the placeholder or empty text stops here.
        if (address.equals("请选择") || address.length() <= 0) {
            Toast.makeText(this, "请选择活动地点", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            queryBean.setActivitylocation(address);
            queryBean.setActivitycity("北京");
            //设置报名时间
            String signinendtime = tvMoveCreateJzr.getText().toString().trim();
            if (signinendtime.equals("请选择")) {
                Toast.makeText(this, "请重选报名截止时间", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // The deadline and the current time are both compared in milliseconds at minute
                // precision.
                long signinendtime1 = Long.parseLong(DateUtils.parseDateTimeToSeconds(signinendtime)) * 1000;
                long dq_time = Long.parseLong(DateUtils.parseDateTimeToSecondsCn(getDQ_Time())) * 1000;
                LogUtils.log("sssssss", "当前为= " + dq_time + " " + starttime);

                // Here a start equal to the current minute is rejected too, while the picker
                // itself accepts it.
                if (starttime <= dq_time) {
                    ToastUtils.show2(this, "当前开始时间小于等于始当前时间，请重新选择。");
                    return false;
                }


                // The end time is optional. When it is set, the end must be strictly after the
                // start and the deadline strictly before the end.
                if (!endTime.equals("请选择")) {
                    long emdtime = Long.parseLong(DateUtils.parseDateTimeToSeconds(endTime)) * 1000;
                    // The end time is stored before the equality check below, so an equal start
                    // and end still returns false after setting it.
                    if (emdtime < starttime) {
                        Toast.makeText(this, "当前活动结束时间小于开始时间，请重新选择。", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        queryBean.setEndtime(emdtime + "");
                    }

                    if (starttime == emdtime) {
                        ToastUtils.show2(MovementHDCreateAct.this, "报名起始日，不能一致，请重新选择");
                        return false;
                    }

                    //设置报名时间
                    //如果报名截止时间等于活动结束时间
                    if (signinendtime1 == emdtime) {
                        // A deadline equal to the end is rejected; with the next check this keeps
                        // the deadline strictly earlier than the end.
                        ToastUtils.show2(MovementHDCreateAct.this, "报名起始日，不能与截止日一致，请重新选择");
                        return false;
                    }
                    //如果报名截止时间大于活动结束时间
                    if (signinendtime1 > emdtime) {
                        ToastUtils.show2(this, "当前结束报名截止不能大于结束时间，请重新选择。");
                        return false;
                    } else if (signinendtime1 > emdtime) {
                        ToastUtils.show2(this, "当前报名截止时间大于等于活动结束时间，请重新选择。");
                        return false;
                    } else {
                        // Reached only when the deadline is before the end.
                        queryBean.setApplyenddate(signinendtime1 + "");
                    }

                } else {
                    // With no end time, an empty end is sent and the deadline is accepted without
                    // being compared to the end.
                    queryBean.setEndtime("");
                    queryBean.setApplyenddate(signinendtime1 + "");
                }

                //设置参加活动人数
                String personNmber = editTMoveCreatePersonNumber.getText().toString().trim();
                // Example: "120" becomes 120. "012" and "0" fail the leading-zero check, "12a"
                // fails the digit check, and "123456" fails the length check. Five digits cap the
                // count at 99999, well inside a long.
                if (!TextUtils.isEmpty(personNmber)) {
                    if (personNmber.startsWith("0")) {
                        ToastUtils.show2(this, "人数不能为0开头，请重新选择");
                        return false;
                    }
                    // 判断人数是否是数字
                    if (!isNumeric(personNmber)) {
                        ToastUtils.show2(this, "人数只能为数字");
                        return false;
                    } else {
                        if (personNmber.length() > 5) {
                            ToastUtils.show2(this, "人数最多为5位");
                            return false;
                        }
                    }
                } else {
                    // An empty field sends a cap of 0.
                    personNmber = "0";
                }
                applynumberrange = Long.parseLong(personNmber);
                queryBean.setApplynumberrange(applynumberrange);

                //设置发起人ID
                queryBean.setActivitysponsorid(userID);
                return true;
            }
        }


    }


    /**
     * Current time formatted in the default locale and time zone; the seconds are dropped, so
     * every "now" comparison works at minute precision.
     */
    private String getDQ_Time() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    public boolean isNumeric(String str) {
        // The pattern must match the whole string and accepts only ASCII digits; it also matches
        // an empty string, which IsNext never passes.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Marks exactly one of the three type views as selected for 0, 1 or 2; any other value changes
     * nothing.
     */
    private void SelectMoveType(int select) {
        switch (select) {
            case 0:
                tvMoveCreateTypePb.setSelected(true);
                tvMoveCreateTypeTb.setSelected(false);
                tvMoveCreateTypeQt.setSelected(false);
                break;
            case 1:
                tvMoveCreateTypePb.setSelected(false);
                tvMoveCreateTypeTb.setSelected(true);
                tvMoveCreateTypeQt.setSelected(false);
                break;
            case 2:
                tvMoveCreateTypePb.setSelected(false);
                tvMoveCreateTypeTb.setSelected(false);
                tvMoveCreateTypeQt.setSelected(true);
                break;

        }
    }


    @OnClick({R.id.imagev_move_create_back, R.id.tv_create_hd_next, R.id.tv_move_create_type_pb,
            R.id.tv_move_create_type_tb, R.id.tv_move_create_type_qt,
            R.id.tv_move_create_start_time, R.id.tv_move_create_end_time,
            R.id.tv_move_create_jzr, R.id.tv_move_create_hd_dd,
            R.id.editT_move_create_person_number, R.id.d_tv_create_assembling_place})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imagev_move_create_back:
                finish();
                break;

            case R.id.tv_create_hd_next:
                // Moves on only when validation passed; the filled queryBean goes under "userbean"
                // and the team id under "teamid".
                if (IsNext()) {
                    LogUtils.log("MovementHDCreateAct", "queryBean==" + queryBean.toString());
                    //跳转到下一页面
                    Intent intent = new Intent(MovementHDCreateAct.this, MovementPTFd.class);
                    intent.putExtra("userbean", queryBean);
                    intent.putExtra("teamid", teamid);
                    startActivity(intent);
                }
                break;

            case R.id.tv_move_create_type_pb:
                move_type01 = tvMoveCreateTypePb.getText();
                // type is the value IsNext sends; the move_type fields only keep the text of the
                // tapped view.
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

            case R.id.tv_move_create_start_time://活动开始时弹出时间
                // true opens the picker for the start time, false below opens it for the end time.
                initStartTime(true);
                break;

            case R.id.tv_move_create_end_time://活动结束时,弹出时间
                initStartTime(false);

                break;
            case R.id.tv_move_create_jzr://报名截止时间
                initPMEndTime();

                break;

            case R.id.tv_move_create_hd_dd://点击活动地点跳专门页面设置
                // placeType must be set before launching so onActivityResult knows which row the
                // returned place belongs to.
                placeType = 1;
                startActivityForResult(new Intent(MovementHDCreateAct.this, MovementPlaceCreateAct.class), 100);
                break;
            case R.id.d_tv_create_assembling_place://集合地点
                placeType = 2;
                startActivityForResult(new Intent(MovementHDCreateAct.this, MovementPlaceCreateAct.class), 100);
                break;
            case R.id.editT_move_create_person_number:

                // ScrollView clamps the position to its content, so passing the view's height
                // scrolls as far down as the form allows.
                d_activity_scrview.scrollTo(0, d_activity_scrview.getHeight());

                break;
            default:
                break;

        }
    }


    //如果手机设置字体变大变小，会影响布局，下面这段代码是为了防止字体变大变小的方法
    @Override
    public Resources getResources() {
        // Runs on every call: resetting the configuration to defaults sets the font scale back to
        // 1, so the system font size does not change the layout's text sizes.
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
