package com.sylarix.chinalife.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one confirm button. The button of the dialog built last is held in the static
 * {@link #confirmButton} until that dialog is dismissed; its callers attach their listener there
 * after building.
 */
public class MessageDialog extends Dialog {

    public static View confirmButton;

    private View ownButton;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (confirmButton == ownButton) {
            confirmButton = null;
        }
    }

    public static class MessageDialogBuilder {
        private Activity activity;
        private String message;

        public MessageDialogBuilder(Activity activity, String message) {
            this.activity = activity;
            this.message = message;
        }

        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 30, 40, 20);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setPadding(0, 20, 0, 20);
            layout.addView(messageView);
            Button button = new Button(activity);
            button.setText("确定");
            layout.addView(button);
            confirmButton = button;
            dialog.ownButton = button;
            dialog.setContentView(layout);
            return dialog;
        }

        public MessageDialog build() {
            return create();
        }
    }

    /** The same builder under the name RunningTeamDetailsActivity uses. */
    public static class Builder extends MessageDialogBuilder {
        public Builder(Activity activity, String message) {
            super(activity, message);
        }
    }
}
