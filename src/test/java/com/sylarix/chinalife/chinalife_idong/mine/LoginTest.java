/*
 * Tests phone-and-password login against a backend started once with one account. logIn() fills in
 * both fields and clicks the button, and the password, bind and logout tests call it too. A good
 * login must start IDongMainActivity and leave the login flag, password and mobile in PrefsHelper.
 * A wrong password must toast a failure and start nothing, and malformed input must be refused
 * synchronously.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.prefs.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        AccountApi.addInsurerAccount("li01", "abc_123", "13800001111", "李雷", true);
    }


    static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_mobile_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainPage() throws Exception {
        final Activity login = Robolectric.setupActivity(LoginActivity.class);
        logIn(login, "13800001111", "abc_123");
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds.
        Screen.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        assertEquals(IDongMainActivity.class.getName(), next[0].getComponent().getClassName());
        PrefsHelper prefs = new PrefsHelper(login);
        // The flag is stored as Y here, while LogoutTest expects N after logging out.
        assertEquals("Y", prefs.getString("DIsLoginFlag"));
        assertEquals("abc_123", prefs.getString("Dpassword"));
        assertEquals("13800001111", prefs.getString("USER_MOBILE"));
    }

    @Test
    public void aWrongPasswordFails() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        logIn(login, "13800001111", "abc_124");
        Screen.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void badInputIsRefusedBeforeAnyCall() {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        // Each row holds a phone, a password and the expected toast, read right after the click.
        // The cases are an empty phone, 12800001111 (eleven digits but starting with 12), an empty
        // password, abc12 at 5 characters and abc 123 with a space.
        String[][] cases = {
                {"", "abc_123", "请输入手机号"},
                {"12800001111", "abc_123", "请输入正确的手机号"},
                {"13800001111", "", "请输入密码"},
                {"13800001111", "abc12", "密码由6-16位数字、字母、‘-’或‘_’组成"},
                {"13800001111", "abc 123", "密码由6-16位数字、字母、‘-’或‘_’组成"},
        };
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
