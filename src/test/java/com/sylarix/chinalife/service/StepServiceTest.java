/*
 * Tests the step service under Robolectric against the local backend server. Each test registers a
 * shadow step-counter sensor, pushes cumulative counter totals to the service's listener, and
 * advances the main looper or sends time broadcasts so the service's timers and receivers run.
 * Results are read from three places: the foreground notification, the local database through
 * DbHelper, and the backend through the stored stepId and stepDetailsUrl. setUp clears DbHelper's
 * database handle before every test, and tearDown restores the default time zone that stepRules
 * moves.
 */
package com.sylarix.chinalife.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.idongbean.Step15minBean;
import com.sylarix.chinalife.idongbean.StepData;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    /**
     * Captured when the test instance is built, so tearDown can undo stepRules' zone changes;
     * without it, later tests in the same JVM would format dates in a shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    private Sensor counter;
    private StepService service;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        // Clears DbHelper.db, so this test opens its own database file instead of reusing the one
        // an earlier test left open.
        WalkSupport.freshDevice();
        app = RuntimeEnvironment.getApplication();
        // Registers a step-counter sensor with the shadow manager, so the service has one to
        // listen to and counterReads has a sensor to build events for.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors().addSensor(counter);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private void startService() throws Exception {
        // Robolectric does not start services by itself, so create and startCommand (flags 0,
        // startId 1) are driven here by hand.
        service = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();
        // Idles the main looper until the service is a listener; an event sent before that would
        // reach no one.
        WalkSupport.waitFor(() -> sensors().hasListener(service));
    }

    private void counterReads(float total) {
        // Each value is the counter's total since boot, not a delta. The service is expected to
        // subtract its first reading.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
    }

    private String notificationText() {
        // Gives null, and then a NullPointerException on the next line, if the service has never
        // called startForeground.
        Notification n = shadowOf(service).getLastForegroundNotification();
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String today() {
        // Formatted in whatever default zone is set at call time, so after stepRules moves the
        // zone it names the new local date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String stepsStored(String day) {
        List<StepData> rows = DbHelper.queryWhere(StepData.class, "today", new String[]{day});
        // Answers the row's step text only when exactly one row matches; otherwise it answers a
        // count, so a failed assertEquals shows, for example, "rows: 0" instead of throwing.
        return rows.size() == 1 ? rows.get(0).getStep() : "rows: " + rows.size();
    }

    private void thirtySecondsPass() {
        // Moves the main looper's clock 31 seconds on and runs the tasks that fall due; the spare
        // second means a task posted for 30 seconds later has surely run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** The todaysteps the backend holds for the record the service last saved. */
    private int syncedSteps() throws Exception {
        // Clearing the id first makes the wait below end only on an id saved after the broadcast;
        // the old id would end it at once.
        app.getSharedPreferences("stepId", Context.MODE_PRIVATE).edit().clear().commit();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        WalkSupport.waitFor(() -> !stepId().isEmpty());
        JSONObject reply = new JSONObject(WalkSupport.post(ApiUrls.stepDetailsUrl, new JSONObject().put("query", stepId())));
        // Reads todaysteps from the first entry of the reply's entityies array.
        return reply.getJSONArray("entityies").getJSONObject(0).getInt("todaysteps");
    }

    private String stepId() {
        return app.getSharedPreferences("stepId", Context.MODE_PRIVATE).getString("stepId", "");
    }

    @Test
    public void countsStepsInTheBackgroundAndSyncsThem() throws Exception {
        // The user must exist on the backend and in the login prefs before the service starts, or
        // it has no one to save steps for.
        WalkSupport.loggedInUser();
        startService();
        // An id in the prefs means the service has its record on the backend.
        WalkSupport.waitFor(() -> !stepId().isEmpty());

        counterReads(5000); // the counter's total since boot: the baseline
        // Worked example: 6500 - 5000 baseline = 1500, which the notification shows.
        counterReads(6500);
        assertEquals("1500 步", notificationText());
        // Fires the notification's tap intent; the next line checks that it opens the main
        // activity.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        assertEquals(IDongMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        thirtySecondsPass();
        // After the timer, the local day row, the 15-minute slot and the backend record all hold
        // the same 1500.
        assertEquals("1500", stepsStored(today()));
        assertEquals(1500, DbHelper.queryWhere(Step15minBean.class, "day", new String[]{today()}).get(0).getStepcount());
        assertEquals(1500, syncedSteps());
    }

    @Test
    public void stoppedServiceLetsGoOfSensorAndTimers() throws Exception {
        // The controller is kept so destroy can be driven later. No user is logged in, because
        // only the sensor and timers are under test here.
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create().startCommand(0, 1);
        service = controller.get();
        WalkSupport.waitFor(() -> sensors().hasListener(service));
        controller.destroy();
        assertFalse(sensors().hasListener(service));
        // the timers would save to the closed database
        thirtySecondsPass();
    }

    @Test
    public void stepRules() throws Exception {
        WalkSupport.loggedInUser();
        // Etc zone signs are inverted: Etc/GMT+12 is UTC-12, the earliest local clock.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        startService();
        WalkSupport.waitFor(() -> !stepId().isEmpty());
        String firstDay = today();

        // every save within one 15-minute slot adds to that slot's one row
        counterReads(100);
        // Baseline is 100. The first save adds 110 - 100 = 10 and the second adds 135 - 110 = 25,
        // which gives the single slot its 35.
        counterReads(110);
        thirtySecondsPass();
        counterReads(135);
        thirtySecondsPass();
        List<Step15minBean> slots = DbHelper.queryWhere(Step15minBean.class, "day", new String[]{firstDay});
        assertEquals(1, slots.size());
        assertEquals(35, slots.get(0).getStepcount());

        // a count outside 0 to 1,000,000 is sent as 0
        counterReads(1000101);
        // 1000101 - 100 baseline = 1000001, just over the limit, so the backend gets 0. The local
        // row keeps 1000001, as the last assertion shows.
        assertEquals(0, syncedSteps());

        // a new date (the clock's zone moved 26 hours on) starts the day from 0
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Runs the time-changed receiver so the service sees the new date before the next reading.
        shadowOf(Looper.getMainLooper()).idle();
        counterReads(1000121);
        // 1000121 - 1000101 = 20: the new day counts from the previous reading, not from 0 steps
        // since boot.
        assertEquals("20 步", notificationText());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The tick's receiver must run before the rows are read; the test relies on it saving the
        // new day.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", stepsStored(today()));
        assertEquals("1000001", stepsStored(firstDay));
    }
}
