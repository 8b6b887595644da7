/*
 * Builds the dialog's view in code when create is called: a padded vertical layout with a centred
 * title, the message, and a row with the negative button on the left and the positive on the
 * right, each half the width. Until then, the Builder's chained setters only store values, and
 * create does not show the dialog. Each button is made by the private button helper, which wraps
 * the caller's listener so that the dialog is dismissed first.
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
 * A dialog with a title, a message and a positive and a negative button. Each button closes the
 * dialog and then calls its listener, if any.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Used both to create the dialog and to build each of its views.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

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

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            // Both buttons are always added, even when no text or listener was set. A missing text
            // gives an empty button that still closes the dialog.
            ConfirmDialog dialog = new ConfirmDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The padding values are raw pixels, not dp, so the margins look smaller on denser
            // screens.
            layout.setPadding(40, 30, 40, 20);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, 20, 0, 20);
            layout.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            // Added in this order, the negative button comes first, on the left, and the positive
            // button second.
            buttons.addView(button(dialog, negativeText, negativeListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private Button button(final Dialog dialog, String text, final View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss comes first, so the listener runs with the dialog already
                    // closing.
                    dialog.dismiss();
                    if (listener != null) {
                        // The listener receives the clicked Button, not the dialog.
                        listener.onClick(v);
                    }
                }
            });
            return button;
        }
    }
}
