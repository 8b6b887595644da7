/*
 * Drives registration under Robolectric against the local backend. registerWithCode opens
 * RegisterActivity, requests an SMS code, waits for the success toast and ticks the agreement;
 * fill then types the four fields and presses next. The success path reads the issued code through
 * AccountApi.smsCode and continues to ImproveUserInfoActivity. There it supplies a cropped head
 * image and a nickname, then checks the saved preferences and the next screen. The refusal path
 * submits bad inputs one at a time on a single screen and checks each toast.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.widget.LoadingDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.AccountApi;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }


    private static void fill(Activity register, String phone, String pwd, String pwd2, String code) {
        ((EditText) register.findViewById(R.id.et_mobile_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.et_password)).setText(pwd);
        ((EditText) register.findViewById(R.id.et_password2)).setText(pwd2);
        ((EditText) register.findViewById(R.id.et_verify_code)).setText(code);
        // Every call presses next, so one activity can be refilled and resubmitted for each bad
        // case.
        register.findViewById(R.id.btn_next_step).performClick();
    }

    private static Activity registerWithCode(String phone) throws Exception {
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_mobile_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // The code request is answered on another thread, so the looper is run until the toast
        // appears.
        Screen.until(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) register.findViewById(R.id.d_agreement_check)).setChecked(true);
        return register;
    }

    @Test
    public void registersWithAnSmsCodeThenCompletesTheProfile() throws Exception {
        final Activity register = registerWithCode("13900002222");
        // The code is read back from the backend so the value actually issued is entered.
        fill(register, "13900002222", "pass_01", "pass_01", AccountApi.smsCode("13900002222"));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ImproveUserInfoActivity.class.getName(), next.getComponent().getClassName());

        final Activity improve = Robolectric.buildActivity(ImproveUserInfoActivity.class, next).setup().get();
        improve.findViewById(R.id.iv_head).performClick();
        Screen.press(ShadowDialog.getLatestDialog(), "从相册中选择");
        Intent album = shadowOf(improve).getNextStartedActivity();
        // Answers the album pick with a content URI; the screen then asks for a crop.
        shadowOf(improve).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(improve).getNextStartedActivity();
        // The crop request names the output file. Writing an 8x8 PNG there gives the screen an
        // image to read once the crop returns OK with no data.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(improve).receiveResult(crop, Activity.RESULT_OK, null);
        // A LoadingDialog that is no longer showing marks the end of the head upload.
        Screen.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) improve.findViewById(R.id.et_nickname)).setText("跑跑");
        improve.findViewById(R.id.btn_submit).performClick();
        // A one-slot array lets the lambda keep the popup it finds.
        final PopupWindow[] popup = new PopupWindow[1];
        Screen.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);

        PrefsHelper prefs = new PrefsHelper(improve);
        assertEquals("Y", prefs.getString("DIsLoginFlag"));
        assertEquals("跑跑", prefs.getString("USER_NICKNAME"));
        assertEquals("13900002222", prefs.getString("USER_MOBILE"));
        // The saved head address lies under the backend's files path; start() is called here only
        // to get the running server's address.
        assertTrue(prefs.getString("USER_HEAD_IMAGE").startsWith(BackendServer.start().address() + "imove/files/"));
        // The popup's submit button moves on to ImprovePersonalInfoActivity.
        popup[0].getContentView().findViewById(R.id.btn_submit).performClick();
        assertEquals(ImprovePersonalInfoActivity.class.getName(),
                shadowOf(improve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badInputIsRefused() throws Exception {
        Activity register = registerWithCode("13900003333");
        String code = AccountApi.smsCode("13900003333");
        // Always differs from the issued code: it is 000001 if the code happens to be 000000.
        String wrong = code.equals("000000") ? "000001" : "000000";
        // Each row holds phone, password, repeat, code and the expected toast. The fourth row's
        // phone has ten digits, and the fifth row's password has only four characters.
        String[][] cases = {
                {"13900003333", "pass_01", "pass_02", code, "两次密码输入不一致"},
                {"13900003333", "pass_01", "pass_01", "", "请输入验证码"},
                {"13900003333", "pass_01", "pass_01", wrong, "验证码输入有误"},
                {"1390000333", "pass_01", "pass_01", code, "请输入正确的手机号"},
                {"13900003333", "pass", "pass", code, "密码由6-16位数字、字母、‘-’或‘_’组成"},
        };
        // All rows run against the same screen, each one overwriting all four fields.
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) register.findViewById(R.id.d_agreement_check)).setChecked(false);
        fill(register, "13900003333", "pass_01", "pass_01", code);
        assertEquals("必须同意服务协议", ShadowToast.getTextOfLatestToast());
        // No attempt, refused or unagreed, started the next screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
