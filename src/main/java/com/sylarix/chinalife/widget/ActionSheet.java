/*
 * Builds the sheet in code on each call to show: a vertical layout of a centred title, one button
 * per item and a cancel button, set into a new Dialog that is pinned to the bottom and shown at
 * once. The returned Dialog lets the caller dismiss it from outside.
 */
package com.sylarix.chinalife.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices under a title, with a cancel button. A choice closes the sheet and hands its
 * index to the listener.
 */
public class ActionSheet {

    public interface OnSelectListener {
        void onClick(int which);
    }

    public static Dialog show(Activity activity, String title, String[] items, String cancel,
                              final OnSelectListener listener) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        // items must not be null; an empty array gives just the title and the cancel button. Each
        // index is copied into the final which, because the click runs after the loop and needs
        // its own pass's value, so the third item reports 2.
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            Button item = new Button(activity);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener is called, so a listener that
                    // opens another dialog does so after the sheet is closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            layout.addView(item);
        }
        Button cancelButton = new Button(activity);
        // A null cancel text falls back to the built-in label. The cancel button only closes the
        // sheet and never calls the listener.
        cancelButton.setText(cancel == null ? "取消" : cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancelButton);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }
}
