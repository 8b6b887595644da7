/*
 * Exercises the run group screens with Robolectric against a backend started once for the class.
 * Helpers create users, groups and announcements through JSON POSTs and store a logged-in user for
 * the app; each test then builds screens, clicks them and polls for results. waitFor pumps the
 * main looper until a condition holds, and find and dialogView locate views by their exact text.
 * pickPhoto and crop answer the album and crop requests a screen starts for a result, writing real
 * PNG files where the screen expects them. Each test uses its own mobile numbers and group names,
 * but browsing results depend on every group the shared backend holds.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.idongfragment.CertificateFragment;
import com.sylarix.chinalife.idongfragment.RunningTeamCertificateFragment;
import com.sylarix.chinalife.service.WalkSupport;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run groups: browse and search, a group's home, create, certify, announcements. */
@RunWith(RobolectricTestRunner.class)
public class RunGroupTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.start();
    }

    private static IDongApplication app() {
        // The cast holds while the application Robolectric creates is an IDongApplication;
        // otherwise it throws ClassCastException.
        return (IDongApplication) RuntimeEnvironment.getApplication();
    }

    static JSONObject post(String url, JSONObject body) throws Exception {
        // Sends the body as application/json and parses the whole reply as one JSON object, so an
        // empty or non-JSON reply throws JSONException.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** A user as the login makes it. */
    static long user(String mobile) throws Exception {
        return newUser(mobile).getLong("id");
    }

    private static JSONObject newUser(String mobile) throws Exception {
        // The user is keyed by "C" followed by the mobile number; the first object of the reply's
        // entityies array is returned.
        return post(ApiUrls.userInfoUrl + "saveUsersByUserCode/", new JSONObject().put("query",
                new JSONObject().put("userCode", "C" + mobile).put("mobile", mobile)))
                .getJSONArray("entityies").getJSONObject(0);
    }

    /** A new user, kept as the app's logged-in user. */
    static long login(String mobile) throws Exception {
        JSONObject u = newUser(mobile);
        // Stores the returned JSON as the local user info, so screens built after this act as this
        // user.
        UserInfoBean.saveLocalUserInfo(app(), u.toString());
        return u.getLong("id");
    }

    /** A group led by leader at the given point, as the create screen makes it. */
    static long group(long leader, String name, double lon, double lat) throws Exception {
        // gpsx carries the longitude and gpsy the latitude, both as strings; the id is read from
        // the first object of entityies.
        return post(ApiUrls.runGroupCreateUrl, new JSONObject().put("query", new JSONObject().put("userid", leader)
                .put("rungroupname", name).put("gpsx", String.valueOf(lon)).put("gpsy", String.valueOf(lat))))
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms for up to 5000 ms and idles the main looper after each sleep, so
        // posted callbacks and UI updates run before each check. It always sleeps at least once.
        // On timeout it returns quietly, so the next assertion is what reports the failure.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        } while (!done.call() && System.currentTimeMillis() < end);
    }

    /** The first view under root that shows text, or null. */
    static View find(View root, String text) {
        // Matches the whole text exactly and searches children in order, depth first, returning
        // the first hit.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view showing text in an open dialog, or null. */
    static View dialogView(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches the newest dialog first and skips dismissed ones, so text left in an earlier
        // closed dialog is not matched.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Returns an empty list when no adapter is set yet; every item must be a RunningTeamBean
        // or the cast fails.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((RunningTeamBean) list.getAdapter().getItem(i)).getRungroupname());
        }
        return names;
    }

    static void png(File f) throws Exception {
        // Creates the parent directories first, so the PNG can be written at whatever path a
        // screen names.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Chooses "from the album" in the open sheet, picks a picture and crops it. */
    static void pickPhoto(Activity a) throws Exception {
        // Needs the photo sheet to be open: with no shown dialog holding that text, dialogView
        // returns null and the click throws NullPointerException.
        dialogView("从相册选一张").performClick();
        crop(a);
    }

    /** Picks a picture in the album a opened and crops it. */
    static void crop(Activity a) throws Exception {
        ShadowActivity sa = shadowOf(a);
        // The first request started for a result is the album. Answering it with the URI of a
        // fresh PNG makes the screen start the crop request next, which is read second.
        Intent album = sa.getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".png");
        png(picked);
        sa.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        // The crop result carries no data, so the screen must read the image from its own
        // EXTRA_OUTPUT path; a PNG is written there before RESULT_OK is delivered.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sa.receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Waits for the screen a starts cls (skipping the pickers it started before). */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        // A one-element array lets the lambda keep its match across polls.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the started activities in order. Intents without a component, such as
            // implicit picker intents, and intents for other classes are discarded, and the loop
            // stops at the first one for cls. Returns null if none arrives within waitFor's time.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseSortSearchAndMyGroups() throws Exception {
        long me = login("13900000101");
        long other = user("13900000102");
        long near = group(me, "近处跑团E1", 116.40, 39.91);
        group(other, "远方跑团E1", 116.40, 40.08);
        long third = user("13900000103");
        for (int i = 0; i < 5; i++) {
            group(third, "翻页跑团E1-" + i, 121.47, 31.23);
        }
        post(ApiUrls.saveRunUrl, new JSONObject().put("query", new JSONObject().put("userid", me).put("runmileage", 400)));
        post(ApiUrls.saveRunUrl, new JSONObject().put("query", new JSONObject().put("userid", other).put("runmileage", 900)));
        // The phone sits 0.01 degree of latitude south of 近处跑团E1, about 1.11 km, which is the
        // distance that group's row must show.
        host.PhoneLocation.at(39.90, 116.40);

        // 发现 › 跑团, with only screens the manifest declares allowed to start
        shadowOf(app()).checkActivities(true);
        WalkSupport.stepServiceRunning();
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        // Idling after the tab click lets the tab's posted work run before paotuan is tapped.
        main.idong_tab3.performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.paotuan).performClick();
        // Robolectric records started intents without launching them, so the list screen is built
        // from the intent main started.
        RunningTeamActivity a = Robolectric.buildActivity(RunningTeamActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.run_list);
        waitFor(() -> names(list).contains("近处跑团E1"));
        // In the default order the far group comes before the near one, so that order is not by
        // distance. The runs saved above give the two leaders 900 and 400 in runmileage.
        assertTrue(names(list).indexOf("远方跑团E1") < names(list).indexOf("近处跑团E1"));
        View nearRow = list.getAdapter().getView(names(list).indexOf("近处跑团E1"), null, list);
        assertEquals("距离我1.11公里", ((TextView) nearRow.findViewById(R.id.licheng)).getText().toString());

        a.findViewById(R.id.sorting).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the distance entry in the sort popup must put the near group first and relabel
        // the sort button.
        sort.getContentView().findViewById(R.id.layout_station).performClick();
        waitFor(() -> names(list).indexOf("近处跑团E1") == 0);
        assertEquals("按距离排序", text(a, R.id.sorting));
        assertTrue(names(list).indexOf("远方跑团E1") > 0);
        list.performItemClick(null, 0, 0);
        // Tapping a row passes the group id to the details screen as a string in "teamid".
        assertEquals(String.valueOf(near), shadowOf(a).getNextStartedActivity().getStringExtra("teamid"));
        // pushing up at the end loads the next page below the first one
        SuperSwipeRefreshLayout swipe = (SuperSwipeRefreshLayout) a.findViewById(R.id.d_run_swiperefresh);
        // A DOWN at y 500 followed by an UP at y 0 is a 500 px upward drag on the refresh layout,
        // the push that loads the next page.
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> names(list).size() > 5);
        assertEquals("近处跑团E1", names(list).get(0));
        // The list and its set having equal sizes means the appended page repeats no group.
        assertEquals(names(list).size(), new HashSet<>(names(list)).size());

        a.findViewById(R.id.sousuo_layout).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText edit = (EditText) s.findViewById(R.id.search_edit);
        // Searching with an empty field must only toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("远方跑团");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) s.findViewById(R.id.sousuorun_list);
        waitFor(() -> names(found).size() == 1);
        assertEquals("远方跑团E1", names(found).get(0));
        // a search that finds nothing leaves no result of the one before
        edit.setText("无此跑团");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the earlier result to be cleared; the assertion then confirms the list is
        // empty.
        waitFor(() -> names(found).isEmpty());
        assertEquals(0, names(found).size());

        ((android.widget.RadioButton) a.findViewById(R.id.radio2)).setChecked(true);
        // The second tab lists the user's created and joined groups: he created only 近处跑团E1 and
        // joined none.
        ListView created = (ListView) a.findViewById(R.id.mycreaterun_list);
        waitFor(() -> names(created).contains("近处跑团E1"));
        assertEquals(1, names(created).size());
        assertEquals(0, names((ListView) a.findViewById(R.id.myjoinrun_list)).size());
        // back on the first tab the list starts again from its first page
        ((android.widget.RadioButton) a.findViewById(R.id.radio1)).setChecked(true);
        // Returning to the first tab must show exactly one page of 5 again rather than keeping the
        // pages loaded before.
        waitFor(() -> names(list).size() == 5);
        assertEquals(names(list).size(), new HashSet<>(names(list)).size());
        assertEquals(5, names(list).size());
    }

    @Test
    public void homeJoinSignAndShare() throws Exception {
        long leader = user("13900000201");
        long g = group(leader, "主页跑团E2", 121.47, 31.23);
        // Announcement id 0, with the leader in imReqeustEntity, creates a new announcement for
        // the group.
        post(ApiUrls.addTuanAnnounceUrl, new JSONObject().put("query", new JSONObject().put("id", 0).put("rungroupid", g)
                .put("announcetitle", "周六集合")).put("imReqeustEntity", new JSONObject().put("userid", leader)));
        // The viewer is a second user who is not a member, so join is offered while sign stays
        // hidden and the other area invisible.
        login("13900000202");
        Intent open = new Intent(app(), RunningTeamDetailsActivity.class).putExtra("teamid", String.valueOf(g));
        RunningTeamDetailsActivity d = Robolectric.buildActivity(RunningTeamDetailsActivity.class, open).setup().get();
        View join = d.findViewById(R.id.join_btn);
        View sign = d.findViewById(R.id.sign_btn);
        waitFor(() -> join.getVisibility() == View.VISIBLE && "主页跑团E2".equals(text(d, R.id.teamname)));
        assertEquals("周六集合", text(d, R.id.announcetitle));
        // "1人参与" counts only the leader.
        assertEquals("1人参与", text(d, R.id.renshu));
        assertEquals(View.GONE, sign.getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.other).getVisibility());

        join.performClick();
        // No checking is switched on for this group, so the join succeeds at once: the dialog
        // appears, sign is shown and the count becomes 2.
        waitFor(() -> dialogView("加入跑团成功") != null && sign.getVisibility() == View.VISIBLE
                && "2人参与".equals(text(d, R.id.renshu)));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals("2人参与", text(d, R.id.renshu));
        assertEquals(View.VISIBLE, d.findViewById(R.id.other).getVisibility());
        sign.performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sign.getVisibility());

        // titleSave opens the share sheet, and tapping 微信 must close it.
        d.findViewById(R.id.titleSave).performClick();
        dialogView("微信").performClick();
        assertEquals(null, dialogView("微信"));
        d.findViewById(R.id.announcement).performClick();
        Intent notice = shadowOf(d).getNextStartedActivity();
        // The member opens announcements with role "3", which joinWithCheckingAndRoles shows
        // cannot create or edit.
        assertEquals("3", notice.getStringExtra("role"));
        assertEquals("周六集合", new JSONObject(notice.getStringExtra("announcejson")).getString("announcetitle"));
    }

    /** Fills the create screen (name, summary, place, cover) and submits it. */
    private static void create(CreateRunningstep1Activity c, String name) throws Exception {
        ((EditText) c.findViewById(R.id.teamname_edit)).setText(name);
        ((EditText) c.findViewById(R.id.jianjie_edit)).setText("每周六奥森晨跑");
        // The place picker is started for a result. It is answered with result code 400 and a bean
        // holding a name and coordinates, which the screen takes as the chosen place.
        c.findViewById(R.id.teamposition).performClick();
        Intent place = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(MovementPlaceCreateAct.class.getName(), place.getComponent().getClassName());
        Movement_Create_Seach_Dz_Bean spot = new Movement_Create_Seach_Dz_Bean();
        spot.setName("奥林匹克森林公园");
        spot.setGpsX("116.39");
        spot.setGpsY("40.02");
        shadowOf(c).receiveResult(place, 400, new Intent().putExtra("bean", spot));
        c.findViewById(R.id.teamicon).performClick();
        pickPhoto(c);
        // Submits the form; callers then wait for the next screen or read the toast.
        c.findViewById(R.id.titleSave).performClick();
    }

    @Test
    public void createGroupAndSubGroup() throws Exception {
        long me = login("13900000301");
        RunningTeamActivity a = Robolectric.buildActivity(RunningTeamActivity.class).setup().get();
        a.findViewById(R.id.createteam).performClick();
        CreateRunningstep1Activity c = Robolectric.buildActivity(CreateRunningstep1Activity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        create(c, "新建跑团E3");
        Intent done = started(c, CreateRunningSuccessActivity.class);
        // "issub" is "N" for a top-level group, and the "json" extra carries the created group
        // with its place and a non-empty cover path.
        assertEquals("N", done.getStringExtra("issub"));
        JSONObject made = new JSONObject(done.getStringExtra("json"));
        assertEquals("奥林匹克森林公园", made.getString("rungrouplocation"));
        assertTrue(made.getString("rungroupcorver").length() > 0);
        CreateRunningSuccessActivity ok = Robolectric.buildActivity(CreateRunningSuccessActivity.class, done).setup().get();
        assertEquals("跑团创建成功！", text(ok, R.id.jieguo));
        // The success screen leads on to certification.
        ok.findViewById(R.id.certificate_btn).performClick();
        assertEquals(CertificateRunningActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());

        // Opening the create screen with a teamid makes a sub-group of that group, which the
        // success intent marks with issub "Y".
        Intent sub = new Intent(app(), CreateRunningstep1Activity.class).putExtra("teamid", made.getString("id"));
        CreateRunningstep1Activity c2 = Robolectric.buildActivity(CreateRunningstep1Activity.class, sub).setup().get();
        create(c2, "一分队E3");
        Intent subDone = started(c2, CreateRunningSuccessActivity.class);
        assertEquals("Y", subDone.getStringExtra("issub"));
        CreateRunningSuccessActivity subOk = Robolectric.buildActivity(CreateRunningSuccessActivity.class, subDone).setup().get();
        assertEquals(View.VISIBLE, subOk.findViewById(R.id.add_btn).getVisibility());
        // The user id goes in the URL and the group id as the query; the reply nests the
        // sub-groups in the first array of entityies.
        JSONArray subs = post(ApiUrls.subClusterUrl + me, new JSONObject().put("query", made.getLong("id")))
                .getJSONArray("entityies").getJSONArray(0);
        assertEquals("一分队E3", subs.getJSONObject(0).getString("RunGroupName"));
    }

    @Test
    public void createStep2WhenStarted() throws Exception {
        long me = login("13900000311");
        Intent open = new Intent(app(), CreateRunningstep2Activity.class).putExtra("rungroupname", "二步跑团E3")
                .putExtra("rungrouplocation", "北京").putExtra("rungroupsummary", "周末长距离");
        CreateRunningstep2Activity c = Robolectric.buildActivity(CreateRunningstep2Activity.class, open).setup().get();
        // This screen opens the album straight from xiangce with no sheet, so crop is used instead
        // of pickPhoto.
        c.findViewById(R.id.xiangce).performClick();
        crop(c);
        c.findViewById(R.id.titleSave).performClick();
        Intent done = started(c, CreateRunningSuccessActivity.class);
        JSONObject made = new JSONObject(done.getStringExtra("json"));
        assertEquals("二步跑团E3", made.getString("rungroupname"));
        assertTrue(made.getString("rungroupcorver").length() > 0);
        // the user who made it leads it
        JSONArray led = post(ApiUrls.selectMyCreateTuanUrl + me, new JSONObject().put("query", new JSONObject()))
                .getJSONArray("entityies");
        // This user leads no other group, so the new group is the first entry of his list.
        assertEquals(made.getLong("id"), led.getJSONObject(0).getLong("runGroupID"));
    }

    private static <T> T fragment(CertificateRunningActivity c, Class<T> type) {
        // Returns the first fragment of the requested type; if none exists, throws an
        // AssertionError that names the type.
        for (android.support.v4.app.Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static JSONObject home(long g) throws Exception {
        // The home record is the "json" extra the certification screen is opened with.
        return post(ApiUrls.runGroupHomeUrl, new JSONObject().put("query", new JSONObject().put("id", g)))
                .getJSONArray("entityies").getJSONObject(0);
    }

    @Test
    public void applyForCertification() throws Exception {
        long me = login("13900000401");
        long g = group(me, "认证跑团E4", 121.47, 31.23);
        Intent open = new Intent(app(), CertificateRunningActivity.class).putExtra("json", home(g).toString());
        CertificateRunningActivity c = Robolectric.buildActivity(CertificateRunningActivity.class, open).setup().get();
        View org = fragment(c, RunningTeamCertificateFragment.class).getView();
        // The example link opens ImageActivity. The note text locates that page, and the first
        // child of the note's parent is the control that must finish it.
        org.findViewById(R.id.d_zhengjian_example).performClick();
        Intent example = shadowOf(c).getNextStartedActivity();
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, example).setup().get();
        View note = find(image.getWindow().getDecorView(), "请上传营业执照或组织机构代码证的清晰照片，名称、编号与印章须完整可见");
        ((ViewGroup) note.getParent()).getChildAt(0).performClick();
        assertTrue(image.isFinishing());

        View form = fragment(c, CertificateFragment.class).getView();
        ((EditText) form.findViewById(R.id.name)).setText("认证跑团E4");
        ((EditText) form.findViewById(R.id.tel)).setText("13900000401");
        ((EditText) form.findViewById(R.id.mudi)).setText("组织同城跑友每周开展晨跑活动并参加城市马拉松");
        form.findViewById(R.id.zhengjian_image).performClick();
        pickPhoto(c);
        form.findViewById(R.id.d_bt_personal_certificate).performClick();
        // After submitting, a confirmation dialog appears, and 确定 returns to the run group list.
        waitFor(() -> dialogView("您的跑团认证申请已提交，我们会尽快处理，请稍等！") != null);
        dialogView("确定").performClick();
        assertNotNull(started(c, RunningTeamActivity.class));
        // The backend now marks the group certified, with "01" as its stored type.
        assertEquals("Y", home(g).getString("certifysign"));
        assertEquals("01", home(g).getString("certifytype"));
    }

    private static JSONArray notices(long g) throws Exception {
        // The query here is the bare group id, not an object.
        return post(ApiUrls.runGroupAnnouncementUrl, new JSONObject().put("query", g)).getJSONArray("entityies");
    }

    /**
     * Builds the detail screen for a role and an announcement JSON; an empty JSON means there is
     * no announcement yet.
     */
    private static AnnouncementDetailActivity notice(long g, String json, String role) {
        Intent i = new Intent(app(), AnnouncementDetailActivity.class)
                .putExtra("announcejson", json).putExtra("teamid", String.valueOf(g)).putExtra("role", role);
        return Robolectric.buildActivity(AnnouncementDetailActivity.class, i).setup().get();
    }

    @Test
    public void createEditAndDeleteAnnouncements() throws Exception {
        long me = login("13900000501");
        long g = group(me, "公告跑团E5", 121.47, 31.23);
        // Empty JSON shows the default text, and role "1" is offered the create button.
        AnnouncementDetailActivity empty = notice(g, "", "1");
        assertEquals("暂无跑团公告", text(empty, R.id.default_text));
        empty.findViewById(R.id.createbtn).performClick();
        EditAnnouncementActivity e = Robolectric.buildActivity(EditAnnouncementActivity.class,
                shadowOf(empty).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.biaoti)).setText("本周六集合通知");
        ((EditText) e.findViewById(R.id.neirong)).setText("本周六早上七点在奥森南门集合，请准时到达并带好饮水");
        e.findViewById(R.id.noticeimage).performClick();
        pickPhoto(e);
        e.findViewById(R.id.titleSave).performClick();
        // The editor finishes after saving, and the toast tells a create apart from an edit.
        waitFor(e::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The group holds only this one announcement, so index 0 is it.
        JSONObject n = notices(g).getJSONObject(0);
        assertEquals("本周六集合通知", n.getString("announcetitle"));

        AnnouncementDetailActivity d = notice(g, n.toString(), "1");
        assertEquals("本周六集合通知", text(d, R.id.announcementtitle));
        d.findViewById(R.id.editbtn).performClick();
        EditAnnouncementActivity edit = Robolectric.buildActivity(EditAnnouncementActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("本周六集合通知", text(edit, R.id.biaoti));
        ((EditText) edit.findViewById(R.id.biaoti)).setText("集合时间改为八点");
        edit.findViewById(R.id.noticeimage).performClick();
        pickPhoto(edit);
        edit.findViewById(R.id.titleSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        n = notices(g).getJSONObject(0);
        assertEquals("集合时间改为八点", n.getString("announcetitle"));

        AnnouncementDetailActivity del = notice(g, n.toString(), "1");
        // On the detail screen titleSave deletes the announcement once 确认 is tapped in the dialog.
        del.findViewById(R.id.titleSave).performClick();
        dialogView("确认").performClick();
        waitFor(del::isFinishing);
        assertEquals("删除公告成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notices(g).length());
    }

    @Test
    public void joinWithCheckingAndRoles() throws Exception {
        long leader = user("13900000601");
        long g = group(leader, "审核跑团E", 121.47, 31.23);
        // Turning checking on makes a join a request awaiting the leader.
        post(ApiUrls.updateCardVerifyUrl, new JSONObject().put("query", new JSONObject().put("id", g).put("cardverfiy", "Y"))
                .put("imReqeustEntity", new JSONObject().put("userid", leader)));
        login("13900000602");
        Intent open = new Intent(app(), RunningTeamDetailsActivity.class).putExtra("teamid", String.valueOf(g));
        RunningTeamDetailsActivity d = Robolectric.buildActivity(RunningTeamDetailsActivity.class, open).setup().get();
        View join = d.findViewById(R.id.join_btn);
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        waitFor(() -> dialogView("加团申请已提交，请等待处理结果！") != null);
        dialogView("确定").performClick();
        ShadowLooper.idleMainLooper();
        // While the request is pending, join stays visible and the count stays at 1.
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals("1人参与", text(d, R.id.renshu));
        // A second tap only reports the pending request in a toast.
        join.performClick();
        waitFor(() -> "您的加团申请正在处理中".equals(ShadowToast.getTextOfLatestToast()));

        // only leaders ("1") and admins ("2") may write announcements
        assertEquals(View.VISIBLE, notice(g, "", "2").findViewById(R.id.createbtn).getVisibility());
        assertEquals(View.GONE, notice(g, "", "3").findViewById(R.id.createbtn).getVisibility());
        // Any JSON with an id counts as an existing announcement for the role checks below.
        String json = new JSONObject().put("id", 1).put("announcetitle", "周六集合").toString();
        AnnouncementDetailActivity member = notice(g, json, "3");
        assertEquals(View.GONE, member.findViewById(R.id.editbtn).getVisibility());
        // A member gets neither edit nor delete, while an admin gets both, titleSave reading "删除".
        assertEquals(View.INVISIBLE, member.findViewById(R.id.titleSave).getVisibility());
        AnnouncementDetailActivity admin = notice(g, json, "2");
        assertEquals(View.VISIBLE, admin.findViewById(R.id.editbtn).getVisibility());
        assertEquals("删除", text(admin, R.id.titleSave));
    }

    @Test
    public void checksKeepTheirMessages() throws Exception {
        long me = login("13900000701");
        CreateRunningstep1Activity c = Robolectric.buildActivity(CreateRunningstep1Activity.class).setup().get();
        // Submitting the blank form toasts that the input is incomplete.
        c.findViewById(R.id.titleSave).performClick();
        assertEquals("录入不完整", ShadowToast.getTextOfLatestToast());
        // One character and sixteen characters both fall outside 2 to 15. The toast is reset so
        // the latest one comes from this attempt, and create() fills the place and cover each
        // time, so only the name fails.
        for (String name : new String[]{"跑", "一二三四五六七八九十一二三四五六"}) {
            ShadowToast.reset();
            create(c, name);
            assertEquals("跑团名称应为2～15个字符", ShadowToast.getTextOfLatestToast());
        }

        Intent open = new Intent(app(), CertificateRunningActivity.class)
                .putExtra("json", home(group(me, "校验跑团E", 121.47, 31.23)).toString());
        CertificateRunningActivity cert = Robolectric.buildActivity(CertificateRunningActivity.class, open).setup().get();
        View form = fragment(cert, CertificateFragment.class).getView();
        View submit = form.findViewById(R.id.d_bt_personal_certificate);
        ((EditText) form.findViewById(R.id.name)).setText("校验跑团E");
        ((EditText) form.findViewById(R.id.tel)).setText("1234");
        ((EditText) form.findViewById(R.id.mudi)).setText("跑步");
        // Without a photo the form counts as incomplete, a check made before the phone number is
        // validated.
        submit.performClick();
        assertEquals("录入不完整", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.zhengjian_image).performClick();
        pickPhoto(cert);
        submit.performClick();
        // With the photo in place, "1234" fails the phone check; then the purpose "跑步", at 2
        // characters, falls under the 15 minimum.
        assertNotNull(dialogView("请输入正确的手机号"));
        ((EditText) form.findViewById(R.id.tel)).setText("13900000701");
        submit.performClick();
        assertNotNull(dialogView("认证跑团目的不能少于15个字"));

        // Opened as a create with empty JSON and teamid "1"; no submit below passes its checks, so
        // the screen never finishes.
        Intent write = new Intent(app(), EditAnnouncementActivity.class).putExtra("flag", "create")
                .putExtra("announcementjson", "").putExtra("teamid", "1");
        EditAnnouncementActivity e = Robolectric.buildActivity(EditAnnouncementActivity.class, write).setup().get();
        ((EditText) e.findViewById(R.id.biaoti)).setText("通知");
        ((EditText) e.findViewById(R.id.neirong)).setText("周六跑步");
        ShadowToast.reset();
        e.findViewById(R.id.titleSave).performClick();
        // Without an image the title and body are not yet checked.
        assertEquals("录入不完整", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.noticeimage).performClick();
        pickPhoto(e);
        e.findViewById(R.id.titleSave).performClick();
        // "通知" has 2 characters, under the 4 minimum. "周六集合通知" then passes with 6, and the body
        // "周六跑步", at 4 characters, fails the 15 minimum.
        assertNotNull(dialogView("标题不能少于4个字"));
        ((EditText) e.findViewById(R.id.biaoti)).setText("周六集合通知");
        e.findViewById(R.id.titleSave).performClick();
        assertNotNull(dialogView("正文不能少于15个字"));
        assertFalse(e.isFinishing());
    }
}
