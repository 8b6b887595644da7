/*
 * Supplies the OkHttp callback used by every ApiClient method; it can show a loading dialog when
 * it is built and closes that dialog when the call fails or a response arrives. Subclasses
 * override start and the two result methods and call dismissDialog, or the super methods, to close
 * the dialog.
 */
package com.sylarix.mobileid.net2;

import android.app.Dialog;
import android.content.Context;

import java.io.IOException;

import com.sylarix.mobileid.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DialogCallback implements Callback {

    private Context context;
    /**
     * Stays null when no dialog was asked for.
     */
    private Dialog waiting;

    public DialogCallback(Context context) {
        this.context = context;
    }

    /**
     * The dialog is shown here, when the object is built, not in start().
     */
    public DialogCallback(Context context, boolean showDialog) {
        this.context = context;
        if (showDialog) {
            waiting = LoadingDialog.createAndShow(context);
        }
    }

    /**
     * Hook that ApiClient calls just before enqueueing; it does nothing here.
     */
    public void start() {

    }

    @Override
    public void onFailure(Call call, IOException e) {
        dismissDialog();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        dismissDialog();
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so repeated calls are
     * harmless.
     */
    protected void dismissDialog() {
        if (waiting != null && waiting.isShowing()) {
            waiting.dismiss();
        }
    }
}
