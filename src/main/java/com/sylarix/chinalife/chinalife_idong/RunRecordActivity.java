/*
 * Shows one run's record on two pager pages, a map track page and a details page, and shares the
 * track page as a web link. onCreate binds the views, then getDownAppUrl and initData send three
 * independent server requests whose callbacks fill the run metrics, the user fields (uname, count,
 * himg) and H5DownloadUrl. Sharing runs as a chain: screenshot merges two bitmaps, mergeBitmap
 * writes them to a file, getUploadUserHeadImg uploads it, and on success getWXUrl builds the link
 * that sendWeb posts. getWXUrl reads fields from all three responses, so any request that has not
 * returned, or has failed, leaves its fields at their defaults in the link.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylarix.chinalife.adapter.ViewPagerFragmentAdapter;
import com.sylarix.chinalife.idongbean.H5DownLoadBean;
import com.sylarix.chinalife.idongbean.PublicSendBean;
import com.sylarix.chinalife.idongbean.RunRecordBean;
import com.sylarix.chinalife.idongbean.RunSendBean;
import com.sylarix.chinalife.idongbean.UserBean;
import com.sylarix.chinalife.idongfragment.RunRecordDetailFragment;
import com.sylarix.chinalife.idongfragment.RunRecordMapFragment;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.ActionSheet;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunRecordActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "RunRecordActivity";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private LinearLayout ll_track, ll_detail;
    private TextView tv_track, tv_detail, share;
    private ImageView iv_track, iv_detail;
    private ViewPager viewPager;
    private RelativeLayout d_walk_rl_set_target, back;
    /**
     * Replaced with a fresh adapter when the run details arrive; screenshot asks this field for
     * the current fragment, so it must always be the adapter set on viewPager.
     */
    private ViewPagerFragmentAdapter fragmentPagerAdapter;
    private RunRecordMapFragment recordMapFragment;
    private RunRecordDetailFragment recordDetailFragment;
    private IDongApplication application;
    /**
     * Both are held as decimal strings; runId stays null unless the intent carries a nonzero int
     * extra, and trackId is later overwritten by the server's trajectory id.
     */
    public String runId, trackId;
    private RunRecordBean runRecordBean;
    /**
     * The metric fields below are set on the UI thread once the details request succeeds; before
     * that they keep Java defaults (0 or null).
     */
    public double distance;//里程
    public String calorie;//卡路里
    public double duration;//运动时长
    public double aveSpeed;//平均配速
    public String hourSpeed;//时速
    public int step_count;//步数
    public String stride_frequency;//步频
    public long time;//日期
    public String stride;//步幅
    public String climb;//爬升
    public double maxSpeed;//最大速度
    public double minSpeed;//最小速度
    private String desc;
    private IWXAPI api;
    /**
     * Set only when the code-management response succeeds and has at least one entity; otherwise
     * it stays null when getWXUrl encodes it.
     */
    private String H5DownloadUrl;
    private String url_WX;//拼接参数后的网页链接，格式uri？xx=..&xx=..
    private String imageurl;//图片路径
    private String uname;//用户名
    private int count;//方式名次
    private String himg;//用户头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_record_layout);
        // initView must run before initData, which registers listeners on and hides the views
        // bound here; getDownAppUrl uses no views.
        initView();
        getDownAppUrl();
        initData();
    }

    private void initView() {
        ll_track = findViewById(R.id.d_ll_record_track);
        tv_track = findViewById(R.id.d_tv_record_track);
        iv_track = findViewById(R.id.d_iv_record_track);
        ll_detail = findViewById(R.id.d_ll_record_detail);
        tv_detail = findViewById(R.id.d_tv_record_detail);
        iv_detail = findViewById(R.id.d_iv_record_detail);
        viewPager = findViewById(R.id.d_record_vp);
        d_walk_rl_set_target = findViewById(R.id.d_walk_rl_set_target);
        back = findViewById(R.id.d_record_back);
        share = findViewById(R.id.d_record_share);
    }

    /**
     * Reads the run id from the intent, wires the tab and button listeners, builds the two-page
     * pager, then sends the run-details and user-info requests.
     */
    private void initData() {
        application = IDongApplication.getInstance();
        api = IDongApplication.getWxApp(this);
        d_walk_rl_set_target.setVisibility(View.GONE);
        Intent intent = getIntent();
        // getIntExtra returns 0 when the extra is absent, so 0 is treated as "no run"; for example
        // an extra of 42 gives runId "42", and a missing trackId extra gives "0".
        if (intent.getIntExtra("runId", 0) != 0) {
            runId = intent.getIntExtra("runId", 0)+"";
            trackId = intent.getLongExtra("trackId", 0)+"";
            LogUtils.log(TAG, "runId==" + runId + ",trackId==" + trackId);
        }
        // Page 0, the track page, is shown first, and sharing is offered only there.
        share.setVisibility(View.VISIBLE);
        ll_track.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        // Page order matters: the map fragment is index 0 and the detail fragment index 1, and
        // onPageSelected, onClick and the cast in screenshot all rely on this mapping.
        fragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        recordMapFragment = new RunRecordMapFragment();
        recordDetailFragment = new RunRecordDetailFragment();
        fragmentPagerAdapter.addFragment(recordMapFragment);
        fragmentPagerAdapter.addFragment(recordDetailFragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab highlight in step with the page; hiding share on page 1
                // ensures screenshot only runs while the map page is current.
                if (position == 0) {
                    setTextAndIcon();
                    tv_track.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_track.setVisibility(View.VISIBLE);
                    share.setClickable(true);
                    share.setVisibility(View.VISIBLE);
                } else {
                    setTextAndIcon();
                    tv_detail.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_detail.setVisibility(View.VISIBLE);
                    share.setClickable(false);
                    share.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The details request body is a RunSendBean whose query is runId, serialized to JSON with
        // Gson.
        RunSendBean runSendBean = new RunSendBean();
        runSendBean.setQuery(runId);
        String content = new Gson().toJson(runSendBean);
        LogUtils.log(TAG, "content:" + content);
        ApiClient.postJson(this, ApiUrls.runDetailsUrl, content, null, new DialogCallback(this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a local before parsing.
                String success = response.body().string();
                LogUtils.log(TAG, "success:" + success);
                runRecordBean = RunRecordBean.objectFromData(success);
                // Only the first entity of a successful response is used; views and fields are
                // then updated inside runOnUiThread.
                if (runRecordBean.getResponseEntity().isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            distance = runRecordBean.getEntityies().get(0).getRunmileage();
                            time = runRecordBean.getEntityies().get(0).getRundate();
                            duration = runRecordBean.getEntityies().get(0).getRuntimecost();
                            aveSpeed = runRecordBean.getEntityies().get(0).getRunspeed();
                            calorie = runRecordBean.getEntityies().get(0).getRuncalories() + "";
                            // Distance divided by duration converted to hours; for example
                            // distance 5.0 and duration 1800 give 5.0 / 0.5 = 10.0, formatted
                            // "10.0". A duration of 0 yields infinity, which DecimalFormat prints
                            // as its infinity symbol.
                            hourSpeed = meterToKilo2(distance / (duration / 3600.0));
                            step_count = runRecordBean.getEntityies().get(0).getStepnumber();
                            stride_frequency = runRecordBean.getEntityies().get(0).getFrequency() + "";
                            stride = runRecordBean.getEntityies().get(0).getSteplength() + "";
                            climb = meterToKilo2(runRecordBean.getEntityies().get(0).getClimb());
                            // Replaces the trackId taken from the intent with the server's
                            // trajectory id.
                            trackId = runRecordBean.getEntityies().get(0).getMovetrajectoryid()+"";
                            maxSpeed = runRecordBean.getEntityies().get(0).getMaxspeed();
                            minSpeed = runRecordBean.getEntityies().get(0).getMinspeed();
                            // Becomes the share message description in sendWeb; the raw double is
                            // concatenated, so a distance of 5 reads "5.0".
                            desc = "我刚刚跑完" + distance + "公里，快来悦跑挑战我吧！";
                            // New fragments are created after the metric fields are set, so the
                            // pages are rebuilt with the loaded values instead of the empty ones
                            // created earlier.
                            fragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
                            recordMapFragment = new RunRecordMapFragment();
                            recordDetailFragment = new RunRecordDetailFragment();
                            fragmentPagerAdapter.addFragment(recordMapFragment);
                            fragmentPagerAdapter.addFragment(recordDetailFragment);
                            viewPager.setAdapter(fragmentPagerAdapter);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log(TAG, "fail:" + e.getMessage());
            }
        });
        // Requests the user's share info: the query is the user id, paging is zero and the phone
        // id is empty.
        PublicSendBean publicSendBean = new PublicSendBean();
        publicSendBean.setPageSize(0);
        publicSendBean.setCurrentPage(0);
        publicSendBean.setQuery(application.getUserID() + "");
        PublicSendBean.ImReqeustEntityEntity entity = new PublicSendBean.ImReqeustEntityEntity();
        entity.setPhoneID("");
        publicSendBean.setImReqeustEntity(entity);
        String content1 = new Gson().toJson(publicSendBean);
        ApiClient.postJson(this, ApiUrls.moveShareUrl, content1, null, new DialogCallback(this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String success = response.body().string();
                LogUtils.log(TAG, "success:" + success);
                // Only plain fields are stored here, for getWXUrl to read later when sharing.
                UserBean userBean = UserBean.objectFromData(success);
                if (userBean.getResponseEntity().isSuccess()) {
                    uname = userBean.getEntityies().get(0).getUname();
                    count = userBean.getEntityies().get(0).getCount();
                    himg = userBean.getEntityies().get(0).getHimg();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log(TAG, "fail:" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The track and detail cases repeat onPageSelected's tab styling and also move the pager,
        // keeping tab and page in step whichever way the user switches.
        switch (v.getId()) {
            case R.id.d_record_back:
                finish();
                break;
            case R.id.d_record_share:
                screenshot();
                break;
            case R.id.d_ll_record_track:
                setTextAndIcon();
                tv_track.setTextColor(Color.parseColor("#FFFFFF"));
                iv_track.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                share.setClickable(true);
                share.setVisibility(View.VISIBLE);
                break;
            case R.id.d_ll_record_detail:
                setTextAndIcon();
                tv_detail.setTextColor(Color.parseColor("#FFFFFF"));
                iv_detail.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                share.setClickable(false);
                share.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Combines the pager's drawing cache with the map fragment's own screenshot. The cast is valid
     * because the share button is visible only while page 0, the map fragment, is current.
     */
    private void screenshot() {
        viewPager.setDrawingCacheEnabled(true);
        viewPager.buildDrawingCache();
        Bitmap capture = viewPager.getDrawingCache();
        RunRecordMapFragment fragment = (RunRecordMapFragment) fragmentPagerAdapter.getCurrent();
        // The fragment's screenshot field is read right after captureScreenshot returns; if it is
        // still null, the failure toast is shown.
        fragment.captureScreenshot();
        Bitmap screenshot = fragment.screenshot;
        // Both bitmaps must exist; otherwise nothing is saved or uploaded and a "screenshot
        // failed" toast is shown.
        if (capture != null & screenshot != null) {
            mergeBitmap(screenshot, capture);
            LogUtils.log(TAG, "合成照片------------------");
        } else {
            Toast.makeText(RunRecordActivity.this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 合成两张bitmap
     *
     * @param firstBitmap
     * @param secondBitmap
     */
    private void mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        // The result takes the map screenshot's size and config; the map is drawn first as the
        // background and the pager capture is drawn over it at the origin, so any part of the
        // capture beyond that size is clipped.
        Bitmap mergedBitmap = Bitmap.createBitmap(firstBitmap.getWidth()
                , firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0f, 0f, null);

        FileOutputStream out = null;
        try {
            // A fixed file at the external storage root, overwritten by every share.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
            File file = new File(path);
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            mergedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(RunRecordActivity.this, "截屏失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Also closes the stream when an exception was thrown after it was opened but before
            // the close in the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The upload starts only when writing the file succeeded. getUploadUserHeadImg only reports
        // the result by decoding the file.
        getUploadUserHeadImg();
    }

    /**
     * 上传截屏图片
     */
    private void getUploadUserHeadImg() {
        // Decodes the saved file only to choose the success or failure toast; the upload below
        // runs in either case.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png");
        if (bitmap != null) {
            Toast.makeText(RunRecordActivity.this, "截屏成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RunRecordActivity.this, "截屏失败", Toast.LENGTH_SHORT).show();
        }
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png");
        // Uploads the saved screenshot; the response is parsed and acted on inside runOnUiThread
        // because it shows toasts and the action sheet.
        ApiClient.getInstance().uploadFile(RunRecordActivity.this, ApiUrls.imgFileUploadUrl, file, null, new DialogCallback(RunRecordActivity.this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray jsonArray = apiResponse.getData();
                                // The first array element supplies the uploaded image URL; an
                                // empty or null array shows no sheet and no toast.
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    JSONObject data = jsonArray.getJSONObject(0);
                                    // optString returns an empty string when the key is missing,
                                    // so imageurl is never null once this line runs.
                                    imageurl = data.optString("ImgUploadUrl");
                                    url_WX = getWXUrl();
                                    LogUtils.log(TAG, "url_WX===" + url_WX);
                                    ActionSheet.show(RunRecordActivity.this, "分享到", new String[]{"微信"}, null, new ActionSheet.OnSelectListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Index 0 shares to a chat session and index 1 to the
                                            // timeline, matching the flag meaning in sendWeb.
                                            switch (which) {
                                                case 0:
                                                    sendWeb(url_WX, "跑步详情", false);
                                                    break;
                                                case 1:
                                                    sendWeb(url_WX, "跑步详情", true);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A failed upload shows the server's message; parse errors are
                                // caught below and only printed.
                                Toast.makeText(RunRecordActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds the share page URL from the user, run and upload fields; the string values are
     * percent-encoded with Uri.encode (for example "a b" becomes "a%20b"), while count and
     * distance are appended as plain numbers.
     */
    private String getWXUrl() {
        String url = ApiUrls.iHtmlBaseUrl + "imove/movement-share/share_001/index.html";
        return url + "?uname=" + Uri.encode(uname) + "&count=" + count + "&mileage=" + distance + "&himg=" + Uri.encode(himg) + "&trackimg=" + Uri.encode(imageurl) + "&downloadurl=" + Uri.encode(H5DownloadUrl);
    }

    /**
     * Asks the code-management endpoint for the entry keyed "H5DownloadUrl" and keeps the codename
     * of the first entity as the download link for the share page.
     */
    private void getDownAppUrl() {
        PublicSendBean publicSendBean = new PublicSendBean();
        publicSendBean.setQuery("H5DownloadUrl");
        publicSendBean.setPageSize(0);
        publicSendBean.setCurrentPage(0);
        PublicSendBean.ImReqeustEntityEntity entity = new PublicSendBean.ImReqeustEntityEntity();
        entity.setPhoneID("");
        publicSendBean.setImReqeustEntity(entity);
        String jsonRequest = new Gson().toJson(publicSendBean);
        LogUtils.log("ActivityFragment", "content==" + jsonRequest);
        LogUtils.log("ActivityFragment", "url==" + ApiUrls.codeManageUrl);
        ApiClient.postJson(this, ApiUrls.codeManageUrl, jsonRequest, null, new DialogCallback(RunRecordActivity.this, false) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String success = response.body().string();
                LogUtils.log("ActivityFragment", "success:" + success);
                H5DownLoadBean downLoadBean = H5DownLoadBean.objectFromData(success);
                if (downLoadBean.getResponseEntity().isSuccess() && !downLoadBean.getEntityies().isEmpty()) {
                    //保存H5下载地址
                    H5DownloadUrl = downLoadBean.getEntityies().get(0).getCodename();

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("ActivityFragment", "fail:" + e.getMessage());
            }

        });
    }

    /**
     * Sends the URL as a webpage message with a fixed thumbnail and desc as its description; desc
     * is null if the details request has not succeeded. flag true targets the timeline and false a
     * chat session.
     */
    private void sendWeb(String url, String title, boolean flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(RunRecordActivity.this.getResources(), R.mipmap.d_idong2);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A transaction id is the type followed by the current time in milliseconds, which gives
        // each request its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Resets both tabs to gray and hides both indicators; callers then highlight only the selected
     * tab.
     */
    private void setTextAndIcon() {
        tv_track.setTextColor(Color.parseColor("#8F8E94"));
        iv_track.setVisibility(View.GONE);
        tv_detail.setTextColor(Color.parseColor("#8F8E94"));
        iv_detail.setVisibility(View.GONE);
    }

    /**
     * Only formats with two decimals and does no unit conversion; for example 3.456 gives "3.46".
     */
    private String meterToKilo(double meter) {
        return String.valueOf(new DecimalFormat("0.00").format(meter));
    }

    /**
     * One-decimal formatting using DecimalFormat's default HALF_EVEN rounding, so 12.34 gives
     * "12.3" and 0.25 gives "0.2".
     */
    private String meterToKilo2(double meter) {
        return String.valueOf(new DecimalFormat("0.0").format(meter));
    }

    /**
     * Each call resets the resources' configuration to defaults, such as a font scale of 1, so the
     * system font-size setting does not change the text size on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
