/*
 * Lets the signed-in user change their nickname and, after a successful server reply, stores it
 * locally and hands it back to the calling screen. A TextWatcher updates hasNickname on every
 * edit. Pressing confirm in the title bar calls saveNickname, which checks that state, then posts
 * the trimmed name and the user id as JSON. Only a success response with a non-empty data array
 * leads to the changes: the name is written to preferences, the first array entry is saved as the
 * local user info, RESULT_OK is set with a "nickname" extra, and the screen closes.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.prefs.PrefsHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left;
    private Activity context;
    private PrefsHelper shared;
    private IDongApplication application;
    private EditText et_nickname;
    // 是否正确输入用户名 0:未输入 1:正确 2:过长
    private int hasNickname = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_update_nickname);
        this.context = this;
        shared = new PrefsHelper(this);
        application = (IDongApplication) this.getApplication();
        setTitle("取消", "昵称", "确定");
        findView();
    }

    private void findView() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_nickname.addTextChangedListener(new NicknameTextWatcher());

        // The current nickname is only a hint, not the field's text, so an unedited field is still
        // empty. When the user id is -1, no hint is set at all.
        if (application.getUserID() != -1L) {
            if (!TextUtils.isEmpty(application.getUserInfo().getNickname())) {
                et_nickname.setHint(application.getUserInfo().getNickname());
            } else {
                et_nickname.setHint("请输入昵称");
            }

        }
    }

    @Override
    protected void handleTitleBarEvent(int eventId) {
        super.handleTitleBarEvent(eventId);
        // 2: right button (confirm), 1: left button (cancel)
        if (eventId == RIGHT_BUTTON) {
            saveNickname();
        }
        if (eventId == LEFT_BUTTON) {
            finish();
        }
    }

    private void saveNickname() {
        // Checks the state the watcher last recorded rather than reading the field again.
        if (hasNickname == 0) {
            Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else if (hasNickname == 2) {
            Toast.makeText(context, "用户名过长，最长不应超过12个字", Toast.LENGTH_SHORT).show();
        } else {
            // Trimmed in the same way as the watcher's count, so a name that gets here has 1 to 12
            // characters; "  Tom  " is sent as "Tom".
            final String nickname = et_nickname.getText().toString().trim();
            JSONObject json = new JSONObject();
            try {
                json.put("nickname", nickname);
                json.put("id", application.getUserID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.getInstance();
            ApiClient.postJsonObject(context, ApiUrls.saveUserNickNameUrl, json, null, new DialogCallback(context) {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // The body is read once here; parsing and every later step work on this
                    // string.
                    String result = response.body().string();
                    try {
                        ApiResponse apiResponse = ApiResponse.parse(result);
                        // A non-success status, an empty or missing array, or a JSONException
                        // leaves the screen open and changes nothing.
                        if (apiResponse.isSuccess()) {
                            JSONArray array = apiResponse.getDataArray();
                            if (array != null && array.length() > 0) {
                                final JSONObject obj = array.getJSONObject(0);
                                if (obj != null) {
                                    // The network callback is not on the UI thread, so the toast,
                                    // the preference write and finish() are posted with
                                    // runOnUiThread.
                                    UpdateNickNameActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            shared.beginEdit();
                                            shared.putString("USER_NICKNAME", nickname);
                                            shared.commit();
                                            // The local user info is rebuilt from the server's
                                            // returned object, while USER_NICKNAME is set from the
                                            // typed text.
                                            UserInfoBean.saveLocalUserInfo(application, obj.toString());
                                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                            Intent data = new Intent();
                                            data.putExtra("nickname", nickname);
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e1) {
                    }
                }
            });
        }

    }

    class NicknameTextWatcher implements TextWatcher {
        // 获取内容长度
        int text_count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 获取长度
            text_count = s.toString().trim().length();
            // Counts UTF-16 chars of the trimmed text: 13 characters gives 2, 12 gives 1, and only
            // spaces gives 0.
            if (text_count > 12) {
                hasNickname = 2;
            } else {
                if (text_count == 0) {
                    hasNickname = 0;
                } else {
                    hasNickname = 1;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

}
