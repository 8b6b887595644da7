/*
 * Drives the walk record screen under Robolectric against a backend that is started once for the
 * class, and runs WalkSupport.freshDevice() before each test. Each test opens WalkRecordActivity
 * through open() and acts on its views. It then polls with WalkSupport.waitFor until asynchronous
 * results reach the fragments, and reads them back through text(). One test seeds a day's steps
 * and follows the today page into the trend page. The other sets a daily target through the picker
 * popup and checks it on screen, in shared preferences, in the application's user and on the
 * server.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.chinalife.idongfragment.WalkTodayRecordFragment;
import com.sylarix.chinalife.idongfragment.WalkTrendRecordFragment;
import com.sylarix.chinalife.service.WalkSupport;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkRecordActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        WalkSupport.freshDevice();
    }

    private static WalkRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkRecordActivity.class).putExtra("walkTime", "1h00min");
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before any lookup.
        return Robolectric.buildActivity(WalkRecordActivity.class, intent).setup().get();
    }

    /**
     * Returns the text of the view with the given id in the first attached fragment of the given
     * class, or null when no such fragment is attached yet. Callers compare with
     * "2500".equals(...), so a null while loading just keeps the wait going.
     */
    private static String text(WalkRecordActivity record, Class<? extends Fragment> page, int id) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return ((TextView) f.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void todayAndTheSevenDayTrend() throws Exception {
        JSONObject user = WalkSupport.loggedInUser();
        JSONObject today = WalkSupport.savedSteps(user.getLong("id"), 0, 2500);
        // The saved record's id is written to the stepId preferences before open(), so it is
        // already there when the activity is created. commit() writes synchronously, unlike
        // apply().
        RuntimeEnvironment.getApplication().getSharedPreferences("stepId", Context.MODE_PRIVATE).edit()
                .putString("stepId", today.getString("id")).commit();

        WalkRecordActivity record = open();
        // The step count serves as the readiness signal, and the ratio and distance are read only
        // after it shows. The expected values equal 2500 / 10000 = 25.00% and 2500 × 0.0005 =
        // 1.25.
        WalkSupport.waitFor(() -> "2500".equals(text(record, WalkTodayRecordFragment.class, R.id.d_walk_today_record_step_count)));
        assertEquals("25.00%", text(record, WalkTodayRecordFragment.class, R.id.d_walk_today_record_ratio_frequency));
        assertEquals("1.25", text(record, WalkTodayRecordFragment.class, R.id.d_walk_today_record_distance));

        // Clicking the detail area brings up the trend fragment. It uses the same step-count view
        // id as the today page, so text() tells the two apart only by fragment class.
        record.findViewById(R.id.d_ll_record_detail).performClick();
        WalkSupport.waitFor(() -> "2500".equals(text(record, WalkTrendRecordFragment.class, R.id.d_walk_today_record_step_count)));
        // This test sets no target, so the trend page's target field is expected to read 未设置.
        assertEquals("未设置", text(record, WalkTrendRecordFragment.class, R.id.d_walk_today_record_target));
    }

    @Test
    public void setTheDailyStepTarget() throws Exception {
        JSONObject user = WalkSupport.loggedInUser();
        WalkRecordActivity record = open();
        record.findViewById(R.id.d_walk_rl_set_target).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = pop.getContentView().findViewById(R.id.d_loopview_pop_choose);
        // The picker's first child is taken as the column of option views. Every option whose text
        // is 15000 is clicked, and then the popup's OK button confirms the choice.
        ViewGroup column = (ViewGroup) ((ViewGroup) picker).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if ("15000".equals(((TextView) column.getChildAt(i)).getText().toString())) {
                column.getChildAt(i).performClick();
            }
        }
        pop.getContentView().findViewById(R.id.d_tv_pop_ok).performClick();

        assertEquals("15000步", ((TextView) record.findViewById(R.id.d_walk_tv_set_target)).getText().toString());
        assertEquals("15000", record.getSharedPreferences("walktarget", Context.MODE_PRIVATE).getString("target", ""));
        IDongApplication app = (IDongApplication) record.getApplication();
        // The application's user changes asynchronously, so the test polls for it before it
        // queries the server.
        WalkSupport.waitFor(() -> app.getUserInfo().getTargetsteps() == 15000);
        // findOne is queried by user id to show that the target reached the backend and not only
        // local state.
        JSONObject onServer = new JSONObject(WalkSupport.post(ApiUrls.baseUrl + "management/api/userInfo/findOne/",
                new JSONObject().put("query", user.getLong("id"))));
        assertEquals(15000, onServer.getJSONArray("entityies").getJSONObject(0).getInt("targetsteps"));
    }
}
