/*
 * Exercises the run-group screens under Robolectric against the backend server started once for
 * the class, mixing direct JSON posts with screen clicks. The static helpers create users, groups,
 * sub-groups and memberships by posting to ApiUrls endpoints as whichever user as() last made
 * current, so each test sets the current user before opening a screen that acts for that user.
 * Screens are chained by reading the intent the previous activity started and building the next
 * activity from it (next, editText, settings, manage). await polls every 50 ms, draining the main
 * looper, until state that depends on the network shows up. Dialog buttons and list rows are found
 * by their shown text through a recursive view search.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarix.chinalife.chinalife_idong.mine.MessageListActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RunGroupMessageInfoActivity;
import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.UserInfoBean;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Run-group settings and management: my settings, managing a group, members and admins,
 * sub-groups and join requests, from a group's home against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGroupManageTest {

    Application app;

    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // ---- the backend as the other screens leave it ----

    /** Posts {"query":query} as the current user, as the app does. */
    static JSONObject post(String url, Object query) {
        try {
            // The query goes under "query" and the current user's id under "imReqeustEntity", so
            // the user that as() set last is the one acting. Any network or JSON failure becomes
            // an IllegalStateException, which fails the test.
            JSONObject entity = new JSONObject().put("userid", IDongApplication.getInstance().getUserID());
            String body = new JSONObject().put("query", query).put("imReqeustEntity", entity).toString();
            // execute() is synchronous, so the reply is read on the test thread and the main
            // looper is not involved.
            String reply = new OkHttpClient().newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
            return new JSONObject(reply);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject first(JSONObject reply) {
        // Takes the first element of the reply's "entityies" array. An empty array gives null, and
        // a missing array leads to a NullPointerException here.
        return reply.optJSONArray("entityies").optJSONObject(0);
    }

    static String message(JSONObject reply) {
        return reply.optJSONObject("responseEntity").optString("msg");
    }

    /** A new user of the backend (the nickname is its mobile) who is now logged in. */
    static long user(String name) throws Exception {
        // System.nanoTime() is appended to the userCode so the same name can be registered several
        // times in one run, while the mobile stays the plain name that the screens show.
        long id = first(post(ApiUrls.managementApiUrl + "userInfo/saveUsersByUserCode/",
                new JSONObject().put("userCode", name + System.nanoTime()).put("mobile", name))).getLong("id");
        // The new user becomes current, so the next post or screen acts as that user; tests call
        // as() to switch back.
        as(id);
        return id;
    }

    static void as(long id) {
        UserInfoBean u = new UserInfoBean();
        // Only the id is set on the bean, and that id is what post() reads through getUserID().
        u.setId(id);
        IDongApplication.getInstance().setUserInfo(u);
    }

    static long group(long leader, String name) throws Exception {
        // A nanoTime remainder below 100000 is appended to keep the name unique yet short. For
        // example, "夜跑团" with remainder 4321 gives "夜跑团4321", which is why the test below checks
        // the shown name with startsWith.
        return first(post(ApiUrls.runGroupCreateUrl, new JSONObject().put("rungroupname", name + System.nanoTime() % 100000)
                .put("userid", leader))).getLong("id");
    }

    static long subGroup(long parent, long leader, String name) throws Exception {
        // The parent group and the leader go in the URL path, and the query carries only the
        // suffixed name.
        return first(post(ApiUrls.createChildrenGroupUrl + parent + "/" + leader,
                new JSONObject().put("rungroupname", name + System.nanoTime() % 100000))).getLong("id");
    }

    static void join(long user, long group) throws Exception {
        // The reply is ignored. Whether the user becomes a member depends on the group's join
        // checking: in the approval test, inGroup is still false right after join.
        post(ApiUrls.applyForRunUrl, new JSONObject().put("userid", user).put("rungroupid", group));
    }

    /** The group's member list as the backend answers it. */
    static String members(long group) {
        // The whole reply is turned into text, which inGroup and membership then scan with string
        // matching.
        return post(ApiUrls.memberUrl + group, "").toString();
    }

    /** Whether the user is in the group's member list (slot 6, the last of a row, is the user). */
    static boolean inGroup(long group, long user) {
        // The user id only counts as the last quoted element of a row, so the same digits in
        // another slot don't match. For example, user 42 matches ...,"42"] and nothing else.
        return members(group).contains(",\"" + user + "\"]");
    }

    /** The id of the user's membership in the group, as the member list gives it (slot 5 of a row, 6 the user). */
    static long membership(long group, long user) {
        // The quoted digits just before the quoted user id that closes a row are captured. For
        // example, ...,"907","42"] yields 907 for user 42; the assert fails the test when the user
        // has no row.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\d+)\",\"" + user + "\"\\]").matcher(members(group));
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    // ---- the screens ----

    static void idle() {
        // Runs the tasks queued on the main looper, so screen updates posted from other threads
        // are applied before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the network until cond holds (10 s at most). */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // The looper is drained after each sleep because the screens update there. It is drained
        // once more after the loop so that a condition which just became true has its effects
        // applied before the final assert.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        assertTrue(cond.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last (asserting its class). */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start. Building from that very intent carries its extras into the new screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    /** A screen started for a result, filled in and closed with the title's right button; its result goes back. */
    static void editText(Activity from, String text) throws InterruptedException {
        // A start for a result is recorded both in the for-result queue and in the plain started
        // queue. The plain record is drained as well, so a later next() call doesn't pick up this
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), started.intent.getComponent().getClassName());
        EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
        ((EditText) e.findViewById(R.id.et_text)).setText(text);
        // Resetting the toast record lets the await tell a refusal raised by this save apart from
        // an older toast.
        ShadowToast.reset();
        e.findViewById(R.id.titleSave).performClick();
        // Saving either finishes the editor or shows a toast, as happens for a taken or too short
        // name. Only a finished editor has its result code and intent delivered back to the
        // calling screen.
        await(() -> e.isFinishing() || ShadowToast.getLatestToast() != null);
        if (e.isFinishing()) {
            shadowOf(from).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        }
    }

    /** The group's home, then its settings icon. */
    static RunningSetActivity settings(long group) throws Exception {
        // The group id is passed as a string extra named teamid.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), RunningTeamDetailsActivity.class).putExtra("teamid", String.valueOf(group));
        RunningTeamDetailsActivity d = Robolectric.buildActivity(RunningTeamDetailsActivity.class, home).setup().get();
        View icon = d.findViewById(R.id.other);
        // the group's page (which holds the parent's id) and the user's role arrive separately
        await(() -> icon.getVisibility() == View.VISIBLE && text(d, R.id.tuanhao).length() > 0);
        icon.performClick();
        RunningSetActivity set = next(d, RunningSetActivity.class).get();
        // The settings screen loads on its own, and a filled tuanhao field shows that load has
        // arrived before the screen is returned.
        await(() -> text(set, R.id.tuanhao).length() > 0);
        return set;
    }

    static <T extends Activity> T manage(RunningSetActivity set, int row, Class<T> type) throws Exception {
        set.findViewById(R.id.managerunning).performClick();
        ManageRunningActivity m = next(set, ManageRunningActivity.class).get();
        // The manage screen is ready once its mingcheng field has been filled from the backend;
        // only then is the requested row clicked and its started screen returned.
        await(() -> text(m, R.id.mingcheng).length() > 0);
        m.findViewById(row).performClick();
        return next(m, type).get();
    }

    /** Presses the button labelled so in the dialog shown last. */
    static void press(String label) {
        // Only the dialog shown last is searched, so a press right after a click acts on the
        // dialog that click opened.
        Dialog d = ShadowDialog.getLatestDialog();
        View b = find(d.getWindow().getDecorView(), label);
        assertNotNull(label, b);
        b.performClick();
        // The looper is drained so the dialog's action, and whatever it posts, runs before the
        // caller's next check.
        idle();
    }

    static View find(View v, String label) {
        // Depth-first search: a TextView whose text equals the label exactly is returned,
        // otherwise the children are searched in order. The first match wins, and null means no
        // view shows the label.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the list's row that shows the name. */
    static void tapRow(ListView list, String name) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Each row is built fresh from the adapter, with no recycled view, just to read its
            // text. The click then goes through performItemClick at that position so the list's
            // item listener runs.
            View row = list.getAdapter().getView(p, null, list);
            if (find(row, name) != null) {
                list.performItemClick(row, p, 0);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void png(File f) throws Exception {
        // Parent folders are created first, then an 8x8 ARGB bitmap is written as PNG, so the
        // screens have a real image file to read.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static ListView loadedList(Activity a, int id) throws InterruptedException {
        ListView list = a.findViewById(id);
        // An empty list keeps this waiting until await fails, so it only suits lists that the
        // backend fills.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    // ---- my settings in a group ----

    /** A member renames himself in the group, turns its messages off and quits it. */
    @Test
    public void memberSetsNicknameSwitchAndQuits() throws Exception {
        long leader = user("甲");
        long g = group(leader, "晨跑团");
        long b = user("乙");
        join(b, g);
        // The last user created, the joining member, is current, so the settings show that
        // member's view: two members, and a nickname equal to the name given at creation.
        RunningSetActivity set = settings(g);
        assertEquals("2人", text(set, R.id.chengyuan));
        assertEquals("乙", text(set, R.id.nicheng));

        set.findViewById(R.id.nicheng_layout).performClick();
        editText(set, "小乙");
        assertEquals("小乙", text(set, R.id.nicheng));
        // The nickname is read back through runSetUrl, with the user in the path and the group as
        // the query, to show it was saved and not only displayed.
        assertEquals("小乙", first(post(ApiUrls.runSetUrl + b, g)).getString("NickName"));

        ToggleButton messages = set.findViewById(R.id.togglebtn);
        // Messages start switched on. One click turns them off, and the await polls the backend
        // until GroupMessageSwitch reads N.
        assertTrue(messages.isChecked());
        messages.performClick();
        await(() -> "N".equals(first(post(ApiUrls.runSetUrl + b, g)).optString("GroupMessageSwitch")));

        set.findViewById(R.id.tuichubtn).performClick();
        press("确定");
        // Quitting waits on the network, so the next started activity is only peeked at until it
        // exists, then taken and checked to be the run-group list.
        await(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertEquals(RunningTeamActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertFalse(inGroup(g, b));
    }

    // ---- managing a group ----

    /** The leader renames the group (a taken name is refused), changes its cover and place, turns join checking on and disbands it. */
    @Test
    public void leaderManagesAndDisbandsGroup() throws Exception {
        long a = user("甲");
        long g = group(a, "夜跑团");
        // A second group from the same leader supplies a name that already exists; its stored
        // name, suffix included, is read back from the home endpoint.
        String taken = first(post(ApiUrls.runGroupHomeUrl, new JSONObject().put("id", group(a, "城市跑团")))).getString("rungroupname");
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.managerunning).performClick();
        ManageRunningActivity m = next(set, ManageRunningActivity.class).get();
        await(() -> text(m, R.id.mingcheng).startsWith("夜跑团"));

        m.findViewById(R.id.mingcheng_layout).performClick();
        editText(m, taken);
        assertEquals("跑团名称已存在", ShadowToast.getTextOfLatestToast());
        // The refused name leaves the editor open without a result, so the name row is clicked
        // again to get a new editor.
        m.findViewById(R.id.mingcheng_layout).performClick();
        editText(m, "新夜跑团");
        assertEquals("新夜跑团", text(m, R.id.mingcheng));

        // Choosing the album starts a picker for a result, answered here with a PNG file. The
        // screen then starts a crop for a result that writes to its EXTRA_OUTPUT uri, so a PNG is
        // written there before RESULT_OK. Finally the two plain records of these for-result starts
        // are drained.
        m.findViewById(R.id.tuxiang_layout).performClick();
        press("从相册中选择");
        ShadowActivity sm = shadowOf(m);
        Intent album = sm.getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("cover", ".png");
        png(picked);
        sm.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = sm.getNextStartedActivityForResult().intent;
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sm.receiveResult(crop, Activity.RESULT_OK, null);
        sm.getNextStartedActivity();
        sm.getNextStartedActivity();

        m.findViewById(R.id.dizhi_layout).performClick();
        ShadowActivity.IntentForResult place = shadowOf(m).getNextStartedActivityForResult();
        shadowOf(m).getNextStartedActivity();
        assertEquals(MovementPlaceCreateAct.class.getName(), place.intent.getComponent().getClassName());
        Movement_Create_Seach_Dz_Bean bean = new Movement_Create_Seach_Dz_Bean();
        bean.setName("奥林匹克森林公园");
        bean.setGpsX("116.39");
        bean.setGpsY("40.01");
        // The picked place travels back in the bean extra, with name and coordinates set as
        // strings.
        shadowOf(m).receiveResult(place.intent, 400, new Intent().putExtra("bean", bean));
        await(() -> "奥林匹克森林公园".equals(text(m, R.id.dizhi)));

        m.findViewById(R.id.togglebtn).performClick();
        JSONObject home = new JSONObject().put("id", g);
        // Once cardverfiy reads Y, the name, place and cover are all checked from one fresh home
        // reply.
        await(() -> "Y".equals(first(post(ApiUrls.runGroupHomeUrl, home)).optString("cardverfiy")));
        JSONObject now = first(post(ApiUrls.runGroupHomeUrl, home));
        assertEquals("新夜跑团", now.getString("rungroupname"));
        assertEquals("奥林匹克森林公园", now.getString("rungrouplocation"));
        // Only the path part of the cover address is checked.
        assertTrue(now.getString("rungroupcorver").contains("/imove/files/"));

        m.findViewById(R.id.d_manage_disband).performClick();
        press("确定");
        await(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals(RunningTeamActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // After disbanding, the home endpoint answers with success false for the group.
        assertFalse(post(ApiUrls.runGroupHomeUrl, home).getJSONObject("responseEntity").getBoolean("success"));
    }

    // ---- members and admins ----

    /** The leader deletes a member, and a sub-group takes members of its parent group. */
    @Test
    public void leaderDeletesMemberAndFillsSubGroup() throws Exception {
        long a = user("甲");
        long g = group(a, "长跑团");
        long b = user("乙");
        join(b, g);
        long c = user("丙");
        join(c, g);
        // join leaves the last created user current, so the leader is made current again before
        // opening screens that act for the leader.
        as(a);
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.runners).performClick();
        RunnersActivity r = next(set, RunnersActivity.class).get();
        ListView list = loadedList(r, R.id.runner_list);
        // The first titleSave click turns on row selection. After one row is picked the button
        // shows the count, and a second click asks for confirmation before deleting.
        r.findViewById(R.id.titleSave).performClick();
        tapRow(list, "丙");
        assertEquals("确定（1）", text(r, R.id.titleSave));
        r.findViewById(R.id.titleSave).performClick();
        press("确认删除");
        await(() -> !members(g).contains("丙"));
        // The list has to lose the row and also hold rows again, so a list that is empty
        // mid-reload doesn't pass.
        await(() -> find(list, "丙") == null && list.getAdapter().getCount() > 0);

        long s = subGroup(g, a, "周末分队");
        RunningSetActivity subSet = settings(s);
        subSet.findViewById(R.id.runners).performClick();
        RunnersActivity subRunners = next(subSet, RunnersActivity.class).get();
        // In a sub-group made by the parent's leader, the runners screen offers the tianjia add
        // button, which leads to choosing among the parent's members.
        assertEquals(View.VISIBLE, subRunners.findViewById(R.id.tianjia).getVisibility());
        subRunners.findViewById(R.id.tianjia).performClick();
        RunnersAddActivity add = next(subRunners, RunnersAddActivity.class).get();
        tapRow(loadedList(add, R.id.runner_list), "乙");
        assertEquals("确定（1）", text(add, R.id.titleSave));
        // a new search text reloads the list, and the choice made before goes with it
        ((EditText) add.findViewById(R.id.sousuo_edittext)).setText("乙");
        await(() -> "确定".equals(text(add, R.id.titleSave)));
        tapRow(loadedList(add, R.id.runner_list), "乙");
        add.findViewById(R.id.titleSave).performClick();
        // Saving finishes the add screen, and membership is then checked directly on the backend.
        await(add::isFinishing);
        assertTrue(inGroup(s, b));
    }

    /** The leader makes a member admin, removes him again, and hands the group to him. */
    @Test
    public void leaderSetsAdminsAndTransfersGroup() throws Exception {
        long a = user("甲");
        long g = group(a, "山地跑团");
        long b = user("乙");
        join(b, g);
        as(a);
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.managerunning).performClick();
        ManageRunningActivity m = next(set, ManageRunningActivity.class).get();
        m.findViewById(R.id.setadmin).performClick();
        // The controller is kept so the admins screen can be paused while the add screen is open
        // and resumed after it finishes; the count is expected to reach 1 of 10 only after that
        // resume.
        ActivityController<SetRunningAdminActivity> sc = next(m, SetRunningAdminActivity.class);
        SetRunningAdminActivity admins = sc.get();
        await(() -> "管理员（0/10）".equals(text(admins, R.id.admintitle)));

        admins.findViewById(R.id.adminAdd).performClick();
        sc.pause();
        RunnersAddAdminActivity add = next(admins, RunnersAddAdminActivity.class).get();
        tapRow(loadedList(add, R.id.runner_list), "乙");
        add.findViewById(R.id.titleSave).performClick();
        await(add::isFinishing);
        sc.resume();
        await(() -> "管理员（1/10）".equals(text(admins, R.id.admintitle)));

        // Removing an admin follows the runners pattern: selection mode, one row, then
        // confirmation.
        admins.findViewById(R.id.titleSave).performClick();
        tapRow(admins.findViewById(R.id.admin_list), "乙");
        admins.findViewById(R.id.titleSave).performClick();
        press("确认删除");
        await(() -> "管理员（0/10）".equals(text(admins, R.id.admintitle)));

        m.findViewById(R.id.d_manage_transfer).performClick();
        RunnersTransferActivity t = next(m, RunnersTransferActivity.class).get();
        tapRow(loadedList(t, R.id.runner_list), "乙");
        t.findViewById(R.id.titleSave).performClick();
        press("确认转让");
        await(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(RunningTeamActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        JSONArray header = first(post(ApiUrls.memberUrl + g, "")).getJSONArray("header");
        // Slot 6 of the header's first row is the slot that inGroup and membership read as the
        // user, and after the transfer it holds the new leader.
        assertEquals(String.valueOf(b), header.getJSONArray(0).getString(6));
    }

    // ---- sub-groups ----

    /** A member joins a sub-group from the list; the leader dissolves it from the organisation. */
    @Test
    public void memberJoinsSubGroupAndLeaderDissolvesIt() throws Exception {
        long a = user("甲");
        long g = group(a, "越野跑团");
        long s = subGroup(g, a, "东区分队");
        post(ApiUrls.runGroupApplyCertUrl, new JSONObject().put("userid", a).put("rungroupid", g).put("certifytype", "01"));
        long b = user("乙");
        join(b, g);
        Intent home = new Intent(app, RunningTeamDetailsActivity.class).putExtra("teamid", String.valueOf(g));
        RunningTeamDetailsActivity d = Robolectric.buildActivity(RunningTeamDetailsActivity.class, home).setup().get();
        d.findViewById(R.id.subteam).performClick();
        SubRunningTeamActivity subs = next(d, SubRunningTeamActivity.class).get();
        ListView list = loadedList(subs, R.id.subteamlist);
        // The first sub-group row's nojoinbtn joins. Success is looked for in every dialog shown
        // so far, not only the latest one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.nojoinbtn).performClick();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> find(dialog.getWindow().getDecorView(), "加入跑团成功") != null));
        assertTrue(inGroup(s, b));

        as(a);
        // The leader reaches the organisation screen through settings, then manage, then the
        // organiz_management row.
        RunningOrganizationActivity org = manage(settings(g), R.id.organiz_management, RunningOrganizationActivity.class);
        ListView subList = loadedList(org, R.id.organization_list);
        subList.getAdapter().getView(0, null, subList).findViewById(R.id.deletebtn).performClick();
        press("确定");
        // Deleting asks for confirmation; after the screen navigates, the sub-group's home answers
        // with success false.
        await(() -> shadowOf(org).peekNextStartedActivity() != null);
        assertFalse(post(ApiUrls.runGroupHomeUrl, new JSONObject().put("id", s)).getJSONObject("responseEntity").getBoolean("success"));
    }

    // ---- join requests ----

    /** The current user's run-group notices: the message list, then its run-group row. */
    static ListView runGroupMessages() throws Exception {
        // The message list is built, its run-group row is tapped, and the info screen is built
        // from that started intent; the list's controller is then taken through pause, stop and
        // destroy.
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity list = c.get();
        tapRow(loadedList(list, R.id.lv_message), "跑团通知");
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        RunGroupMessageInfoActivity info = next(list, RunGroupMessageInfoActivity.class).get();
        // closed again (while it is open, notifications don't open the messages), with the screens it leaves for
        c.pause().stop().destroy();
        // Each pass takes one started intent and drains the looper, until no starts remain, so
        // later next() calls see only new ones.
        while (shadowOf(list).getNextStartedActivity() != null) {
            idle();
        }
        return loadedList(info, R.id.lv_run_group_message);
    }

    /**
     * A join request to a checking group reaches the leader's notices and is approved; the
     * parent group's leader asks to dissolve a sub-group that another member leads, who agrees.
     */
    @Test
    public void leaderApprovesJoinAndSubGroupLeaderAgreesToDissolve() throws Exception {
        long a = user("甲");
        long g = group(a, "审核跑团");
        // Join checking is switched on directly on the backend, so the join below only becomes a
        // request and the user isn't a member yet.
        post(ApiUrls.updateCardVerifyUrl, new JSONObject().put("id", g).put("cardverfiy", "Y"));
        long b = user("乙");
        join(b, g);
        assertFalse(inGroup(g, b));

        as(a);
        ListView messages = runGroupMessages();
        // the list then reloads, its reply held until the screen is idle: the rows change on the
        // main thread only, with the list told of them
        Field field = com.sylarix.mobileid.net2.ApiClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient http = (OkHttpClient) field.get(null);
        Semaphore reload = new Semaphore(0);
        field.set(null, http.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("findMessagePage")) {
                reload.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            messages.getAdapter().getView(0, null, messages).findViewById(R.id.btn_submit).performClick();
            // The approval toast has to appear while the reload is still held back; one permit
            // then lets it through.
            await(() -> "跑团申请已处理".equals(ShadowToast.getTextOfLatestToast()));
            reload.release();
            // The copy made by newBuilder shares the original client's dispatcher, so its
            // running-call count covers the intercepted call. The loop waits up to 10 s for that
            // count to reach zero before the list's count is compared with its adapter's.
            for (int i = 0; i < 200 && http.dispatcher().runningCallsCount() > 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(messages.getCount(), messages.getAdapter().getCount());
        } finally {
            // A second permit means a call still blocked can't hang, and the original client is
            // put back for later tests.
            reload.release();
            field.set(null, http);
        }
        assertTrue(inGroup(g, b));

        long s = subGroup(g, a, "北区分队");
        long c = user("丙");
        join(c, s);
        as(a);
        // The sub-group's leadership moves to the third user by that user's membership id in the
        // path, so the parent leader's delete only sends a dissolve request.
        post(ApiUrls.transferRunGroupUrl + s + "/" + membership(s, c), new JSONObject().put("id", a));
        assertEquals("解散申请已发送给子跑团团长", message(post(ApiUrls.deleteRunGroupUrl + s, new JSONObject().put("id", a))));
        as(c);
        // Switched to the sub-group leader, the test opens that user's notices, where the first
        // row's submit agrees to the dissolve.
        ListView notices = runGroupMessages();
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.btn_submit).performClick();
        await(() -> "已解散".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post(ApiUrls.runGroupHomeUrl, new JSONObject().put("id", s)).getJSONObject("responseEntity").getBoolean("success"));
    }

    // ---- rules and checks ----

    /**
     * Roles: a member sees no management and the backend refuses him; the leader can't just quit
     * (the sheet offers the transfer); the name keeps its length rule.
     */
    @Test
    public void rolesAndNameRule() throws Exception {
        long a = user("甲");
        long g = group(a, "规则跑团");
        long b = user("乙");
        join(b, g);
        // As the member, the settings screen hides managerunning, and a rename posted as that
        // member is refused by the backend.
        assertEquals(View.GONE, settings(g).findViewById(R.id.managerunning).getVisibility());
        assertEquals("只有团长或管理员可以管理跑团",
                message(post(ApiUrls.updateRungroupNameUrl, new JSONObject().put("id", g).put("rungroupname", "抢来的名字"))));

        as(a);
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.tuichubtn).performClick();
        // For the leader, quitting offers a transfer instead: the transfer screen starts with flag
        // transfer, and the leader is still a member.
        press("转让跑团");
        assertEquals("transfer", next(set, RunnersTransferActivity.class).getIntent().getStringExtra("flag"));
        assertTrue(inGroup(g, a));
        set.findViewById(R.id.managerunning).performClick();
        ManageRunningActivity m = next(set, ManageRunningActivity.class).get();
        m.findViewById(R.id.mingcheng_layout).performClick();
        // A one-character name breaks the length rule and is refused with a toast.
        editText(m, "跑");
        assertEquals("跑团名称应为2～15个字符", ShadowToast.getTextOfLatestToast());
    }

    /** Checks: a sub-group's leader can't be deleted, the group goes to one new leader only, a search needs words. */
    @Test
    public void subGroupLeaderOneNewLeaderAndEmptySearch() throws Exception {
        long a = user("甲");
        long g = group(a, "检查跑团");
        long b = user("乙");
        join(b, g);
        long c = user("丙");
        join(c, g);
        long s = subGroup(g, a, "丙的分队");
        join(c, s);
        as(a);
        // Making the third user leader of the sub-group is what makes that user undeletable from
        // the parent.
        post(ApiUrls.transferRunGroupUrl + s + "/" + membership(s, c), new JSONObject().put("id", a));
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.runners).performClick();
        RunnersActivity r = next(set, RunnersActivity.class).get();
        ListView list = loadedList(r, R.id.runner_list);

        EditText search = r.findViewById(R.id.sousuo_edittext);
        // The search action with no text only shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        r.findViewById(R.id.titleSave).performClick();
        tapRow(list, "丙");
        r.findViewById(R.id.titleSave).performClick();
        // Deleting the sub-group leader is answered with a notice dialog, and the member's data is
        // still on the backend; a direct delete post is refused with a message naming the
        // sub-group leader.
        press("知道了");
        assertEquals("丙", first(post(ApiUrls.runSetUrl + c, g)).optString("NickName"));
        assertTrue(message(post(ApiUrls.deleteMemberUrl + g, new JSONArray().put(new JSONObject().put("id", membership(g, c)))))
                .contains("子跑团团长"));

        set.findViewById(R.id.managerunning).performClick();
        ManageRunningActivity m = next(set, ManageRunningActivity.class).get();
        m.findViewById(R.id.d_manage_transfer).performClick();
        RunnersTransferActivity t = next(m, RunnersTransferActivity.class).get();
        ListView candidates = loadedList(t, R.id.runner_list);
        // Two rows picked on the transfer screen are refused with a toast when saving.
        tapRow(candidates, "乙");
        tapRow(candidates, "丙");
        t.findViewById(R.id.titleSave).performClick();
        assertEquals("只能将跑团团长职位转让给一人", ShadowToast.getTextOfLatestToast());
    }
}
