/*
 * Lets a user create an activity by entering a name and details, cropping a cover picture from the
 * camera or the album, adding up to nine more pictures in a grid, and submitting. On start it asks
 * the server whether the team from the teamid extra has subgroups, and isData uses the answer to
 * show one of two submit buttons. Either button validates the form and uploads the cover, then
 * uploads each grid picture in parallel. Once every URL is back, it either posts the activity
 * itself or passes the filled request bean to Movement_PT_SelectAct. Network callbacks report to a
 * main-thread Handler by message code, and the grid's contents live in the static
 * PhotoSelection.selected, which the album and gallery screens share.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.PhotoSelection;
import com.sylarix.chinalife.idongbean.MovementPTYesBean;
import com.sylarix.chinalife.idongbean.Movement_PT_Bean_XX;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean;
import com.sylarix.chinalife.utils.ActivityCollector;
import com.sylarix.chinalife.utils.JsonRequestBuilder;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.ToastUtils;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.view.Popuwindos_strattime;
import com.sylarix.chinalife.widget.CustomGridView;
import com.sylarix.chinalife.widget.CustomToast;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovementPTFd extends Activity implements View.OnClickListener {
    /**
     * Placeholder area shown until a cover is cropped. onActivityResult sets it GONE, and both
     * submit paths treat GONE as proof that imagv_movement holds a cover bitmap.
     */
    @BindView(R.id.d_pt_linear_move_imagev_data_fd)
    LinearLayout dPtLinearMoveImagevDataFd;
    private ImageView imagv_back, imagv_movement;
    private Popuwindos_strattime popuwindos_strattime;
    private TextView tv_pz, tv_xz, tv_qx;
    private View inflate;
    /**
     * These request codes tie onActivityResult to the step that started it: camera and album
     * results both lead into a crop, and the crop result sets the cover.
     */
    private static final int REQUEST_CODE_CAMERA = 100; // 照相机requestCode
    private static final int REQUEST_CODE_ALBUM = 101; // 相册requestCode
    private static final int REQUEST_CODE_CROP = 102; // 裁剪效果requestCode
    /**
     * Directory on external storage for camera shots and crop output; StartPZ and StartXZ create
     * it if missing before naming a file inside it.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "MovementTP_pts";
    /**
     * Shared by the network callbacks; each path builds a new Message before sending, since a
     * Message already queued on a Handler cannot be queued again.
     */
    private Message message;
    private Uri imageUri;
    /**
     * Public static, so it outlives this instance; initView decodes the add-cell drawable into it
     * on every creation.
     */
    public static Bitmap bimap; // 添加图片的占位图
    private File file1;
    private File file2;
    /**
     * Request body received through the userbean extra. ToJosn writes the form fields into this
     * same object, so it must be present before any submit reaches ToJosn.
     */
    private MovementCreateToJsonbean.QueryBean userbean;
    private String teamid;
    @BindView(R.id.linear_hd_home)
    LinearLayout linearHdHome;
    @BindView(R.id.d_pt_tv_movement_fb)
    TextView dPtTvMovementFb;
    @BindView(R.id.d_pt_rela_title)
    RelativeLayout dPtRelatTitle;
    @BindView(R.id.d_pt_imagev_move_fd)
    ImageView dPtImagevMoveFd;
    @BindView(R.id.d_pt_tdit_move_create_move_name)
    EditText dPtTditMoveCreateMoveName;
    @BindView(R.id.d_pt_edite_move_xq)
    EditText dPtEditeMoveXq;
    @BindView(R.id.d_pt_imagev_movement_fb_back)
    ImageView dPtImagevMovementFbBack;
    @BindView(R.id.d_pt_imagv_movement)
    ImageView dPtImagvMovement;
    /**
     * Empty until StartPZ or StartXZ picks an output file. The submit checks combine it with the
     * placeholder's visibility.
     */
    private String cameraPath = "";
    private File cameraFile;
    private IDongApplication application;
    /**
     * Target of every crop and source of the cropped cover bitmap. It is kept in the saved
     * instance state because the camera and crop screens run while this activity may be destroyed.
     */
    private Uri mPhotoFileUri;
    private int width;
    private int height;
    @BindView(R.id.d_pt_tv_movement_pt_fb)
    TextView dPtTvMovementPtFb;
    private int isNext;
    /**
     * Cover URL taken from the upload response's ImgUploadUrl; ToJosn copies it into the request.
     */
    private String imageurl;
    /**
     * Written by the initHttp response callback and read by isData, which looks only at the first
     * inner list.
     */
    private List<List<Movement_PT_Bean_XX.EntityiesBean>> entityies;
    private GridAdapter adapter;
    private CustomGridView gridView;
    private int bs = 0;
    /**
     * Set by the subgroup submit button. updataPhoto and upLoadImage read it to choose between
     * handing off to Movement_PT_SelectAct and posting the activity directly.
     */
    private boolean isHaveSubgroup = false;
    /**
     * Rebuilt from scratch on each ToJosn call.
     */
    private MovementCreateToJsonbean toJsonbean;

    /**
     * Reads only the first inner list of entityies; a missing list counts as empty. A non-empty list
     * shows the subgroup submit button, an empty one the plain submit button; exactly one of the
     * two is visible afterwards.
     */
    private void isData() {
        if (entityies != null && !entityies.isEmpty() && entityies.get(0).size() > 0) {
            dPtTvMovementFb.setVisibility(View.GONE);
            dPtTvMovementPtFb.setVisibility(View.VISIBLE);
            LogUtils.log("有子跑团", "aaaa");
        } else {
            dPtTvMovementFb.setVisibility(View.VISIBLE);
            dPtTvMovementPtFb.setVisibility(View.GONE);
            LogUtils.log("没有子跑团", "aaaa");
        }

    }

    /**
     * Created with the activity on the main thread, so its cases may touch views even when
     * messages come from network callbacks. Codes: 0 after a successful create, 1 when the
     * subgroup query succeeds, 2 when it fails, 4 for a server refusal or upload error, 5 for a
     * parse error. Every case except 0 re-runs isData, so afterwards exactly one submit button is
     * visible.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(MovementPTFd.this, "活动创建成功", Toast.LENGTH_SHORT)
                            .show();
                    // Broadcasts the MovementPt action, then finishes every activity in
                    // ActivityCollector, including this one, because onCreate registered it.
                    Intent intent = new Intent();
                    intent.setAction("MovementPt");
                    sendBroadcast(intent);
                    ActivityCollector.finishAll();
                    break;
                case 1:
                    isData();
                    break;
                case 2:
                    isData();
                    break;
                case 4:
                    isData();
                    ToastUtils.show2(MovementPTFd.this, "" + msg.obj);
                    break;
                case 5:
                    isData();
                    ToastUtils.show2(MovementPTFd.this, "网络繁忙");
                    break;


                default:
                    break;
            }

        }
    };
    /**
     * Server URLs of the grid pictures, in the order responses arrived; they are sent as the
     * activity's pictures.
     */
    private ArrayList<String> photoUrlList;
    /**
     * Local file paths written by updataPhoto, one per selected picture, in grid order.
     */
    private ArrayList<String> photoBitmapList;
    private String photoUrl;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate, so a crop started before recreation still
        // finds its output file.
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that onActivityResult, which can run right after a
        // recreated onCreate, sees the same crop target.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        this.setContentView(R.layout.d_activity_movement_pt_fb);
        ButterKnife.bind(this);
        photoUrlList = new ArrayList<>();
        photoBitmapList = new ArrayList<>();
        // initView must run first because it reads the teamid extra and the application instance
        // that initHttp uses, and it finds the views that initLinear attaches listeners to.
        initView();
        initHttp();
        initLinear();
        // Registered so that the success case in the handler can close this screen together with
        // the others through finishAll.
        ActivityCollector.addActivity(this);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();// 获取手机的宽度
        height = wm.getDefaultDisplay().getHeight();// 获取手机的高度
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PhotoSelection.selected is static and outlives this screen; it is emptied here so the next
        // instance's grid and uploads do not reuse these entries.
        PhotoSelection.selected.clear();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid reads the static PhotoSelection.selected, which may have changed while another
        // screen was in front.
        adapter.notifyDataSetChanged();
    }

    private void initHttp() {
        LogUtils.log("当前用户ID", application.getUserID() + "");
        String url = ApiUrls.subClusterUrl + application.getUserID();
        // Long.parseLong throws NumberFormatException for a null or non-numeric teamid extra,
        // before any request is sent.
        String json = JsonRequestBuilder.buildIsPtBeamJson(Long.parseLong(teamid));
        LogUtils.log("查询是否有子跑团 提交数据,", json);
        ApiClient.postJson(MovementPTFd.this, url, json, null, new DialogCallback(MovementPTFd.this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed query still sends code 2, so isData runs with entityies still null and
                // the plain submit button shows.
                super.onFailure(call, e);
                LogUtils.log("子跑团数据请求失败", e.toString());
                message = new Message();
                message.what = 2;
                handler.sendMessage(message);


            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                super.onResponse(call, response);
                message = new Message();
                String json = response.body().string();
                LogUtils.log("子跑团数据请求成功", json);
                try {
                    Gson gson = new Gson();
                    Movement_PT_Bean_XX bean = gson.fromJson(json, Movement_PT_Bean_XX.class);
                    int ReturnCode = bean.getResponseEntity().getReturnCode();
                    // entityies is stored before the return code is checked, so isData sees the
                    // list even when the code is not 200. A body without the list leaves entityies
                    // null and makes the size() call below throw; the catch then sends 5, and
                    // isData treats null as empty.
                    entityies = bean.getEntityies();
                    LogUtils.log("集合长度为", entityies.size() + "");
                    if (ReturnCode == 200) {
                        message.what = 1;
                        handler.sendMessage(message);

                    } else {
                        message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);

                    }

                } catch (Exception e) {
                    message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);

                }


            }
        });


    }

    /**
     * Makes this activity the click listener for the back button, the cover image and the three
     * popup entries. The popup entries live in the inflated popup layout, not in the content view.
     */
    private void initLinear() {
        imagv_back.setOnClickListener(this);
        imagv_movement.setOnClickListener(this);
        tv_qx.setOnClickListener(this);
        tv_pz.setOnClickListener(this);
        tv_xz.setOnClickListener(this);

    }


    private void initView() {
        // 加号
        bimap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.d_addpic);

        gridView = (CustomGridView) findViewById(R.id.d_photo_grid);
        adapter = new GridAdapter(this);
        adapter.update();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index selected.size() is the add cell and opens AlbumActivity; any
                // lower index opens GalleryActivity on that picture. With 9 picks getCount leaves
                // no add cell, so every tap opens the gallery.
                if (position == PhotoSelection.selected.size()) {
                    LogUtils.log("ddddddd", "----------");
                    Intent intent = new Intent(MovementPTFd.this,
                            AlbumActivity.class);
                    intent.putExtra("activityType", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MovementPTFd.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }

            }
        });

        Intent intent = getIntent();
        userbean = (MovementCreateToJsonbean.QueryBean) intent.getSerializableExtra("userbean");
        teamid = intent.getStringExtra("teamid");
        application = IDongApplication.getInstance();

        // A missing userbean is only logged here. ToJosn calls setters on it, so both submit paths
        // need it present.
        if (userbean == null) {
            LogUtils.log("选择照片事", "UserBean为空");
        }

        imageUri = Uri.fromFile(new File(
                IMAGE_FILE_LOCATION));


        imagv_back = (ImageView) findViewById(R.id.d_pt_imagev_movement_fb_back);

        imagv_movement = (ImageView) findViewById(R.id.d_pt_imagv_movement);

        // Picture-source popup; its content is the inflated layout holding the camera, album and
        // cancel entries.
        popuwindos_strattime = new Popuwindos_strattime(MovementPTFd.this);

        inflate = View.inflate(MovementPTFd.this, R.layout.d_popuwindos_moveimage, null);
        popuwindos_strattime.setContentView(inflate);


        tv_pz = (TextView) inflate.findViewById(R.id.tv_pz);
        tv_xz = (TextView) inflate.findViewById(R.id.tv_xz);
        tv_qx = (TextView) inflate.findViewById(R.id.tv_qx);


        // Focusable so that the key listener below receives key events while the popup is shown.
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);

        // Every key event, Back included, restores full window alpha and dismisses the popup.
        // Returning true consumes the key so it goes no further.
        inflate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                initWindowColor(1.0f);
                return true;
            }
        });
    }


    /**
     * Album route: prepares a fresh crop output file named from the current time in milliseconds,
     * then opens the album. The picked image is cropped into mPhotoFileUri in onActivityResult.
     * cameraPath stays set even if the user backs out of the album.
     */
    private void StartXZ() {
        // 定义选择照片存放路径
        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + System.currentTimeMillis() + ".png";
        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
        if (cameraFile.exists() == false) {
            cameraFile.mkdirs();
        }
        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
        // 定义选择照片存放路径（完）

        startActivityForResult(PhotoUtils.getAlbumIntent(), REQUEST_CODE_ALBUM);
    }

    /**
     * Camera route: the camera writes to the file named here inside SAVED_IMAGE_DIR_PATH, and
     * onActivityResult then crops that same file in place. When PhotoUtils returns no intent
     * nothing starts, but cameraPath and mPhotoFileUri are already set.
     */
    private void StartPZ() {
        // 定义选择照片存放路径(给照相机用的)
        String fileName = System.currentTimeMillis() + "movement_pt.png";
        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
        if (cameraFile.exists() == false) {
            cameraFile.mkdirs();
        }
        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + fileName;
        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
        // 定义选择照片存放路径（完）
        // 启动系统相机
        Intent intent = PhotoUtils.getCameraIntent(MovementPTFd.this, SAVED_IMAGE_DIR_PATH, fileName);
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }


    /**
     * Every caller passes 1.0, so the window stays opaque. The call also dismisses the popup,
     * which the cover cases in onClick rely on to close any open popup before showing it again.
     */
    private void initWindowColor(float bgAlpha) {
        // 设置窗口透明度并关闭弹窗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        popuwindos_strattime.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result closes the picture-source popup first.
        popuwindos_strattime.dismiss();
        // 拍照后结果
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Input and output are the same URI, so the crop overwrites the camera file.
            startActivityForResult(PhotoUtils.cropIntent(mPhotoFileUri, mPhotoFileUri), REQUEST_CODE_CROP);
        }
        // 裁剪之后的数据
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // Decoding reads mPhotoFileUri, which is why it must survive recreation. A null bitmap
            // leaves the placeholder visible, and the submit checks keep rejecting.
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(MovementPTFd.this, mPhotoFileUri);
            if (bitmap != null) {
                dPtLinearMoveImagevDataFd.setVisibility(View.GONE);
                imagv_movement.setImageBitmap(bitmap);
            }

        }
        // 选择图片后返回的数据（从相册中） uri
        if (data != null) {
            if (data.getData() != null) {
                if (requestCode == REQUEST_CODE_ALBUM) {
                    startActivityForResult(PhotoUtils.cropIntent(data.getData(), mPhotoFileUri), REQUEST_CODE_CROP);
                }

            }

        }
    }

    /**
     * 图片存储路径
     */
    private static final String IMAGE_FILE_LOCATION = "account_name/temp_pts.jpg";

    /**
     * 拍照后得到的File
     */
    private File getImageStoragePath(Context context) {
        // Returns temp.jpg in the app's external Pictures directory, or null when external storage
        // is not mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File outFile = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "temp.jpg");
            return outFile;
        }
        return null;
    }

    /**
     * Posts the create request built from the form. ToJosn runs twice, once for the log and once
     * for the body; each run rebuilds the same JSON from the current fields. Success sends 0, a
     * false success flag sends 4, and a parse error sends 5; a transport failure only logs and
     * sends nothing.
     */
    private void RequestData() {
        LogUtils.log("活动创建提交数据", "json==" + ToJosn(userbean, 1));
        ApiClient.postJson(MovementPTFd.this, ApiUrls.createActivityUrl, ToJosn(userbean, 1),
                null, new DialogCallback(MovementPTFd.this, true) {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        LogUtils.log("活动创建失败", e.toString());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        message = new Message();
                        try {
                            String json = response.body().string();
                            LogUtils.log("活动创建返回数据成功", json);
                            Gson gson = new Gson();
                            MovementPTYesBean bean = gson.fromJson(json, MovementPTYesBean.class);
                            boolean success = bean.getResponseEntity().isSuccess();
                            if (success) {
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                message.what = 4;
                                handler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            message.what = 5;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Copies the trimmed name and details, the cover URL and the grid URLs into bean, wraps it
     * with page 0, size 0 and an empty phoneID, and serializes the wrapper with Gson. Mode 0 also
     * passes the filled bean and teamid to Movement_PT_SelectAct and finishes this screen; its
     * callers ignore the returned JSON. Mode 1 only returns the JSON for RequestData.
     */
    private String ToJosn(MovementCreateToJsonbean.QueryBean bean, int i) {
        bean.setActivityname(dPtTditMoveCreateMoveName.getText().toString().trim());
        bean.setActivityinfo(dPtEditeMoveXq.getText().toString().trim());
        bean.setActivitycoverimg(imageurl);
        bean.setActivitypictures(photoUrlList);
        toJsonbean = new MovementCreateToJsonbean();
        MovementCreateToJsonbean.ImReqeustEntityBean requestBean = new MovementCreateToJsonbean.ImReqeustEntityBean();
        requestBean.setPhoneID("");
        toJsonbean.setCurrentPage(0);
        toJsonbean.setPageSize(0);
        toJsonbean.setImReqeustEntity(requestBean);
        toJsonbean.setQuery(bean);
        Gson gson = new Gson();
        String json = gson.toJson(toJsonbean);
        LogUtils.log("MovementPTFd", "photoUrlList==" + photoUrlList);
        LogUtils.log("MovementPTFd", "toJsonbean==" + toJsonbean);
        if (i == 0) {
            Intent intent = new Intent(MovementPTFd.this, Movement_PT_SelectAct.class);
            intent.putExtra("userbean", bean);
            intent.putExtra("teamid", teamid);
            startActivity(intent);
            finish();
            Log.e("存在子跑团时创建提交的数据", json);
        }
        return json;
    }


    /**
     * Cover upload for the subgroup path, run after onClick has applied the same checks as
     * getUploadUserHeadImg. The cast holds because onActivityResult set the cover with
     * setImageBitmap. On success imageurl is set and updataPhoto continues; a refused upload sends
     * 4 and shows the server message, and a parse error sends 5. An empty data array ends the
     * chain with no message.
     */
    private void getHeadImg(MovementCreateToJsonbean.QueryBean bean) {

        // The cover is written to a fixed file, overwritten on each submit, and that file is what
        // gets uploaded.
        BitmapUtils.saveBitmap("/sdcard/test_moves.png",
                ((BitmapDrawable) imagv_movement.getDrawable()).getBitmap());
        File file = new File("/sdcard/test_moves.png");
        ApiClient.getInstance();
        ApiClient.uploadFile(
                this,
                ApiUrls.imgFileUploadUrl,
                file,
                null,
                new DialogCallback(this, true) {
                    @Override
                    public void onResponse(Call c, Response r) throws IOException {
                        super.onResponse(c, r);
                        message = new Message();
                        final String json = r.body().string();

                        // The rest runs on the UI thread, because imageurl and the follow-up steps
                        // read fields and views that the main thread also uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse response = ApiResponse.parse(json);
                                    if (response.isSuccess()) {
                                        // 上传成功
                                        JSONArray array = response.getData();
                                        if (array != null && array.length() != 0) {
                                            JSONObject object = array.getJSONObject(0);
                                            imageurl = object.optString("ImgUploadUrl");
                                            //更新图片和提交数据事件
                                            updataPhoto();
                                        }
                                    } else {
                                        message.what = 4;
                                        handler.sendMessage(message);

                                        Toast.makeText(MovementPTFd.this,
                                                response.getMessage() + " s",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    message.what = 5;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Plain submit: validates the form, uploads the cover, then hands over to updataPhoto. Each
     * rule stops at the first failing check with its own toast.
     */
    private void getUploadUserHeadImg() {
        String name = dPtTditMoveCreateMoveName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeText(MovementPTFd.this, "请输入活动名称", Toast.LENGTH_SHORT).show();
            return;
        } else if (name.length() < 4) {
            CustomToast.makeText(MovementPTFd.this, "活动名称应大于4个字符", Toast.LENGTH_SHORT).show();
            return;
        } else if (name.length() > 25) {
            CustomToast.makeText(MovementPTFd.this, "活动名称应小于25个字符", Toast.LENGTH_SHORT).show();
            return;
        }

        String xq = dPtEditeMoveXq.getText().toString().trim();
        if (TextUtils.isEmpty(xq)) {
            CustomToast.makeText(MovementPTFd.this, "请输入活动详情", Toast.LENGTH_SHORT).show();
            return;
        } else if (xq.length() < 10) {
            CustomToast.makeText(MovementPTFd.this, "活动详情应大于10个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // cameraPath is set as soon as StartPZ or StartXZ opens the camera or album, so the check
        // also needs the placeholder layout hidden, which happens only once a cropped picture is shown.
        if (TextUtils.isEmpty(cameraPath) || dPtLinearMoveImagevDataFd.getVisibility() != View.GONE) {
            CustomToast.makeText(MovementPTFd.this, "请上传活动封面照", Toast.LENGTH_SHORT).show();

            return;
        }

        // Same fixed-file save and upload as getHeadImg, under a different file name. Here a
        // refused upload or a parse error only shows a toast and sends no handler code.
        BitmapUtils.saveBitmap("/sdcard/test_move.png",
                ((BitmapDrawable) imagv_movement.getDrawable()).getBitmap());
        File file = new File("/sdcard/test_move.png");
        ApiClient.getInstance();
        ApiClient.uploadFile(
                this,
                ApiUrls.imgFileUploadUrl,
                file,
                null,
                new DialogCallback(this, true) {
                    @Override
                    public void onResponse(Call c, Response r) throws IOException {
                        super.onResponse(c, r);
                        final String json = r.body().string();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse response = ApiResponse.parse(json);
                                    if (response.isSuccess()) {
                                        // 上传成功
                                        JSONArray array = response.getData();
                                        if (array != null && array.length() != 0) {
                                            JSONObject object = array.getJSONObject(0);
                                            imageurl = object.optString("ImgUploadUrl");
                                            if (bs == 0) {
                                                updataPhoto();
                                            }
                                        }
                                    } else {

                                        Toast.makeText(MovementPTFd.this,
                                                response.getMessage() + " s",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show2(MovementPTFd.this, "网络繁忙");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Second stage of a submit, run once imageurl holds the cover URL. Both lists are cleared
     * first so a repeated submit starts empty. With no picks, the submit goes straight on: to the
     * select screen when isHaveSubgroup is set, otherwise to RequestData.
     */
    private void updataPhoto() {
        photoBitmapList.clear();
        photoUrlList.clear();
        if (PhotoSelection.selected.size() > 0) {
            for (int i = 0; i < PhotoSelection.selected.size(); i++) {
                Log.e("图片地址：", "**************url=" + PhotoSelection.selected.get(i).imagePath);

                Bitmap bitmap = PhotoSelection.selected.get(i).getBitmap();
                // Files are named by grid index, so three picks give photo0.png, photo1.png and
                // photo2.png; earlier files with the same names are overwritten.
                String bitmapfile = "/sdcard/imageupdata/photo" + i + ".png";
                BitmapUtils.saveBitmap(bitmapfile, bitmap);
                photoBitmapList.add(bitmapfile);

            }
            upLoadImage();
        } else {
            if (isHaveSubgroup) {

                ToJosn(userbean, 0);
            } else {
                RequestData();
            }

        }

    }

    /**
     * Starts one upload per path in photoBitmapList, all at once, without waiting for earlier
     * ones. Each success appends its URL on the UI thread.
     */
    private void upLoadImage() {
        for (int i = 0; i < photoBitmapList.size(); i++) {
            final File file = new File(photoBitmapList.get(i));
            ApiClient.uploadFile(
                    this,
                    ApiUrls.imgFileUploadUrl,
                    file,
                    null,
                    new DialogCallback(this, true) {
                        @Override
                        public void onResponse(Call c, Response r) throws IOException {
                            super.onResponse(c, r);
                            final String json = r.body().string();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ApiResponse response = ApiResponse.parse(json);
                                        if (response.isSuccess()) {
                                            // 上传成功
                                            JSONArray array = response.getData();
                                            if (array != null && array.length() != 0) {
                                                JSONObject object = array.getJSONObject(0);

                                                photoUrl = object.optString("ImgUploadUrl");
                                                photoUrlList.add(photoUrl);
                                                LogUtils.log("图片集合", "photoUrlList==" + photoUrlList.toString());
                                                // Completion is detected by count alone: the
                                                // activity is submitted only when the number of
                                                // returned URLs equals
                                                // PhotoSelection.selected.size(). Uploads run side
                                                // by side, so photoUrlList follows the order in
                                                // which responses arrive, not grid order. If any
                                                // single upload fails, the count never matches and
                                                // no submit happens.
                                                if (photoUrlList.size() == PhotoSelection.selected.size()) {
                                                    if (isHaveSubgroup) {
                                                        ToJosn(userbean, 0);
                                                    } else {
                                                        RequestData();
                                                    }

                                                } else {
                                                    LogUtils.log("上传图片", "------------第" + photoUrlList.size() + "张");
                                                }
                                            }

                                        } else {

                                            Toast.makeText(MovementPTFd.this,
                                                    response.getMessage() + " s",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        LogUtils.log("出现异常", e.toString());
                                        message = new Message();
                                        message.what = 4;
                                        handler.sendMessage(message);

                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Transport failures report through handler code 4, which re-runs
                            // isData and shows a toast.
                            super.onFailure(call, e);
                            LogUtils.log("图片上传失败", e.toString());
                            message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    });
        }
    }


    /**
     * Reached through the ButterKnife bindings and through the listeners set in initLinear; either
     * way the switch dispatches by view id. Cover taps hide the keyboard and show the popup
     * anchored to the bottom of linear_hd_home. The popup entries start the camera, start the
     * album, or close the popup.
     */
    @Override
    @OnClick({R.id.d_pt_tv_movement_fb, R.id.d_pt_imagev_movement_fb_back, R.id.d_pt_imagv_movement,
            R.id.d_pt_imagev_move_fd, R.id.tv_pz, R.id.tv_xz,
            R.id.tv_qx, R.id.d_pt_tv_movement_pt_fb,
            R.id.d_pt_linear_move_imagev_data_fd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_pt_tv_movement_fb://提交
                //提交照片
                getUploadUserHeadImg();
                break;
            case R.id.d_pt_imagev_movement_fb_back:
                finish();
                break;
            // The subgroup submit repeats the plain path's checks on name, details and cover, then
            // uploads the cover through getHeadImg.
            case R.id.d_pt_tv_movement_pt_fb://上传有子跑团提交
                String name1 = dPtTditMoveCreateMoveName.getText().toString().trim();
                if (TextUtils.isEmpty(name1)) {
                    CustomToast.makeText(MovementPTFd.this, "请输入活动名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (name1.length() < 4) {
                    CustomToast.makeText(MovementPTFd.this, "活动名称应大于4个字符", Toast.LENGTH_SHORT).show();
                    return;
                } else if (name1.length() > 25) {
                    CustomToast.makeText(MovementPTFd.this, "活动名称应小于25个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                String xq1 = dPtEditeMoveXq.getText().toString().trim();
                if (TextUtils.isEmpty(xq1)) {
                    CustomToast.makeText(MovementPTFd.this, "请输入活动详情", Toast.LENGTH_SHORT).show();
                    return;
                } else if (xq1.length() < 10) {
                    CustomToast.makeText(MovementPTFd.this, "活动详情应大于10个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cameraPath) || dPtLinearMoveImagevDataFd.getVisibility() != View.GONE) {
                    CustomToast.makeText(MovementPTFd.this, "请上传活动封面照", Toast.LENGTH_SHORT).show();

                    return;
                }
                getHeadImg(userbean);
                // Set right after the upload starts. The upload's result comes back later through
                // runOnUiThread, so updataPhoto already sees true.
                isHaveSubgroup = true;

                break;
            case R.id.d_pt_imagv_movement:
                initWindowColor(1f);
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The placeholder area opens the popup without the alpha reset and dismiss that the
            // other two cover entries do first.
            case R.id.d_pt_linear_move_imagev_data_fd:
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.d_pt_imagev_move_fd://封面照
                initWindowColor(1f);
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_pz:
                StartPZ();
                break;
            case R.id.tv_xz:
                StartXZ();
                break;
            case R.id.tv_qx:
                initWindowColor(1f);
                popuwindos_strattime.dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus. It does nothing when the input method is not active.
     */
    private void isInputVisible() {
        InputMethodManager isInputManager = (InputMethodManager) MovementPTFd.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isInputManager.isActive()) {
            // 如果开启
            isInputManager.hideSoftInputFromWindow(MovementPTFd.this.getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * Applies a default Configuration on every call, which sets fontScale to 1, so text and
     * resources ignore the system font-size setting. The BitmapFactory decodes in initView and in
     * the adapter also go through this override.
     */
    @Override
    public Resources getResources() {

        Resources res = super.getResources();

        android.content.res.Configuration config = new android.content.res.Configuration();

        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * Draws the picture grid straight from PhotoSelection.selected. Items carry no ids or objects,
     * and getView handles both the picture cells and the trailing add cell.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Called once, from initView; it starts the background refresh loop.
         */
        public void update() {
            loading();
        }

        /**
         * One cell more than PhotoSelection.selected holds, for the trailing add cell, capped at 9:
         * 3 entries give 4 cells, 9 entries give 9 cells and no add cell.
         */
        public int getCount() {
            if (PhotoSelection.selected.size() == 9) {
                return 9;
            }
            return (PhotoSelection.selected.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Cells are recycled through the ViewHolder tag, so every branch below sets the image
            // and the delete icon's visibility again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.d_photo_grid_item_layout, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.d_item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.d_item_delect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at index PhotoSelection.selected.size() is the add cell, with its delete icon
            // hidden; every lower index shows a picked bitmap.
            if (position == PhotoSelection.selected.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.d_addpic));
                holder.delete.setVisibility(View.GONE);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }else {
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                holder.image
                        .setImageBitmap(PhotoSelection.selected.get(position).getBitmap());
            }
            // A new listener is bound on each getView, so it removes the entry at this cell's
            // current position and then redraws. The add cell gets one too, but its icon is
            // hidden.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    PhotoSelection.selected.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;

        }

        /**
         * Adapter-owned handler, created on the main thread along with the adapter; code 1
         * refreshes the grid and other codes are ignored.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * On a background thread, counts PhotoSelection.loadedCount up to
         * PhotoSelection.selected.size(), posting one grid refresh per step and a last one after the
         * loop. The refreshes go through the handler created with this adapter on the main thread.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        // Example: with loadedCount at 1 and three selected pictures, the loop
                        // runs twice, raising loadedCount to 3 and posting two refreshes, then
                        // posts one more after the break.
                        if (PhotoSelection.loadedCount != PhotoSelection.selected.size()) {
                            PhotoSelection.loadedCount += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            break;
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

}
