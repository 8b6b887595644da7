/*
 * Collects a nickname and an optional avatar photo for a new phone account, then chains network
 * calls that register, log in and save the profile. Tapping submit runs checkNickname; its success
 * calls postLogin, whose success calls findUserInfo, which posts the nickname, imageUrl and
 * location fields, stores the server record and, after one second, shows a success popup. The
 * avatar path goes action sheet, then camera or album, then crop, then uploadUserHeadImg, which
 * stores the returned image address in imageUrl. imageUrl starts empty, so findUserInfo sends
 * whatever value the upload has set by the time it runs.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net.ApiClient;
import com.sylarix.mobileid.net.ApiResponse;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.util.BitmapUtils;
import com.calnenix.mobile.analytics.d;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class ImproveUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**返回图像文件Uri*/
    private Uri mPhotoFileUri;
    /**拍照跳转的REQUEST_CODE*/
    private static final int REQUEST_CODE_CAMERA = 100;
    /**从相册选择跳转的REQUEST_CODE*/
    private static final int REQUEST_CODE_ALBUM = 101;
    /**图片裁剪跳转的REQUEST_CODE*/
    private static final int REQUEST_CODE_CROP = 102;
    /**拍照之后图片存放目录*/
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";
    private Button btn_submit;
    private CircleImageView iv_head;
    private EditText et_nickname;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Holds the directory SAVED_IMAGE_DIR_PATH, created on demand before each camera or album
     * pick; cameraPath holds the full path of the target photo file inside it.
     */
    private File cameraFile;
    private String cameraPath;
    private boolean hasNickname = false;
    private PrefsHelper shared;
    private IDongApplication application;
    /**
     * Set from the CustomerID of the registration Result object once registration reports success.
     */
    private String customId;
    /**
     * password and mobile come from the "password" and "phone" extras of the launching intent and
     * are null if those extras are absent; both are sent to the registration and login calls.
     */
    private String password;
    private String mobile;
    private Activity context;
    /**
     * Stays empty until an avatar upload succeeds and returns a non-empty data array; findUserInfo
     * sends it as headimg.
     */
    private String imageUrl = "";
    /**
     * Login response data object as a string, set in postLogin and stored under GUserInfo by the
     * second saveLocalUserInfo call.
     */
    private String gJson;
    /**
     * First record of the saveUsersByUserCode response as a string, stored under DUserInfo.
     */
    private String dJson;

    /**
     * Created on the main thread with the activity, so its messages run there; message 0 shows
     * contentView, which initRegisterSuccessWindow inflates in onCreate before any message can
     * arrive.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    popWindow(contentView);
                    break;
            }
        }
    };

    /**
     * Keeps the photo target uri, so that if the activity is recreated while the camera or crop
     * screen is open, onActivityResult still knows which file to crop and decode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore before any result callback can run, so the camera and crop paths use the same
        // file chosen in alertDialog.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_activity_mine_improve_userinfo);
        context = this;
        shared = new PrefsHelper(this);
        application = (IDongApplication) getApplication();
        Intent intent = getIntent();
        mobile = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        setTitle(true, "完善个人信息");
        findView();

        // Inflating the popup content here means popupHandler always has a view to show when
        // findUserInfo posts message 0.
        initRegisterSuccessWindow();
    }

    private void findView() {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The watcher enables or disables submit from the trimmed nickname length, so submit can
        // only be tapped with a non-blank nickname once the user has typed.
        et_nickname.addTextChangedListener(new NicknameTextWatcher());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_head:
                alertDialog();
                break;
            case R.id.btn_submit:
                checkNickname();
                break;
        }
    }

    /**
     * Registers the account with the phone and password from the intent; the nickname itself is
     * not sent here but later in findUserInfo. Only a ResultDesc of "注册成功" continues the chain;
     * any other value stops it in this method, and a missing Result object or parse error shows
     * "注册失败".
     */
    private void checkNickname() {
        String[][] params = new String[][]{{ "PhoneNum", mobile }, { "Password" , password }, { "ReferralCode", "" } , { "SalesManType", "" } , { "usersource", "12" }};
        d.h();
        ApiClient.request(context, "accidentNew", "registerUser", params, new AsyncResultHandler(context,true){
            @Override
            public void onSuccess(Object content, ApiResponse apiResponse) {
                super.onSuccess(content, apiResponse);
                try {
                    JSONObject dataObject = apiResponse.getDataObject();
                    JSONObject resultObj = dataObject.getJSONObject("Result");
                    String resultDesc = resultObj.optString("ResultDesc");
                    if("注册成功".equals(resultDesc)){
                        // First save: DUserInfo is null and the registration Result object goes in
                        // as GUserInfo, so local user state exists before login; findUserInfo
                        // later overwrites both keys.
                        saveLocalUserInfo(application,null,resultObj.toString(),password);
                        customId = resultObj.optString("CustomerID");
                        postLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void postLogin(){
        String [][] params = new String[][]{{"UserName",mobile},{"Password",password},{"isRelation","Y"}};
        // Logs in with the same phone and password; on a flag containing "Y" the response fields
        // feed findUserInfo, otherwise nothing further happens.
        ApiClient.request(context, "accident", "accLogin", params, new AsyncResultHandler(context,true){
            @Override
            public void onSuccess(Object content, ApiResponse apiResponse) {
                super.onSuccess(content, apiResponse);
                boolean flag = apiResponse.getFlag().contains("Y");
                if(flag){
                    JSONObject  dataObject= apiResponse.getDataObject();
                    // Overwrites the registration result kept earlier; this login data is what
                    // findUserInfo stores as GUserInfo.
                    gJson = dataObject.toString();
                    // Maps server keys into the bean, for example CustomerID to userCode, UserName
                    // to realname, Gender to sex and certificatenojm to certificatenum; optString
                    // yields an empty string for any missing key.
                    UserInfoBean bean = new UserInfoBean();

                    bean.setMobile(mobile);
                    bean.setPassword(password);
                    bean.setUserCode(dataObject.optString("CustomerID"));
                    bean.setRealname(dataObject.optString("UserName"));
                    bean.setSex(dataObject.optString("Gender"));
                    bean.setCertificatetype(dataObject.optString("CertificateType"));
                    bean.setCertificatenum(dataObject.optString("certificatenojm"));
                    bean.setBirthday(dataObject.optString("Birthdate"));
                    findUserInfo(bean);

                }
            }

            @Override
            public void onFailure(Object content, String errorMessage) {
                super.onFailure(content, errorMessage);
                // A failed login leaves the user on this screen with the account already
                // registered and the partial save from checkNickname in place.
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 提交登录返回的用户信息并保存服务端返回的用户信息
     * @param bean 登录返回的用户信息
     */
    private void findUserInfo(UserInfoBean bean) {
        // The payload joins login fields with the phone token and located province, city and
        // county held by the application, plus the nickname typed now and the current imageUrl.
        JSONObject obj = new JSONObject();
        try {
            obj.put("birthday",bean.getBirthday());
            obj.put("userCode",bean.getUserCode());
            obj.put("certificatenum",bean.getCertificatenum());
            obj.put("certificatetype",bean.getCertificatetype());
            obj.put("realname",bean.getRealname());
            obj.put("sex",bean.getSex());
            obj.put("mobile",bean.getMobile());
            obj.put("password",bean.getPassword());
            // 刷新Token
            obj.put("token",application.getPhone_token());
            // 省市县
            obj.put("locateprovince",application.getLocateProvince());
            obj.put("locatecity",application.getLocateCity());
            obj.put("locatecounty",application.getLocateCounty());
            // 用户信息
            obj.put("terminalsystem","Android");
            obj.put("nickname",et_nickname.getText().toString().trim());
            obj.put("headimg",imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // UI work in this callback is routed through runOnUiThread; a non-success result or an
        // empty data array ends the chain without a message.
        com.sylarix.mobileid.net2.ApiClient.postJsonObject(context, ApiUrls.saveUsersByUserCodeUrl, obj, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The response body can be read only once, so it is captured into json before
                // parsing.
                String json = response.body().string();
                try {
                    com.sylarix.mobileid.net2.ApiResponse serverResult = com.sylarix.mobileid.net2.ApiResponse.parse(json);
                    if (serverResult.isSuccess()) {
                        JSONArray dataArray = serverResult.getDataArray();
                        if (dataArray != null && dataArray.length() > 0) {
                            // Only the first record of the data array is used as the saved user
                            // profile.
                            JSONObject dateObj = dataArray.getJSONObject(0);
                            dJson = dateObj.toString();
                            // 保存用户信息
                            UserInfoBean.saveUserInfo(application, dateObj);
                            // Second save: writes the server profile as DUserInfo and the login
                            // data as GUserInfo, replacing the null DUserInfo written after
                            // registration.
                            saveLocalUserInfo(application,dJson,gJson,password);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Delays the success popup by 1000 ms; the handler then opens
                                    // it through popWindow on the main thread.
                                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "保存用户信息失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
    private void postRegister(){

        String nickname = et_nickname.getText().toString().trim();

        JSONObject obj = new JSONObject();
        try {
            obj.put("headimg", imageUrl);
            obj.put("nickname", nickname);
            obj.put("mobile", mobile);
            obj.put("password", password);
            obj.put("userCode", customId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.sylarix.mobileid.net2.ApiClient.postJsonObject(context, ApiUrls.userAddUrl, obj, null, new DialogCallback(context, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();

                try {
                    com.sylarix.mobileid.net2.ApiResponse serverResult = com.sylarix.mobileid.net2.ApiResponse.parse(json);
                    if (serverResult.isSuccess()) {
                        JSONArray dataArray = serverResult.getDataArray();
                        if (dataArray != null && dataArray.length() > 0) {
                            JSONObject dateObj = dataArray.getJSONObject(0);
                            if (dateObj != null){
                                UserInfoBean userInfoBean = application.getUserInfo();
                                userInfoBean.setId(dateObj.optLong("id"));
                                userInfoBean.setNickname(dateObj.optString("nickname"));
                                userInfoBean.setMobile(dateObj.optString("mobile"));
                                userInfoBean.setPassword(dateObj.optString("password"));
                                userInfoBean.setHeadimg(dateObj.optString("headimg"));
                                userInfoBean.setBirthday(dateObj.optString("birthday"));
                                userInfoBean.setUserCode(dateObj.optString("userCode"));
                                userInfoBean.setCreatedate(dateObj.optString("createdate"));
                                userInfoBean.setModifydate(dateObj.optString("modifydate"));

                                application.setUserInfo(userInfoBean);
                                // 保存用户信息到本地
                                UserInfoBean.saveLocalUserInfo(application,dateObj.toString());
                                // 注册成功之后将用户信息缓存到本地
                                shared.beginEdit();
                                shared.putLong("USER_ID",userInfoBean.getId());
                                shared.putString("USER_NICKNAME",userInfoBean.getNickname());
                                shared.putString("USER_MOBILE",userInfoBean.getMobile());
                                shared.putString("USER_PASSWORD",userInfoBean.getPassword());
                                shared.putString("USER_HEAD_IMAGE",userInfoBean.getHeadimg());
                                shared.putString("USER_BIRTHDAY",userInfoBean.getBirthday());
                                shared.putString("USER_CODE",userInfoBean.getUserCode());
                                shared.putString("USER_CREATE_DATE",userInfoBean.getCreatedate());
                                shared.putString("USER_MODIFY_DATE",userInfoBean.getModifydate());
                                shared.commit();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toLogin();
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    private void toLogin(){
        String [][] params = new String[][]{{"UserName",shared.getString("USER_MOBILE")},{"Password",shared.getString("USER_PASSWORD")},{"isRelation","Y"}};
        ApiClient.request(context, "accident", "accLogin", params, new AsyncResultHandler(context,true){
            @Override
            public void onSuccess(Object content, ApiResponse apiResponse) {
                super.onSuccess(content, apiResponse);
                boolean startsWith = apiResponse.getFlag().startsWith("Y");
                if(startsWith){
                    Toast.makeText(context, "完善信息成功", Toast.LENGTH_SHORT).show();
                    IDongApplication.exitActivity();
                    Intent intent = new Intent(context,IDongMainActivity.class);
                    intent.putExtra("type","register");
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Object content, String errorMessage) {
                super.onFailure(content, errorMessage);
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: typing "  " trims to length 0 and disables submit, while " a " trims to "a" and
     * enables it.
     */
    class NicknameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() > 0) {
                hasNickname = true;
                btn_submit.setEnabled(true);
            } else {
                hasNickname = false;
                btn_submit.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * Offers an action sheet with cancel and two items; position 0 starts the camera and position
     * 1 opens the album, and both first choose a new target file named from the current
     * milliseconds plus ".png".
     */
    private void alertDialog() {
        AlertView mAlertViewExt = new AlertView("选择照片来源", null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        String picName = System.currentTimeMillis() + ".png";
                        // 保存照片的文件夹
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        // 拼接照片路径
                        cameraPath = SAVED_IMAGE_DIR_PATH
                                + File.separator + picName;
                        // 指定Uri
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        // PhotoUtils.getCameraIntent may return null, and then no camera is
                        // started and the result flow never begins.
                        Intent intentFromCapture = PhotoUtils.getCameraIntent(context,SAVED_IMAGE_DIR_PATH,picName);
                        if (intentFromCapture != null) {
                            startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        // The album path picks a target file too, because the crop step later
                        // writes its output to mPhotoFileUri rather than to the picked image.
                        cameraPath = SAVED_IMAGE_DIR_PATH
                                + File.separator
                                + System.currentTimeMillis()
                                + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        Intent intentFromGallery = PhotoUtils.getAlbumIntent();
                        startActivityForResult(intentFromGallery, REQUEST_CODE_ALBUM);
                        break;
                }
            }
        });
        mAlertViewExt.setCancelable(true);
        mAlertViewExt.show();
    }

    /**
     * Camera success crops the photo in place at mPhotoFileUri; crop success decodes that file,
     * shows it and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "相机回调", Toast.LENGTH_SHORT).show();
            Intent intent = PhotoUtils.getCropIntent(mPhotoFileUri,mPhotoFileUri);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
        // A null bitmap from PhotoUtils.getBitmap skips both the preview and the upload.
        if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "剪切回调", Toast.LENGTH_SHORT).show();
            Bitmap bitmap = PhotoUtils.getBitmap(context, mPhotoFileUri);
            if(bitmap!=null){
                iv_head.setImageBitmap(bitmap);
                uploadUserHeadImg();
            }
        }
        // This check runs for any request whose result data carries a uri, with no resultCode
        // test; only REQUEST_CODE_ALBUM starts a crop, from the picked uri into mPhotoFileUri.
        if (data != null && data.getData() != null) {
            Toast.makeText(this, "相册回调", Toast.LENGTH_SHORT).show();
            if (requestCode == REQUEST_CODE_ALBUM) {
                startActivityForResult(PhotoUtils.getCropIntent(data.getData(), mPhotoFileUri),REQUEST_CODE_CROP);
            }
        }
    }

    /**
     * Re-encodes the bitmap shown in iv_head into test.png in the cache directory, overwriting it
     * on each upload, and posts that file; the cast relies on the drawable being the
     * BitmapDrawable set through setImageBitmap in onActivityResult.
     */
    private void uploadUserHeadImg() {
        File file = new File(getCacheDir(), "test.png");
        BitmapUtils.saveBitmap(file.getPath(), ( (BitmapDrawable) iv_head.getDrawable() ).getBitmap());
        com.sylarix.mobileid.net2.ApiClient.getInstance();
        com.sylarix.mobileid.net2.ApiClient.uploadFile(this, ApiUrls.imgFileUploadUrl, file, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response ) throws IOException {
                super.onResponse(call, response);
                // The body is read in the callback, while parsing and the imageUrl update run
                // inside runOnUiThread along with any Toast.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.sylarix.mobileid.net2.ApiResponse serverResult = com.sylarix.mobileid.net2.ApiResponse.parse(json);
                            if (serverResult.isSuccess()) {
                                JSONArray dateArray = serverResult.getDataArray();
                                // An empty or missing data array leaves imageUrl at its previous
                                // value, which is an empty string if no earlier upload succeeded.
                                if (dateArray == null || dateArray.length() == 0)
                                    return;
                                JSONObject dataObj = dateArray.getJSONObject(0);
                                // ImgUploadUrl becomes the headimg value sent by findUserInfo if
                                // that call runs after this point.
                                imageUrl = dataObj.optString("ImgUploadUrl");
                            } else {
                                // A non-success response shows the server message and leaves
                                // imageUrl unchanged.
                                Toast.makeText(context, serverResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the login flag "Y", both JSON strings and the password in one edit batch, then calls
     * UserInfoBean.initApplicationUser only after commit, so it runs once those values are
     * written.
     */
    private void saveLocalUserInfo(IDongApplication application,String dUserInfo, String gUserInfo, String password) {
        shared.beginEdit();
        shared.putString("DIsLoginFlag","Y");
        shared.putString("DUserInfo",dUserInfo);
        shared.putString("GUserInfo",gUserInfo);
        shared.putString("Dpassword",password);
        shared.commit();

        UserInfoBean.initApplicationUser(application);
    }

    /**
     * 在屏幕中央显示popupWindow
     */
    private void popWindow(View view){
        // Passing -1 for width and height is MATCH_PARENT, so the popup covers the whole screen
        // and Gravity.CENTER in showAtLocation just anchors it.
        popupWindow = new PopupWindow(view, -1, -1);
        //设置弹出的popuwindow可以点击
        popupWindow.setFocusable(true);
        //设置点击外部可以响应
        popupWindow.setOutsideTouchable(true);
        //设置窗口背景变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Alpha 0.7 applies to the whole activity window; the dismiss listener below puts it back
        // to 1.0.
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置popuwindow的展示动画
        popupWindow.setAnimationStyle(R.style.d_AnimBottom);
        //设置popupWindow的背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //拦截popupwindow的触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            //设置外部点击事件 点击外部取消popupWindow
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch after dismissing; every other event
                // returns false so the popup's own buttons still get their clicks.
                if (event.getAction() ==MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        //显示popupwindow 在屏幕中央
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //popupwindow点击消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the two button handlers in
                // initRegisterSuccessWindow, so the window brightness is restored before the
                // activity finishes.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * 注册成功提示框
     */
    private void initRegisterSuccessWindow(){
        // Inflates the success dialog once and wires its buttons; popupWindow is only assigned in
        // popWindow, and these buttons can only be tapped after popWindow has shown this view, so
        // it is non-null here.
        contentView = LayoutInflater.from(ImproveUserInfoActivity.this).inflate(R.layout.d_dialog_register_success, null);
        contentView.findViewById(R.id.d_ib_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button leaves through the main screen, starting
                        // IDongMainActivity with type "register" before dismissing the popup and
                        // finishing this activity.
                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                        IDongApplication.exitActivity();
                        Intent intent = new Intent(context,IDongMainActivity.class);
                        intent.putExtra("type","register");
                        startActivity(intent);
                        popupWindow.dismiss();
                        finish();
                    }
                });
        // This btn_submit is looked up inside contentView, so it is the popup's own button, not
        // the activity's submit button wired in findView.
        contentView.findViewById(R.id.btn_submit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        d.i();
                        // Opens ImprovePersonalInfoActivity and then finishes this activity, so
                        // this screen does not stay in the back stack behind it.
                        startActivity(new Intent(context, ImprovePersonalInfoActivity.class));
                        finish();
                    }
                });
    }
}
