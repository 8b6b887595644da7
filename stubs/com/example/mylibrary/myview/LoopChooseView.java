package com.example.mylibrary.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.model.LoopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the picker module's LoopChooseView (module not in the sources): side-by-side
 * columns of rows, one column per list. Tapping a row selects it in its column, writes it into the
 * start list and reports that list (the selected row of every column) to the change listener.
 */
public class LoopChooseView extends LinearLayout {

    /** Called with the selected row index of each column. */
    public interface OnChangeListener {
        void changeListener(List<Integer> centerPosition);
    }

    /** The same callback under the module's other name. */
    public interface ChangeListener {
        void changeListener(List<Integer> centerPosition);
    }

    private List<? extends List<? extends LoopItem>> loopList = new ArrayList<>();
    private List<Integer> startList = new ArrayList<>();
    private OnChangeListener onChangeListener;
    private ChangeListener changeListener;

    public LoopChooseView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LoopChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLoopList(List<? extends List<? extends LoopItem>> loopList) {
        this.loopList = loopList;
        build();
    }

    public void setStartList(List<Integer> startList) {
        this.startList = startList;
        build();
    }

    public void setChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    private void build() {
        removeAllViews();
        for (int col = 0; col < loopList.size(); col++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            List<? extends LoopItem> items = loopList.get(col);
            int selected = col < startList.size() ? startList.get(col) : 0;
            for (int row = 0; row < items.size(); row++) {
                TextView tv = new TextView(getContext());
                tv.setText(items.get(row).getText());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 12, 0, 12);
                tv.setTextColor(row == selected ? Color.WHITE : Color.GRAY);
                final int c = col;
                final int r = row;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(c, r);
                    }
                });
                column.addView(tv);
            }
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int col, int row) {
        // The start list is the caller's own list: it is updated in place and handed back.
        while (startList.size() < loopList.size()) {
            startList.add(0);
        }
        startList.set(col, row);
        build();
        if (onChangeListener != null) {
            onChangeListener.changeListener(startList);
        }
        if (changeListener != null) {
            changeListener.changeListener(startList);
        }
    }
}
