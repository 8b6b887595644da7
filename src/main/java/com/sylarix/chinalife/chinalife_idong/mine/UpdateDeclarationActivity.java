/*
 * Edits the user's personal declaration with a 30-character limit. A text watcher recounts the
 * trimmed text after each edit, colours the characters past 30 red, updates the counter and sets
 * canSubmit and toastMsg. The title bar's right button then either posts the trimmed text or shows
 * toastMsg. On a successful reply, the activity stores the declaration and the returned user info,
 * returns the text as the "declaration" extra with RESULT_OK, and finishes. The left button
 * finishes without saving.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人宣言
 */
public class UpdateDeclarationActivity extends BaseActivity implements View.OnClickListener {

    private Activity context;
    private EditText et_declaration;
    private EditText et_declaration_second;
    private PrefsHelper shared;
    private IDongApplication application;
    private TextView tv_word_count;
    private TextView tv_left;
    /**
     * Rebuilt from the current text each time the watcher restyles it.
     */
    private SpannableString str_edittext;
    /**
     * Starts true, so submitting without typing posts an empty string. The watcher sets it false
     * only while the trimmed text is longer than 30.
     */
    private boolean canSubmit = true;
    /**
     * The message shown instead of submitting when canSubmit is false.
     */
    private String toastMsg = "";
    /**
     * Cursor position and untrimmed length captured in beforeTextChanged, used to put the cursor
     * back after setText.
     */
    private int old_selector_position = -1;
    private int old_count = -1;
    /**
     * Cursor position just after the changed range, captured in onTextChanged.
     */
    private int new_selector_position = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_update_declaration);
        context = UpdateDeclarationActivity.this;
        application = (IDongApplication) getApplication();
        shared = new PrefsHelper(context);
        // The left title button is "取消" (cancel) and the right one is "完成" (done), matching
        // LEFT_BUTTON and RIGHT_BUTTON in handleTitleBarEvent.
        setTitle("取消","个人宣言","完成");
        findView();
    }

    private void findView() {
        et_declaration = (EditText) findViewById(R.id.et_declaration);
        tv_word_count = (TextView) findViewById(R.id.tv_word_count);
        et_declaration_second = (EditText) findViewById(R.id.et_declaration_second);
        // The current declaration is set only as a hint, so the field starts empty and the counter
        // is not updated until the first edit.
        et_declaration.addTextChangedListener(new DeclarationTextWatcher());
        if (application.getUserID() != -1) {
            if (TextUtils.isEmpty(application.getUserInfo().getPersondeclaration())) {
                et_declaration.setHint("请输入个人宣言");
            } else {
                et_declaration.setHint(application.getUserInfo().getPersondeclaration());
            }
        }
        // The keyboard is requested after a 200 ms delay.
        openInputMethod(et_declaration);
    }

    @Override
    protected void handleTitleBarEvent(int direction) {
        super.handleTitleBarEvent(direction);
        // 1：取消，2：完成
        if (direction == LEFT_BUTTON) {
            this.finish();
        }
        if (direction == RIGHT_BUTTON) {
            if (canSubmit) {
                // Trimmed text is sent, matching the trimmed length the watcher checks.
                saveDeclaration(et_declaration.getText().toString().trim());
            } else {
                Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 修改个人宣言
     */
    private void saveDeclaration(final String declaration) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"id": userID, "personDeclaration": declaration}.
            jsonObject.put("id", application.getUserID());
            jsonObject.put("personDeclaration", declaration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJsonObject(context, ApiUrls.saveUserPersonDeclarationUrl,
                jsonObject, null, new DialogCallback(context) {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        String result = response.body().string();
                        final ApiResponse apiResponse;
                        try {
                            apiResponse = ApiResponse.parse(result);
                            // The success path needs a non-empty data array. A failed reply shows
                            // the server message instead, and a JSONException is only printed.
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getDataArray();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    final JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    if (jsonObject != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //保存用户输入的个人宣言
                                                shared.beginEdit();
                                                // The declaration is saved under its own key,
                                                // separately from the user JSON.
                                                shared.putString("USER_PERSONAL_DECLARATION", declaration);
                                                shared.commit();

                                                //更新全局用户信息
                                                UserInfoBean.saveLocalUserInfo(application, jsonObject.toString());

                                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                                // The caller receives the saved text as the
                                                // "declaration" extra with RESULT_OK.
                                                Intent intent = new Intent();
                                                intent.putExtra("declaration", declaration);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 打开键盘
     */
    private void openInputMethod(final EditText editText) {
        // A one-shot timer that fires after 200 ms, requests the keyboard, and then cancels
        // itself.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    class DeclarationTextWatcher implements TextWatcher {
        /**
         * Holds the trimmed length computed in the last afterTextChanged.
         */
        int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Recorded before the edit so afterTextChanged can work out where the cursor belongs.
            old_selector_position = et_declaration.getSelectionStart();
            old_count = et_declaration.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The end of the inserted text, or the deletion point when count is 0.
            new_selector_position = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Leading and trailing spaces are not counted, but the spans below cover the untrimmed
            // text.
            count = s.toString().trim().length();
            if (count > 30) {

                // The watcher is removed so the setText below does not trigger this method again,
                // and it is re-added at the end of the branch.
                et_declaration.removeTextChangedListener(this);
                String start = s.toString().substring(0, 30);
                String end = s.toString().substring(30, s.length());
                str_edittext = new SpannableString(s.toString());
                // Characters from index 30 onward are shown in red. For example, 33 characters
                // make indices 30 to 32 red.
                str_edittext.setSpan(new ForegroundColorSpan(Color.RED), 30, s.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_word_count.setText(30 - count + "/30");
                tv_word_count.setTextColor(getResources().getColor(R.color.d_text_red));
                canSubmit = false;
                toastMsg = "请输入30字以内的个人宣言";
                et_declaration.setText(str_edittext);
                // setText moves the cursor, so it is restored here. For example, pasting 2
                // characters at cursor 10 into 30 characters gives old_count 30 and count 32, so
                // the cursor goes to 12.
                if (count > old_count) {
                    et_declaration.setSelection(old_selector_position + (count - old_count));
                } else if (count < old_count) {
                    et_declaration.setSelection(new_selector_position);
                }
                et_declaration.addTextChangedListener(this);
            } else if (count == 30) {
                et_declaration.removeTextChangedListener(this);
                str_edittext = new SpannableString(s.toString());
                // At exactly 30 the whole text is recoloured gray, which clears any red left from
                // an earlier over-limit state.
                str_edittext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.d_title_text_gray)), 0, s
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_declaration.setText(str_edittext);
                if (count > old_count) {
                    et_declaration.setSelection(old_selector_position + (count - old_count));
                } else if (count < old_count) {
                    // For example, deleting one character at cursor 31 from 31 characters gives
                    // count 30, so the cursor goes to the end of the changed range, 30.
                    et_declaration.setSelection(new_selector_position);
                }
                et_declaration.addTextChangedListener(this);
                tv_word_count.setText(count + "/30");
                tv_word_count.setTextColor(getResources().getColor(R.color.d_text_gray));
                canSubmit = true;
            } else {
                // Below 30 the text keeps its existing spans. Only the counter and canSubmit are
                // refreshed.
                tv_word_count.setText(count + "/30");
                tv_word_count.setTextColor(getResources().getColor(R.color.d_text_gray));
                canSubmit = true;
            }

        }
    }
}
