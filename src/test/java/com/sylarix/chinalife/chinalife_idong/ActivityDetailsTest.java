/*
 * Robolectric tests for the activity details screen, run against a local backend that starts once
 * for the class. Each test makes users with ActivityJobsTest.login, which also makes that user the
 * app's current user. It creates activities by posting straight to the backend and opens
 * MovementDetailsAct with the activity bean as the backend returns it for a given viewer. It then
 * checks results both on screen (text, toasts, visibility) and by fetching the bean again. Calls
 * must come in order: log in or switch user first, then create or open, because the screen acts as
 * whoever is the app's user.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.await;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.click;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.lastToast;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.login;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.post;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities: details and sign-up; quit, cancel, edit and the photos. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

    Application app;

    /**
     * Runs once for the class, before any test, so every test in it talks to the same running
     * backend.
     */
    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** An activity of Beijing starting tomorrow; type "02" takes the given sub-teams. */
    static long create(long sponsor, String name, String type, long... subTeams) throws Exception {
        // Times are epoch milliseconds sent as strings. The start is 24 h (86400000 ms) from now,
        // the end 2 h (7200000) later, and sign-up closes 1 h (3600000) before the start. At 12:00
        // today, that gives a start of 12:00 tomorrow, an end of 14:00 and a deadline of 11:00.
        long start = System.currentTimeMillis() + 86400000L;
        JSONObject q = new JSONObject().put("activityname", name).put("activityinfo", "一起来参加活动吧朋友们")
                .put("starttime", "" + start).put("endtime", "" + (start + 7200000)).put("applyenddate", "" + (start - 3600000))
                .put("activitylocation", "奥林匹克公园").put("activitycity", "北京").put("gpsX", "116.39").put("gpsY", "39.99")
                .put("activitytype", type).put("activitysportstype", "0").put("activitysponsorid", sponsor)
                .put("activitypictures", new JSONArray().put("http://127.0.0.1/a.png").put("http://127.0.0.1/b.png"))
                .put("activitychildgroupid", new JSONArray(subTeams));
        // The backend wraps the new activity in an "entityies" array; its first element's id is
        // what the other helpers and tests pass around.
        return post(ApiUrls.createActivityUrl, new JSONObject().put("query", q)).getJSONArray("entityies").getJSONObject(0).getLong("id");
    }

    /**
     * Fetches the activity as a given viewer sees it, so viewer-specific fields such as
     * activityjoinyorn belong to that user.
     */
    static MovementIdong_TCBean.EntityiesBean bean(long activity, long viewer) throws Exception {
        JSONObject q = new JSONObject().put("activityid", activity).put("userid", viewer);
        return MovementIdong_TCBean.objectFromData(post(ApiUrls.activityIdUrl, new JSONObject().put("query", q)).toString())
                .getEntityies().get(0);
    }

    MovementDetailsAct open(long activity, long viewer) throws Exception {
        // The screen expects the bean under the extra "userbean".
        Intent i = new Intent(app, MovementDetailsAct.class).putExtra("userbean", bean(activity, viewer));
        MovementDetailsAct d = Robolectric.buildActivity(MovementDetailsAct.class, i).setup().get();
        // The root layout turns visible only once the screen has finished loading, so reading
        // views before this would find blank data.
        await(() -> d.findViewById(R.id.d_act_xq_home).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Opens the details menu and taps one of its rows. */
    void menu(MovementDetailsAct d, int row) {
        click(d, R.id.image_move_details_fen);
        // The menu is a PopupWindow, not a view of the activity, so it is reached through the
        // application shadow's latest popup.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(row).performClick();
        // Idling the main looper runs whatever the row's click handler posted, such as showing a
        // confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a button in the most recently shown AlertDialog, then idles the looper so its click
     * handling completes.
     */
    static void confirm(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details of someone's activity; signing up hides the button and counts the user in. */
    @Test
    public void signUpFromTheDetails() throws Exception {
        long sponsor = login("发起人丙");
        long id = create(sponsor, "周末骑行", "01");
        // Logging in a second user makes them the app's current user, so the screen below is
        // opened as a viewer who is not the sponsor.
        long me = login("报名者");
        MovementDetailsAct d = open(id, me);
        assertEquals("周末骑行", text(d, R.id.tv_move_details_hd_title));
        // The count starts at 0 because the sponsor is not counted as signed up.
        assertEquals("0人已报名", text(d, R.id.tv_move_details_number));
        click(d, R.id.btn_move_mb);
        await(() -> "报名成功".equals(lastToast()));
        assertEquals(View.GONE, d.findViewById(R.id.btn_move_mb).getVisibility());
        await(() -> "1人已报名".equals(text(d, R.id.tv_move_details_number)));
        // The backend must record the join too, not just the screen: activityjoinyorn "1" for this
        // viewer.
        assertEquals("1", bean(id, me).getActivityjoinyorn());
    }

    /** Sign-up rules: a team activity asks for a sub-team and won't go on without one; a non-member can't sign up. */
    @Test
    public void teamActivityAsksForTheSubTeam() throws Exception {
        long sponsor = login("团长");
        // Type "02" links the two sub-team ids 11 and 12, which the sign-up dialog lists.
        long id = create(sponsor, "跑团联赛", "02", 11, 12);
        long me = login("团员");
        MovementDetailsAct d = open(id, me);
        // the ranking loads first (its reply and the sub-team list's share the screen's one Message)
        await(() -> "0Km".equals(text(d, R.id.tv_move_details_pt_jl02)));
        click(d, R.id.btn_move_mb);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Confirming before any sub-team is chosen must be refused with a toast, and the dialog
        // stays available for a second try.
        confirm(R.id.tv_move_select_yes);
        assertEquals("请选择子跑团", lastToast());
        ListView teams = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listv_move_select);
        assertEquals(2, teams.getAdapter().getCount());
        // Picks position 1, the second sub-team; confirming again then signs up.
        teams.performItemClick(null, 1, 1);
        confirm(R.id.tv_move_select_yes);
        await(() -> "报名成功".equals(lastToast()));

        long stranger = login("路人");
        // Extras IsJoin "N", Isparentrun "N" and parentrole "3" mark this viewer as outside the
        // team; unlike open, this screen gets these extras explicitly.
        Intent i = new Intent(app, MovementDetailsAct.class).putExtra("userbean", bean(id, stranger)).putExtra("isTC", false)
                .putExtra("IsJoin", "N").putExtra("Isparentrun", "N").putExtra("parentrole", "3");
        MovementDetailsAct other = Robolectric.buildActivity(MovementDetailsAct.class, i).setup().get();
        await(() -> other.findViewById(R.id.d_act_xq_home).getVisibility() == View.VISIBLE);
        click(other, R.id.btn_move_mb);
        // Asserted right after the click, without await, so the refusal must be a check on the
        // screen itself, made before any network reply.
        assertEquals("您不是该跑团的成员无法进行报名", lastToast());
    }

    /** A participant quits; the sponsor edits, then cancels, after which the menu is refused; the photos open. */
    @Test
    public void quitEditCancelAndPhotos() throws Exception {
        long sponsor = login("发起人丁");
        long id = create(sponsor, "湖边徒步", "01");
        long me = login("参加者");
        // Joins through the backend directly, so the screen opens as an existing participant whose
        // menu offers quitting.
        post(ApiUrls.activityJoinUrl, new JSONObject().put("query", new JSONObject().put("userid", me).put("activityid", id)));
        MovementDetailsAct d = open(id, me);
        menu(d, R.id.tv_pwindos_back);
        confirm(R.id.tv_move_yes_tc);
        await(() -> "退出成功".equals(lastToast()));
        // A successful quit closes the details screen.
        assertTrue(d.isFinishing());
        assertEquals("0", bean(id, me).getActivityjoinyorn());

        // Switches the app's user to the sponsor without creating a new account, so the next
        // screen shows the sponsor's menu rows.
        ActivityJobsTest.as(sponsor);
        MovementDetailsAct mine = open(id, sponsor);
        click(mine, R.id.d_ll_activity_photo);
        Intent photos = shadowOf(mine).getNextStartedActivity();
        ActivityPhotoActivity gallery = Robolectric.buildActivity(ActivityPhotoActivity.class, photos).setup().get();
        // Two photos, matching the two activitypictures that create sent.
        assertEquals(2, ((GridView) gallery.findViewById(R.id.d_gv_activity_photo)).getAdapter().getCount());

        menu(mine, R.id.tv_pwindos_editor);
        MovementEditorAct editor = Robolectric.buildActivity(MovementEditorAct.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("湖边徒步", ((EditText) editor.findViewById(R.id.edit_move_editor_activityname)).getText().toString());
        ((EditText) editor.findViewById(R.id.edti_movement_editor_activityinfo)).setText("太短了");
        click(editor, R.id.tv_move_editor_save);
        assertEquals("活动详情应大于10个字符", lastToast());
        ((EditText) editor.findViewById(R.id.edit_move_editor_activityname)).setText("湖边徒步改期");
        ((EditText) editor.findViewById(R.id.edti_movement_editor_activityinfo)).setText("改到湖的北岸集合，请大家准时到");
        click(editor, R.id.tv_move_editor_save);
        await(() -> "编辑成功".equals(lastToast()));
        // The edit must reach the backend, which now returns the new name.
        assertEquals("湖边徒步改期", bean(id, sponsor).getActivityname());

        menu(mine, R.id.tv_pwindos_cancel_movement);
        confirm(R.id.tv_move_yes_qux);
        await(() -> "取消成功".equals(lastToast()));
        // After cancelling, the backend reports activitystate "3".
        assertEquals("3", bean(id, sponsor).getActivitystate());
        MovementDetailsAct cancelled = open(id, sponsor);
        click(cancelled, R.id.image_move_details_fen);
        // Reopening a cancelled activity and tapping the menu icon must give this toast instead of
        // the menu.
        assertEquals("当前活动已取消无法进行此操作", lastToast());
    }
}
