/*
 * Tests password recovery against a backend started once for the class with three accounts, two of
 * which share 13700006666. findPwd() enters a phone on FindPwdActivity and presses next. For a
 * phone with a single account, the started intent carries the phone into SetNewPwdActivity, where
 * setPwd() fills in the code, password and confirmation and submits them. The recovery test then
 * logs in through LoginTest.logIn to show that the old password fails and the new one reaches the
 * main page. The other tests check that unknown or shared phones start nothing and that malformed
 * input is refused with a toast.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.widget.ConfirmDialog;
import com.sylarix.chinalife.widget.TipDialog;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        AccountApi.addInsurerAccount("han01", "old_pwd1", "13700004444", "韩梅梅", true);
        AccountApi.addInsurerAccount("wang01", "pwd_0001", "13700006666", "王一", true);
        AccountApi.addInsurerAccount("wang02", "pwd_0002", "13700006666", "王二", true);
    }


    /**
     * Returns the activity after the click, so callers can inspect what it started or toasted.
     */
    private static Activity findPwd(String phone) {
        Activity find = Robolectric.setupActivity(FindPwdActivity.class);
        ((EditText) find.findViewById(R.id.et_mobile_phone)).setText(phone);
        find.findViewById(R.id.btn_next_step).performClick();
        return find;
    }

    private static void setPwd(Activity set, String code, String pwd, String again) {
        ((EditText) set.findViewById(R.id.et_verify_code)).setText(code);
        ((EditText) set.findViewById(R.id.et_password)).setText(pwd);
        ((EditText) set.findViewById(R.id.et_password_again)).setText(again);
        set.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void recoversThePasswordBySmsAndLogsInWithTheNewOne() throws Exception {
        final Activity find = findPwd("13700004444");
        final Intent[] next = new Intent[1];
        Screen.until(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        // The phone travels in the phone extra, and the next screen is built from that intent.
        assertEquals("13700004444", next[0].getStringExtra("phone"));

        Activity set = Robolectric.buildActivity(SetNewPwdActivity.class, next[0]).setup().get();
        set.findViewById(R.id.tv_get_code).performClick();
        Screen.until(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is read from the backend for this phone, and a TipDialog marks the submit
        // as done.
        setPwd(set, AccountApi.smsCode("13700004444"), "new_pwd1", "new_pwd1");
        Screen.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);

        final Activity login = Robolectric.setupActivity(LoginActivity.class);
        // The same login screen is reused, and the failure toast for the old password must appear
        // before the second attempt.
        LoginTest.logIn(login, "13700004444", "old_pwd1");
        Screen.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        LoginTest.logIn(login, "13700004444", "new_pwd1");
        Screen.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(IDongMainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void unknownAndSharedPhonesAreTurnedAway() throws Exception {
        final Activity unknown = findPwd("13700005555");
        // 13700005555 belongs to no added account, so a ConfirmDialog is expected and nothing may
        // be started.
        Screen.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertNull(shadowOf(unknown).getNextStartedActivity());

        final Activity shared = findPwd("13700006666");
        // String.valueOf turns an absent toast into "null", so the startsWith check stays false
        // rather than throwing while it waits.
        Screen.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的手机号存在多个账户问题"));
        assertNull(shadowOf(shared).getNextStartedActivity());
    }

    @Test
    public void badInputIsRefused() {
        findPwd("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // 1370000444 has ten digits, one fewer than the registered numbers.
        findPwd("1370000444");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        Activity set = Robolectric.buildActivity(SetNewPwdActivity.class,
                new Intent().putExtra("phone", "13700004444")).setup().get();
        // Each row holds a code, a password, a confirmation and the expected toast. The toast is
        // read right after each click with no wait, so each refusal must show synchronously. The
        // cases are an empty code, a 5-digit code, the 3-character password new, an empty
        // confirmation and a mismatched one.
        String[][] cases = {
                {"", "new_pwd1", "new_pwd1", "请输入验证码"},
                {"12345", "new_pwd1", "new_pwd1", "验证码输入有误"},
                {"123456", "new", "new", "密码由6-16位数字、字母、‘-’或‘_’组成"},
                {"123456", "new_pwd1", "", "请再次输入密码"},
                {"123456", "new_pwd1", "new_pwd2", "两次输入密码不一致"},
        };
        for (String[] c : cases) {
            setPwd(set, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
