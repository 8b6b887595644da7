/*
 * Robolectric tests for creating an activity: the create screen, the place picker, the cover and
 * photo screen, and the city list. They run against a local backend, with ActivityHostGeocoder
 * standing in for the platform geocoder. The public static helpers here are shared with
 * ActivityDetailsTest. post calls the backend synchronously, login creates a user and makes them
 * the app's user, and await, click and text drive screens on the main looper. Screens started by
 * another screen are built by hand from that screen's next started intent, and results are fed
 * back with receiveResult.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.king.photo.activity.AlbumActivity;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.idongfragment.CityFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities: creating a public activity and the checks of its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityHostGeocoder.class)
public class ActivityJobsTest {

    Application app;

    @BeforeClass
    public static void server() {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with mounted external storage; coverScreenOpensWithoutExternalStorage
        // overrides this for its own run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs on the test thread and blocks until the reply arrives, unlike the app's own async
     * client. A reply that is not a JSON object makes the JSONObject constructor throw.
     */
    public static JSONObject post(String url, JSONObject body) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string());
    }

    /** A new user as the login leaves the app; then the app's user. */
    public static long login(String nickname) throws Exception {
        // The nanoTime suffix gives every call a distinct userCode, so each login creates a new
        // backend user.
        JSONObject q = new JSONObject().put("userCode", "ac" + System.nanoTime()).put("mobile", "13800000000").put("nickname", nickname);
        long id = post(ApiUrls.managementApiUrl + "userInfo/saveUsersByUserCode/", new JSONObject().put("query", q))
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
        as(id);
        return id;
    }

    /**
     * The app's user gets only the id; screens that act "as the user" read it from here.
     */
    public static void as(long userId) {
        UserInfoBean user = new UserInfoBean();
        user.setId(userId);
        IDongApplication.getInstance().setUserInfo(user);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s). Each round idles the main looper, so
     * callbacks that the app's HTTP code posted there get to run. A condition already true returns
     * without sleeping. On timeout the assertion message shows the last toast, which usually names
     * the check that stopped the flow.
     */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("last toast: " + lastToast(), cond.getAsBoolean());
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs the work the click posted, so assertions right after see its
        // effects, such as a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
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
        // The sure button applies the wheel positions to the field that opened the dialog.
        d.findViewById(R.id.btn_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Type, times, deadline, a place found nearby, then name, details and cover; the city list has it. */
    @Test
    public void publicActivityIsCreated() throws Exception {
        // The creator is the app's user from here on, and the last assertions expect the saved
        // sponsor id to be this user's.
        long me = login("创建者");
        // one place nearby for each word the place screen looks up around the user
        for (String name : new String[]{"朝阳广场", "朝阳公园运动场", "朝阳地铁站", "朝阳大厦"}) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(name);
            a.setAddressLine(0, "北京市朝阳区");
            a.setLatitude(39.92);
            a.setLongitude(116.43);
            ActivityHostGeocoder.places.add(a);
        }
        // The district and the phone's location share the same point, so a reverse look-up of
        // where the phone is returns this district and its city.
        ActivityHostGeocoder.district("北京市", "北京市", "朝阳区", 39.9, 116.4);
        host.PhoneLocation.at(39.9, 116.4);

        // 活动 tab, 同城 page: its title button opens the create screen
        CityFragment city = new CityFragment();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, city).commitNow();
        // The title button on the city page opens the create screen; its intent is taken from the
        // host activity.
        city.getView().findViewById(R.id.d_tv_cy_home_right).performClick();
        MovementCreateAct create = Robolectric.buildActivity(MovementCreateAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(create, R.id.tv_move_create_type_tb);
        // start: two days on at 10:00; end: three days on at 10:00 (the day wheel starts on 1 January)
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) - 1
                + (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) < 5 ? 365 : 0);
        click(create, R.id.tv_move_create_start_time);
        // Wheels: day, one left alone, hour 10, minute 0. For example, on 10 March, DAY_OF_YEAR 69
        // gives today = 68 + 365 = 433; from June on, no 365 is added.
        pick(today + 2, -1, 10, 0);
        click(create, R.id.tv_move_create_end_time);
        pick(today + 3, -1, 10, 0);
        // deadline: tomorrow at 10:00 (this wheel starts today)
        click(create, R.id.tv_move_create_jzr);
        // Row 1 on this wheel is tomorrow, and minute row 1 gives 10:01, which the next assertion
        // checks.
        pick(1, -1, 10, 1);
        assertTrue(text(create, R.id.tv_move_create_jzr).endsWith(" 10:01"));

        click(create, R.id.tv_move_create_hd_dd);
        Intent toPlace = shadowOf(create).getNextStartedActivityForResult().intent;
        MovementPlaceCreateAct place = Robolectric.buildActivity(MovementPlaceCreateAct.class, toPlace).setup().get();
        ListView nearby = place.findViewById(R.id.listv_move_place_fj_data);
        // Four results, one for each name added above, each found by its own search.
        await(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() == 4); // the four searches combined
        String chosen = ((com.sylarix.chinalife.idongbean.Movement_Create_Seach_Dz_Bean) nearby.getAdapter().getItem(0)).getName();
        nearby.performItemClick(null, 0, 0);
        // The place screen returns result code 400, not RESULT_OK.
        assertEquals(400, shadowOf(place).getResultCode());
        // Robolectric doesn't pass results between activities built separately, so the place
        // screen's result intent is handed to the create screen by hand.
        shadowOf(create).receiveResult(toPlace, 400, shadowOf(place).getResultIntent());
        assertEquals(chosen, text(create, R.id.tv_move_create_hd_dd));
        ((EditText) create.findViewById(R.id.editT_move_create_person_number)).setText("30");
        click(create, R.id.tv_create_hd_next);

        Intent toFd = shadowOf(create).getNextStartedActivity();
        // Going on to the next step closes the first create screen.
        assertTrue(create.isFinishing());
        MovementFd fd = Robolectric.buildActivity(MovementFd.class, toFd).setup().get();
        ((EditText) fd.findViewById(R.id.tdit_move_create_move_name)).setText("周末健步走");
        ((EditText) fd.findViewById(R.id.edit_move_xq)).setText("绕公园走一圈，欢迎大家参加");
        // cover: album, then crop into the file the screen names
        click(fd, R.id.imagv_movement);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xz).performClick();
        Intent album = shadowOf(fd).getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 40×30 PNG in the cache stands in for the image picked in the album.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        shadowOf(fd).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(fd).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs in the test, so the test writes the cropped file itself at the output
        // path the screen asked for, creating its folder first.
        new File(out.getPath()).getParentFile().mkdirs();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(out.getPath()));
        // The crop's result carries no data; the screen must read the image from the output file
        // written above.
        shadowOf(fd).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // one more photo: the grid's add cell opens the album, which lists the device's images
        Photos.path = picked.getPath();
        // Registers Photos under the media store authority, so the album's image query returns the
        // picked file.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ((GridView) fd.findViewById(R.id.d_photo_grid)).performItemClick(null, 0, 0);
        // The add cell starts AlbumActivity without expecting a result.
        AlbumActivity album2 = Robolectric.buildActivity(AlbumActivity.class, shadowOf(fd).getNextStartedActivity()).setup().get();
        // The album's layout has no ids to look up, so its views are reached by position: the
        // first child of the content view, then its child 1 as the image grid.
        ViewGroup albumRoot = (ViewGroup) ((ViewGroup) album2.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) albumRoot.getChildAt(1)).performItemClick(null, 0, 0);
        ArrayList<View> done = new ArrayList<>();
        // The done button is found by its text, which shows the count after one image is selected.
        albumRoot.findViewsWithText(done, "完成(1/9)", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        assertTrue(album2.isFinishing());
        click(fd, R.id.tv_movement_fb);
        // Publishing uploads and saves, so its toast is awaited, not read at once.
        await(() -> "活动创建成功".equals(lastToast()));
        assertTrue(fd.isFinishing());

        // the 同城 list reloads on the screen's broadcast and shows it first
        ListView cityList = city.getView().findViewById(R.id.d_listv_idong_tc);
        // The list must reload by itself after the create screens close; the new activity must be
        // its first item.
        await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0
                && "周末健步走".equals(((MovementIdong_TCBean.EntityiesBean) cityList.getAdapter().getItem(0)).getActivityname()));
        // The backend's city query for 北京 is read directly to check the saved fields.
        JSONArray list = post(ApiUrls.activityCityUrl, new JSONObject().put("query", "北京").put("pageSize", 10)).getJSONArray("entityies");
        JSONObject made = list.getJSONObject(0);
        assertEquals("周末健步走", made.getString("activityname"));
        assertEquals(chosen, made.getString("activitylocation"));
        assertEquals("1", made.getString("activitysportstype"));
        assertEquals(30, made.getInt("applynumberrange"));
        assertEquals(me, made.getLong("activitysponsorid"));
        // The cover was uploaded to the local server, so its URL points at 127.0.0.1.
        assertTrue(made.getString("activitycoverimg").startsWith("http://127.0.0.1"));
        // One picture, the single album image added above.
        assertEquals(1, made.getJSONArray("activitypictures").length());
    }

    /** Create rules: each check of the three create screens stops the user with its own message. */
    @Test
    public void createChecksKeepTheirMessages() throws Exception {
        login("检查者");
        // Built without an intent, since only its checks are tested here.
        MovementCreateAct create = Robolectric.buildActivity(MovementCreateAct.class).setup().get();
        click(create, R.id.tv_move_create_start_time);
        // Day row 0 is a day before today, so choosing it gets the start-in-the-past toast at
        // once.
        pick(0, -1, -1, -1);
        assertEquals("开始时间不能小于当前时间", lastToast());
        // Each row fills the four fields and the people count. The next button reports the first
        // check that fails, so rows add one fix at a time. "请选择" means nothing was chosen; for
        // example, row two has a start but no place and gets the place message before any time
        // check.
        String[][] cases = {
                // start, end, deadline, place, people, message
                {"请选择", "请选择", "请选择", "请选择", "", "请选择开始时间"},
                {"2030.01.02 10:00", "请选择", "请选择", "请选择", "", "请选择活动地点"},
                {"2030.01.02 10:00", "请选择", "请选择", "公园", "", "请重选报名截止时间"},
                {"2020.01.02 10:00", "请选择", "2020.01.01 10:00", "公园", "", "当前开始时间小于等于始当前时间，请重新选择。"},
                {"2030.01.02 10:00", "2030.01.01 10:00", "2030.01.01 08:00", "公园", "", "当前活动结束时间小于开始时间，请重新选择。"},
                {"2030.01.02 10:00", "2030.01.03 10:00", "2030.01.04 10:00", "公园", "", "当前报名截止时间大于等于活动结束时间，请重新选择。"},
                {"2030.01.02 10:00", "2030.01.02 10:00", "2030.01.01 10:00", "公园", "", "报名起始日，不能一致，请重新选择"},
                {"2030.01.02 10:00", "2030.01.03 10:00", "2030.01.03 10:00", "公园", "", "报名起始日，不能与截止日一致，请重新选择"},
                {"2030.01.02 10:00", "请选择", "2030.01.01 10:00", "公园", "05", "人数不能为0开头，请重新选择"},
                {"2030.01.02 10:00", "请选择", "2030.01.01 10:00", "公园", "1a", "人数只能为数字"},
                {"2030.01.02 10:00", "请选择", "2030.01.01 10:00", "公园", "123456", "人数最多为5位"},
                {"2030.01.02 10:00", "请选择", "2030.01.01 10:00", "公园", "12345678901234567890", "人数最多为5位"},
        };
        for (String[] c : cases) {
            ((TextView) create.findViewById(R.id.tv_move_create_start_time)).setText(c[0]);
            ((TextView) create.findViewById(R.id.tv_move_create_end_time)).setText(c[1]);
            ((TextView) create.findViewById(R.id.tv_move_create_jzr)).setText(c[2]);
            ((TextView) create.findViewById(R.id.tv_move_create_hd_dd)).setText(c[3]);
            ((EditText) create.findViewById(R.id.editT_move_create_person_number)).setText(c[4]);
            // Every row expects a new toast, since lastToast returns the latest one.
            click(create, R.id.tv_create_hd_next);
            assertEquals(c[5], lastToast());
        }

        MovementFd fd = Robolectric.buildActivity(MovementFd.class).setup().get();
        // Rows test the name length (2 characters are too short, 26 too long), then the detail
        // length (5 characters are too short), then the missing cover once both texts pass.
        String[][] fdCases = {
                {"", "", "请输入活动名称"},
                {"跑步", "", "活动名称应大于4个字符"},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六", "", "活动名称应小于25个字符"},
                {"周末跑步", "", "请输入活动详情"},
                {"周末跑步", "一起来跑步", "活动详情应大于10个字符"},
                {"周末跑步", "一起来跑步吧，沿着河边跑五公里", "请上传活动封面照"},
        };
        for (String[] c : fdCases) {
            ((EditText) fd.findViewById(R.id.tdit_move_create_move_name)).setText(c[0]);
            ((EditText) fd.findViewById(R.id.edit_move_xq)).setText(c[1]);
            click(fd, R.id.tv_movement_fb);
            assertEquals(c[2], lastToast());
        }
        // the album opened and left without a picture gives no cover either
        click(fd, R.id.imagv_movement);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xz).performClick();
        // The cancelled album result has null data, and the screen must handle that and leave the
        // cover unset.
        shadowOf(fd).receiveResult(shadowOf(fd).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(fd, R.id.tv_movement_fb);
        assertEquals("请上传活动封面照", lastToast());

        // a typed place the geocoder doesn't know has no coordinates
        MovementPlaceCreateAct place = Robolectric.buildActivity(MovementPlaceCreateAct.class).setup().get();
        click(place, R.id.tv_move_place_select_dd_search);
        ((EditText) place.findViewById(R.id.edit_search)).setText("无名小路");
        // The row offering to keep the typed text only appears once the look-up has finished.
        await(() -> place.findViewById(R.id.linear_move_place_select_jg).getVisibility() == android.view.View.VISIBLE);
        // "无名小路" matches no place name the geocoder knows, so the offer to keep the typed text
        // appears.
        assertEquals("继续使用：无名小路", text(place, R.id.tv_move_place_ni_jg));
        click(place, R.id.linear_move_place_select_jg);
        assertEquals("当前地址无法获得到经纬度，可能会导致其他用户无法加入活动，请搜索详细地址", lastToast());
        // With no coordinates, the place screen stays open instead of returning the typed text.
        assertTrue(!place.isFinishing());
    }

    /** The cover screen opens on a phone without mounted external storage. */
    @Test
    public void coverScreenOpensWithoutExternalStorage() {
        // Overrides the mounted state set in setUp, for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MovementFd fd = Robolectric.buildActivity(MovementFd.class).setup().get();
        // The screen must stay open, not close itself, when storage is missing.
        assertTrue(!fd.isFinishing());
    }

    /** The device's images as the media store lists them: the one at path. */
    public static class Photos extends ContentProvider {
        /**
         * Must be set before the provider is queried, since each query reads it; null gives a row
         * whose DATA is null.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
