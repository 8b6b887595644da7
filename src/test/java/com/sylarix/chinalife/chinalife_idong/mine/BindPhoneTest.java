/*
 * Covers binding a phone number to an existing account and the refusals on the way. The intent the
 * login screen starts for this account's phone builds MobileIsExists. Username and password there
 * lead to ConfirmPersonalInfo, then to AccidentMobileBind, where an SMS code is requested and
 * checked, then to MobileBindSuccess and back to login. Each screen is built from the intent the
 * previous one started, fetched by next(), and a second login then reaches the main page. The
 * other test gives screens empty or mismatched input and reads each refusal from the latest
 * dialog.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        AccountApi.addInsurerAccount("zhao01", "zhao_pwd", "13600007777", "赵六", false);
    }


    /**
     * Waits through Screen.until for the next activity the given screen starts.
     * getNextStartedActivity removes the intent it returns, so each call yields a new one.
     */
    private static Intent next(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        Screen.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void bindsThePhoneToTheExistingAccountAndThenLogsIn() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        LoginTest.logIn(login, "13600007777", "zhao_pwd");
        MobileIsExists exists = Robolectric.buildActivity(MobileIsExists.class, next(login)).setup().get();
        ((EditText) exists.findViewById(R.id.uid)).setText("zhao01");
        ((EditText) exists.findViewById(R.id.pwd)).setText("zhao_pwd");
        // Handlers such as login, nextstep, getcode and gologin are called directly with a null
        // View instead of through a click.
        exists.login(null);

        ConfirmPersonalInfo confirm = Robolectric.buildActivity(ConfirmPersonalInfo.class, next(exists)).setup().get();
        assertEquals("赵六", ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        assertEquals("zhao01", ((TextView) confirm.findViewById(R.id.textView4)).getText().toString());
        confirm.nextstep(null);

        AccidentMobileBind bind = Robolectric.buildActivity(AccidentMobileBind.class, next(confirm)).setup().get();
        assertEquals("13600007777", ((EditText) bind.findViewById(R.id.mobile)).getText().toString());
        bind.getcode(null);
        // The code request must be confirmed in its dialog. The success toast is awaited before
        // the code is read from the backend for 13600007777.
        Screen.press(ShadowDialog.getLatestDialog(), "确定");
        Screen.until(() -> "短信验证码发送成功,清注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.auth_code)).setText(AccountApi.smsCode("13600007777"));
        ((EditText) bind.findViewById(R.id.mobile)).setText("13600009999");
        // The code was issued for 13600007777 but the field now holds another number, so nextstep
        // must report a wrong code. Restoring the number then lets it pass.
        bind.nextstep(null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("验证码错误"));
        ((EditText) bind.findViewById(R.id.mobile)).setText("13600007777");
        bind.nextstep(null);
        MobileBindSuccess success = Robolectric.buildActivity(MobileBindSuccess.class, next(bind)).setup().get();
        success.gologin(null);
        assertEquals(LoginActivity.class.getName(), next(success).getComponent().getClassName());

        // A fresh login screen with the same credentials must now reach the main page.
        login = Robolectric.setupActivity(LoginActivity.class);
        LoginTest.logIn(login, "13600007777", "zhao_pwd");
        assertEquals(IDongMainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void badInputIsRefused() throws Exception {
        MobileIsExists exists = Robolectric.setupActivity(MobileIsExists.class);
        exists.login(null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("账号或密码不能为空"));

        // Built straight from the MobilePhone and CustomerId extras. Each following step changes
        // one field and keeps the earlier ones: first no code, then a code that was never
        // requested, then an emptied phone number.
        AccidentMobileBind bind = Robolectric.buildActivity(AccidentMobileBind.class,
                new Intent().putExtra("MobilePhone", "13600008888").putExtra("CustomerId", "1")).setup().get();
        bind.nextstep(null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("验证码不能为空"));
        ((EditText) bind.findViewById(R.id.auth_code)).setText("123456");
        bind.nextstep(null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("请先获取验证码"));
        ((EditText) bind.findViewById(R.id.mobile)).setText("");
        bind.nextstep(null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("手机号不能为空"));
    }
}
