/*
 * Settings screen for voice broadcast. It has an on/off switch and eight interval choices, four by
 * distance and four by time, saved in the "voiceselect" preferences under "voice" and "isVoiceON".
 * onCreate runs initView to bind views, then initData. initData builds two parallel lists of rows
 * and labels, registers the click listeners, then reads the saved values to draw the switch and
 * highlight the saved row. Tapping the switch flips its state, redraws it and saves both values.
 * Tapping a row clears every highlight through setRlBack, highlights that row, saves its label and
 * closes the screen.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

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

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceBroadcastActivity extends Activity implements android.view.View.OnClickListener {
    private static final String TAG = "VoiceBroadcastActivity";
    private RelativeLayout voice_back;
    private RelativeLayout rl_voice_on_off1;
    private ImageView iv_voice_off;
    private ImageView iv_voice_on;
    private LinearLayout ll_select;

    private RelativeLayout rl_voice_05km;
    private RelativeLayout rl_voice_1km;
    private RelativeLayout rl_voice_2km;
    private RelativeLayout rl_voice_5km;
    private RelativeLayout rl_voice_5min;
    private RelativeLayout rl_voice_10min;
    private RelativeLayout rl_voice_15min;
    private RelativeLayout rl_voice_20min;

    private TextView tv_voice_05km;
    private TextView tv_voice_1km;
    private TextView tv_voice_2km;
    private TextView tv_voice_5km;

    private TextView tv_voice_5min;
    private TextView tv_voice_10min;
    private TextView tv_voice_15min;
    private TextView tv_voice_20min;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * The initial true is replaced in initData by the saved value.
     */
    private boolean isVoiceON = true;
    private ImageView on_off_back;
    /**
     * rlList and tvList are parallel: index i in each is the same option, and setRlBack reads both
     * by one index.
     */
    private List<RelativeLayout> rlList;
    private List<TextView> tvList;
    /**
     * Holds the label of the current choice, which is also the exact string stored under "voice";
     * the cases in initData match these strings.
     */
    private String voice;

    /**
     * called by android system while creating the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_voice_layout);
        initView();
        initData();
    }

    private void initView() {

        voice_back = (RelativeLayout) findViewById(R.id.d_voice_back);
        rl_voice_on_off1 = (RelativeLayout) findViewById(R.id.d_rl_voice_on_off1);
        iv_voice_off = (ImageView) findViewById(R.id.d_iv_voice_off);
        iv_voice_on = (ImageView) findViewById(R.id.d_iv_voice_on);
        on_off_back = (ImageView) findViewById(R.id.d_iv_voice_onoff_back);
        ll_select = (LinearLayout) findViewById(R.id.d_voice_ll_select);

        rl_voice_05km = (RelativeLayout) findViewById(R.id.d_rl_voice_05km);
        tv_voice_05km = (TextView) findViewById(R.id.d_tv_voice_05km);
        rl_voice_1km = (RelativeLayout) findViewById(R.id.d_rl_voice_1km);
        tv_voice_1km = (TextView) findViewById(R.id.d_tv_voice_1km);
        rl_voice_2km = (RelativeLayout) findViewById(R.id.d_rl_voice_2km);
        tv_voice_2km = (TextView) findViewById(R.id.d_tv_voice_2km);
        rl_voice_5km = (RelativeLayout) findViewById(R.id.d_rl_voice_5km);
        tv_voice_5km = (TextView) findViewById(R.id.d_tv_voice_5km);

        rl_voice_5min = (RelativeLayout) findViewById(R.id.d_rl_voice_5min);
        tv_voice_5min = (TextView) findViewById(R.id.d_tv_voice_5min);
        rl_voice_10min = (RelativeLayout) findViewById(R.id.d_rl_voice_10min);
        tv_voice_10min = (TextView) findViewById(R.id.d_tv_voice_10min);
        rl_voice_15min = (RelativeLayout) findViewById(R.id.d_rl_voice_15min);
        tv_voice_15min = (TextView) findViewById(R.id.d_tv_voice_15min);
        rl_voice_20min = (RelativeLayout) findViewById(R.id.d_rl_voice_20min);
        tv_voice_20min = (TextView) findViewById(R.id.d_tv_voice_20min);

    }

    private void initData() {
        // Both lists must be filled in the same order and to the same size (eight here), or
        // setRlBack would recolour the wrong label or run past the end of tvList.
        rlList = new ArrayList<>();
        rlList.add(rl_voice_05km);
        rlList.add(rl_voice_1km);
        rlList.add(rl_voice_2km);
        rlList.add(rl_voice_5km);
        rlList.add(rl_voice_5min);
        rlList.add(rl_voice_10min);
        rlList.add(rl_voice_15min);
        rlList.add(rl_voice_20min);

        tvList = new ArrayList<>();
        tvList.add(tv_voice_05km);
        tvList.add(tv_voice_1km);
        tvList.add(tv_voice_2km);
        tvList.add(tv_voice_5km);
        tvList.add(tv_voice_5min);
        tvList.add(tv_voice_10min);
        tvList.add(tv_voice_15min);
        tvList.add(tv_voice_20min);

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

        // The editor is created once and reused by every setVoiveType call.
        sp = this.getSharedPreferences("voiceselect", Context.MODE_PRIVATE);
        editor = sp.edit();
        // With nothing saved, "1公里" is highlighted, matching the first case below.
        voice = sp.getString("voice", "1公里");
        // With nothing saved, the switch starts on, as on the running screens.
        isVoiceON = sp.getBoolean("isVoiceON", true);
        LogUtils.log(TAG, "isVoiceON====" + isVoiceON);
        // When off, the whole interval list is hidden so no interval can be picked, but the saved
        // interval stays in voice.
        if (isVoiceON) {
            iv_voice_off.setVisibility(View.GONE);
            iv_voice_on.setVisibility(View.VISIBLE);
            on_off_back.setBackgroundResource(R.drawable.d_oval_green);
            ll_select.setVisibility(View.VISIBLE);
        } else {
            iv_voice_off.setVisibility(View.VISIBLE);
            iv_voice_on.setVisibility(View.GONE);
            on_off_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
            ll_select.setVisibility(View.GONE);
        }
        // Every case first grays all eight rows, then highlights one; a saved string matching no
        // case leaves every row gray.
        switch (voice) {
            case "1公里":
                setRlBack();
                rl_voice_1km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_1km.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "0.5公里":
                setRlBack();
                rl_voice_05km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_05km.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "2公里":
                setRlBack();
                rl_voice_2km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_2km.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "5公里":
                setRlBack();
                rl_voice_5km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_5km.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "5分钟":
                setRlBack();
                rl_voice_5min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_5min.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "10分钟":
                setRlBack();
                rl_voice_10min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_10min.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "15分钟":
                setRlBack();
                rl_voice_15min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_15min.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            case "20分钟":
                setRlBack();
                rl_voice_20min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_20min.setTextColor(getResources().getColor(R.color.d_back_green));
                break;
            // Reached only by a saved string that none of the eight labels match.
            default:
                setRlBack();

                break;
        }
    }

    /**
     * action logic here while been clicked
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.d_voice_back:
                finish();
                break;
            case R.id.d_rl_voice_on_off1:
                // The switch does not close the screen. voice is saved again unchanged with the
                // new state, so turning the switch off and on restores the earlier choice.
                if (isVoiceON) {
                    iv_voice_off.setVisibility(View.VISIBLE);
                    iv_voice_on.setVisibility(View.GONE);
                    on_off_back.setBackgroundResource(R.drawable.d_oval_gray_voice);
                    ll_select.setVisibility(View.GONE);
                    isVoiceON = false;
                    setVoiveType(isVoiceON, voice);
                } else {
                    iv_voice_off.setVisibility(View.GONE);
                    iv_voice_on.setVisibility(View.VISIBLE);
                    on_off_back.setBackgroundResource(R.drawable.d_oval_green);
                    ll_select.setVisibility(View.VISIBLE);
                    isVoiceON = true;
                    setVoiveType(isVoiceON, voice);

                }
                break;
            // Each row click saves at once and closes the screen, so only one interval is picked
            // per visit.
            case R.id.d_rl_voice_05km:
                setRlBack();
                rl_voice_05km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_05km.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "0.5公里";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_1km:
                setRlBack();
                rl_voice_1km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_1km.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "1公里";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_2km:
                setRlBack();
                rl_voice_2km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_2km.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "2公里";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_5km:
                setRlBack();
                rl_voice_5km.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_5km.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "5公里";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_5min:
                setRlBack();
                rl_voice_5min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_5min.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "5分钟";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_10min:
                setRlBack();
                rl_voice_10min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_10min.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "10分钟";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_15min:
                setRlBack();
                rl_voice_15min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_15min.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "15分钟";
                setVoiveType(isVoiceON, voice);
                finish();
                break;
            case R.id.d_rl_voice_20min:
                setRlBack();
                rl_voice_20min.setBackgroundResource(R.drawable.d_ring_green);
                tv_voice_20min.setTextColor(getResources().getColor(R.color.d_back_green));
                voice = "20分钟";
                setVoiveType(isVoiceON, voice);
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Writes both keys every time with commit(), which saves before returning. For example,
     * picking 5分钟 while on stores voice = "5分钟" and isVoiceON = true.
     */
    private void setVoiveType(boolean isVoiceON, String voice) {
        editor.putString("voice", voice);
        editor.putBoolean("isVoiceON", isVoiceON);
        editor.commit();
    }

    /**
     * Resets every row to the gray ring and every label to gray text before one row is highlighted
     * again.
     */
    private void setRlBack() {
        for (int i = 0; i < rlList.size(); i++) {
            rlList.get(i).setBackgroundResource(R.drawable.d_ring_gray);
            tvList.get(i).setTextColor(getResources().getColor(R.color.d_text_gray));
        }
    }

    /**
     * Each call resets the resource configuration to Configuration defaults (font scale 1 among
     * them) before returning. This runs on every call, including the getColor calls made for each
     * row in setRlBack.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
