/*
 * A dialog that lets the user pick a date and time on four wheels (day, 上午/下午, hour, minute) and
 * passes the choice to an OnDateSelectedListener. initDate, called by the user of the dialog or
 * through setCurrentTime when nothing was preset, sets a two-year day range and the starting
 * indexes. initViews then fills the item lists, builds one ItemListAdapter per wheel and adds
 * listeners that enlarge the selected item's text and record the day position, hour and minute in
 * shared fields. On confirm, onClick turns the stored day position back into a calendar date by
 * counting days from 1 January of the start year.
 */
package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.widget.wheelView.adapter.AbstractWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WheelDatePickerDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private ViewGroup mContainer;
    /**
     * Start and end years of the day wheel; initDate replaces these defaults with a two-year span
     * before fillDayItems reads them.
     */
    private int mStartYear = 2000;
    private int mEndYear = 2020;
    /**
     * Raw day entries in "MM月dd日EEE" form, one per day from 1 January of mStartYear through 31
     * December of mEndYear.
     */
    private ArrayList<String> mDayList = new ArrayList<String>();
    private ArrayList<String> mHourList = new ArrayList<String>();
    private ArrayList<String> mMinuteList = new ArrayList<String>();
    private ArrayList<String> mApmaList = new ArrayList<String>();
    private ArrayList<String> mMonthList = new ArrayList<String>();
    /**
     * Display copy of mDayList with today's entry shown as 今天; positions match mDayList one to
     * one.
     */
    private ArrayList<String> mDateList = new ArrayList<>();
    private WheelView mDayView;
    private WheelView mHourView;
    private WheelView mMinuteView;
    private WheelView wvApm;
    private ItemListAdapter mDayAdapter;
    private ItemListAdapter mHourAdapter;
    private ItemListAdapter mMinuteAdapter;
    private ItemListAdapter mApmaAdapter;
    /**
     * Zero-based count of days from 1 January of mStartYear to the preset date, as computed by
     * initDate.
     */
    private int mDayIndex = 0;
    private int mHourIndex = 0;
    private int mMinuteIndex = 0;
    /**
     * 0 selects 上午 and 1 selects 下午 on the am/pm wheel.
     */
    private int mApma = 0;
    /**
     * Serves both as the hour wheel's index and as the hour value, because the hour list runs "00"
     * to "23".
     */
    private int mHourSelectIndex;
    /**
     * Day offset reported on confirm; starts as mDayIndex and follows the day wheel after each
     * change.
     */
    private int mSelectDayPosition;
    /**
     * Text sizes for the selected item and for the others, used by the adapters and
     * highlightSelected.
     */
    private int TEXT_SIZE_SELECT = 24;
    private int TEXT_SIZE_NORMAL = 14;
    /**
     * Set by initDate so that initViews does not overwrite a preset date with the current time.
     */
    private boolean initEd = false;
    private int mHourCount;
    private int mMinuteCount;
    private View layoutContent, ly_dialog_child;
    private String mCurrentTime;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvSure;
    /**
     * Minute passed to the listener: unpadded from initDate, zero-padded once taken from the
     * wheel.
     */
    private String mMinute;
    private OnDateSelectedListener listener;
    private boolean isLunarCalendar;
    private int select_month;
    private int select_day;
    private int select_h;
    private int select_min;
    private String title = "选择时间";


    /**
     * Uses the centered layout; the context is kept to build the wheels and adapters.
     */
    public WheelDatePickerDialog(Context context) {
        super(context, R.layout.d_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads the fields set by initDate only once here, so a preset date must be
        // applied before the dialog is created.
        initViews();
    }

    private void initViews() {
        mContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;

        // The day wheel gets a 400 px width and weight 2; the other three wheels share the
        // weight-1 params.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(400,
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        mDayView = new WheelView(context);
        mDayView.setLayoutParams(params1);
        mDayView.setCyclic(false);//是否循环滚动
        // The order of the addView calls sets the order of the wheels in the container: day,
        // am/pm, hour, minute.
        mContainer.addView(mDayView);

        wvApm = new WheelView(context);
        wvApm.setLayoutParams(params);
        wvApm.setCyclic(false);
        mContainer.addView(wvApm);

        mHourView = new WheelView(context);
        mHourView.setLayoutParams(params);
        mHourView.setCyclic(false);
        mContainer.addView(mHourView);

        mMinuteView = new WheelView(context);
        mMinuteView.setLayoutParams(params);
        mMinuteView.setCyclic(false);
        mContainer.addView(mMinuteView);

        layoutContent = findViewById(R.id.ly_dialog);
        ly_dialog_child = findViewById(R.id.ly_dialog_child);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mTvSure = (TextView) findViewById(R.id.btn_dialog_sure);
        mTvCancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        // The title view shows 取消 and closes the dialog on tap without calling the listener.
        mTvTitle.setText("取消");
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These views go through onClick, which decides whether to report the choice and whether
        // to dismiss.
        layoutContent.setOnClickListener(this);
        ly_dialog_child.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        // findViewById returns null when the layout has no view with that id, so the cancel button
        // is optional.
        if (mTvCancel != null)
            mTvCancel.setOnClickListener(this);

        // With no earlier initDate call, the current date and time become the preset.
        if (!initEd) {
            setCurrentTime();
        }
        int current_month;
        int current_day;

        Calendar mCalendar = Calendar.getInstance();
        current_month = mCalendar.get(Calendar.MONTH) + 1;
        current_day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int current_year = mCalendar.get(Calendar.YEAR);
        // The day strings carry no year, so tmpYear tracks the year of each entry and advances
        // after each 31 December.
        int tmpYear = mStartYear;

        fillDayItems();
        String tmpMonth, tmpDay;
        for (String day : mDayList) {
            // Entries look like "MM月dd日EEE", so characters 0–1 are the month and 3–4 the day;
            // "03月15日…" gives "03" and "15".
            tmpMonth = day.substring(0, 2);
            tmpDay = day.substring(3, 5);
            if (tmpYear == current_year && Integer.parseInt(tmpMonth) == current_month && Integer.parseInt(tmpDay) == current_day) {
                mDateList.add("今天");
            } else {
                mDateList.add(day);
            }
            if (tmpMonth.equals("12") && tmpDay.equals("31")) {
                tmpYear++;
            }
        }
        // mDayIndex is passed both to the adapter and to setCurrentItem so the wheel opens on the
        // preset day.
        mDayAdapter = new ItemListAdapter(context, mDateList, mDayIndex, TEXT_SIZE_SELECT, TEXT_SIZE_NORMAL);
        mDayView.setVisibleItems(5);
        mDayView.setViewAdapter(mDayAdapter);
        mDayView.setCurrentItem(mDayIndex);

        mApmaList.add("上午");
        mApmaList.add("下午");
        mApmaAdapter = new ItemListAdapter(context, mApmaList, mApma, TEXT_SIZE_SELECT, TEXT_SIZE_NORMAL);
        // Both am/pm entries are visible at once.
        wvApm.setVisibleItems(mApmaList.size());
        wvApm.setViewAdapter(mApmaAdapter);
        wvApm.setCurrentItem(mApma);

        // mHourCount is 24 after initDate, so the list is "00" to "23" and an hour's index equals
        // its value.
        fillHourItems(mHourCount);
        mHourAdapter = new ItemListAdapter(context, mHourList, mHourSelectIndex, TEXT_SIZE_SELECT, TEXT_SIZE_NORMAL);
        mHourView.setVisibleItems(5);
        mHourView.setViewAdapter(mHourAdapter);
        mHourView.setCurrentItem(mHourSelectIndex);

        fillMinuteItems(mMinuteCount);
        mMinuteAdapter = new ItemListAdapter(context, mMinuteList, mMinuteIndex, TEXT_SIZE_SELECT, TEXT_SIZE_NORMAL);
        mMinuteView.setVisibleItems(5);
        mMinuteView.setViewAdapter(mMinuteAdapter);
        mMinuteView.setCurrentItem(mMinuteIndex);

        mDayView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, final int oldValue,
                                  final int newValue) {
                String currentText = (String) mDayAdapter
                        .getItemText(wheel.getCurrentItem());
                // Only a change on the day wheel updates this; otherwise the position set by
                // initDate is reported.
                mSelectDayPosition = wheel.getCurrentItem();
                highlightSelected(currentText, mDayAdapter);
            }
        });
        mDayView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mDayAdapter);
            }
        });

        wvApm.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mApmaAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mApmaAdapter);
            }
        });

        wvApm.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, final int oldValue,
                                  final int newValue) {
                String currentText = (String) mApmaAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mApmaAdapter);
            }
        });
        mDayView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mDayAdapter);
            }
        });

        mHourView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                String currentText = (String) mHourAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mHourAdapter);
                //根据小时切换上午/下午
                mHourSelectIndex = Integer.parseInt(currentText);
                int position = 0;
                if (mHourSelectIndex >= 12) {
                    position = 1;
                }
                ItemListAdapter apmAdapter = new ItemListAdapter(context, mApmaList, position, TEXT_SIZE_SELECT, TEXT_SIZE_NORMAL);
                mApmaAdapter = apmAdapter;
                wvApm.setVisibleItems(mApmaList.size());

                wvApm.setViewAdapter(apmAdapter);
                wvApm.setCurrentItem(position);

            }
        });
        mHourView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mHourAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mHourAdapter);
            }
        });

        mMinuteView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                String currentText = (String) mMinuteAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mMinuteAdapter);
                // The minute is kept as the wheel's zero-padded text, e.g. "05".
                mMinute = currentText;
            }
        });
        mMinuteView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter
                        .getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, mMinuteAdapter);
            }
        });


    }


    @SuppressLint("SimpleDateFormat")
    private String formatDate(String pattern, Date date) {
        // A new formatter is made per call with the default locale, so the EEE weekday text
        // depends on the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 设置默认时间
     */
    public void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // Passes true as mIsLunar, so initDate adds 2 to the current hour.
        initDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), currentHour(), currentMinute(), true);
    }

    /**
     * 设置日期Items
     */
    public void fillDayItems() {
        // Adds one entry per day from 1 January of mStartYear until the calendar year passes
        // mEndYear; 2023–2024 yields 365 + 366 = 731 entries. It appends to mDayList without
        // clearing it first.
        Calendar curCal = Calendar.getInstance();
        String date;
        for (curCal
                .set(mStartYear, 0, 1); curCal.get(Calendar.YEAR) <= mEndYear; curCal
                .add(Calendar.DAY_OF_MONTH, 1)) {
            Date curDate = curCal.getTime();
            date = formatDate("MM月dd日EEE", curDate);
            mDayList.add(date);
        }
    }

    /**
     * 设置小时Items
     */
    public void fillHourItems(int hourCount) {
        // The list is cleared first so refilling replaces it; values below 10 get a leading zero,
        // e.g. 7 becomes "07".
        mHourList.clear();
        for (int i = 0; i < hourCount; i++) {
            if (i < 10) {
                mHourList.add("0" + i);
            } else {
                mHourList.add("" + i);
            }

        }

    }

    /**
     * 设置分Items
     */
    public void fillMinuteItems(int MinuteCount) {
        // Same padding as the hours, giving "00" to "59" when called with 60.
        mMinuteList.clear();
        for (int i = 0; i < MinuteCount; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i);
            } else {
                mMinuteList.add("" + i);
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (v == mTvSure) {
            if (listener != null) {
                // Rebuilds the date as 1 January of mStartYear plus mSelectDayPosition days; start
                // 2022 and position 424 give 1 March 2023. Calendar months are zero-based, hence
                // the +1.
                Calendar curCal = Calendar.getInstance();
                curCal.set(mStartYear, 0, 1);
                curCal.add(Calendar.DAY_OF_MONTH, mSelectDayPosition);
                listener.onClick(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH) + 1, curCal.get(Calendar.DAY_OF_MONTH), mHourSelectIndex, mMinute);
            }
        } else if (v != mTvCancel) {
            // Taps on the inner panel return without dismissing; taps on the outer layoutContent
            // close the dialog.
            if (v == ly_dialog_child) {
                return;
            }
            dismiss();
        }
        // Confirm and cancel both end here, so the dialog closes after the listener has been
        // called.
        dismiss();
    }

    /**
     * 设置日期选择监听器
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * 选择日期回调方法
     */
    public interface OnDateSelectedListener {
        /**
         * month is 1–12, time is the hour 0–23 and minute is the minute text.
         */
        public void onClick(int year, int month, int day, int time, String minute);
    }


    /**
     * 设置时间对话框位置样式：center,bottom
     */
    public void setDisplayType(int type) {
        // Only type 1 switches to the bottom layout, bottom animation and bottom gravity; any
        // other value keeps the centered layout from the constructor.
        if (type == 1) {
            setLayoutResId(R.layout.d_wheel_dialog_picker_bottom);
            setAnimationStyle(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // mContext is cast to Activity, so a dialog built from a non-Activity context throws
        // ClassCastException here.
        Activity activity = (Activity) this.mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Updates view. Highlight selected value and de-highlite not-selected.
     */
    public void highlightSelected(String currentText, ItemListAdapter mAdapter) {
        // Matches items by text, not by index: every cached item view whose text equals
        // currentText gets the selected size and all others the normal size.
        ArrayList<View> arrayList = mAdapter.getItemViews();
        for (int i = 0, n = arrayList.size(); i < n; i++) {
            TextView itemView = (TextView) arrayList.get(i);
            String currentText2 = itemView.getText().toString();
            if (currentText.equals(currentText2)) {
                itemView.setTextSize(TEXT_SIZE_SELECT);
            } else {
                itemView.setTextSize(TEXT_SIZE_NORMAL);
            }
        }
    }

    /**
     * Current hour o clock（时）
     */
    public int currentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Current Minute（分）
     */
    public int currentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    public void initDate(int mTotYear, int mTotMonth, int mTotDate, int mTotHour,
                         int mTotMin, boolean mIsLunar) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(mTotYear, mTotMonth - 1, mTotDate);
        // Zero-based day of the year, e.g. 1 March 2023 is day 60, giving 59.
        mDayIndex = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        //上半年从上一年开始列出日期，下半年则列到下一年
        if (mTotMonth < 6) {
            // Months 1–5 list the previous and current year, so the index is shifted by the
            // previous year's length: 59 + 365 = 424.
            mStartYear = mTotYear - 1;
            mEndYear = mTotYear;
            mDayIndex += getDaysInYear(mStartYear);
        } else {
            // Months 6–12 list the current and next year, so the day-of-year index is used as is.
            mStartYear = mTotYear;
            mEndYear = mTotYear + 1;
        }
        mSelectDayPosition = mDayIndex;

        mCurrentTime = "" + mTotHour;
        // Both strings are unpadded, e.g. minute 5 gives "5".
        mMinute = "" + mTotMin;
        initEd = true;
        mHourIndex = mTotHour;
        mMinuteIndex = mTotMin;
        // Fixed entry counts for the hour and minute wheels.
        mHourCount = 24;
        mMinuteCount = 60;
        isLunarCalendar = mIsLunar;
        select_month = mTotMonth;
        select_day = mTotDate;
        select_h = mTotHour;
        select_min = mTotMin;
        // The hour is offset by 2 when mIsLunar is true and by 4 otherwise, so hours 0–23 give
        // select_h from 2 to 27.
        if (mIsLunar == true) {
            select_h += 2;
        } else {
            select_h += 4;
        }
        // Values 12–23 are kept and 24 becomes 0; 25–27 reach the next branch and lose 24, e.g. 23
        // + 4 = 27 gives 3; values below 12 are kept. Hour 10 with true gives 12, which selects 下午
        // below.
        if (select_h >= 12 && select_h <= 24) {

            if (select_h == 24)
                mHourSelectIndex = 0;
            else
                mHourSelectIndex = select_h;
        } else if (select_h > 12 && select_h >= 24) {

            if (select_h == 12) {
                mHourSelectIndex = select_h;

            } else if (select_h > 24) {
                mHourSelectIndex = select_h - 24;

            }
        } else if (select_h <= 12) {
            mHourSelectIndex = select_h;
        }
        // Hours from 12 on select 下午.
        if (mHourSelectIndex >= 12) {
            mApma = 1;
        } else {
            mApma = 0;
        }
    }

    public int getDaysInYear(int year) {
        // Returns 366 for years divisible by 4 and not by 100, or divisible by 400. For example, 2024 gives 366
        // and 2023 gives 365.
        if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0))
            return 366;
        return 365;
    }

    /**
     * Wheel adapter over a String list; it keeps the list reference and passes the item layout,
     * the current index and the selected and normal text sizes to the base class.
     */
    private class ItemListAdapter extends AbstractWheelAdapter {


        protected ArrayList<String> items;

        protected ItemListAdapter(Context context, ArrayList<String> items, int current,
                                  int maxsize, int minsize) {
            super(context, R.layout.d_wheel_item_birth_year, 0, current, maxsize, minsize);

            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The count is read from the stored list each time, so it follows changes to that
            // list.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating "" turns the entry into a String; a null entry would show as "null".
            return items.get(index) + "";
        }
    }

}
