/*
 * Runs a screen for creating an activity post: the user types a name and details, picks a cover
 * picture through the camera or the photo album followed by a crop, and adds extra photos kept in
 * the shared PhotoSelection.selected list. On publish, the input is checked and the cover is saved
 * to a file and uploaded first. The cover's returned URL then starts the saving and uploading of
 * each extra photo, and once all their URLs are back the whole form is posted as JSON. Network
 * callbacks report back through a main-thread Handler or runOnUiThread. Success broadcasts a
 * refresh action and closes every activity registered in ActivityCollector.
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
import com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean;
import com.sylarix.chinalife.utils.ActivityCollector;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.utils.ToastUtils;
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

public class MovementFd extends Activity implements View.OnClickListener {

    @BindView(R.id.tv_movement_fb)
    TextView tvMovementFb;

    @BindView(R.id.edit_move_xq)
    EditText editeMoveXq;


    @BindView(R.id.imagev_movement_fb_back)
    ImageView imagevMovementFbBack;

    @BindView(R.id.tdit_move_create_move_name)
    EditText tditMoveCreateMoveName;


    /**
     * The same view is also looked up into imagv_movement in initView, and the cover code reads
     * and writes that second field.
     */
    @BindView(R.id.imagv_movement)
    ImageView imagvMovement;

    @BindView(R.id.relat_title)
    RelativeLayout relatTitle;

    @BindView(R.id.linear_hd_home)
    LinearLayout linearHdHome;
    /**
     * Placeholder shown over the cover area; onActivityResult hides it once a cropped cover bitmap
     * has been decoded.
     */
    @BindView(R.id.linear_move_imagev_data_fd)
    LinearLayout linearMoveImagevDataFd;

    @BindView(R.id.imagev_move_fd)
    ImageView imagevMoveFd;


    private ImageView imagv_back;

    /**
     * Add-photo bitmap, decoded in initView and held in a static field.
     */
    public static Bitmap bimap;

    /**
     * Both this and SAVED_IMAGE_DIR_PATH name the same MovementTP folder under external storage;
     * camera and album picks write their output files there.
     */
    public static String fileUrl = Environment.getExternalStorageDirectory().getPath() + File.separator + "MovementTP";
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "MovementTP";
    private int height;
    private int width;
    private GridAdapter adapter;
    private CustomGridView gridView;


    /**
     * The camera and crop screens write to mPhotoFileUri, so it is saved here and restored in
     * onCreate. An activity recreated while those screens were open still knows where the output
     * went.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_activity_movement_fb);
        ButterKnife.bind(this);
        // initView must run before initLinear, because initLinear attaches listeners to views that
        // initView assigns; reversing them would hit null fields.
        initView();
        initLinear();
        // Registering here lets the success handler close this screen along with the others
        // through ActivityCollector.finishAll.
        ActivityCollector.addActivity(this);

        // This runs after initView, so it replaces the imageUri set there when a path is
        // available. getImageStoragePath returns null when external storage is not mounted.
        File storagePath = getImageStoragePath(this);
        if (storagePath != null) {
            imageUri = Uri.fromFile(storagePath);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PhotoSelection.selected is static and shared, so it is emptied here and the next
        // creation screen starts with no extra photos.
        PhotoSelection.selected.clear();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid reads PhotoSelection.selected directly, so it is redrawn whenever the screen
        // returns from the album or gallery screens it opens.
        adapter.notifyDataSetChanged();
    }

    /**
     * Routes the back button, the cover image and the three popup choices (camera, album, cancel)
     * to onClick.
     */
    private void initLinear() {
        imagv_back.setOnClickListener(this);
        imagv_movement.setOnClickListener(this);
        tv_qx.setOnClickListener(this);
        tv_pz.setOnClickListener(this);
        tv_xz.setOnClickListener(this);
    }

    private void initView() {
        //添加图片按钮的位图
        bimap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.d_addpic);
        //获取GridView并设置Adapter
        gridView = (CustomGridView) this.findViewById(R.id.d_photo_grid);
        adapter = new GridAdapter(this);
        adapter.update();
        gridView.setAdapter(adapter);
        //设置点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter places the add cell at index selected.size(), so tapping it opens
                // the album picker. Any lower index is an existing photo, opened in the gallery at
                // that index. Example: with 3 photos, position 3 opens the album and position 1
                // opens photo 1.
                if (position == PhotoSelection.selected.size()) {
                    LogUtils.log("ddddddd", "----------");
                    Intent it = new Intent(MovementFd.this, AlbumActivity.class);

                    it.putExtra("activityType", 1);
                    //开启Activity
                    startActivity(it);
                } else {
                    Intent intent = new Intent(MovementFd.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // QueryBean handed in by the starting Intent; ToJosn fills its name, info, cover and
        // picture fields and sends it as the query.
        userbean = (MovementCreateToJsonbean.QueryBean) getIntent().getSerializableExtra("userbean");

        // Relative path, replaced in onCreate by the app pictures directory file whenever external
        // storage is mounted.
        imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));


        imagv_back = (ImageView) findViewById(R.id.imagev_movement_fb_back);
        edit_text = (EditText) findViewById(R.id.edit_move_editor_number);
        imagv_movement = (ImageView) findViewById(R.id.imagv_movement);
        // Bottom popup offering camera (tv_pz), album (tv_xz) and cancel (tv_qx); its content view
        // is inflated here and the three choices are looked up inside it.
        popuwindos_strattime = new Popuwindos_strattime(this);
        //初始化布局
        inflate = View.inflate(this, R.layout.d_popuwindos_moveimage, null);
        popuwindos_strattime.setContentView(inflate);
        tv_pz = (TextView) inflate.findViewById(R.id.tv_pz);
        tv_xz = (TextView) inflate.findViewById(R.id.tv_xz);
        tv_qx = (TextView) inflate.findViewById(R.id.tv_qx);
        // The inflated content must be focusable for the key listener below to receive key events.
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        //为弹窗设置按键监听
        inflate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //重置底部灰色
                initWindowColor(1.0f);
                // Every key, including back, restores full window alpha, dismisses the popup and
                // is consumed.
                return true;
            }
        });
    }

    /**
     * One switch handles the Butter Knife bindings and the listeners set in initLinear, by view
     * id.
     */
    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.imagev_movement_fb_back:
                finish();
                break;
            //发布
            case R.id.tv_movement_fb:
                //数据判断提交
                getUploadUserHeadImg();
                break;
            //弹出popwindow
            case R.id.imagv_movement:
                //点击图片弹出popwindow
                //恢复背景
                initWindowColor(1f);
                // The keyboard is hidden first so the popup is not covered by the soft input.
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.linear_move_imagev_data_fd:
                //点击图片弹出popwindow
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.imagev_move_fd:
                //点击图片弹出popwindow
                //恢复背景
                initWindowColor(1f);
                isInputVisible();
                popuwindos_strattime.showAtLocation((View) findViewById(R.id.linear_hd_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            //照相
            case R.id.tv_pz:
                //点击了照相
                StartPZ();
                break;
            case R.id.tv_xz:
                //点击了相册
                StartXZ();
                break;
            case R.id.tv_qx:
                //点击了取消
                initWindowColor(1f);
                popuwindos_strattime.dismiss();
                break;
        }
    }

    /**
     * 开始相册选择
     */
    private void StartXZ() {
        // cameraPath is assigned here before the picker is launched. The publish check also
        // requires that a cropped cover has been shown.
        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + System.currentTimeMillis() + ".png";
        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
        if (!cameraFile.exists()) {
            //不存在
            cameraFile.mkdirs();
        }
        // mPhotoFileUri is the crop output target; onActivityResult crops the picked image into
        // it.
        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
        Intent intent = PhotoUtils.albumIntent();
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    private int count = 0;
    private View inflate;
    private TextView tv_pz;
    private TextView tv_xz;
    private TextView tv_qx;
    private EditText edit_text;
    private ImageView imagv_movement;
    private Popuwindos_strattime popuwindos_strattime;
    private File file1, file2;

    /**
     * 开始照相
     */
    private void StartPZ() {
        String strDirectory = SAVED_IMAGE_DIR_PATH; // 获取保存路径
        // A millisecond timestamp keeps each capture's file name distinct within the MovementTP
        // folder.
        String strPhotoName = System.currentTimeMillis() + "movement.png";

        cameraFile = new File(strDirectory);
        if (!cameraFile.exists()) {
            //不存在
            cameraFile.mkdirs();
        }
        cameraPath = SAVED_IMAGE_DIR_PATH + File.separator + strPhotoName;
        mPhotoFileUri = Uri.fromFile(new File(cameraPath));
        Intent intent = PhotoUtils.cameraIntent(this, SAVED_IMAGE_DIR_PATH, strPhotoName);
        // cameraIntent can return null, and then no camera starts, although cameraPath and
        // mPhotoFileUri have already been set.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 恢复原来状态
     */
    private void initWindowColor(float b) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 1.0 is fully opaque; callers pass 1f to undo any dimming of the window behind the popup.
        attributes.alpha = b;
        getWindow().setAttributes(attributes);
        popuwindos_strattime.dismiss();
    }

    /**
     * 拍照、相册、裁剪返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //弹框消失
        popuwindos_strattime.dismiss();
        //点击相机
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            //camera的启动，照相完成
            startActivityForResult(PhotoUtils.cropIntent(mPhotoFileUri, mPhotoFileUri), REQUEST_CODE_CROP);
        }

        //回调到裁切图片
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // Only a crop that decodes to a bitmap changes the screen; a null bitmap leaves the
            // placeholder visible and coverSet unchanged.
            Bitmap bitmap = PhotoUtils.decodeBitmap(this, mPhotoFileUri);
            if (bitmap != null) {

                linearMoveImagevDataFd.setVisibility(View.GONE);
                imagv_movement.setImageBitmap(bitmap);
                // Together with a non-empty cameraPath, this flag is what the publish check
                // requires for a cover.
                coverSet = true;
            }
        }
        //相册选择后去裁切图片
        if (data != null && data.getData() != null && requestCode == REQUEST_CODE_ALBUM) {
            startActivityForResult(PhotoUtils.cropIntent(data.getData(), mPhotoFileUri), REQUEST_CODE_CROP);
        }
    }


    private Uri imageUri;
    private static final String IMAGE_FILE_LOCATION = "account_name/temp.jpg";//temp file
    /**
     * The three request codes let onActivityResult tell camera, album and crop results apart.
     */
    private static final int REQUEST_CODE_CAMERA = 100;//相机返回值
    private static final int REQUEST_CODE_ALBUM = 101;//相册返回值
    private static final int REQUEST_CODE_CROP = 102;//截取后返回值
    private String cameraPath;
    private boolean coverSet;
    private File cameraFile;
    private Uri mPhotoFileUri;

    /**
     * Returns temp.jpg in the app's external pictures directory when external storage is mounted,
     * otherwise null.
     */
    private File getImageStoragePath(Context context) {
        //判断是否可用
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            //获取图片目录
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg");
        }
        return null;
    }

    //发布统一提交
    private void RequestData() {
        // Final step of publishing, reached after the cover and all extra photo URLs are known.
        // ToJosn builds the body, and results go to the handler (0 success, 5 network failure) or
        // to a toast with the server message.
        ApiClient.postJson(MovementFd.this, ApiUrls.createActivityUrl, ToJosn(), null, new DialogCallback(this, true) {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.log("活动创建失败", e.toString());
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body can be read only once, so it is kept in a local before logging and
                // parsing.
                String ChakanRecords = response.body().string();
                LogUtils.log("活动创建返回数据成功", ChakanRecords);
                Gson gson = new Gson();
                MovementPTYesBean movementPTYesBean = gson.fromJson(ChakanRecords, MovementPTYesBean.class);
                MovementPTYesBean.ResponseEntityBean responseEntity = movementPTYesBean.getResponseEntity();
                if (responseEntity.isSuccess()) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    // This callback is not assumed to be on the main thread, so the failure toast
                    // is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MovementFd.this, responseEntity.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }


        });
    }

    /**
     * Builds the create request. Name and details are re-read and trimmed, imageurl becomes the
     * cover and photoUrlList the pictures, and the query is wrapped with an empty phone id and
     * page values of 0.
     */
    private String ToJosn() {
        String movename = tditMoveCreateMoveName.getText().toString().trim();
        userbean.setActivityname(movename);
        String moveinfo = editeMoveXq.getText().toString().trim();
        userbean.setActivityinfo(moveinfo);
        userbean.setActivitycoverimg(imageurl);
        userbean.setActivitypictures(photoUrlList);
        MovementCreateToJsonbean movementCreateToJsonbean = new MovementCreateToJsonbean();
        MovementCreateToJsonbean.ImReqeustEntityBean imReqeustEntityBean = new MovementCreateToJsonbean.ImReqeustEntityBean();
        imReqeustEntityBean.setPhoneID("");
        movementCreateToJsonbean.setCurrentPage(0);
        movementCreateToJsonbean.setPageSize(0);
        movementCreateToJsonbean.setImReqeustEntity(imReqeustEntityBean);
        movementCreateToJsonbean.setQuery(userbean);
        Gson gson = new Gson();
        String MovementCreateToJsonbeanStr = gson.toJson(movementCreateToJsonbean);
        Log.e("活动创建提交的数据", MovementCreateToJsonbeanStr);
        return MovementCreateToJsonbeanStr;

    }

    private Message message;
    private String imageurl;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from network
     * callbacks are handled there. Codes: 0 created, 4 photo upload failed, 5 network busy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(MovementFd.this, "活动创建成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Broadcasts the CityFragmentUpData action so any receiver registered for it
                    // can reload its list.
                    intent.setAction("CityFragmentUpData");
                    sendBroadcast(intent);
                    // Closes every activity registered with ActivityCollector, this one included.
                    ActivityCollector.finishAll();
                    break;
                case 4:
                    //照片上传失败
                    ToastUtils.showToast(MovementFd.this, "照片上传失败,请重新发布");
                    break;

                case 5:
                    //网络繁忙
                    ToastUtils.showToast(MovementFd.this, "网络繁忙");
                    break;
            }
        }
    };
    private String photoUrl;
    private List<String> photoUrlList = new ArrayList<>();
    private List<String> photoBitmapList = new ArrayList<>();
    private MovementCreateToJsonbean.QueryBean userbean;


    private void getUploadUserHeadImg() {
        // 校验活动名称、详情和封面照


        String movename = tditMoveCreateMoveName.getText().toString().trim();
        // Lengths are counted after trimming. Names of 4 to 25 characters pass: "abc" (3) is
        // rejected and "abcd" (4) is accepted. Details need at least 10 characters.
        if (TextUtils.isEmpty(movename)) {
            CustomToast.makeText(this, "请输入活动名称", Toast.LENGTH_SHORT).show();
        } else if (movename.length() < 4) {
            CustomToast.makeText(this, "活动名称应大于4个字符", Toast.LENGTH_SHORT).show();
        } else if (movename.length() > 25) {
            CustomToast.makeText(this, "活动名称应小于25个字符", Toast.LENGTH_SHORT).show();
        } else {
            String moveinfo = editeMoveXq.getText().toString().trim();
            if (TextUtils.isEmpty(moveinfo)) {
                CustomToast.makeText(this, "请输入活动详情", Toast.LENGTH_SHORT).show();
            } else if (moveinfo.length() < 10) {
                CustomToast.makeText(this, "活动详情应大于10个字符", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cameraPath) || !coverSet) {
                CustomToast.makeText(this, "请上传活动封面照", Toast.LENGTH_SHORT).show();
            } else {
                //Webtrends埋点
                com.calnenix.mobile.analytics.b.f();

                // The bitmap currently shown as the cover is written to a fixed file and uploaded
                // from there, so each publish overwrites the previous file.
                BitmapUtils.saveBitmap("/sdcard/test_move" + ".png", (((BitmapDrawable) imagv_movement.getDrawable()).getBitmap()));
                File updataPhoto = new File("/sdcard/test_move" + ".png");
                // A new Message is created per publish attempt, because a Message instance can be
                // sent only once.
                message = new Message();
                ApiClient.uploadFile(MovementFd.this, ApiUrls.imgFileUploadUrl, updataPhoto, null, new DialogCallback(MovementFd.this, true) {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        final String json = response.body().string();

                        // Parsing and the next step run on the UI thread, so updataPhoto and its
                        // toasts run there too.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ApiResponse apiResponse = ApiResponse.parse(json);
                                    if (apiResponse.isSuccess()) { // 请求成功
                                        // 返回的数据
                                        JSONArray data = apiResponse.getData();
                                        // An empty or missing data array ends the chain here, with
                                        // no further uploads and no create request.
                                        if (data != null && data.length() != 0) {
                                            // 取出返回数据中的第一条数据
                                            JSONObject itemObj = data.getJSONObject(0);

                                            // The cover's server URL is kept in imageurl for
                                            // ToJosn.
                                            imageurl = itemObj.optString("ImgUploadUrl");
                                            //照片集合上传
                                            updataPhoto();
                                        }
                                    } else {
                                        // Server rejection: its message is shown and the chain
                                        // stops.
                                        Toast.makeText(MovementFd.this, apiResponse.getMsg() + " s", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.log("出现异常", e.toString());


                                    // Parse errors, including a missing data field, report the
                                    // photo upload failure through the handler.
                                    message.what = 4;
                                    handler.sendMessage(message);
                                }


                            }
                        });

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);

                        LogUtils.log("图片上传失败", e.toString());

                        // Network failure of the cover upload uses the same failure code as a
                        // parse error.
                        message.what = 4;
                        handler.sendMessage(message);

                    }
                });

            }

        }

    }

    /**
     * Grid of extra photos backed directly by PhotoSelection.selected, plus a trailing add cell
     * while fewer than nine photos are chosen.
     */
    public class GridAdapter extends BaseAdapter {

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private int selectedPosition = -1;// 选中的位置

        /**
         * Refresh messages from loading() arrive here and redraw the outer adapter.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * Example: 3 photos give 4 cells (the last is the add cell), and 9 photos give 9 cells
         * with no add cell.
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

        /**
         * GridView Item设置
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, which saves a findViewById call on
            // each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.d_photo_grid_item_layout, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.d_item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.d_item_delect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell at index selected.size() is the add cell, shown with the add picture and no
            // delete icon.
            if (position == PhotoSelection.selected.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.d_addpic));
                holder.delete.setVisibility(View.GONE);
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                }
            } else {
                holder.delete.setVisibility(View.VISIBLE);

                holder.image.setImageBitmap(PhotoSelection.selected.get(position).getBitmap());

            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the photo at this cell's index from the shared list and redraws, so
                    // later photos shift down one cell.
                    PhotoSelection.selected.remove(position);
                    GridAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * 线程加载预览图片
         */
        public void loading() {
            // Background loop that raises PhotoSelection.loadedCount to selected.size(), sending a
            // refresh per step and one more at the end. Example: count 0 with 2 photos sends 3
            // messages.
            new Thread(new Runnable() {
                public void run() {

                    while (true) {
                        if (PhotoSelection.loadedCount < (PhotoSelection.selected.size())) {

                            PhotoSelection.loadedCount += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }

            }).start();
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;
        }
    }

    /**
     * Runs after the cover URL arrives. Each selected photo's bitmap is saved to a numbered file
     * and uploaded; with no photos the create request is sent at once with an empty picture list.
     */
    private void updataPhoto() {
        photoBitmapList.clear();
        photoUrlList.clear();

        if (PhotoSelection.selected.size() > 0) {
            for (int i = 0; i < PhotoSelection.selected.size(); i++) {
                Log.e("图片地址：", "**************url=" + PhotoSelection.selected.get(i).imagePath);
                Bitmap bitmap = PhotoSelection.selected.get(i).getBitmap();
                // Files are numbered by selection index, so each publish overwrites photo0.png,
                // photo1.png and so on.
                String updataPhotoUrl = "/sdcard/imageupdata/photo" + i + ".png";
                BitmapUtils.saveBitmap(updataPhotoUrl, (bitmap));
                // photoBitmapList is cleared at the start of each publish, so it holds only the
                // paths of this one.
                photoBitmapList.add(updataPhotoUrl);

            }
            upLoadImage();
        } else {
            RequestData();
        }

    }

    private void upLoadImage() {
        // Uploads all files at once, one request each. URLs are appended as responses arrive, so
        // their order follows completion rather than selection.
        for (int i = 0; i < photoBitmapList.size(); i++) {
            File updataPhoto = new File(photoBitmapList.get(i));
            ApiClient.uploadFile(MovementFd.this, ApiUrls.imgFileUploadUrl, updataPhoto, null, new DialogCallback(MovementFd.this, true) {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    final String json = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ApiResponse apiResponse = ApiResponse.parse(json);
                                if (apiResponse.isSuccess()) { // 请求成功
                                    // 返回的数据
                                    JSONArray data = apiResponse.getData();
                                    if (data != null && data.length() != 0) {
                                        // 取出返回数据中的第一条数据
                                        JSONObject itemObj = data.getJSONObject(0);

                                        photoUrl = itemObj.optString("ImgUploadUrl");
                                        photoUrlList.add(photoUrl);
                                        LogUtils.log("图片集合", "photoUrlList==" + photoUrlList.toString());
                                        // The create request fires when the collected URL count
                                        // equals the number of selected photos. Example: with 3
                                        // photos it fires after the third success; a failed upload
                                        // leaves the count short.
                                        if (photoUrlList.size() == PhotoSelection.selected.size()) {
                                            RequestData();
                                        } else {
                                            LogUtils.log("上传图片", "------------第" + photoUrlList.size() + "张");
                                        }
                                    }
                                } else {
                                    Toast.makeText(MovementFd.this, apiResponse.getMsg() + " s", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.log("出现异常", e.toString());


                                // Parse errors and network failures both end in the photo upload
                                // failure toast.
                                handler.sendEmptyMessage(4);
                            }


                        }
                    });

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);

                    LogUtils.log("图片上传失败", e.toString());

                    handler.sendEmptyMessage(4);

                }
            });
        }

    }

    /**
     * Hides the soft keyboard for this window if the input method is active.
     */
    private void isInputVisible() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (m.isActive()) {
            m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Every resource lookup first resets the configuration to defaults, including a font scale of
     * 1, so text sizes here do not follow the system font size setting.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
