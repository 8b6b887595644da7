/*
 * Runs the screen for a single live run. It starts and binds RunRecordService and receives
 * timerTick calls through RunRecorderConnection. Each tick turns the service's totals into
 * distance, time, calorie and speed text, target progress and spoken prompts. Target type and
 * voice settings come from two SharedPreferences files, and today's StepData row gives the step
 * count at start and at save. Pausing, locking, voice settings and stopping all go through one
 * onClick switch over the main layout and two popups. Stopping saves the run, then a medal record,
 * then opens RunHistoryActivity, and each handled outcome ends the screen through a FINISH handler
 * message.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvinix.run.message.ActivityDetailBean;
import cn.evvinix.run.message.ActivityMetricsBean;
import cn.evvinix.run.utils.IRunDataCallback;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.sylarix.chinalife.idongbean.LatLngBean;
import com.sylarix.chinalife.idongbean.SaveMedalBean;
import com.sylarix.chinalife.idongbean.SaveRunBean;
import com.sylarix.chinalife.idongbean.SaveRunMedalBean;
import com.sylarix.chinalife.idongbean.SaveRunSuccess;
import com.sylarix.chinalife.idongbean.StepData;
import com.sylarix.chinalife.service.RunRecordService;
import com.sylarix.chinalife.service.VoiceNotifier;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.RoundProgressBar;
import com.sylarix.chinalife.widget.SlideLockView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RunningActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "RunningActivity";

	/**
	 * Created in onCreate and reused for starting, binding and unbinding the service, so
	 * startService and bindService must not run before it is assigned.
	 */
	private Intent runServiceIntent;
	/**
	 * Assigned in onServiceConnected and null until then. The pause, resume and save calls in
	 * onClick go through it.
	 */
	private RunRecordService mRunRecordService;
	/**
	 * Non-null only while a binding is held; bindService and unBindService test it, so a repeated
	 * call to either does nothing.
	 */
	private RunRecorderConnection runRecorderConnection;
	/**
	 * Kilometres, computed in timerTick as the service's total metres divided by 1000, for example
	 * 2500 becomes 2.5.
	 */
	private float runDistance;
	/**
	 * Seconds reported by the service; secToTime turns it into the displayed clock text.
	 */
	private int runDuration;
	/**
	 * Today's step count when the run is saved; minus startStepCount it gives the steps taken
	 * during the run.
	 */
	private int nowStepCount;
	private int startStepCount;
	private String speed;
	/**
	 * Whole calories derived from runDistance on every tick; it is also the measure for calorie
	 * targets.
	 */
	private int calorie;
	private TextView d_run_type,d_run_target,total_distance,run_time,run_calorie,run_speed;
	private Button bt_map,bt_lock,bt_voice;
	private RelativeLayout rl_run_lock,rl_run_pase,rl_run_event,rl_run_finish,rl_run_stop_back;
	private LinearLayout ll_run_pause;
	private RelativeLayout rl_medal;
	private ImageView iv_medal,iv_medal_finish;
	private TextView tv_medal;
	private SlideLockView lockview;
	private RoundProgressBar progressBar;
	private RelativeLayout rl_progress;
	private ImageView iv_run_pause;
	private TextView tv_run_pause;
	private RelativeLayout rl_run_continue,rl_run_stop;
	private TextView tv_run_stop_title,tv_run_stop;
	private ImageView iv_run_finish;
	private Vibrator vibrator;
	private View stopView;
	private PopupWindow stopPop;
	private ActivityMetricsBean activityMetricsBean;
	private ActivityDetailBean mDetailBean;
	/**
	 * Wall-clock milliseconds when the screen was created, sent to the server as the run's create
	 * date.
	 */
	private long Createdate;
	private ImageView onoff_back,voice_on,voice_off;
	private View voiceView;
	private PopupWindow voicePop;
	/**
	 * Whether spoken progress prompts are on; stored under "isVoiceON" and re-read from
	 * preferences on every running tick.
	 */
	private boolean isVoiceON=true;
	private TextView tv_voice_select;
	private RelativeLayout rl_voice_back,voice_on_off,rl_voice_select;
	VoiceNotifier voiceNotifier;
	private String voiceSelect;
	VoiceSelectActivity.NotifyMessage notifyMessage;
	/**
	 * isPause true means the next tap on the pause control pauses the run, and false means it
	 * resumes; each tap flips it. isProPause is true when a target is set, so resuming brings back
	 * the progress ring instead of the pause layout.
	 */
	private boolean isPause=true,isProPause=true;
	/**
	 * Distance and time at the last spoken prompt; setVoiceAlert measures the next step from these
	 * baselines.
	 */
	private float oldDistance = 0;
	private int oldTime = 0;
	/**
	 * Loaded from the "runtarget" preferences; together they pick the label and the progress
	 * formula in setCircleProgress.
	 */
	private String targetType,runTarget;
	private SpeechSynthesizer mTts;
	private String voice;
	/**
	 * Target completion in percent from setCircleProgress; it can go past 100, and the stop dialog
	 * compares it with 100 to pick a prompt.
	 */
	float percent;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String mTotalDistance;
	private String mTotalDuration;
	/**
	 * Server id of the saved run, taken from the save response and sent with the medal request and
	 * to RunHistoryActivity.
	 */
	private int runId;
	/**
	 * During the run it holds the service's start time, which is also the latLngId getMaxSpeed
	 * looks up. After a successful save it is replaced by the server's track id.
	 */
	private long trackId;
	/**
	 * Medal level from getMedal, 1 to 5; getMoreMedal decrements it after showing any level above
	 * 1.
	 */
	private int medalTimes;
	private boolean isLastMedal=false;
	private List<Double> speedList;
	/**
	 * Starts large so the first non-zero speed sample is smaller and replaces it. After
	 * getMaxSpeed this holds the smallest non-zero sample and slowSpeed holds the largest.
	 */
	private double fastSpeed = 9.99999999E8;
	private double slowSpeed = 0;

	/**
	 * Message codes handled by handler; FINISH closes the screen and STOP_SERVICE releases the
	 * service.
	 */
	private static final int FINISH = 2;
	private static final int STOP_SERVICE = 1;

	/**
	 * Built during construction on the main thread, so messages sent from network callbacks are
	 * handled there. STOP_SERVICE unbinds before stopping the service. FINISH dismisses the stop
	 * popup before finishing so its window is closed first.
	 */
	Handler handler=new MyHandler(this){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STOP_SERVICE:{
					LogUtils.log(TAG, "\u505c\u6b62\u670d\u52a1");

					unBindService();
					stopService();
				}break;

				case FINISH:{
					LogUtils.log(TAG, "finish\u8dd1\u6b65");
					if (stopPop!=null&&stopPop.isShowing()){
						stopPop.dismiss();
					}
					RunningActivity.this.finish();
				}break;

			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_activity_running_layout);
		// Both popups must be built before initData, because getRunVoice writes to views that only
		// initVoicePopWindow assigns.
		initView();
		initVoicePopWindow();
		initStopPopWindow();
		
		Createdate=System.currentTimeMillis();
		runServiceIntent=new Intent(RunningActivity.this,RunRecordService.class);
		// The speech utility is created before compoundVoice makes the synthesizer, and the
		// synthesizer must exist before initData speaks the start prompt.
		SpeechUtility.createUtility(RunningActivity.this, "appid=YOUR_IFLYTEK_APP_ID");
		compoundVoice();
		initData();
		
	}
	/**
	 * Creates the one synthesizer used for every prompt in this class: cloud engine, a fixed voice
	 * name, speed 50 and volume 80.
	 */
	private void compoundVoice(){
		mTts=SpeechSynthesizer.createSynthesizer(RunningActivity.this, null);
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "50");
		mTts.setParameter("volume", "80");
		mTts.setParameter("engine_type", "cloud");
	}

	/**
	 * Passed to every startSpeaking call; all of its callbacks are empty, so speech progress,
	 * completion and errors do not affect the run.
	 */
	private SynthesizerListener mSynListener=new SynthesizerListener() {
		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {
		}
		@Override
		public void onSpeakPaused() {
		}
		@Override
		public void onSpeakBegin() {
		}
		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
			
		}
		@Override
		public void onCompleted(SpeechError arg0) {
		}
		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
			
		}
		@Override
		public void onSpeakResumed() {
			
		}
	};

	/**
	 * Looks up the main-layout views only. Views inside the two popups are assigned by
	 * initVoicePopWindow and initStopPopWindow.
	 */
	private void initView(){

		total_distance=(TextView) findViewById(R.id.d_run_total_distance);
		rl_run_lock=(RelativeLayout) findViewById(R.id.d_rl_run_lock);
		rl_run_event=(RelativeLayout) findViewById(R.id.d_rl_run_event);
		iv_run_pause=(ImageView) findViewById(R.id.d_iv_run_pause);
		tv_run_pause=(TextView) findViewById(R.id.d_tv_run_pause);
		iv_run_finish=(ImageView) findViewById(R.id.d_iv_run_finish);
		rl_run_pase=(RelativeLayout) findViewById(R.id.d_rl_run_pase);
		rl_run_finish=(RelativeLayout) findViewById(R.id.d_rl_run_finish);
		run_time=(TextView) findViewById(R.id.d_run_time);
		run_calorie=(TextView) findViewById(R.id.d_run_calorie);
		run_speed=(TextView) findViewById(R.id.d_run_speed);
		bt_map=(Button) findViewById(R.id.d_bt_run_map);
		bt_lock=(Button) findViewById(R.id.d_bt_run_lock);
		bt_voice=(Button) findViewById(R.id.d_bt_run_voice);
		lockview=(SlideLockView) findViewById(R.id.d_lockview);
		progressBar=(RoundProgressBar) findViewById(R.id.d_rpb_running);
		rl_progress=(RelativeLayout) findViewById(R.id.d_rl_progress);
		ll_run_pause=(LinearLayout) findViewById(R.id.d_ll_run_pause);
		
		rl_medal=(RelativeLayout) findViewById(R.id.d_rl_run_medal);
		iv_medal=(ImageView) findViewById(R.id.d_iv_run_medal);
		tv_medal=(TextView) findViewById(R.id.d_tv_run_medal);
		iv_medal_finish=(ImageView) findViewById(R.id.d_iv_run_medal_finish);
		d_run_type=(TextView) findViewById(R.id.d_run_type);
		d_run_target=(TextView) findViewById(R.id.d_run_target);
		
		
	}

	private void initData(){
		
		bt_map.setOnClickListener(this);
		bt_lock.setOnClickListener(this);
		bt_voice.setOnClickListener(this);
		rl_run_pase.setOnClickListener(this);
		rl_run_finish.setOnClickListener(this);
		iv_medal_finish.setOnClickListener(this);
		rl_progress.setOnClickListener(this);

		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Sliding the lock open vibrates for 100 ms, hides the lock overlay and turns the controls
		// back on that the lock button turned off.
		lockview.setmLockListener(new SlideLockView.LockListener() {

			@Override
			public void onOpenLockSuccess() {
				vibrator.vibrate(100);
				rl_run_lock.setVisibility(View.GONE);
				setChildrenClickable(true);
				
			}
		});
		
		// The ring runs from 0 to 100, so the percent from setCircleProgress can be passed in
		// directly.
		progressBar.setCircleColor(Color.BLACK);
    	progressBar.setCircleProgressColor(Color.GREEN);
    	progressBar.setRoundWidth(30);
    	progressBar.setMax(100);
    	progressBar.setProgress(0);
		
		// Settings are loaded before the service is started and bound. Because the service is
		// started as well as bound, it keeps running across the unbind in onPause.
		getRunVoice();
		getRunTarget();
		startService();
    	bindService();
    	
    	mTts.startSpeaking("\u5f00\u59cb\u8dd1\u6b65", mSynListener);

    	// Initialises DbHelper only when it has no database yet.
    	if (DbHelper.getDb()==null){
    		DbHelper.init(RunningActivity.this, "jingzhi");
    	}
    	// Reads today's StepData row, keyed by getTodayDate. No rows gives a start count of 0, one
    	// row gives its parsed step value, and more than one row only logs, leaving the field at
    	// its default 0. A non-numeric step string makes parseInt throw NumberFormatException.
    	List<StepData> stepCount= DbHelper.queryWhere
    			(StepData.class, "today", new String[]{getTodayDate()});
    		if(stepCount.size()==0||stepCount.isEmpty()){
				startStepCount=0;
			}else if(stepCount.size()==1){
				LogUtils.log(TAG,"StepData="+stepCount.get(0).toString());
				startStepCount=Integer.parseInt(stepCount.get(0).getStep());
			}else{
				LogUtils.log(TAG, "\u51fa\u9519\u4e86\uff01");
			}
    	LogUtils.log(TAG, "startStepCount=="+startStepCount+",nowStepCount=="+nowStepCount);
    	
	}

	/**
	 * Loads the prompt option and the on/off flag, with defaults of the 1.0 km step and on. It
	 * keeps the editor for the toggle in onClick and sets the popup label and switch icons. An
	 * empty option gets a fixed label, and any other value is wrapped in a prefix and suffix.
	 */
	private void getRunVoice(){
		sp=getSharedPreferences("voiceselect", MODE_PRIVATE);
		editor=sp.edit();
		voice=sp.getString("voice", "1\u516c\u91cc");
		isVoiceON = sp.getBoolean("isVoiceON", true);
		LogUtils.log(TAG, "voice=="+voice);
		
		if (voice.equals("")){
			voiceSelect="\u672a\u8bbe\u7f6e";
		}else {
			voiceSelect="\u6bcf"+voice+"\u64ad\u62a5";
		}
		
		tv_voice_select.setText(voiceSelect);
		LogUtils.log(TAG, "1isVoiceON===="+isVoiceON);
		if (isVoiceON){
			voice_off.setVisibility(View.GONE);
			voice_on.setVisibility(View.VISIBLE);
			onoff_back.setBackgroundResource(R.drawable.d_oval_green);
		}else {
			voice_off.setVisibility(View.VISIBLE);
			voice_on.setVisibility(View.GONE);
			onoff_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
		}

		// Registers a callback with a VoiceNotifier. When invoked it rebuilds the label from msg
		// the same way and sets the switch icons from flag. It does not write isVoiceON, which
		// timerTick re-reads from preferences.
		voiceNotifier=new VoiceNotifier();
		notifyMessage=new VoiceSelectActivity.NotifyMessage() {
			
			@Override
			public void sendMessage(boolean flag, String msg) {
				LogUtils.log(TAG, "msg===="+msg);
				if(msg.equals("")){
					voiceSelect="\u672a\u8bbe\u7f6e";
				}else {
					voiceSelect="\u6bcf"+msg+"\u64ad\u62a5";
				}
				
				tv_voice_select.setText(voiceSelect);
				
				if (flag) {
					voice_off.setVisibility(View.GONE);
					voice_on.setVisibility(View.VISIBLE);
					onoff_back.setBackgroundResource(R.drawable.d_oval_green);
				} else {
					voice_off.setVisibility(View.VISIBLE);
					voice_on.setVisibility(View.GONE);
					onoff_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
				}
				
			}
		};
		voiceNotifier.setNotifyMessage(notifyMessage);
		
	}
	
	/**
	 * The default type hides the ring, shows the pause controls and sets isProPause false. Each of
	 * the three other known types shows the ring and sets isProPause true. An unrecognised stored
	 * type changes neither the layout nor isProPause, which keeps its initial true.
	 */
	private void getRunTarget(){
		SharedPreferences sp=getSharedPreferences("runtarget", MODE_PRIVATE);
		targetType=sp.getString("type", "\u4e0d\u8bbe\u76ee\u6807");
		runTarget=sp.getString("target", "\u666e\u901a\u8fd0\u52a8");
		if (targetType.equals("\u4e0d\u8bbe\u76ee\u6807")){
			rl_progress.setVisibility(View.GONE);
			ll_run_pause.setVisibility(View.VISIBLE);
			isProPause=false;
		}else if (targetType.equals("\u76ee\u6807\u8ddd\u79bb")){
			rl_progress.setVisibility(View.VISIBLE);
			ll_run_pause.setVisibility(View.GONE);
			isProPause=true;
		}else if (targetType.equals("\u76ee\u6807\u65f6\u957f")){
			rl_progress.setVisibility(View.VISIBLE);
			ll_run_pause.setVisibility(View.GONE);
			isProPause=true;
		}else if (targetType.equals("\u76ee\u6807\u5361\u8def\u91cc")){
			rl_progress.setVisibility(View.VISIBLE);
			ll_run_pause.setVisibility(View.GONE);
			isProPause=true;
		}
	}
	
	@Override
	public void onClick(View v) {
		Message msg=new Message();
		
		switch (v.getId()) {
		case R.id.d_bt_run_map:{
			com.calnenix.mobile.analytics.f.z();
			Intent intent=new Intent(RunningActivity.this,RunMapActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.d_bt_run_lock:{
			com.calnenix.mobile.analytics.f.y();
			rl_run_lock.setVisibility(View.VISIBLE);
			setChildrenClickable(false);
			LogUtils.log(TAG, "d_lock----------");
			lockview.setVisibility(View.VISIBLE);
		}
		break;
		case R.id.d_bt_run_voice:{
			com.calnenix.mobile.analytics.f.x();
			voicePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
		break;
		case R.id.d_rl_run_pase:{
			// Pausing speaks a prompt, swaps the label and icon, shows the finish button and then
			// pauses the service. Resuming hides the finish button and resumes the service. With a
			// target it swaps the pause layout back for the ring, and without one it restores the
			// pause icon.
			if (isPause) {
				com.calnenix.mobile.analytics.f.s();
				mTts.startSpeaking("\u8dd1\u6b65\u5df2\u6682\u505c", mSynListener);
				tv_run_pause.setText("\u5f00\u59cb");
				rl_run_finish.setVisibility(View.VISIBLE);
				iv_run_pause.setBackgroundResource(R.mipmap.d_btn_pause_nor);
				mRunRecordService.pause();
			} else {
				com.calnenix.mobile.analytics.f.t();
				if (isProPause){
					mTts.startSpeaking("\u8fd0\u52a8\u5df2\u6062\u590d", mSynListener);
					rl_run_finish.setVisibility(View.GONE);
					tv_run_pause.setText("\u6682\u505c");
					ll_run_pause.setVisibility(View.GONE);
					rl_progress.setVisibility(View.VISIBLE);
					mRunRecordService.resume();
				}else {
					mTts.startSpeaking("\u8fd0\u52a8\u5df2\u6062\u590d", mSynListener);
					rl_run_finish.setVisibility(View.GONE);
					iv_run_pause.setBackgroundResource(R.mipmap.d_run_pause);
					tv_run_pause.setText("\u6682\u505c");
					mRunRecordService.resume();
				}
				
			}
			isPause = !isPause;
		}
		break;
		// A tap on the ring while running pauses like the pause button and replaces the ring with
		// the pause layout, so the next tap lands on d_rl_run_pase to resume.
		case R.id.d_rl_progress:{
			if (isPause) {
				com.calnenix.mobile.analytics.f.s();
				mRunRecordService.pause();
				mTts.startSpeaking("\u8dd1\u6b65\u5df2\u6682\u505c", mSynListener);
				rl_progress.setVisibility(View.GONE);
				ll_run_pause.setVisibility(View.VISIBLE);
				iv_run_pause.setBackgroundResource(R.mipmap.d_btn_pause_nor);
				rl_run_finish.setVisibility(View.VISIBLE);
				tv_run_pause.setText("\u5f00\u59cb");
			}
			isPause = !isPause;
		}
		break;
		case R.id.d_rl_run_finish:{
			com.calnenix.mobile.analytics.f.u();
			// Below 0.01 km (10 metres) the dialog warns that the run will not be saved, and the
			// stop handler uses the same cutoff to skip saving. With a target set and percent
			// under 100, a warning prompt is also spoken.
			if (runDistance<0.01){
				tv_run_stop_title.setText("\u672c\u6b21\u8fd0\u52a8\u8ddd\u79bb\u592a\u77ed\uff0c\u65e0\u6cd5\u4fdd\u5b58\u3002\u662f\u5426\u7ed3\u675f\u672c\u6b21\u8fd0\u52a8\uff1f");
			}else {
				tv_run_stop_title.setText("\u786e\u5b9a\u7ed3\u675f\u6b64\u6b21\u8dd1\u6b65\u5417\uff1f");
				if (!targetType.equals("\u4e0d\u8bbe\u76ee\u6807")&&percent<100){
					mTts.startSpeaking("\u60a8\u8fd8\u672a\u8fbe\u5230\u8fd0\u52a8\u76ee\u6807\uff0c\u771f\u7684\u8981\u7ed3\u675f\u5417\uff1f", mSynListener);
				}
				
			}
			stopPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
		break;
		// Each tap steps one medal level down until the lowest level is shown; the tap after that
		// closes the overlay.
		case R.id.d_iv_run_medal_finish:{
			LogUtils.log(TAG, "medal_finish--onClick--isLastMedal=="+isLastMedal);
			if (isLastMedal){
				rl_medal.setVisibility(View.GONE);
			}else {
				LogUtils.log(TAG, "medalTimes===="+medalTimes);
				getMoreMedal(medalTimes);
				
			}
			
		}
		break;
		case R.id.d_rl_voice_back:{
			voicePop.dismiss();
		}
		break;
		case R.id.d_rl_voice_on_off:{
			LogUtils.log(TAG, "2isVoiceON===="+isVoiceON);
			// The new value is committed at once so that timerTick, which re-reads the preference
			// each tick, picks it up.
			if (isVoiceON) {
				voice_off.setVisibility(View.VISIBLE);
				voice_on.setVisibility(View.GONE);
				onoff_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
				isVoiceON=false;
				editor.putBoolean("isVoiceON", isVoiceON);
				editor.commit();
			} else {
				voice_off.setVisibility(View.GONE);
				voice_on.setVisibility(View.VISIBLE);
				onoff_back.setBackgroundResource(R.drawable.d_oval_green);
				isVoiceON=true;
				editor.putBoolean("isVoiceON", isVoiceON);
				editor.commit();
			}
			LogUtils.log(TAG, "3isVoiceON===="+isVoiceON);
		}
		break;
		case R.id.d_rl_voice_select:{
			Intent intent=new Intent(RunningActivity.this,VoiceSelectActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.d_rl_run_stop_back:{
			com.calnenix.mobile.analytics.f.w();
			stopPop.dismiss();
		}
		break;
		case R.id.d_rl_pop_run_stop:{
			com.calnenix.mobile.analytics.f.v();
			
			// The service saves its own record first. The spoken closing prompt depends on the
			// target type and on percent reaching 100.
			if (mRunRecordService != null) {
				mRunRecordService.saveRecord();
			}
			if (runDistance<0.01){
				// too short to be saved: just close the screen
				Message finishMsg=new Message();
				finishMsg.what=FINISH;
				handler.sendMessage(finishMsg);
			}else {
				if (targetType.equals("\u4e0d\u8bbe\u76ee\u6807")) {
					mTts.startSpeaking("\u8f7b\u677e\u4e00\u4e0b\u5427!", mSynListener);
				} else {
					if (percent >= 100) {
						mTts.startSpeaking("\u592a\u68d2\u5566\uff01\u60a8\u8dd1\u6b65\u5df2\u7ecf\u8fbe\u5230\u8fd0\u52a8\u76ee\u6807\uff0c\u8f7b\u677e\u4e00\u4e0b\u5427\uff01", mSynListener);
					} else {
						mTts.startSpeaking("\u8f7b\u677e\u4e00\u4e0b\u5427\uff01", mSynListener);
					}
				}
			}
			
			// Kilometre bands: under 0.01 only finishes, 0.01 up to 3 saves, and 3 or more also
			// shows the medal overlay. For example, 4.2 km saves and gets level 1, the lowest
			// medal. A saved run closes the screen from its network callbacks, not here.
			if (runDistance >= 3) {
				saveRun();
				getMedal();
			} else {
				
				if (runDistance < 3 & runDistance >= 0.01) {
					saveRun();
				}
			}
			
		}
		break;
		case R.id.d_rl_pop_run_continue:{
			com.calnenix.mobile.analytics.f.w();
			stopPop.dismiss();
		}
		break;
		}
	}
	
	/**
	 * Builds the SaveRunBean from this run's totals and posts it. On success it chains to
	 * saveRunMedal.
	 */
	private void saveRun(){
		Long userid=IDongApplication.getInstance().getUserID();
		// Re-reads today's step row under the same row rules as initData to get the count at save.
		List<StepData> stepCount= DbHelper.queryWhere
				(StepData.class, "today", new String[]{getTodayDate()});
		if(stepCount.size()==0||stepCount.isEmpty()){
			nowStepCount=0;
		}else if(stepCount.size()==1){
			LogUtils.log(TAG,"StepData="+stepCount.get(0).toString());
			nowStepCount=Integer.parseInt(stepCount.get(0).getStep());
		}else{
			LogUtils.log(TAG, "\u51fa\u9519\u4e86\uff01");
		}
		String runspeed;
		// runspeed is seconds per kilometre: 1800 s over 5.0 km gives "360.0". Zero distance gives
		// "0.0" instead of dividing by zero, and parseFloat turns the string back into a float
		// below.
		if (runDistance==0){
			runspeed = "" + (float)0.0;
		}else {
			runspeed = "" +runDuration / runDistance;
		}

		SaveRunBean runBean=new SaveRunBean();
		SaveRunBean.QueryEntity query=new SaveRunBean.QueryEntity();
		query.setUserid(userid);
		query.setClimb(0.0);
		query.setCreatedate(""+Createdate);
		long modifydate = System.currentTimeMillis();
		int diffStep;
		diffStep=nowStepCount-startStepCount;
		// Steps per minute: 3000 steps in 1200 s is 3000 / 20 = 150. Zero duration sends 0.
		if (runDuration!=0){
			query.setFrequency((int) (diffStep/((float)runDuration/60)));
		}else {
			query.setFrequency(0);
		}
		query.setId(0);
		query.setModifydate(""+modifydate);
		query.setMovetargetflag("0");
		query.setRuncalories(calorie);
		query.setRundate(""+modifydate);
		query.setRunmileage(runDistance);

		query.setRunspeed(Float.parseFloat(runspeed));
		query.setRuntimecost(runDuration);
		// Metres per step times 100: 3.0 km over 3000 steps gives 3000 / 3000 * 100 = 100.0. Zero
		// steps sends 0 to avoid dividing by zero.
		if (diffStep==0){
			query.setSteplength(0);
		}else {
			query.setSteplength(runDistance*1000/diffStep*100);
		}
		
		query.setStepnumber(diffStep);
		query.setActivityid(0);
		query.setRungroupid(0);
		query.setMoveoractivity("0");
		query.setMovetrajectoryid(trackId);

		// Must run before the two setters below, because it fills fastSpeed and slowSpeed from the
		// stored track points.
		getMaxSpeed();
		query.setMaxspeed(fastSpeed);
		query.setMinspeed(slowSpeed);
		runBean.setQuery(query);
		runBean.setCurrentPage(0);
		runBean.setPageSize(0);
		SaveRunBean.ImReqeustEntityEntity imReqeustEntity=new SaveRunBean.ImReqeustEntityEntity();
		imReqeustEntity.setPhoneID("String");
		runBean.setImReqeustEntity(imReqeustEntity);
		Gson gson=new Gson();
		String content=gson.toJson(runBean);
		LogUtils.log(TAG, "content===="+content);
		
		ApiClient.postJson(RunningActivity.this, ApiUrls.saveRunUrl, content, null, new DialogCallback(RunningActivity.this,true) {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				
				// The body is read once as a string; a second read of the same body would fail.
				String string=response.body().string();  
				LogUtils.log(TAG, "save--success:"+string);
				SaveRunSuccess saveRunSuccess=SaveRunSuccess.objectFromData(string);
				// On success, the server's run id and track id replace the local ones; the medal
				// record needs runId. Any other result shows the server message and finishes. The
				// medal request (with its loading dialog) and the toast go through the UI thread.
				if (saveRunSuccess.getResponseEntity().isSuccess()){
					// Only the first returned entity is used for the run id and track id.
					runId=saveRunSuccess.getEntityies().get(0).getId();
					trackId=saveRunSuccess.getEntityies().get(0).getMovetrajectoryid();
					runOnUiThread(new Runnable() { public void run() { saveRunMedal(); } });
				}else {
					final String msg = ""+saveRunSuccess.getResponseEntity().getMsg();
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RunningActivity.this, msg, Toast.LENGTH_SHORT).show(); } });
					Message runningfinishmsg = new Message();
					runningfinishmsg.what = FINISH;
					handler.sendMessage(runningfinishmsg);
				}
				
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				LogUtils.log(TAG, "save--fail:"+e.getMessage());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(RunningActivity.this, "\u4fdd\u5b58\u8dd1\u6b65\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u60c5\u51b5", Toast.LENGTH_SHORT).show();
					}
				});
				Message runningf=new Message();
				runningf.what = FINISH;
				handler.sendMessage(runningf);
			}
		});
	}

	/**
	 * Posts a medal record for runId with medal type "02" and the run distance. Success opens
	 * RunHistoryActivity with runId and trackId and then finishes. A server-reported error or a
	 * network failure shows a toast and finishes.
	 */
	private void saveRunMedal(){
		// The long user id is narrowed to int for this request.
		int userId=(int) IDongApplication.getInstance().getUserID();
		SaveRunMedalBean medalBean=new SaveRunMedalBean();
		medalBean.setPageSize(0);
		medalBean.setCurrentPage(0);
		SaveRunMedalBean.ImReqeustEntityEntity imReqeustEntity=new SaveRunMedalBean.ImReqeustEntityEntity();
		imReqeustEntity.setPhoneID("");
		medalBean.setImReqeustEntity(imReqeustEntity);
		SaveRunMedalBean.QueryEntity query=new SaveRunMedalBean.QueryEntity();
		query.setUserId(userId);
		query.setMedalType("02");
		query.setRunId(runId);
		query.setRunmileage(runDistance);
		medalBean.setQuery(query);
		
		Gson gson2=new Gson();
		String content=gson2.toJson(medalBean);
		LogUtils.log(TAG, "content===="+content);
		
		ApiClient.postJson(RunningActivity.this, ApiUrls.saveRunMedalUrl, content, null, new DialogCallback(RunningActivity.this,true) {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				super.onResponse(call, response);
				String string=response.body().string(); 
				LogUtils.log(TAG, "save--medal--success:"+string);
				SaveMedalBean saveMedalBean=SaveMedalBean.objectFromData(string);
				if (saveMedalBean.getResponseEntity().isSuccess()){
					Intent intent=new Intent();
					intent.setClass(RunningActivity.this, RunHistoryActivity.class);
					intent.putExtra("from", "RunningActivity");
					intent.putExtra("runId",runId);
					intent.putExtra("trackId", trackId);
					startActivity(intent);
					
					Message runningfinishmsg2 = new Message();
					runningfinishmsg2.what = FINISH;
					handler.sendMessage(runningfinishmsg2);

				}else {
					final String msg = ""+saveMedalBean.getResponseEntity().getMsg();
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RunningActivity.this, msg, Toast.LENGTH_SHORT).show(); } });
					Message runningf=new Message();
					runningf.what = FINISH;
					handler.sendMessage(runningf);
				}
				
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				LogUtils.log(TAG, "save--medal--fail:"+e.getMessage());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(RunningActivity.this, "\u4fdd\u5b58\u52cb\u7ae0\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u60c5\u51b5", Toast.LENGTH_SHORT).show();
					}
				});

				Message runningf=new Message();
				runningf.what = FINISH;
				handler.sendMessage(runningf);
			}
		});
	}
	
	/**
	 * Maps kilometres to a level: under 5 is 1, 5 to under 10 is 2, 10 to under 21 is 3, 21 to
	 * under 42 is 4, and 42 or more is 5. It is called only at 3 km or more; for example, 12.3 km
	 * gives level 3.
	 */
	private void getMedal(){
		if (runDistance<5){
			medalTimes=1;
		}else if (runDistance>=5&runDistance<10){
			medalTimes=2;
		}else if (runDistance>=10&runDistance<21){
			medalTimes=3;
		}else if (runDistance>=21&runDistance<42){
			medalTimes=4;
		}else if (runDistance>=42){
			medalTimes=5;	
		}
		
		getMoreMedal(medalTimes);
	}


	// shows the medal for the given level; each further tap steps down to the next lower medal
	private void getMoreMedal(int times){
		// Levels 5 down to 2 decrement medalTimes after showing, so the next tap shows the level
		// below. Level 1, and any other value, shows the lowest medal and sets isLastMedal so the
		// next tap hides the overlay. Starting at 3, successive taps show levels 3, 2 and 1, then
		// close.
		rl_medal.setVisibility(View.VISIBLE);
		switch (times) {
		case 5:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_all_marathon_light_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u3010i\u8dd1\u5168\u9a6c\u52cb\u7ae0\u3011");
			isLastMedal=false;
			medalTimes--;
		}
			break;
		case 4:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_half_marathon_light_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u3010i\u8dd1\u534a\u9a6c\u52cb\u7ae0\u3011");
			isLastMedal=false;
			medalTimes--;
		}
			break;
		case 3:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_10km_light_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u301010\u516c\u91cc\u52cb\u7ae0\u3011");
			isLastMedal=false;
			medalTimes--;
		}
			break;
		case 2:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_5km_ligh_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u30105\u516c\u91cc\u52cb\u7ae0\u3011");
			isLastMedal=false;
			medalTimes--;
		}
			break;
		case 1:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_3km_light_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u30103\u516c\u91cc\u52cb\u7ae0\u3011");
			isLastMedal=true;
		}
			break;
		default:{
			iv_medal.setBackgroundResource(R.mipmap.d_ic_3km_light_details);
			tv_medal.setText("\u606d\u559c\u4f60\u83b7\u5f97\u30103\u516c\u91cc\u52cb\u7ae0\u3011");
			isLastMedal=true;
			}
		}
	}

	/**
	 * Called only from timerTick, when prompts are on and the service reported running. With the
	 * option compared against 1.0f and a baseline of 0, runDistance 1.02 gives diff 1.02: a prompt
	 * is spoken and the baseline becomes 1.02, so the next prompt comes at 2.02 km.
	 */
	private void setVoiceAlert(){
		// When the service reports paused, both baselines reset to zero, so the differences count
		// from zero again.
		if (mRunRecordService.isPaused()){
			oldDistance=0;
			oldTime=0;
		}
		float diff = runDistance - oldDistance;
		int diffTime=runDuration-oldTime;
		LogUtils.log(TAG, "setVoiceAlert=="+voice);
		LogUtils.log(TAG, "runDistance=="+runDistance+",oldDistance=="+oldDistance+",diff=="+diff);
		LogUtils.log(TAG, "runDuration=="+runDuration+",oldTime=="+oldTime+",diffTime=="+diffTime);
		// Distance options compare diff in km and time options compare diffTime in seconds: 300,
		// 600, 900 or 1200. A prompt is spoken once the difference reaches the step. The baseline
		// moves only when one is spoken.
		if (voice.equals("0.5\u516c\u91cc")) {
			if (diff >= 0.5) {
				LogUtils.log(TAG, "0.5\u516c\u91cc");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldDistance = runDistance;
			}
		}else if (voice.equals("1\u516c\u91cc")) {
			if (diff >= 1.0f) {
				LogUtils.log(TAG, "1\u516c\u91cc");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldDistance = runDistance;
			}
		}else if (voice.equals("2\u516c\u91cc")) {
			if (diff >= 2.0f) {
				LogUtils.log(TAG, "2\u516c\u91cc");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldDistance = runDistance;
			}
		}else if (voice.equals("5\u516c\u91cc")) {
			if (diff >= 5.0f) {
				LogUtils.log(TAG, "5\u516c\u91cc");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldDistance = runDistance;
			}
		}else if (voice.equals("5\u5206\u949f")) {
			if (diffTime >= 300) {
				LogUtils.log(TAG, "5\u5206\u949f");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldTime = runDuration;
			}
		}else if (voice.equals("10\u5206\u949f")) {
			if (diffTime >= 600) {
				LogUtils.log(TAG, "10\u5206\u949f");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldTime = runDuration;
			}
		}else if (voice.equals("15\u5206\u949f")) {
			if (diffTime >= 900) {
				LogUtils.log(TAG, "15\u5206\u949f");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldTime = runDuration;
			}
		}else if (voice.equals("20\u5206\u949f")) {
			if (diffTime >= 1200) {
				LogUtils.log(TAG, "20\u5206\u949f");
				String output = "\u60a8\u5df2\u8dd1\u6b65" + mTotalDistance + "\u516c\u91cc\uff0c\u7528\u65f6" + mTotalDuration + "\uff0c\u52a0\u6cb9\u5427";
				mTts.startSpeaking(output, mSynListener);
				oldTime = runDuration;
			}
		}
	}

	/**
	 * Collects the speed of each LatLngBean whose latLngId equals trackId. From the second sample
	 * on, fastSpeed keeps the smallest non-zero value and slowSpeed the largest. Speeds 5, 0, 3, 4
	 * give 3 and 4. Neither field is reset here.
	 */
	private void getMaxSpeed(){
		if (DbHelper.getDb()==null){
			DbHelper.init(RunningActivity.this, "latlng");
		}
		List<LatLngBean> latlngList=DbHelper.queryWhere(LatLngBean.class,"latLngId",new String[]{""+trackId});
		LogUtils.log(TAG,"latlngList=="+latlngList.toString());
		speedList =new ArrayList<Double>();
		for (int i=0;i<latlngList.size();i++){
			speedList.add(latlngList.get(i).getSpeed());
		}
		LogUtils.log(TAG,"speedList=="+speedList.toString());
		for (int j=1;j<speedList.size();j++){
			if (speedList.get(j)!=0){
				if (fastSpeed>speedList.get(j)){
					fastSpeed=speedList.get(j);
				}
			}
			if (slowSpeed<speedList.get(j)){
				slowSpeed=speedList.get(j);
			}
		}
	}
	
	/**
	 * Focusable and outside-touchable, so touching outside closes the popup. Its back, on/off and
	 * option rows report to this activity's onClick.
	 */
	private void initVoicePopWindow(){
		voiceView=LayoutInflater.from(this).inflate(R.layout.d_voice_pop_layout, null);
		voicePop=new PopupWindow(voiceView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		voicePop.setFocusable(true);
		voicePop.setOutsideTouchable(true);
		voicePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		rl_voice_back=(RelativeLayout) voiceView.findViewById(R.id.d_rl_voice_back);
		voice_on=(ImageView) voiceView.findViewById(R.id.d_voice_on);
		voice_off=(ImageView) voiceView.findViewById(R.id.d_voice_off);
		onoff_back=(ImageView) voiceView.findViewById(R.id.d_voice_onoff_back);
		tv_voice_select=(TextView) voiceView.findViewById(R.id.d_voice_select);
		voice_on_off=(RelativeLayout) voiceView.findViewById(R.id.d_rl_voice_on_off);
		rl_voice_select=(RelativeLayout) voiceView.findViewById(R.id.d_rl_voice_select);
		

        rl_voice_back.setOnClickListener(this);
        voice_on_off.setOnClickListener(this);
        rl_voice_select.setOnClickListener(this);
		
	}
	
	/**
	 * Built like the voice popup. onClick sets the title text before showing it, and its three
	 * rows report to onClick.
	 */
	private void initStopPopWindow(){
		stopView=LayoutInflater.from(this).inflate(R.layout.d_pop_run_stop_layout, null);
		stopPop=new PopupWindow(stopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		stopPop.setFocusable(true);
		stopPop.setOutsideTouchable(true);
		stopPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rl_run_stop_back=(RelativeLayout) stopView.findViewById(R.id.d_rl_run_stop_back);
        tv_run_stop_title=(TextView) stopView.findViewById(R.id.d_tv_pop_run_stop_title);
        rl_run_stop=(RelativeLayout) stopView.findViewById(R.id.d_rl_pop_run_stop);
        tv_run_stop=(TextView) stopView.findViewById(R.id.d_tv_pop_run_stop);
        rl_run_continue=(RelativeLayout) stopView.findViewById(R.id.d_rl_pop_run_continue);
        
        rl_run_stop_back.setOnClickListener(this);
        rl_run_stop.setOnClickListener(this);
        rl_run_continue.setOnClickListener(this);
		
	}

	/**
	 * The lock overlay turns off these five controls and unlocking turns them back on. The ring
	 * and medal controls are left as they are.
	 */
	private void setChildrenClickable(Boolean clickable){

		if(clickable) {
			rl_run_pase.setClickable(true);
			rl_run_finish.setClickable(true);
			bt_map.setClickable(true);
			bt_lock.setClickable(true);
			bt_voice.setClickable(true);
		}else {
			rl_run_pase.setClickable(false);
			rl_run_finish.setClickable(false);
			bt_map.setClickable(false);
			bt_lock.setClickable(false);
			bt_voice.setClickable(false);
		}
	}

	/**
	 * Opens the system screen for adding cn as a device administrator, with request code 1.
	 */
	private void showAdminManagement(ComponentName cn){
		Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "activity device");
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Formats to two decimals and is called with kilometres; 2.5 gives "2.50".
	 */
	private String meterToKilo(float d){
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String p = decimalFormat.format(d);
		return String.valueOf(p);
	}
	
	/**
	 * Gives HH:MM:SS. 125 gives "00:02:05", and 3725 gives hour 1, minute 2 and second 3725 - 3600
	 * - 120 = 5, so "01:02:05". Zero or negative gives "00:00:00", and more than 99 hours (360000
	 * s or more) is capped at "99:59:59".
	 */
	public static String secToTime(int time) {  
		String timeStr = null;  
		int hour = 0;  
		int minute = 0;  
		int second = 0;  
		if (time <= 0)  
			return "00:00:00";  
		else {  
			minute = time / 60;  
			if (minute < 60) {  
				second = time % 60;  
				timeStr = unitFormat(0) + ":" + unitFormat(minute) + ":" + unitFormat(second);  
			} else {  
				hour = minute / 60;  
				if (hour > 99)  
					return "99:59:59";  
				minute = minute % 60;  
				second = time - hour * 3600 - minute * 60;  
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);  
			}  
		}  
		return timeStr;  
	}  
	
	/**
	 * Pads 0 to 9 with a leading zero: 7 gives "07" and 12 gives "12". Negative values are not
	 * padded.
	 */
	public static String unitFormat(int i) {  
		String retStr = null;  
		if (i >= 0 && i < 10)  
			retStr = "0" + Integer.toString(i);  
		else  
			retStr = "" + i;  
		return retStr;  
	} 
	
    /**
     * Starts the service with the INTENT_START_RUN extra. A started service outlives its bindings,
     * so only stopService stops the run.
     */
    public void startService(){
        LogUtils.log(TAG, "startRunRecorder");
        runServiceIntent.putExtra("INTENT_START_RUN", true);
        startService(runServiceIntent);
    }
    
    /**
     * The null check makes repeat calls harmless. onCreate binds first, so the first onResume does
     * not bind a second time.
     */
    public void bindService(){
        if (runRecorderConnection == null){
            runRecorderConnection = new RunRecorderConnection();
            bindService(runServiceIntent, runRecorderConnection,
            		Context.BIND_AUTO_CREATE);
            LogUtils.log(TAG, "bind service");
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		bindService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unBindService();
	}
    private void unBindService(){
        if (runRecorderConnection != null){
                unbindService(runRecorderConnection);
                runRecorderConnection = null;
                LogUtils.log(TAG, "unbind service");
        }
}
    
    /**
     * Stops the service through its bound instance, and does nothing if the service never
     * connected.
     */
    public void stopService(){
    	if (mRunRecordService!=null){
    		mRunRecordService.stopSelf();
    		        LogUtils.log(TAG, "stop service");
    	}	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindService();
        stopService();
    }
    
    /**
     * Serves both as the binding connection and as the callback the service reports ticks to, so
     * connecting also wires up the updates.
     */
    private class RunRecorderConnection implements ServiceConnection,IRunDataCallback{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected() called with: " + "name = [" + name+ "], service = [" + service + "]");
            // The binder is cast to RunRecordService.LocalBinder, which works only when the
            // service runs in this process.
            mRunRecordService = ((RunRecordService.LocalBinder) service)
            		.getService();
            if (mRunRecordService != null) {
            	Log.d(TAG, "set delegate: ");
            	mRunRecordService.setCallback(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected() called with: " + "name = [" 
            		+ name + "]");
        }

		/**
		 * Ignores its arguments and reads totals from the service. For example, 2500 m and 900 s
		 * give 2.5 km, "00:15:00" and a calorie value of 2.5 * 60 * 1.036 = 155.4, shown as 155.
		 * While paused it shows the average speed and skips progress and prompts. While running it
		 * shows the current speed, updates progress and checks prompts.
		 */
		@Override
		public void timerTick(final float distance, final int duration) {
			runDistance = mRunRecordService.getTotalDistance()/1000f;
			runDuration=mRunRecordService.getTotalDuration();
			LogUtils.log(TAG, "runDistance===="+runDistance+"runDuration=="+runDuration);
			calorie=(int) (runDistance*60*1.036);

			mTotalDistance = meterToKilo(runDistance);
			mTotalDuration = secToTime(runDuration);
			total_distance.setText(mTotalDistance);
			run_time.setText(mTotalDuration);
			run_calorie.setText(calorie+"");
			// Refreshed on each tick from the service start time; getMaxSpeed later uses it to
			// find the run's track points.
			trackId=mRunRecordService.getStartTime();
			if (mRunRecordService.isPaused()){
				speed=mRunRecordService.getAverageSpeed();
			}else {
				speed=mRunRecordService.getCurrentSpeed();
				setCircleProgress();
				// Re-read on every tick so changes made in VoiceSelectActivity apply mid-run. The
				// defaults here match getRunVoice's.
				isVoiceON = sp.getBoolean("isVoiceON", true);
				voice=sp.getString("voice", "1\u516c\u91cc");
				if (isVoiceON) {
					setVoiceAlert();
				}
			}
			
			
			run_speed.setText(speed);
		}
    }
    
	/**
	 * Holds only a weak reference to an activity and handles no messages itself; the handler field
	 * subclasses it to do that.
	 */
	private static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;
 
        MyHandler(Activity activity) {
            mActivityReference=new WeakReference<Activity>(activity);
        }
	}
    
	/**
	 * Formats the current time as yyyy-MM-dd in the default time zone, the key for the "today"
	 * column of StepData.
	 */
	private String getTodayDate(){
		Date date = new Date(System.currentTimeMillis());  
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	/**
	 * Sets the type and target labels and derives percent from distance, duration or calories
	 * divided by the chosen target. For example, 0.4 km against 0.8 km gives 50, 450 s against 600
	 * s gives 75, and 150 against 300 calories gives 50. A target that matches no branch leaves
	 * the labels and percent unchanged.
	 */
	private void setCircleProgress(){
		LogUtils.log(TAG, "targetType=="+targetType+",runTarget==="+runTarget);
		if (targetType.equals("\u76ee\u6807\u8ddd\u79bb")){
			d_run_type.setText("\u76ee\u6807\u8ddd\u79bb");
			if (runTarget.equals("0.8\u516c\u91cc")){
				d_run_target.setText("0.8Km");
				percent = runDistance / 0.8f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("1\u516c\u91cc")){
				d_run_target.setText("1Km");
				// For the 1.0 km target, multiplying kilometres by 100 is the same as dividing by
				// 1 and scaling.
				percent = runDistance*100 ;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("3\u516c\u91cc")){
				d_run_target.setText("3Km");
				percent = runDistance / 3f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("5\u516c\u91cc")){
				d_run_target.setText("5Km");
				percent = runDistance / 5f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("\u534a\u7a0b\u9a6c\u62c9\u677e")){
				d_run_target.setText("\u534a\u7a0b\u9a6c\u62c9\u677e");
				// These two branches divide by 21.0975 and 42.195 km.
				percent = runDistance / 21.0975f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("\u5168\u7a0b\u9a6c\u62c9\u677e")){
				d_run_target.setText("\u5168\u7a0b\u9a6c\u62c9\u677e");
				percent = runDistance / 42.195f * 100;
				progressBar.setProgress(percent);
			}
		}else if (targetType.equals("\u76ee\u6807\u65f6\u957f")){
			d_run_type.setText("\u76ee\u6807\u65f6\u957f");
			if (runTarget.equals("10\u5206\u949f")){
				d_run_target.setText("10\u5206\u949f");
				percent = runDuration/600f * 100;
				LogUtils.log(TAG, "runDuration=="+runDuration+",percent==="+percent);
				progressBar.setProgress(percent);
			}else if(runTarget.equals("15\u5206\u949f")){
				d_run_target.setText("15\u5206\u949f");
				percent = runDuration / 900f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("30\u5206\u949f")){
				d_run_target.setText("30\u5206\u949f");
				// This branch alone truncates to a whole number: 1000 s gives 55 rather than
				// 55.55.
				percent = (int)(runDuration/1800f*100);
				progressBar.setProgress(percent);
			}else if(runTarget.equals("60\u5206\u949f")){
				d_run_target.setText("60\u5206\u949f");
				percent = runDuration / 3600f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("120\u5206\u949f")){
				d_run_target.setText("120\u5206\u949f");
				percent = runDuration / 7200f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("180\u5206\u949f")){
				d_run_target.setText("180\u5206\u949f");
				percent = runDuration / 10800f * 100;
				progressBar.setProgress(percent);
			}
		}else if (targetType.equals("\u76ee\u6807\u5361\u8def\u91cc")){
			d_run_type.setText("\u76ee\u6807\u5361\u8def\u91cc");
			if (runTarget.equals("300\u5927\u5361")){
				d_run_target.setText("300\u5927\u5361");
				percent = calorie /300f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("600\u5927\u5361")){
				d_run_target.setText("600\u5927\u5361");
				percent = calorie / 600f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("900\u5927\u5361")){
				d_run_target.setText("900\u5927\u5361");
				percent = calorie / 900f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("1200\u5927\u5361")){
				d_run_target.setText("1200\u5927\u5361");
				percent = calorie / 1200f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("1500\u5927\u5361")){
				d_run_target.setText("1500\u5927\u5361");
				percent = calorie / 1500f * 100;
				progressBar.setProgress(percent);
			}else if(runTarget.equals("1800\u5927\u5361")){
				d_run_target.setText("1800\u5927\u5361");
				percent = calorie/1800f * 100;
				progressBar.setProgress(percent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed with a toast, so the run can only be left through the stop
		// flow.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "\u7ed3\u675f\u8dd1\u6b65\u540e\u624d\u80fd\u8fd4\u56de", Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
	}
}
