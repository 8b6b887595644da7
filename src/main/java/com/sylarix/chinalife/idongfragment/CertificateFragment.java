/*
 * Collects a running group's certification request: group name, contact number, purpose text and a
 * certificate photo. The photo comes from the gallery or the camera, goes through a crop step into
 * imageUri, and is shown in photoView, which sets photoReady. On submit, the fields are validated
 * and the shown bitmap is uploaded first. The image URL returned by that upload then feeds a
 * second JSON post, built from the form and from the record passed in the host's "json" intent
 * extra. On success a dialog leads back to RunningTeamActivity.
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
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamActivity;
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

/**
 * 跑团认证
 */

public class CertificateFragment extends Fragment {

    /**
     * Cast in onCreate, so the fragment only works inside CertificateRunningActivity. It serves as
     * the context for dialogs and toasts and as the route to the UI thread.
     */
    private CertificateRunningActivity activity;
    private Context context;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText purposeEdit;

    private Button submitButton;
    private ImageView photoView;
    
    /**
     * Rebuilt on every photo-source choice and created with mkdirs when the folder does not exist
     * yet.
     */
    private File imageDirFile;// 照片保存文件夹
    /**
     * Folder under external storage that both the gallery path and the camera path write into.
     */
    public static String imageDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "testdir";
    private String imagePath;
    /**
     * Target of every crop: the camera writes here, the crop output is written here, and
     * onActivityResult decodes the image from here.
     */
    private Uri imageUri;

    private IDongApplication app;
    /**
     * Raw JSON of the running-group record, taken from the launching intent's "json" extra.
     * submitCertificate parses it for ids and dates.
     */
    private String recordJson;
    /**
     * Becomes true only after a cropped photo decodes successfully. The submit check refuses to go
     * on while it is false, which also ensures uploadPhoto finds a bitmap in photoView.
     */
    private boolean photoReady = false;
    private MessageDialog tipDialog;

    /**
     * Filled from the upload response and sent as "cardaddress". The upload callback sets it
     * before calling submitCertificate.
     */
    private String imageUploadUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, application and intent extra are captured once here and reused by
        // every later step.
        activity = (CertificateRunningActivity)getActivity();
        context = activity;
        app = (IDongApplication) activity.getApplication();
        recordJson = activity.getIntent().getStringExtra("json");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so only the XML root's own attributes apply.
        View rootView = View.inflate(activity, R.layout.d_certificaterunning, null);
        photoView = (ImageView) rootView.findViewById(R.id.zhengjian_image);
        nameEdit = (EditText) rootView.findViewById(com.king.photo.R.id.name);
        telEdit = (EditText) rootView.findViewById(R.id.tel);
        purposeEdit = (EditText) rootView.findViewById(R.id.mudi);
        submitButton = (Button) rootView.findViewById(R.id.d_bt_personal_certificate);
        bindListeners();


        return rootView;
    }
    /**
     * 添加按钮的监听器
     */
    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. Any empty field or a missing photo gives one toast. Then
                // the number must pass isMobileNumber, then the purpose must be at least 15
                // characters long (14 is rejected, 15 passes). Only then does the upload start.
                if (TextUtils.isEmpty(nameEdit.getText()) || TextUtils.isEmpty(telEdit.getText()) ||
                        TextUtils.isEmpty(purposeEdit.getText()) || !photoReady) {
                    Toast.makeText(activity, "录入不完整", Toast.LENGTH_SHORT).show();
                } else {
                    if (!ValidateUtil.isMobileNumber(telEdit.getText().toString())) {
                        DialogUtil.showMessage(activity, "请输入正确的手机号");
                        return;
                    }
                    // length() counts UTF-16 units, so 15 Chinese characters pass just as 15 Latin
                    // letters do.
                    if (purposeEdit.getText().toString().length() < 15) {
                        DialogUtil.showMessage(activity, "认证跑团目的不能少于15个字");
                        return;
                    }
                    uploadPhoto();
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();
            }
        });
    }
    /**
     * 选择照片来源
     */
    private void showPhotoSourceDialog() {
        // 选择照片来源对话框
        String[] menu = {"从相册选一张", "拍一张照片"};
        // Positions 0 and 1 map to the menu array. Any other position reaches default and does
        // nothing.
        AlertView alertView = new AlertView("选择照片来源", null, "取消", null, menu, activity, AlertView.Style.ActionSheet,
            new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:// 从相册选一张
                            // The file name is the current millisecond count plus ".png", so each
                            // pick gets a fresh file. imageUri points there and later receives the
                            // crop of the picked image (request 101).
                            imagePath = imageDirPath + File.separator + System.currentTimeMillis() + ".png";
                            imageDirFile = new File(imageDirPath);
                            if (!imageDirFile.exists()) {
                                imageDirFile.mkdirs();
                            }
                            imageUri = Uri.fromFile(new File(imagePath));
                            Intent intent = PhotoUtils.pickPhotoIntent();
                            startActivityForResult(intent, 101);
                            break;
                        case 1:// 拍一张照片
                            String filename = System.currentTimeMillis() + ".png";
                            imageDirFile = new File(imageDirPath);
                            if (!imageDirFile.exists()) {
                                imageDirFile.mkdirs();
                            }
                            imagePath = imageDirPath + File.separator + filename;
                            imageUri = Uri.fromFile(new File(imagePath));
                            // The camera writes its photo straight to imagePath. If the returned
                            // intent is null, no camera activity is started and the state above
                            // just stays set.
                            intent = PhotoUtils.takePhotoIntent(activity, imageDirPath, filename);
                            if (intent != null) {
                                startActivityForResult(intent, 100);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        alertView.setCancelable(true).show();
    }
    private void uploadPhoto() {
        // Saves the bitmap currently on screen (the decoded crop) to a fixed file and uploads that
        // file, not the file at imagePath.
        BitmapUtils.saveBitmap("/sdcard/test.png", ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        File file = new File("/sdcard/test.png");

        ApiClient.getInstance();
        ApiClient.uploadFile(activity, ApiUrls.imgFileUploadUrl, file, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read on the callback thread, and the UI work is then moved
                // to the main thread with runOnUiThread.
                super.onResponse(call, response);
                final String responseString = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResponse result;
                        try {
                            result = ApiResponse.parse(responseString);
                            if (result.isSuccess()) {
                                JSONArray dataArray = result.getDataArray();
                                // A success with a missing or empty data array stops here with no
                                // message. Only the first element's "ImgUploadUrl" is used, and
                                // the certificate request is chained from here.
                                if (dataArray != null && dataArray.length() != 0) {
                                    JSONObject json = dataArray.getJSONObject(0);
                                    imageUploadUrl = json.optString("ImgUploadUrl");
                                    submitCertificate();
                                }
                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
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

    /**
     * Builds a body of the form {"query": {...}, "currentPage": 0, "pageSize": 0}. The query mixes
     * form text, the current date and time, the uploaded image URL and fields from recordJson, and
     * certifytype is always "01".
     */
    private void submitCertificate() {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            {
                jsonObject.put("cardaddress", imageUploadUrl);
                jsonObject.put("certifydate", DateTimeUtil.getCurrentDate());
                jsonObject.put("certifypurpose", purposeEdit.getText().toString());
                jsonObject.put("certifytime", DateTimeUtil.getCurrentTime());
                jsonObject.put("contactnumber", telEdit.getText().toString());
                JSONObject json1 = new JSONObject(recordJson);
                jsonObject.put("createdate", json1.optString("createdate"));
                // Both "id" and "rungroupid" come from the record's "id". optLong yields 0 and
                // optString yields "" when a key is absent.
                jsonObject.put("id", json1.optLong("id"));
                jsonObject.put("modifydate", json1.optString("modifydate"));
                jsonObject.put("rungroupid", json1.optLong("id"));
                jsonObject.put("rungroupname", nameEdit.getText().toString());
                jsonObject.put("userid", app.getUserID());
                jsonObject.put("certifytype", "01");
            }

            object.put("query", jsonObject);
            object.put("currentPage", 0);
            object.put("pageSize", 0);

            // If building throws JSONException, json keeps its initial "" and is still posted
            // below.
            json = object.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance();
        ApiClient.postJson(activity, ApiUrls.runGroupApplyCertUrl, json, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final String responseString = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResponse result;
                        try {
                            result = ApiResponse.parse(responseString);
                            if (result.isSuccess()) {
                                tipDialog = new MessageDialog.MessageDialogBuilder(activity, "您的跑团认证申请已提交，我们会尽快处理，请稍等！").build();
                                // The confirm button is reached through a static field of
                                // MessageDialog, so the listener is attached after build().
                                MessageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.cancel();
                                        Intent intent = new Intent(activity, RunningTeamActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                        // existing RunningTeamActivity in the task and returns the
                                        // user to it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                                tipDialog.show();
                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Errors in the submit response are only logged, and no toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 is the camera, 101 the gallery, 102 the crop. Camera results are
        // cropped in place on imageUri, and gallery results crop the picked Uri into imageUri. A
        // successful crop is decoded and shown; a failed decode leaves photoReady as it was.
        super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                startActivityForResult(PhotoUtils.cropIntent(imageUri, imageUri), 102);
            }
            if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                Bitmap bm = PhotoUtils.decodeUri(activity, imageUri);
                if (bm != null) {
                    photoView.setImageBitmap(bm);
                    photoReady = true;
                }
            }
            // The gallery branch depends on returned data rather than on resultCode.
            if (data != null && data.getData() != null) {
                if (requestCode == 101) {
                    startActivityForResult(PhotoUtils.cropIntent(data.getData(), imageUri), 102);
                }
            }
        }
}
