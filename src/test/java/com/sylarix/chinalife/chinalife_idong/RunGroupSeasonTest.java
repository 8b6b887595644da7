/*
 * Drives one run group through a season against a backend started once for the class. Direct HTTP
 * calls set up users, groups, joins, runs and a team activity, and Robolectric screens are then
 * built and their rendered texts and views asserted. The local helpers upload an avatar as a
 * multipart PNG, flatten list rows into strings, look up a group's name, save a run and read a
 * TextView by id; the rest are imported statically from RunGroupManageTest. The single test is
 * ordered: each section relies on the users, groups and runs made by the sections before it, so
 * its steps cannot be reordered or split without rebuilding that state.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.as;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.await;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.first;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.group;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.join;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.loadedList;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.next;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.post;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.runGroupMessages;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.settings;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.subGroup;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.text;
import static com.sylarix.chinalife.chinalife_idong.RunGroupManageTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the backend answers, as one run group's screens show it over a season: the
 * applicant's avatar and the handled join request in the leader's notices, a member search's
 * sub-group counts, a team activity's sub-teams ranked by the km run during it, and the run
 * history's and statistics' sums of those km.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGroupSeasonTest {

    @BeforeClass
    public static void server() {
        // Started before any test so every ApiUrls call in the class has a server to reach.
        backend.BackendServer.start();
    }

    /** The avatar the user chose on his phone, uploaded as the profile screen uploads it. */
    static void avatar(long user) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 ARGB bitmap compressed to PNG at quality 100 gives a small but valid image
        // file in memory.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image goes out as the multipart form part "file", named head.png with type
        // image/png.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "head.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // The user id is appended to the upload URL; the response is closed without its status or
        // body being read.
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.uploadUserHeadImgUrl + user).post(body).build()).execute().close();
    }

    /** The visible texts of each row the list shows, a row's texts run together. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each position gets a freshly built view from the adapter (convertView null), so rows
        // outside the visible area are included too.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            StringBuilder row = new StringBuilder();
            collect(list.getAdapter().getView(p, null, list), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Walks the tree depth first and appends the text of each TextView whose own visibility is
     * VISIBLE. Only the view's own flag is tested, so a visible TextView under a hidden parent
     * still counts. Texts are joined with no separator, so a name and a count held in two views
     * read as one string.
     */
    static void collect(View v, StringBuilder row) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            row.append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), row);
        }
    }

    static String name(long group) throws Exception {
        // Returns the home record's rungroupname, or an empty string when the key is absent
        // (optString), so row labels are compared with what the backend itself reports.
        return first(post(ApiUrls.runGroupHomeUrl, new JSONObject().put("id", group))).optString("rungroupname");
    }

    static void run(long user, double km, long at) throws Exception {
        // Every run is saved with 600 as its runtimecost and the given millisecond time as a
        // string rundate; that date decides whether a run falls inside an activity's window.
        post(ApiUrls.saveRunUrl, new JSONObject().put("userid", user).put("runmileage", km).put("runtimecost", 600).put("rundate", "" + at));
    }

    static String textIn(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunGroupsSeasonOnItsScreens() throws Exception {
        // 乙, with the avatar he uploaded, asks to join 甲's group, which checks its members
        long a = user("甲");
        long g = group(a, "星河跑团");
        // With cardverfiy "Y", 乙's join below becomes a request the leader must handle, which is
        // what the notices list then shows.
        post(ApiUrls.updateCardVerifyUrl, new JSONObject().put("id", g).put("cardverfiy", "Y"));
        long b = user("乙");
        avatar(b);
        join(b, g);
        as(a);
        ListView notices = runGroupMessages();
        // The notices are read from the list's attached children, so the wait is for rows to be
        // laid out, not just for the adapter to be filled.
        await(() -> notices.getChildCount() > 0);
        ImageView head = notices.getChildAt(0).findViewById(R.id.iv_head);
        // The head image loads asynchronously; the wait ends at any drawable, and the check on its
        // current drawable tells a Glide-loaded bitmap from any other drawable set on the view.
        await(() -> head.getDrawable() != null);
        assertTrue(head.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // Handles the request from its row. After the toast, a freshly opened notices list must
        // show that row retitled, with its action area gone.
        notices.getChildAt(0).findViewById(R.id.btn_submit).performClick();
        await(() -> "跑团申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        ListView handled = runGroupMessages();
        await(() -> handled.getChildCount() > 0);
        assertEquals("加团申请已通过", textIn(handled.getChildAt(0), R.id.tv_message_type));
        assertEquals(View.GONE, handled.getChildAt(0).findViewById(R.id.ll_message_deal).getVisibility());

        // checking off again, two sub-groups: 乙 in the first, 丙 and 丁 in the second; a search for 乙
        // counts what it finds
        post(ApiUrls.updateCardVerifyUrl, new JSONObject().put("id", g).put("cardverfiy", "N"));
        // Checking was switched off just above, so the joins below need no approval. 乙, already a
        // member, joins only sub-group one; 丙 and 丁 join the group and then sub-group two.
        long one = subGroup(g, a, "星河一队");
        long two = subGroup(g, a, "星河二队");
        join(b, one);
        long c = user("丙");
        join(c, g);
        join(c, two);
        long d = user("丁");
        join(d, g);
        join(d, two);
        as(a);
        RunningSetActivity set = settings(g);
        set.findViewById(R.id.runners).performClick();
        RunnersActivity runners = next(set, RunnersActivity.class).get();
        ListView members = loadedList(runners, R.id.runner_list);
        EditText search = runners.findViewById(R.id.sousuo_edittext);
        search.setText("乙");
        // Fired as the keyboard's search action, the way the screen starts a search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String nameOne = name(one);
        String nameTwo = name(two);
        // Only sub-group one contains 乙, so its row reads name(one)+"（1人）" and the other row reads
        // name(two)+"（0人）". The test waits on the zero row and then asserts the one row from the
        // same reload.
        await(() -> rows(members).contains(nameTwo + "（0人）"));
        assertTrue(rows(members).toString(), rows(members).contains(nameOne + "（1人）"));

        // a team relay that began an hour ago: 乙 runs 1.1 and 2.2 km for the first, 丙 0.5 km for the
        // second (his 5 km of before the start don't count), 丁 signed up only
        long now = System.currentTimeMillis();
        // Start and end are millisecond strings one hour (3600000 ms) either side of now, so runs
        // dated now fall inside the window. The activity covers both sub-groups.
        JSONObject q = new JSONObject().put("activityname", "星河接力赛").put("activityinfo", "两个分队接力跑完全程")
                .put("starttime", "" + (now - 3600000)).put("endtime", "" + (now + 3600000)).put("activitylocation", "奥林匹克公园")
                .put("activitycity", "北京").put("activitytype", "02").put("activitysportstype", "0").put("activitysponsorid", a)
                .put("activityrungroup", g).put("activitychildgroupid", new JSONArray().put(one).put(two));
        long relay = first(post(ApiUrls.createActivityUrl, q)).getLong("id");
        // Each pair is a user and the sub-group they sign up under; 丁 signs up but never runs.
        long[][] signUps = {{b, one}, {c, two}, {d, two}};
        for (long[] s : signUps) {
            post(ApiUrls.activityJoinUrl, new JSONObject().put("userid", s[0]).put("activityid", relay).put("rungroupid", g)
                    .put("activitygroupid", s[1]));
        }
        // 丙's 5 km run is dated two hours back, before the start. That keeps sub-team two at 0.5
        // km rather than 5.5, so it stays second.
        run(c, 5, now - 2 * 3600000);
        run(b, 1.1, now);
        run(b, 2.2, now);
        run(c, 0.5, now);
        as(b);
        Intent details = new Intent(RuntimeEnvironment.getApplication(), MovementDetailsAct.class)
                .putExtra("userbean", ActivityDetailsTest.bean(relay, b));
        MovementDetailsAct relayPage = Robolectric.buildActivity(MovementDetailsAct.class, details).setup().get();
        // Sub-team one sums 1.1 + 2.2 = 3.3 km and ranks first; sub-team two has 0.5 km and ranks
        // second.
        await(() -> "3.3Km".equals(text(relayPage, R.id.tv_move_details_pt_jl01)));
        assertEquals(nameOne, text(relayPage, R.id.tv_move_details_pt_item_title01));
        assertEquals("0.5Km", text(relayPage, R.id.tv_move_details_pt_jl02));
        assertEquals(nameTwo, text(relayPage, R.id.tv_move_details_pt_item_title02));

        // 乙's run history and statistics sum his km
        Intent history = new Intent(RuntimeEnvironment.getApplication(), RunHistoryActivity.class).putExtra("from", "RunFragment");
        RunHistoryActivity h = Robolectric.buildActivity(RunHistoryActivity.class, history).setup().get();
        ListView months = loadedList(h, R.id.d_run_history_listview);
        // The first month row holds only 乙's two runs, so its total reads 3.3.
        assertEquals("3.3", textIn(months.getAdapter().getView(0, null, months), R.id.d_history_totle_distance));
        h.findViewById(R.id.d_run_history_statistics).performClick();
        RunStatisticsActivity st = next(h, RunStatisticsActivity.class).get();
        st.findViewById(R.id.d_statistics_total).performClick();
        // The statistics' total tab must show the same 3.3 km.
        await(() -> "3.3".equals(text(st, R.id.d_statistics_distance)));
    }
}
