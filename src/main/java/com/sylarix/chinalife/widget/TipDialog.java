/*
 * Builds a dialog in code: a vertical layout holding a centred title, the message and one button.
 * The Builder collects the texts and the button listener through chained setters, and create lays
 * out the views and returns the dialog without showing it.
 */
package com.sylarix.chinalife.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and one button. The button closes the dialog and then calls
 * its listener, if any.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public TipDialog create() {
            // Final so that the click handler can dismiss it.
            final TipDialog dialog = new TipDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding is in pixels, not dp, so it looks smaller on dense screens.
            layout.setPadding(40, 30, 40, 20);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, 20, 0, 20);
            layout.addView(messageView);
            Button button = new Button(context);
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the caller's listener runs after the dialog has been
                    // closed.
                    dialog.dismiss();
                    // The listener is optional; without setButton the button still closes the
                    // dialog.
                    if (buttonListener != null) {
                        buttonListener.onClick(v);
                    }
                }
            });
            layout.addView(button);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
