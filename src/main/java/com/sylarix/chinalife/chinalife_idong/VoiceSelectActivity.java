/*
 * Shows a settings screen where the user turns voice prompts on or off and picks one prompt
 * interval: one of four distances or one of four times. onCreate sets the layout, initView looks
 * up the views, and initData registers listeners, reads the saved state from the "voiceselect"
 * SharedPreferences file and draws it. Each later click updates the views, passes the switch state
 * and the interval label to VoiceNotifier.notify, then commits both keys. The interval is kept as
 * a Chinese label that serves as the stored value, the value sent to VoiceNotifier and the switch
 * key in initData, so every spelling must match exactly.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.chinalife.service.VoiceNotifier;
import com.sylarix.chinalife.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single click listener for the eight options, the back button and the switch,
 * and onClick tells them apart by view id.
 */
public class VoiceSelectActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "VoiceSelectActivity";
	private RelativeLayout voice_back;// 语音设置界面的返回按钮布局
	private RelativeLayout rl_voice_on_off1;// 语音控制开关
	private ImageView iv_voice_off;// 语音控制开关关闭状态
	private ImageView iv_voice_on;// 语音控制开关开启状态
	private ImageView on_off_back;// 语音控制开关按钮背景
	/**
	 * Hidden whenever the switch is off, so the option rows cannot be clicked while voice prompts
	 * are disabled.
	 */
	private LinearLayout ll_select;// 语音时间距离选择布局
	//布局对象
	private RelativeLayout rl_voice_05km;
	private TextView tv_voice_05km;
	private RelativeLayout rl_voice_1km;
	private TextView tv_voice_1km;
	private RelativeLayout rl_voice_2km;
	private TextView tv_voice_2km;
	private RelativeLayout rl_voice_5km;
	private TextView tv_voice_5km;
	private RelativeLayout rl_voice_5min;
	private TextView tv_voice_5min;
	private RelativeLayout rl_voice_10min;
	private TextView tv_voice_10min;
	private RelativeLayout rl_voice_15min;
	private TextView tv_voice_15min;
	private RelativeLayout rl_voice_20min;
	private TextView tv_voice_20min;
	//布局集合
	private List<RelativeLayout> rlList;
	/**
	 * Paired with rlList by index: entry i of both lists must belong to the same option, because
	 * setRlBack resets them together in one loop.
	 */
	private List<TextView> tvList;
	//语音功能标识
	private boolean isVoiceON = true; //设置语音提示开关,默认为开
	//语音提示距离/时间标识
	private String voice; 
	//共享参数，保存语音提示的设置
	private SharedPreferences sp;
    /**
     * Obtained once in initData and reused for every save, so initData must run before any click
     * handler touches it.
     */
    private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, since findViewById only finds views after the layout is set.
		setContentView(R.layout.d_activity_voice_layout);
		//初始化控件
		initView();
		//初始化数据
		initData();

	}

	private void initView() {
		//返回按钮
		voice_back = (RelativeLayout)findViewById(R.id.d_voice_back);
		//语音提示开关
		rl_voice_on_off1 = (RelativeLayout)findViewById(R.id.d_rl_voice_on_off1);
		iv_voice_off = (ImageView)findViewById(R.id.d_iv_voice_off);
		iv_voice_on = (ImageView)findViewById(R.id.d_iv_voice_on);
		on_off_back = (ImageView)findViewById(R.id.d_iv_voice_onoff_back);
		//语音提示激活的布局
		ll_select = (LinearLayout)findViewById(R.id.d_voice_ll_select);
		//语音提示各个选项
		rl_voice_05km = (RelativeLayout)findViewById(R.id.d_rl_voice_05km);
		tv_voice_05km = (TextView)findViewById(R.id.d_tv_voice_05km);
		rl_voice_1km = (RelativeLayout)findViewById(R.id.d_rl_voice_1km);
		tv_voice_1km = (TextView)findViewById(R.id.d_tv_voice_1km);
		rl_voice_2km = (RelativeLayout)findViewById(R.id.d_rl_voice_2km);
		tv_voice_2km = (TextView)findViewById(R.id.d_tv_voice_2km);
		rl_voice_5km = (RelativeLayout)findViewById(R.id.d_rl_voice_5km);
		tv_voice_5km = (TextView)findViewById(R.id.d_tv_voice_5km);
		rl_voice_5min = (RelativeLayout)findViewById(R.id.d_rl_voice_5min);
		tv_voice_5min = (TextView)findViewById(R.id.d_tv_voice_5min);
		rl_voice_10min = (RelativeLayout)findViewById(R.id.d_rl_voice_10min);
		tv_voice_10min = (TextView)findViewById(R.id.d_tv_voice_10min);
		rl_voice_15min  = (RelativeLayout)findViewById(R.id.d_rl_voice_15min);
		tv_voice_15min = (TextView)findViewById(R.id.d_tv_voice_15min); 
		rl_voice_20min = (RelativeLayout)findViewById(R.id.d_rl_voice_20min);
		tv_voice_20min = (TextView)findViewById(R.id.d_tv_voice_20min);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//初始化布局集合
		rlList = new ArrayList<RelativeLayout>();
		// Added in the same order as tvList below; only this pairing matters, because the
		// selection switch later uses the fields directly.
		rlList.add(rl_voice_05km);
		rlList.add(rl_voice_1km);
		rlList.add(rl_voice_2km);
		rlList.add(rl_voice_5km);
		rlList.add(rl_voice_5min);
		rlList.add(rl_voice_10min);
		rlList.add(rl_voice_15min);
		rlList.add(rl_voice_20min);
		//初始化文字集合
		tvList =  new ArrayList<TextView>();
		tvList.add(tv_voice_05km);
		tvList.add(tv_voice_1km);
		tvList.add(tv_voice_2km);
		tvList.add(tv_voice_5km);
		tvList.add(tv_voice_5min);
		tvList.add(tv_voice_10min);
		tvList.add(tv_voice_15min);
		tvList.add(tv_voice_20min);
		//设置点击事件监听
		rl_voice_05km.setOnClickListener(this);
		rl_voice_1km.setOnClickListener(this);
		rl_voice_2km.setOnClickListener(this);
		rl_voice_5km.setOnClickListener(this);
		rl_voice_5min.setOnClickListener(this);
		rl_voice_10min.setOnClickListener(this);
		rl_voice_15min.setOnClickListener(this);
		rl_voice_20min.setOnClickListener(this);
		voice_back.setOnClickListener(this);
		rl_voice_on_off1.setOnClickListener(this);
		
		//共享参数，保存语音提示的设置
		sp = this.getSharedPreferences("voiceselect",Context.MODE_PRIVATE);
		// When no value is saved yet, the defaults are the "1公里" label and a switch that is on.
		editor = sp.edit();
		//初始化语音数据(默认1公里提示),设置默认语音提示选项
		voice = sp.getString("voice", "1公里"); 
		//初始化语音设置开关的状态，使界面与字段相符
		isVoiceON = sp.getBoolean("isVoiceON", true);
		LogUtils.log(TAG, "isVoiceON====" + isVoiceON );
	    //根据isVoiceON设置界面状态
		if(isVoiceON){
			iv_voice_off.setVisibility(View.GONE);
			iv_voice_on.setVisibility(View.VISIBLE);
			on_off_back.setBackgroundResource(R.drawable.d_oval_green);
			ll_select.setVisibility(View.VISIBLE);
		}else{
			iv_voice_off.setVisibility(View.VISIBLE);
			iv_voice_on.setVisibility(View.GONE);
			on_off_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
			ll_select.setVisibility(View.GONE);
		}
		
		//根据字段默认选中选项
		
		int select = -1;
		// Maps the saved label to an option index, e.g. the default "1公里" gives select 1 and
		// highlights the 1 km row; any label not listed leaves select at -1.
		switch (voice) {
		case "1公里":
			select = 1;
			break;

		case "2公里":
			select = 2;
			break;

		case "0.5公里":
			select = 0;
			break;

		case "5公里":
			select = 3;
			break;

		case "5分钟":
			select = 4;
			break;

		case "10分钟":
			select = 5;
			break;

		case "15分钟":
			select = 6;
			break;

		case "20分钟":
			select = 7;
			break;
		default:
			break;

		}
		// 根据选择结果，改变布局颜色背景
		switch (select) {
		// Each case first grays every row with setRlBack, then gives only the chosen row the green
		// ring and green text.
		case 0:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_05km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_05km.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 1:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_1km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_1km.setTextColor(getResources().getColor(R.color.d_back_green));

			break;
		case 2:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_2km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_2km.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 3:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_5km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_5km.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 4:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_5min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_5min.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 5:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_10min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_10min.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 6:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_15min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_15min.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		case 7:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_20min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_20min.setTextColor(getResources().getColor(R.color.d_back_green));
			break;
		// Reached with select -1, so an unknown saved label shows every option gray and none
		// selected.
		default:
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			break;
		}
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Back only closes the screen; no other setting is saved on exit, because each change is
		// committed when it happens.
		switch (v.getId()) {
		//返回按钮
		case R.id.d_voice_back:
			finish();
			break;
			//语音开关点击事件监听方法	
		case R.id.d_rl_voice_on_off1:
			onVoiceOnoffClick();
			break;
		case R.id.d_rl_voice_05km:
			// 设置默认提示选项为0.5公里
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_05km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_05km.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "0.5公里";
			// The options are only clickable while ll_select is visible, so isVoiceON is true
			// whenever this runs.
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			// commit writes synchronously and returns a success flag, which is not checked here.
			editor.commit();
			break;
		case R.id.d_rl_voice_1km:
			//设置默认提示选项为1公里
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_1km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_1km.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "1公里";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_2km:
			// 设置默认提示选项为2公里
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_2km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_2km.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "2公里";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_5km:
			// 设置默认提示选项为5公里
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_5km.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_5km.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "5公里";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_5min:
			//设置默认提示选项为5分钟
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_5min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_5min.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "5分钟";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_10min:
			// 设置默认提示选项为10分钟
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_10min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_10min.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "10分钟";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_15min:
			//  设置默认提示选项为15分钟
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_15min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_15min.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "15分钟";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		case R.id.d_rl_voice_20min:
			// 设置默认提示选项为20分钟
			setRlBack();// 改变所有文字颜色改为灰色，背景为灰色
			rl_voice_20min.setBackgroundResource(R.drawable.d_ring_green);
			tv_voice_20min.setTextColor(getResources().getColor(R.color.d_back_green));
			voice = "20分钟";
			VoiceNotifier.notify(isVoiceON, voice);
			//存储字段到SharedPreferences
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
			break;
		default:
			break;
		}
	}
	/**
	 * 点击语音提示开关的监听事件。
	 */
	private void onVoiceOnoffClick() {
		// Flips the switch; voice and the option highlights are left alone, so turning it back on
		// shows the last chosen interval again.
		if(isVoiceON){
			iv_voice_off.setVisibility(View.VISIBLE);
			iv_voice_on.setVisibility(View.GONE);
			on_off_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
			ll_select.setVisibility(View.GONE);
			isVoiceON = false;
			//关闭当前的语音提示
			VoiceNotifier.notify(isVoiceON, voice);
			//存储语音控制开关字段的信息和当前语音提示字段的信息
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
		}else{
			iv_voice_off.setVisibility(View.GONE);
			iv_voice_on.setVisibility(View.VISIBLE);
			on_off_back.setBackgroundResource(R.drawable.d_oval_green);
			ll_select.setVisibility(View.VISIBLE);
			isVoiceON = true;
			// Sends the restored interval along with true, so prompts resume at the last interval
			// without another option click.
			VoiceNotifier.notify(isVoiceON, voice);
			//存储语音控制开关字段的信息和当前语音提示字段的信息
			editor.putString("voice", voice);
			editor.putBoolean("isVoiceON", isVoiceON);
			editor.commit();
		}
	}
	/**
	 * 设置用户通过改变语音提示选项来改变字段信息。
	 */
	public interface NotifyMessage{
		/**
		 * Takes the same pair of values that this activity passes to VoiceNotifier.notify: the
		 * switch state and the interval label.
		 */
		void sendMessage(boolean isVoiceON, String voice);
	}
	/**
	 * 重置语音布局颜色为灰色背景和字体颜色
	 */
	private void setRlBack() {
		// Loops up to rlList.size() and indexes tvList with the same i, so tvList must be at least
		// as long; both lists hold eight entries.
		for (int i = 0; i < rlList.size(); i++) {
			rlList.get(i).setBackgroundResource(R.drawable.d_ring_gray);
			tvList.get(i).setTextColor(getResources().getColor(R.color.d_text_gray));
		}
	}
	/**
	 * 重写字体大小，让字体大小与字体的系统大小无关。
	 */
	@Override
	public Resources getResources() {
		// Runs on every resource lookup, including each getColor call in setRlBack and onClick, so
		// the reset below is repeated often.
		Resources res = super.getResources();    
		Configuration config = new Configuration();    
		// setToDefaults puts the font scale back to the default, so sp-sized text keeps the same
		// size whatever system font size the user chooses.
		config.setToDefaults();    
		// The default configuration is applied to the Resources object returned by
		// super.getResources(), so later lookups use the default font scale.
		res.updateConfiguration(config,res.getDisplayMetrics() );    
		return res; 

	}
}
