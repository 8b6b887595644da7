/*
 * Shows one running team's home page. On each resume it posts several JSON requests keyed by the
 * team id from the launching Intent, and fills the header, announcement, latest activity, member
 * and sub-team rankings, and title bar from the replies. Each reply is read in the network
 * callback, and its parsing and view updates are posted to the UI thread. The team-home reply
 * decides which member request follows; when the team is a certified parent team, it also fetches
 * sub-teams and then their ranking. Fields filled by replies are shared state: they are passed as
 * extras to the screens that clicks open and feed the WeChat share link.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sylarix.chinalife.adapter.PRankingAdapter;
import com.sylarix.chinalife.adapter.TRankingAdapter;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.PRankingBean;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.TRankingBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.ActionSheet;
import com.sylarix.chinalife.widget.MessageDialog;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DateTimeUtil;
import com.sylarix.mobileid.widget.ReListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnenix.mobile.analytics.c;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title-bar taps arrive through handleTitleBarEvent from BaseActivity. The title icons themselves
 * are set with setTitle only once the current-user reply has arrived.
 */
public class RunningTeamDetailsActivity extends BaseActivity {
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private static final int MMAlertSelect3 = 2;
	private TextView teamname, tuanhao, renshu, juli, didian, teamjianjie,
			renzhengflag;
	private RelativeLayout subteam, subtuanlist,
			memberlist;

	/**
	 * The role and membership strings are copied from the current-user reply and are null until it
	 * arrives, so a click made before then forwards null extras.
	 */
	private String parentrole;
	private String childrole;
	private String Isparentrun;
	private String IsJoin;
	private String IsSign;
	/**
	 * Set from the team-home reply. "Y" shows the certification badge, and the value is also
	 * handed to the settings screen.
	 */
	private String certifysign;

	/**
	 * announcejson holds the raw JSON of the first announcement and subclusterjson the raw
	 * sub-team array; both start empty. teamjson holds the whole team-home object for the settings
	 * screen.
	 */
	private String announcejson = "", teamid, subclusterjson = "", teamjson;
	private ImageView fengmian;
	private TextView subdetail;
	private ReListView tranking_list;
	/**
	 * Refilled in place by getSubRunList and shown through tadapter in tranking_list.
	 */
	private ArrayList<TRankingBean> tlist = new ArrayList<TRankingBean>();
	private TRankingAdapter tadapter;

	private ReListView pranking_list;
	/**
	 * Shared by getRunGroupMember and getSubRunGroupMember. Whichever reply runs last decides the
	 * rows shown through padapter.
	 */
	private ArrayList<PRankingBean> plist = new ArrayList<PRankingBean>();
	private PRankingAdapter padapter;
	private LinearLayout huodongdetail;
	private TextView huodongtitle, huodongtime, huodongposition,
			huodongjianjie, nohuodong, status;
	private ImageView huodongfengmian;
	/**
	 * Used both to create the IWXAPI instance and to register it in onCreate. sendWeb later sends
	 * through that registered instance.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** 微信分享 */
	private IWXAPI api;
	private IDongApplication app;
	/**
	 * The share link. It starts empty and is rebuilt by the team-home reply and again by the
	 * download-URL reply. A share tap reads whatever value it holds at that moment.
	 */
	private String url = "";
	// 下载地址
	private String H5DownloadUrl;
	private TextView join_btn, sign_btn;

	/**
	 * Team strings copied from the team-home reply and reused in the share link. teamnamestr is
	 * also the argument of the c.* calls made in click handlers.
	 */
	private String teamnamestr, tuanhaostr, renshustr, julistr, didianstr,
			teamjianjiestr, rungroupcorverstr, desc;
	/**
	 * Kept in fields so that each confirm-button listener can cancel the dialog it was attached
	 * for.
	 */
	private MessageDialog dialog1, dialog2;
	/**
	 * Filled from the team-home field rungroupqrcode and only forwarded to RunningSetActivity.
	 */
	private String parentteamid;
	/**
	 * Read from the Intent, defaulting to 0 when absent. It is only forwarded to
	 * SubGroupRankActivity.
	 */
	private int isSubGroup;
	private LinearLayout view_bg;

	/**
	 * Binds views and click handlers, starts the download-URL request once, and registers the
	 * WeChat API. Data loading is left to onResume so that it reruns each time the user comes back
	 * from another screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_runningdetails);
		app = (IDongApplication) getApplication();
		Intent teamintent = getIntent();
		// Every request parses teamid with Long.parseLong, so the extra must be a decimal long. A
		// NumberFormatException is not a JSONException and is not caught by the request builders.
		teamid = teamintent.getStringExtra("teamid");
		isSubGroup = teamintent.getIntExtra("isSubGroup", 0);
		LogUtils.log("RunningTeamDetailsActivity", "isSubGroup===" + isSubGroup);
		teamname = (TextView) findViewById(R.id.teamname);
		tuanhao = (TextView) findViewById(R.id.tuanhao);
		renshu = (TextView) findViewById(R.id.renshu);
		teamjianjie = (TextView) findViewById(R.id.teamjianjie);
		juli = (TextView) findViewById(R.id.juli);
		didian = (TextView) findViewById(R.id.didian);
		fengmian = (ImageView) findViewById(R.id.teamfengmian);
		renzhengflag = (TextView) findViewById(R.id.renzhengflag);
		announcetitle = (TextView) findViewById(R.id.announcetitle);
		subdetail = (TextView) findViewById(R.id.subdetail);
		subtuanlist = (RelativeLayout) findViewById(R.id.subtuanlist);
		memberlist = (RelativeLayout) findViewById(R.id.memberlist);

		join_btn = (TextView) findViewById(R.id.join_btn);
		join_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getApplyForRun();
			}
		});
		sign_btn = (TextView) findViewById(R.id.sign_btn);
		sign_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getSign();
			}
		});

		subteam = (RelativeLayout) findViewById(R.id.subteam);

		huodongdetail = (LinearLayout) findViewById(R.id.huodongdetail);
		nohuodong = (TextView) findViewById(R.id.nohuodong);
		huodongtitle = (TextView) findViewById(R.id.huodongtitle);
		huodongtime = (TextView) findViewById(R.id.huodongtime);
		huodongposition = (TextView) findViewById(R.id.huodongposition);
		huodongjianjie = (TextView) findViewById(R.id.huodongjianjie);
		status = (TextView) findViewById(R.id.status);
		huodongfengmian = (ImageView) findViewById(R.id.huodongfengmian);
		// Runs once per creation, unlike the onResume requests. Its reply may land before or after
		// the team-home reply, which is why both replies rebuild url.
		getDownAppUrl();

		// 初始化SDK
		api = WXAPIFactory.createWXAPI(RunningTeamDetailsActivity.this,
				APP_ID, false);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
		// Becomes the description line of every WeChat message built in sendWeb.
		desc = "跑团详情";
		view_bg = (LinearLayout) findViewById(R.id.view_bg);
		// The root layout view_bg is made focusable in touch mode so that requestFocus can give it
		// the focus when the screen opens.
		view_bg.setFocusable(true);
		view_bg.setFocusableInTouchMode(true);
		view_bg.requestFocus();

		((RelativeLayout) findViewById(R.id.announcement)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				c.h(teamnamestr);
				Intent intent = new Intent(RunningTeamDetailsActivity.this,
						AnnouncementDetailActivity.class);
				// This is "" when the team has no announcement, or when the announcement reply has
				// not arrived yet.
				intent.putExtra("announcejson", announcejson);
				intent.putExtra("teamid", teamid);
				intent.putExtra("role", parentrole);
				startActivity(intent);
			}
		});
		((RelativeLayout) findViewById(R.id.activity)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				c.i(teamnamestr);
				Intent intent = new Intent(RunningTeamDetailsActivity.this,
						RunningActivitiesActivity.class);
				intent.putExtra("teamid", teamid);
				intent.putExtra("parentrole", parentrole);
				intent.putExtra("IsSign", IsSign);
				intent.putExtra("IsJoin", IsJoin);
				intent.putExtra("childrole", childrole);
				intent.putExtra("Isparentrun", Isparentrun);
				startActivity(intent);
			}
		});
		subteam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				c.j(teamnamestr);
				Intent intent = new Intent(RunningTeamDetailsActivity.this,
						SubRunningTeamActivity.class);
				intent.putExtra("teamid", teamid);
				// subclusterjson stays "" until getSubCluster finds at least one sub-team.
				intent.putExtra("subclusterjson", subclusterjson);
				intent.putExtra("role", parentrole);
				startActivity(intent);
			}
		});
		subtuanlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				c.k(teamnamestr);
				Intent subgroupRankIntent = new Intent();
				subgroupRankIntent.setClass(RunningTeamDetailsActivity.this,
						SubGroupRankActivity.class);
				subgroupRankIntent.putExtra("from",
						"RunningTeamDetailsActivity");
				// perOrGro 2 here and 1 in the member-list handler is the only difference between
				// the two ranking launches.
				subgroupRankIntent.putExtra("perOrGro", 2);
				subgroupRankIntent.putExtra("teamid", teamid);
				subgroupRankIntent.putExtra("isSubGroup", isSubGroup);
				startActivity(subgroupRankIntent);
			}
		});
		memberlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent subgroupRankIntent = new Intent();
				subgroupRankIntent.setClass(RunningTeamDetailsActivity.this,
						SubGroupRankActivity.class);
				subgroupRankIntent.putExtra("from",
						"RunningTeamDetailsActivity");
				subgroupRankIntent.putExtra("perOrGro", 1);
				subgroupRankIntent.putExtra("teamid", teamid);
				subgroupRankIntent.putExtra("isSubGroup", isSubGroup);
				startActivity(subgroupRankIntent);
			}
		});

		tranking_list = (ReListView) findViewById(R.id.tranking_list);
		// The adapters are built around tlist and plist. The reply handlers clear and refill those
		// same list objects and then call notifyDataSetChanged, so the lists must never be
		// replaced.
		tadapter = new TRankingAdapter(RunningTeamDetailsActivity.this, tlist);
		tranking_list.setAdapter(tadapter);

		pranking_list = (ReListView) findViewById(R.id.pranking_list);
		padapter = new PRankingAdapter(RunningTeamDetailsActivity.this, plist);
		pranking_list.setAdapter(padapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The four requests start together and their replies arrive in any order. Each reply
		// writes only its own views and fields, so the order of these calls does not matter.
		getReturnCurrentUserInfo();
		getGroupHome();
		getAnnouncement();
		getRungroupactivity();
	}

	/**
	 * Wraps the link in a WeChat webpage message with the given title, desc as description and the
	 * d_idong2 icon as thumbnail, then hands it to the registered api. flag true targets the
	 * timeline scene; false targets a chat session.
	 */
	private void sendWeb(String url, String title, boolean flag) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpageObject = new WXWebpageObject();
		// 填写网页的url
		webpageObject.webpageUrl = url;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage mediaMessage = new WXMediaMessage(
				webpageObject);
		// 填写网页标题、描述、位图
		mediaMessage.title = title;
		mediaMessage.description = desc;
		// The thumbnail is decoded from resources again on every share.
		mediaMessage.setThumbImage(BitmapFactory.decodeResource(
				RunningTeamDetailsActivity.this.getResources(), R.mipmap.d_idong2));

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type plus the current time in milliseconds; see
		// buildTransaction.
		req.transaction = buildTransaction("webpage");
		// transaction字段用于唯一标示一个请求
		req.message = mediaMessage;
		if (flag) { // 朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else { // 微信好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Percent-encodes a query value as UTF-8. URLEncoder turns a space into "+", so each "+" is
	 * then replaced by "%20". A literal "+" in the input was already encoded to "%2B" and is left
	 * alone. Example: "Run Club+" becomes "Run%20Club%2B". A null value is first turned into the
	 * text "null".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// The fallback returns the text unencoded. UTF-8 is a charset every Java platform must
			// support.
			return String.valueOf(value);
		}
	}

	/**
	 * Appends System.currentTimeMillis() to the type. For example, type "webpage" at millis 42
	 * gives "webpage42", and a null type gives just "42". Two calls in the same millisecond
	 * produce the same id.
	 */
	private String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Event code 2 opens the share sheet and code 6 opens the settings screen. Any other code only
	 * reaches the superclass handler.
	 */
	@Override
	protected void handleTitleBarEvent(final int i) {
		super.handleTitleBarEvent(i);
		if (i == 2) {
			c.e(teamnamestr);
			ActionSheet
					.show(RunningTeamDetailsActivity.this,
							"分享到",
							new String[] {"微信"},
							null,
							new ActionSheet.OnSelectListener() {
								@Override
								public void onClick(int whichButton) {
									// whichButton is the index of the tapped option: 0 sends url
									// to a chat session, 1 to the timeline, and any other value
									// does nothing.
									switch (whichButton) {
									case 0:
										// 微信
										c.f(teamnamestr);
										// url is read at tap time, so it carries whatever link the
										// latest team-home or download reply built.
										sendWeb(url, "示例运动", false);
										break;
									case 1:
										// 微信朋友圈
										c.g(teamnamestr);
										sendWeb(url, "示例运动", true);
										break;
									default:
										break;
									}
								}
							});
		} else if (i == 6) {
			c.b(teamnamestr);
			Intent i3 = new Intent(RunningTeamDetailsActivity.this,
					RunningSetActivity.class);
			// Hands the settings screen the ids, roles, flags and full team JSON. All of them come
			// from earlier replies and are null until those replies arrive.
			i3.putExtra("parentteamid", parentteamid);
			i3.putExtra("teamid", teamid);
			i3.putExtra("role", parentrole);
			i3.putExtra("Isparentrun", Isparentrun);
			i3.putExtra("IsJoin", IsJoin);
			i3.putExtra("childrole", childrole);
			i3.putExtra("certifysign", certifysign);
			i3.putExtra("json", teamjson);
			startActivity(i3);
		}
	}

	/**
	 * Posts the team id with the current position. On success it fills the header views, rebuilds
	 * the share link and chooses the follow-up requests. A certified parent team loads sub-teams
	 * plus getRunGroupMember. Any other parent team loads only getRunGroupMember, and a non-parent
	 * team loads getSubRunGroupMember.
	 */
	private void getGroupHome() {

		String json = "";

		// app.newLatLng holds the last known position. When it is null, fixed fallback strings are
		// sent instead. gpsx carries the longitude and gpsy the latitude.
		LatLng currentLng = app.newLatLng;
		String slat = currentLng == null ? String.valueOf("116.361474")
				: String.valueOf(currentLng.longitude);
		String slng = currentLng == null ? String.valueOf("39.917790")
				: String.valueOf(currentLng.latitude);

		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("id", Long.parseLong(teamid));
			query.put("gpsx", slat);
			query.put("gpsy", slng);

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		// The return value of getInstance is not used; postJson is called on the class.
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.runGroupHomeUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						// The body is read in the callback, while parsing and every view change
						// are posted with runOnUiThread, because Android views may only be changed
						// on the main thread.
						final String json = response.body().string();
						LogUtils.log("RunningTeamDetailsActivity",
								"json===" + json.toString());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										// An empty data array leaves every header view, team field
										// and the share link as they were.
										if (data == null
												|| data.length() == 0) {

										} else {

											// Only the first object in data is read; any further
											// entries are ignored.
											JSONObject queryobj = data
													.getJSONObject(0);
											// The whole object is kept as text so that the
											// settings screen receives every team field, not just
											// the ones shown here.
											teamjson = queryobj.toString();
											teamnamestr = queryobj
													.optString("rungroupname");
											tuanhaostr = queryobj
													.optString("rungroupnumber");
											renshustr = queryobj
													.optString("persioncount");
											teamjianjiestr = queryobj
													.optString("rungroupsummary");
											julistr = queryobj
													.optString("distance");
											didianstr = queryobj
													.optString("rungrouplocation");
											rungroupcorverstr = queryobj
													.optString("rungroupcorver");
											parentteamid = queryobj
													.optString("rungroupqrcode");

											// Free-text values go through encodeParam. The ids,
											// counts, distance, cover URL and download URL are
											// appended as they arrive. getDownAppUrl's reply
											// rebuilds the same link with the same parameters.
											url = ApiUrls.iHtmlBaseUrl
													+ "imove/rungroup-share/share_001/index.html?userid="
													+ app.getUserID() + "&rid="
													+ teamid + "&rname="
													+ encodeParam(teamnamestr)
													+ "&rlocation="
													+ encodeParam(didianstr)
													+ "&channel=weixin"
													+ "&rnum=" + tuanhaostr
													+ "&pnum=" + renshustr
													+ "&rinfo="
													+ encodeParam(teamjianjiestr)
													+ "&rdistance=" + julistr
													+ "&rcorver="
													+ rungroupcorverstr
													+ "&downloadurl="
													+ H5DownloadUrl;
											LogUtils.log(
													"RunningTeamDetailsActivity",
													"微信url==" + url);

											teamname.setText(queryobj
													.optString("rungroupname"));
											tuanhao.setText("团号："
													+ queryobj
													.optString("rungroupnumber"));
											// Example: persioncount "12" shows "12人参与" (12 people
											// taking part).
											renshu.setText(queryobj
													.optString("persioncount")
													+ "人参与");
											teamjianjie.setText(queryobj
													.optString("rungroupsummary"));
											// Example: distance "3.5" shows "距我3.5公里" (3.5 km from
											// me). The value is shown exactly as the server sent
											// it.
											juli.setText("距我"
													+ queryobj
													.optString("distance")
													+ "公里");
											didian.setText(queryobj
													.optString("rungrouplocation"));
											// Glide loads the cover image asynchronously; an empty
											// rungroupcorver leaves the image to Glide's handling.
											Glide.with(RunningTeamDetailsActivity.this)
													.load(queryobj
															.optString("rungroupcorver"))
													.into(fengmian);

											certifysign = queryobj
													.optString("certifysign");
											// certifytype "01" labels the badge as personal
											// certification and "02" as organisation
											// certification. Any other type leaves the label's
											// previous text.
											if ("Y"
													.equals(certifysign)) {
												renzhengflag
														.setVisibility(View.VISIBLE);
												if ("01"
														.equals(queryobj
																.optString("certifytype"))) {
													renzhengflag.setText("个人认证");
												} else if ("02"
														.equals(queryobj
																.optString("certifytype"))) {
													renzhengflag.setText("机构认证");
												}
												// Only a certified parent team shows the sub-team
												// row and loads sub-teams. getSubRunList is chained
												// later from getSubCluster's reply.
												if ("Y"
														.equals(queryobj
																.optString("isparentrun"))) {
													subteam.setVisibility(View.VISIBLE);
													getSubCluster();

													getRunGroupMember();
												} else {
													subteam.setVisibility(View.GONE);

													getSubRunGroupMember();
												}
											} else {
												// An uncertified team hides both the badge and the
												// sub-team row whatever isparentrun says, and only
												// the member request differs.
												renzhengflag
														.setVisibility(View.GONE);
												subteam.setVisibility(View.GONE);
												if ("Y"
														.equals(queryobj
																.optString("isparentrun"))) {

													getRunGroupMember();
												} else {

													getSubRunGroupMember();
												}
											}

										}
									} else {
										// A failed reply shows the server's message and leaves the
										// screen as it was.
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									// Any parse error stops the update at the failing step.
									// Changes made before that step remain on screen.
									e.printStackTrace();
								}

							}
						});

					}
				});
	}

	/**
	 * 获取APP下载链接
	 */
	private void getDownAppUrl() {
		// Requests the code entry named H5DownloadUrl with an empty PhoneID. The reply's first
		// codename becomes H5DownloadUrl and goes into the share link.
		PublicSendBean publicSendBean = new PublicSendBean();
		publicSendBean.setQuery("H5DownloadUrl");
		publicSendBean.setPageSize(0);
		publicSendBean.setCurrentPage(0);
		PublicSendBean.ImReqeustEntityEntity ImReqeustEntity = new PublicSendBean.ImReqeustEntityEntity();
		ImReqeustEntity.setPhoneID("");
		publicSendBean.setImReqeustEntity(ImReqeustEntity);
		Gson gson = new Gson();
		String content = gson.toJson(publicSendBean);
		LogUtils.log("ActivityFragment", "content==" + content);
		LogUtils.log("ActivityFragment", "url==" + ApiUrls.codeManageUrl);
		// DialogCallback is given false here, while every other request in this screen passes
		// true.
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.codeManageUrl, content, null, new DialogCallback(
						RunningTeamDetailsActivity.this, false) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						String result = response.body().string();// 得到服务返回的具体内容
						LogUtils.log("ActivityFragment", "success:" + result);
						// objectFromData parses the whole body. If the response entity reports
						// failure, neither url nor H5DownloadUrl changes.
						H5DownLoadBean h5DownLoadBean = H5DownLoadBean
								.objectFromData(result);
						if (h5DownLoadBean.getResponseEntity().isSuccess()
								&& !h5DownLoadBean.getEntityies().isEmpty()) {
							// Only the first entity's codename is used. An empty entity list
							// leaves url at its previous value.
							final String downloadUrl = h5DownLoadBean.getEntityies()
									.get(0).getCodename();
							// This repeats the link built in getGroupHome, so a download URL that
							// arrives after the team data still reaches the share link. It is
							// applied on the UI thread through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The assignment runs on the UI thread, the same thread on
									// which getGroupHome's handler reads H5DownloadUrl. Both link
									// builders therefore see one consistent value.
									H5DownloadUrl = downloadUrl;
									url = ApiUrls.iHtmlBaseUrl
											+ "imove/rungroup-share/share_001/index.html?userid="
											+ app.getUserID() + "&rid=" + teamid
											+ "&rname=" + encodeParam(teamnamestr) + "&rlocation="
											+ encodeParam(didianstr) + "&channel=weixin" + "&rnum="
											+ tuanhaostr + "&pnum=" + renshustr
											+ "&rinfo=" + encodeParam(teamjianjiestr) + "&rdistance="
											+ julistr + "&rcorver=" + rungroupcorverstr
											+ "&downloadurl=" + H5DownloadUrl;
								}
							});
						}
					}

					// Failures are only logged; url and H5DownloadUrl keep their earlier values.
					@Override
					public void onFailure(Call call, IOException e) {
						// 异常信息
						LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
					}
				});
	}

	/**
	 * Declared here but bound in onCreate. It is written only by getAnnouncement's reply.
	 */
	private TextView announcetitle;

	/**
	 * Fetches the team's announcements and shows the first title. The raw JSON of that first item
	 * is kept for AnnouncementDetailActivity.
	 */
	private void getAnnouncement() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();
			// The query here is the bare team id, not the object used by the member and sign
			// requests.
			jobj.put("query", Long.parseLong(teamid));
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}

		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.runGroupAnnouncementUrl, json, null,
				new DialogCallback(RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										// An empty list restores the placeholder "暂无跑团公告" (no team
										// announcement) and clears announcejson, so a removed
										// announcement is no longer passed to the detail screen.
										if (data == null
												|| data.length() == 0) {

											announcetitle.setText("暂无跑团公告");
											announcejson = "";
										} else {

											JSONObject queryobj = data
													.getJSONObject(0);
											announcetitle.setText(queryobj
													.optString("announcetitle"));
											announcejson = queryobj.toString();
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Loads the direct sub-teams of a parent team. It is called only from the team-home reply for
	 * a certified parent team.
	 */
	private void getSubCluster() {
		// The user id is appended to the URL path rather than placed in the body.
		String acturl = ApiUrls.subClusterUrl + app.getUserID();
		String json = "";
		try {

			JSONObject jobj = new JSONObject();
			jobj.put("query", Long.parseLong(teamid));
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this, acturl, json, null,
				new DialogCallback(RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										if (data == null
												|| data.length() == 0) {

										} else {
											int size = 0;
											// data[0] is itself the sub-team array, not an object
											// wrapping it.
											JSONArray array = data
													.getJSONArray(0);
											if (array != null) {

												size = array.length();
											}

											// Example: three sub-teams show "直属子跑团3个" (3 direct
											// sub-teams), store the array for
											// SubRunningTeamActivity and trigger getSubRunList.
											// Zero shows "暂无子跑团" and leaves subclusterjson at its
											// previous value.
											if (size == 0) {

												subdetail.setText("暂无子跑团");
											} else {

												subdetail.setText("直属子跑团"
														+ size + "个");
												subclusterjson = array
														.toString();
												// The sub-team ranking is requested only after at
												// least one sub-team is known.
												getSubRunList();
											}
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Loads up to three member-ranking rows (pageSize 3) of a parent team into plist.
	 * getSubRunGroupMember parses the same reply shape from another URL for non-parent teams.
	 */
	private void getRunGroupMember() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("userid", app.getUserID());
			// queryflag "2" is also sent by getSubRunList, getSubRunGroupMember and getSign. The
			// user-info request sends it empty.
			query.put("queryflag", "2");

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 3);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.runGroupMemberUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										// An empty data array hides the whole member section.
										if (data == null
												|| data.length() == 0) {

											memberlist
													.setVisibility(View.GONE);
										} else {

											JSONObject queryobj = data
													.getJSONObject(0);
											// getJSONArray throws when Team is absent. The catch
											// below then leaves plist and the section as they
											// were, because the clear has not run yet.
											JSONArray queryobjarray = queryobj
													.getJSONArray("Team");
											int size = queryobjarray == null ? 0
													: queryobjarray.length();
											// The list is cleared before refilling, so each resume
											// replaces the rows instead of appending to them.
											plist.clear();
											for (int i = 0; i < size; i++) {

												JSONObject sobj = queryobjarray
														.getJSONObject(i);
												PRankingBean bean = new PRankingBean();
												bean.setNickName(sobj
														.optString("NickName"));
												// Sum is copied with String.valueOf(opt), so a
												// number keeps its JSON text (for example 12.5
												// becomes "12.5"), and a missing key becomes "null".
												bean.setSum(String.valueOf(sobj
														.opt("Sum")));
												bean.setHeadImg(sobj
														.optString("HeadImg"));
												// optLong yields 0 when RunkCount is missing or not
												// numeric.
												bean.setRunkCount(String
														.valueOf(sobj
																.optLong("RunkCount")));
												plist.add(bean);
											}
											padapter.notifyDataSetChanged();
											memberlist
													.setVisibility(View.VISIBLE);
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Loads the sub-team ranking, at most three rows, into tlist and shows the team-ranking
	 * section.
	 */
	private void getSubRunList() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("userid", app.getUserID());
			query.put("queryflag", "2");

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 3);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.subRunListUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										if (data == null
												|| data.length() == 0) {

											// An empty data array hides the team-ranking section.
											subtuanlist.setVisibility(View.GONE);
										} else {

											JSONObject queryobj = data
													.getJSONObject(0);
											// A missing AvgList key throws, and the catch below
											// leaves tlist untouched.
											JSONArray queryobjarray = queryobj
													.getJSONArray("AvgList");
											int size = queryobjarray == null ? 0
													: queryobjarray.length();
											// The list is cleared before refilling, so a repeated
											// request replaces the rows instead of adding to them.
											tlist.clear();
											for (int i = 0; i < size; i++) {

												JSONObject sobj = queryobjarray
														.getJSONObject(i);
												TRankingBean bean = new TRankingBean();
												bean.setRunGroupName(sobj
														.optString("RunGroupName"));
												// The key persionNumber is lower-case, unlike the
												// other keys in this object. A missing value gives
												// "0".
												bean.setPersionNumber(String
														.valueOf(sobj
																.optLong("persionNumber")));
												// AvgNumber keeps its JSON text; for example, 4.2
												// becomes "4.2", and a missing key becomes "null".
												bean.setAvgNumber(String
														.valueOf(sobj
																.opt("AvgNumber")));
												bean.setRunGroupCorver(sobj
														.optString("RunGroupCorver"));
												bean.setRunkCount(String
														.valueOf(sobj
																.optLong("RunkCount")));
												tlist.add(bean);
											}
											tadapter.notifyDataSetChanged();
											subtuanlist.setVisibility(View.VISIBLE);
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Same request body, paging and row parsing as getRunGroupMember, but posted to the sub-team
	 * member URL. It writes the same plist and member section.
	 */
	private void getSubRunGroupMember() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("userid", app.getUserID());
			query.put("queryflag", "2");

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 3);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		// Logs the request body before posting.
		LogUtils.log("----------------", "json =" + json);
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.subRunGroupMemberUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										if (data == null
												|| data.length() == 0) {

											memberlist
													.setVisibility(View.GONE);
										} else {

											JSONObject queryobj = data
													.getJSONObject(0);
											JSONArray queryobjarray = queryobj
													.getJSONArray("Team");
											int size = queryobjarray == null ? 0
													: queryobjarray.length();
											plist.clear();
											for (int i = 0; i < size; i++) {

												JSONObject sobj = queryobjarray
														.getJSONObject(i);
												PRankingBean bean = new PRankingBean();
												bean.setNickName(sobj
														.optString("NickName"));
												bean.setSum(String.valueOf(sobj
														.opt("Sum")));
												bean.setHeadImg(sobj
														.optString("HeadImg"));
												bean.setRunkCount(String
														.valueOf(sobj
																.optLong("RunkCount")));
												plist.add(bean);
											}
											padapter.notifyDataSetChanged();
											memberlist
													.setVisibility(View.VISIBLE);
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Fetches the current user's relation to this team. It sets the role fields, the join and sign
	 * buttons and the title-bar icons. It runs on every resume and again after a join request.
	 */
	private void getReturnCurrentUserInfo() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();
			JSONObject query = new JSONObject();
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("userid", app.getUserID());
			// This is the only request here that sends an empty queryflag.
			query.put("queryflag", "");
			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(
				RunningTeamDetailsActivity.this,
				ApiUrls.returnCurrentUserInfoUrl,
				json,
				null,
				new DialogCallback(RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										if (data == null
												|| data.length() == 0) {

										} else {

											JSONObject queryobj = data
													.getJSONObject(0);
											// On an empty data array, these fields keep their
											// earlier values, which are null on first load.
											parentrole = queryobj
													.optString("parentrole");
											childrole = queryobj
													.optString("childrole");
											Isparentrun = queryobj
													.optString("Isparentrun");
											IsJoin = queryobj
													.optString("IsJoin");
											IsSign = queryobj
													.optString("IsSign");
											// A joined user ("Y") has the join button hidden and
											// sees the sign button only while IsSign is "N". A
											// non-joined user ("N") sees the join button and has
											// the sign button hidden. Any other value leaves both
											// buttons as they were.
											if ("Y".equals(IsJoin)) {
												join_btn.setVisibility(View.GONE);
												if ("Y".equals(IsSign)) {
													sign_btn.setVisibility(View.GONE);
												} else if ("N".equals(IsSign)) {
													sign_btn.setVisibility(View.VISIBLE);
												}
											} else if ("N".equals(IsJoin)) {
												sign_btn.setVisibility(View.GONE);
												join_btn.setVisibility(View.VISIBLE);
											}
											// The settings icon is added whenever IsJoin is "Y". A
											// non-joined user gets it only when Isparentrun is "N"
											// and parentrole is "1" or "2"; every other Y/N
											// combination gets just the share icon. Values outside
											// Y/N leave the title unchanged.
											if ("Y".equals(Isparentrun)) {
												if ("Y".equals(IsJoin)) {
													setTitle(true, "跑团主页",
															R.mipmap.d_navbar_icon_setting,
															R.mipmap.d_ic_activity_share);
												} else if ("N".equals(IsJoin)) {
													setTitle(true, "跑团主页",
															R.mipmap.d_ic_activity_share);
												}
											} else if ("N".equals(Isparentrun)) {
												if ("Y".equals(IsJoin)) {
													setTitle(true, "跑团主页",
															R.mipmap.d_navbar_icon_setting,
															R.mipmap.d_ic_activity_share);
												} else if ("N".equals(IsJoin)) {

													if ("1".equals(parentrole)
															|| "2"
															.equals(parentrole)) {

														setTitle(true, "跑团主页",
																R.mipmap.d_navbar_icon_setting,
																R.mipmap.d_ic_activity_share);
													} else {

														setTitle(true, "跑团主页",
																R.mipmap.d_ic_activity_share);
													}
												}
											}
										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Posts a join request for the current user on this team, with channel "app" and the current
	 * date. It then refreshes user info and team home so that the buttons, title and member count
	 * follow the result.
	 */
	private void getApplyForRun() {
		c.c(teamnamestr);
		String json = "";

		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("id", 0);
			query.put("userid", app.getUserID());
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("mobilephone", "");
			query.put("teamflag", "");
			query.put("channel", "app");
			query.put("createdate", DateTimeUtil.getCurrentDate());

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.applyForRunUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										// An empty data array is treated as a request awaiting
										// approval (join application submitted, please wait for
										// the result). A non-empty one is treated as joining at
										// once (joined the team).
										if (data == null
												|| data.length() == 0) {

											dialog2 = new MessageDialog.Builder(
													RunningTeamDetailsActivity.this,
													"加团申请已提交，请等待处理结果！").build();
											// The listener is attached through MessageDialog's
											// class-level confirmButton after build(), and it
											// cancels dialog2.
											MessageDialog.confirmButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															dialog2.cancel();
														}
													});
											dialog2.show();
											// Both refreshes start while the dialog is showing.
											// Their replies then update the buttons, title and
											// header.
											getReturnCurrentUserInfo();
											getGroupHome();
										} else {

											JSONObject jobj = data
													.getJSONObject(0);
											dialog1 = new MessageDialog.Builder(
													RunningTeamDetailsActivity.this,
													"加入跑团成功").build();
											MessageDialog.confirmButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dialog1.cancel();
														}
													});
											dialog1.show();
											getReturnCurrentUserInfo();
											getGroupHome();

										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
	 * Posts a sign-in for the current user on this team. Success hides the sign button and failure
	 * keeps it visible.
	 */
	private void getSign() {
		c.d(teamnamestr);
		String json = "";
		try {

			JSONObject jobj = new JSONObject();

			JSONObject query = new JSONObject();
			query.put("rungroupid", Long.parseLong(teamid));
			query.put("userid", app.getUserID());
			query.put("queryflag", "2");

			jobj.put("query", query);
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 0);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this, ApiUrls.signUrl,
				json, null, new DialogCallback(RunningTeamDetailsActivity.this,
						true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										sign_btn.setVisibility(View.GONE);

									} else {
										sign_btn.setVisibility(View.VISIBLE);
									}
									// The server's message is shown after both success and
									// failure.
									Toast.makeText(
											RunningTeamDetailsActivity.this,
											apiResponse.getMessage(),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

					}
				});
	}

	/**
	 * Fetches one activity of the team (pageSize 1) and fills the activity card. When the list is
	 * empty it shows the no-activity text instead.
	 */
	private void getRungroupactivity() {
		String json = "";
		try {

			JSONObject jobj = new JSONObject();

			// As in getAnnouncement, the query is the bare team id.
			jobj.put("query", Long.parseLong(teamid));
			jobj.put("currentPage", 0);
			jobj.put("pageSize", 1);
			json = jobj.toString();

		} catch (JSONException e) {

		}
		ApiClient.getInstance();
		ApiClient.postJson(RunningTeamDetailsActivity.this,
				ApiUrls.rungroupActivityUrl, json, null, new DialogCallback(
						RunningTeamDetailsActivity.this, true) {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {

						super.onResponse(call, response);
						final String json = response.body().string();
						LogUtils.log("返回", "json====" + json.toString());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									ApiResponse apiResponse = ApiResponse
											.fromJson(json);
									if (apiResponse.isSuccess()) {

										JSONArray data = apiResponse
												.getData();
										if (data == null
												|| data.length() == 0) {

											nohuodong.setVisibility(View.VISIBLE);
											huodongdetail
													.setVisibility(View.GONE);
										} else {

											JSONObject jobj = data
													.getJSONObject(0);
											nohuodong.setVisibility(View.GONE);
											huodongdetail
													.setVisibility(View.VISIBLE);
											huodongtitle.setText(jobj
													.optString("activityname"));
											// starttime and endtime arrive as millisecond strings
											// and are divided by 1000 before formatting; for
											// example, "90000" becomes 90 seconds. A missing field
											// yields "", Long.parseLong throws, and the catch
											// below stops the update after the title is already
											// set.
											long time = Long.parseLong(jobj
													.optString("starttime")) / 1000;
											long endtime = Long.parseLong(jobj
													.optString("endtime")) / 1000;
											huodongtime.setText("时间："
													+ DateUtils
													.formatSecondsToDateTime(time
															+ "")
													+ "-"
													+ DateUtils
													.formatSecondsToDateTime(endtime
															+ ""));
											String assemblingplace = jobj
													.optString("assemblingplace");
											// When activitytopyorn is "1", the assembling place is
											// shown only if it is non-empty; otherwise the
											// previous text stays. Any other value shows the
											// activity location.
											if ("1".equals(jobj
													.optString("activitytopyorn"))) {

												if (!"".equals(assemblingplace)) {
													huodongposition
															.setText("集合地点:"
																	+ assemblingplace);
												}
											} else {

												huodongposition
														.setText("活动地点："
																+ jobj.optString("activitylocation"));
											}

											huodongjianjie.setText("活动简介："
													+ jobj.optString("activityinfo"));
											Glide.with(RunningTeamDetailsActivity.this)
													.load(jobj.optString("activitycoverimg"))
													.into(huodongfengmian);
											String activitystate = jobj
													.optString("activitystate");
											// activitystate picks the badge text and background. 0
											// means registration open with d_pic_rungroup_orange,
											// and 1 means in progress with d_pic_bg. 2 means
											// ended, 3 cancelled and 4 registration closed, all
											// with d_pic_rungroup_ash. Any other value leaves the
											// badge as it was.
											if ("0".equals(activitystate)) {
												status.setBackground(getResources()
														.getDrawable(
																R.drawable.d_pic_rungroup_orange));
												status.setText("正在报名");
											} else if ("1"
													.equals(activitystate)) {
												status.setText("正在进行");
												status.setBackground(getResources()
														.getDrawable(
																R.drawable.d_pic_bg));
											} else if ("2"
													.equals(activitystate)) {
												status.setText("已结束");
												status.setBackground(getResources()
														.getDrawable(
																R.drawable.d_pic_rungroup_ash));
											} else if ("3"
													.equals(activitystate)) {
												status.setText("已取消");
												status.setBackground(getResources()
														.getDrawable(
																R.drawable.d_pic_rungroup_ash));
											} else if ("4"
													.equals(activitystate)) {
												status.setText("报名截止");
												status.setBackground(getResources()
														.getDrawable(
																R.drawable.d_pic_rungroup_ash));
											}

										}
									} else {
										Toast.makeText(
												RunningTeamDetailsActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_SHORT).show();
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
