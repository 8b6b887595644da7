// Stand-in for com.bigkoo:alertview (not served): AlertView with the members the app calls.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons under a title and message: the destructive ones, then the others, numbered
 * from 0 in that order, and a cancel button, which reports -1. A press closes the sheet and reports
 * its position to the listener.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView t = new TextView(context);
            t.setText(title);
            t.setGravity(Gravity.CENTER);
            layout.addView(t);
        }
        if (msg != null) {
            TextView m = new TextView(context);
            m.setText(msg);
            layout.addView(m);
        }
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) {
                continue;
            }
            for (String text : group) {
                // Destructive buttons look like the others here; the library draws them in red.
                layout.addView(button(context, text, position++, listener));
            }
        }
        if (cancel != null) {
            layout.addView(button(context, cancel, -1, listener));
        }
        dialog.setContentView(layout);
        if (style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private Button button(Context context, String text, final int position, final OnItemClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return b;
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
