/*
 * Lets a user write or edit a run-group announcement with a title, a body and one cropped image,
 * then publish it to the server. The image comes from the album or the camera. Either way it goes
 * through a crop whose output is mPhotoFileUri, and then the bitmap is shown and tijiaoflag is
 * set. Publishing checks the text, saves the shown bitmap to a file and uploads it. Only when the
 * upload reply is not empty does it post the announcement to the create or edit endpoint chosen by
 * the "flag" extra. Announcement JSON passed in the intent fills the form and supplies the id used
 * when editing.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.utils.LogUtils;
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

public class EditAnnouncementActivity extends BaseActivity {
    private ImageView noticeimage;
    private EditText biaoti,neirong;
    /**
     * Target file for both the camera capture and the crop output. The crop result is read back
     * from it, so it is kept across activity recreation through onSaveInstanceState.
     */
    private Uri mPhotoFileUri;
    private String cameraPath;
    private File cameraFile;
    /**
     * Set only after a bitmap is placed in noticeimage with setImageBitmap. Publishing is refused
     * while it is false, and that is also what makes the BitmapDrawable cast in
     * getUploadUserHeadImg hold.
     */
    private boolean tijiaoflag = false;
    /**
     * imageurl is filled from the upload reply and read by both request builders. announcementid
     * comes from the prefill JSON and is parsed as a long only when editing.
     */
    private String imageurl,teamid,flag,announcementjson,announcementid;
    private IDongApplication app;

    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_ALBUM = 101;
    private static final int REQUEST_CODE_CROP = 102;
    /**
     * Directory where camera and crop files are created, each named by the current millisecond
     * plus ".png".
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target Uri if the activity was recreated while the camera or cropper was in
        // front, so the crop result can still be located.
        if (savedInstanceState != null) {
            mPhotoFileUri = savedInstanceState.getParcelable("photoFileUri");
        }
        setContentView(R.layout.d_editannouncement);
        setTitle(true,"编辑跑团公告","发布");
        rightButton.setTextColor(Color.parseColor("#00d058"));

        app = (IDongApplication) getApplication();
        Intent intent =  getIntent();
        teamid = intent.getStringExtra("teamid");
        flag = intent.getStringExtra("flag");
        announcementjson = intent.getStringExtra("announcementjson");

        biaoti = (EditText)findViewById(R.id.biaoti);
        neirong = (EditText)findViewById(R.id.neirong);

        noticeimage = (ImageView)findViewById(R.id.noticeimage);
        noticeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });

        // Only an exactly empty string skips prefill. Any parse failure inside is caught and
        // leaves the fields unchanged.
        if(!"".equals(announcementjson)){
            try {
                JSONObject jsonObject = new JSONObject(announcementjson);
                biaoti.setText(jsonObject.optString("announcetitle"));
                neirong.setText(jsonObject.optString("announcecontent"));
                // The image loads asynchronously. Until it arrives tijiaoflag stays false, so
                // pressing publish early reports the input as incomplete.
                Glide.with(this).load(jsonObject.optString("announceimg")).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<?
                            super Bitmap> glideAnimation) {

                        noticeimage.setImageBitmap(resource);
                        tijiaoflag = true;
                    }
                });
                announcementid = jsonObject.optString("id");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate.
        outState.putParcelable("photoFileUri", mPhotoFileUri);
    }

    /**
     * Position 0 is the album and 1 is the camera. Any other position matches no case and changes
     * nothing.
     */
    private void alertDialog() {
        new AlertView("选择照片来源", null, "取消", null, new String[]{"从相册选一张", "拍一张照片"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        //从相册获取
                        cameraPath = SAVED_IMAGE_DIR_PATH
                                + File.separator
                                + System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        File albumFile = new File(cameraPath);
                        mPhotoFileUri = Uri.fromFile(albumFile);
                        Intent intentAlbum = PhotoUtils.createAlbumIntent();
                        startActivityForResult(intentAlbum, REQUEST_CODE_ALBUM);
                        break;
                    case 1:
                        //拍照
                        String fileName = System.currentTimeMillis() + ".png";
                        cameraFile = new File(SAVED_IMAGE_DIR_PATH);
                        if (!cameraFile.exists()) {
                            cameraFile.mkdirs();
                        }
                        cameraPath = SAVED_IMAGE_DIR_PATH
                                + File.separator + fileName;
                        File photoFile = new File(cameraPath);
                        mPhotoFileUri = Uri.fromFile(photoFile);
                        Intent intentCamera = PhotoUtils.createCameraIntent(EditAnnouncementActivity.this,
                                SAVED_IMAGE_DIR_PATH, fileName);
                        // When no camera intent is returned nothing starts, although mPhotoFileUri
                        // has already been replaced with the new file.
                        if (intentCamera != null) {
                            startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                        }
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * 拍照、相册及裁剪回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote its picture to mPhotoFileUri, so the same Uri serves as both crop input
        // and crop output.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            //相机返回结果
            Intent intentCropCamera = PhotoUtils.createCropIntent(mPhotoFileUri, mPhotoFileUri);
            //启动裁剪
            startActivityForResult(intentCropCamera, REQUEST_CODE_CROP);
        }
        if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            //裁剪返回结果
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(this, mPhotoFileUri);
            if (bitmap != null) {
                noticeimage.setImageBitmap(bitmap);
                tijiaoflag = true;
            }
        }
        // Album results are matched by requestCode and a non-null data Uri only, without testing
        // resultCode.
        if (data != null) {
            if (data.getData() != null) {
                //相册返回结果
                if (requestCode == REQUEST_CODE_ALBUM) {
                    Intent intentCropAlbum = PhotoUtils.createCropIntent(data.getData(), mPhotoFileUri);
                    startActivityForResult(intentCropAlbum, REQUEST_CODE_CROP);
                }
            }
        }
    }

    @Override
    protected void handleTitleBarEvent(int viewId) {
        super.handleTitleBarEvent(viewId);
        switch (viewId){
            case RIGHT_BUTTON:
                //发布公告
                if (TextUtils.isEmpty(biaoti.getText().toString()) || TextUtils.isEmpty(neirong.getText().toString()) || !tijiaoflag) {
                    Toast.makeText(this, "录入不完整", Toast.LENGTH_SHORT).show();
                    return;
                }else if (biaoti.getText().toString().length() < 4){
                    DialogUtil.showMessage(this, "标题不能少于4个字");
                    return;
                }else if (neirong.getText().toString().length() < 15){
                    DialogUtil.showMessage(this, "正文不能少于15个字");
                    return;
                }else {
                    //先将bitmap转换成file并且获取保存后的url
                    getUploadUserHeadImg();
                }
                break;
        }
    }

    private void getUploadUserHeadImg ()
    {
        // The cast holds because tijiaoflag means the image was set with setImageBitmap. Every
        // publish writes to the same fixed path, overwriting the previous file, and then uploads
        // that file.
        BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable)noticeimage.getDrawable()).getBitmap());
        File file = new File("/sdcard/test.png");
        ApiClient.getInstance().uploadFile(this, ApiUrls.imgFileUploadUrl, file, null, new DialogCallback(this,true)
        {
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                super.onResponse(call, response);
                // A response body can be read only once, so the string is captured before the work
                // is posted to the main thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            final ApiResponse result = ApiResponse.parse(json);
                            if (result.isSuccess())
                            {
                                JSONArray data = result.getData();

                                // Only the first element's ImgUploadUrl is used. An empty or
                                // missing array ends the chain with no request and no message.
                                if (data != null && data.length() != 0)
                                {
                                    JSONObject jsonObject = data.getJSONObject(0);
                                    imageurl = jsonObject.optString("ImgUploadUrl");
                                    LogUtils.log("EditAnnouncementActivity", "图片上传成功");

                                    // flag picks the endpoint. Any other value uploads the image
                                    // but posts nothing.
                                    if("create".equals(flag)){
                                        getAddTuanAnnounce();
                                    }else if("edit".equals(flag)){
                                        getEditTuan();
                                    }

                                }

                            }
                            else
                            {
                                Toast.makeText(EditAnnouncementActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            // Covers reply parsing and any exception thrown while starting the
                            // follow-up request, since both run inside this block.
                            e.printStackTrace();
                            Toast.makeText(EditAnnouncementActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e)
            {
                super.onFailure(call, e);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(EditAnnouncementActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Posts a new announcement for the group in teamid, wrapped in a query envelope with
     * currentPage and pageSize set to zero. On success the activity closes.
     */
    private void getAddTuanAnnounce(){
        String jsonstr = "";
        try {
            JSONObject root = new JSONObject();
            JSONObject query = new JSONObject();
            query.put("announcecontent",neirong.getText().toString());
            query.put("announceimg",imageurl);
            query.put("announcetitle",biaoti.getText().toString());
            // Create sends id 0, while the edit path sends the parsed announcementid.
            query.put("id", 0);
            // teamid must parse as a long. A NumberFormatException is not a JSONException, so it
            // passes out of this method.
            query.put("rungroupid",Long.parseLong(teamid));

            root.put("query", query);
            root.put("currentPage", 0);
            root.put("pageSize", 0);

            jsonstr = root.toString();
        } catch (JSONException e) {
        }

        ApiClient.getInstance().postJson(this, ApiUrls.addTuanAnnounceUrl, jsonstr,null,new DialogCallback(this,true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse result = ApiResponse.parse(json);
                            if (result.isSuccess()) {
                                Toast.makeText(EditAnnouncementActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                                // The screen closes only after the server reports success. A
                                // failure shows the server message and keeps the input.
                                finish();
                            } else {
                                Toast.makeText(EditAnnouncementActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged, with no toast, and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the same body as the create path but with the existing announcement id, and posts it
     * to a URL that carries the user id and team id.
     */
    private void getEditTuan(){
        // The user id comes from the application object and is followed by a slash so the team id
        // can be appended below.
        String url = ApiUrls.editTuanUrl+app.getUserID()+"/";

        String jsonstr = "";
        try {
            JSONObject root = new JSONObject();
            JSONObject query = new JSONObject();
            query.put("announcecontent",neirong.getText().toString());
            query.put("announceimg",imageurl);
            query.put("announcetitle",biaoti.getText().toString());
            query.put("id", Long.parseLong(announcementid));
            query.put("rungroupid",Long.parseLong(teamid));

            root.put("query", query);
            root.put("currentPage", 0);
            root.put("pageSize", 0);

            jsonstr = root.toString();
        } catch (JSONException e) {
        }

        // The final URL is editTuanUrl + userID + "/" + teamid. For example, user 7 and team 12
        // give editTuanUrl followed by "7/12".
        url = url+teamid;
        ApiClient.getInstance().postJson(this, url, jsonstr,null,new DialogCallback(this,true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse result = ApiResponse.parse(json);
                            // A success toast is shown and then finish returns to the previous
                            // screen. Otherwise the server message is shown and editing can
                            // continue.
                            if (result.isSuccess()) {
                                Toast.makeText(EditAnnouncementActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(EditAnnouncementActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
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
