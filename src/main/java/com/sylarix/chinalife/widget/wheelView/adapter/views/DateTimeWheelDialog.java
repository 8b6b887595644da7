/*
 * Shows a dialog with four wheels for day, morning/afternoon, hour and minute, and reports the
 * choice through OnDateTimeSelectedListener when the confirm button is tapped. setSelectedTime
 * fills the time fields and the hour and minute counts that initViews reads. The caller may run it
 * before the dialog is created; otherwise initViews runs it through initCurrentTime. initViews
 * builds the day list from today to December 31, labels today 今天 and may preselect a day stored in
 * the Move_Time preferences. The wheel listeners keep the selected index, hour, minute and
 * morning/afternoon fields current and enlarge the centred item's text, and onClick reads those
 * fields.
 */
package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.wheelView.adapter.AbstractWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateTimeWheelDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * setSelectedTime rewrites startYear and endYear to a one-year span around its date, so these
	 * initial values only hold until it runs.
	 */
	private int startYear = 2017;
	private int startMonth;
	private int startDay;
	private int endYear = 2020;

	/**
	 * dateList holds one "MM月dd日EEE" string per day from today to December 31. dayLabels at the
	 * same index holds the same text, except that today's entry reads 今天. The day wheel shows
	 * dayLabels, and onClick returns one of its labels.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> hourList = new ArrayList<String>();
	private ArrayList<String> minuteList = new ArrayList<String>();
	private ArrayList<String> amPmList = new ArrayList<String>();

	private ArrayList<String> dayLabels = new ArrayList<String>();

	private String[] weekNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private String hourText;
	private String minuteText;
	private int dayOfYear = 0;
	private int initialHour = 0;
	private int initialMinute = 0;
	private int currentYear;
	private int currentMonth;
	/**
	 * selectedDateIndex is the day wheel's starting position. onClick also adds it as a count of
	 * days to January 1 of currentYear to work out the year it reports.
	 */
	private int selectedDateIndex;
	/**
	 * Once the day wheel moves, isDefaultSelection turns false and onClick takes the label at
	 * lastSelectedIndex instead of selectedDateIndex.
	 */
	private int lastSelectedIndex;
	private boolean selectionMade;
	private boolean isDefaultSelection;
	/**
	 * amPmIndex is a position in amPmList: 0 is 上午 (morning) and 1 is 下午 (afternoon).
	 */
	private int amPmIndex;
	/**
	 * These sizes go to TextView.setTextSize, so they are in sp: 24 for the centred item and 14
	 * for the rest.
	 */
	private int selectedTextSize = 24;
	private int normalTextSize = 14;
	/**
	 * setSelectedTime sets isInitialized to true, which tells initViews to keep the caller's time
	 * instead of reading the clock.
	 */
	private boolean isInitialized = false;

	private String titleText = "选择时间";
	private OnDateTimeSelectedListener listener;
	private Context context;

	private WheelView dayWheel, hourWheel, minuteWheel, amPmWheel;
	private View dialogView, dialogChildView;
	private TextView titleView, confirmButton, cancelButton;
	private ViewGroup wheelContainer;
	private StringWheelAdapter dayAdapter, hourAdapter, minuteAdapter, amPmAdapter;
	private int currentDay = 0;
	private String selectedDayLabel = "今天";

	/**
	 * hour12 holds the hour on a 0–23 scale and doubles as the hour wheel index. hourCount and
	 * maxMinute are the numbers of hour and minute entries, which setSelectedTime sets to 24 and
	 * 60.
	 */
	private int selectedMonth, day, hour, minute, hour12, hourCount, maxMinute;

	public DateTimeWheelDialog(Context context) {
		super(context, R.layout.d_wheel_dialog_picker_center);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Reads hourCount, maxMinute, hour12 and initialMinute, so setSelectedTime must have run
	 * before the hour and minute wheels are filled; the isInitialized check below guarantees that.
	 */
	private void initViews() {
		wheelContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);
		LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		wheelParams.gravity = Gravity.CENTER_VERTICAL;

		// The day wheel gets a fixed 480 px width and weight 0.5, while the other three wheels
		// share the remaining space at weight 1. The order of the addView calls sets the
		// left-to-right order: day, am/pm, hour, minute.
		LinearLayout.LayoutParams wheelParams2 = new LinearLayout.LayoutParams(480, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
		dayWheel = new WheelView(context);
		dayWheel.setLayoutParams(wheelParams2);
		dayWheel.setCyclic(false);
		wheelContainer.addView(dayWheel);
		amPmWheel = new WheelView(context);
		amPmWheel.setLayoutParams(wheelParams);
		amPmWheel.setCyclic(false);
		wheelContainer.addView(amPmWheel);
		hourWheel = new WheelView(context);
		hourWheel.setLayoutParams(wheelParams);
		hourWheel.setCyclic(false);
		wheelContainer.addView(hourWheel);
		minuteWheel = new WheelView(context);
		minuteWheel.setLayoutParams(wheelParams);
		minuteWheel.setCyclic(false);
		wheelContainer.addView(minuteWheel);

		dialogView = findViewById(R.id.ly_dialog);
		dialogChildView = findViewById(R.id.ly_dialog_child);
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		confirmButton = (TextView) findViewById(R.id.btn_dialog_sure);
		cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

		titleView.setText(titleText);
		// onClick dismisses on taps on the outer dialogView but ignores taps on dialogChildView,
		// so touches inside the panel keep the dialog open.
		dialogView.setOnClickListener(this);
		dialogChildView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(this);
		}

		// If the caller already called setSelectedTime, its values are kept.
		if (!isInitialized) {
			initCurrentTime();
		}

		amPmList.add("上午");
		amPmList.add("下午");

		amPmAdapter = new StringWheelAdapter(context, amPmList, amPmIndex, selectedTextSize, normalTextSize);
		amPmWheel.setVisibleItems(amPmList.size());
		amPmWheel.setViewAdapter(amPmAdapter);
		amPmWheel.setCurrentItem(amPmIndex);
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH);
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
		// The defaults are the current month, which is 0-based as Calendar returns it, and the
		// current day.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Move_Time", Context.MODE_PRIVATE);
		int startyears = sharedPreferences.getInt("start_year", currentYear);
		startMonth = sharedPreferences.getInt("start_month", currentMonth);
		startDay = sharedPreferences.getInt("start_day", currentDay);
		Log.e("互动的数据", startMonth + " " + startDay);
		// Starts true so that onClick uses selectedDateIndex until the user turns the day wheel.
		isDefaultSelection = true;

		if (dateList != null) {
			dateList.clear();
		}
		// buildDateList takes the 0-based Calendar month, so the list starts at today's date.
		dateList = buildDateList(currentYear, currentMonth, currentDay);

		Log.e("当前数据", startMonth + " " + currentDay);
		// Each entry has the fixed form "MM月dd日EEE": characters 0–1 are the month and 3–4 the day.
		// For example, "03月15日周五" gives MM 3 and DD 15.
		for (int i = 0; i < dateList.size(); i++) {
			String date = dateList.get(i);
			String sd = date.substring(6);
			String ss = date.substring(0, 5);
			String month = date.substring(0, 2);
			String day = date.substring(3, 5);
			int MM = Integer.parseInt(month);
			int DD = Integer.parseInt(day);
			Log.e("年份", MM + " " + DD + " " + currentMonth + " " + currentDay + " " + startMonth + " " + startDay);
			// Calendar months count from 0, hence the +1. The list starts at today, so entry 0 is
			// the one that matches here and is labelled 今天.
			if (currentMonth + 1 == MM && DD == currentDay) {
				dayLabels.add("今天");
				selectedDateIndex = i;

			} else {
				dayLabels.add(date);
			}
			
			
			// The stored month is compared directly with the 1-based MM. This check comes after
			// the today check, so a stored match overrides today's index.
			if (startMonth ==MM && DD == startDay ) {
				selectedDateIndex = i;
			}
			
	
			
		}

		LogUtils.log("当前选中的 selectDate= ",selectedDateIndex+"");
		dayAdapter = new StringWheelAdapter(context, dayLabels, selectedDateIndex, selectedTextSize, normalTextSize);
		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(selectedDateIndex);

		// With hourCount 24 the wheel holds "00" to "23", and hour12 is used as the index, so hour
		// 15 selects "15".
		fillHours(hourCount);
		hourAdapter = new StringWheelAdapter(context, hourList, hour12, selectedTextSize, normalTextSize);
		hourWheel.setVisibleItems(7);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hour12);

		// With maxMinute 60 the wheel holds "00" to "59"; initialMinute 7 selects "07".
		fillMinutes(maxMinute);
		minuteAdapter = new StringWheelAdapter(context, minuteList, initialMinute, selectedTextSize, normalTextSize);
		minuteWheel.setVisibleItems(7);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(initialMinute);

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				lastSelectedIndex = wheel.getCurrentItem();
				isDefaultSelection = false;
				updateTextSizes(currentText, dayAdapter);

			}
		});

		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, dayAdapter);
			}
		});

		// 上午下午适配器
		amPmWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) amPmAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, amPmAdapter);
				amPmIndex = wheel.getCurrentItem();
			}
		});

		amPmWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) amPmAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, amPmAdapter);
			}
		});

		// 小时wheel
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, hourAdapter);
				// 小时
				hour12 = Integer.parseInt(currentText);

				// The hour label decides morning or afternoon: "15" parses to 15, giving index 1
				// (下午), and "09" gives 0. The am/pm wheel is then rebuilt on that index.
				int index;
				if (hour12 >= 12) {
					index = 1;
				} else {
					index = 0;
				}
				amPmIndex = index;
				StringWheelAdapter t = new StringWheelAdapter(context, amPmList, index, selectedTextSize, normalTextSize);
				amPmWheel.setVisibleItems(amPmList.size());
				amPmWheel.setViewAdapter(t);
				amPmWheel.setCurrentItem(index);
			}
		});

		hourWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, hourAdapter);
			}
		});

		// 分钟wheel
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, minuteAdapter);
				// minuteText keeps the zero-padded text, for example "07", which onClick parses to
				// 7.
				minuteText = currentText;

			}
		});

		minuteWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, minuteAdapter);
			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String pattern, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	// 创建日期
	private ArrayList<String> buildDateList(int year, int month, int day) {
		// month is 0-based. The loop steps one day at a time while the calendar's year stays at or
		// below year. Starting on December 30 gives two entries, for the 30th and the 31st. Only
		// the date fields are set, so the calendar keeps the current time of day.
		ArrayList<String> dateList = new ArrayList<String>();
		// 从指定日期到当年年底
		Calendar cStart = Calendar.getInstance();
		cStart.set(year, month, day);
		for (Calendar c = cStart; c.get(Calendar.YEAR) <= year; c.add(Calendar.DATE, 1)) {
			dateList.add(formatDate("MM月dd日EEE", c.getTime()));
		}
		return dateList;
	}

	/**
	 * Adds one to the Calendar month because setSelectedTime expects a 1-based month and subtracts
	 * one.
	 */
	public void initCurrentTime() {
		Calendar c = Calendar.getInstance();
		setSelectedTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), currentHour(),
				currentMinute(), amPmIndex);
	}

	/**
	 * Clears the list first and then adds two-digit strings from 0 to year − 1. year 24 gives "00"
	 * to "23".
	 */
	public void fillHours(int year) {
		hourList.clear();
		for (int i = 0; i < year; i++) {
			if (i < 10) {
				hourList.add("0" + i);
			} else {
				hourList.add("" + i);
			}
		}
	}

	/**
	 * Fills minuteList the same way with entries from 0 to day − 1. day 60 gives "00" to "59".
	 */
	public void fillMinutes(int day) {
		minuteList.clear();
		for (int i = 0; i < day; i++) {
			if (i < 10) {
				minuteList.add("0" + i);
			} else {
				minuteList.add("" + i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (listener != null) {

				Calendar calendar = Calendar.getInstance();
				// Example: currentYear 2024 and selectedDateIndex 40 give January 1, 2024 plus 40
				// days, which is February 10, 2024, so resultYear is 2024.
				calendar.set(currentYear, 0, 1); // 设置为当前年份的1月1日

				// 将给定的天数添加到日期中
				calendar.add(Calendar.DAY_OF_MONTH, selectedDateIndex);

				// 获取结果日期的年份
				int resultYear = calendar.get(Calendar.YEAR);
				// Before the day wheel is touched, the starting index is used; after any change,
				// the index from the last change is used.
				if (isDefaultSelection) {

					selectedDayLabel = dayLabels.get(selectedDateIndex);
				} else {

					selectedDayLabel = dayLabels.get(lastSelectedIndex);

				}

				// hour12 is on the 0–23 scale. The minute comes from parsing the wheel text kept
				// in minuteText.
				listener.onClick(resultYear, selectedDayLabel, hour12, Integer.parseInt(minuteText), amPmIndex);
				LogUtils.log("确定的数据", selectedDayLabel + " " + hour12 + " " + minuteText + " " + amPmIndex + " " + selectedDateIndex + " " + isDefaultSelection);
			}
		} else if (v == cancelButton) {
			// 取消按钮直接关闭
		} else if (v == dialogChildView) {
			return;
		} else {
			dismiss();
		}
		dismiss();
	}

	public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * day is the wheel label, either 今天 or "MM月dd日EEE"; hour is 0–23; amPmIndex is 0 for morning
	 * and 1 for afternoon.
	 */
	public interface OnDateTimeSelectedListener {
		void onClick(int year, String day, int hour, int minute, int amPmIndex);
	}

	/**
	 * Only style 1 has an effect: it switches to the bottom layout, its animation and bottom
	 * gravity. Any other value changes nothing.
	 */
	public void applyStyle(int style) {
		switch (style) {
		case 1:
			setLayoutId(R.layout.d_wheel_dialog_picker_bottom);
			setWindowAnimations(R.style.AnimationBottomDialog);
			setGravity(Gravity.BOTTOM);
			break;
		}
	}

	@Override
	protected int getDialogWidth() {
		// Returns the full screen width in pixels. activityContext is cast to Activity, so a
		// non-Activity context throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) activityContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Matches by text across the adapter's item views: every view whose text equals centerText
	 * gets the large size, and all others get the small size.
	 */
	public void updateTextSizes(String centerText, StringWheelAdapter adapter) {
		ArrayList<View> priorItems = adapter.getItemViews();

		int count = priorItems.size();

		for (int i = 0; i < count; i++) {
			TextView view = (TextView) priorItems.get(i);
			if (centerText.equals(view.getText().toString())) {

				view.setTextSize(selectedTextSize);
			} else {
				view.setTextSize(normalTextSize);
			}
		}
	}

	/**
	 * Keeps the list reference it is given, so refilling a list such as hourList through fillHours
	 * changes what the adapter reports.
	 */
	private class StringWheelAdapter extends AbstractWheelAdapter {
		ArrayList<String> items;

		protected StringWheelAdapter(Context context, ArrayList<String> items, int currentIndex, int maxTextSize, int minTextSize) {
			super(context, R.layout.d_wheel_item_birth_year, 0, currentIndex, maxTextSize, minTextSize);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
	}

	/**
	 * Returns the hour on the 24-hour scale, 0–23.
	 */
	public int currentHour() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int currentMinute() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * month is 1-based. The method derives the day index, the hour and minute counts, hour12 and
	 * the morning/afternoon index from its arguments.
	 */
	public void setSelectedTime(int year, int month, int day, int hour, int minute, int amPmIndex) {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(year, month - 1, day);
		// dayOfYear is 0-based: March 1, 2024 is day 61, which gives 60.
		dayOfYear = selectedDate.get(Calendar.DAY_OF_YEAR) - 1;
		// For months before June, the span is the previous year to this year and the index is
		// shifted by the previous year's length. March 1, 2024 gives 60 + 365 = 425. From June on,
		// the span is this year to next year and no shift is applied.
		if (month < 6) {
			startYear = year - 1;
			endYear = year;
			dayOfYear += daysInYear(startYear);
		} else {
			startYear = year;
			endYear = year + 1;
		}
		// initViews replaces this value when it matches dates in its day list.
		selectedDateIndex = dayOfYear;
		Log.e("选择的时间", dayOfYear + " ");
		hourText = "" + hour;
		minuteText = "" + minute;
		isInitialized = true;
		initialHour = hour;
		initialMinute = minute;
		hourCount = 24;
		maxMinute = 60;
		this.selectionMade = selectionMade;

		this.selectedMonth = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;

		// Hours from 12 to 24 and hours below 12 pass through unchanged, and hours above 24 lose
		// 24 (26 becomes 2). Input in the 0–23 range is therefore kept as is.
		if (this.hour >= 12 && this.hour <= 24) {
			if (this.hour == 12) {
				hour12 = this.hour;

			} else {
				hour12 = this.hour;
			}
		} else if (this.hour > 12 && this.hour >= 24) {

			if (this.hour == 12) {
				hour12 = this.hour;

			} else {
				hour12 = this.hour - 24;
			}

		} else if (this.hour <= 12) {
			hour12 = this.hour;
		}

		// Hour 15 gives index 1 (下午), and hour 9 gives 0 (上午).
		if (hour12 >= 12) {
			this.amPmIndex = 1;
		} else {
			this.amPmIndex = 0;
		}
	}

	/**
	 * Returns 366 when the year is divisible by 4 but not by 100: 2024 gives 366, and 2023 and
	 * 2100 give 365.
	 */
	public int daysInYear(int calendarYear) {
		if (calendarYear % 4 == 0) {
			return calendarYear % 100 != 0 ? 366 : 365;
		} else {
			return 365;
		}
	}
}
