/*
 * Robolectric tests for GPS check-in and run-group activity creation, using ActivityMoreTest's
 * static helpers and the same backend. The check-in test moves the phone with host.PhoneLocation
 * and switches the app user with as before building each screen. The run-group tests create a
 * group with two sub-teams over HTTP and then walk the flow: create form, details form with cover,
 * sub-team picker. Each screen is built from the intent the previous one started. fill and
 * pickPlace set the form's text and the place result directly instead of opening the pickers.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static com.sylarix.chinalife.chinalife_idong.ActivityMoreTest.*;

/** Activities: the GPS check-in and run-group activities; helpers in ActivityMoreTest. */
@RunWith(RobolectricTestRunner.class)
public class CheckInAndRunGroupActivityTest {

    Application app;

    /**
     * Starts the same backend as ActivityMoreTest, since these tests use its HTTP helpers.
     */
    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The sponsor starts the check-in where they stand; a participant at that point checks in,
     * one 2 km away is refused.
     */
    @Test
    public void checkInTakesParticipantsNearTheSponsorOnly() throws Exception {
        long sponsor = login("发起人丙");
        long near = login("近处队员");
        long far = login("远处队员");
        // dLat 0 puts the activity at the base point itself.
        long id = create(sponsor, "签到测试活动", 0);
        join(near, id);
        join(far, id);

        as(sponsor);
        // The sponsor stands 0.001° north and east of the base point, about 111 m north and 85 m
        // east at this latitude. The check-in is started from there.
        host.PhoneLocation.at(LAT + 0.001, LNG + 0.001);
        MovementInitiatorGps gps = Robolectric.buildActivity(MovementInitiatorGps.class,
                fromDetails(id, sponsor, R.id.btn_move_sign_in)).setup().get();
        // Two participants are shown as not yet checked in once the screen has loaded.
        await(() -> text(gps, R.id.tv_move_initiator_no_Sign_in).equals("未签到 2"));
        click(gps, R.id.tv_move_initiator_gps);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

        as(far);
        // 0.018° further north is about 0.018 × 111 km ≈ 2 km from the sponsor's point. The
        // refusal toast is asserted right after the click, with no await.
        host.PhoneLocation.at(LAT + 0.001 + 0.018, LNG + 0.001);
        MovementDetailsAct farAway = details(id, far);
        click(farAway, R.id.btn_move_Sign_in02);
        assertEquals("未达到签到距离，无法签到", ShadowToast.getTextOfLatestToast());

        as(near);
        // The near participant stands exactly at the sponsor's point.
        host.PhoneLocation.at(LAT + 0.001, LNG + 0.001);
        MovementDetailsAct atPoint = details(id, near);
        ShadowToast.reset();
        click(atPoint, R.id.btn_move_Sign_in02);
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each flag is read with that participant as viewer, so the two results are independent.
        assertEquals("1", bean(id, near).getActivitycheckin());
        assertEquals("0", bean(id, far).getActivitycheckin());
    }

    /** A run group led by leader with two sub-teams; returns {group, sub-team 1, sub-team 2}. */
    static long[] group(long leader) throws Exception {
        // The group URL is built from the idong.baseUrl system property; the sub-team URL comes
        // from ApiUrls.
        String rg = System.getProperty("idong.baseUrl") + "rungroup/imove/rungroup/create";
        // The nanoTime tag keeps group and sub-team names unique on the shared backend.
        String tag = String.valueOf(System.nanoTime());
        long g = post(rg, new JSONObject().put("query", new JSONObject().put("userid", leader).put("rungroupname", "跑团" + tag)))
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
        long[] ids = {g, 0, 0};
        for (int i = 1; i <= 2; i++) {
            // The sub-team URL carries the parent group id and the leader id as path segments;
            // ids[1] and ids[2] hold the two sub-teams in creation order.
            ids[i] = post(ApiUrls.createChildrenGroupUrl + g + "/" + leader, new JSONObject().put("query",
                    new JSONObject().put("rungroupname", i + "队" + tag))).getJSONArray("entityies").getJSONObject(0).getLong("id");
        }
        return ids;
    }

    static String minutes(long time) {
        // Formats to minute precision in the default time zone; this is the text the create form's
        // time fields are given.
        return new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date(time));
    }

    /** The create form as the pickers fill it: start, deadline, place; the people count typed. */
    static void fill(MovementHDCreateAct hd, long start, long deadline, String people) {
        ((TextView) hd.findViewById(R.id.tv_move_create_start_time)).setText(start == 0 ? "请选择" : minutes(start));
        ((TextView) hd.findViewById(R.id.tv_move_create_jzr)).setText(deadline == 0 ? "请选择" : minutes(deadline));
        ((TextView) hd.findViewById(R.id.editT_move_create_person_number)).setText(people);
    }

    static void pickPlace(MovementHDCreateAct hd) {
        // The click starts the place picker, which is answered at once with result code 300 and a
        // place bean at the base coordinates under "bean".
        click(hd, R.id.tv_move_create_hd_dd);
        com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean.EntityiesBean place =
                new com.sylarix.chinalife.idongbean.Movement_Create_ACT_Bean.EntityiesBean();
        place.setAlocation("朝阳公园");
        place.setGpsX(String.valueOf(LNG));
        place.setGpsY(String.valueOf(LAT));
        shadowOf(hd).receiveResult(shadowOf(hd).getNextStartedActivity(), 300, new Intent().putExtra("bean", place));
    }

    static MovementHDCreateAct createScreen(Intent started) {
        // Each call builds a fresh screen, so no field or toast state carries over from one case
        // to the next.
        return Robolectric.buildActivity(MovementHDCreateAct.class, started).setup().get();
    }

    /**
     * A run group's leader creates an activity for one of its two sub-teams from the group's
     * activity list, then pins it there.
     */
    @Test
    public void leaderCreatesAndPinsRunGroupActivity() throws Exception {
        long leader = login("团长丁");
        long[] g = group(leader);
        Intent list = new Intent(app, RunningActivitiesActivity.class).putExtra("teamid", String.valueOf(g[0]))
                .putExtra("Isparentrun", "Y").putExtra("parentrole", "1").putExtra("childrole", "").putExtra("IsJoin", "Y");
        RunningActivitiesActivity acts = Robolectric.buildActivity(RunningActivitiesActivity.class, list).setup().get();
        await(() -> acts.findViewById(R.id.linear_jg).getVisibility() == android.view.View.VISIBLE);

        // titleSave on the loaded list opens the create form, whose intent is taken from the
        // application's started activities.
        click(acts, R.id.titleSave);
        MovementHDCreateAct hd = createScreen(shadowOf(app).getNextStartedActivity());
        // One day is 86,400,000 ms. Start is two days ahead and the sign-up deadline one day
        // ahead, so the deadline falls before the start.
        long day = 24 * 3600000L;
        fill(hd, System.currentTimeMillis() + 2 * day, System.currentTimeMillis() + day, "30");
        pickPlace(hd);
        click(hd, R.id.tv_create_hd_next);
        MovementPTFd fd = Robolectric.buildActivity(MovementPTFd.class, shadowOf(hd).getNextStartedActivity()).setup().get();
        await(() -> fd.findViewById(R.id.d_pt_tv_movement_pt_fb).getVisibility() == android.view.View.VISIBLE);
        ((TextView) fd.findViewById(R.id.d_pt_tdit_move_create_moveName)).setText("周末团跑活动");
        ((TextView) fd.findViewById(R.id.d_pt_edite_move_xq)).setText("大家一起来跑步锻炼身体吧");
        cover(fd);
        click(fd, R.id.d_pt_tv_movement_pt_fb);
        // Publishing finishes the details form; the sub-team picker is the activity it started.
        await(() -> fd.isFinishing());

        Movement_PT_SelectAct select = Robolectric.buildActivity(Movement_PT_SelectAct.class, shadowOf(fd).getNextStartedActivity()).setup().get();
        ListView teams = select.findViewById(R.id.listv_move_pt_select);
        await(() -> count(teams) == 2);
        // The row view comes from the adapter's getView so the click handler receives a real row;
        // row 1 is the second sub-team.
        teams.performItemClick(teams.getAdapter().getView(1, null, teams), 1, 1);
        click(select, R.id.tv_pt_move_wancheng);
        await(() -> "活动创建成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopened with the same intent; the group is new, so the activity just made must be the
        // only row.
        RunningActivitiesActivity again = Robolectric.buildActivity(RunningActivitiesActivity.class, list).setup().get();
        ListView rows = again.findViewById(R.id.listv_move_running_data);
        await(() -> count(rows) == 1);
        MovementIdong_TCBean.EntityiesBean made = (MovementIdong_TCBean.EntityiesBean) rows.getAdapter().getItem(0);
        assertEquals("周末团跑活动", made.getActivityname());
        // Exactly the one chosen sub-team is attached to the activity.
        assertEquals(1, bean(made.getId(), leader).getRunchildnums().size());
        assertEquals("0", made.getActivitytopyorn());
        // Tapping d_pt_tv_type on a row view pins the activity, and the list's item 0 must then
        // show the pinned flag "1".
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.d_pt_tv_type).performClick();
        await(() -> "1".equals(((MovementIdong_TCBean.EntityiesBean) rows.getAdapter().getItem(0)).getActivitytopyorn()));
    }

    /** The cover as the album and the crop leave it: the cropped picture written where the screen asked. */
    static void cover(MovementPTFd fd) throws Exception {
        // Taps the cover image, picks the album entry in the popup, and answers the album request
        // with a file URI. The crop request started after that carries in EXTRA_OUTPUT the path
        // the screen wants the cropped picture written to.
        click(fd, R.id.d_pt_imagv_movement);
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_xz).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(fd).getNextStartedActivityForResult();
        android.net.Uri picked = android.net.Uri.fromFile(new java.io.File("/tmp/picked.png"));
        shadowOf(fd).receiveResult(album.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(fd).getNextStartedActivityForResult();
        android.net.Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888);
        // The parent directory is created before writing, and a 30×30 PNG is written there.
        new java.io.File(out.getPath()).getParentFile().mkdirs();
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
        }
        // The crop is answered with RESULT_OK and an empty intent, since the picture is already at
        // the path the screen asked for.
        shadowOf(fd).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent());
    }

    /** Run-group activity checks: the create form's times, place and count; the name, details and cover; the sub-team choice. */
    @Test
    public void runGroupActivityChecks() throws Exception {
        long leader = login("团长戊");
        long[] g = group(leader);
        Intent intent = new Intent(app, MovementHDCreateAct.class).putExtra("teamid", String.valueOf(g[0]));
        long now = System.currentTimeMillis();
        long day = 24 * 3600000L;
        // Each case is {start, deadline, people count, expected toast}; 0L leaves a time field at
        // its "请选择" placeholder. The 20-digit count is past the range of a long, yet it must be
        // refused by the five-digit rule like "123456".
        Object[][] cases = {
                {0L, now + day, "10", "请选择开始时间"},
                {now - day, now - 2 * day, "10", "当前开始时间小于等于始当前时间，请重新选择。"},
                {now + 2 * day, 0L, "10", "请重选报名截止时间"},
                {now + 2 * day, now + day, "010", "人数不能为0开头，请重新选择"},
                {now + 2 * day, now + day, "1a", "人数只能为数字"},
                {now + 2 * day, now + day, "123456", "人数最多为5位"},
                {now + 2 * day, now + day, "12345678901234567890", "人数最多为5位"},
        };
        for (Object[] c : cases) {
            MovementHDCreateAct hd = createScreen(intent);
            fill(hd, (Long) c[0], (Long) c[1], (String) c[2]);
            pickPlace(hd);
            click(hd, R.id.tv_create_hd_next);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused case must not start the next screen.
            assertEquals(null, shadowOf(hd).getNextStartedActivity());
        }
        // A form valid in every field but the place, which is never picked.
        MovementHDCreateAct noPlace = createScreen(intent);
        fill(noPlace, now + 2 * day, now + day, "10");
        click(noPlace, R.id.tv_create_hd_next);
        assertEquals("请选择活动地点", ShadowToast.getTextOfLatestToast());

        MovementHDCreateAct hd = createScreen(intent);
        // An empty people count passes the form's checks and leads to the details form.
        fill(hd, now + 2 * day, now + day, "");
        pickPlace(hd);
        click(hd, R.id.tv_create_hd_next);
        MovementPTFd fd = Robolectric.buildActivity(MovementPTFd.class, shadowOf(hd).getNextStartedActivity()).setup().get();
        await(() -> fd.findViewById(R.id.d_pt_tv_movement_pt_fb).getVisibility() == android.view.View.VISIBLE);
        // Each row is {name, details, expected toast}, checked in order. The last row has a
        // six-character name and a twelve-character text but no cover, so only the cover check is
        // left to fail.
        String[][] forms = {
                {"", "大家一起来跑步锻炼身体吧", "请输入活动名称"},
                {"团跑", "大家一起来跑步锻炼身体吧", "活动名称应大于4个字符"},
                {"周末团跑活动", "一起跑步", "活动详情应大于10个字符"},
                {"周末团跑活动", "大家一起来跑步锻炼身体吧", "请上传活动封面照"},
        };
        for (String[] f : forms) {
            ((TextView) fd.findViewById(R.id.d_pt_tdit_move_create_moveName)).setText(f[0]);
            ((TextView) fd.findViewById(R.id.d_pt_edite_move_xq)).setText(f[1]);
            click(fd, R.id.d_pt_tv_movement_pt_fb);
            assertEquals(f[2], ShadowToast.getTextOfLatestToast());
        }

        // The picker is opened directly with an empty QueryBean and the group's id.
        Intent choose = new Intent(app, Movement_PT_SelectAct.class).putExtra("teamid", String.valueOf(g[0]))
                .putExtra("userbean", new com.sylarix.chinalife.idongbean.toJsonbean.MovementCreateToJsonbean.QueryBean());
        Movement_PT_SelectAct select = Robolectric.buildActivity(Movement_PT_SelectAct.class, choose).setup().get();
        ListView teams = select.findViewById(R.id.listv_move_pt_select);
        await(() -> count(teams) == 2);
        // Both sub-team rows are tapped before done, and done is then refused with the
        // choose-sub-team toast.
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);
        teams.performItemClick(teams.getAdapter().getView(1, null, teams), 1, 1);
        click(select, R.id.tv_pt_move_wancheng);
        assertEquals("请选择子跑团", ShadowToast.getTextOfLatestToast());
    }
}
