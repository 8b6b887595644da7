/*
 * Logs a user in and switches the voice setting on, then logs out from SettingActivity and presses
 * the dialog's exit button. It checks that the login screen is started, that the login flag reads
 * N and that the voice setting is off.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Context;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.prefs.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        AccountApi.addInsurerAccount("sun01", "sun_pwd1", "13500001212", "孙七", true);
    }


    @Test
    public void logsOutAndShowsTheLoginScreen() throws Exception {
        final Activity login = Robolectric.setupActivity(LoginActivity.class);
        LoginTest.logIn(login, "13500001212", "sun_pwd1");
        // This only waits for the login to start its next screen; that intent is not inspected.
        Screen.until(() -> shadowOf(login).getNextStartedActivity() != null);
        // The setting is set to true here, so the check after logout shows that logging out turned
        // it off.
        login.getSharedPreferences("voiceselect", Context.MODE_PRIVATE).edit().putBoolean("isVoiceON", true).commit();

        Activity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        Screen.press(ShadowDialog.getLatestDialog(), "退出");

        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("N", new PrefsHelper(setting).getString("DIsLoginFlag"));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(setting.getSharedPreferences("voiceselect", Context.MODE_PRIVATE).getBoolean("isVoiceON", true));
    }
}
