package com.sylarix.chinalife.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.DbHelper;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.prefs.PrefsHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the walking tests share: a returning logged-in user, the backend, waiting for replies. */
public final class WalkSupport {

    private static int users;

    private WalkSupport() {
    }

    /** Each test opens its own database file (DbHelper keeps the first one it opened). */
    public static void freshDevice() {
        DbHelper.db = null;
    }

    /** A user that logged in before: known to the backend and kept in the app's login prefs. */
    public static JSONObject loggedInUser() throws Exception {
        JSONObject query = new JSONObject().put("userCode", "walk" + (++users) + "-" + System.nanoTime())
                .put("mobile", "1380000" + String.format("%04d", users));
        JSONObject user = new JSONObject(post(ApiUrls.saveUsersByUserCodeUrl, new JSONObject().put("query", query)))
                .getJSONArray("entityies").getJSONObject(0);
        IDongApplication app = (IDongApplication) RuntimeEnvironment.getApplication();
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.beginEdit();
        prefs.putString("DIsLoginFlag", "Y");
        prefs.putString("DUserInfo", user.toString());
        prefs.commit();
        UserInfoBean.initApplicationUser(app);
        return user;
    }

    /**
     * The step service that the walk page starts and binds, running as on a device (Robolectric
     * neither creates a started service nor hands a bound one's binder over by itself).
     */
    public static StepService stepServiceRunning() {
        StepService service = Robolectric.buildService(StepService.class).create().startCommand(0, 1).get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                service.onBind(new Intent(app, StepService.class)));
        return service;
    }

    /** A day's steps the app saved on the backend before (days ago: 0 is today); answers the record. */
    public static JSONObject savedSteps(long userId, int daysAgo, int steps) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        JSONObject query = new JSONObject().put("userid", userId).put("todaysteps", steps)
                .put("datestring", new SimpleDateFormat("yyyyMMdd").format(day.getTime()))
                .put("movedistance", steps * 0.0005).put("movetime", "3600").put("consumelargecard", steps / 32);
        return new JSONObject(post(ApiUrls.saveStepUrl, new JSONObject().put("query", query)))
                .getJSONArray("entityies").getJSONObject(0);
    }

    public static String post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Runs the main looper until the condition holds (replies come back on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
