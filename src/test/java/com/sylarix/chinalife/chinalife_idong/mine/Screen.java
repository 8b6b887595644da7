package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do on the screens: wait for the backend's answers, read and press dialogs. */
final class Screen {

    private Screen() {
    }

    /**
     * Runs the main looper, its clock moving on, until done answers true (at most 10 s): the
     * backend stand-in answers on OkHttp's threads.
     */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The texts the dialog shows, one a line. */
    static String texts(Dialog dialog) {
        StringBuilder b = new StringBuilder();
        find(dialog.getWindow().getDecorView(), null, b);
        return b.toString();
    }

    /** Presses the dialog's view that shows text. */
    static void press(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text, new StringBuilder()).performClick();
    }

    private static View find(View v, String text, StringBuilder texts) {
        if (v instanceof TextView) {
            texts.append(((TextView) v).getText()).append('\n');
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
