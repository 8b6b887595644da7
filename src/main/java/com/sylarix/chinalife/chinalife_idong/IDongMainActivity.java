/*
 * Shows a four-tab screen: each radio button creates its fragment once and passes it to
 * switchConent, which hides the visible fragment and adds or shows the chosen one in
 * R.id.content_frame. The back key sends the user to the home screen instead of finishing the
 * activity. An "H5_RE" broadcast, registered in onCreate and unregistered in onDestroy, jumps back
 * to the first tab. Login is two steps in fixed order: toLogin posts the credentials, then
 * findUserInfo saves the profile to the server and to preferences.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.idongfragment.FindFragment;
import com.sylarix.chinalife.idongfragment.TabFragment;
import com.sylarix.chinalife.idongfragment.MineFragment;
import com.sylarix.chinalife.idongfragment.SportFragment;
import com.sylarix.mobileid.BaseFragmentActivity;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.util.DialogUtil;
import com.sylarix.mobileid.net.AsyncResultHandler;
import com.calnenix.mobile.analytics.b;
import com.calnenix.mobile.analytics.c;
import com.calnenix.mobile.analytics.e;
import com.calnenix.mobile.analytics.f;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDongMainActivity extends BaseFragmentActivity {
	public RadioButton idong_tab1;
	public RadioButton idong_tab2;
	public RadioButton idong_tab3;
	public RadioButton idong_tab4;
	/**
	 * The fragment currently visible; switchConent compares against it and hides it before showing
	 * another.
	 */
	private Fragment mContent;
	/**
	 * Index 0 to 3 of the selected tab, written by each tab click and by the receiver, and read by
	 * initView.
	 */
	public int	tabDexFlag = 0;
	private TabFragment movementFragment;
	private FindFragment findFragment;
	private MineFragment personalCenterFragment;
	private SportFragment sportsFragment;
	private TextView tv_lj;
	private TextView tv_ck;
	private MyBord dynamicReceiver;
	/**
	 * Static so all instances share the double-press window from exitBy2Click; a timer thread
	 * resets it to false.
	 */
	private static Boolean isExit = false;
	private Context context;
	private IDongApplication application;
	private PrefsHelper shared;
	/**
	 * Login response JSON from toLogin, which must run before findUserInfo because
	 * saveLocalUserInfo stores this value.
	 */
	private String gJson;
	private String dJson;
	private Message message;
	private AlertDialog alertDialog;
	
	private static final String TAG = "StepService";
	
	/**
	 * True only between onResume and onPause, for other code to test.
	 */
	public static boolean isForeground = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentViewNoTitle(R.layout.d_activity_main);
		context = this;
		shared =  new PrefsHelper(this);
		application = (IDongApplication)getApplication();
		IDongApplication.addActivity(this);
		UserInfoBean.initApplicationUser(application);
		
		idong_tab1 = (RadioButton) findViewById(R.id.idongtab1);
		idong_tab2 = (RadioButton) findViewById(R.id.idongtab2);
		idong_tab3 = (RadioButton) findViewById(R.id.idongtab3);
		idong_tab4 = (RadioButton) findViewById(R.id.idongtab4);
		
		// Each listener creates its tab's fragment only on the first click and reuses it
		// afterwards, so a tab keeps its state when the user returns to it.
		idong_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				f.a();
				tabDexFlag = 0;
				if (sportsFragment == null) {
					sportsFragment = new SportFragment();
				}
				Select(tabDexFlag);
				switchConent(sportsFragment, "运动");
			}
		});
		idong_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				b.a();
				tabDexFlag = 1;
				Select(tabDexFlag);
				if (movementFragment == null) {
					movementFragment = new TabFragment();
				}
				Select(tabDexFlag);
				switchConent(movementFragment, "活动");
			}
		});
		idong_tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				c.a();
				tabDexFlag = 2;
				if (findFragment == null) {
					findFragment = new FindFragment();
				}
				Select(tabDexFlag);
				switchConent(findFragment, "发现");
			}
		});
		idong_tab4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				e.a();
				tabDexFlag = 3;
				if (personalCenterFragment == null) {
					personalCenterFragment = new MineFragment();
				}
				Select(tabDexFlag);
				switchConent(personalCenterFragment, "我的");
			}
		});
		// Runs after all listeners are set because initView may call performClick, which needs
		// them.
		initView(savedInstanceState);
		initBrodCast();
	}
	
	private void initBrodCast() {
		// The receiver is kept in a field so onDestroy unregisters the same instance.
		dynamicReceiver = new MyBord();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("H5_RE");
		registerReceiver(dynamicReceiver, intentFilter);
	}
	
	/* *
	 * 广播接收器
	 * 
	 *
	 */
	private class MyBord extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Follows the first tab's click path, so the broadcast shows the sport fragment and
			// checks the first button.
			tabDexFlag = 0;
			if (sportsFragment == null) {
				sportsFragment = new SportFragment();
			}
			Select(tabDexFlag);
			switchConent(sportsFragment, "运动");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dynamicReceiver);//取消注册广播
	}

	/**
	 * Checks exactly one button and unchecks the other three; an index outside 0 to 3 changes
	 * nothing.
	 */
	private void Select(int tabIndex) {
		switch (tabIndex) {
		case 0:
			idong_tab1.setChecked(true);
			idong_tab2.setChecked(false);
			idong_tab3.setChecked(false);
			idong_tab4.setChecked(false);
			break;
		case 1:
			idong_tab1.setChecked(false);
			idong_tab2.setChecked(true);
			idong_tab3.setChecked(false);
			idong_tab4.setChecked(false);
			break;
		case 2:
			idong_tab1.setChecked(false);
			idong_tab2.setChecked(false);
			idong_tab3.setChecked(true);
			idong_tab4.setChecked(false);
			break;
		case 3:
			idong_tab1.setChecked(false);
			idong_tab2.setChecked(false);
			idong_tab3.setChecked(false);
			idong_tab4.setChecked(true);
			break;
		}

	}

	public void initView(Bundle savedInstanceState) {
		// On a restore the fragment saved in onSaveInstanceState comes back and no click is
		// simulated; on a fresh start tabDexFlag is still 0, so the first tab is clicked.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState,
					"mContent");
		if (mContent == null) {
			if (tabDexFlag == 0) {
				idong_tab1.performClick();
			} else if (tabDexFlag == 1) {
				idong_tab2.performClick();
			} else if (tabDexFlag == 2) {
				idong_tab3.performClick();
			} else if (tabDexFlag == 3) {
				idong_tab4.performClick();
			}
		}
	}

	public synchronized void switchConent(Fragment fragment, String tag) {
		// Picking the tab already shown starts no transaction.
		if (fragment != mContent) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			if (mContent != null) {
				if (mContent.isAdded()) {
					transaction.hide(mContent);
				}
			}
			// A fragment not yet shown is not hidden, so it is added; one the user left was hidden
			// earlier and is shown again. For tabs 1, 3, 1: sport is added, then hidden while find
			// is added, then shown while find is hidden.
			if (!fragment.isHidden()) {
				transaction.add(R.id.content_frame, fragment);
			} else {
				transaction.show(fragment);
			}
			// Allowing state loss keeps a switch made after onSaveInstanceState, such as one from
			// the broadcast, from throwing.
			transaction.commitAllowingStateLoss();
			mContent = fragment;
		}
	}

	@Override
	public void onBackPressed() {
		// 返回键由 onKeyDown 处理
	}

	/**
	 * 拦截返回键，回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		PackageManager packageManager = getPackageManager();
		ResolveInfo homeInfo = packageManager.resolveActivity(
				new Intent("android.intent.action.MAIN")
						.addCategory("android.intent.category.HOME"), 0);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Starting the resolved home component puts the app in the background while it stays
			// alive, and returning true consumes the key so the activity does not finish.
			ActivityInfo homeActivity = homeInfo.activityInfo;
			Intent homeIntent = new Intent("android.intent.action.MAIN");

			homeIntent.addCategory("android.intent.category.LAUNCHER");
			homeIntent.setComponent(new ComponentName(
					homeActivity.packageName, homeActivity.name));
			startActivitySafely(homeIntent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void startActivitySafely(Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK lets the home activity open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Either failure only shows a toast, and the activity stays where it is.
		try {
			startActivity(intent);
			return;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "ActivityNotFoundExceptionnull", Toast.LENGTH_SHORT).show();
			return;
		} catch (SecurityException e) {
			Toast.makeText(this, "SecurityExceptionnull", Toast.LENGTH_SHORT).show();
		}
	}

	// 双击退出函数
	protected void exitBy2Click() {
		Timer tExit = null;
		// The first press sets the flag and a 2000 ms timer that clears it; a second press before
		// then closes the application's tracked activities and ends the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			IDongApplication.exitActivity();
			System.exit(0);
		}
	}
	
	private void toLogin(final String user,String pwd){

		String requestCode = "accident";
		String requestMethod = "accLogin";
		String[][] params = {{"UserName",user},{"Password",pwd},{"isRelation","Y"}};
		com.sylarix.mobileid.net.ApiClient.request(context, requestCode, requestMethod, params, new AsyncResultHandler(context, true){
			@Override
			public void onSuccess(Object tag, com.sylarix.mobileid.net.ApiResponse response) {
				super.onSuccess(tag, response);

				// Only a flag containing "Y" continues; any other flag ends with no toast.
				if(response.getFlag().contains("Y")){
					JSONObject obj = response.getDataObject();
					gJson = obj.toString();
					// Copies the profile fields that the save request needs; optString yields an
					// empty string for a missing key.
					final UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setUserCode(obj.optString("CustomerID"));
					userInfoBean.setRealname(obj.optString("UserName"));
					userInfoBean.setSex(obj.optString("Gender"));
					userInfoBean.setCertificatetype(obj.optString("CertificateType"));
					userInfoBean.setCertificatenum(obj.optString("certificatenojm"));
					userInfoBean.setBirthday(obj.optString("Birthdate"));
					DialogUtil.showDialog(context,"登录成功",

							new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
						
									
									// The save request starts only after the user taps the dialog.
									findUserInfo(userInfoBean);
								}
							});
					
				}
			}
			
			@Override
			public void onFailure(Object tag, String msg) {
				super.onFailure(tag, msg);
				Toast.makeText(context,"登录失败", Toast.LENGTH_SHORT).show();;
			}
		});
	
	
	}
	
	private void findUserInfo(UserInfoBean userInfoBean){
	
		
		JSONObject json = new JSONObject();
		
		// A JSONException is only printed, and the request is sent with whatever fields were put.
		try {
			json.put("birthday", userInfoBean.getBirthday());
			json.put("userCode", userInfoBean.getUserCode());
			json.put("certificatenum", userInfoBean.getCertificatenum());
			json.put("certificatetype", userInfoBean.getCertificatetype());
			json.put("realname", userInfoBean.getRealname());
			json.put("sex", userInfoBean.getSex());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		ApiClient.postJsonObject(context, ApiUrls.saveUsersByUserCodeUrl, json, null, new DialogCallback(context, true) {
			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				super.onResponse(call, response);
				final String json = response.body().string();
								
				
				try {
					ApiResponse dData = ApiResponse.parse(json);
					if (dData.isSuccess()) {
						JSONArray array = dData.getDataArray();
						// Only the first element of a non-empty array is kept; an empty or missing
						// array saves nothing and shows no toast.
						if(array != null &&  array.length() >0 ){
							JSONObject userObj = array.getJSONObject(0);
							dJson = userObj.toString();
							UserInfoBean.saveUserInfo(application, userObj);							
							// Stores the saved profile, the earlier login JSON and the password
							// already held under "USER_PASSWORD".
							saveLocalUserInfo(application, dJson, gJson, shared.getString("USER_PASSWORD"));
							
					        // Posted to the UI thread because this callback may run on a network
					        // thread.
					        runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            	Toast.makeText(context, "登录成功",Toast.LENGTH_SHORT).show();
					            	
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
	
	private void saveLocalUserInfo(IDongApplication application,String dJson,String gJson,String Dpassword){
		// The four keys are written as one batch between beginEdit and commit, with "DIsLoginFlag"
		// set to "Y".
		shared.beginEdit();
		shared.putString("DIsLoginFlag", "Y");
		shared.putString("DUserInfo", dJson);
		shared.putString("GUserInfo", gJson);
		shared.putString("Dpassword", Dpassword);
		shared.commit();
		// Called after commit, so any read of these keys made inside sees the new values.
		UserInfoBean.initApplicationUser(application);
	}
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only an attached fragment can go into the bundle; initView reads it back under the same
		// "mContent" key.
		if (mContent != null && mContent.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		}
	}
}
