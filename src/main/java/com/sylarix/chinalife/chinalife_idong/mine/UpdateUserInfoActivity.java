/*
 * Lets a signed-in user edit their profile: nickname, age, personal declaration, height, weight,
 * sex and head image. onCreate fills the rows from the cached user info and from PrefsHelper, then
 * builds the action sheets and the three number-picker panels. Nickname and declaration are edited
 * in separate activities whose results come back through onActivityResult. Sex, age, height and
 * weight are posted to the server by the save methods, which cache the returned user record on
 * success. A head image goes camera or album, then crop, then upload, with mPhotoFileUri linking
 * the steps.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this; kept so anonymous listeners and callbacks can pass the activity as a
     * Context without qualifying it.
     */
    private Activity context;
    private IDongApplication application;

    private TextView tv_nickname; //昵称
    private TextView tv_age; //年龄
    private TextView tv_declare; //个人声明
    /**
     * Set to true right before the declaration text changes, so the pre-draw listener set up in
     * findView knows a fresh text has to be laid out.
     */
    private boolean state = true;//观察者模式下重复执行多次
    private TextView tv_height; //身高
    private TextView tv_weight; //体重
    private TextView tv_sex; //性别

    private TextView tv_left_button;
    private CircleImageView iv_head;
    private AlertView sexAlertView; //性别
    private AlertView headAlertView; //头像
    private PrefsHelper shared;

    /**
     * One window at a time; popWindow replaces it on each call, and the OK and cancel buttons of
     * every picker panel dismiss whichever window this field holds.
     */
    private PopupWindow popupWindow; //年龄，身高，体重弹出框
    private View ageNumberPickerView; //年龄选择器
    private NumberPicker ageNumberPicker;
    private static final int TYPE_AGE = 1;
    private View heightNumberPickerView; //身高选择器
    private NumberPicker heightNumberPicker;
    private static final int TYPE_HEIGHT = 2;
    private View weightNumberPickerView; //体重选择器
    private NumberPicker weightNumberPicker;  //整数位
    private NumberPicker weightNumberPicker_2;  //小数位
    private static final int TYPE_WEIGHT = 3;

    /**
     * Target file for the crop step and for camera capture; it is written to the instance state so
     * it still exists if the activity is recreated while the camera or crop app is in front.
     */
    private Uri mPhotoFileUri;                 //相机拍照存储照片的uri
    /**
     * Evaluated once when the class loads; every capture or crop file is named by the current time
     * in milliseconds inside this directory.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";//相机图片地址
    private File cameraFile;
    private String cameraPath;
    /**
     * Request codes tell onActivityResult which step of the photo flow or which editor screen is
     * returning.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_ALBUM = 101;
    private static final int REQUEST_CODE_CROP = 102;
    private static final int REQUEST_CODE_NICKNAME = 104;
    private static final int REQUEST_CODE_DECLARATION = 105;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the photo URI is saved, because a camera or crop result can arrive in a new
        // instance whose field would otherwise be null.
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any view setup, so a crop result handled after recreation still points
        // at the same file.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_activity_mine_update_user_info);
        setTitle(true, "编辑个人资料");

        context = this;
        application = (IDongApplication) getApplication();
        shared = new PrefsHelper(this);

        // Views must exist before initData writes to them; the picker panels are built afterwards
        // and only used once a row is tapped.
        findView();
        initData();
        initAgeNumberPicker();
        initHeightNumberPicker();
        initWeightNumberPicker();
    }

    private void findView() {
        tv_nickname = (TextView) findViewById(R.id.d_tv_nickname);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_declare = (TextView) findViewById(R.id.tv_declare);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_head = (CircleImageView) findViewById(R.id.d_iv_head);

        // Each row uses this activity as its listener, and onClick branches on the row id.
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_declare).setOnClickListener(this);
        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_weight).setOnClickListener(this);

        // The action sheets are built once here and shown repeatedly from onClick.
        initHeadAlertView();
        initSexAlertView();

        // The line count is only known once the text has been laid out, so gravity is decided here
        // rather than at setText time. The first pre-draw after state is set to true uses LEFT for
        // text of more than one line and RIGHT for one line, then clears state. Every later
        // pre-draw applies the same rule to the current line count. Returning true lets the frame draw.
        tv_declare.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (state) {
                    state = false;
                    if (tv_declare.getLineCount() > 1) {
                        tv_declare.setGravity(Gravity.LEFT);
                    } else {
                        tv_declare.setGravity(Gravity.RIGHT);
                    }
                } else {
                    tv_declare.setGravity(tv_declare.getLineCount() > 1 ? Gravity.LEFT : Gravity.RIGHT);
                }
                return true;
            }
        });
    }

    /**
     * Nothing is shown when the user ID is -1; otherwise each row keeps its layout text unless the
     * cached value is present. The pickers later compare that layout text against the not-set
     * placeholder.
     */
    private void initData() {
        if (application.getUserID() != -1) {
            if (!TextUtils.isEmpty(application.getUserInfo().getNickname())) {
                tv_nickname.setText(application.getUserInfo().getNickname());
            }
            // Age 0 is treated like -1, as no stored age, so the row keeps its placeholder.
            if (application.getUserInfo().getAge() != -1 && application.getUserInfo().getAge() != 0) {
                tv_age.setText(String.valueOf(application.getUserInfo().getAge()));
            }
            if (!TextUtils.isEmpty(application.getUserInfo().getPersondeclaration())) {
                // Raises the flag before setText so the next pre-draw recomputes gravity; the line
                // count read straight after setText may not yet reflect the new text.
                state = true;
                tv_declare.setText(application.getUserInfo().getPersondeclaration());
                if (tv_declare.getLineCount() > 1) tv_declare.setGravity(Gravity.LEFT);
            }
            if (!TextUtils.isEmpty(application.getUserInfo().getHeight())) {
                tv_height.setText("" + application.getUserInfo().getHeight());
            }
            if (!TextUtils.isEmpty(application.getUserInfo().getBodyweight())) {
                tv_weight.setText("" + application.getUserInfo().getBodyweight());
            }
            // Sex comes from preferences, not from the user info object: "1" displays 男 and "2"
            // displays 女, and any other value leaves the row untouched.
            String sex = shared.getString("USER_SEX");
            if (!TextUtils.isEmpty(sex)) {
                if ("1".equals(sex)) {
                    tv_sex.setText("男");
                } else if ("2".equals(sex)) {
                    tv_sex.setText("女");
                }
            }

            // Head image URL from preferences, loaded with Glide caching all variants on disk.
            if (!TextUtils.isEmpty(shared.getString("USER_HEAD_IMAGE")))
                Glide.with(this).load(shared.getString("USER_HEAD_IMAGE")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
        }
    }

    /**
     * The literals passed to popWindow, 1, 2 and 3, match TYPE_AGE, TYPE_HEIGHT and TYPE_WEIGHT.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_sex:
                sexAlertView.show();
                break;
            case R.id.rl_age:
                popWindow(ageNumberPickerView, v, 1);
                break;
            case R.id.rl_height:
                popWindow(heightNumberPickerView, v, 2);
                break;
            case R.id.rl_weight:
                popWindow(weightNumberPickerView, v, 3);
                break;
            case R.id.rl_nickname:
                // The nickname and declaration screens return their text in the extras "nickname"
                // and "declaration", which onActivityResult reads.
                startActivityForResult(new Intent(UpdateUserInfoActivity.this, UpdateNickNameActivity.class), REQUEST_CODE_NICKNAME);
                break;
            case R.id.rl_head:
                headAlertView.show();
                break;
            case R.id.rl_declare:
                startActivityForResult(new Intent(UpdateUserInfoActivity.this, UpdateDeclarationActivity.class), REQUEST_CODE_DECLARATION);
                break;
        }
    }

    /**
     * 弹出框
     */
    private void popWindow(View view, View parent, int yearWheel) {
        // Seeds the picker from the row's current text before showing it: the placeholder 未设置
        // gives defaults 21, 172 or 60.0, any other text is parsed back into numbers. Then the
        // given panel is shown at the bottom of the screen while the activity window is dimmed.
        if (yearWheel == TYPE_AGE) { //年龄
            if ("未设置".equals(tv_age.getText())) {
                ageNumberPicker.setValue(21);
            } else {
                ageNumberPicker.setValue(Integer.valueOf(tv_age.getText().toString()));
            }
        } else if (yearWheel == TYPE_HEIGHT) {  //身高
            if ("未设置".equals(tv_height.getText())) {
                heightNumberPicker.setValue(172);
            } else {
                // Height rows show a "cm" suffix, stripped before parsing, e.g. "172cm" gives 172.
                heightNumberPicker.setValue(Integer.valueOf(tv_height.getText().toString().replace("cm", "")));
            }
        } else if (yearWheel == TYPE_WEIGHT) {  //体重
            if ("未设置".equals(tv_weight.getText())) {
                weightNumberPicker.setValue(60);
                weightNumberPicker_2.setValue(0);
            } else {
                // Splits the displayed weight at the dot: "65.3kg" becomes "65.3", whole part "65"
                // to the first wheel and "3" to the decimal wheel. This matches the format the
                // weight OK button writes.
                String weight = tv_weight.getText().toString().replace("kg", "");
                String weight_zhengshu = weight.substring(0, weight.indexOf("."));
                String weight_xiaoshu = weight.substring(weight.indexOf(".") + 1, weight.length());
                weightNumberPicker.setValue(Integer.valueOf(weight_zhengshu));
                weightNumberPicker_2.setValue(Integer.valueOf(weight_xiaoshu));
            }
        }

        // Hides any open keyboard using the tapped row's window token before the popup takes
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0); //强制隐藏键盘
        // Full width and content height so the panel spans the screen bottom; focusable and
        // outside-touchable so outside taps reach the interceptor below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Window alpha 0.7 dims the activity behind the panel; the dismiss listener puts it back
        // to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setAnimationStyle(R.style.d_AnimBottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A touch outside the panel closes it; other touches return false so the pickers and
        // buttons still get them.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        //显示在底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //监听关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by OK, cancel or an outside touch, so the
                // dimming never outlives the panel.
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 初始化年龄选择器
     */
    private void initAgeNumberPicker() {
        // Inflated with a null parent because the view becomes the content of a PopupWindow, not
        // part of the activity layout.
        ageNumberPickerView = LayoutInflater.from(this).inflate(R.layout.d_layout_number_picker, null);
        ageNumberPicker = (NumberPicker) ageNumberPickerView.findViewById(R.id.numberPicker);
        // The save request is sent and the row text updated at once, without waiting for the
        // server reply.
        ageNumberPickerView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAge(ageNumberPicker.getValue());
                tv_age.setText(String.valueOf(ageNumberPicker.getValue()));
                popupWindow.dismiss();
            }
        });
        ageNumberPickerView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Ages run from 10 to 100; a parsed row value outside this range is clamped by
        // NumberPicker.setValue.
        ageNumberPicker.setMaxValue(100);
        ageNumberPicker.setMinValue(10);
        ageNumberPicker.setFocusable(false);//禁止获取焦点
        ageNumberPicker.setFocusableInTouchMode(false);//设置为不可编辑模式
        ageNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止子控件获取焦点
        setNumberPickerDividerColor(ageNumberPicker);
    }

    /**
     * 初始化身高选择器
     */
    private void initHeightNumberPicker() {
        heightNumberPickerView = LayoutInflater.from(this).inflate(R.layout.d_layout_number_picker, null);
        heightNumberPicker = (NumberPicker) heightNumberPickerView.findViewById(R.id.numberPicker);
        heightNumberPickerView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value goes to saveHight as a bare number, e.g. "175", and the row
                // shows "175cm".
                String height = String.valueOf(heightNumberPicker.getValue());
                saveHight(height);
                tv_height.setText(height + "cm");
                popupWindow.dismiss();
            }
        });
        heightNumberPickerView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Heights run from 50 to 220.
        heightNumberPicker.setMaxValue(220);
        heightNumberPicker.setMinValue(50);
        heightNumberPicker.setFocusable(false);//禁止获取焦点
        heightNumberPicker.setFocusableInTouchMode(false);//设置为不可编辑模式
        heightNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止子控件获取焦点
        setNumberPickerDividerColor(heightNumberPicker);
    }

    /**
     * 性别选择器
     */
    private void initSexAlertView() {
        // Item position 0 stores code "1" and position 1 stores code "2", the same codes initData
        // maps back to display text.
        sexAlertView = new AlertView(null, null, "取消", null, new String[]{"男", "女"},
                this, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
            //设置性别
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        saveSex("1");
                        tv_sex.setText("男");
                        break;
                    case 1:
                        saveSex("2");
                        tv_sex.setText("女");
                        break;
                }
            }
        }).setCancelable(true);
    }

    /**
     * 初始化体重选择器
     */
    private void initWeightNumberPicker() {
        weightNumberPickerView = LayoutInflater.from(this).inflate(R.layout.d_layout_number_picker, null);
        weightNumberPicker = (NumberPicker) weightNumberPickerView.findViewById(R.id.numberPicker);
        weightNumberPicker_2 = (NumberPicker) weightNumberPickerView.findViewById(R.id.numberPicker2);
        // Only the weight panel shows the second wheel and the dot between the wheels; the shared
        // layout has them hidden for age and height.
        weightNumberPicker_2.setVisibility(View.VISIBLE);
        weightNumberPickerView.findViewById(R.id.tv_dot).setVisibility(View.VISIBLE);
        weightNumberPickerView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins both wheels with a dot, e.g. 65 and 3 give "65.3"; the row shows "65.3kg",
                // which popWindow can parse back.
                String weight = String.valueOf(weightNumberPicker.getValue()) + "." + String.valueOf(weightNumberPicker_2.getValue());
                saveWight(weight);
                tv_weight.setText(weight + "kg");
                popupWindow.dismiss();
            }
        });
        weightNumberPickerView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Whole kilograms from 20 to 220.
        weightNumberPicker.setMaxValue(220);
        weightNumberPicker.setMinValue(20);
        weightNumberPicker.setFocusable(false);//禁止获取焦点
        weightNumberPicker.setFocusableInTouchMode(false);//设置为不可编辑模式
        weightNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止子控件获取焦点
        setNumberPickerDividerColor(weightNumberPicker);

        // The decimal wheel holds a single digit, 0 to 9, so the weight has one decimal place.
        weightNumberPicker_2.setMaxValue(9);
        weightNumberPicker_2.setMinValue(0);
        weightNumberPicker_2.setFocusable(false);//禁止获取焦点
        weightNumberPicker_2.setFocusableInTouchMode(false);//设置为不可编辑模式
        weightNumberPicker_2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止子控件获取焦点
        setNumberPickerDividerColor(weightNumberPicker_2);
    }

    /**
     * Recolours the line drawn around the selected value, which NumberPicker does not expose
     * through a public setter.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        NumberPicker picker = numberPicker;
        // Searches the platform class's own declared fields by name; if no field matches, the loop
        // ends and the picker keeps its default divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(this, R.color.d_title_text_gray)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops after the first match whether or not the assignment succeeded.
                break;
            }
        }
    }

    /**
     * 修改头像
     */
    private void initHeadAlertView() {
        // Both choices pick a new time-stamped file in SAVED_IMAGE_DIR_PATH and store it in
        // mPhotoFileUri before leaving the activity, because the crop step writes its output
        // there.
        headAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机相册选择"},
                this, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:  //拍照
                        // The millisecond time stamp makes a new file name for each capture.
                        String fileName = System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + fileName;
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        // The intent may be null, and then nothing starts and no result arrives.
                        Intent intent = PhotoUtils.getCameraIntent(context, SAVED_IMAGE_DIR_PATH, fileName);
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:  //相册
                        // For the album path the file is only the crop output; the chosen picture
                        // stays where it is and comes back as the result data URI.
                        cameraPath = SAVED_IMAGE_DIR_PATH
                                + File.separator + System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        Intent mIntent = PhotoUtils.getAlbumIntent();
                        startActivityForResult(mIntent, REQUEST_CODE_ALBUM);
                        break;
                }
            }
        }).setCancelable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success leads to cropping the captured file in place, input and output being the
        // same URI.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) { // 拍照
            Intent intent = PhotoUtils.getCropIntent(mPhotoFileUri, mPhotoFileUri);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
        // The crop writes to mPhotoFileUri; a readable bitmap is shown at once and then uploaded
        // from the view.
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(context, mPhotoFileUri);
            if (bitmap != null) {
                iv_head.setImageBitmap(bitmap);
                uploadUserHeadImg();
            }
        }
        // An album result carries the picked image URI, cropped into mPhotoFileUri; this branch
        // does not check resultCode.
        if (data != null && data.getData() != null) { //相册
            if (requestCode == REQUEST_CODE_ALBUM) {
                Uri uri = data.getData();
                Intent intent = PhotoUtils.getCropIntent(uri, mPhotoFileUri);
                startActivityForResult(intent, REQUEST_CODE_CROP);
            }
        }
        // Nickname and declaration results are applied only when the returned extra is non-empty.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_NICKNAME:
                    String nickName = data.getStringExtra("nickname");
                    if (nickName != null && !"".equals(nickName)) {
                        tv_nickname.setText(nickName);
                    }
                    break;
                case REQUEST_CODE_DECLARATION:
                    String declaration = data.getStringExtra("declaration");
                    if (declaration != null && !"".equals(declaration)) {
                        // Same sequence as in initData: the flag lets the pre-draw listener settle
                        // the gravity for the new text.
                        state = true;
                        tv_declare.setText(declaration);
                        if (tv_declare.getLineCount() > 1) tv_declare.setGravity(Gravity.LEFT);
                    }
                    break;
            }
        }

    }

    /**
     * 设置性别
     */
    private void saveSex(final String sex) {
        // The request body carries the user ID and the new value under "sex"; the age, height and
        // weight savers follow the same pattern with their own key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", application.getUserID());
            jsonObject.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DialogCallback is built with true, and this callback calls its super.onResponse before
        // reading the body.
        ApiClient.postJsonObject(context, ApiUrls.saveUserSexUrl, jsonObject, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read on the network callback thread; only the preference and UI work
                // below moves to the main thread.
                String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    // On success the first object in the data array is taken as the updated user
                    // record; an empty array or a failure response changes nothing here.
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getData();
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            if (obj != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Preferences are written in a beginEdit and commit pair,
                                        // then the returned record replaces the locally saved user
                                        // info.
                                        shared.beginEdit();
                                        shared.putString("USER_SEX", sex);
                                        shared.commit();
                                        UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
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
     * 保存年龄
     */
    private void saveAge(final long age) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", application.getUserID());
            // The int from the picker is widened to long and stored under the preference key
            // "USER__AGE".
            jsonObject.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJsonObject(context, ApiUrls.saveUserAgeUrl, jsonObject, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getData();
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            if (obj != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shared.beginEdit();
                                        // Key used as it stands, with a double underscore.
                                        shared.putLong("USER__AGE", age);
                                        shared.commit();
                                        UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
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
     * 设置身高
     */
    private void saveHight(final String height) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", application.getUserID());
            // The server gets the unit appended, e.g. "175cm", while preferences store the bare
            // "175".
            jsonObject.put("height", height + "cm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJsonObject(context, ApiUrls.saveUserHeightUrl, jsonObject, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getData();
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            if (obj != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shared.beginEdit();
                                        // Stores the height without the unit.
                                        shared.putString("USER_HEIGHT", height);
                                        shared.commit();
                                        UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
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
     * 设置体重
     */
    private void saveWight(final String weight) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", application.getUserID());
            // Sent as, e.g., "65.3kg"; preferences below keep "65.3".
            jsonObject.put("bodyWeight", weight + "kg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJsonObject(context, ApiUrls.saveUserBodyWeightUrl, jsonObject, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getData();
                        if (array != null && array.length() > 0) {
                            final JSONObject obj = array.getJSONObject(0);
                            if (obj != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        shared.beginEdit();
                                        shared.putString("USER_WEIGHT", weight);
                                        shared.commit();
                                        UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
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
     * 上傳用戶頭像
     */
    private void uploadUserHeadImg() {
        String url = System.getProperty("idong.headImgUploadUrl", "http://203.0.113.10:10040/api/userInfo/uploadUserHeadImg") + "/" + application.getUserID();
        // Writes the bitmap now held by iv_head to a file; this relies on onActivityResult having
        // just set that bitmap on the view.
        BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable) iv_head.getDrawable()).getBitmap());
        File file = new File("/sdcard/test.png");

        // The user ID is appended straight to the upload URL, with the written image file as the
        // payload.
        ApiClient.getInstance().uploadFile(this, ApiUrls.uploadUserHeadImgUrl + application.getUserID(), file, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                // The whole response is handled on the main thread, since both branches touch
                // preferences, the application or a Toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                final JSONArray data = apiResponse.getData();
                                if (data != null && data.length() != 0) {
                                    // The new image URL goes to preferences, where initData reads
                                    // it next time, and onto the cached user info object.
                                    final String headimg = data.getJSONObject(0).optString("UserHeadImgUrl");
                                    shared.beginEdit();
                                    shared.putString("USER_HEAD_IMAGE", headimg);
                                    shared.commit();
                                    UserInfoBean userInfoBean = application.getUserInfo();
                                    userInfoBean.setHeadimg(headimg);
                                    application.setUserInfo(userInfoBean);
                                }
                            } else {
                                // A failure response shows the server message.
                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open action sheet is closed first; the activity only finishes when neither is
        // showing.
        if (sexAlertView != null && sexAlertView.isShowing()) {
            sexAlertView.dismiss();
        } else if (headAlertView != null && headAlertView.isShowing()) {
            headAlertView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any Glide request still aimed at the head view as the activity is destroyed.
        Glide.clear(iv_head);
    }
}
