/*
 * Builds a platform AlertDialog from values collected by the Builder's chained setters. create
 * turns them into the dialog's title, message and up to two buttons, and returns the dialog
 * without showing it.
 */
package com.sylarix.chinalife.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialog of the activity screens: title, message, and a positive and a negative
 * button, built with its Builder.
 */
public class CustomAlertDialog extends AlertDialog {

    /**
     * Protected, so the Builder is the usual way to get one.
     */
    protected CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Typed as Activity, although it is only passed on as the dialog's context.
         */
        private final Activity context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity context) {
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

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // The title and buttons are set only when their text is given. A button whose text was
            // never set is left off, even if a listener was passed.
            if (title != null) {
                dialog.setTitle(title);
            }
            // Unlike the title, the message is passed on even when null.
            dialog.setMessage(message);
            if (positiveText != null) {
                // The listener receives the dialog and the button constant, and the platform
                // dialog closes itself after the click.
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
