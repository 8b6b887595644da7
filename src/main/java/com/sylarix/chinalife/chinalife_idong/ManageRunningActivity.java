/*
 * Lets a running-group manager view and edit the group's cover image, name, summary, address and
 * card-verify switch, and opens screens for admins, organization, certification, sub-teams and
 * transfer. onCreate reads the team id and role flags from the launching Intent, uses them to show
 * or hide entries, then fills the views with getManageRunGroupPage. Edits go out through
 * startActivityForResult, and onActivityResult routes each result by its request code. The photo
 * path runs camera or album, then crop, then upload, then the cover update; an address pick sets
 * gpsX/gpsY and then calls getModifyAddress. Network replies reach the UI through runOnUiThread or
 * the handler.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_ACT_PT_Bean;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理跑团
 */
public class ManageRunningActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Application object; its getUserID value goes into the head-image update body and the delete
     * request body.
     */
    private IDongApplication app;
    /**
     * Rows of the edit form: cover, name, summary and address each open an editor through onClick;
     * createsubteam opens the first create step.
     */
    private RelativeLayout tuxiang_layout, mingcheng_layout, jianjie_layout, dizhi_layout, createsubteam;
    /**
     * Entries whose visibility onCreate sets from Isparentrun and certifysign.
     */
    private RelativeLayout organiz_management, renzhengtuan, setadmin;
    private ImageView tuxiang; //头像
    private TextView mingcheng; //团名称
    private TextView jianjie; //团简介
    private TextView dizhi; //地址
    private TextView guanliyuan; //管理员
    /**
     * Mirrors the server's CardVerfiy flag, where checked means "Y"; user taps send the new state
     * to the server.
     */
    private ToggleButton togglebtn;
    private boolean ignoreToggle;//代码设置开关状态时不发送请求

    /**
     * Appended to the page, delete and disband URLs, and parsed with Long.parseLong in the two
     * full-record update bodies, so it must be numeric text.
     */
    private String teamid;//跑团id
    /**
     * Compared only with "Y" and "N"; any other value, including null, leaves the four optional
     * entries as the layout defines them.
     */
    private String Isparentrun;//是否是父跑团
    private String role;//角色
    /**
     * A value of "1", with Isparentrun "N", lets disbanded offer the delete dialog.
     */
    private String childrole;//子跑团角色
    private String certifysign;//是否是认证跑团
    /**
     * Passed unchanged to the certification screen; this activity never parses it.
     */
    private String teamjson;//当前跑团的json

    /**
     * The photo flow uses these three codes. The name and summary editors use string resource ids
     * as codes, and the address picker uses 600.
     */
    private static final int REQUEST_CODE_CAMERA = 100; //打开相机
    private static final int REQUEST_CODE_ALBUM = 101; //打开相册
    private static final int REQUEST_CODE_CROP = 102; //打开裁剪界面
    /*本地图片存储路径*/
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";
    /**
     * Target file for both capture and crop. onSaveInstanceState stores it so it survives the
     * activity being rebuilt while the camera or album is in front.
     */
    private Uri mPhotoFileUri; //拍摄原始照片目标路径

    /**
     * Both are reset each time a photo source is picked; cameraFile is the folder, and cameraPath
     * is the file that mPhotoFileUri points to.
     */
    private String cameraPath;//相机创建文件路径
    private File cameraFile;//相机目录

    /**
     * Cover URL returned by the upload request; getUpdateHeadimg reads it right after it is set.
     */
    private String imageurl;

    private String IsJoin; //是否加入
    /**
     * Set from the picked address bean just before getModifyAddress reads them into the request
     * body.
     */
    private String gpsX, gpsY;
    /**
     * Written on the network thread before message 0 is sent, so the handler can show it.
     */
    private String newAddress;//修改后的地址
    /**
     * Text for the handler's message 1: either the server's message or the fixed retry text from
     * onFailure.
     */
    private String msgLog = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo target before any result can arrive in onActivityResult; without it a
        // crop result after recreation would have no file to read.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_managerunning);
        setTitle(true, "管理跑团");
        app = (IDongApplication) getApplication();
        Intent intent = getIntent();
        // Any of these extras may be missing and then stays null; the string comparisons below use
        // "Y".equals(...) so a null does not throw.
        teamid = intent.getStringExtra("teamid");
        Isparentrun = intent.getStringExtra("Isparentrun");
        IsJoin = intent.getStringExtra("IsJoin");
        role = intent.getStringExtra("role");
        childrole = intent.getStringExtra("childrole");
        certifysign = intent.getStringExtra("certifysign");
        teamjson = intent.getStringExtra("json");

        tuxiang_layout = (RelativeLayout) findViewById(R.id.tuxiang_layout);
        tuxiang_layout.setOnClickListener(this);

        mingcheng_layout = (RelativeLayout) findViewById(R.id.mingcheng_layout);
        mingcheng_layout.setOnClickListener(this);
        jianjie_layout = (RelativeLayout) findViewById(R.id.jianjie_layout);
        jianjie_layout.setOnClickListener(this);
        dizhi_layout = (RelativeLayout) findViewById(R.id.dizhi_layout);
        dizhi_layout.setOnClickListener(this);

        tuxiang = (ImageView) findViewById(R.id.tuxiang); //头像
        mingcheng = (TextView) findViewById(R.id.mingcheng); //团名称
        jianjie = (TextView) findViewById(R.id.jianjie); //团简介
        dizhi = (TextView) findViewById(R.id.dizhi); //地址
        guanliyuan = (TextView) findViewById(R.id.guanliyuan); //管理员
        togglebtn = (ToggleButton) findViewById(R.id.togglebtn);
        togglebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Calling setChecked from code also fires this listener whenever the state actually
            // changes. Such calls set ignoreToggle, so only a user tap sends the new state.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ignoreToggle) {
                    return;
                }
                // A check sends "Y" and an uncheck sends "N"; getUpdateCardverfiy sets the toggle
                // back if the server refuses.
                if (b) {
                    getUpdateCardverfiy("Y");
                } else {
                    getUpdateCardverfiy("N");
                }
            }
        });
        // 设定管理员
        setadmin = (RelativeLayout) findViewById(R.id.setadmin);
        setadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the team id is passed; the admin screen works out the rest itself.
                Intent it = new Intent(ManageRunningActivity.this, SetRunningAdminActivity.class);
                it.putExtra("teamid", teamid);
                startActivity(it);

            }
        });

        //组织结构管理
        organiz_management = (RelativeLayout) findViewById(R.id.organiz_management);
        organiz_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageRunningActivity.this, RunningOrganizationActivity.class);
                it.putExtra("teamid", teamid);
                startActivity(it);
            }
        });
        //申请认证团
        renzhengtuan = (RelativeLayout) findViewById(R.id.renzhengtuan);
        renzhengtuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageRunningActivity.this, CertificateRunningActivity.class);

                // Unlike the other entries, this passes the whole team JSON instead of the id.
                it.putExtra("json", teamjson);
                startActivity(it);
            }
        });
        //创建子团
        createsubteam = (RelativeLayout) findViewById(R.id.createsubteam);
        createsubteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ManageRunningActivity.this, CreateRunningstep1Activity.class);
                it.putExtra("teamid", teamid);
                startActivity(it);
            }
        });
        /***
         *  显示界面
         */
        if ("Y".equals(Isparentrun)) {  //父跑团
            // A certified parent team gets admin, organization and sub-team entries and no apply
            // entry; an uncertified one gets only apply and admin.
            if ("Y".equals(certifysign)) {
                renzhengtuan.setVisibility(View.GONE);
                setadmin.setVisibility(View.VISIBLE);
                organiz_management.setVisibility(View.VISIBLE);
                createsubteam.setVisibility(View.VISIBLE);
            } else {
                renzhengtuan.setVisibility(View.VISIBLE);
                createsubteam.setVisibility(View.GONE);
                organiz_management.setVisibility(View.GONE);
                setadmin.setVisibility(View.VISIBLE);
            }
        } else if ("N".equals(Isparentrun)) {
            // A child team sees none of the four optional entries.
            organiz_management.setVisibility(View.GONE);
            createsubteam.setVisibility(View.GONE);
            renzhengtuan.setVisibility(View.GONE);
            setadmin.setVisibility(View.GONE);
        }

        // Runs on each creation, so the views show server values even after a rebuild; onResume
        // does not reload, so returning from another screen keeps the current text.
        getManageRunGroupPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created as a field, so it binds to the main thread's looper; getModifyAddress posts to it
     * from the network thread. Message 0 shows success and writes newAddress into the address
     * view; message 1 shows msgLog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogUtils.log("请求保存地址成功", "dizhistr==" + newAddress);
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    dizhi.setText(newAddress);
                    break;
                case 1:

                    Toast.makeText(ManageRunningActivity.this, msgLog, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The name and summary rows open EditTextActivity with the current text, a flag naming the
        // update, the team id and a countsum value. The address row opens the place picker.
        switch (v.getId()) {
            case R.id.titleBack:

                finish();

                break;
            case R.id.tuxiang_layout:
                alertDialog();
                break;
            case R.id.mingcheng_layout:
                intent = new Intent(ManageRunningActivity.this, EditTextActivity.class);
                intent.putExtra("title", "团名称");
                intent.putExtra("text", mingcheng.getText());
                intent.putExtra("flag", "UpdateRungroupname");
                intent.putExtra("teamid", teamid);
                intent.putExtra("countsum", 12);

                // The request code is a string resource id. onActivityResult matches it to put the
                // returned text into the name view; the summary uses a different resource id so
                // the two results stay apart.
                startActivityForResult(intent, R.string.app_name);
                break;
            case R.id.jianjie_layout:
                intent = new Intent(ManageRunningActivity.this, EditTextActivity.class);
                intent.putExtra("title", "团简介");

                intent.putExtra("text", jianjie.getText());
                intent.putExtra("flag", "updateRungroupSummary");
                intent.putExtra("teamid", teamid);
                intent.putExtra("countsum", 40);

                startActivityForResult(intent, R.string.d_app_cancel);
                break;
            case R.id.dizhi_layout:
                intent = new Intent(ManageRunningActivity.this, MovementPlaceCreateAct.class);
                intent.putExtra("isPT_CY", true); //跳转选择地址页面
                // isPT_CY asks the picker for its address mode; the reply arrives under code 600
                // with one of several result codes that pick the bean type.
                startActivityForResult(intent, 600);
                break;

        }
    }

    /**
     * 改变界面图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照完成，裁剪图像
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Input and output are the same uri, so the cropped image replaces the captured photo
            // in the same file.
            startActivityForResult(PhotoUtils.cropPhotoIntent(mPhotoFileUri, mPhotoFileUri), REQUEST_CODE_CROP);
        }

        //裁剪照片完成
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // Reads the crop output; if it cannot be decoded the cover and upload are skipped.
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(this, mPhotoFileUri);
            if (bitmap != null) {
                // Must come before the upload, because getUploadUserHeadImg reads the bitmap back
                // from this ImageView.
                tuxiang.setImageBitmap(bitmap);

                //将图片读取为文件，上传
                getUploadUserHeadImg();
            }
        }

        //相册中获取图像完成，裁剪获取头像照片
        if (data != null && data.getData() != null && requestCode == REQUEST_CODE_ALBUM) {
            // Crops the chosen album image into the file prepared in alertDialog. This runs only
            // when the result carries a uri, which a cancelled pick does not.
            startActivityForResult(PhotoUtils.cropPhotoIntent(data.getData(), mPhotoFileUri), REQUEST_CODE_CROP);
        }

        // The editor's content replaces the text only when it is non-empty, so an empty result
        // keeps the old name or summary.
        if (data != null) {
            if (requestCode == R.string.app_name && resultCode == RESULT_OK) {
                String content = data.getStringExtra("content");
                if (content != null && !"".equals(content)) {
                    mingcheng.setText(content);
                }
            } else if (requestCode == R.string.d_app_cancel && resultCode == RESULT_OK) {
                String content = data.getStringExtra("content");
                if (content != null && !"".equals(content)) {
                    jianjie.setText(content);
                }
            }
        }

        // Result 300 holds a saved address bean; its alocation becomes the new address text. Like
        // the other address branches, this reads data without a null check.
        if (requestCode == 600 && resultCode == 300) {
            //常用地址返回的数据
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");

            gpsX = bean.getGpsX();
            gpsY = bean.getGpsY();
            LogUtils.log("常用地址", bean.getGpsX() + " " + bean.getGpsY());
            getModifyAddress(bean.getAlocation());
        }
        //高德地图获取的数据
        if (requestCode == 600 && resultCode == 400) {
            // Result 400 holds a map search bean; the place name becomes the address text.
            Movement_Create_Seach_Dz_Bean bean = (Movement_Create_Seach_Dz_Bean) data.getSerializableExtra("bean");

            gpsX = bean.getGpsX();
            gpsY = bean.getGpsY();

            LogUtils.log("高德地图结果", "bean==" + bean.toString());
            getModifyAddress(bean.getName());
        }
        //没有对应结果时返回的数据
        if (requestCode == 600 && resultCode == 500) {
            // Result 500 uses the same bean type as 300 and also sends alocation.
            Movement_Create_ACT_Bean.EntityiesBean bean = (Movement_Create_ACT_Bean.EntityiesBean) data.getSerializableExtra("bean");

            gpsX = bean.getGpsX();
            gpsY = bean.getGpsY();

            LogUtils.log("没有对应结果", bean.getGpsX() + " " + bean.getGpsY());
            getModifyAddress(bean.getAlocation());
        }
        if (requestCode == 600 && resultCode == 850) {

            // Result 850 holds the team-address bean; its address field is sent.
            Movement_Create_ACT_PT_Bean.EntityiesBean bean = (Movement_Create_ACT_PT_Bean.EntityiesBean) data.getSerializableExtra("bean");

            gpsX = bean.getGpsX();
            gpsY = bean.getGpsY();
            getModifyAddress(bean.getAddress());
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a crop that finishes after recreation still finds
        // its file.
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    /**
     * 选择图片
     */
    private void alertDialog() {
        // Action sheet whose item positions are 0 for camera and 1 for album; the cancel button
        // starts nothing.
        new AlertView("选择照片来源", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0: //拍照

                        // A millisecond timestamp names the file, so each capture gets a new name
                        // in the same folder.
                        String fileName = System.currentTimeMillis() + ".png"; //照片命名
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);  //创建照片的存储目录

                        // mkdirs creates any missing parent folders too; its result is not
                        // checked.
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + fileName;
                        // Set before the camera starts so the later crop step reads and writes
                        // this same file.
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath)); //为拍摄的图像指定一个存储的路径

                        //启动相机程序
                        Intent capture_intent = PhotoUtils.captureIntent(ManageRunningActivity.this, SAVED_IMAGE_DIR_PATH, fileName);
                        // When PhotoUtils returns no intent, nothing is started and the flow ends
                        // here.
                        if (capture_intent != null) {
                            startActivityForResult(capture_intent, REQUEST_CODE_CAMERA);
                        }

                        break;
                    case 1:   //从相册中选择
                        // The album path still prepares a fresh file, which becomes the crop
                        // output for the picked image.
                        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator +
                                System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);  //创建照片的存储目录

                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        mPhotoFileUri = Uri.fromFile(new File(cameraPath)); //为拍摄的图像指定一个存储的路径

                        Intent album_intent = PhotoUtils.albumIntent();
                        startActivityForResult(album_intent, REQUEST_CODE_ALBUM);
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * 群主转让
     *
     * @param v
     */
    public void transfer(View v) {
        // Takes a View so it can be named as a layout onClick handler; it opens the transfer
        // screen in its transfer mode.
        Intent intent = new Intent(this, RunnersTransferActivity.class);
        intent.putExtra("teamid", teamid);
        intent.putExtra("title", "指定团长");
        intent.putExtra("flag", "transfer");
        startActivity(intent);
    }

    /**
     * 团解散
     *
     * @param v
     */
    public void disbanded(View v) {

        // Three role cases lead to the same confirm dialog: a child team whose childrole is "1", a
        // child team whose role is "1", and a parent team whose role is "1". Any other combination
        // does nothing. Confirming calls getDeleteRunGroup, and the cancel listener is empty.
        if ("N".equals(Isparentrun) && "1".equals(childrole)) {//子跑团

            DialogUtil.showConfirmDialog(this, "确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送删除请求
                    getDeleteRunGroup();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if ("N".equals(Isparentrun) && "1".equals(role)) {//子跑团
            DialogUtil.showConfirmDialog(this, "确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送删除请求
                    getDeleteRunGroup();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if ("Y".equals(Isparentrun) && "1".equals(role)) {//父跑团
            DialogUtil.showConfirmDialog(this, "确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送删除请求
                    getDeleteRunGroup();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /*
    获取跑团首页数据
     */
    private void getManageRunGroupPage() {

        // The team id goes at the end of the URL; the body carries only a zero query and zero
        // paging values.
        String url = ApiUrls.manageRunGroupPageUrl + teamid;
        String json = "";
        try {

            JSONObject jsonquery = new JSONObject();
            jsonquery.put("query", 0);
            jsonquery.put("currentPage", 0);
            jsonquery.put("pageSize", 0);
            json = jsonquery.toString();

        } catch (JSONException e) {
        }

        ApiClient.getInstance().postJson(this, url, json, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read on the callback thread and parsed only inside runOnUiThread,
                // because the views below may only be touched on the main thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                // Only the first record is used; an empty or missing array leaves
                                // the views as they are.
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject jsonobj = jsonArray.getJSONObject(0);

                                    Glide.with(ManageRunningActivity.this).load(jsonobj.optString("RunGroupCorver")).into(tuxiang);
                                    mingcheng.setText(jsonobj.optString("RunGroupName"));
                                    jianjie.setText(jsonobj.optString("RunGroupSummary"));
                                    dizhi.setText(jsonobj.optString("RunGroupLocation"));
                                    // Set around setChecked so the listener does not send the
                                    // loaded value back to the server.
                                    ignoreToggle = true;
                                    if ("Y".equals(jsonobj.optString("CardVerfiy"))) {
                                        togglebtn.setChecked(true);
                                    } else {
                                        togglebtn.setChecked(false);
                                    }
                                    ignoreToggle = false;
                                    // Shows the admin count out of ten; for example a ManageNumber
                                    // of 3 shows "3/10".
                                    guanliyuan.setText(jsonobj.optString("ManageNumber") + "/10");
                                }
                            } else {
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * 选择相册、相机后调用接口，上传文件，得到文件返回的Url
     */
    private void getUploadUserHeadImg() {
        // The cast needs a BitmapDrawable, which setImageBitmap in onActivityResult provides. The
        // bitmap is written to a fixed path, so each upload overwrites the last file.
        Bitmap bitmap = ((BitmapDrawable) tuxiang.getDrawable()).getBitmap();
        String path = "/sdcard/test.png";
        BitmapUtils.saveBitmap(path, bitmap);

        File file = new File(path);

        // Part one of a two-step change: this upload returns a URL, and getUpdateHeadimg then
        // saves that URL as the team cover.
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
                                    JSONObject jsonobj = jsonArray.getJSONObject(0);

                                    // Stored in the field because getUpdateHeadimg reads it from
                                    // there and takes no argument.
                                    imageurl = jsonobj.optString("ImgUploadUrl");
                                    getUpdateHeadimg();
                                }
                            } else {
                                // A failed upload shows the server message and does not change the
                                // cover URL.
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            Toast.makeText(ManageRunningActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * 更新跑团头像
     */

    private void getUpdateHeadimg() {

        String json = "";

        try {
            JSONObject jsonobj = new JSONObject();
            JSONObject jsonquery = new JSONObject();
            // A full team record in which only id, rungroupcorver and userid hold values; the
            // other fields are blank strings or zeros, wrapped in the usual query and paging
            // envelope.
            jsonquery.put("id", Long.parseLong(teamid));
            jsonquery.put("rungroupname", "");
            jsonquery.put("rungroupnumber", "");
            jsonquery.put("rungroupcorver", imageurl);
            jsonquery.put("rungroupsummary", "");
            jsonquery.put("certifysign", "");
            jsonquery.put("certifyid", 0);
            jsonquery.put("rungroupmanager", "");
            jsonquery.put("rungroupheader", "");
            jsonquery.put("cardverfiy", "");
            jsonquery.put("groupalbumifvisible", "");
            jsonquery.put("groupmemberid", 0);
            jsonquery.put("rungrouplogo", "");
            jsonquery.put("ifofficiallabel", "");
            jsonquery.put("rungroupidea", "");
            jsonquery.put("rungrouplocation", "");
            jsonquery.put("rungroupcard", "");
            jsonquery.put("rungroupqrcode", "");
            jsonquery.put("rungroupannounce", "");
            jsonquery.put("groupalbum", "");
            jsonquery.put("ifshowsign", "");
            jsonquery.put("ifdownload", "");
            jsonquery.put("ifshowhomepage", "");
            jsonquery.put("groupmessageswitch", "");
            jsonquery.put("rungroupsign", "");
            jsonquery.put("gpsx", "");
            jsonquery.put("gpsy", "");
            jsonquery.put("createdate", "");
            jsonquery.put("modifydate", "");
            jsonquery.put("userid", app.getUserID());
            jsonquery.put("persioncount", 0);
            jsonquery.put("distance", "");
            jsonquery.put("rungroupstate", "");
            jsonobj.put("query", jsonquery);
            jsonobj.put("currentPage", 0);
            jsonobj.put("pageSize", 0);
            json = jsonobj.toString();
        } catch (JSONException e) {
        }


        // On success the cover is reloaded from the URL the server returns, replacing the local
        // cropped bitmap.
        ApiClient.getInstance().postJson(this, ApiUrls.updateHeadImgUrl, json, null, new DialogCallback(this, true) {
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

                                    JSONObject jsonobj = jsonArray.getJSONObject(0);
                                    // The field name is lower-case here, while the page load reads
                                    // "RunGroupCorver".
                                    Glide.with(ManageRunningActivity.this).load(jsonobj.optString("rungroupcorver")).into(tuxiang);
                                    Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    private void getDeleteRunGroup() {
        // The team id goes in the URL, and the body's query id is the current user's id.
        String url = ApiUrls.deleteRunGroupUrl + teamid;
        String json = "";
        try {
            JSONObject jsonobj = new JSONObject();
            JSONObject jsonquery = new JSONObject();
            jsonquery.put("id", app.getUserID());
            jsonobj.put("query", jsonquery);
            jsonobj.put("currentPage", 0);
            jsonobj.put("pageSize", 0);

            json = jsonobj.toString();

        } catch (JSONException e) {

        }
        ApiClient.getInstance().postJson(this, url, json, null, new DialogCallback(this, true) {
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
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ManageRunningActivity.this, RunningTeamActivity.class);
                                // CLEAR_TOP returns to an existing RunningTeamActivity and closes
                                // the screens above it, this one included, so the deleted team's
                                // screen is not left open.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Sends "Y" or "N" as cardverfiy inside a full team record; apart from id, the other fields
     * are blank or zero.
     */
    private void getUpdateCardverfiy(final String cardverfiy) {

        String json = "";

        try {
            JSONObject jsonobj = new JSONObject();
            JSONObject jsonquery = new JSONObject();
            jsonquery.put("id", Long.parseLong(teamid));
            jsonquery.put("rungroupname", "");
            jsonquery.put("rungroupnumber", "");
            jsonquery.put("rungroupcorver", "");
            jsonquery.put("rungroupsummary", "");
            jsonquery.put("certifysign", "");
            jsonquery.put("certifyid", 0);
            jsonquery.put("rungroupmanager", "");
            jsonquery.put("rungroupheader", "");
            jsonquery.put("cardverfiy", cardverfiy);
            jsonquery.put("groupalbumifvisible", "");
            jsonquery.put("groupmemberid", 0);
            jsonquery.put("rungrouplogo", "");
            jsonquery.put("ifofficiallabel", "");
            jsonquery.put("rungroupidea", "");
            jsonquery.put("rungrouplocation", "");
            jsonquery.put("rungroupcard", "");
            jsonquery.put("rungroupqrcode", "");
            jsonquery.put("rungroupannounce", "");
            jsonquery.put("groupalbum", "");
            jsonquery.put("ifshowsign", "");
            jsonquery.put("ifdownload", "");
            jsonquery.put("ifshowhomepage", "");
            jsonquery.put("groupmessageswitch", "");
            jsonquery.put("rungroupsign", "");
            jsonquery.put("gpsx", "");
            jsonquery.put("gpsy", "");
            jsonquery.put("createdate", "");
            jsonquery.put("modifydate", "");
            // Blank here, while the head-image update sends the user id.
            jsonquery.put("userid", "");
            jsonquery.put("persioncount", 0);
            jsonquery.put("distance", "");
            jsonquery.put("rungroupstate", "");
            jsonobj.put("query", jsonquery);
            jsonobj.put("currentPage", 0);
            jsonobj.put("pageSize", 0);
            json = jsonobj.toString();
        } catch (JSONException e) {
        }


        ApiClient.getInstance().postJson(this, ApiUrls.updateCardVerifyUrl, json, null, new DialogCallback(this, true) {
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
                                // Sets the state the toggle already has, so the listener does not
                                // fire and the user's choice stays.
                                togglebtn.setChecked(togglebtn.isChecked());
                            } else {
                                // On refusal the toggle goes back to the opposite of what was
                                // sent; for example a failed "Y" unchecks it. ignoreToggle keeps
                                // the revert from sending a new request.
                                ignoreToggle = true;
                                togglebtn.setChecked(!"Y".equals(cardverfiy));
                                ignoreToggle = false;
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * 修改跑团的地址
     *
     * @param dizhistr
     */
    private void getModifyAddress(final String dizhistr) {

        String json = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            // Unlike the full-record updates, this sends the team id as a string and uses
            // capitalized keys.
            jsonObject1.put("GpsX", gpsX);
            jsonObject1.put("GpsY", gpsY);
            jsonObject1.put("Address", dizhistr);
            jsonObject1.put("Id", teamid);

            jsonObject.put("query", jsonObject1);
            jsonObject.put("currentPage", 0);
            jsonObject.put("pageSize", 0);

            json = jsonObject.toString();

        } catch (JSONException e) {
            e.toString();
        }
        LogUtils.log("请求保存地址", "json==" + json.toString());
        // onFailure shows a fixed retry message. A response that is not a success shows the server
        // message. Both go through the handler.
        ApiClient.postJson(this, ApiUrls.modifyAddressUrl, json, null, new DialogCallback(this, true) {
            // This reply is handled on the callback thread, so the results go through the handler
            // and not runOnUiThread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String json = response.body().string();
                LogUtils.log("请求保存地址成功", "json==" + json.toString());
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        // Assigned before the message is sent, so the handler reads the new value
                        // when it writes the address view.
                        newAddress = dizhistr;
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        msgLog = apiResponse.getMessage();
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    }
                } catch (Exception e) {

                    // A parse failure only prints the trace; neither message is sent, and the
                    // address view keeps its old text.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // OkHttp calls back off the main thread: the toast goes through the handler.
                msgLog = "地址保存失败，请重试";
                // sendEmptyMessage(1) reaches the same toast branch as a server refusal.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Posts to the disband URL with the team id and an empty-string query. On success it returns
     * to RunningTeamActivity the same way the delete path does.
     */
    private void getApplyDisbandGroup() {
        String url = ApiUrls.applyDisbandGroupUrl + teamid;
        String json = "";
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("query", "");
            jsonobj.put("currentPage", 0);
            jsonobj.put("pageSize", 0);

            json = jsonobj.toString();

        } catch (JSONException e) {

        }
        ApiClient.getInstance().postJson(this, url, json, null, new DialogCallback(this, true) {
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
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ManageRunningActivity.this, RunningTeamActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Toast.makeText(ManageRunningActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
