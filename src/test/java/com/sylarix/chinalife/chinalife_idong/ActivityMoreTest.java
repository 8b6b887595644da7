/*
 * Robolectric tests that drive the activity screens against a backend started once per class.
 * Static helpers create users, activities and joins over HTTP and fetch the bean the details
 * screen is opened with. Each test builds the details screen from that bean, taps a button, and
 * builds the next screen from the intent the tap started. await idles the main looper until
 * network replies have landed. login and as replace the application-wide user, so the order of
 * those calls decides which user a screen opens as; CheckInAndRunGroupActivityTest imports these
 * helpers too.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.chinalife.idongbean.Move_Cy;
import com.sylarix.chinalife.idongbean.UserInfoBean;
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

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities: participants, the place and navigation, GPS check-in, run-group activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMoreTest {

    /**
     * Base coordinates: create places activities at latitude LAT + dLat and longitude LNG (gpsY is
     * latitude, gpsX longitude), and the tests set the phone's position relative to this point.
     */
    static final double LAT = 39.9;
    static final double LNG = 116.4;

    Application app;

    /**
     * Runs before any test in the class, so every HTTP helper below has a backend to reach.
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
     * Blocks the calling thread on execute() and parses the whole reply as one JSON object, so a
     * reply that is not a JSON object throws and fails the test.
     */
    static JSONObject post(String url, JSONObject body) throws Exception {
        String reply = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string();
        return new JSONObject(reply);
    }

    /** A new user as the login leaves the app, with a nickname; then the app's user. */
    static long login(String nickname) throws Exception {
        // The userCode gets a System.nanoTime suffix so each call registers a new user on the
        // shared backend; the id is read from the first element of the reply's "entityies" array.
        JSONObject q = new JSONObject().put("userCode", "am" + System.nanoTime()).put("mobile", "13900000000").put("nickname", nickname);
        long id = post(ApiUrls.managementApiUrl + "userInfo/saveUsersByUserCode/", new JSONObject().put("query", q))
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
        // The new user becomes the app's user, so after several logins the last one stays current
        // until as is called.
        as(id);
        return id;
    }

    static void as(long userId) {
        // The bean carries only the id; no other user field is set.
        UserInfoBean user = new UserInfoBean();
        user.setId(userId);
        IDongApplication.getInstance().setUserInfo(user);
    }

    /** A public activity at (LAT + dLat, LNG), begun an hour ago, as the create screens send it. */
    static long create(long sponsor, String name, double dLat) throws Exception {
        // Times go out as millisecond strings: start is one hour before now and end two hours
        // after, so the activity is under way. The apply deadline is 3,700,000 ms before now, 100
        // s before the start.
        long now = System.currentTimeMillis();
        JSONObject q = new JSONObject().put("activityname", name).put("activityinfo", "一起来参加活动吧朋友们")
                .put("starttime", String.valueOf(now - 3600000)).put("endtime", String.valueOf(now + 7200000))
                .put("applyenddate", String.valueOf(now - 3700000)).put("activitylocation", "奥林匹克公园")
                .put("gpsX", String.valueOf(LNG)).put("gpsY", String.valueOf(LAT + dLat))
                .put("activitytype", "01").put("activitysponsorid", sponsor);
        return post(ApiUrls.createActivityUrl, new JSONObject().put("query", q)).getJSONArray("entityies").getJSONObject(0).getLong("id");
    }

    static void join(long user, long activity) throws Exception {
        // The reply is ignored; a failed join only shows up later as a wrong member count.
        post(ApiUrls.activityJoinUrl, new JSONObject().put("query", new JSONObject().put("userid", user).put("activityid", activity)));
    }

    /** The activity as the details screen hands it on ("userbean"). */
    static MovementIdong_TCBean.EntityiesBean bean(long activity, long viewer) throws Exception {
        // The viewer id is sent with the query, so per-user fields such as the join and check-in
        // flags the tests read come back for that viewer.
        JSONObject q = new JSONObject().put("activityid", activity).put("userid", viewer);
        return MovementIdong_TCBean.objectFromData(post(ApiUrls.activityIdUrl, new JSONObject().put("query", q)).toString())
                .getEntityies().get(0);
    }

    /** Waits for the network until cond holds (10 s at most). */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. Each round idles the main looper so callbacks
        // posted by network replies run; the final assertion makes a timeout fail instead of
        // passing silently.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cond.getAsBoolean());
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs anything the click posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(ListView list) {
        // Returns -1 while no adapter is set, so an await on a count stays false instead of
        // throwing before the list has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String nickname(ListView list, int row) {
        return ((Move_Cy) list.getAdapter().getItem(row)).getNickname();
    }

    /** The details screen as the same-city list opens it, once it has loaded the activity. */
    static MovementDetailsAct details(long id, long viewer) throws Exception {
        // "isTC" is set to true in the extras handed to the details screen, next to the "userbean"
        // bean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovementDetailsAct.class)
                .putExtra("userbean", bean(id, viewer)).putExtra("isTC", true);
        MovementDetailsAct a = Robolectric.buildActivity(MovementDetailsAct.class, intent).setup().get();
        // d_act_xq_home becoming visible is taken as the sign that the activity has loaded.
        await(() -> a.findViewById(R.id.d_act_xq_home).getVisibility() == android.view.View.VISIBLE);
        return a;
    }

    /** What a tap on view starts from the details screen. */
    static Intent fromDetails(long id, long viewer, int view) throws Exception {
        // The viewer becomes the app user before the screen is built, so the screen opens as that
        // user. The started intent is returned unbuilt, and callers build the target screen from
        // it.
        as(viewer);
        MovementDetailsAct a = details(id, viewer);
        click(a, view);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Everyone sees the participants; the sponsor searches them and removes the chosen ones. */
    @Test
    public void participantsAreListedSearchedAndRemoved() throws Exception {
        // Four users: the sponsor and three who join, so every member list below starts at 4 rows.
        long sponsor = login("发起人甲");
        long zhang = login("张三");
        long li = login("李四");
        long wang = login("王五");
        long id = create(sponsor, "周末跑步活动", 0);
        join(zhang, id);
        join(li, id);
        join(wang, id);
        Movement_PT_Member all = Robolectric.buildActivity(Movement_PT_Member.class,
                fromDetails(id, zhang, R.id.btn_move_Members)).setup().get();
        ListView members = all.findViewById(R.id.listv_move_member);
        // Four rows are the three joiners plus the sponsor; 张三, the first to join, is at row 1.
        await(() -> count(members) == 4);
        assertEquals("发起人甲", text(all, R.id.tv_move_member_fq_name_gl));
        assertEquals("张三", nickname(members, 1));

        Intent intent = fromDetails(id, sponsor, R.id.btn_move_management);
        Movement_Member_Gl manage = Robolectric.buildActivity(Movement_Member_Gl.class, intent).setup().get();
        ListView list = manage.findViewById(R.id.listv_move_member_gl);
        await(() -> count(list) == 4);

        // search by nickname
        click(manage, R.id.relative_move_member_gl);
        EditText search = manage.findViewById(R.id.d_pt_edit_search_act_cy);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = manage.findViewById(R.id.listv_move_cy_pt_sean);
        // One member matches "李", yet the result list has two rows, with the match at row 1.
        await(() -> count(found) == 2);
        assertEquals("李四", nickname(found, 1));
        // Done with nothing chosen only shows a toast; cancel at 180 closes the search.
        click(manage, R.id.tv_pt_move_place_cancel_wanc_act_cy);
        assertEquals("请选择要删除的成员", ShadowToast.getTextOfLatestToast());
        click(manage, R.id.tv_pt_move_place_cancel_select_act_cy);
        assertEquals(4, count(list)); // the search left the full list as it was

        // one chosen in a search is removed
        click(manage, R.id.relative_move_member_gl);
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(found) == 2);
        // Picks row 1 of the results (王五); done then removes him, the full list drops to 3, and
        // his join flag reads "0".
        found.performItemClick(null, 1, 1);
        click(manage, R.id.tv_pt_move_place_cancel_wanc_act_cy);
        await(() -> count(list) == 3);
        assertEquals("0", bean(id, wang).getActivityjoinyorn());
        // a later search's done with no one chosen sends none of the earlier ids
        click(manage, R.id.relative_move_member_gl);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(found) == 2);
        // Clearing the toasts makes sure the assertion sees a toast raised by this done rather
        // than the earlier one.
        ShadowToast.reset();
        click(manage, R.id.tv_pt_move_place_cancel_wanc_act_cy);
        assertEquals("请选择要删除的成员", ShadowToast.getTextOfLatestToast());
        click(manage, R.id.tv_pt_move_place_cancel_select_act_cy);

        // confirming with no one chosen removes no one
        click(manage, R.id.tv_move_member_yc);
        click(manage, R.id.tv_move_member_wc);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_move_yes_yc).performClick();
        assertEquals("请先选择要删除的成员", ShadowToast.getTextOfLatestToast());

        click(manage, R.id.tv_move_member_yc);
        // After 王五 left, row 2 of the full list is 李四, as bean(id, li) confirms below; the button
        // label then shows one chosen.
        list.performItemClick(null, 2, 2);
        assertEquals("确定（1）", text(manage, R.id.tv_move_member_wc));
        click(manage, R.id.tv_move_member_wc);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.tv_move_yes_yc).performClick();
        await(() -> count(list) == 2);
        assertEquals("张三", nickname(list, 1));
        assertEquals("0", bean(id, li).getActivityjoinyorn());
        // and so does a later confirm on the full list
        click(manage, R.id.tv_move_member_yc);
        click(manage, R.id.tv_move_member_wc);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_move_yes_yc).performClick();
        assertEquals("请先选择要删除的成员", ShadowToast.getTextOfLatestToast());
    }

    /** The place on the map, then driving navigation from the current position to it. */
    @Test
    public void placeIsShownAndNavigatedTo() throws Exception {
        long sponsor = login("发起人乙");
        // The activity sits 0.01° north of the base point, while the phone is put at the base
        // point itself.
        long id = create(sponsor, "夜跑活动", 0.01);
        host.PhoneLocation.at(LAT, LNG);
        MovementLocationMap map = Robolectric.buildActivity(MovementLocationMap.class,
                fromDetails(id, sponsor, R.id.imagev_move_details_dd)).setup().get();
        assertEquals("夜跑活动", text(map, R.id.tv_move_Location_title));
        assertEquals("奥林匹克公园", text(map, R.id.tv_move_Location_con));

        click(map, R.id.imagev_move_location);
        // The navigation screen is read from the application's started activities, not from the
        // map screen's shadow.
        Intent navigate = shadowOf(app).getNextStartedActivity();
        assertEquals(Movement_GPS_DH.class.getName(), navigate.getComponent().getClassName());
        Movement_GPS_DH dh = Robolectric.buildActivity(Movement_GPS_DH.class, navigate).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of navi_view holds the route summary. The assertion below keeps only its
        // digits, so the distance in metres must be the only number in the text.
        String shown = ((TextView) ((ViewGroup) dh.findViewById(R.id.navi_view)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("导航中，全程"));
        // 0.01 degree of latitude is about 1112 m
        assertEquals(1112, Integer.parseInt(shown.replaceAll("\\D", "")), 10);
    }

    /** An activity without an assembling point: navigating to that point plans no route. */
    @Test
    public void assemblingPointWithoutPlaceIsNotNavigated() throws Exception {
        long sponsor = login("发起人己");
        // create sends no assembling point, so opening the map from the assembling-point button
        // gives navigation no destination.
        long id = create(sponsor, "晨跑活动", 0.01);
        host.PhoneLocation.at(LAT, LNG);
        MovementLocationMap map = Robolectric.buildActivity(MovementLocationMap.class,
                fromDetails(id, sponsor, R.id.d_imagev_move_details_jhdd)).setup().get();
        click(map, R.id.imagev_move_location);
        Movement_GPS_DH dh = Robolectric.buildActivity(Movement_GPS_DH.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty summary means no route was planned.
        assertEquals("", ((TextView) ((ViewGroup) dh.findViewById(R.id.navi_view)).getChildAt(0)).getText().toString());
    }
}
