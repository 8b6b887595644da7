/*
 * Lists run-group notifications and lets the user accept or reject the ones that need a decision.
 * The first list comes from the launching intent's 'messages' extra. After an accept or reject
 * call succeeds, getMessageList fetches type '04' messages for the current user and replaces
 * dataList on the UI thread. RunGroupMessageAdapter reads dataList directly, so each replacement
 * is followed by notifyDataSetChanged. Rows whose messageType is not '3' show buttons that send
 * type '2' to postDeleteRunGroupData and type '1' to postApplyData.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.RunGroupMessageInfoBean;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表界面
 *
 */
public class RunGroupMessageInfoActivity extends BaseActivity {

	private ListView lv_message_info;
	private RunGroupMessageAdapter messageAdapter;
	private ImageView iv_bg_message_nothing;

	/**
	 * Static, so one page index is shared by every instance of this activity; nothing in this
	 * class changes it from 0, so each fetch asks for the first page of 10 rows.
	 */
	private static int currentPage = 0;// 页面的当前页
	private Context context;
	private IDongApplication application;
	/**
	 * Backing list for the adapter; it is replaced as a whole, by the intent extra and by
	 * getMessageList results, never changed in place.
	 */
	private List<RunGroupMessageInfoBean> dataList = new ArrayList<RunGroupMessageInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_activity_mine_run_group_message);
		context = this;
		setTitle(true, "跑团通知");
		application = (IDongApplication) getApplication();

		// The launching intent must carry a serializable ArrayList under 'messages', because
		// size() is called on it right away.
		dataList = (ArrayList<RunGroupMessageInfoBean>) getIntent().getSerializableExtra("messages");
		for (int i = 0; i < dataList.size(); i++) {
			Log.e("datalist --" + i, dataList.get(i).toString());
		}

		iv_bg_message_nothing = (ImageView) findViewById(R.id.iv_bg_message_nothing);
		lv_message_info = (ListView) findViewById(R.id.lv_run_group_message);
		messageAdapter = new RunGroupMessageAdapter(this);
		lv_message_info.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取消息列表
	 */
	private void getMessageList() {
		// Request body holds a fixed messageType '04' and the current user's ID; paging goes to
		// postPaged as separate arguments.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("messageType", "04");
			jsonObject.put("userid", application.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Asks for page currentPage with 10 rows; every view and dataList change in the callback
		// is posted with runOnUiThread.
		ApiClient.postPaged(context, ApiUrls.findMessagePageUrl, jsonObject, currentPage, 10, null,
				new DialogCallback(context, true) {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						super.onResponse(call, response);
						// An okhttp response body can be read only once, so it is captured as a
						// string before parsing.
						String responseStr = response.body().string();
						try {
							ApiResponse apiResponse = ApiResponse.parse(responseStr);
							if (apiResponse.isSuccess()) {
								JSONArray responseArray = apiResponse.getDataArray();
								if (responseArray != null && responseArray.length() > 0) {
									// Rows are built into a fresh list and swapped in as a whole,
									// so the adapter never sees a half-filled list.
									final List<RunGroupMessageInfoBean> rows = new ArrayList<RunGroupMessageInfoBean>();
									for (int i = 0; i < responseArray.length(); i++) {
										JSONObject object = responseArray.getJSONObject(i);
										if (object != null) {
											final RunGroupMessageInfoBean runGroupMessageInfoBean = new RunGroupMessageInfoBean();

											// getJSONObject throws JSONException when 'main' is
											// absent, which ends the whole parse in the catch
											// below and leaves the shown list unchanged.
											JSONObject main = object.getJSONObject("main");
											if (main != null) {
												runGroupMessageInfoBean.setMessageId(main.optLong("id"));
												runGroupMessageInfoBean.setTokenId(main.optString("tokenid"));
												runGroupMessageInfoBean.setTitle(main.optString("title"));
												runGroupMessageInfoBean.setMessage(main.optString("message"));
												runGroupMessageInfoBean.setReadFlag(main.optString("readflag"));
												runGroupMessageInfoBean.setHeadImg(main.optString("headimg"));
												runGroupMessageInfoBean.setMessageType(main.optString("messagetype"));
												runGroupMessageInfoBean.setPushDate(main.optString("pushdate"));
												runGroupMessageInfoBean.setPushTime(main.optString("pushtime"));
											}
											// Type '3' entries carry no applicant details; for any
											// other type the 'second' object supplies the IDs and
											// phone that postApplyData and postDeleteRunGroupData
											// send later.
											String messageType = runGroupMessageInfoBean.getMessageType();
											if (!"3".equals(messageType)) {
												JSONObject second = object.getJSONObject("second");
												if (second != null) {
													runGroupMessageInfoBean.setApplyId(second.optLong("id"));
													runGroupMessageInfoBean.setUserId(second.optLong("userid"));
													runGroupMessageInfoBean.setRunGroupId(second.optLong("rungroupid"));
													runGroupMessageInfoBean.setMobilePhone(second.optString("mobilephone"));
													runGroupMessageInfoBean.setChannel(second.optString("channel"));
													// The status field comes from 'teamflag' for type
													// '1' and from 'status' for every other type.
													if ("1".equals(messageType)) {
														//申请跑团 子团长消息
														runGroupMessageInfoBean.setStatus(second.optString("teamflag"));
													} else {
														//申请解散跑团 删除子团体消息
														runGroupMessageInfoBean.setStatus(second.optString("status"));
													}
												}
											}

											// The entry's position in the response becomes the
											// row's item ID returned by getItemId.
											runGroupMessageInfoBean.setIndex(i);
											rows.add(runGroupMessageInfoBean);
										}
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Assigning the field and then notifying is what
											// refreshes the ListView, since the adapter reads
											// dataList on every call.
											dataList = rows;
											iv_bg_message_nothing.setVisibility(View.GONE);
											messageAdapter.notifyDataSetChanged();
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// An empty or missing data array clears the list and
											// shows the empty-state image; a non-success response
											// changes nothing.
											dataList = new ArrayList<RunGroupMessageInfoBean>();
											iv_bg_message_nothing.setVisibility(View.VISIBLE);
											messageAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Caches one row's views on the row itself through setTag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView tv_message_info;
		public TextView tv_message_type;
		public TextView tv_message_time;
		public TextView tv_run_group_name;
		public TextView tv_remark;
		public TextView tv_people;
		public CircleImageView iv_head;
		public LinearLayout ll_message_deal;
		public Button btn_reject;
		public Button btn_submit;
	}

	/**
	 * Binds each RunGroupMessageInfoBean to a d_layout_message_run_group row, always reading the
	 * current dataList field.
	 */
	class RunGroupMessageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RunGroupMessageAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return dataList.get(position).getIndex();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// convertView is null only for a new row; a recycled row reuses the holder in its tag,
			// so every field below is set again for each position to avoid stale values.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.d_layout_message_run_group, null);
				holder = new ViewHolder();
				holder.tv_run_group_name = (TextView) convertView.findViewById(R.id.tv_run_group_name);
				holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
				holder.tv_message_info = (TextView) convertView.findViewById(R.id.tv_message_info);
				holder.tv_message_type = (TextView) convertView.findViewById(R.id.tv_message_type);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
				holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);

				holder.btn_reject = (Button) convertView.findViewById(R.id.btn_reject);
				holder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
				holder.ll_message_deal = (LinearLayout) convertView.findViewById(R.id.ll_message_deal);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RunGroupMessageInfoBean runGroupMessageInfoBean = dataList.get(position);

			if (runGroupMessageInfoBean != null) {

				String title = runGroupMessageInfoBean.getTitle();
				holder.tv_message_type.setText(title);
				// Title colour is green if the title contains '通过', red if it contains '拒绝', and
				// orange otherwise; the checks run in that order, so a title with both words is
				// green.
				if (title.contains("通过")) {
					holder.tv_message_type.setTextColor(getResources().getColor(R.color.d_message_green));
				} else if (title.contains("拒绝")) {
					holder.tv_message_type.setTextColor(getResources().getColor(R.color.d_text_red));
				} else {
					holder.tv_message_type.setTextColor(getResources().getColor(R.color.d_message_orange));
				}
				holder.tv_message_time.setText(runGroupMessageInfoBean.getPushDate() + " " + runGroupMessageInfoBean.getPushTime());

				String headimg = runGroupMessageInfoBean.getHeadImg();
				// An empty head image URL falls back to R.mipmap.d_idong, which also replaces any
				// image left from a recycled row.
				if (!TextUtils.isEmpty(headimg)) {
					Glide.with(context).load(headimg).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_head);
				} else {
					holder.iv_head.setImageResource(R.mipmap.d_idong);
				}

				String message = runGroupMessageInfoBean.getMessage();
				// The split marker is the literal four-character text '/r/n'. For 'A/r/nB/r/nC'
				// the first part 'A' goes to the group-name view, and the rest becomes 'B' and 'C'
				// joined by a newline, with none after the last part.
				if (message.contains("/r/n")) {
					String[] messages = message.split("/r/n");
					StringBuffer temp = new StringBuffer();
					String firstLine = messages[0];
					for (int i = 1; i < messages.length; i++) {
						temp.append(messages[i]);
						if (i != messages.length - 1)
							temp.append("\n");
					}
					holder.tv_run_group_name.setText(firstLine);
					holder.tv_message_info.setText(temp.toString());
				} else {
					// Without the marker the whole message is the group name, and the info text is
					// cleared so a recycled row shows no old text.
					holder.tv_run_group_name.setText(message);
					holder.tv_message_info.setText("");
				}

				final String messageType = runGroupMessageInfoBean.getMessageType();

				// For every type except '3', orange replaces the title colour chosen above and the
				// accept/reject bar is shown.
				if (!"3".equals(messageType)) {
					holder.tv_message_type.setTextColor(getResources().getColor(R.color.d_message_orange));
					holder.ll_message_deal.setVisibility(View.VISIBLE);
					// Listeners are attached again on each bind so they capture this row's bean
					// and type, not those of the row the view was recycled from.
					holder.btn_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Accept: type '2' confirms dissolving with query 'Y'; type '1'
							// approves the application with teamflag '1'.
							if ("2".equals(messageType)) {
								postDeleteRunGroupData(runGroupMessageInfoBean, "Y");
							} else if ("1".equals(messageType)) {
								postApplyData(runGroupMessageInfoBean, "1");
							}
						}
					});

					holder.btn_reject.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Reject: type '2' sends query 'N' and type '1' sends teamflag '2'.
							if ("2".equals(messageType)) {
								postDeleteRunGroupData(runGroupMessageInfoBean, "N");
							} else if ("1".equals(messageType)) {
								postApplyData(runGroupMessageInfoBean, "2");
							}
						}
					});
				} else {
					// Type '3' rows are for information only, so the action bar is hidden.
					holder.ll_message_deal.setVisibility(View.GONE);
				}
			} else {
				return null;
			}
			return convertView;
		}
	}

	/**
	 * 用户处理跑团申请 通过－拒绝
	 */
	private void postApplyData(final RunGroupMessageInfoBean messageInfoBean, final String isAgree) {
		// Sends the application record from the message's 'second' data back to the server, with
		// teamflag set to the user's decision.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", messageInfoBean.getApplyId());
			jsonObject.put("userid", messageInfoBean.getUserId());
			jsonObject.put("rungroupid", messageInfoBean.getRunGroupId());
			jsonObject.put("mobilephone", messageInfoBean.getMobilePhone());
			jsonObject.put("teamflag", isAgree);
			jsonObject.put("channel", messageInfoBean.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The current user's ID is appended to the URL path; on success the list is fetched again
		// so the handled message shows its new state.
		ApiClient.postJsonObject(context, ApiUrls.toAcceptOrRejectUrl + application.getUserID(), jsonObject, null,
				new DialogCallback(context, true) {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						super.onResponse(call, response);
						String responseStr = response.body().string();
						try {
							ApiResponse apiResponse = ApiResponse.parse(responseStr);
							if (apiResponse.isSuccess()) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, "跑团申请已处理", Toast.LENGTH_SHORT).show();
										getMessageList();
									}
								});
							} else {
								// The server's error text is read here and shown in a toast on the
								// UI thread.
								final String msg = apiResponse.getError();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
	 * 子团长处理解散跑团
	 */
	private void postDeleteRunGroupData(final RunGroupMessageInfoBean messageInfoBean, final String isDelete) {
		// The application ID from the message is appended to the URL path; the body carries the
		// decision in 'query' and zero paging values.
		String url = ApiUrls.deleteChildGroupUrl + messageInfoBean.getApplyId();
		String jsonString = "";

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("query", isDelete);
			jsonObject.put("currentPage", 0);
			jsonObject.put("pageSize", 0);

			// If building the JSON fails, jsonString stays empty and that empty string is posted
			// as the body.
			jsonString = jsonObject.toString();
		} catch (JSONException ignored) {
		}

		ApiClient.postJson(context, url, jsonString, null, new DialogCallback(context, true) {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				String responseStr = response.body().string();
				try {
					ApiResponse apiResponse = ApiResponse.parse(responseStr);
					if (apiResponse.isSuccess()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The toast depends on the decision: 'Y' reports the group
								// dissolved and any other value reports a rejection; both paths
								// then reload the list.
								if ("Y".equals(isDelete))
									Toast.makeText(context, "已解散", Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(context, "已拒绝", Toast.LENGTH_SHORT).show();
								getMessageList();
							}
						});
					} else {
						final String msg = apiResponse.getError();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
