/*
 * Collects an application to certify a running team: team name, phone number, a purpose text and a
 * cropped photo of a document. The photo comes from the album or the camera. Either way it goes
 * through a crop step that writes to imageUri, and only a successful crop shows the image and sets
 * imageSelected. Submitting validates the form, uploads the displayed bitmap, and only after a
 * successful upload posts the application JSON. That JSON combines the returned image URL with
 * fields from the run-group JSON passed in the host intent's "json" extra. A successful
 * application shows a dialog whose confirm button returns to RunningTeamActivity.
 */
package com.sylarix.chinalife.idongfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.sylarix.chinalife.chinalife_idong.CertificateRunningActivity;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.ImageActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamActivity;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.PhotoUtils;
import com.sylarix.chinalife.widget.MessageDialog;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.BitmapUtils;
import com.sylarix.mobileid.util.DateTimeUtil;
import com.sylarix.mobileid.util.DialogUtil;
import com.sylarix.mobileid.util.ValidateUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningTeamCertificateFragment extends Fragment {

    /**
     * Set by a cast in onCreate, so the host must be a CertificateRunningActivity.
     */
    private CertificateRunningActivity activity;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText purposeEdit;

    private MessageDialog dialog;
    private ImageView photoView;
    private Button submitButton;
    private Button exampleButton;
    private IDongApplication app;
    private Context context;
    /**
     * The directory for photo files, recreated on each pick. imageUri is set before either picker
     * launches, and the crop step reads it as its output target.
     */
    private File saveDir;

    //用于保存拍照图片的uri
    private Uri imageUri;

    //用于保存拍照后生成的图片的路径名
    private String imagePath;

    //调用照相机返回图片文件
    private static final int CAMERA_REQUEST_CODE = 100;

    //从图库选择图片请求码
    private static final int SELECT_IMAGE_REQUEST_CODE = 101;

    //图片裁剪请求码
    private static final int CROP_IMAGE_REQUEST_CODE = 102;

    // 存放裁剪照片的默认文件夹的绝对路径
    public static String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";

    //是否已经选择了照片
    private boolean imageSelected = false;

    //图片地址
    private String imageUrl;

    //跑团信息
    private String runGroupJson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CertificateRunningActivity) getActivity();
        context = activity;
        app = (IDongApplication) activity.getApplication();
        Intent intent = activity.getIntent();
        // Kept as a raw string and parsed only inside submitApplication.
        runGroupJson = intent.getStringExtra("json");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.d_certificate_organization, null);
        photoView = (ImageView) view.findViewById(R.id.zhengjian_image);
        exampleButton = (Button) view.findViewById(R.id.d_zhengjian_example);
        submitButton = (Button) view.findViewById(R.id.d_bt_organizational_certificate);
        nameEdit = (EditText) view.findViewById(com.king.photo.R.id.name);
        telEdit = (EditText) view.findViewById(R.id.tel);
        purposeEdit = (EditText) view.findViewById(R.id.mudi);
        // Called only after every findViewById above, so the listeners never see an unassigned
        // view field.
        setListeners();
        return view;
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four conditions must hold: name, phone and purpose non-empty and a cropped
                // photo loaded. Otherwise only the "incomplete input" toast appears. Phone format
                // is checked before purpose length, and the upload starts only when both pass.
                if (!TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(telEdit.getText()) && !TextUtils.isEmpty(purposeEdit.getText()) && imageSelected) {
                    if (!ValidateUtil.isMobileNumber(telEdit.getText().toString())) {
                        DialogUtil.showMessage(activity, "请输入正确的手机号");
                    } else if (purposeEdit.getText().toString().length() < 15) {
                        DialogUtil.showMessage(activity, "认证跑团目的不能少于15个字");
                    } else {
                        uploadImage();
                    }
                } else {
                    Toast.makeText(activity, "录入不完整", Toast.LENGTH_SHORT).show();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });
        exampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ImageActivity.class));
            }
        });
    }

    /**
     * 选择提示对话框
     */
    private void showPickDialog() {
        // Item position 0 is the album and 1 is the camera; the cancel button closes the sheet
        // without setting any path.
        AlertView alertView = new AlertView("选择照片来源", null, "取消", null,
                new String[]{"从相册选一张", "拍一张照片"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        // The file is named by the current millisecond time, e.g.
                        // testdir/1700000000000.png. The crop step later writes into it.
                        imagePath = imageDir + File.separator + System.currentTimeMillis() + ".png";
                        saveDir = new File(imageDir);
                        // mkdirs also creates missing parent directories; its result is not
                        // checked.
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }

                        //用于保存裁剪后的图片文件
                        imageUri = Uri.fromFile(new File(imagePath));

                        Intent pickIntent = PhotoUtils.getAlbumIntent();
                        // The result arrives in onActivityResult with code 101 and is routed into
                        // the crop step.
                        startActivityForResult(pickIntent, SELECT_IMAGE_REQUEST_CODE);
                        break;
                    case 1:
                        // The same file name is passed to the camera intent and used for imageUri,
                        // so the captured photo and the crop input and output are one file.
                        String fileName = System.currentTimeMillis() + ".png";
                        saveDir = new File(imageDir);
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        //用于裁剪图片后生成的图片文件名
                        imagePath = imageDir + File.separator + fileName;
                        //用于保存照相后的图片文件
                        imageUri = Uri.fromFile(new File(imagePath));
                        //用于获取拍照后的图片
                        Intent captureIntent = PhotoUtils.getCameraIntent(activity, imageDir, fileName);
                        // When PhotoUtils returns null, no activity is started and nothing else
                        // changes.
                        if (captureIntent != null) {
                            startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
                        }
                        break;
                }
            }
        });
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Uploads whatever photoView currently shows, which is the cropped bitmap, after saving it
        // to a fixed file. The BitmapDrawable cast holds because the image is set with
        // setImageBitmap, and submit cannot reach here before that happens.
        BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        File testFile = new File("/sdcard/test.png");
        ApiClient.getInstance().uploadFile(activity, ApiUrls.imgFileUploadUrl, testFile, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read on the callback thread, before switching to the main thread, so
                // the network read stays off the UI thread.
                final String json = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResponse apiResponse = null;
                        try {
                            apiResponse = ApiResponse.parse(json);
                            // The chain continues only on success with a non-empty data array.
                            // ImgUploadUrl from the first element becomes imageUrl for
                            // submitApplication. An empty array ends the flow silently.
                            if (apiResponse.isSuccess()) {
                                JSONArray array = apiResponse.getData();
                                if (array != null && array.length() != 0) {
                                    JSONObject data = array.getJSONObject(0);
                                    imageUrl = data.optString("ImgUploadUrl");
                                    submitApplication();
                                }
                            } else {
                                Toast.makeText(activity, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    //提交认证申请
    private void submitApplication() {
        // The body wraps a query object with currentPage and pageSize both 0. If building it
        // throws JSONException, the empty string is posted instead.
        String requestBody = "";
        try {
            JSONObject body = new JSONObject();
            JSONObject query = new JSONObject();
            query.put("cardaddress", imageUrl);
            query.put("certifydate", DateTimeUtil.getCurrentDate());
            query.put("certifypurpose", purposeEdit.getText().toString());
            query.put("certifytime", DateTimeUtil.getCurrentTime());
            query.put("contactnumber", telEdit.getText().toString());
            // optLong returns 0 and optString returns "" for missing keys. The group's id fills
            // both "id" and "rungroupid".
            JSONObject jo = new JSONObject(runGroupJson);
            query.put("createdate", jo.optString("createdate"));
            query.put("id", jo.optLong("id"));
            query.put("modifydate", jo.optString("modifydate"));
            query.put("rungroupid", jo.optLong("id"));
            query.put("rungroupname", nameEdit.getText().toString());
            query.put("userid", app.getUserID());
            // A fixed code sent on every application from this form.
            query.put("certifytype", "02");
            body.put("query", query);
            body.put("currentPage", 0);
            body.put("pageSize", 0);
            requestBody = body.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(activity, ApiUrls.runGroupApplyCertUrl, requestBody, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String json = response.body().string();
                LogUtils.log("返回", "json===" + json.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                dialog = new MessageDialog.MessageDialogBuilder(activity, "您的跑团认证申请已提交，我们会尽快处理，请稍等！").create();
                                // confirmButton is a static member of MessageDialog, so its
                                // listener is set after create() for the dialog just built and
                                // before show().
                                MessageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses the dialog before leaving, so it does not
                                        // outlive the activity.
                                        dialog.cancel();
                                        Intent intent = new Intent(activity, RunningTeamActivity.class);
                                        // With CLEAR_TOP, a RunningTeamActivity already in the
                                        // task is brought forward and the activities above it,
                                        // including this host, are finished.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(activity, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks below are independent. Camera (100) and album (101) both lead to crop
        // (102), and a successful crop loads the image.
        super.onActivityResult(requestCode, resultCode, data);

        //如果是拍照返回，判断返回状态码，若没有则不进到裁剪函数中
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //裁剪照片到指定路径
                Intent intent = PhotoUtils.getCropIntent(imageUri, imageUri);
                startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
            }
        }

        //如果是裁剪返回，判断返回状态码，加载图片
        if (requestCode == CROP_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // imageSelected turns true only when the bitmap decodes; a failed decode leaves
                // the submit check blocking.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(activity, imageUri);
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                    //加载成功后说明已经选择了图片
                    imageSelected = true;
                }
            }
        }

        //如果是选择图片返回，判断是否获取到了图片，没有获取到则不进到裁剪函数中
        if (data != null && data.getData() != null) {
            // This branch runs whenever the result carries a data Uri, whatever the resultCode,
            // and only the request code stops crop results from re-entering the crop.
            if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
                Intent intent = PhotoUtils.getCropIntent(data.getData(), imageUri);
                startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
            }
        }

    }
}
