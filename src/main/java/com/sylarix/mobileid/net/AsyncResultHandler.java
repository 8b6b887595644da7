package com.sylarix.mobileid.net;

import android.app.Dialog;
import android.content.Context;

import com.sylarix.mobileid.widget.LoadingDialog;

/**
 * Callback of {@link ApiClient}, called on the main thread: onSuccess with the gateway's reply,
 * onFailure when the call failed or the gateway answered flag "N". With showDialog a waiting dialog
 * shows until then.
 */
public class AsyncResultHandler {

    private Dialog waiting;

    public AsyncResultHandler(Context context) {
        this(context, false);
    }

    public AsyncResultHandler(Context context, boolean showDialog) {
        if (showDialog) {
            waiting = LoadingDialog.createAndShow(context);
        }
    }

    public void onSuccess(Object tag, ApiResponse response) {
        dismissDialog();
    }

    public void onFailure(Object tag, String errorMessage) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (waiting != null && waiting.isShowing()) {
            waiting.dismiss();
        }
    }
}
