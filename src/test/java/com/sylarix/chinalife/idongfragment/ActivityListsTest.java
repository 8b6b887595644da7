/*
 * Checks the activity lists under Robolectric against the local backend. It covers the official
 * list with paging and its H5 page and JavaScript bridge, the same-city list with its refresh
 * broadcast, and the created and joined lists shown in two screens. host runs each fragment inside
 * a bare FragmentActivity. create and join seed activities by posting the JSON the create screens
 * send, and login supplies the user ids. count and row read lists whose adapters hold
 * MovementIdong_TCBean rows.
 */
package com.sylarix.chinalife.idongfragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylarix.chinalife.chinalife_idong.ActivityHostGeocoder;
import com.sylarix.chinalife.chinalife_idong.MovementDetailsAct;
import com.sylarix.chinalife.chinalife_idong.Movement_idong_H5;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.StartRunActivity;
import com.sylarix.chinalife.chinalife_idong.mine.MineActivityActivity;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.SuperSwipeRefreshLayout;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.await;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.lastToast;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.login;
import static com.sylarix.chinalife.chinalife_idong.ActivityJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities: the official list and its H5 page, same-city, my activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {

    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and the idle then runs whatever its start
        // posted to the main looper.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static int count(ListView list) {
        // -1 means there is no adapter yet, so a wait for a count of 0 is not satisfied by an
        // unbound list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static MovementIdong_TCBean.EntityiesBean row(ListView list, int i) {
        return (MovementIdong_TCBean.EntityiesBean) list.getAdapter().getItem(i);
    }

    /** A public activity of Beijing starting tomorrow, as the create screens send it; its id. */
    static long create(long sponsor, String name) throws Exception {
        // 86400000 ms puts the start one day ahead.
        return create(sponsor, name, System.currentTimeMillis() + 86400000L);
    }

    /** The same activity starting at start (ms); its id. */
    static long create(long sponsor, String name, long start) throws Exception {
        // Ends two hours after the start (7200000 ms) and closes applications one hour before it
        // (3600000 ms).
        JSONObject q = new JSONObject().put("activityname", name).put("activityinfo", "一起来参加活动吧朋友们")
                .put("starttime", "" + start).put("endtime", "" + (start + 7200000)).put("applyenddate", "" + (start - 3600000))
                .put("activitylocation", "奥林匹克公园").put("activitycity", "北京").put("gpsX", "116.39").put("gpsY", "39.99")
                .put("activitytype", "01").put("activitysportstype", "0").put("activitysponsorid", sponsor);
        // The new activity's id is the first entity in the reply's entityies array.
        return post(ApiUrls.createActivityUrl, new JSONObject().put("query", q)).getJSONArray("entityies").getJSONObject(0).getLong("id");
    }

    static void join(long user, long activity) throws Exception {
        post(ApiUrls.activityJoinUrl, new JSONObject().put("query", new JSONObject().put("userid", user).put("activityid", activity)));
    }

    static Object listener(SuperSwipeRefreshLayout layout, Class<?> type) throws Exception {
        // Returns the first declared field of the layout whose type is exactly type; if there is
        // none, it fails with the type in the message.
        for (Field f : SuperSwipeRefreshLayout.class.getDeclaredFields()) {
            if (f.getType() == type) {
                f.setAccessible(true);
                return f.get(layout);
            }
        }
        throw new AssertionError(type);
    }

    /** Ten official activities a page, the next page on push, then none; one opens as its H5 page whose buttons work. */
    @Test
    public void officialActivitiesOpenAsTheirPage() throws Exception {
        long me = login("浏览者");
        ActivityListFragment f = new ActivityListFragment();
        FragmentActivity main = host(f);
        ListView list = f.getView().findViewById(R.id.listv_idong_table01);
        // The first page holds ten rows.
        await(() -> count(list) == 10);
        SuperSwipeRefreshLayout.OnPushLoadMoreListener more = (SuperSwipeRefreshLayout.OnPushLoadMoreListener)
                listener(f.getView().findViewById(R.id.d_move_id_refresh_layout), SuperSwipeRefreshLayout.OnPushLoadMoreListener.class);
        // Called directly, as a push past the end would call it. The second page adds one row, and
        // a third load finds nothing and toasts 已加载全部.
        more.onLoadMore();
        await(() -> count(list) == 11);
        more.onLoadMore();
        // Runs the looper one second ahead so the toast for the empty reply is shown.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("已加载全部", lastToast());

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        MovementIdong_TCBean.EntityiesBean picked = (MovementIdong_TCBean.EntityiesBean) open.getSerializableExtra("userbean");
        Movement_idong_H5 h5 = Robolectric.buildActivity(Movement_idong_H5.class, open).setup().get();
        WebView web = h5.findViewById(R.id.webv_move_idong_h5);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is the activity's activityinfo with its id, the viewer's id and
        // device=android appended.
        assertEquals(picked.getActivityinfo() + "?activityid=" + picked.getId() + "&userid=" + me + "&device=android", url);
        // Fetches that address over HTTP to confirm the page names the activity and calls the
        // bridge.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains(picked.getActivityname()) && page.contains("JSInterface.changeActivity('idong://H5StepClick')"));
        // a link to another site opens in the browser, away from the page's bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/page"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://example.com/page", shadowOf(h5).getNextStartedActivity().getDataString());

        // the page's buttons, as its JavaScript calls them
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        // Looked up by reflection and made accessible, because the page reaches it only through
        // JavaScript.
        Method change = bridge.getClass().getDeclaredMethod("changeActivity", String.class);
        change.setAccessible(true);
        change.invoke(bridge, "idong://H5StepClick");
        Application app = RuntimeEnvironment.getApplication();
        // H5StepClick sends the H5_RE broadcast, read here as the last broadcast sent, and
        // finishes the page.
        assertEquals("H5_RE", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        assertTrue(h5.isFinishing());
        // A second page is built from the same intent because the first one is finishing.
        Movement_idong_H5 again = Robolectric.buildActivity(Movement_idong_H5.class, open).setup().get();
        Object bridge2 = shadowOf((WebView) again.findViewById(R.id.webv_move_idong_h5)).getJavascriptInterface("JSInterface");
        change.invoke(bridge2, "idong://H5JBClickIPCOn");
        Intent run = shadowOf(again).getNextStartedActivity();
        assertEquals(StartRunActivity.class.getName(), run.getComponent().getClassName());
        // H5JBClickIPCOn starts the run screen with isH5 set.
        assertTrue(run.getBooleanExtra("isH5", false));
    }

    /** The city the phone is in, its activities, reloaded on the refresh broadcast; one opens its details. */
    @Test
    @Config(shadows = ActivityHostGeocoder.class)
    public void cityActivitiesAreListedAndRefreshed() throws Exception {
        long me = login("同城用户");
        // The geocoder shadow maps this point to 朝阳区 in 北京市, and the phone reports the same point.
        ActivityHostGeocoder.district("北京市", "北京市", "朝阳区", 39.9, 116.4);
        host.PhoneLocation.at(39.9, 116.4);
        create(me, "同城晨跑");
        CityFragment f = new CityFragment();
        FragmentActivity main = host(f);
        // The city label shows 北京 without the trailing 市.
        assertEquals("北京", ((android.widget.TextView) f.getView().findViewById(R.id.d_activity_city)).getText().toString());
        ListView list = f.getView().findViewById(R.id.d_listv_idong_tc);
        // Waits until the seeded activity is first in the list.
        await(() -> count(list) > 0 && "同城晨跑".equals(row(list, 0).getActivityname()));
        // Captured for the wait below, since activities seeded earlier remain in the list.
        int before = count(list);

        create(me, "同城夜跑");
        // The CityFragmentUpData broadcast reloads the list, and the newest activity comes first.
        main.sendBroadcast(new Intent("CityFragmentUpData"));
        await(() -> count(list) == before + 1 && "同城夜跑".equals(row(list, 0).getActivityname()));
        // Row 0 opens MovementDetailsAct with that row's bean as userbean.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MovementDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("同城夜跑", ((MovementIdong_TCBean.EntityiesBean) details.getSerializableExtra("userbean")).getActivityname());
    }

    /** The activities I created and those I joined, each opening its screen. */
    @Test
    public void myCreatedAndJoinedActivities() throws Exception {
        long other = login("别人");
        long theirs = create(other, "别人的活动");
        // one who joined none: the empty list takes no room
        MyactivitiesFragment first = new MyactivitiesFragment();
        host(first);
        ListView none = first.getView().findViewById(R.id.listv_my_cy_idong);
        // A user who joined nothing gets a bound but empty list: count 0 rather than -1.
        await(() -> count(none) == 0);
        // The empty joined list is given zero height.
        assertEquals(0, none.getLayoutParams().height);
        long me = login("我自己");
        // a whole day and under a minute ahead
        create(me, "我的活动", System.currentTimeMillis() + 86459000L);
        join(me, theirs);
        // Also joins the activity with id 2, so the joined list holds two rows.
        join(me, 2);
        MyactivitiesFragment f = new MyactivitiesFragment();
        FragmentActivity main = host(f);
        ListView created = f.getView().findViewById(R.id.listv_my_create_idong);
        ListView joined = f.getView().findViewById(R.id.listv_my_cy_idong);
        await(() -> count(created) == 1 && count(joined) == 2);
        assertEquals("我的活动", row(created, 0).getActivityname());
        // Builds the row view through the adapter in order to read its start-time label.
        android.view.View createdRow = created.getAdapter().getView(0, null, created);
        assertEquals("1天后开始", ((android.widget.TextView) createdRow.findViewById(R.id.tv_my_move_item_start_time)).getText().toString());
        assertEquals("别人的活动", row(joined, 0).getActivityname());

        // The two joined rows open different screens: the first opens MovementDetailsAct and the
        // second Movement_idong_H5.
        joined.performItemClick(null, 0, 0);
        assertEquals(MovementDetailsAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        joined.performItemClick(null, 1, 1);
        assertEquals(Movement_idong_H5.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the same two lists from 我的 → 我的活动
        MineActivityActivity mine = Robolectric.buildActivity(MineActivityActivity.class).setup().get();
        ListView mineCreated = mine.findViewById(R.id.listv_my_create_idong);
        ListView mineJoined = mine.findViewById(R.id.listv_my_cy_idong);
        await(() -> count(mineCreated) == 1 && count(mineJoined) == 2);
    }
}
