/*
 * Checks that WelcomeActivity moves on to LoginActivity by itself, and that the login screen built
 * from that intent shows its login button.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.sylarix.chinalife.chinalife_idong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsAndShowsTheLoginScreen() throws Exception {
        final Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        final Intent[] next = new Intent[1];
        // The lambda both reads and stores the next started intent. The one-element array holds it
        // because a lambda can only capture effectively final locals.
        Screen.until(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertEquals("登录", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
