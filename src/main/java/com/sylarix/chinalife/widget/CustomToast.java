/*
 * Wraps an Android Toast: makeText builds it from an activity, a text and a duration, the instance
 * show displays it, and the static show does both in one call.
 */
package com.sylarix.chinalife.widget;

import android.app.Activity;
import android.widget.Toast;

/** A toast made and shown as Toast is. */
public class CustomToast {

    private Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast makeText(Activity activity, String text, int duration) {
        return new CustomToast(Toast.makeText(activity, text, duration));
    }

    public static void show(Activity activity, String text, int duration) {
        makeText(activity, text, duration).show();
    }

    public void show() {
        toast.show();
    }
}
