/*
 * Lists the run records of one period, each row showing a time-of-day label, distance, duration
 * and pace. formatTimeLabel builds the label by comparing the record's calendar date with today's,
 * both formatted with the same yyyy年MM月dd日 pattern, then measuring the record's offset from
 * midnight through parseDateStartMillis to pick one of five day parts. Views are inflated once per
 * row and cached in a tagged holder.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.RunMonthRecordBean.EntityiesEntity.MonthRecordListEntity.RunrecordinfoDTOListEntity;
import com.sylarix.chinalife.utils.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运动历史--日期列表适配器
 * */

public class RunHistoryDateAdapter extends BaseAdapter {

	private Context context;
	private List<RunrecordinfoDTOListEntity> recordList;

	public RunHistoryDateAdapter(Context context,
			List<RunrecordinfoDTOListEntity> recordList) {
		this.context = context;
		this.recordList = recordList;
	}

	@Override
	public int getCount() {
		return recordList.size() > 0 ? recordList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RunHistoryDateViewHolder viewHolder = new RunHistoryDateViewHolder();

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_run_history_date_layout, null);
			viewHolder.timeSlotView = (TextView) convertView
					.findViewById(R.id.d_history_time_slot);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.d_history_distance);
			viewHolder.durationView = (TextView) convertView
					.findViewById(R.id.d_history_dur);
			viewHolder.speedView = (TextView) convertView
					.findViewById(R.id.d_history_speed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RunHistoryDateViewHolder) convertView.getTag();
		}

		// rundate is treated as epoch milliseconds, since it is wrapped in a Date for formatting.
		long currentTime = recordList.get(position).getRundate();
		viewHolder.timeSlotView.setText(formatTimeLabel(currentTime));
		double distance = recordList.get(position).getRunmileage();
		// Concatenation prints the double as Java renders it, so a distance of 5 shows as "5.0".
		viewHolder.distanceView.setText(distance + "");

		int durationTime = recordList.get(position).getRuntimecost();
		viewHolder.durationView.setText(TimeFormatter
				.formatHourMinuteSecond(durationTime));

		// A zero distance skips the pace formatter and shows a fixed zero pace.
		if (distance != 0) {
			viewHolder.speedView.setText(TimeFormatter
					.formatMinuteSecond(recordList.get(position)
							.getRunspeed()));

		} else {
			viewHolder.speedView.setText("0'00″");
		}

		return convertView;
	}

	/**
	 * 轨迹记录--时间格式化
	 * 
	 * */
	private String formatTimeLabel(long currentTime) {

		String tTime = null;
		long currentDate=currentTime;

		// The two strings match only when the record falls on the current calendar day in the
		// default time zone, giving the prefix 今天; otherwise the prefix is the day of month, such
		// as "07日".
		if (formatDate(currentDate).equals(currentDate())) {
			tTime = "今天";

			long pTime = parseDateStartMillis(formatDate(currentTime));
			long timeSpan = currentDate - pTime;

			// Offsets from midnight in milliseconds: under 6 h (21600000) is 凌晨, 6 to 12 h is 上午,
			// 12 to 13 h is 中午, 13 to 17 h is 下午, and anything later is 晚上. For a record at 14:30
			// the span is 52200000, which lands in 下午.
			boolean isMoring = timeSpan >= 0 && timeSpan < 21600000;
			boolean isForenoon = timeSpan >= 21600000 && timeSpan < 43200000;
			boolean isNoon = timeSpan >= 43200000 && timeSpan < 46800000;
			boolean isAfternoon = timeSpan >= 46800000 && timeSpan < 61200000;

			if (isMoring) {
				tTime = tTime + "凌晨";
			} else if (isForenoon) {
				tTime = tTime + "上午";
			} else if (isNoon) {
				tTime = tTime + "中午";
			} else if (isAfternoon) {
				tTime = tTime + "下午";
			} else {
				tTime = tTime + "晚上";
			}

		}
		else{
			long dateStartTime = parseDateStartMillis(formatDate(currentDate));
			
			tTime = formatDayOfMonth(currentDate);

			long timeSpan = currentDate - dateStartTime;

			// Same day-part boundaries as the today branch, appended to the day-of-month prefix.
			boolean isMoring = timeSpan >= 0 && timeSpan < 21600000;
			boolean isForenoon = timeSpan >= 21600000 && timeSpan < 43200000;
			boolean isNoon = timeSpan >= 43200000 && timeSpan < 46800000;
			boolean isAfternoon = timeSpan >= 46800000 && timeSpan < 61200000;
			if (isMoring) {
				tTime = tTime + "凌晨";
			} else if (isForenoon) {
				tTime = tTime + "上午";
			} else if (isNoon) {
				tTime = tTime + "中午";
			} else if (isAfternoon) {
				tTime = tTime + "下午";
			} else {
				tTime = tTime + "晚上";
			}
		}
		return tTime;
	}

	/**
	 * 格式化指定日期
	 * 
	 * @return yyyy年mm月dd日
	 * 
	 * 可能带时分秒（会被忽略）
	 * 
	 * */
	private String formatDate(long date) {
		SimpleDateFormat poSdf = new SimpleDateFormat("yyyy年MM月dd日");
		return poSdf.format(new Date(date));
	}

	/**
	 * 格式化指定日期
	 * 
	 * @return dd日
	 * 
	 * */
	private String formatDayOfMonth(long date) {
		SimpleDateFormat poSdf = new SimpleDateFormat("dd日");
		return poSdf.format(new Date(date));

	}

	/**
	 * 
	 * 格式化当前日期 年月日
	 * 
	 * @return yyyy年mm月dd日
	 * 
	 * */
	private String currentDate() {
		SimpleDateFormat poSdf = new SimpleDateFormat("yyyy年MM月dd日");
		// Formatting the current time with the same pattern as formatDate turns the string
		// comparison into a same-day check.
		return poSdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 
	 * 获得一天开始时候的时间毫秒值
	 */
	public static long parseDateStartMillis(String dayTime) {
		// The input is expected in the pattern produced by formatDate, so parsing lands on
		// midnight of that day; zeroing hour, minute, second and millisecond keeps the result at
		// the start of the day in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date dateTime = null;
		try {
			dateTime = sdf.parse(dayTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateTime);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	class RunHistoryDateViewHolder {
		public TextView timeSlotView; // 运动时段标签视图
		public TextView distanceView; // 运动距离视图
		public TextView durationView; // 运动时长视图
		public TextView speedView; // 运动配速视图
	}
}
