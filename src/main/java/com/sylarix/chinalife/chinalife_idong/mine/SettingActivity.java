/*
 * Runs the settings screen. Rows open the voice broadcast and about screens, a row opens a bottom
 * popup with a step-goal picker, and a button logs out after a confirmation dialog. onCreate must
 * set application before findView, because findView reads the user's target steps for the row
 * label and builds the picker view that the popup later shows. Confirming a picker value posts the
 * goal to the server, and a successful reply is written to preferences as the stored user info.
 * Logging out clears the login flag and the voice preferences, resets the application user and
 * opens the login screen.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;
import com.calnenix.mobile.analytics.e;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the context for preferences, dialogs, the network call and new
     * intents.
     */
    private Activity context;
    /**
     * Edits go through beginEdit, then put calls, then commit, both at logout and in
     * saveLocalUserInfo.
     */
    private PrefsHelper shared;
    /**
     * Assigned only in the logout handler, for the "voiceselect" preferences file.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private NumberPicker stepNumberPicker;
    /**
     * Labels shown by the picker. The picker's value 0 to 4 indexes this array, so its length must
     * match setMaxValue(4) in initstepNumberPicker.
     */
    private String[] stepStrs = {"5000", "8000", "10000", "15000", "20000"};
    /**
     * Inflated once in initstepNumberPicker and reused as the popup content on every open.
     */
    private View stepNumberPickerView;

    private final static int TYPE_STEP = 1;

    /**
     * A new popup is created on every popWindow call, and the picker's buttons dismiss whichever
     * one was created last.
     */
    private PopupWindow popupWindow;
    private IDongApplication application;
    private TextView tv_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_setting);
        context = SettingActivity.this;
        shared = new PrefsHelper(context);
        application = (IDongApplication) getApplication();
        setTitle(true, "设置");
        // findView relies on application and shared being set above.
        findView();
    }

    private void findView() {
        findViewById(R.id.rl_voice).setOnClickListener(this);
        findViewById(R.id.rl_set_steps).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        tv_step = (TextView) findViewById(R.id.tv_step);
        // When the user ID is -1, the label keeps whatever text the layout gives it.
        if (application.getUserID() != -1) {
            long targetsteps = application.getUserInfo().getTargetsteps();
            // For example, a goal of 8000 shows "每日8000步". A zero or negative goal shows "未设置".
            if (targetsteps > 0) {
                tv_step.setText("每日" + targetsteps + "步");
            } else {
                tv_step.setText("未设置");

            }
        }
        // Must run before the steps row can be clicked, because popWindow uses the view it builds.
        initstepNumberPicker();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_voice:
                e.A();
                Intent intent = new Intent(SettingActivity.this, VoiceBroadcastActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set_steps:
                e.B();
                // Shows the picker view built earlier. The clicked row only supplies the window
                // token used to hide the keyboard.
                popWindow(stepNumberPickerView, v, TYPE_STEP);
                break;
            case R.id.rl_about:
                e.C();
                Intent intent2 = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_logout:
                e.D();

                // Only the confirm listener does anything. The cancel listener is empty.
                DialogUtil.showConfirmDialog(context, "确认退出吗？", "退出", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shared.beginEdit();
                        // The flag is set to "N" here, and saveLocalUserInfo sets it back to "Y"
                        // after a successful save.
                        shared.putString("DIsLoginFlag", "N");
                        shared.commit();

                        // Turns voice broadcast off and clears the chosen voice, so the next login
                        // starts with it disabled.
                        sp = getSharedPreferences("voiceselect", Context.MODE_PRIVATE);
                        editor = sp.edit();
                        editor.putBoolean("isVoiceON", false);
                        editor.putString("voice", "");
                        editor.commit();

                        // The user is reset before the login screen starts, and finish() removes
                        // this screen from the back stack.
                        UserInfoBean.initApplicationUser(application);
                        IDongApplication.exitActivity();
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
    }

    /**
     * 弹出选步数框
     */
    private void popWindow(View v, View view, int type) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the clicked view, not from the popup content.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims this activity to 70% opacity while the popup is shown. The dismiss listener
        // restores it to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setAnimationStyle(R.style.d_AnimBottom);
        // A non-null background together with focusable and outside-touchable lets touches outside
        // the popup reach it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击弹窗外部时关闭弹窗
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches dismiss the popup and are consumed. Any other touch returns
                // false, so the popup handles it normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Placed at the bottom of the window, centred horizontally, with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path runs through here, whether OK, cancel or an outside touch,
                // so the dimming is always undone.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initstepNumberPicker() {
        // Inflated with no parent, because the view becomes a PopupWindow's content rather than
        // part of this layout.
        stepNumberPickerView = LayoutInflater.from(this).inflate(R.layout.d_layout_set_steps_number_picher, null);
        stepNumberPicker = (NumberPicker) stepNumberPickerView.findViewById(R.id.numberPicker);
        stepNumberPicker.setDisplayedValues(stepStrs);
        // The range 0 to 4 covers the five labels. The default of 2 selects "10000".
        stepNumberPicker.setMaxValue(4);
        stepNumberPicker.setMinValue(0);
        stepNumberPicker.setValue(2);

        stepNumberPickerView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker value indexes stepStrs. For example, value 3 gives "15000", which is
                // sent as 15000L. The label changes right away, before the server replies.
                saveSteps(Long.valueOf(stepStrs[stepNumberPicker.getValue()]));
                tv_step.setText("每日" + stepStrs[stepNumberPicker.getValue()] + "步");
                popupWindow.dismiss();
            }
        });

        stepNumberPickerView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Blocking focus on the picker and its children keeps the inner text field from being
        // edited, so values can only be chosen by scrolling.
        stepNumberPicker.setFocusable(false);
        stepNumberPicker.setFocusableInTouchMode(false);
        stepNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(stepNumberPicker);
        // The divider and the text colour are set through private NumberPicker fields, because
        // there are no public setters for them.
        setNumberPickerTextColor(stepNumberPicker, ContextCompat.getColor(this, R.color.d_text_blue));

    }

    /**
     * 存储用户目标步数
     */
    private void saveSteps(final long step) {
        // The request body is {"targetSteps": step, "id": userID}. A JSONException is only
        // printed, which leaves the body partly filled.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("targetSteps", step);
            jsonObject.put("id", application.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().postJsonObject(context, ApiUrls.saveUserTargetStepUrl, jsonObject, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once as a string and parsed into ApiResponse.
                String result = response.body().string();
                ApiResponse apiResponse = null;
                try {
                    apiResponse = ApiResponse.parse(result);
                    if (apiResponse.isSuccess()) {
                        JSONArray jsonArray = apiResponse.getDataArray();
                        // Only the first element of the data array is used. A failed or empty
                        // reply leaves the stored user info unchanged, although the label already
                        // shows the new goal.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            final JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1 != null) {
                                long targetsteps = jsonObject1.optLong("targetsteps");
                                // The preference write and the user reset are posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 保存信息到本地
                                        saveLocalUserInfo(application, jsonObject1.toString());
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 改变numberpicker分割线的颜色
     */
    private void setNumberPickerDividerColor(NumberPicker number) {
        NumberPicker picker = number;
        // Looks for the private field "mSelectionDivider" among NumberPicker's declared fields and
        // replaces it with a gray ColorDrawable. If the field is not found, nothing changes, and
        // an error while setting it is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(this, R.color.d_line_gray)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 改变numberPicker的选择条目的颜色
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Finds the first EditText child and sets the given colour both on the private
        // "mSelectorWheelPaint", which draws the non-selected rows, and on the EditText. Returns
        // true once that is done. Returns false if no child is an EditText or if the field lookup
        // fails on every one.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // getClass() is the runtime class, so a NumberPicker subclass would not
                    // declare this field and the lookup would throw NoSuchFieldException.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    try {
                        ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(color);
                    // Redraws the wheel so the new paint colour shows right away.
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 初始化全局用户信息
     */
    private void saveLocalUserInfo(IDongApplication application, String jsonObject) {
        // Stores the login flag as "Y" and the user JSON returned by the server under "DUserInfo",
        // then calls the same UserInfoBean.initApplicationUser that logout uses after its own
        // preference writes.
        shared.beginEdit();
        shared.putString("DIsLoginFlag", "Y");
        shared.putString("DUserInfo", jsonObject);
        shared.commit();

        UserInfoBean.initApplicationUser(application);
    }
}
