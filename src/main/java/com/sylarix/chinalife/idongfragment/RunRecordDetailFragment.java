/*
 * Shows the summary of one run by reading public fields of the hosting RunRecordActivity once,
 * when the view is created. It keeps no data of its own, so the host must fill those fields before
 * this view is built.
 */
package com.sylarix.chinalife.idongfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunRecordActivity;
import com.sylarix.chinalife.utils.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跑步详情
 */

public class RunRecordDetailFragment extends Fragment {

    private RunRecordActivity activity;
    private View rootView;
    private TextView distanceText;
    private TextView timeText;
    private TextView durationText;
    private TextView speedText; // 平均配速
    private TextView calorieText;
    private TextView speedHourText;
    private TextView strideFrequencyText; // 步频
    private TextView strideText; // 平均步幅
    private TextView stepCountText; // 总步数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to RunRecordActivity as its host.
        activity = (RunRecordActivity) getActivity();
        rootView = inflater.inflate(R.layout.d_fragment_record_detail_layout, container, false);
        // initViews must run before fillViews, which writes into the views it looks up.
        initViews();
        fillViews();
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        distanceText = (TextView) rootView.findViewById(R.id.d_record_detail_distance);
        timeText = (TextView) rootView.findViewById(R.id.d_record_detail_time);
        durationText = (TextView) rootView.findViewById(R.id.d_record_duration);
        speedText = (TextView) rootView.findViewById(R.id.d_record_speed);
        calorieText = (TextView) rootView.findViewById(R.id.d_record_calorie);
        speedHourText = (TextView) rootView.findViewById(R.id.d_record_speed_hour);
        strideFrequencyText = (TextView) rootView.findViewById(R.id.d_record_stride_frequency);
        strideText = (TextView) rootView.findViewById(R.id.d_record_stride);
        stepCountText = (TextView) rootView.findViewById(R.id.d_record_step_count);
    }

    /**
     * 填充数据
     */
    private void fillViews() {
        // String concatenation prints each numeric field in Java's default form, with no rounding
        // and no unit.
        distanceText.setText(activity.distance+"");
        timeText.setText(formatTime(activity.time));
        // Duration and average pace are cast to int before formatting, which drops any fraction:
        // 125.9 becomes 125.
        durationText.setText(TimeFormatter.formatHourMinuteSecond((int) activity.duration));
        speedText.setText(TimeFormatter.formatMinuteSecond((int) activity.aveSpeed));
        calorieText.setText(activity.calorie+"");
        speedHourText.setText(activity.hourSpeed+"");
        strideFrequencyText.setText(activity.stride_frequency+"");
        strideText.setText(activity.stride+"");
        stepCountText.setText(activity.step_count+"");
    }

    // 格式化时间
    private String formatTime(long time) {
        // Treats time as milliseconds since the epoch and renders it in the device's default time
        // zone as month, day, hour and minute.
        Date date = new Date(time);
        String sDate = "";
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        sDate = format.format(date);
        return sDate;
    }
}
