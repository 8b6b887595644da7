/*
 * Starts the backend server, takes the launcher activity through its whole lifecycle, and then
 * waits for the screen it starts next. It polls up to 50 times, 100 ms apart, sleeping and then
 * idling the main looper. The next activity is built from the started intent, and every visible
 * text in its view tree is printed.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.mine.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, and no more: the backend stand-in, the app from the
 * manifest, the launcher screen; after the splash's timer it shows the screen that follows.
 * Run: mvn -q test -Dtest=StartApp (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        backend.BackendServer.start();
        // setup drives create, start and resume, so the splash's delayed work is posted.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            // Runs whatever the splash has posted to the main looper by now; the sleep before it
            // leaves time for work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Ends without failing when nothing followed within the roughly five seconds of polling,
        // and only prints that fact.
        if (next == null) {
            System.out.println("No screen followed the splash.");
            return;
        }
        // Built from the started intent itself, so the next screen sees the same extras the splash
        // put in.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View v) {
        // Returning here skips the whole subtree, so children of a hidden or gone parent are never
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // An empty field shows its hint in brackets instead. For example, an empty EditText
            // hinted "手机号" prints "[手机号]".
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        // Buttons and other TextView subclasses print through the branch above; groups recurse in
        // child order, giving a depth-first listing.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
