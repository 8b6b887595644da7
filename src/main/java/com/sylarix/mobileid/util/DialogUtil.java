/*
 * Shows user messages either as short toasts or as modal dialogs built with the TipDialog and
 * ConfirmDialog builders, all with the same fixed title. showMessage sends two specific message
 * texts to toasts and everything else to showDialog. showDialog itself turns the unknown-error
 * text into a network-busy toast.
 */
package com.sylarix.mobileid.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sylarix.chinalife.widget.ConfirmDialog;
import com.sylarix.chinalife.widget.TipDialog;

/**
 * <p>
 * 描       述：此类描述的是：
 * 展示提示框
 */
public class DialogUtil {

    public static void showMessage(Context context, String message) {
        // The unknown-error text is never shown as is; the user sees a network-busy toast instead.
        if ("未知异常！".equals(message)) {
            Toast.makeText(context, "网络繁忙", Toast.LENGTH_SHORT).show();
        } else if ("请检查网络链接".equals(message)) {
            // The network-check message is shown word for word as a toast rather than as a dialog.
            Toast.makeText(context, "请检查网络链接", Toast.LENGTH_SHORT).show();
        } else {
            // A null listener is passed, so this path attaches no click handler of its own to the
            // button.
            DialogUtil.showDialog(context, message, null);
        }
    }

    public static void showDialog(Context context, String message, View.OnClickListener onClickListener) {
        if ("未知异常！".equals(message)) {
            Toast.makeText(context, "网络繁忙", Toast.LENGTH_SHORT).show();
        } else {
            TipDialog.Builder builder = new TipDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setButton("确定", onClickListener);
            TipDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Unlike the three-argument overload, this one does not special-case the unknown-error text.
     * It also makes the dialog non-cancelable, so Back and outside touches do not dismiss it.
     */
    public static void showDialog(Context context, String message, String btnText, View.OnClickListener onClickListener) {
        TipDialog.Builder builder = new TipDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        TipDialog dialog = builder.setButton(btnText, onClickListener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showConfirmDialog(Context context, String message,
                                         View.OnClickListener positive, View.OnClickListener negative) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", positive);
        builder.setNegativeButton("取消", negative);
        ConfirmDialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * positiveNegative supplies the negative button's label, and positiveBtnText supplies the
     * positive one.
     */
    public static void showConfirmDialog(Context context, String message, String positiveBtnText, String positiveNegative,
                                         View.OnClickListener positive, View.OnClickListener negative) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton(positiveNegative, negative);
        builder.setPositiveButton(positiveBtnText, positive);
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
