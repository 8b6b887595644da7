/*
 * Shows a team's member list and lets the user pick members in a selection mode to remove them,
 * make them managers or hand over the team lead, depending on the "flag" extra. onCreate reads the
 * launch extras, sets up the title bar, list and search box, and shows or hides the delete and add
 * controls by role. onResume calls getMember, which posts the search to the server and rebuilds
 * the shared list of RunnersBean rows that the adapter draws. The "确定" button gathers the chosen
 * rows' ids and passes them to getDeleteMerber, getAddManager or getTransferRunGroup, each of
 * which posts one request and then either reloads the list or closes the screen.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.adapter.RunnersAdapter;
import com.sylarix.chinalife.idongbean.RunnersBean;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.util.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员列表
 */
public class RunnersActivity extends BaseActivity {

	/**
	 * Team ids from the launch Intent; teamid is appended to the member, delete and transfer URLs,
	 * while parentteamid is only passed on to RunnersAddActivity.
	 */
	private String parentteamid;
	private String teamid;
	/**
	 * Chooses what "确定" does: "addManager", "runners" or "transfer"; any other value makes "确定"
	 * only leave selection mode.
	 */
	private String flag;
	private String title;
	private String role, childrole, Isparentrun, IsJoin; //页面分管理员和普通成员   子跑团团长和子跑团普通成员
	/**
	 * Flat row list shared with the adapter; getMember clears and refills it, and the click
	 * handlers read and set each row's ischoose flag in place.
	 */
	private ArrayList<RunnersBean> list = new ArrayList<RunnersBean>(); //列表
	private ListView listView; //列表
	private RunnersAdapter adapter;
	private EditText sousuo_edittext;
	private Button tianjia;
	/**
	 * True while selection mode is on; both title buttons and the item click handler check it.
	 */
	private boolean bianji;
	private TextView titleText, titleBack, titleSave;
	/**
	 * Recounted from scratch on every item tap rather than kept up to date by adding and
	 * subtracting.
	 */
	private int count; //已选成员数量

	private IDongApplication app;


	/**
	 * The click listeners set up here all share the bianji flag and the list, so selection state
	 * lives in the RunnersBean objects rather than in the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoTitle(R.layout.d_runners);
		Intent intent = getIntent();
		parentteamid = intent.getStringExtra("parentteamid");
		teamid = intent.getStringExtra("teamid");
		flag = intent.getStringExtra("flag");  //页面标识：转移总队长给他人（transfer）， 删除成员（runners）
		title = intent.getStringExtra("title");
		role = intent.getStringExtra("role");
		childrole = intent.getStringExtra("childrole");
		Isparentrun = intent.getStringExtra("Isparentrun");
		IsJoin = intent.getStringExtra("IsJoin");

		app = (IDongApplication) this.getApplication();
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		titleBack = (TextView) findViewById(R.id.titleBack); //标题 返回箭头
		titleSave = (TextView) findViewById(R.id.titleSave); //标题 删除/确定
		//只有总跑团和子跑团的团长才能删除成员
		if ("1".equals(role) || "1".equals(childrole)) {
			titleSave.setVisibility(View.VISIBLE);
		} else {
			titleSave.setVisibility(View.GONE);
		}
		// The save label starts as "删除"; pressing it switches to selection mode and the label
		// becomes "确定".
		titleSave.setTextColor(Color.parseColor("#00d058"));
		titleBack.setBackgroundResource(R.mipmap.d_page_back);
		titleBack.setText("");
		titleSave.setText("删除");
		listView = (ListView) findViewById(R.id.runner_list);
		adapter = new RunnersAdapter(RunnersActivity.this, list);
		listView.setAdapter(adapter);
		// In selection mode the back arrow reads "取消" and leaves selection mode, clearing every
		// row's ischoose; outside selection mode it closes the screen.
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bianji) {
					titleBack.setBackgroundResource(R.mipmap.d_tab_jiantou);
					titleBack.setText("");
					titleSave.setText("删除");
					adapter.editMode = false;
					adapter.notifyDataSetChanged();
					bianji = false;
					//将所有成员ischoose属性置为false
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIschoose(false);
					}
				} else {
					finish();
				}
			}
		});
		// One tap either enters selection mode or, when the label holds "确定", first acts on the
		// selection and then always leaves selection mode through the bianji branch below.
		titleSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// contains is used because the label may read "确定（3）" once members are picked.
				if (titleSave.getText().toString().contains("确定")) {
					//点击 确定 按钮
					if ("addManager".equals(flag)) {  //添加管理员
						// Builds [{"id":n},...] from the chosen rows; a non-numeric id throws
						// NumberFormatException, which ends the loop, so only the objects added
						// before it are sent and counted.
						JSONArray arr = new JSONArray();
						int flag = 0;
						try {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).ischoose()) {
									JSONObject obj = new JSONObject();
									obj.put("id", Long.parseLong(list.get(i).getId()));
									arr.put(obj);
									flag++;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Nothing is posted when no row was chosen or the first chosen id failed
						// to parse.
						if (flag > 0) {
							getAddManager(arr);
						}
					} else if ("runners".equals(flag)) { //成员列表删除跑团成员
						JSONArray arr = new JSONArray();
						int flag = 0;
						try {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).ischoose()) {
									JSONObject obj = new JSONObject();
									obj.put("id", Long.parseLong(list.get(i).getId()));
									arr.put(obj);
									flag++;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (flag > 0) {
							// A chosen row whose role is "子跑团团长" blocks the delete, and the dialog
							// only tells the user so.
							boolean ischild = false;  //被删除人是否存在子跑团团长角色
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).ischoose() && "子跑团团长".equals(list.get(i).getRole())) {
									ischild = true;
									break;
								}
							}
							if (ischild) {
								DialogUtil.showDialog(RunnersActivity.this, "所选跑团成员中包含子跑团团长，删除该跑团成员前，请确保已指定新子跑团团长", "知道了", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
							} else {
								// arr is built before the selection is cleared below, so the
								// confirm callback still posts the ids chosen at the time of the
								// tap.
								DialogUtil.showConfirmDialog(RunnersActivity.this, "确认删除所选跑团成员，删除操作成功后，跑团内同时删除已选成员所有信息，请确认您的操作", "确认删除", "暂不删除", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getDeleteMerber(arr);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
							}
						}
					} else if ("transfer".equals(flag)) { //转移总队长
						// The lead is transferred only when exactly one row is chosen; with two or
						// more, id holds the last one but nothing is posted.
						String id = "";
						int flag = 0;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).ischoose()) {
								id = list.get(i).getId();
								flag++;
							}
						}
						if (flag == 1) {
							getTransferRunGroup(id);
						}
					}

				}
				// Runs after any "确定" handling, so the screen leaves selection mode at once and
				// clears all ischoose flags while the request is still in flight.
				if (bianji) {
					titleBack.setBackgroundResource(R.mipmap.d_tab_jiantou);
					titleBack.setText("");
					titleSave.setText("删除");
					adapter.editMode = false;
					adapter.notifyDataSetChanged();
					bianji = false;
					//将所有成员ischoose属性置为false
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIschoose(false);
					}
				} else {
					// Entering selection mode: the back arrow becomes a plain "取消" text and the
					// adapter draws rows in edit form.
					titleBack.setBackgroundResource(R.color.d_transparent);
					titleBack.setText("取消");
					titleSave.setText("确定");
					adapter.editMode = true;
					adapter.notifyDataSetChanged();
					bianji = true;
				}
			}
		});
		// Taps only change anything in selection mode.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bianji) {
					// Only view type 1 rows (members) can be toggled; section and group rows are
					// skipped but the count is still refreshed.
					if (adapter.getItemViewType(position) == 1) {
						RunnersBean bean = list.get(position);
						// A chosen row always unchecks; an unchosen row checks only if canedit is
						// true, so header rows, built with canedit false, can never be picked.
						if (bean.ischoose()) {
							bean.setIschoose(false);
						} else if (bean.isCanedit()) {
							bean.setIschoose(true);
						} else {
							bean.setIschoose(false);
						}
					}
					// Example: after picking two rows the loop finds 2 and the label becomes
					// "确定（2）"; after unchecking both it is back to "确定".
					count = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).ischoose()) {
							count++;
						}
					}
					if (count == 0) {
						titleSave.setText("确定");
					} else {
						titleSave.setText("确定（" + count + "）");
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		sousuo_edittext = (EditText) findViewById(R.id.sousuo_edittext);
		// Searching replaces the list with the server's filtered result; an empty box shows a
		// toast instead of reloading everything.
		sousuo_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(sousuo_edittext.getText().toString())) {
						getMember(sousuo_edittext.getText().toString());
					} else {
						Toast.makeText(RunnersActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
					}
					// Returning true consumes the search action whether or not a request was sent.
					return true;
				}
				return false;
			}
		});
		tianjia = (Button) findViewById(R.id.tianjia);
		// Opens the add screen with flag "addRunner"; onResume reloads the list when this screen
		// comes back.
		tianjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RunnersActivity.this, RunnersAddActivity.class);
				i.putExtra("parentteamid", parentteamid);
				i.putExtra("groupname", "");
				i.putExtra("teamid", teamid);
				i.putExtra("title", "添加成员");
				i.putExtra("flag", "addRunner");
				startActivity(i);
			}
		});
		// Any role pair not matched below leaves the button as the layout set it.
		if ("Y".equals(Isparentrun)) {
			tianjia.setVisibility(View.GONE);
		} else if ("N".equals(Isparentrun)) {  //如果是子跑团
			// For a joined team, role "1" or role "2" with childrole "1" or "3" show the button,
			// and role "3" with childrole "1" or "3" hide it.
			if ("Y".equals(IsJoin)) {  //如果已加入子跑团
				if ("1".equals(role)) {
					tianjia.setVisibility(View.VISIBLE);
				}
				else if ("2".equals(role) && "1".equals(childrole)) {
					tianjia.setVisibility(View.VISIBLE);
				}
				else if ("2".equals(role) && "3".equals(childrole)) {
					tianjia.setVisibility(View.VISIBLE);
				}
				else if ("3".equals(role) && "1".equals(childrole)){
					tianjia.setVisibility(View.GONE);
				}
				else if ("3".equals(role) && "3".equals(childrole)){
					tianjia.setVisibility(View.GONE);
				}
			} else if ("N".equals(IsJoin)){  //如果还未加入子跑团

				if ("1".equals(role)) {
					tianjia.setVisibility(View.VISIBLE);
				} else if ("2".equals(role)) {
					tianjia.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Reloads the full list each time the screen returns, so changes made in other screens appear
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getMember("");
	}

	/**
	 * An empty query asks for all members; currentPage and pageSize are sent as 0 for every
	 * request in this class.
	 */
	private void getMember(String query) {
		String strUrl = ApiUrls.memberUrl + teamid;
		String jsonStr = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("query", query);
			obj.put("currentPage", 0);
			obj.put("pageSize", 0);
			jsonStr = obj.toString();
		} catch (JSONException e) {
		}
		ApiClient client = ApiClient.getInstance();
		// The body is read in the callback and all list and view changes are posted to the UI
		// thread with runOnUiThread, as Android views must only be touched there.
		client.postJson(this, strUrl, jsonStr, null, new DialogCallback(this, true) {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				RunnersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse resp = ApiResponse.parse(json);
							if (resp.isSuccess()) {
								JSONArray jsonArray = resp.getDataArray();
								// On an empty or missing data array the list is cleared and shown
								// empty before returning.
								if (jsonArray == null || jsonArray.length() == 0) {
									list.clear();
									adapter.notifyDataSetChanged();
									return;
								}
								// Only the first element of the data array is read; it holds the
								// header, manager, common and branch groups.
								JSONObject json = jsonArray.optJSONObject(0);
								list.clear();
								//拿到最上面header数据
								JSONArray header = json.optJSONArray("header");
								// Each group is optional; a missing array counts as length 0 and
								// adds no rows.
								int headerlen = header == null ? 0 : header.length();
								for (int h = 0; h < headerlen; h++) {
									JSONArray arrh = header.optJSONArray(h);
									RunnersBean mrbh = new RunnersBean();
									// Rows are typed for the adapter: 0 is a section title, 1 is a
									// member, 2 is a group title with a member amount.
									mrbh.setType(1);
									mrbh.setCanedit(false);
									// Member rows are positional arrays: 0 nickname, 1 head image,
									// 2 role, 3 child group name, 4 child group id, 5 id, 6 user
									// id; optLong yields 0 for a missing or non-numeric id, so the
									// child group id becomes "0".
									mrbh.setNickname(arrh.optString(0));
									mrbh.setHeadimg(arrh.optString(1));
									mrbh.setRole(arrh.optString(2));
									mrbh.setChildrungroupname(arrh.optString(3));
									mrbh.setChildrungroupid(String.valueOf(arrh.optLong(4)));
									mrbh.setId(String.valueOf(arrh.optString(5)));
									mrbh.setUserid(String.valueOf(arrh.optString(6)));
									list.add(mrbh);
								}
								// A blank title row is always added after the header rows, even
								// when there are none.
								RunnersBean mrbh = new RunnersBean();
								mrbh.setType(0);
								mrbh.setTitle("");
								list.add(mrbh);
								//拿到管理员信息
								JSONArray manager = json.optJSONArray("manager");
								int managerlen = manager == null ? 0 : manager.length();
								for (int m = 0; m < managerlen; m++) {
									JSONArray arrm = manager.optJSONArray(m);
									RunnersBean mrbm = new RunnersBean();
									mrbm.setType(1);
									mrbm.setCanedit(true);
									mrbm.setNickname(arrm.optString(0));
									mrbm.setHeadimg(arrm.optString(1));
									mrbm.setRole(arrm.optString(2));
									mrbm.setChildrungroupname(arrm.optString(3));
									mrbm.setChildrungroupid(String.valueOf(arrm.optLong(4)));
									mrbm.setId(String.valueOf(arrm.optString(5)));
									mrbm.setUserid(String.valueOf(arrm.optString(6)));
									list.add(mrbm);
								}
								//拿到common分组数据
								JSONArray common = json.optJSONArray("common");
								// Each common object holds a "Commoninfo" pair of title and
								// amount, followed by one key per section whose value is that
								// section's member rows.
								int commonlen = common == null ? 0 : common.length();
								for (int c = 0; c < commonlen; c++) {
									JSONObject ojcommon = common.optJSONObject(c);
									// The group title row is added only when Commoninfo has at
									// least one element.
									JSONArray commoninfo = ojcommon.optJSONArray("Commoninfo");
									if (commoninfo != null && commoninfo.length() != 0) {
										RunnersBean rbtc = new RunnersBean();
										rbtc.setType(2);
										rbtc.setTitle(commoninfo.optString(0));
										rbtc.setAmount(String.valueOf(commoninfo.opt(1)));
										list.add(rbtc);
									}
									// Sections appear in the order JSONObject.keys() yields them,
									// each key becoming a type 0 title followed by its members.
									Iterator<String> itrcommon = ojcommon.keys();
									while (itrcommon.hasNext()) {
										String key = itrcommon.next();
										if ("Commoninfo".equals(key))
											continue;
										RunnersBean rbc = new RunnersBean();
										rbc.setType(0);
										rbc.setTitle(key);
										list.add(rbc);
										JSONArray array = ojcommon.optJSONArray(key);
										int arrlen = array == null ? 0 : array.length();
										for (int a = 0; a < arrlen; a++) {
											JSONArray arro = array.optJSONArray(a);
											RunnersBean ro = new RunnersBean();
											ro.setType(1);
											ro.setCanedit(true);
											ro.setNickname(arro.optString(0));
											ro.setHeadimg(arro.optString(1));
											ro.setRole(arro.optString(2));
											ro.setChildrungroupname(arro.optString(3));
											ro.setChildrungroupid(String.valueOf(arro.optLong(4)));
											ro.setId(String.valueOf(arro.optString(5)));
											ro.setUserid(String.valueOf(arro.optString(6)));
											list.add(ro);
										}
									}
								}
								//拿到总公司下分级单位
								JSONArray branch = json.optJSONArray("branch");
								int branchlen = branch == null ? 0 : branch.length();
								// branch is an array of arrays of objects; each object gives a
								// Branchinfo title, BranchHeader members, then named sections like
								// the common group.
								for (int b = 0; b < branchlen; b++) {
									JSONArray ajbranch = branch.optJSONArray(b);
									int ajbranchlen = ajbranch == null ? 0 : ajbranch.length();
									for (int ab = 0; ab < ajbranchlen; ab++) {
										JSONObject ojbranch = ajbranch.optJSONObject(ab);
										// Unlike Commoninfo, the amount here goes through optLong,
										// so a missing or non-numeric amount shows as "0".
										JSONArray branchinfo = ojbranch.optJSONArray("Branchinfo");
										if (branchinfo != null && branchinfo.length() != 0) {
											RunnersBean rbtb = new RunnersBean();
											rbtb.setType(2);
											rbtb.setTitle(branchinfo.optString(0));
											rbtb.setAmount(String.valueOf(branchinfo.optLong(1)));
											list.add(rbtb);
										}
										// BranchHeader members are added right after the group
										// title and, unlike the top header, stay selectable.
										JSONArray branchheader = ojbranch.optJSONArray("BranchHeader");
										int headnerlen = branchheader == null ? 0 : branchheader.length();
										for (int h = 0; h < headnerlen; h++) {
											JSONArray arrh = branchheader.optJSONArray(h);
											RunnersBean rbb = new RunnersBean();
											rbb.setType(1);
											rbb.setCanedit(true);
											rbb.setNickname(arrh.optString(0));
											rbb.setHeadimg(arrh.optString(1));
											rbb.setRole(arrh.optString(2));
											rbb.setChildrungroupname(arrh.optString(3));
											rbb.setChildrungroupid(String.valueOf(arrh.optLong(4)));
											rbb.setId(String.valueOf(arrh.optString(5)));
											rbb.setUserid(String.valueOf(arrh.optString(6)));
											list.add(rbb);
										}
										// Both reserved keys are skipped so that only section
										// names become title rows.
										Iterator<String> itrbranch = ojbranch.keys();
										while (itrbranch.hasNext()) {
											String key = itrbranch.next();
											if ("BranchHeader".equals(key) || "Branchinfo".equals(key))
												continue;
											RunnersBean rbb = new RunnersBean();
											rbb.setType(0);
											rbb.setTitle(key);
											list.add(rbb);
											JSONArray array = ojbranch.optJSONArray(key);
											int arrlen = array == null ? 0 : array.length();
											for (int r = 0; r < arrlen; r++) {
												JSONArray arrr = array.optJSONArray(r);
												RunnersBean rbr = new RunnersBean();
												rbr.setType(1);
												rbr.setCanedit(true);
												rbr.setNickname(arrr.optString(0));
												rbr.setHeadimg(arrr.optString(1));
												rbr.setRole(arrr.optString(2));
												rbr.setChildrungroupname(arrr.optString(3));
												rbr.setChildrungroupid(String.valueOf(arrr.optLong(4)));
												rbr.setId(String.valueOf(arrr.optString(5)));
												rbr.setUserid(String.valueOf(arrr.optString(6)));
												list.add(rbr);
											}
										}
									}
								}
								// The adapter is refreshed once, after the whole list has been
								// rebuilt.
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 删除跑团成员
	 *
	 * @param id
	 */
	private void getDeleteMerber(JSONArray id) {
		// The chosen ids go in the body under "query" as a JSON array of {"id":n} objects, and the
		// team id goes on the URL.
		String strUrl = ApiUrls.deleteMemberUrl + teamid;
		String jsonStr = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("query", id);
			obj.put("currentPage", 0);
			obj.put("pageSize", 0);
			jsonStr = obj.toString();
		} catch (JSONException e) {

		}
		ApiClient client = ApiClient.getInstance();
		client.postJson(this, strUrl, jsonStr, null, new DialogCallback(this, true) {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				RunnersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse resp = ApiResponse.parse(json);
							// On success the list is fetched again with an empty query, which also
							// drops any search filter.
							if (resp.isSuccess()) {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
								getMember("");
							} else {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 转移跑团团长
	 *
	 * @param id
	 */
	private void getTransferRunGroup(String id) {
		// The new lead's id is part of the URL path, after the team id.
		String strUrl = ApiUrls.transferRunGroupUrl + teamid + "/" + id;
		String jsonStr = "";
		try {
			JSONObject obj = new JSONObject();
			JSONObject objuser = new JSONObject();
			// The body carries the current user's id from the application object rather than the
			// chosen member.
			objuser.put("id", app.getUserID());
			obj.put("query", objuser);
			obj.put("currentPage", 0);
			obj.put("pageSize", 0);
			jsonStr = obj.toString();
		} catch (JSONException e) {

		}
		ApiClient client = ApiClient.getInstance();
		client.postJson(this, strUrl, jsonStr, null, new DialogCallback(this, true) {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				RunnersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse resp = ApiResponse.parse(json);
							// On success the screen closes, since the user's role in this team has
							// changed.
							if (resp.isSuccess()) {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 添加管理员 提交选中的成员
	 *
	 * @param id
	 */
	private void getAddManager(JSONArray id) {
		// Unlike delete and transfer, no team id is added to this URL; only the chosen ids in the
		// body name the members.
		String strUrl = ApiUrls.addManagerUrl;
		String jsonStr = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("query", id);
			obj.put("currentPage", 0);
			obj.put("pageSize", 0);
			jsonStr = obj.toString();
		} catch (JSONException e) {

		}
		ApiClient client = ApiClient.getInstance();
		client.postJson(this, strUrl, jsonStr, null, new DialogCallback(this, true) {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
				RunnersActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiResponse resp = ApiResponse.parse(json);
							// On success the screen closes instead of reloading the list.
							if (resp.isSuccess()) {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(RunnersActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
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
