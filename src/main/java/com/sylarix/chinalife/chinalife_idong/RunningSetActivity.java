/*
 * Settings screen for one running team. It reads the team id and the caller's role flags from the
 * launching Intent and uses them to show or hide the nickname, members, management and message
 * rows and the quit button. It also wires each row to the screen that row opens. Every onResume
 * reloads the team number, nickname, member count and message switch from the server. Flipping the
 * switch, quitting or disbanding each posts a JSON body to an ApiUrls endpoint and parses the
 * reply on the UI thread with ApiResponse; a successful quit or disband returns to
 * RunningTeamActivity.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningSetActivity extends BaseActivity{
	private RelativeLayout nicheng_layout;
	private RelativeLayout runners;
	private RelativeLayout managerunning,message_layout;
	private String teamid;
	private IDongApplication app;
	private TextView tuanhao,nicheng,chengyuan;
	private ToggleButton togglebtn;
	/**
	 * Set to true around setChecked calls made from code, so the toggle listener ignores them and
	 * only a user's flip sends a request to the server.
	 */
	private boolean settingToggle;
	private Button tuichubtn;
	/**
	 * These come straight from the launching Intent's string extras and may be null. Every test
	 * below is written as "literal".equals(field), so a missing extra just fails the test.
	 */
	private String parentteamid,role,certifysign,teamjson,Isparentrun,IsJoin,childrole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_runningset);
		setTitle(true, "跑团设置");
		app=(IDongApplication) getApplication();
		
		Intent intent=getIntent();
		parentteamid=intent.getStringExtra("parentteamid");
		teamid=intent.getStringExtra("teamid");
		role=intent.getStringExtra("role");
		certifysign=intent.getStringExtra("certifysign");
		teamjson=intent.getStringExtra("json");
		Isparentrun=intent.getStringExtra("Isparentrun");
		IsJoin=intent.getStringExtra("IsJoin");
		childrole=intent.getStringExtra("childrole");
		
		tuanhao=(TextView) findViewById(R.id.tuanhao);			
		nicheng=(TextView) findViewById(R.id.nicheng);			
		chengyuan=(TextView) findViewById(R.id.chengyuan);
		
		nicheng_layout=(RelativeLayout) findViewById(R.id.nicheng_layout);
		nicheng_layout.setOnClickListener(new View.OnClickListener() {
			
	
			public void onClick(View v) {
				
				Intent intent=new Intent(RunningSetActivity.this, EditTextActivity.class);
				intent.putExtra("title", "修改我的团昵称");
				intent.putExtra("text", nicheng.getText());
				intent.putExtra("flag", "updatenickname");
				intent.putExtra("teamid", teamid);
				// The request code R.string.app_name is the same value onActivityResult checks
				// before it takes the edited text back.
				intent.putExtra("countsum", 15);
				startActivityForResult(intent, R.string.app_name);
			}
		});
		
		runners=(RelativeLayout) findViewById(R.id.runners);
		runners.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				Intent intent=new Intent(RunningSetActivity.this, RunnersActivity.class);
				intent.putExtra("teamid", teamid);
				intent.putExtra("title", "跑团成员");
				intent.putExtra("flag", "runners");
				intent.putExtra("role", role);
				intent.putExtra("childrole", childrole);
				intent.putExtra("Isparentrun", Isparentrun);
				intent.putExtra("IsJoin", IsJoin);
				intent.putExtra("parentteamid", parentteamid);
				startActivity(intent);
				
			}
		});
		
		managerunning = (RelativeLayout) findViewById(R.id.managerunning);
		managerunning.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				Intent intent=new Intent(RunningSetActivity.this, ManageRunningActivity.class);
				intent.putExtra("teamid", teamid);
				intent.putExtra("role", role);
				intent.putExtra("Isparentrun", Isparentrun);
				intent.putExtra("IsJoin", IsJoin);
				intent.putExtra("childrole", childrole);
				intent.putExtra("certifysign", certifysign);
				intent.putExtra("json", teamjson);
				startActivity(intent);
				
			}
		});
		message_layout=(RelativeLayout) findViewById(R.id.message_layout);
		tuichubtn=(Button) findViewById(R.id.tuichubtn);
		// Only the views named in a branch change; any flag combination not listed, including
		// Isparentrun being neither "Y" nor "N", keeps whatever visibility the views already have.
		// With Isparentrun "Y" only managerunning is touched.
		if ("Y".equals(Isparentrun)) {
			if ("1".equals(role)) {
				managerunning.setVisibility(View.VISIBLE);
			}else {
				managerunning.setVisibility(View.GONE);
			}
		}else if ("N".equals(Isparentrun)) {
			//我加入子团
			if ("Y".equals(IsJoin)) {
				tuichubtn.setVisibility(View.VISIBLE);
				//我是父团团长
				if ("1".equals(role)) {
					nicheng_layout.setVisibility(View.VISIBLE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.VISIBLE);
					message_layout.setVisibility(View.VISIBLE);
				}else if ("2".equals(role) && "1".equals(childrole)) {
					nicheng_layout.setVisibility(View.VISIBLE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.VISIBLE);
					message_layout.setVisibility(View.VISIBLE);
				}else if ("2".equals(role) && "3".equals(childrole)) {
					nicheng_layout.setVisibility(View.VISIBLE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.GONE);
					message_layout.setVisibility(View.VISIBLE);
				}else if ("3".equals(role) && "1".equals(childrole)) {
					nicheng_layout.setVisibility(View.VISIBLE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.VISIBLE);
					message_layout.setVisibility(View.VISIBLE);
				}else if ("3".equals(role) && "3".equals(childrole)) {
					nicheng_layout.setVisibility(View.VISIBLE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.GONE);
					message_layout.setVisibility(View.VISIBLE);
				}
				
			//我只属于父团
			}else if ("N".equals(IsJoin)) {
				tuichubtn.setVisibility(View.GONE);
				//我是父团团长
				if ("1".equals(role)) {
					nicheng_layout.setVisibility(View.GONE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.VISIBLE);
					message_layout.setVisibility(View.GONE);
				}else if ("2".equals(role)) {
					nicheng_layout.setVisibility(View.GONE);
					runners.setVisibility(View.VISIBLE);
					managerunning.setVisibility(View.GONE);
					message_layout.setVisibility(View.GONE);
				} 
				
			}
			
		}
		
		togglebtn= (ToggleButton) findViewById(R.id.togglebtn);
		togglebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// True while getRunSet or a failed getShowMess sets the checked state from code;
				// returning here stops that change from being sent back to the server.
				if (settingToggle) {
					return;
				}
				// The new state is sent at once, and the switch already shows it before the server
				// answers; on failure getShowMess flips it back.
				if (isChecked) {
					getShowMess("Y");
				}else {
					getShowMess("N");
				}
			}
	    });	
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only in onCreate, so values changed in the screens opened from
		// here appear again on return.
		getRunSet();
		
	}
	
	/**
	 * A role or childrole of "1" gets the transfer/disband action sheet instead of the plain
	 * confirmation. Anyone else confirms first, and getDelete then removes them from the team.
	 */
	public void tuichu(View v){
		if ("1".equals(role)||"1".equals(childrole)) {
			alertDialog();
		}else {
			DialogUtil.showConfirmDialog(RunningSetActivity.this,"确认退出该跑团", "确定", "取消", new View.OnClickListener() {				
				public void onClick(View v) {
					getDelete();	
				}
			}, new View.OnClickListener() {				
				public void onClick(View v) {
					
				}
			});
		}
	}
	
	/**
	 * Action sheet with two items. Position 0 opens RunnersTransferActivity for this team;
	 * position 1 asks for confirmation and then calls getDeleteRunGroup. Cancel, or a tap outside
	 * the sheet (setCancelable(true)), closes it with no action.
	 */
	private void alertDialog(){
		new AlertView("跑团团长不能直接退出跑团，你可以解散跑团或在转让跑团后，退出跑团", null, "取消",null, new String[]{"转让跑团","解散跑团"}, this, AlertView.Style.ActionSheet, new OnItemClickListener(){
	        public void onItemClick(Object o,int position){
	            switch(position){
	            case 0:
	            	Intent intent=new Intent(RunningSetActivity.this, RunnersTransferActivity.class);
	            	intent.putExtra("teamid", teamid);
					intent.putExtra("title", "指定团长");
					intent.putExtra("flag", "transfer");
					startActivity(intent);
					break;
	            case 1:
	            	// All three branches show the same confirmation; if none of them matches, the
	            	// disband item does nothing. Example: Isparentrun "Y", role "2", childrole "1"
	            	// reaches this sheet through tuichu but fails all three tests.
	            	if ("N".equals(Isparentrun)&&"1".equals(childrole)) {
						DialogUtil.showConfirmDialog(RunningSetActivity.this,"确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {				
							public void onClick(View v) {
								getDeleteRunGroup();
							}
						}, new View.OnClickListener() {				
							public void onClick(View v) {
								
							}
						});
					}else if ("N".equals(Isparentrun)&&"1".equals(role)) {
						DialogUtil.showConfirmDialog(RunningSetActivity.this,"确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {				
							public void onClick(View v) {
								getDeleteRunGroup();
							}
						}, new View.OnClickListener() {				
							public void onClick(View v) {
								
							}
						});
					}else if ("Y".equals(Isparentrun)&&"1".equals(role)) {
						DialogUtil.showConfirmDialog(RunningSetActivity.this,"确认解散该跑团，解散后所有跑团信息将同步删除，不可恢复", "确定", "取消", new View.OnClickListener() {				
							public void onClick(View v) {
								getDeleteRunGroup();
							}
						}, new View.OnClickListener() {				
							public void onClick(View v) {
								
							}
						});
					}
	            	break;
				}
	        }
	    }).setCancelable(true).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the reply to the nickname edit started above: request code
		// R.string.app_name, RESULT_OK, and a non-empty "content" extra. Anything else leaves the
		// shown nickname unchanged.
		if (data!=null&&requestCode==R.string.app_name&&resultCode==RESULT_OK) {
			String content=data.getStringExtra("content");
			if (content!=null&&!"".equals(content)) {
				nicheng.setText(content);
			}
		}
	}
	
	private void getRunSet() {
		// The user id goes in the URL and the team id goes in the body's query field; currentPage
		// and pageSize are both sent as 0.
		String url=ApiUrls.runSetUrl+app.getUserID();
		
		String params="";
		try {
			JSONObject param = new JSONObject();
			// teamid must parse as a long, because Long.parseLong throws NumberFormatException for
			// null or non-numeric text, and only JSONException is caught here. After a
			// JSONException, params keeps its initial value and the request is still sent.
			param.put("query",Long.parseLong(teamid));
			param.put("currentPage", 0);
			param.put("pageSize", 0);
			params=param.toString(); 
		} catch (JSONException e) {
			
		}
		ApiClient.getInstance().postJson(this,url,params,null,new DialogCallback(this, true) {

			public void onResponse(Call call, Response response)throws IOException {
				super.onResponse(call, response);
				// The body is read on OkHttp's callback thread, and only the finished string is
				// handed to runOnUiThread, since views may be touched only on the main thread.
				final String json = response.body().string();
				runOnUiThread(new Runnable() {					
					
					public void run() {
						try {
							ApiResponse res=ApiResponse.parse(json);
							if (res.isSuccess()) {
								// Only the first element is used. A missing or empty array leaves
								// all three fields and the switch as they were.
								JSONArray array=res.getDataArray();
								if (array!=null&&array.length()!=0) {
									JSONObject jsonObj = array.getJSONObject(0);;
									tuanhao.setText(String.valueOf(jsonObj.optString("RunGroupNumber")));
									nicheng.setText(jsonObj.optString("NickName"));
									chengyuan.setText(jsonObj.optString("RunTeamCount")+"人");
									// Example: GroupMessageSwitch "Y" calls setChecked(true),
									// which fires the listener; the listener sees settingToggle
									// true and returns, so no getShowMess request is sent. Any
									// other value, including a missing key (optString gives ""),
									// unchecks the switch.
									settingToggle = true;
									if ("Y".equals(jsonObj.optString("GroupMessageSwitch"))) {
										RunningSetActivity.this.togglebtn.setChecked(true);
									}else {
										RunningSetActivity.this.togglebtn.setChecked(false);
									}
									settingToggle = false;
								}
							}else {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	private void getDelete(){
		
		// The body has the same shape as getRunSet, with the team id as query; the endpoint is
		// deleteMyTuanUrl followed by the user id.
		String url=ApiUrls.deleteMyTuanUrl+app.getUserID();
		
		String params="";
		try {
			JSONObject param = new JSONObject();
			param.put("query",Long.parseLong(teamid));
			param.put("currentPage", 0);
			param.put("pageSize", 0);
			params=param.toString(); 
		} catch (JSONException e) {
			
		}
		ApiClient.getInstance().postJson(this,url,params,null,new DialogCallback(this, true) {

			public void onResponse(Call call, Response response)throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				runOnUiThread(new Runnable() {					
					
					public void run() {
						try {
							ApiResponse res=ApiResponse.parse(json);
							if (res.isSuccess()) {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();	
								Intent intent=new Intent(RunningSetActivity.this, RunningTeamActivity.class);
								// With FLAG_ACTIVITY_CLEAR_TOP, if RunningTeamActivity is already
								// in the task, the activities above it (this one included) are
								// finished and that instance is brought forward.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	private void getShowMess(String flag){
		
		// The switch state travels in the URL as "Y" or "N"; the body carries only the team id.
		String url=ApiUrls.showMessUrl+flag;
		
		String params="";
		try {
			JSONObject param = new JSONObject();
			param.put("query",Long.parseLong(teamid));
			param.put("currentPage", 0);
			param.put("pageSize", 0);
			params=param.toString(); 
		} catch (JSONException e) {
			
		}
		ApiClient.getInstance().postJson(this,url,params,null,new DialogCallback(this, true) {

			public void onResponse(Call call, Response response)throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				runOnUiThread(new Runnable() {					
					
					public void run() {
						try {
							ApiResponse res=ApiResponse.parse(json);
							if (res.isSuccess()) {
								RunningSetActivity.this.togglebtn.setChecked(RunningSetActivity.this.togglebtn.isChecked());
							}else {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
								settingToggle = true;
								// Reverts the user's flip: for flag "Y" the switch goes back to
								// unchecked, and for "N" back to checked. settingToggle is raised
								// first, so this reset does not send another request.
								RunningSetActivity.this.togglebtn.setChecked(!"Y".equals(flag));
								settingToggle = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	private void getDeleteRunGroup(){
		
		// Unlike the other calls here, the team id goes in the URL and the body's query is an
		// object holding the user's id under "id".
		String url=ApiUrls.deleteRunGroupUrl+teamid;
		
		String params="";
		try {
			JSONObject param = new JSONObject();
			JSONObject object = new JSONObject();
			object.put("id",app.getUserID());
			param.put("query",object);
			param.put("currentPage", 0);
			param.put("pageSize", 0);
			params=param.toString(); 
		} catch (JSONException e) {
			
		}
		ApiClient.getInstance().postJson(this,url,params,null,new DialogCallback(this, true) {

			public void onResponse(Call call, Response response)throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				runOnUiThread(new Runnable() {					
					
					public void run() {
						try {
							ApiResponse res=ApiResponse.parse(json);
							if (res.isSuccess()) {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
								// Same success path as getDelete: show the server's message, then
								// return to RunningTeamActivity with the stack above it cleared.
								Intent intent=new Intent(RunningSetActivity.this, RunningTeamActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	private void getApplyDisbandGroup(){
		
		// The team id goes in the URL and the query is an empty string. The reply is handled as in
		// getDeleteRunGroup: on success the message is shown and the screen returns to
		// RunningTeamActivity, and otherwise only the message is shown.
		String url=ApiUrls.applyDisbandGroupUrl+teamid;
		
		String params="";
		try {
			JSONObject param = new JSONObject();
			param.put("query","");
			param.put("currentPage", 0);
			param.put("pageSize", 0);
			params=param.toString(); 
		} catch (JSONException e) {
			
		}
		ApiClient.getInstance().postJson(this,url,params,null,new DialogCallback(this, true) {

			public void onResponse(Call call, Response response)throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				runOnUiThread(new Runnable() {					
					
					public void run() {
						try {
							ApiResponse res=ApiResponse.parse(json);
							if (res.isSuccess()) {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(RunningSetActivity.this, RunningTeamActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else {
								Toast.makeText(RunningSetActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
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
