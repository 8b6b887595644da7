/*
 * End-to-end Robolectric tests of the running feature, driven against a backend server started
 * once for the class. Before each test, setUp grants location permission, enables GPS, empties the
 * run's static state and logs in a freshly registered user through the prefs. startRunning creates
 * and binds RunRecordService before RunningActivity, and runNorth feeds simulated locations
 * through the shadow LocationManager. pass advances the main looper's clock, while await polls
 * until a network reply lands. Tests then follow the app screen by screen, taking each next
 * started intent and building its activity, and check text views, popups, dialogs, spoken text and
 * what the server stored.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.sylarix.chinalife.chinalife_idong.mine.VoiceBroadcastActivity;
import com.sylarix.chinalife.widget.RoundProgressBar;
import com.sylarix.chinalife.service.RouteCache;
import com.sylarix.chinalife.service.RunRecordService;
import com.sylarix.chinalife.service.StepService;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.mobileid.prefs.PrefsHelper;
import com.sylarix.mobileid.net2.ApiUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.evvinix.run.utils.GPSUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Running: a GPS run recorded from the location manager's fixes, saved and reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    /**
     * The Robolectric application, reassigned in every setUp and used by the helpers and tests
     * alike.
     */
    Application app;

    @BeforeClass
    public static void server() {
        // Runs once before the first setUp, so the server exists for every request made in this
        // class, including the user registration in setUp.
        backend.BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without these grants the app's location permission checks would fail under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS starts enabled in every test; gpsOffLeadsToSettings switches it off again after this
        // runs.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // a new process for each test: the run's singletons start empty
        Field f = GPSUtil.class.getDeclaredField("instance");
        // The field is private and static, so access must be opened first; the null target in set
        // is the static receiver.
        f.setAccessible(true);
        f.set(null, null);
        // Static fields outlive a test in the same JVM, so without these resets a test would start
        // with the previous run's route points, labels and database handle.
        RouteCache.routePoints.clear();
        RouteCache.routeLabels.clear();
        DbHelper.db = null;
        // a user who logged in before, as the login screens leave the prefs
        JSONObject user = new JSONObject(post(ApiUrls.saveUsersByUserCodeUrl, new JSONObject().put("query",
                new JSONObject().put("userCode", "run" + System.nanoTime()).put("mobile", "13800000000"))))
                .getJSONArray("entityies").getJSONObject(0);
        // beginEdit, the puts and commit must come in this order for the login flag and user JSON
        // to be stored together.
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.beginEdit();
        prefs.putString("DIsLoginFlag", "Y");
        prefs.putString("DUserInfo", user.toString());
        prefs.commit();
        // The cast requires the test application to be an IDongApplication; the user id read later
        // through IDongApplication.getInstance() belongs to the user registered above.
        UserInfoBean.initApplicationUser((IDongApplication) app);
    }

    /**
     * A blocking JSON POST on the calling thread with a new client each time; the whole reply body
     * is returned as a string.
     */
    static String post(String url, JSONObject body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string();
    }

    /** Lets time pass on the main looper, with the location SDK's threads running alongside. */
    static void pass(long ms) throws InterruptedException {
        // Each round moves the looper clock 500 ms but sleeps only 20 ms, so pass(1000) is two
        // rounds; values that are not multiples of 500 round up, so pass(3500) is seven rounds.
        for (long t = 0; t < ms; t += 500) {
            // The short real sleep lets background threads post their work before the looper runs
            // it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Waits for the network until cond holds (10 s at most). */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // At most 200 polls of 50 ms, about 10 s; idle() runs posted tasks without moving the
        // clock.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs whatever the final reply posted; await never fails by itself, so the
        // assertion after it reports a timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** RunningActivity as StartRunActivity starts it; the system starts and binds the service it asks for. */
    ActivityController<RunningActivity> startRunning() {
        // The service is built by hand with the start extra, and its binder is registered so that
        // the activity's bindService connects to this instance.
        Intent service = new Intent(app, RunRecordService.class).putExtra("INTENT_START_RUN", true);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        RunRecordService s = Robolectric.buildService(RunRecordService.class, service).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunRecordService.class), s.onBind(service));
        // setup() takes the activity through create, start and resume.
        ActivityController<RunningActivity> c = Robolectric.buildActivity(RunningActivity.class).setup();
        Intent asked;
        do {
            // Other started services are skipped; if RunRecordService is never asked for, asked
            // becomes null and the loop throws.
            asked = shadowOf(app).getNextStartedService();
        } while (!RunRecordService.class.getName().equals(asked.getComponent().getClassName()));
        assertTrue(asked.getBooleanExtra("INTENT_START_RUN", false));
        // Delivers the service connection and other posted work before the test touches the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * GPS fixes northwards, count steps of stepDeg latitude (0.0009 is about 100 m), 30 s apart by
     * the fixes' clock. The track's filter measures the time between fixes on the wall clock, so a
     * track to be drawn needs wallMs per fix (5 m per second at most).
     */
    static void runNorth(int count, double stepDeg, long wallMs) throws InterruptedException {
        // Sends count + 1 locations, since i runs from 0 to count; runNorth(16, 0.0017, 0) covers
        // 16 × 0.0017 = 0.0272° of latitude, about 3.02 km.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long time = System.currentTimeMillis();
        for (int i = 0; i <= count; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9 + i * stepDeg);
            l.setLongitude(116.3);
            l.setAccuracy(5);
            l.setSpeed(3.3f);
            l.setTime(time + i * 30000L);
            // Robolectric's SystemClock follows the looper clock, so each location carries the
            // elapsed time at which it is sent.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // The do-while runs pass(1000) once even with wallMs 0, so each location gets at least
            // 3 s of looper time; with 2100, pass(1000) repeats until 2.1 s of wall time have gone
            // by.
            long end = System.currentTimeMillis() + wallMs;
            do {
                pass(1000);
            } while (System.currentTimeMillis() < end);
            pass(2000);
        }
    }

    static View popupView(int id) {
        // Reads the most recently shown popup anywhere in the app; findViewById returns null if
        // the id is not in it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    /** Pause, finish, confirm. */
    static void finishRun(RunningActivity a) {
        // Pause comes first, then finish, then the confirm button in the popup that finish opens.
        a.findViewById(R.id.d_rl_run_pase).performClick();
        a.findViewById(R.id.d_rl_run_finish).performClick();
        popupView(R.id.d_rl_pop_run_stop).performClick();
    }

    /** A 3 km run is recorded with its kcal and medal, saved with its medal report; the history opens next. */
    @Test
    public void runIsRecordedAndSaved() throws Exception {
        // The service started by startRunning is the one the activity binds to.
        RunningActivity a = startRunning().get();
        runNorth(16, 0.0017, 0);
        float km = Float.parseFloat(((TextView) a.findViewById(R.id.d_run_total_distance)).getText().toString());
        // 17 locations, 0.0017° apart, add up to about 3.02 km, as the runNorth example shows.
        assertEquals(3.02, km, 0.03);
        // kcal = km x 60 x 1.036
        assertEquals((int) (km * 60 * 1.036), Integer.parseInt(((TextView) a.findViewById(R.id.d_run_calorie)).getText().toString()), 1);

        finishRun(a);
        // The medal message names the 3 km medal earned by this distance.
        assertEquals("恭喜你获得【3公里勋章】", ((TextView) a.findViewById(R.id.d_tv_run_medal)).getText().toString());
        // Saving goes through the network, so the history intent appears only after the reply.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(RunHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("RunningActivity", history.getStringExtra("from"));
        // The run id from the history intent is sent as a string query, and the server's stored
        // mileage must match the displayed km.
        String run = post(ApiUrls.runDetailsUrl, new JSONObject().put("query", "" + history.getIntExtra("runId", 0)));
        assertEquals(km, new JSONObject(run).getJSONArray("entityies").getJSONObject(0).getDouble("runmileage"), 0.01);
        // The reply's thread opens the history first and posts the close after it.
        await(a::isFinishing);
        // Needed because await only waits and does not assert.
        assertTrue(a.isFinishing());
    }

    /** Run checks: back is refused during a run; too short a run is not saved. */
    @Test
    public void tooShortRunIsNotSavedAndBackIsRefused() throws Exception {
        RunningActivity a = startRunning().get();
        // The back key is handed straight to onKeyDown; the refusal shows a toast and leaves the
        // activity running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("结束跑步后才能返回", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Five seconds pass with no location, so the distance stays zero and finishing brings up
        // the too-short title in the stop popup.
        pass(5000);
        a.findViewById(R.id.d_rl_run_pase).performClick();
        a.findViewById(R.id.d_rl_run_finish).performClick();
        assertEquals("本次运动距离太短，无法保存。是否结束本次运动？",
                ((TextView) popupView(R.id.d_tv_pop_run_stop_title)).getText().toString());
        popupView(R.id.d_rl_pop_run_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Nothing is saved, so no history screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Records a short run at a walker's pace (its track is kept) and follows the app to the run's record. */
    RunRecordActivity recordAndOpen() throws Exception {
        RunningActivity a = startRunning().get();
        // Five locations 0.00004° apart, about 4.4 m each, give a track of roughly 17.8 m; with
        // 2.1 s of wall time per location, the speed stays near 2 m/s.
        runNorth(4, 0.00004, 2100);
        finishRun(a);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent history = shadowOf(app).getNextStartedActivity();
        RunHistoryActivity h = Robolectric.buildActivity(RunHistoryActivity.class, history).setup().get();
        // The no-data view hides once the history list has loaded from the server.
        await(() -> h.findViewById(R.id.d_run_history_rl_nodata).getVisibility() == View.GONE);
        ArrayList<View> month = new ArrayList<>();
        // Looks for headers in the current yyyy.MM format; exactly one means the run is grouped
        // under this month.
        h.getWindow().getDecorView().findViewsWithText(month,
                new java.text.SimpleDateFormat("yyyy.MM").format(new java.util.Date()), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, month.size());
        // The history opens the given run on its own, as userWithoutRunsGetsHistoryAndStatistics
        // also shows, so the record screen intent comes next.
        pass(1000);
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RunRecordActivity.class.getName(), record.getComponent().getClassName());
        RunRecordActivity r = Robolectric.buildActivity(RunRecordActivity.class, record).setup().get();
        // Reads the activity's distance field directly until the record's reply has filled it.
        await(() -> r.distance > 0);
        pass(1000);
        return r;
    }

    /** The history lists the run, which opens with its details and its track on the map. */
    @Test
    public void historyOpensRunWithTrack() throws Exception {
        RunRecordActivity r = recordAndOpen();
        // 17.8 m is about 0.018 km, with a margin of 3 m.
        assertEquals(0.018, r.distance, 0.003);
        MapView map = (MapView) r.findViewById(R.id.d_record_map);
        // At least three of the five locations must reach the drawn polyline.
        assertTrue(map.getMap().getPolylines().get(0).getPoints().size() >= 3);
        assertEquals(2, map.getMap().getMarkers().size());
        r.findViewById(R.id.d_ll_record_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail text must equal the field formatted by String.valueOf, digit for digit.
        assertEquals(String.valueOf(r.distance), ((TextView) r.findViewById(R.id.d_record_detail_distance)).getText().toString());
    }

    /** Share puts the map's screenshot on the server and offers WeChat. */
    @Test
    public void shareUploadsScreenshotAndOffersWeChat() throws Exception {
        RunRecordActivity r = recordAndOpen();
        r.findViewById(R.id.d_record_share).performClick();
        assertEquals("截屏成功", ShadowToast.getTextOfLatestToast());
        ArrayList<View> found = new ArrayList<>();
        // Polls every shown dialog for the share option; found is not cleared between polls, so
        // the first match ends the wait.
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                d.getWindow().getDecorView().findViewsWithText(found, "微信", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        // Exactly one view in all dialogs carries the option's text.
        assertEquals(1, found.size());
        found.get(0).performClick();
        // Clicking the option dismisses the dialog, so the view is no longer shown.
        assertFalse(found.get(0).isShown());
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case;
        // the first match in tree order is clicked, and no match throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A distance target is chosen and kept; start counts down into the run. */
    @Test
    public void targetIsChosenAndRunStartsAfterCountdown() throws Exception {
        StartRunActivity s = Robolectric.buildActivity(StartRunActivity.class).setup().get();
        s.findViewById(R.id.d_ll_set_target).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        clickText(pop, "目标距离");
        clickText(pop, "3公里");
        pop.findViewById(R.id.d_tv_pop_ok).performClick();
        // The picker stores its choice in the runtarget prefs under type and target.
        SharedPreferences sp = app.getSharedPreferences("runtarget", Context.MODE_PRIVATE);
        assertEquals("目标距离", sp.getString("type", null));
        assertEquals("3公里", sp.getString("target", null));
        assertEquals("3公里", ((TextView) s.findViewById(R.id.d_start_tv_target)).getText().toString());
        // the server keeps it as the distance alone
        long user = IDongApplication.getInstance().getUserID();
        // The target reaches the server asynchronously, so the test waits until the backend holds
        // a record for this user.
        await(() -> backend.RunApi.target(user) != null);
        assertEquals("3公里", backend.RunApi.target(user).optString("targetdistance"));
        assertFalse(backend.RunApi.target(user).has("targetduration"));

        s.findViewById(R.id.d_rl_start_run).performClick();
        // 3.5 s covers the countdown before RunningActivity is started.
        pass(3500);
        assertEquals(RunningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The target picker left with the back key opens afresh and takes a choice. */
    @Test
    public void targetPickerLeftByBackOpensAfresh() throws Exception {
        StartRunActivity s = Robolectric.buildActivity(StartRunActivity.class).setup().get();
        s.findViewById(R.id.d_ll_set_target).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        clickText(pop, "目标距离");
        clickText(pop, "3公里");
        // Dismissing the popup stands in for leaving it with the back key.
        shadowOf(app).getLatestPopupWindow().dismiss();
        s.findViewById(R.id.d_ll_set_target).performClick();
        // OK is clicked on the view captured at the first opening; the expected label is the
        // default one, so the choice made before dismissing is not applied.
        pop.findViewById(R.id.d_tv_pop_ok).performClick();
        assertEquals("普通运动", ((TextView) s.findViewById(R.id.d_start_tv_target)).getText().toString());
    }

    /** Start check: with GPS off the run doesn't start; the dialog leads to the location settings. */
    @Test
    public void gpsOffLeadsToSettings() throws Exception {
        // Overrides the enabled provider set in setUp.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        StartRunActivity s = Robolectric.buildActivity(StartRunActivity.class).setup().get();
        s.findViewById(R.id.d_rl_start_run).performClick();
        // Longer than the countdown, so a run would have started by now if GPS were on.
        pass(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的GPS未开启，去开启GPS？", shadowOf(dialog).getMessage().toString());
        // The positive button leads to the system's location settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * The voice prompts: on with nothing saved, the settings choose the 0.5 km prompt; a run towards a 3 km
     * target speaks it, fills the ring to its share of the target, and warns when it ends short.
     */
    @Test
    public void voiceSettingsAndTargetGuideTheRun() throws Exception {
        ActivityController<VoiceBroadcastActivity> v = Robolectric.buildActivity(VoiceBroadcastActivity.class).setup();
        // With nothing saved the voice is on and its options show.
        assertEquals(View.VISIBLE, v.get().findViewById(R.id.d_voice_ll_select).getVisibility());
        // Choosing the 0.5 km prompt saves the choice and closes the settings screen.
        v.get().findViewById(R.id.d_rl_voice_05km).performClick();
        assertTrue(v.get().isFinishing());
        // the target as the start screen's picker keeps it
        app.getSharedPreferences("runtarget", Context.MODE_PRIVATE).edit().putString("type", "目标距离").putString("target", "3公里").commit();

        RunningActivity a = startRunning().get();
        // The last TextToSpeech instance created is the one RunningActivity speaks through.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("开始跑步", tts.getLastSpokenText());
        // Four locations cover 0.0051°, about 0.57 km, passing the 0.5 km mark once.
        runNorth(3, 0.0017, 0);
        String km = ((TextView) a.findViewById(R.id.d_run_total_distance)).getText().toString();
        // The displayed km text goes into the regex unescaped; its dot matches any character,
        // including itself, and the time must be HH:MM:SS.
        String prompt = "您已跑步" + km + "公里，用时\\d\\d:\\d\\d:\\d\\d，加油吧";
        assertTrue(tts.getSpokenTextList().toString(), tts.getSpokenTextList().stream().anyMatch(t -> t.matches(prompt)));
        RoundProgressBar ring = (RoundProgressBar) a.findViewById(R.id.d_rpb_running);
        // The ring shows the share of the 3 km target, for example 0.57 / 3 × 100 = 19.
        assertEquals(Float.parseFloat(km) / 3 * 100, ring.getProgress(), 0.5);

        a.findViewById(R.id.d_rl_progress).performClick();
        a.findViewById(R.id.d_rl_run_finish).performClick();
        // Ending short of the target is spoken as a warning.
        assertEquals("您还未达到运动目标，真的要结束吗？", tts.getLastSpokenText());
    }

    /** The statistics of the week, month, year and all time sum the saved run. */
    @Test
    public void statisticsSumTheRuns() throws Exception {
        RunningActivity a = startRunning().get();
        // About 0.57 km, the only run of this freshly registered user.
        runNorth(3, 0.0017, 0);
        float km = Float.parseFloat(((TextView) a.findViewById(R.id.d_run_total_distance)).getText().toString());
        String kcal = ((TextView) a.findViewById(R.id.d_run_calorie)).getText().toString();
        finishRun(a);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        RunHistoryActivity h = Robolectric.buildActivity(RunHistoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        h.findViewById(R.id.d_run_history_statistics).performClick();
        RunStatisticsActivity st = Robolectric.buildActivity(RunStatisticsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView distance = (TextView) st.findViewById(R.id.d_statistics_distance);
        await(() -> distance.getText().length() > 0);
        for (int tab : new int[]{R.id.d_statistics_week, R.id.d_statistics_month, R.id.d_statistics_year, R.id.d_statistics_total}) {
            // Clearing the text first makes await wait for this tab's own reply rather than the
            // previous tab's value.
            distance.setText("");
            st.findViewById(tab).performClick();
            await(() -> distance.getText().length() > 0);
            // With one saved run, every period shows the same distance and kcal as the running
            // screen.
            assertEquals(km, Double.parseDouble(distance.getText().toString()), 0.01);
            assertEquals(kcal, ((TextView) st.findViewById(R.id.d_statistics_calorie)).getText().toString());
        }
    }

    /** A user without runs: the history still opens the run it was given; the statistics show no speed. */
    @Test
    public void userWithoutRunsGetsHistoryAndStatistics() throws Exception {
        // This user has no runs, yet the history opens run 7 because it was called with from set
        // to RunningActivity.
        Intent intent = new Intent(app, RunHistoryActivity.class).putExtra("from", "RunningActivity").putExtra("runId", 7);
        RunHistoryActivity h = Robolectric.buildActivity(RunHistoryActivity.class, intent).setup().get();
        pass(2000);
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RunRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(7, record.getIntExtra("runId", 0));

        // Built without an intent; with no runs, the speed per hour shows 0.0.
        RunStatisticsActivity st = Robolectric.buildActivity(RunStatisticsActivity.class).setup().get();
        TextView distance = (TextView) st.findViewById(R.id.d_statistics_distance);
        await(() -> distance.getText().length() > 0);
        assertEquals("0.0", ((TextView) st.findViewById(R.id.d_statistics_speed_hour)).getText().toString());
    }

    /** Fixes that jump 500 m, or come after a minute without one, add no distance. */
    @Test
    public void badFixesAddNoDistance() throws Exception {
        RunningActivity a = startRunning().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long time = System.currentTimeMillis();
        // 100 m, a 500 m jump, 100 m, then 100 m after 90 s
        double[] lat = {0, 0.0009, 0.0054, 0.0063, 0.0072};
        long[] at = {0, 30, 60, 90, 180};
        for (int i = 0; i < lat.length; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9 + lat[i]);
            l.setLongitude(116.3);
            l.setAccuracy(5);
            l.setTime(time + at[i] * 1000);
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // Each location gets 3 s of looper time, six pass rounds, before the next one.
            pass(3000);
        }
        // 200 m is shown as 0.20 km.
        assertEquals("0.20", ((TextView) a.findViewById(R.id.d_run_total_distance)).getText().toString());
    }

    /** The live map shows the track recorded so far. */
    @Test
    public void liveMapShowsTheTrack() throws Exception {
        RunningActivity a = startRunning().get();
        // Three locations at walking pace keep their short track.
        runNorth(2, 0.00004, 2100);
        a.findViewById(R.id.d_bt_run_map).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(RunMapActivity.class.getName(), map.getComponent().getClassName());
        RunMapActivity m = Robolectric.buildActivity(RunMapActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map view is taken by position, as the last child of the content root's first child.
        ViewGroup screen = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        MapView view = (MapView) screen.getChildAt(screen.getChildCount() - 1);
        assertTrue(view.getMap().getPolylines().get(0).getPoints().size() >= 2);
    }

    /** The run page shows the totals of the saved runs and starts a run. */
    @Test
    public void runPageShowsTotals() throws Exception {
        RunningActivity a = startRunning().get();
        runNorth(3, 0.0017, 0);
        String km = ((TextView) a.findViewById(R.id.d_run_total_distance)).getText().toString();
        finishRun(a);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Drops the history intent, so the next started activity read comes from the main screen.
        shadowOf(app).getNextStartedActivity();
        // StepService is created and registered so that the main activity's bindService connects
        // to it.
        StepService steps = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                steps.onBind(new Intent(app, StepService.class)));
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        main.findViewById(R.id.d_ll_sports_run).performClick();
        TextView times = (TextView) main.findViewById(R.id.d_run_times);
        // One saved run for this fresh user; the count arrives over the network.
        await(() -> "1".equals(times.getText().toString()));
        assertEquals(km, ((TextView) main.findViewById(R.id.d_run_distance)).getText().toString());
        main.findViewById(R.id.d_bt_start_run).performClick();
        assertEquals(StartRunActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
