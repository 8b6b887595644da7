/*
 * Lets the sponsor change an activity: initData copies the passed activity into the form, and taps
 * open pickers that write their choice straight into the text views and coordinate fields. The
 * text views are the form's state: check reads them back, treating 请选择 as unset, converts times to
 * milliseconds and builds the request, or returns null after one toast. save posts that request as
 * JSON and, on return code 200, broadcasts so the lists reload and closes. Places come back
 * through onActivityResult, where placeType, set before the place screen opens, says which field
 * they fill.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.Movement_Edite_JSON_Bean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementJsonEditor;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.widget.wheelView.adapter.views.DateTimeWheelDialog;
import com.sylarix.chinalife.widget.wheelView.adapter.views.WheelDatePickerDialog;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑活动: the sponsor changes an activity that has not begun (extra "userbean" from the details
 * screen): type, times, deadline, place, gathering place, participants, name and details, with the
 * checks of the create screens; saving sends editActivityUrl and refreshes the lists.
 */
public class MovementEditorAct extends Activity implements View.OnClickListener {
    @BindView(R.id.tv_move_editor_back)
    TextView tvMoveEditorBack;
    @BindView(R.id.tv_move_editor_save)
    TextView tvMoveEditorSave;
    @BindView(R.id.relat_title)
    RelativeLayout relatTitle;
    @BindView(R.id.imagev_move_editor_title)
    ImageView imagevMoveEditorTitle;
    @BindView(R.id.tv)
    View tv;
    @BindView(R.id.tv_move_editor_title)
    TextView tvMoveEditorTitle;
    @BindView(R.id.linear_move_editor)
    LinearLayout linearMoveEditor;
    @BindView(R.id.tv_move_editor_type01)
    TextView tvMoveEditorType01;
    @BindView(R.id.tv_move_editor_type02)
    TextView tvMoveEditorType02;
    @BindView(R.id.tv_move_editor_type03)
    TextView tvMoveEditorType03;
    @BindView(R.id.relative_hd_create)
    RelativeLayout relativeHdCreate;
    @BindView(R.id.tv_move_editor_start_time)
    TextView tvMoveEditorStartTime;
    @BindView(R.id.relative_hd_start_time)
    RelativeLayout relativeHdStartTime;
    @BindView(R.id.tv_move_editor_end_time)
    TextView tvMoveEditorEndTime;
    @BindView(R.id.relative_hd_end_of_time)
    RelativeLayout relativeHdEndOfTime;
    @BindView(R.id.tv_move_editor_activitylocation)
    TextView tvMoveEditorActivitylocation;
    @BindView(R.id.tv_move_editor_dd)
    TextView tvMoveEditorDd;
    @BindView(R.id.image_hdd)
    ImageView imageHdd;
    @BindView(R.id.relative_hd_Interactive_site)
    RelativeLayout relativeHdInteractiveSite;
    @BindView(R.id.tv_move_editor_apply_end)
    TextView tvMoveEditorApplyEnd;
    @BindView(R.id.relative_hd_end)
    RelativeLayout relativeHdEnd;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.edit_move_editor_number)
    EditText editMoveEditorNumber;
    @BindView(R.id.linear_03)
    LinearLayout linear03;
    @BindView(R.id.edit_move_editor_activityname)
    EditText editMoveEditorActivityname;
    @BindView(R.id.linear_06)
    LinearLayout linear06;
    @BindView(R.id.edti_movement_editor_activityinfo)
    EditText edtiMovementEditorActivityinfo;
    @BindView(R.id.relat_move_editor)
    LinearLayout relatMoveEditor;

    /**
     * The activity as passed in; check copies its id, cover, pictures, group, sponsor and city
     * into the request unchanged, so only the form fields change.
     */
    private MovementIdong_TCBean.EntityiesBean userbean;
    /**
     * Set by the caller; when true a successful save also broadcasts MyAct.
     */
    private boolean isMyAct;
    private int type;//活动类型 0跑步 1健步 2其他
    /**
     * Coordinates of the activity place (gpsX, gpsY) and the gathering place (gpsX2, gpsY2) as the
     * beans give them; the gathering pair stays null until a gathering place is loaded or chosen.
     */
    private String gpsX, gpsY, gpsX2, gpsY2;
    private int placeType; //1为活动地点，2为集结地点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_editor);
        ButterKnife.bind(this);
        // initData reads userbean at once, so this screen cannot open without the extra.
        userbean = (MovementIdong_TCBean.EntityiesBean) getIntent().getSerializableExtra("userbean");
        isMyAct = getIntent().getBooleanExtra("isMyAct", false);
        initData();
    }

    /**
     * Fills the form with the activity as it is now.
     */
    private void initData() {
        // "1" maps to 1 and "2" to 2; any other value, null included, is taken as 0.
        type = "1".equals(userbean.getActivitysportstype()) ? 1 : "2".equals(userbean.getActivitysportstype()) ? 2 : 0;
        selectMoveType(type);
        tvMoveEditorStartTime.setText(DateUtils.formatDateTimeWithWeekday(userbean.getStarttime()));
        // An end time of 0 or less counts as none, so the field is left as the layout sets it and
        // check sends an empty end time.
        if (userbean.getEndtime() > 0) {
            tvMoveEditorEndTime.setText(DateUtils.formatDateTimeWithWeekday(userbean.getEndtime()));
        }
        tvMoveEditorApplyEnd.setText(DateUtils.formatDateTimeWithWeekday(userbean.getApplyenddate()));
        tvMoveEditorActivitylocation.setText(userbean.getActivitylocation());
        gpsX = userbean.getGpsX();
        gpsY = userbean.getGpsY();
        // Without a gathering place its coordinates are not copied either.
        if (!TextUtils.isEmpty(userbean.getAssemblingplace())) {
            tvMoveEditorDd.setText(userbean.getAssemblingplace());
            gpsX2 = userbean.getAssemblingplaceX();
            gpsY2 = userbean.getAssemblingplaceY();
        }
        // A limit of 0 or less leaves the box empty, which check sends as 0.
        if (userbean.getApplynumberrange() > 0) {
            editMoveEditorNumber.setText(userbean.getApplynumberrange() + "");
        }
        editMoveEditorActivityname.setText(userbean.getActivityname());
        edtiMovementEditorActivityinfo.setText(userbean.getActivityinfo());
        Glide.with(this).load(userbean.getActivitycoverimg()).into(imagevMoveEditorTitle);
    }

    /**
     * Exactly one of the three type buttons is selected; a type outside 0 to 2 selects none.
     */
    private void selectMoveType(int type) {
        tvMoveEditorType01.setSelected(type == 0);
        tvMoveEditorType02.setSelected(type == 1);
        tvMoveEditorType03.setSelected(type == 2);
    }

    @Override
    @OnClick({R.id.tv_move_editor_back, R.id.tv_move_editor_save, R.id.imagev_move_editor_title, R.id.tv_move_editor_type01,
            R.id.tv_move_editor_type02, R.id.tv_move_editor_type03, R.id.tv_move_editor_start_time, R.id.tv_move_editor_end_time,
            R.id.tv_move_editor_activitylocation, R.id.tv_move_editor_dd, R.id.image_hdd, R.id.tv_move_editor_apply_end,
            R.id.textView, R.id.edit_move_editor_number})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_move_editor_back:
                finish();
                break;
            case R.id.tv_move_editor_save:
                // check has already shown its toast when it returns null, so nothing is sent
                // unless every rule passes.
                MovementJsonEditor.QueryBean query = check();
                if (query != null) {
                    save(query);
                }
                break;
            case R.id.tv_move_editor_type01:
                // Only the field and the button state change here; check reads the field when
                // saving.
                type = 0;
                selectMoveType(0);
                break;
            case R.id.tv_move_editor_type02:
                type = 1;
                selectMoveType(1);
                break;
            case R.id.tv_move_editor_type03:
                type = 2;
                selectMoveType(2);
                break;
            case R.id.tv_move_editor_start_time:
                pickTime(tvMoveEditorStartTime, "开始时间不能小于当前时间");
                break;
            case R.id.tv_move_editor_end_time:
                pickTime(tvMoveEditorEndTime, "结束时间不能小于当前时间");
                break;
            case R.id.tv_move_editor_apply_end:
                pickApplyEnd();
                break;
            case R.id.tv_move_editor_activitylocation:
                pickPlace(1);
                break;
            case R.id.tv_move_editor_dd:
            case R.id.image_hdd:
                pickPlace(2);
                break;
            case R.id.textView:
            case R.id.edit_move_editor_number:
                // Both the label and the box move focus to the number box.
                editMoveEditorNumber.requestFocus();
                break;
            default:
                break;
        }
    }

    private void pickPlace(int placeType) {
        // Read back in onActivityResult to choose the field the place goes to.
        this.placeType = placeType;
        Intent intent = new Intent(this, MovementPlaceCreateAct.class);
        intent.putExtra("isPT_CY", false);
        // Request code 100 is the only one onActivityResult accepts; isPT_CY is passed as false to
        // the place screen.
        startActivityForResult(intent, 100);
    }

    /**
     * The place screen answers 300/500 with a recent or typed place, 400 with a searched one and
     * 850 with a run group's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled screen or an answer without data changes nothing.
        if (requestCode != 100 || data == null) {
            return;
        }
        String name;
        String x;
        String y;
        // Each answer carries a different bean class under the same extra "bean", so the result
        // code picks the cast; any other code changes nothing.
        if (resultCode == 300 || resultCode == 500) {
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            name = bean.getAlocation();
            x = bean.getGpsX();
            y = bean.getGpsY();
        } else if (resultCode == 400) {
            Movement_Create_Seach_Dz_Bean bean = (Movement_Create_Seach_Dz_Bean) data.getSerializableExtra("bean");
            name = bean.getName();
            x = bean.getGpsX();
            y = bean.getGpsY();
        } else if (resultCode == 850) {
            Movement_Create_ACT_PT_Bean.EntityiesBean bean = (Movement_Create_ACT_PT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            name = bean.getAddress();
            x = bean.getGpsX();
            y = bean.getGpsY();
        } else {
            return;
        }
        // placeType 1 fills the activity place; any other value, 2 here, fills the gathering
        // place.
        if (placeType == 1) {
            tvMoveEditorActivitylocation.setText(name);
            gpsX = x;
            gpsY = y;
        } else {
            tvMoveEditorDd.setText(name);
            gpsX2 = x;
            gpsY2 = y;
        }
    }

    private void pickTime(final TextView target, final String pastMessage) {
        Calendar c = Calendar.getInstance();
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(this);
        dialog.setDisplayType(1);
        // Calendar months start at 0, hence the +1; the wheel opens at the current minute, and the
        // last argument is true only for the start time field.
        dialog.initDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), target == tvMoveEditorStartTime);
        dialog.show();
        dialog.setOnDateSelectedListener(new WheelDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onClick(int year, int month, int day, int hour, String minute) {
                // Each part is padded to two digits: month 3 and day 7 become 03 and 07, and a
                // minute of "5" becomes 05.
                String time = year + "." + two(month) + "." + two(day) + " " + two(hour) + ":" + (minute.length() < 2 ? "0" + minute : minute);
                // Both sides come from seconds at minute precision, so a time in the current
                // minute passes here; check later refuses it as a start time.
                if (seconds(time) < seconds(now())) {
                    ToastUtils.show2(MovementEditorAct.this, pastMessage);
                } else {
                    target.setText(time);
                }
            }
        });
    }

    private void pickApplyEnd() {
        final Calendar c = Calendar.getInstance();
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(this);
        dialog.applyStyle(1);
        dialog.setSelectedTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 24);
        dialog.show();
        dialog.setOnDateTimeSelectedListener(new DateTimeWheelDialog.OnDateTimeSelectedListener() {
            @Override
            public void onClick(int year, String day, int hour, int minute, int amPmIndex) {
                // The day wheel labels are "今天" or "MM月dd日周X".
                String date = "今天".equals(day) ? two(c.get(Calendar.MONTH) + 1) + "." + two(c.get(Calendar.DAY_OF_MONTH))
                        : day.substring(0, 2) + "." + day.substring(3, 5);
                // The year always comes from the calendar read when the dialog opened; for a day
                // label, characters 0 to 1 give the month and 3 to 4 the day, skipping 月, while 今天
                // gives today's month and day.
                String time = c.get(Calendar.YEAR) + "." + date + " " + two(hour) + ":" + two(minute);
                // Same minute-precision test as pickTime, with its own message.
                if (seconds(time) < seconds(now())) {
                    ToastUtils.show2(MovementEditorAct.this, "当前截止日不能小于当前时间");
                } else {
                    tvMoveEditorApplyEnd.setText(time);
                }
            }
        });
    }

    /**
     * The form as the edit request, or null after a toast naming the first rule it breaks (the
     * rules and messages of the create screens).
     */
    private MovementJsonEditor.QueryBean check() {
        // Rules run in order and the first one broken wins, so the toast always names the earliest
        // problem in the form.
        MovementJsonEditor.QueryBean query = new MovementJsonEditor.QueryBean();
        String start = tvMoveEditorStartTime.getText().toString().trim();
        if (start.equals("请选择")) {
            ToastUtils.show2(this, "请选择开始时间");
            return null;
        }
        String place = tvMoveEditorActivitylocation.getText().toString().trim();
        if (place.equals("请选择") || place.length() <= 0) {
            ToastUtils.show2(this, "请选择活动地点");
            return null;
        }
        String applyEnd = tvMoveEditorApplyEnd.getText().toString().trim();
        if (applyEnd.equals("请选择")) {
            ToastUtils.show2(this, "请重选报名截止时间");
            return null;
        }
        // Form times are parsed to seconds and multiplied by 1000, so the request carries
        // milliseconds; the start must be after the current minute, so a start picked in the
        // current minute is refused.
        long startTime = seconds(start) * 1000;
        long signEndTime = seconds(applyEnd) * 1000;
        if (startTime <= seconds(now()) * 1000) {
            ToastUtils.show2(this, "当前开始时间小于等于始当前时间，请重新选择。");
            return null;
        }
        String end = tvMoveEditorEndTime.getText().toString().trim();
        // End time is optional; when set it must not be before the start, the sign-up deadline
        // must not be after it, and neither may equal it. Example: start 10:00, end 12:00 and
        // deadline 12:00 passes the first two tests and stops at the last one.
        if (!end.equals("请选择")) {
            long endTime = seconds(end) * 1000;
            if (endTime < startTime) {
                ToastUtils.show2(this, "当前活动结束时间小于开始时间，请重新选择。");
                return null;
            }
            if (signEndTime > endTime) {
                ToastUtils.show2(this, "当前报名截止时间大于等于活动结束时间，请重新选择。");
                return null;
            }
            if (startTime == endTime) {
                ToastUtils.show2(this, "报名起始日，不能一致，请重新选择");
                return null;
            }
            if (signEndTime == endTime) {
                ToastUtils.show2(this, "报名起始日，不能与截止日一致，请重新选择");
                return null;
            }
            query.setEndtime(endTime + "");
        } else {
            // Without an end time the request carries an empty end time.
            query.setEndtime("");
        }
        // Empty means no limit and sends 0. Otherwise "007" fails on the leading zero, "12a" on
        // digits only and "123456" on length, so the largest accepted value is 99999 and the parse
        // cannot overflow.
        String number = editMoveEditorNumber.getText().toString().trim();
        long people = 0;
        if (!TextUtils.isEmpty(number)) {
            if (number.startsWith("0")) {
                ToastUtils.show2(this, "人数不能为0开头，请重新选择");
                return null;
            }
            if (!Pattern.compile("[0-9]*").matcher(number).matches()) {
                ToastUtils.show2(this, "人数只能为数字");
                return null;
            }
            if (number.length() > 5) {
                ToastUtils.show2(this, "人数最多为5位");
                return null;
            }
            people = Long.parseLong(number);
        }
        String name = editMoveEditorActivityname.getText().toString().trim();
        String info = edtiMovementEditorActivityinfo.getText().toString().trim();
        // Names of 4 to 25 characters pass and details need at least 10, counted as Java chars
        // after trimming.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show2(this, "请输入活动名称");
            return null;
        } else if (name.length() < 4) {
            ToastUtils.show2(this, "活动名称应大于4个字符");
            return null;
        } else if (name.length() > 25) {
            ToastUtils.show2(this, "活动名称应小于25个字符");
            return null;
        }
        if (TextUtils.isEmpty(info)) {
            ToastUtils.show2(this, "请输入活动详情");
            return null;
        } else if (info.length() < 10) {
            ToastUtils.show2(this, "活动详情应大于10个字符");
            return null;
        }
        // Fields not on the form are copied from userbean so the request describes the whole
        // activity; activitychildgroupid is always sent empty.
        query.setActivityid(userbean.getId());
        query.setActivitytype(userbean.getActivitytype());
        query.setActivitysportstype(type + "");
        query.setStarttime(startTime + "");
        query.setApplyenddate(signEndTime + "");
        query.setActivitylocation(place);
        // String concatenation turns a null coordinate into the text "null".
        query.setGpsX(gpsX + "");
        query.setGpsY(gpsY + "");
        String gathering = tvMoveEditorDd.getText().toString().trim();
        // A gathering field still showing 请选择 sends three empty strings instead of a place.
        if (!"请选择".equals(gathering)) {
            query.setAssemblingplace(gathering);
            query.setAssemblingplaceX(gpsX2 + "");
            query.setAssemblingplaceY(gpsY2 + "");
        } else {
            query.setAssemblingplace("");
            query.setAssemblingplaceX("");
            query.setAssemblingplaceY("");
        }
        query.setActivitycity(userbean.getActivitycity());
        query.setApplynumberrange(people);
        query.setActivityname(name);
        query.setActivityinfo(info);
        query.setActivitycoverimg(userbean.getActivitycoverimg());
        query.setActivitypictures(userbean.getActivitypictures());
        query.setActivityrungroup(userbean.getActivityrungroup());
        query.setActivitysponsorid(userbean.getActivitysponsorid());
        query.setActivitychildgroupid(new ArrayList<Long>());
        return query;
    }

    /**
     * The checked query is wrapped with a request entity whose phone id is empty and posted as
     * JSON to editActivityUrl.
     */
    private void save(MovementJsonEditor.QueryBean query) {
        MovementJsonEditor json = new MovementJsonEditor();
        MovementJsonEditor.ImReqeustEntityBean entity = new MovementJsonEditor.ImReqeustEntityBean();
        entity.setPhoneID("");
        json.setImReqeustEntity(entity);
        json.setQuery(query);
        String body = new Gson().toJson(json);
        LogUtils.log("编辑活动提交数据", body);
        ApiClient.postJson(this, ApiUrls.editActivityUrl, body, null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                showOnUi("网络繁忙");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once here, logged and parsed; the parsed code decides between
                // success and the server's message.
                String result = response.body().string();
                LogUtils.log("编辑活动返回数据", result);
                // A body that doesn't parse, or lacks a response entity, lands in the catch and
                // shows 网络繁忙 as a network failure does.
                try {
                    final Movement_Edite_JSON_Bean bean = new Gson().fromJson(result, Movement_Edite_JSON_Bean.class);
                    // Only return code 200 counts as saved; any other code shows the server's msg.
                    if (bean.getResponseEntity().getReturnCode() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show2(MovementEditorAct.this, "编辑成功");
                                // CityFragmentUpData goes out on every success so the city lists
                                // reload; MyAct only when the screen was opened with isMyAct.
                                sendBroadcast(new Intent("CityFragmentUpData"));
                                if (isMyAct) {
                                    sendBroadcast(new Intent("MyAct"));
                                }
                                finish();
                            }
                        });
                    } else {
                        showOnUi(bean.getResponseEntity().getMsg());
                    }
                } catch (Exception e) {
                    showOnUi("网络繁忙");
                }
            }
        });
    }

    /**
     * Toasts from the network callbacks go through runOnUiThread so they are shown on the UI
     * thread.
     */
    private void showOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show2(MovementEditorAct.this, msg);
            }
        });
    }

    /**
     * Pads one digit to two: 7 gives "07", 12 stays "12".
     */
    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * Current time in the same "yyyy.MM.dd HH:mm" form as the fields, so both sides of a
     * comparison drop their seconds alike.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
    }

    /** Seconds of a "yyyy.MM.dd HH:mm" time. */
    private static long seconds(String time) {
        // The helper's text is parsed to a long, so text that isn't a whole number throws
        // NumberFormatException here.
        return Long.parseLong(DateUtils.parseDateTimeToSeconds(time));
    }

    @Override
    public Resources getResources() {//还原字体大小
        // Every field of the configuration is reset to its default and applied on each
        // getResources call, so resources read through this activity ignore the system font size.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
