/*
 * Lets the user build a running group (name, summary, location, cover image) and submit it to the
 * server, either as a new group or as a child of the group whose id arrives in the "teamid" extra.
 * The cover image is picked from the album or the camera, then cropped into the file behind
 * mPhotoFileUri; a successful crop shows the bitmap and sets tijiaoflag. The location comes from
 * MovementPlaceCreateAct under request code 600, and the result code decides which bean carries
 * the address and coordinates. Pressing the right title button checks the inputs and uploads the
 * icon; the upload reply stores imageurl and then calls getCreate or getCreateChildrenGroup. Every
 * network callback reads the body on the callback thread and posts UI work through runOnUiThread.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;
import com.sylarix.mobileid.util.JsonUtil;
import com.calnenix.mobile.analytics.c;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setTitle, rightButton, RIGHT_BUTTON and handleTitleBarEvent are inherited from BaseActivity; the
 * submit flow starts in the handleTitleBarEvent override below.
 */
public class CreateRunningstep1Activity extends BaseActivity {
    /**
     * These three codes tell the image results apart in onActivityResult; the location picker uses
     * the literal 600 instead.
     */
    private static final int REQUEST_CODE_CAMERA = 100; //打开相机
    private static final int REQUEST_CODE_ALBUM = 101; //打开相册
    private static final int REQUEST_CODE_CROP = 102; //截取图片

    /**
     * Directory under the external storage root where both the album and camera branches put a
     * timestamped .png; alertDialog creates it when it is missing.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "testdir";//文件的路径

    /**
     * Rebuilt on every pick as SAVED_IMAGE_DIR_PATH + separator + current millis + ".png", for
     * example ".../testdir/1700000000000.png".
     */
    private String cameraPath;//拍摄后照片存放路径
    /**
     * Crop destination, and the file the cropped bitmap is read back from; it is also the crop
     * source after a camera shot, so it must outlive activity recreation.
     */
    private Uri mPhotoFileUri;
    private EditText teamname, jianjie;//队名,简介
    private TextView positionname;//位置
    private ImageView teamicon;
    /**
     * Holds the directory, not the image file; it is used only to check for the directory and
     * create it.
     */
    private File cameraFile;
    /**
     * gpsX and gpsY are copied from whichever location bean the picker returns and sent as gpsx
     * and gpsy; they stay null until a location result arrives.
     */
    private String gpsX;
    private String gpsY;
    /**
     * Null when the extra is absent, which makes the upload callback call getCreate; any non-null
     * value routes to getCreateChildrenGroup and becomes part of its URL.
     */
    private String teamid;
    /**
     * True only after a crop result has been decoded into teamicon; submit refuses to start until
     * it is set, which also guarantees teamicon holds a bitmap for the upload step.
     */
    private boolean tijiaoflag = false;
    /**
     * Filled from the upload reply's ImgUploadUrl, then sent as rungroupcorver and forwarded to
     * the success screen.
     */
    private String imageurl;

    private IDongApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI is restored before anything else so that a crop result arriving after recreation
        // still reads from the same file instead of a null URI.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_createrunningstep1);
        // The third argument is the right button's label; a tap on it reaches handleTitleBarEvent
        // as RIGHT_BUTTON.
        setTitle(true, "创建跑团", "完成");
        rightButton.setTextColor(Color.parseColor("#00d058"));
        app = (IDongApplication) getApplication();
        teamid = getIntent().getStringExtra("teamid");
        teamname = (EditText) findViewById(R.id.teamname_edit);
        jianjie = (EditText) findViewById(R.id.jianjie_edit);
        positionname = (TextView) findViewById(R.id.positionname);
        teamicon = (ImageView) findViewById(R.id.teamicon);
        teamicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.d();
                // Dismisses the keyboard raised by the text fields before the image-source sheet
                // opens.
                isInputVisible();
                alertDialog();//弹出头像
            }
        });

        RelativeLayout teamposition = (RelativeLayout) findViewById(R.id.teamposition);
        teamposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.e();
                Intent intent = new Intent(CreateRunningstep1Activity.this, MovementPlaceCreateAct.class);
                // The picker answers with request code 600 and one of the result codes 300, 400,
                // 500 or 850, each handled in onActivityResult.
                intent.putExtra("isPT_CY", true);
                startActivityForResult(intent, 600);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, a recreated activity would crop into or
        // decode from a null URI.
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    private void alertDialog() {
        // Index 0 (album) and index 1 (camera) match the switch cases below; "取消" is the separate
        // cancel button and triggers neither case.
        final String[] stringItems = {"从相册选一张", "拍一张照片"};
        AlertView alertView = new AlertView("选择跑团头像", null, "取消", null, stringItems, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0://相册
                        // For the album, the destination file is fixed before launching, and the
                        // picked image is later passed as the crop source with this file as the
                        // output.
                        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            // Creates the directory and any missing parents.
                            cameraFile.mkdirs();
                        }
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        Intent albumIntent = PhotoUtils.createAlbumIntent();
                        startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
                        break;
                    case 1://拍照
                        String picName = System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + picName;
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
                        // The camera helper gets the same directory and file name that
                        // mPhotoFileUri points to, because the camera result is cropped from
                        // mPhotoFileUri. If the helper returns null, nothing is launched, but
                        // cameraPath and mPhotoFileUri have already changed.
                        Intent cameraIntent = PhotoUtils.createCameraIntent(CreateRunningstep1Activity.this, SAVED_IMAGE_DIR_PATH, picName);
                        if (cameraIntent != null) startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                        break;
                }
            }
        }).setCancelable(true);
        alertView.show();
    }

    /**
     * 图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a camera shot, the crop reads from and writes to the same URI, so the cropped
        // image replaces the photo in place.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            Intent intent = PhotoUtils.createCropIntent(mPhotoFileUri, mPhotoFileUri);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
        // When decoding returns null, the icon and tijiaoflag keep their earlier values, so an
        // earlier valid image still counts.
        if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(this, mPhotoFileUri);
            if (bitmap != null) {
                teamicon.setImageBitmap(bitmap);
                tijiaoflag = true;
            }
        }
        // Album results are recognised by a non-null data URI rather than by resultCode, so a pick
        // that returns no URI simply stops here.
        if (data != null && data.getData() != null && requestCode == REQUEST_CODE_ALBUM) {
            Intent intent = PhotoUtils.createCropIntent(data.getData(), mPhotoFileUri);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
        // The result code selects the bean type. Codes 300 and 500 carry
        // Movement_Create_ACT_Bean.EntityiesBean and use getAlocation, 400 carries
        // Movement_Create_Seach_Dz_Bean and uses getName, and 850 carries
        // Movement_Create_ACT_PT_Bean.EntityiesBean and uses getAddress. Each sets the shown text
        // and both coordinates.
        if (requestCode == 600 && resultCode == 300) {
            Movement_Create_ACT_Bean.EntityiesBean entityiesBean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            String address = entityiesBean.getAlocation();
            positionname.setText(address);
            gpsX = entityiesBean.getGpsX();
            gpsY = entityiesBean.getGpsY();
        }

        if (requestCode == 600 && resultCode == 400) {
            Movement_Create_Seach_Dz_Bean entityiesBean = (Movement_Create_Seach_Dz_Bean) data.getSerializableExtra("bean");
            String address = entityiesBean.getName();
            positionname.setText(address);
            gpsX = entityiesBean.getGpsX();
            gpsY = entityiesBean.getGpsY();
        }

        if (requestCode == 600 && resultCode == 500) {
            Movement_Create_ACT_Bean.EntityiesBean entityiesBean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            String address = entityiesBean.getAlocation();
            positionname.setText(address);
            gpsX = entityiesBean.getGpsX();
            gpsY = entityiesBean.getGpsY();
        }


        if (requestCode == 600 && resultCode == 850) {
            Movement_Create_ACT_PT_Bean.EntityiesBean entityiesBean = (Movement_Create_ACT_PT_Bean.EntityiesBean) data.getSerializableExtra("bean");
            String address = entityiesBean.getAddress();
            positionname.setText(address);
            gpsX = entityiesBean.getGpsX();
            gpsY = entityiesBean.getGpsY();
        }

    }

    @Override
    protected void handleTitleBarEvent(int nButtonID) {
        super.handleTitleBarEvent(nButtonID);
        // Checks run in order: name, summary, location text and a cropped image must all be
        // present, otherwise "录入不完整"; then the name length must be 2 to 15 inclusive. For example,
        // "ab" passes, "a" shows the length toast, and a 16-char name also fails.
        if (nButtonID == RIGHT_BUTTON) {
            if (!TextUtils.isEmpty(teamname.getText().toString())
                    && !TextUtils.isEmpty(jianjie.getText().toString())
                    && !TextUtils.isEmpty(positionname.getText())
                    && tijiaoflag) {
                // Length counts Java chars, so each common Chinese character counts as one.
                if (teamname.getText().toString().length() >= 2 && teamname.getText().toString().length() <= 15) {
                    c.f();
                    // Only the image upload starts here; group creation follows from the upload
                    // callback once imageurl is known.
                    getUploadUserHeadImg();//先上传图片
                } else {
                    Toast.makeText(this, "跑团名称应为2～15个字符", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "录入不完整", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* 判断跑团名称是否存在 */
    private void getJudgeNameExist() {
        // Asks the server whether the typed name exists, using page 0 of size 10. An IsExist of
        // "Y" in the first row shows a toast; any other value continues to the image upload.
        String paramData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", teamname.getText());
            jsonObject.put("currentPage", 0);
            jsonObject.put("pageSize", 10);
            paramData = jsonObject.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, ApiUrls.runGroupJudgeNameExistUrl, paramData, null, new DialogCallback(this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read here, on the callback thread, because string() blocks on I/O;
                // only the toasts and follow-up calls move to the UI thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                // A success reply with a null or empty data array does nothing at
                                // all, with no toast and no upload.
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String isExist = jsonObject.optString("IsExist");
                                    if ("Y".equals(isExist)) {
                                        Toast.makeText(CreateRunningstep1Activity.this, "跑团名称已存在", Toast.LENGTH_SHORT).show();
                                    } else {
                                        getUploadUserHeadImg();
                                    }
                                }
                            } else {
                                Toast.makeText(CreateRunningstep1Activity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /*  获取位置信息 */
    private void getPosition() {
        // Asks the server for a place using empty lng and lat values and shows the first row's
        // country, province, city and district joined without separators.
        String paramData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> map = new HashMap<>();
            map.put("lng", "");
            map.put("lat", "");
            // The map is turned into JSON by JsonUtil.mapToJson, and that result is stored under
            // "query".
            jsonObject.put("query", JsonUtil.mapToJson(map));
            jsonObject.put("currentPage", 0);
            jsonObject.put("pageSize", 0);
            paramData = jsonObject.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, ApiUrls.runGroupPositionUrl, paramData, null, new DialogCallback(this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String country = jsonObject.optString("country");//国家
                                    String province = jsonObject.optString("province");//省
                                    String city = jsonObject.optString("city");//城市
                                    String district = jsonObject.optString("district");
                                    // The parts are concatenated directly; for example, a country
                                    // "A", province "B", city "C" and district "D" display as
                                    // "ABCD".
                                    positionname.setText(country + province + city + district);
                                }
                            } else {
                                Toast.makeText(CreateRunningstep1Activity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /* 上传图片*/
    private void getUploadUserHeadImg() {
        // Saves whatever bitmap teamicon currently shows to a fixed file and uploads that file.
        // The cast needs a BitmapDrawable, which setImageBitmap in the crop branch provides, and
        // tijiaoflag ensures that branch ran before submit gets here.
        BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable) teamicon.getDrawable()).getBitmap());
        File file = new File("/sdcard/test.png");
        ApiClient.getInstance().uploadFile(this, ApiUrls.imgFileUploadUrl, file, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    // The stored URL is what both create requests send as the
                                    // cover; the branch on teamid then picks the parent or child
                                    // creation call.
                                    imageurl = jsonObject.optString("ImgUploadUrl");//图片保存路径
                                    if (teamid != null) {
                                        getCreateChildrenGroup();
                                    } else {
                                        getCreate();
                                    }

                                }
                            } else {
                                Toast.makeText(CreateRunningstep1Activity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the other callbacks, a parse error here also tells the user
                            // to retry, since nothing else would show that submission stopped.
                            Toast.makeText(CreateRunningstep1Activity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure never reaches onResponse, so the retry toast is posted here,
                // again on the UI thread.
                super.onFailure(call, e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreateRunningstep1Activity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * 软键盘处于活动状态时将其隐藏
     */
    private void isInputVisible() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from the decor view's window token only while the input method
        // reports itself active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //    创建跑团
    private void getCreate() {
        // Sends a new top-level group. Only name, cover URL, summary, location text, coordinates
        // and user id carry real values; the remaining keys are sent as empty strings or 0, with
        // id 0.
        String paramData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectQuery = new JSONObject();
            jsonObjectQuery.put("id", 0);
            jsonObjectQuery.put("rungroupname", teamname.getText().toString());
            jsonObjectQuery.put("rungroupnumber", "");
            jsonObjectQuery.put("rungroupcorver", imageurl);
            jsonObjectQuery.put("rungroupsummary", jianjie.getText().toString());
            jsonObjectQuery.put("certifysign", "");

            jsonObjectQuery.put("certifyid", 0);
            jsonObjectQuery.put("rungroupmanager", "");
            jsonObjectQuery.put("rungroupheader", "");
            jsonObjectQuery.put("cardverfiy", "");

            jsonObjectQuery.put("groupalbumifvisible", "");
            jsonObjectQuery.put("groupmemberid", 0);
            jsonObjectQuery.put("rungrouplogo", "");
            jsonObjectQuery.put("ifofficiallabel", "");

            jsonObjectQuery.put("rungroupidea", "");
            // The displayed location text, as picked or fetched, is sent as the group's location.
            jsonObjectQuery.put("rungrouplocation", positionname.getText());
            jsonObjectQuery.put("rungroupcard", "");
            jsonObjectQuery.put("rungroupqrcode", "");

            jsonObjectQuery.put("rungroupannounce", "");
            jsonObjectQuery.put("groupalbum", "");
            jsonObjectQuery.put("ifshowsign", "");
            jsonObjectQuery.put("ifdownload", "");

            jsonObjectQuery.put("ifshowhomepage", "");
            jsonObjectQuery.put("groupmessageswitch", "");
            jsonObjectQuery.put("rungroupsign", "");
            jsonObjectQuery.put("gpsx", gpsX);

            jsonObjectQuery.put("gpsy", gpsY);
            jsonObjectQuery.put("createdate", "");
            jsonObjectQuery.put("modifydate", "");
            jsonObjectQuery.put("userid", app.getUserID());

            jsonObjectQuery.put("persioncount", 0);
            jsonObjectQuery.put("distance", "");
            jsonObjectQuery.put("rungroupstate", "");

            jsonObject.put("query", jsonObjectQuery);
            jsonObject.put("currentPage", 0);
            jsonObject.put("pageSize", 0);
            // A JSONException leaves paramData empty, and the request is still posted with that
            // empty body.
            paramData = jsonObject.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, ApiUrls.runGroupCreateUrl, paramData, null, new DialogCallback(this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    // The first data row is handed to the success screen as a JSON
                                    // string, with issub "N" marking a top-level group.
                                    Intent intent = new Intent(CreateRunningstep1Activity.this, CreateRunningSuccessActivity.class);
                                    intent.putExtra("rungroupname", teamname.getText().toString());
                                    intent.putExtra("imageurl", imageurl);
                                    intent.putExtra("json", jsonObject.toString());
                                    intent.putExtra("issub", "N");
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(CreateRunningstep1Activity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //    创建子跑团
    private void getCreateChildrenGroup() {
        String paramData = "";
        // The parent group id and the user id are appended as path segments; for example, teamid
        // "12" and user id "u7" give createChildrenGroupUrl + "12/u7".
        String url = ApiUrls.createChildrenGroupUrl + teamid + "/" + app.getUserID();
        try {
            JSONObject jsonObject = new JSONObject();
            // The query body matches getCreate field for field; only the URL differs between the
            // two requests.
            JSONObject jsonObjectQuery = new JSONObject();
            jsonObjectQuery.put("id", 0);
            jsonObjectQuery.put("rungroupname", teamname.getText().toString());
            jsonObjectQuery.put("rungroupnumber", "");
            jsonObjectQuery.put("rungroupcorver", imageurl);
            jsonObjectQuery.put("rungroupsummary", jianjie.getText().toString());
            jsonObjectQuery.put("certifysign", "");

            jsonObjectQuery.put("certifyid", 0);
            jsonObjectQuery.put("rungroupmanager", "");
            jsonObjectQuery.put("rungroupheader", "");
            jsonObjectQuery.put("cardverfiy", "");

            jsonObjectQuery.put("groupalbumifvisible", "");
            jsonObjectQuery.put("groupmemberid", 0);
            jsonObjectQuery.put("rungrouplogo", "");
            jsonObjectQuery.put("ifofficiallabel", "");

            jsonObjectQuery.put("rungroupidea", "");
            jsonObjectQuery.put("rungrouplocation", positionname.getText());
            jsonObjectQuery.put("rungroupcard", "");
            jsonObjectQuery.put("rungroupqrcode", "");

            jsonObjectQuery.put("rungroupannounce", "");
            jsonObjectQuery.put("groupalbum", "");
            jsonObjectQuery.put("ifshowsign", "");
            jsonObjectQuery.put("ifdownload", "");

            jsonObjectQuery.put("ifshowhomepage", "");
            jsonObjectQuery.put("groupmessageswitch", "");
            jsonObjectQuery.put("rungroupsign", "");
            jsonObjectQuery.put("gpsx", gpsX);

            jsonObjectQuery.put("gpsy", gpsY);
            jsonObjectQuery.put("createdate", "");
            jsonObjectQuery.put("modifydate", "");
            jsonObjectQuery.put("userid", app.getUserID());

            jsonObjectQuery.put("persioncount", 0);
            jsonObjectQuery.put("distance", "");
            jsonObjectQuery.put("rungroupstate", "");

            jsonObject.put("query", jsonObjectQuery);
            jsonObject.put("currentPage", 0);
            jsonObject.put("pageSize", 0);
            paramData = jsonObject.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(this, url, paramData, null, new DialogCallback(this, true) {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    Intent intent = new Intent(CreateRunningstep1Activity.this, CreateRunningSuccessActivity.class);
                                    intent.putExtra("rungroupname", teamname.getText().toString());
                                    intent.putExtra("imageurl", imageurl);
                                    intent.putExtra("json", jsonObject.toString());
                                    // Marks the success screen as showing a child group and passes
                                    // the parent id that was used in the request URL.
                                    intent.putExtra("issub", "Y");
                                    intent.putExtra("parentteamid", teamid);
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(CreateRunningstep1Activity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
