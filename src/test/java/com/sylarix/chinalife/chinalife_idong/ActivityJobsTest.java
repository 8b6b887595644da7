package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.widget.wheelView.adapter.views.WheelView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities, issue 6: creating a public activity (D3) and the checks of its screens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {

    Application app;

    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    static JSONObject post(String url, JSONObject body) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string());
    }

    /** A new user as the login leaves the app; then the app's user. */
    static long login(String nickname) throws Exception {
        JSONObject q = new JSONObject().put("userCode", "ac" + System.nanoTime()).put("mobile", "13800000000").put("nickname", nickname);
        long id = post(ApiUrls.managementApiUrl + "userInfo/saveUsersByUserCode/", new JSONObject().put("query", q))
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
        UserInfoBean user = new UserInfoBean();
        user.setId(id);
        IDongApplication.getInstance().setUserInfo(user);
        return id;
    }

    static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the wheels of the dialog just shown to the given rows (-1 = leave) and confirms. */
    static void pick(int... rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = d.findViewById(R.id.ly_dialog_picker);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] >= 0) {
                ((WheelView) wheels.getChildAt(i)).setCurrentItem(rows[i]);
            }
        }
        d.findViewById(R.id.btn_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** D3: type, times, deadline, a place found nearby, then name, details and cover; the city list has it. */
    @Test
    public void publicActivityIsCreated() throws Exception {
        long me = login("创建者");
        IDongApplication.getInstance().newLatLng = new LatLng(39.9, 116.4);
        Address park = new Address(Locale.CHINA);
        park.setFeatureName("朝阳公园");
        park.setAddressLine(0, "北京市朝阳区朝阳公园南路1号");
        park.setLatitude(39.94);
        park.setLongitude(116.47);
        shadowOf(new Geocoder(app)).setFromLocation(Arrays.asList(park));

        MovementCreateAct create = Robolectric.buildActivity(MovementCreateAct.class).setup().get();
        click(create, R.id.tv_move_create_type_tb);
        // start: two days on at 10:00; end: three days on at 10:00 (the day wheel starts on 1 January)
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) - 1
                + (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) < 5 ? 365 : 0);
        click(create, R.id.tv_move_create_start_time);
        pick(today + 2, -1, 10, 0);
        click(create, R.id.tv_move_create_end_time);
        pick(today + 3, -1, 10, 0);
        // deadline: tomorrow at 10:00 (this wheel starts today)
        click(create, R.id.tv_move_create_jzr);
        pick(1, -1, 10, 1);
        assertTrue(text(create, R.id.tv_move_create_jzr).endsWith(" 10:01"));

        click(create, R.id.tv_move_create_hd_dd);
        Intent toPlace = shadowOf(create).getNextStartedActivityForResult().intent;
        MovementPlaceCreateAct place = Robolectric.buildActivity(MovementPlaceCreateAct.class, toPlace).setup().get();
        ListView nearby = place.findViewById(R.id.listv_move_place_fj_data);
        await(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 0);
        nearby.performItemClick(null, 0, 0);
        assertEquals(400, shadowOf(place).getResultCode());
        shadowOf(create).receiveResult(toPlace, 400, shadowOf(place).getResultIntent());
        assertEquals("朝阳公园", text(create, R.id.tv_move_create_hd_dd));
        ((EditText) create.findViewById(R.id.editT_move_create_person_number)).setText("30");
        click(create, R.id.tv_create_hd_next);

        Intent toFd = shadowOf(create).getNextStartedActivity();
        assertTrue(create.isFinishing());
        MovementFd fd = Robolectric.buildActivity(MovementFd.class, toFd).setup().get();
        ((EditText) fd.findViewById(R.id.tdit_move_create_move_name)).setText("周末健步走");
        ((EditText) fd.findViewById(R.id.edit_move_xq)).setText("绕公园走一圈，欢迎大家参加");
        // cover: album, then crop into the file the screen names
        click(fd, R.id.imagv_movement);
        click(fd, R.id.tv_xz);
        Intent album = shadowOf(fd).getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        shadowOf(fd).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(fd).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(out.getPath()).getParentFile().mkdirs();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(out.getPath()));
        shadowOf(fd).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(fd, R.id.tv_movement_fb);
        await(() -> "活动创建成功".equals(lastToast()));
        assertTrue(fd.isFinishing());

        JSONArray city = post(ApiUrls.activityCityUrl, new JSONObject().put("query", "北京").put("pageSize", 10)).getJSONArray("entityies");
        JSONObject made = city.getJSONObject(0);
        assertEquals("周末健步走", made.getString("activityname"));
        assertEquals("朝阳公园", made.getString("activitylocation"));
        assertEquals("1", made.getString("activitysportstype"));
        assertEquals(30, made.getInt("applynumberrange"));
        assertEquals(me, made.getLong("activitysponsorid"));
        assertTrue(made.getString("activitycoverimg").startsWith("http://127.0.0.1"));
    }
}
