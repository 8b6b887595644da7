/*
 * Checks the walk page inside the main screen under Robolectric. It covers today's count, calorie,
 * distance and target labels, the yesterday bar, live steps from the step counter sensor, and the
 * dialog shown for a group or activity shared to the user. Each test starts from
 * WalkSupport.freshDevice, then seeds the phone's step database through countedLocally and the
 * backend through WalkSupport and WalkApi. It then starts the step service, builds
 * IDongMainActivity and reads the WalkFragment that is the first child of SportFragment.
 */
package com.sylarix.chinalife.idongfragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.Movement_idong_H5;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamDetailsActivity;
import com.sylarix.chinalife.idongbean.StepData;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.service.StepService;
import com.sylarix.chinalife.service.WalkSupport;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.widget.ProgressLineView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import backend.WalkApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkFragmentTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        WalkSupport.freshDevice();
    }

    /** Steps this phone counted on a day (days ago: 0 is today), as the step service stores them. */
    private static void countedLocally(int daysAgo, String steps) {
        // daysAgo is subtracted from the current date; 0 leaves today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The database is opened under jingzhi before the insert. The date is stored as
        // yyyy-MM-dd, not the yyyyMMdd the backend posts use, and the steps are stored as a
        // string.
        DbHelper.init(RuntimeEnvironment.getApplication(), "jingzhi");
        StepData data = new StepData();
        data.setToday(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        data.setStep(steps);
        DbHelper.insert(data);
    }

    private static WalkFragment walkPage(IDongMainActivity main) {
        SportFragment sport = (SportFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The walk page is the first child fragment of the sport page in content_frame.
        return (WalkFragment) sport.getChildFragmentManager().getFragments().get(0);
    }

    private static String text(WalkFragment walk, int id) {
        return ((TextView) walk.getView().findViewById(id)).getText().toString();
    }

    private static int yesterdayBar(WalkFragment walk) {
        // d_proline7 is the bar these tests read for yesterday.
        return ((ProgressLineView) walk.getView().findViewById(R.id.d_proline7)).getProgress();
    }

    @Test
    public void walkDashboard() throws Exception {
        JSONObject user = WalkSupport.loggedInUser();
        countedLocally(0, "2500");
        // These saved 8000 steps move the yesterday bar to 80.
        WalkSupport.savedSteps(user.getLong("id"), 1, 8000);
        WalkApi.addSharedGroup(user.getLong("id"), 7, "快乐步行团");
        // The counter sensor is added before the service starts so the service can register for
        // it; the wait confirms that it did.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        StepService service = WalkSupport.stepServiceRunning();
        WalkSupport.waitFor(() -> sensors.hasListener(service));

        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        WalkFragment walk = walkPage(main);
        List<String> started = new ArrayList<>();
        // Drains every service start the main screen recorded.
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(StepService.class.getName()));
        // Today's count comes from the local 2500; the calorie and distance values are the ones
        // shown for that count, and no target is set.
        assertEquals("2500", text(walk, R.id.d_walk_step_count));
        assertEquals("77", text(walk, R.id.d_walk_calorie));
        assertEquals("1.25", text(walk, R.id.d_walk_distance));
        assertEquals("未设置", text(walk, R.id.d_walk_target));
        WalkSupport.waitFor(() -> yesterdayBar(walk) == 80);
        // These are two cumulative counter readings. The shown count rises by their difference,
        // 150 − 100 = 50, going from 2500 to 2550.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{100}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{150}).build());
        assertEquals("2550", text(walk, R.id.d_walk_step_count));

        // The shared group's dialog comes from the backend, and its button opens the details of
        // team 7.
        WalkSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View check = dialog.findViewById(R.id.tv_move_user_cy_ck);
        assertEquals("查看跑团", ((TextView) check).getText().toString());
        check.performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, RunningTeamDetailsActivity.class), team.getComponent());
        assertEquals("7", team.getStringExtra("teamid"));

        // Tapping the step circle opens WalkRecordActivity, checked by class name.
        walk.getView().findViewById(R.id.d_walk_rl_circle).performClick();
        assertEquals("com.sylarix.chinalife.chinalife_idong.WalkRecordActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anActivityJoinedThroughAShareOpensItsPage() throws Exception {
        JSONObject user = WalkSupport.loggedInUser();
        // The start time passed here is expected back unchanged in the bean the page receives.
        WalkApi.addSharedActivity(user.getLong("id"), 900, "周末健步走", "01", "03", "", 1700000000000L, 1800000000000L, "江边");
        WalkSupport.stepServiceRunning();
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        WalkSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Thread.sleep(300); // the activity's details and the H5 address arrive beside the dialog
        shadowOf(main.getMainLooper()).idle();
        View check = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_move_user_cy_ck);
        assertEquals("查看活动", ((TextView) check).getText().toString());
        check.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Movement_idong_H5.class.getName(), page.getComponent().getClassName());
        // The H5 address points at the backend.
        assertTrue(page.getStringExtra("H5DownloadUrl").startsWith(BackendServer.start().address()));
        MovementIdong_TCBean.EntityiesBean activity = (MovementIdong_TCBean.EntityiesBean) page.getSerializableExtra("userbean");
        assertEquals(1700000000000L, activity.getStarttime());
    }

    @Test
    public void barsFallBackToThePhonesOwnCountWhenTheServerHasNone() throws Exception {
        // With nothing saved on the server, yesterday's local 4000 steps move the bar to 40.
        countedLocally(1, "4000");
        WalkSupport.stepServiceRunning();
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        WalkFragment walk = walkPage(main);
        assertEquals("未设置", text(walk, R.id.d_walk_target));
        WalkSupport.waitFor(() -> yesterdayBar(walk) == 40);
    }
}
