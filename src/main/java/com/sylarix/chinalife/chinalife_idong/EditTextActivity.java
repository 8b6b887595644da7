/*
 * Edits one text value passed in by the launching Intent and saves it to the server. The value can
 * be a run-group name, a run-group summary or a nickname, chosen by flag. onCreate reads title,
 * flag, text, teamid and countsum, then shows the text with a countsum-character limit.
 * EditTextWatcher keeps the counter and canSubmit up to date. The right title-bar button then
 * sends the request that matches flag. Each request posts JSON through ApiClient and parses the
 * reply on the UI thread; on success it returns the new value under the content extra with
 * RESULT_OK and finishes.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditTextActivity extends BaseActivity implements android.view.View.OnClickListener {
	/**
	 * 单项修改
	 * */
	private String title;
	/**
	 * Its TextWatcher is attached in findView before onCreate calls setText, so the counter and
	 * canSubmit already reflect the initial text.
	 */
	private EditText et_text;
	private String text;
	/**
	 * Matched case-sensitively against UpdateRungroupname, updateRungroupSummary and
	 * updatenickname; any other value makes the right button do nothing.
	 */
	private String flag ;// 用来区分要修改的内容
	private TextView tv_word_count;
	/**
	 * Used by both the LengthFilter and the counter; it defaults to 0 when the extra is absent,
	 * and a LengthFilter of 0 accepts no typed characters.
	 */
	private int countsum;
	/**
	 * The two run-group requests parse it with Long.parseLong, and the nickname request appends it
	 * to the URL as a path segment.
	 */
	private String teamid;
	private IDongApplication application;
	private IDongApplication app;
	/**
	 * True only while the text is non-empty and no longer than countsum, as last computed by
	 * EditTextWatcher; handleTitleBarEvent refuses to submit otherwise.
	 */
	private boolean canSubmit=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_edittext_layout);
		app = (IDongApplication) getApplication();
		Intent intent =getIntent();
		title = intent.getStringExtra("title");
		setTitle(true, title, "完成");
		rightButton.setTextColor(Color.parseColor("#00d058"));
		flag = intent.getStringExtra("flag");
		text=intent.getStringExtra("text");
		teamid=intent.getStringExtra("teamid");
		countsum=intent.getIntExtra("countsum", 0);
		findView();
		// Set before the filter is installed, so an initial text longer than countsum is kept
		// whole and the watcher marks it as over the limit instead of cutting it.
		et_text.setText(text);
		// 限制用户输入字数
		et_text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(countsum)});
	}
	/**
	 * 初始化控件
	 * */
	private void findView(){
		et_text=(EditText) this.findViewById(R.id.et_text);
		tv_word_count=(TextView) this.findViewById(R.id.tv_word_count);
		et_text.addTextChangedListener(new EditTextWatcher());
	}
	@Override
	protected void handleTitleBarEvent(int button) {
		super.handleTitleBarEvent(button);
		// 2: 标题栏右侧按钮
		if (button == RIGHT_BUTTON) {
			if(canSubmit){
				if("UpdateRungroupname".equals(flag)){//修改跑团名称
					// Length counts UTF-16 chars: a 1-char name shows the 2～15 hint, while a
					// 15-char name passes and still goes through the existence check before any
					// rename.
					boolean isRuleCheck=et_text.getText().toString().length()>=2&et_text.getText().toString().length()<=15;
					if(isRuleCheck){
						getJudgeNameExist();
					}else{
						Toast.makeText(EditTextActivity.this, "跑团名称应为2～15个字符", Toast.LENGTH_SHORT).show();
					}
				}else if("updateRungroupSummary".equals(flag)){//跑团简介
					getUpdateRungroupSummary();
				}else if("updatenickname".equals(flag)){//修改昵称
					getUpdateNickname();
				}
			}else{
				// Reached when the field is empty or over the limit; title is the same string
				// shown in the title bar.
				Toast.makeText(EditTextActivity.this, "请输入正确的"+title, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	/**
	 * 计算输入字数限制
	 * */
		class EditTextWatcher implements TextWatcher {
			int count;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int num = s.length();
				// Normally not reachable while typing because of the LengthFilter; it applies when
				// the initial text was longer, e.g. countsum 10 and 12 chars shows -2/10 in red.
				if (num > countsum) {// 超过限制字数
					tv_word_count.setText((countsum - num)+"/"+countsum);
					tv_word_count.setTextColor(getResources().getColor(
							R.color.d_text_red));
					canSubmit=false;
				} else {
					tv_word_count.setText(num + "/" + countsum);
					tv_word_count.setTextColor(getResources().getColor(
							R.color.d_text_gray));
					
					// An empty field fits within the limit but still blocks submission.
					if(num==0){
						canSubmit=false;
					}else{
						canSubmit=true;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		}
	
	/**
	 * 判断跑团名称是否存在,不存在则修改跑团名称
	 * */
	private void getJudgeNameExist() {
		String submitData = "";
		try {
			JSONObject query = new JSONObject();
			query.put("query", et_text.getText().toString());
			query.put("currentPage", 0);
			query.put("pageSize", 10);
			submitData = query.toString();
		} catch (JSONException e) {
		}
		ApiClient.getInstance();
		// The body carries the typed name with paging values 0 and 10; the rename is only started
		// from this callback, never directly from the title bar.
		ApiClient.postJson(EditTextActivity.this, ApiUrls.runGroupJudgeNameExistUrl,
				submitData, null, new DialogCallback(EditTextActivity.this,true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						super.onResponse(call, response);
						// The body is read here and only the resulting string is handed to
						// runOnUiThread, where the Toasts and the follow-up request run.
						final String json = response.body().string();
						EditTextActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									ApiResponse p = ApiResponse.parse(json);
									if(p.isSuccess()){
										JSONArray jArray = p.getData();
										// An empty or missing data array ends the flow with no
										// message and no rename.
										if(jArray==null||jArray.length()==0){
											return;
										}
										JSONObject item = jArray.getJSONObject(0);
										// Any IsExist value other than Y, including a missing key
										// that optString turns into an empty value, counts as free
										// and triggers getUpdateRungroupname.
										if("Y".equals(item.optString("IsExist"))){
											Toast.makeText(EditTextActivity.this, "跑团名称已存在", Toast.LENGTH_SHORT).show();
										}else{
											getUpdateRungroupname();
										}
									}else{
										Toast.makeText(EditTextActivity.this, p.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 修改跑团名称
	 * */
	private void getUpdateRungroupname() {
		String submitData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject query = new JSONObject();
			// teamid must parse as a long; a NumberFormatException from parseLong is not a
			// JSONException, so it escapes this catch and no request is sent.
			query.put("id",Long.parseLong(teamid));
			query.put("rungroupname", et_text.getText().toString());
			// Every field other than id, rungroupname and userid is sent blank or 0, and the whole
			// record is nested under query with paging values of 0.
			query.put("rungroupnumber", "");
			query.put("rungroupcorver", "");
			query.put("rungroupsummary", "");
			query.put("certifysign", "");
			query.put("certifyid", 0);
			query.put("rungroupmanager", "");
			query.put("rungroupheader", "");
			query.put("cardverfiy", "");
			query.put("groupalbumifvisible", "");
			query.put("groupmemberid", 0);
			query.put("rungrouplogo", "");
			query.put("ifofficiallabel", "");
			query.put("rungroupidea", "");
			query.put("rungrouplocation", "");
			query.put("rungroupcard", "");
			query.put("rungroupqrcode", "");
			query.put("rungroupannounce", "");
			query.put("groupalbum", "");
			query.put("ifshowsign", "");
			query.put("ifdownload", "");
			query.put("ifshowhomepage", "");
			query.put("groupmessageswitch", "");
			query.put("rungroupsign", "");
			query.put("gpsx", "");
			query.put("gpsy", "");
			query.put("createdate", "");
			query.put("modifydate", "");
			query.put("userid", app.getUserID());
			query.put("persioncount", 0);
			query.put("distance", "");
			query.put("rungroupstate","");
			jsonObject.put("query", query);
			jsonObject.put("currentPage", 0);
			jsonObject.put("pageSize",0);
			submitData = jsonObject.toString();
		} catch (JSONException e) {
		}
		ApiClient.postJson(EditTextActivity.this, ApiUrls.updateRungroupNameUrl,
				submitData, null, new DialogCallback(EditTextActivity.this,true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						super.onResponse(call, response);
						final String json = response.body().string();
						EditTextActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									ApiResponse p = ApiResponse.parse(json);
									if(p.isSuccess()){
										JSONArray jArray = p.getData();
										if(jArray==null||jArray.length()==0){
											return;
										}
										JSONObject item = jArray.getJSONObject(0);
										Intent intent = new Intent();
										// The caller receives the name echoed in the first data
										// item of the reply, not the local text.
										intent.putExtra("content",item.optString("rungroupname"));
										// setResult must come before finish so the caller's
										// onActivityResult sees RESULT_OK and the content extra.
										setResult(Activity.RESULT_OK,intent);
										Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
										finish();
									}else{
										Toast.makeText(EditTextActivity.this, p.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 修改跑团简介
	 * */
	private void getUpdateRungroupSummary() {
		String submitData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject query = new JSONObject();
			query.put("id",Long.parseLong(teamid));
			query.put("rungroupname", "");
			query.put("rungroupnumber", "");
			query.put("rungroupcorver", "");
			// Same full record as the rename, but only rungroupsummary carries the typed text, and
			// no existence check runs first.
			query.put("rungroupsummary", et_text.getText().toString());
			query.put("certifysign", "");
			query.put("certifyid", 0);
			query.put("rungroupmanager", "");
			query.put("rungroupheader", "");
			query.put("cardverfiy", "");
			query.put("groupalbumifvisible", "");
			query.put("groupmemberid", 0);
			query.put("rungrouplogo", "");
			query.put("ifofficiallabel", "");
			query.put("rungroupidea", "");
			query.put("rungrouplocation", "");
			query.put("rungroupcard", "");
			query.put("rungroupqrcode", "");
			query.put("rungroupannounce", "");
			query.put("groupalbum", "");
			query.put("ifshowsign", "");
			query.put("ifdownload", "");
			query.put("ifshowhomepage", "");
			query.put("groupmessageswitch", "");
			query.put("rungroupsign", "");
			query.put("gpsx", "");
			query.put("gpsy", "");
			query.put("createdate", "");
			query.put("modifydate", "");
			query.put("userid", app.getUserID());
			query.put("persioncount", 0);
			query.put("distance", "");
			query.put("rungroupstate","");
			jsonObject.put("query", query);
			jsonObject.put("currentPage",0);
			jsonObject.put("pageSize",0);
			submitData = jsonObject.toString();
		} catch (JSONException e) {
		}
		ApiClient.postJson(EditTextActivity.this, ApiUrls.updateRungroupSummaryUrl,
				submitData, null, new DialogCallback(EditTextActivity.this,true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						super.onResponse(call, response);
						final String json = response.body().string();
						EditTextActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									ApiResponse p = ApiResponse.parse(json);
									if(p.isSuccess()){
										JSONArray jArray = p.getData();
										if(jArray==null||jArray.length()==0){
											return;
										}
										JSONObject item = jArray.getJSONObject(0);
										Intent intent = new Intent();
										// The returned summary is the server's copy from the first
										// data item; an empty data array returns without setting a
										// result or finishing.
										intent.putExtra("content",item.optString("rungroupsummary"));
										setResult(Activity.RESULT_OK,intent);
										Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
										finish();
									}else{
										Toast.makeText(EditTextActivity.this, p.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 修改昵称
	 * */
	private void getUpdateNickname() {
		// Team id and user id become path segments, e.g. base + 12 + / + user id, while the body's
		// query field holds the new nickname itself.
		String url = ApiUrls.myRunGroupBaseUrl+teamid+"/"+app.getUserID();
		String submitData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("query",et_text.getText().toString());
			jsonObject.put("currentPage",0);
			jsonObject.put("pageSize",0);
			submitData = jsonObject.toString();
		} catch (JSONException e) {
		}
		ApiClient.postJson(EditTextActivity.this,url,
				submitData, null, new DialogCallback(EditTextActivity.this,true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						super.onResponse(call, response);
						final String json = response.body().string();
						EditTextActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									ApiResponse p = ApiResponse.parse(json);
									// No data array is needed here; on success the locally typed
									// text is returned as content.
									if(p.isSuccess()){
										Intent intent = new Intent();
										intent.putExtra("content",et_text.getText().toString());
										setResult(Activity.RESULT_OK,intent);
										Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
										finish();
									}else{
										Toast.makeText(EditTextActivity.this, p.getMessage(), Toast.LENGTH_SHORT).show();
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
