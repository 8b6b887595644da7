/*
 * Exercises the Mine tab and the screens reached from it against a backend started once for the
 * class. Tests create users and records with post(), newUser() and login(), then build each
 * activity. waitFor() lets the network callbacks run, and text() reads the views. Each test logs
 * in its own mobile number, so its runs, medals and messages stay apart on the shared backend.
 * waitFor() returns quietly on timeout, so each wait is followed by assertions that fail if the
 * state never arrived.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.wxapi.WXEntryActivity;
import com.sylarix.chinalife.idongbean.HonorMedalInfoBean;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.service.StepService;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and profile, its edits, medals, messages, push, settings and about, the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.start();
    }

    /** Posts to the backend stand-in as the app's other screens and services do. */
    static JSONObject post(String path, String body) throws Exception {
        // The path is appended to the idong.baseUrl property as given; every path in these tests
        // has no leading slash.
        String url = System.getProperty("idong.baseUrl") + path;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // The call is synchronous, and the body is parsed as a JSON object whose entityies array
        // callers read.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** A user as the login makes it (saveUsersByUserCode). */
    static JSONObject newUser(String mobile) throws Exception {
        // userCode is the mobile prefixed with C, for example C13800000007. The first entityies
        // element is the new user, with its id.
        return post("management/api/userInfo/saveUsersByUserCode/",
                "{\"query\":{\"userCode\":\"C" + mobile + "\",\"mobile\":\"" + mobile + "\"}}")
                .getJSONArray("entityies").getJSONObject(0);
    }

    /** A new user, kept as the app's logged-in user as the login screen keeps it. */
    static long login(String mobile) throws Exception {
        JSONObject user = newUser(mobile);
        // The saved JSON is the backend's own user record, so its id matches the records posted
        // for it afterwards.
        UserInfoBean.saveLocalUserInfo((IDongApplication) RuntimeEnvironment.getApplication(), user.toString());
        return user.getLong("id");
    }

    /** Waits for the network and runs what the callbacks posted to the main looper. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms for up to 5000 ms and idles the main looper each time so posted
        // callbacks run. The check always runs after at least one sleep, and a timeout returns
        // without failing.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        } while (!done.call() && System.currentTimeMillis() < end);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The Mine tab shows the user and the distance run; the avatar opens the profile. */
    @Test
    public void mineTabShowsTheUser() throws Exception {
        long id = login("13800000007");
        // A 3.5 km run, expected on the tab as 3.5km.
        post("movement/imove/movement/saveRun", "{\"query\":{\"userid\":" + id + ",\"runmileage\":3.5,\"runtimecost\":1200}}");
        // the walk page binds the step service: on a device it runs and answers the bind
        StepService steps = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();
        // Registering this instance's binder lets the main activity's bindService connect to it
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), steps.onBind(new Intent()));
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        // idongtab4 is clicked to show the tab whose views are read below.
        main.findViewById(R.id.idongtab4).performClick();
        waitFor(() -> text(main, R.id.tv_total_length).equals("3.5km"));
        assertEquals("3.5km", text(main, R.id.tv_total_length));
        assertEquals("13800000007", text(main, R.id.tv_nickname));
        main.findViewById(R.id.iv_head).performClick();
        Intent next;
        // Each returned intent is removed from the queue, so this drains intents started before
        // the profile until it reaches PersonalInfoActivity or runs out. A null result means the
        // profile never started.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !PersonalInfoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    @Test
    public void profileShowsAndEditsTheUser() throws Exception {
        long id = login("13800000001");
        // A 5.0 km run in 1800 seconds, expected as 5.0km and 0.50h (1800 / 3600).
        post("movement/imove/movement/saveRun", "{\"query\":{\"userid\":" + id + ",\"runmileage\":5.0,\"runtimecost\":1800}}");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The nickname shows the mobile until one is set.
        waitFor(() -> text(info, R.id.d_tv_nickname).equals("13800000001") && !text(info, R.id.tv_total_mile).isEmpty());
        assertEquals("13800000001", text(info, R.id.d_tv_nickname));
        assertEquals("5.0km", text(info, R.id.tv_total_mile));
        assertEquals("0.50h", text(info, R.id.tv_total_time));

        info.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        UpdateUserInfoActivity update = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
        // The age row opens a popup with a NumberPicker. The value 33 is set directly and
        // confirmed with tv_ok, after which both the success toast and the application's user must
        // show the change.
        update.findViewById(R.id.rl_age).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.numberPicker)).setValue(33);
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(33, ((IDongApplication) RuntimeEnvironment.getApplication()).getUserInfo().getAge());

        update.findViewById(R.id.rl_nickname).performClick();
        Intent nick = shadowOf(update).getNextStartedActivity();
        // The controller is kept so that the result intent can be read once saving finishes the
        // activity.
        ActivityController<UpdateNickNameActivity> c = Robolectric.buildActivity(UpdateNickNameActivity.class, nick).setup();
        ((EditText) c.get().findViewById(R.id.et_nickname)).setText("晨跑的老王");
        c.get().findViewById(R.id.titleSave).performClick();
        waitFor(() -> c.get().isFinishing());
        assertEquals("晨跑的老王", shadowOf(c.get()).getResultIntent().getStringExtra("nickname"));

        // A fresh profile screen must show both the age and the nickname saved above.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_age).equals("33"));
        assertEquals("晨跑的老王", text(again, R.id.d_tv_nickname));
        assertEquals("33", text(again, R.id.tv_age));
    }

    @Test
    public void profileChecksKeepTheirMessages() throws Exception {
        login("13800000002");
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
        // An empty nickname and then a 13-character one, one over the limit of 12, must each be
        // refused with a toast read straight after the click.
        nick.findViewById(R.id.titleSave).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("一二三四五六七八九十一二三");
        nick.findViewById(R.id.titleSave).performClick();
        assertEquals("用户名过长，最长不应超过12个字", ShadowToast.getTextOfLatestToast());

        UpdateDeclarationActivity declaration = Robolectric.buildActivity(UpdateDeclarationActivity.class).setup().get();
        ((EditText) declaration.findViewById(R.id.et_declaration)).setText("每天跑五公里每天跑五公里每天跑五公里每天跑五公里每天跑五公里每天跑五公里");
        declaration.findViewById(R.id.titleSave).performClick();
        assertEquals("请输入30字以内的个人宣言", ShadowToast.getTextOfLatestToast());
        assertFalse(declaration.isFinishing());
    }

    /** Deleting a selection at the start of an over-long declaration keeps the screen open, the cursor where the text went. */
    @Test
    public void declarationStartCanBeDeleted() throws Exception {
        login("13800000008");
        UpdateDeclarationActivity declaration = Robolectric.buildActivity(UpdateDeclarationActivity.class).setup().get();
        EditText edit = declaration.findViewById(R.id.et_declaration);
        // The same 36-character text is used. Deleting 2 characters leaves 34 and the counter
        // reads -4/30 (30 − 34); deleting 4 more leaves 30 and it reads 30/30. Both times the
        // cursor is expected at 0.
        edit.setText("每天跑五公里每天跑五公里每天跑五公里每天跑五公里每天跑五公里每天跑五公里");
        edit.setSelection(0, 2);
        edit.getText().delete(0, 2);
        assertEquals(0, edit.getSelectionStart());
        assertEquals("-4/30", text(declaration, R.id.tv_word_count));
        edit.setSelection(0, 4);
        edit.getText().delete(0, 4);
        assertEquals(0, edit.getSelectionStart());
        assertEquals("30/30", text(declaration, R.id.tv_word_count));
    }

    static boolean obtained(GridView grid, int position) {
        // A grid item is a step medal or otherwise a run medal. It counts as obtained when
        // getObtain() is Y.
        Object item = grid.getAdapter().getItem(position);
        return item instanceof HonorMedalInfoBean.EntityiesEntity.StepMedalEntity
                ? "Y".equals(((HonorMedalInfoBean.EntityiesEntity.StepMedalEntity) item).getObtain())
                : "Y".equals(((HonorMedalInfoBean.EntityiesEntity.RunMedalEntity) item).getObtain());
    }

    /** Medals: a day of 10000 steps gives 新手 and 先锋, not 达人; a run of 5 km gives 3 and 5 km, not 10. */
    @Test
    public void medalsFollowStepsAndDistances() throws Exception {
        long id = login("13800000003");
        // Steps of 4999 and then 10000, and runs of 5.0 and then 9.99 km. 9.99 stays below 10, so
        // run positions 2 to 4 must stay unobtained.
        post("management/api/medalinfo/saveStepMedal/", "{\"query\":{\"medalType\":\"01\",\"userId\":" + id + ",\"todaySteps\":4999}}");
        post("management/api/medalinfo/saveStepMedal/", "{\"query\":{\"medalType\":\"01\",\"userId\":" + id + ",\"todaySteps\":10000}}");
        post("management/api/medalinfo/saveRunMedal/", "{\"query\":{\"medalType\":\"02\",\"userId\":" + id + ",\"runmileage\":5.0}}");
        post("management/api/medalinfo/saveRunMedal/", "{\"query\":{\"medalType\":\"02\",\"userId\":" + id + ",\"runmileage\":9.99}}");

        HonorMedalActivity medals = Robolectric.buildActivity(HonorMedalActivity.class).setup().get();
        GridView walk = medals.findViewById(R.id.gv_i_walk);
        GridView run = medals.findViewById(R.id.gv_i_run);
        // The first walk medal serves as the readiness signal.
        waitFor(() -> obtained(walk, 0));
        assertTrue(obtained(walk, 0) && obtained(walk, 1));
        assertFalse(obtained(walk, 2));
        assertTrue(obtained(run, 0) && obtained(run, 1));
        assertFalse(obtained(run, 2) || obtained(run, 3) || obtained(run, 4));

        // medalId 5 is expected to name the i跑5公里 medal, and cancel must close the detail screen.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), HonorMedalInfoActivity.class).putExtra("medalId", 5L);
        HonorMedalInfoActivity info = Robolectric.buildActivity(HonorMedalInfoActivity.class, detail).setup().get();
        waitFor(() -> !text(info, R.id.tv_honor_name).isEmpty());
        assertEquals("i跑5公里", text(info, R.id.tv_honor_name));
        info.findViewById(R.id.btn_cancel).performClick();
        assertTrue(info.isFinishing());
    }

    /** A medal's notice counts as unread under 系统通知 until its list is opened. */
    @Test
    public void messagesShowUnreadAndOpen() throws Exception {
        long id = login("13800000004");
        // A single 6000-step medal, whose notice is expected as a count of 1 on the first row.
        post("management/api/medalinfo/saveStepMedal/", "{\"query\":{\"medalType\":\"01\",\"userId\":" + id + ",\"todaySteps\":6000}}");
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class).setup();
        ListView list = c.get().findViewById(R.id.lv_message);
        // Waits until all 4 rows are both in the adapter and laid out as children, because the
        // badge is read from a child view.
        waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() == 4);
        TextView badge = list.getChildAt(0).findViewById(R.id.tv_message_count);
        assertEquals("1", badge.getText().toString());
        assertEquals("系统通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_type)).getText().toString());

        shadowOf(list).performItemClick(0);
        // peekNextStartedActivity checks without consuming the intent, which
        // getNextStartedActivity then takes.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
        ListView messages = info.findViewById(R.id.lv_message_info);
        assertEquals(1, messages.getAdapter().getCount());
        assertTrue(((TextView) messages.getChildAt(0).findViewById(R.id.tv_message_info)).getText().toString().contains("i动新手"));

        // The list is paused and resumed after the notice was opened, and its badge is then
        // expected to be GONE.
        c.pause().resume();
        waitFor(() -> list.getChildCount() == 4 && list.getChildAt(0).findViewById(R.id.tv_message_count).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_message_count).getVisibility());
    }

    /** Opening a push notification shows the messages, or the login when nobody is logged in. */
    @Test
    public void openedNotificationLeadsToMessagesOrLogin() throws Exception {
        // The opened-notification action carries the package as both category and target, and
        // idling the main looper lets the receiver run before the started activity is read.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.sylarix.chinalife.chinalife_idong")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // Nobody is logged in yet, so the login screen is expected; after login() the same
        // broadcast must open the message list.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        login("13800000005");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessageListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings show the daily target and lead to about. */
    @Test
    public void settingsShowTheTargetAndLeadToAbout() throws Exception {
        login("13800000006");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new user has no target, shown as 未设置.
        assertEquals("未设置", text(settings, R.id.tv_step));
        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(IDongApplication.aboutVersion, text(page, R.id.tv_version));
    }

    /** The WeChat callback screen closes as it opens. */
    @Test
    public void weChatCallbackCloses() {
        // Only create() is run, and the activity must already be finishing afterwards.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }
}
