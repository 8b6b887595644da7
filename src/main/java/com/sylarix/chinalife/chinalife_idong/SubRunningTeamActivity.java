/*
 * Shows the sub-groups of one running team and lets the user join them. onResume calls
 * getSubCluster, which posts the team id and fills the shared list that RunningTeamAdapter2 draws,
 * toggling the placeholder when there are none. The adapter's join callback passes a row's group
 * id to getApplyForRun, whose result dialog is followed by another getSubCluster call. Tapping a
 * row opens RunningTeamDetailsActivity, and the right title button, shown for role "1", opens
 * CreateRunningstep1Activity.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.adapter.RunningTeamAdapter2;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.widget.MessageDialog;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubRunningTeamActivity extends BaseActivity{


	private IDongApplication app;

	private ListView listView;
	/**
	 * Backing data for the adapter; it is cleared and refilled in place, so the adapter keeps
	 * working on the same object.
	 */
	private ArrayList<RunningTeamBean> list=new ArrayList<RunningTeamBean>();
	private  RunningTeamAdapter2 adapter;
	private LinearLayout default_layout;
	private TextView  default_text;
	private String subclusterjson;
	private String teamid;
	private String role;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_subrunningteam);
		rightButton.setTextColor(Color.parseColor("#00d058"));
		app=(IDongApplication) getApplication();
		// 跑团id
		Intent intent = getIntent();
		teamid = intent.getStringExtra("teamid");
		// 子团
		subclusterjson = intent.getStringExtra("subclusterjson");
		role =intent.getStringExtra("role");
		// Only role "1" gets the right title button; handleTitleBarEvent then opens
		// CreateRunningstep1Activity with this teamid.
		if("1".equals(role)){
			setTitle(true,"子跑团","创建跑团");
		}else{
			setTitle(true,"子跑团");
		}
		default_layout=(LinearLayout) findViewById(R.id.default_layout);
		default_text=(TextView) findViewById(R.id.default_text);
		default_text.setText("暂无子跑团");
		// 创建适配器
		RunningTeamAdapter2.JoinClickListener JoinClickListener = new RunningTeamAdapter2.JoinClickListener() {
			@Override
			public void joinClick(int position) {
				// The adapter reports a row position, and that row's rungroupid becomes the join
				// request.
				getApplyForRun(list.get(position).getRungroupid());
			}
		};
		listView=(ListView) findViewById(R.id.subteamlist);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record))); // 添加分割线颜色
		listView.setDividerHeight(10); // 分割线的宽度
		adapter = new RunningTeamAdapter2(this, list, JoinClickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SubRunningTeamActivity.this,
						RunningTeamDetailsActivity.class);
				// Opens the tapped group's details, passing its id together with isSubGroup 2.
				intent.putExtra("teamid", list.get(position).getRungroupid());
				intent.putExtra("isSubGroup", 2);
				startActivity(intent);

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list on first show and again after returning from the
		// details or creation screens.
		getSubCluster();
	}
	@Override
	protected void handleTitleBarEvent(int eventId) {
		super.handleTitleBarEvent(eventId);
		if (eventId == RIGHT_BUTTON) {
			//创建跑团
			Intent i=new Intent(SubRunningTeamActivity.this,CreateRunningstep1Activity.class);
			i.putExtra("teamid", teamid);
			startActivity(i);
		}
	}

	/**
	 * Kept as fields so the confirm-button listeners created inside the response callbacks can
	 * cancel their dialog.
	 */
	private MessageDialog dialog1;
	private MessageDialog dialog2;
	private void getSubCluster() {
		// Posts {"query": teamid as a number, "currentPage": 0, "pageSize": 0} to the sub-cluster
		// URL with the user id appended; a JSON build failure leaves the body as an empty string.
		String url = ApiUrls.subClusterUrl + app.getUserID();
		String jsonString = "";
		try {
			JSONObject body = new JSONObject();
			body.put("query", Long.parseLong(teamid));
			body.put("currentPage", 0);
			body.put("pageSize", 0);
			jsonString = body.toString();
		} catch (JSONException e) {
		}
		ApiClient.getInstance();
		ApiClient.postJson(this, url, jsonString, null, new DialogCallback(
				this, true) {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				super.onResponse(call, response);
				// The body is read on the callback thread, then parsing and all list and view
				// changes happen inside runOnUiThread.
				final String json = response.body().string();
				// 更新主界面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse apiResponse = ApiResponse.parse(json);
							if(apiResponse.isSuccess()){
								JSONArray jsonArray = apiResponse.getDataArray();
								if(jsonArray==null||jsonArray.length() == 0){
									// An empty or absent data array returns without touching the
									// list or the placeholder, so whatever was shown before
									// remains.
									return;
								}

								// The teams are the first element of data, itself an array; a
								// first element that is not an array throws, is caught below, and
								// leaves the view unchanged.
								JSONArray sub=jsonArray.getJSONArray(0);

								int size ;
								if (sub == null) {
									size = 0;
								} else{
									size = sub.length();
								}
								// With no sub-groups the placeholder shows, and the list is cleared
								// and the adapter notified before the method returns.
								if (size != 0) {
									default_layout.setVisibility(View.GONE);
								} else {
									default_layout.setVisibility(View.VISIBLE);
									list.clear();
									adapter.notifyDataSetChanged();
									return;
								}
								list.clear();
								for (int j = 0; j < size; j++) {
									JSONObject jsonObject = sub.getJSONObject(j);
									RunningTeamBean team = new RunningTeamBean();
									team.setRungroupname(jsonObject.optString("RunGroupName"));
									// Missing fields fall back differently: optString gives an
									// empty string, String.valueOf(opt(...)) gives "null" for a
									// missing Persioncount, and optLong gives "0" for a missing
									// id.
									team.setPersioncount(String.valueOf(jsonObject.opt("Persioncount")));
									team.setRungroupsummary(jsonObject.optString("RunGroupSummary"));
									team.setRungroupcorver(jsonObject.optString("RunGroupCorver"));
									team.setRungroupid(String.valueOf(jsonObject.optLong("id")));
									team.setCertifysign(jsonObject.optString("CertifySign"));
									team.setIsjoin(jsonObject.optString("Isjoin"));
									list.add(team);
								}
								adapter.notifyDataSetChanged();
							}else{
								// A failed response shows the server's message as a toast and
								// leaves the list as it was.
								Toast.makeText(SubRunningTeamActivity.this,
										apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/*
	 * 参加跑团请求
	 */
	private void getApplyForRun(String rungroupid) {
		String url = ApiUrls.applyForRunUrl;
		String jsonString = "";
		try {
			JSONObject body = new JSONObject();
			JSONObject query = new JSONObject();
			// The request wraps a query object holding this user's id, the group id parsed to a
			// long, fixed channel "app", and empty strings for phone, team flag and date.
			query.put("id", 0);
			query.put("userid", app.getUserID());
			query.put("rungroupid", Long.parseLong(rungroupid));
			query.put("mobilephone", "");
			query.put("teamflag", "");
			query.put("channel", "app");
			query.put("createdate", "");
			body.put("query", query);
			body.put("currentPage", 0);
			body.put("pageSize", 0);
			jsonString = body.toString();
		} catch (JSONException e) {
		}
		ApiClient.getInstance();
		ApiClient.postJson(this, url, jsonString, null, new DialogCallback(
				this, true) {
			@Override
			public void onResponse(Call call, final Response response)
					throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				// 更新主界面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse apiResponse = ApiResponse.parse(json);
							if (apiResponse.isSuccess()) {
								JSONArray jsonArray = apiResponse.getDataArray();
								// An empty data array shows the application-submitted,
								// awaiting-result dialog; a non-empty one shows the joined dialog.
								// Either way the list is then reloaded.
								if (jsonArray == null || jsonArray.length() == 0) {
									dialog2 = new MessageDialog.MessageDialogBuilder(
											SubRunningTeamActivity.this, "加团申请已提交，请等待处理结果！").create();
									// The listener goes on MessageDialog's static confirmButton
									// right after this dialog is created and only cancels the
									// dialog.
									MessageDialog.confirmButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog2.cancel();
												}
											});
									dialog2.show();
									getSubCluster();
									return;
								}
								// The result is discarded, but if the first element is not a JSON
								// object this throws, the catch below prints it, and no dialog or
								// reload follows.
								jsonArray.getJSONObject(0);
								dialog1 = new MessageDialog.MessageDialogBuilder(
										SubRunningTeamActivity.this, "加入跑团成功").create();
								MessageDialog.confirmButton
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog1.cancel();
											}
										});
								dialog1.show();
								getSubCluster();
							}else{
								Toast.makeText(SubRunningTeamActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
