/*
 * Builds three wheels side by side (day labels, hours 00–23 and minutes 00–59) into a horizontal
 * strip appended to the inflated layout, and shows them in a Dialog pinned to the bottom. The
 * Builder gathers the activity, listener, day labels, starting time and layout, and build runs the
 * constructor. The constructor also hands the inflated root to the CustomListener so that its own
 * buttons can be wired, for example to returnData or dismiss. Several Builder setters only return
 * the Builder and change nothing.
 */
package com.sylarix.chinalife.view.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.view.pickerview.listener.CustomListener;
import com.sylarix.chinalife.widget.wheelView.adapter.AbstractWheelAdapter;
import com.sylarix.chinalife.widget.wheelView.adapter.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Day / hour / minute picker in a bottom dialog. The days are the labels given to setRangDate;
 * returnData hands the listener "dayIndex,HH,mm" (the row of the day, two-digit hour and minute).
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String date, View v);
    }

    private final Dialog dialog;
    private final OnTimeSelectListener listener;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;

    /**
     * The wheels get their adapters before setCurrentItem, and the root becomes the dialog content
     * before the CustomListener sees it.
     */
    private TimePickerView(Builder builder) {
        Activity activity = builder.activity;
        listener = builder.listener;
        dialog = new Dialog(activity);
        View root = LayoutInflater.from(activity).inflate(builder.layoutRes, null);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Weights of 2:1:1 give the day column half the strip's width and hours and minutes a
        // quarter each.
        dayWheel = addWheel(wheels, builder.days, 2);
        hourWheel = addWheel(wheels, numbers(24), 1);
        minuteWheel = addWheel(wheels, numbers(60), 1);
        // The wheels are attached only if the layout's root is a ViewGroup.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Without setDate, the wheels open at the current hour and minute.
        Calendar date = builder.date == null ? Calendar.getInstance() : builder.date;
        // Starts on the row labelled 今天 if present. indexOf gives -1 otherwise, and Math.max turns
        // that into row 0.
        int today = builder.days.indexOf("今天");
        dayWheel.setCurrentItem(Math.max(today, 0));
        // HOUR_OF_DAY (0–23) and MINUTE (0–59) match the row indexes of the numbers lists
        // directly.
        hourWheel.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(date.get(Calendar.MINUTE));
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (builder.customListener != null) {
            builder.customListener.customLayout(root);
        }
    }

    private WheelView addWheel(LinearLayout parent, ArrayList<String> items, float weight) {
        WheelView wheel = new WheelView(parent.getContext());
        // Each wheel shows five rows and, with width 0, fills its share of the strip by weight.
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new Labels(parent.getContext(), items));
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * Builds two-digit labels: 5 becomes "05" and 12 stays "12". The wheels and returnData both
     * use these lists, so a row index and its label agree.
     */
    private static ArrayList<String> numbers(int count) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i < 10 ? "0" + i : "" + i);
        }
        return list;
    }

    public void show() {
        dialog.show();
    }

    /** Hands the chosen day row, hour and minute to the listener and closes the picker. */
    public void returnData(TextView v) {
        if (listener != null) {
            // The day is sent as its row index, not its label: day row 1 at 9:05 gives "1,09,05".
            // The numbers lists are rebuilt here to turn the hour and minute rows into padded
            // text.
            listener.onTimeSelect(dayWheel.getCurrentItem() + "," + numbers(24).get(hourWheel.getCurrentItem()) + ","
                    + numbers(60).get(minuteWheel.getCurrentItem()), v);
        }
        // Closes the dialog after the listener runs, and also when no listener is set.
        dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static class Labels extends AbstractWheelAdapter {
        private final ArrayList<String> items;

        Labels(android.content.Context context, ArrayList<String> items) {
            super(context, R.layout.d_wheel_item_birth_year, R.id.tempValue, -1, 18, 14);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final OnTimeSelectListener listener;
        /**
         * Empty until setRangDate supplies labels, so the day wheel has no rows unless that is
         * called.
         */
        private ArrayList<String> days = new ArrayList<>();
        private Calendar date;
        private int layoutRes = R.layout.d_pickerview_custom_time;
        private CustomListener customListener;

        public Builder(Activity activity, OnTimeSelectListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /** The picker shows no unit labels; accepted for the callers' sake. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** Only YEAR_MONTH_DAY_HOUR_MIN exists. */
        public Builder setType(Type type) {
            return this;
        }

        /**
         * isStart is ignored; only the calendar is kept.
         */
        public Builder setDate(Calendar date, boolean isStart) {
            this.date = date;
            return this;
        }

        /** The day rows are the given labels; the calendars and the AM/PM labels are not shown. */
        public Builder setRangDate(ArrayList<String> days, Calendar startDate, Calendar endDate, ArrayList<String> timeType) {
            // A null list keeps the previous labels.
            if (days != null) {
                this.days = days;
            }
            return this;
        }

        /**
         * The wheels are added only if this layout's root is a ViewGroup. customListener may be
         * null.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * Has no effect and only returns the Builder for chaining.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
