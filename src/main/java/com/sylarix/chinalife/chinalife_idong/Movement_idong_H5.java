/*
 * Shows one activity's web page in a WebView, builds a WeChat share link for it and sends that
 * link through the WeChat SDK. onCreate binds the views. Then initView reads the activity bean and
 * download URL from the launching Intent and builds url_H5, initH5Data configures the WebView and
 * loads that address, and initWX builds url_WX. Because initH5Data and initWX read fields that
 * initView fills, this order is required. Activity type "03" switches both addresses to a
 * different query layout and exposes a different JavaScript bridge name. Back handling treats
 * url_H5 as home: from there back leaves the screen, and anywhere else it steps back in the
 * WebView history.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarix.chinalife.idongbean.toJsonbean.MovementIdong_TCBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.widget.ActionSheet;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.widget.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Movement_idong_H5 extends Activity {
    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI api;
    /**
     * APP_ID 替换为你的应用从官方网站申请到的合法appID
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    @BindView(R.id.webv_move_idong_h5)
    WebView webvMoveIdongH5;

    @BindView(R.id.i_act_image_move_details_back)
    ImageView iActImageMoveDetailsBack;

    @BindView(R.id.i_act_relat_title)
    RelativeLayout iActRelatTitle;

    @BindView(R.id.i_act_image_move_details_fen)
    ImageView iActImageMoveDetailsFen;

    @BindView(R.id.i_act_textView5)
    TextView iActTextView5;


    private WebSettings webSettings;
    /**
     * Created for every page but registered with the WebView only when the activity type is not
     * "03".
     */
    private JavaScriptInterface jsInterface;
    /**
     * Shown when each page starts and dismissed when progress reaches 100.
     */
    private Dialog waiting;
    private Intent intent;
    private IDongApplication application;
    private String actID;
    private String userID;
    private String phone;
    private String username;


    /**
     * Home address of the page. Back handling and the iGo bridge compare the current URL to it by
     * exact string equality, so a redirect or an extra query parameter makes a page count as
     * non-home.
     */
    private String url_H5;
    /**
     * Read from the Intent extra "userbean"; every init method dereferences it, so the launching
     * Intent must carry it.
     */
    private MovementIdong_TCBean.EntityiesBean bean;
    private ProgressBar d_h5_pro;
    /**
     * Appended as is, at the end of the share URL; a null value becomes the text "null" through
     * string concatenation.
     */
    private String H5DownloadUrl;
    private String activityname;
    private String url_WX;
    private String desc;
    private String home_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_movement_idong__h5);
        // Found by id rather than bound; both lookups read the layout already inflated by
        // setContentView.
        d_h5_pro = (ProgressBar) findViewById(R.id.d_h5_pro);
        // Must come before initView, which writes the title into iActTextView5.
        ButterKnife.bind(this);
        waiting = new LoadingDialog(this);
        // Fills bean, userID and url_H5, which initH5Data and initWX both read.
        initView();
        initH5Data();
        initWX();
    }

    private void initWX() {
        // Start and end times are millisecond values cut to seconds, e.g. 1500000000000 becomes
        // 1500000000. The +"" step lets Long.parseLong take whatever the getters return, and a
        // null becomes "null", which throws NumberFormatException.
        long l = Long.parseLong(bean.getStarttime() + "") / 1000;
        long l1 = Long.parseLong(bean.getEndtime() + "") / 1000;
        // Text fields and formatted times are encoded with Uri.encode so spaces and Chinese
        // characters survive in the query; the id, cover image and download URL go in as they are.
        home_url = ApiUrls.iHtmlBaseUrl + "imove/activity-share/share_001/index.html?";
        //分享地址
        url_WX = home_url + "userid=" + userID + "&activityid=" + bean.getId() + "&activityname=" + Uri.encode(bean.getActivityname()) + "&activitylocation=" + Uri.encode(bean.getActivitylocation()) + "&starttime=" + Uri.encode(DateUtils.formatSecondsToDateTime(l + "")) + "&endtime=" + Uri.encode(DateUtils.formatSecondsToDateTime(l1 + "")) + "&channel=" + "weixin" + "&activityimg=" + bean.getActivitycoverimg() + "&downloadurl=" + H5DownloadUrl;

        // Type "03" replaces the whole share link with a different page. It uses a channels
        // parameter instead of channel and carries no time, location or image fields.
        if ("03".equals(bean.getActivitytype())) {
            url_WX = ApiUrls.iHtmlBaseUrl + "imove/activity-html/activity_002/property.html" + "?activityid=" + bean.getId() + "&activityname=" + Uri.encode(bean.getActivityname()) + "&userid=" + application.getUserID() + "&channels=" + "weixin" + "&downloadurl=" + H5DownloadUrl;
        }
        // Fixed description that sendWeb puts on every share message.
        desc = "乐康i活动";
        // Obtained from the application class; sendWeb sends every request through it.
        api = IDongApplication.getWxApp(this);
        LogUtils.log("微信分享地址", url_WX);
    }

    private void initView() {
        intent = getIntent();
        H5DownloadUrl = intent.getStringExtra("H5DownloadUrl");
        bean = (MovementIdong_TCBean.EntityiesBean) intent.getSerializableExtra("userbean");

        application = IDongApplication.getInstance();
        // Used as the base of the page address; the code starts its own query with '?', so this
        // value is expected to have none.
        String activityinfo = bean.getActivityinfo();
        activityname = bean.getActivityname();
        iActTextView5.setText(activityname);
        // Converted to text once here and reused in every URL built later.
        actID = bean.getId() + "";
        userID = application.getUserID() + "";
        phone = application.getUserInfo().getMobile();
        username = application.getUserInfo().getNickname();

        // Example: base page P, activity 7 and user 42 give
        // P?activityid=7&userid=42&device=android.
        url_H5 = activityinfo + "?activityid=" + actID + "&userid=" + userID + "&device=android";

        if ("03".equals(bean.getActivitytype())) {
            // Type "03" also passes the phone and nickname, encoded because they may hold
            // non-ASCII text, and the user code unencoded.
            url_H5 = activityinfo + "?activityid=" + actID + "&userid=" + userID + "&phone=" + Uri.encode(phone) + "&username=" + Uri.encode(username) + "&usercode=" + application.getUserInfo().getUserCode() + "&device=android";
        }


        LogUtils.log("H5页面地址", url_H5);
    }


    private void initH5Data() {

        LogUtils.log("H5 =地址为", url_H5);
        // 修复安全隐患
        if (Build.VERSION.SDK_INT < 17) {
            webvMoveIdongH5.removeJavascriptInterface("searchBoxJavaBridge_");
            webvMoveIdongH5.removeJavascriptInterface("accessibilityTraversal");
            webvMoveIdongH5.removeJavascriptInterface("accessibility");
        }
        jsInterface = new JavaScriptInterface(this);

        // The page gets exactly one bridge object, benefitsLife for type "03" and JSInterface
        // otherwise, so its script must call the name that matches the activity type.
        if ("03".equals(bean.getActivitytype())) {
            webvMoveIdongH5.addJavascriptInterface(new iGoJavaScriptInterface(this), "benefitsLife");
        } else {
            webvMoveIdongH5.addJavascriptInterface(jsInterface, "JSInterface");
        }

        webSettings = webvMoveIdongH5.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持javaScript格式
        webSettings.setSavePassword(false);// 关闭密码保存提醒
        webSettings.setSaveFormData(false);// 关闭自动保存表单
        webSettings.setDefaultTextEncodingName("utf-8");

        // 支持双击缩放，并且自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // LOAD_NO_CACHE sends each load to the network, while app cache stays enabled for pages
        // that use it.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);//开启应用缓存功能
        webvMoveIdongH5.loadUrl(url_H5);
        // Every branch returns true, so the WebView never navigates on its own: same-host links
        // are reloaded explicitly and others go to an external app.
        webvMoveIdongH5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the activity page's own site gets the JavaScript bridge; other sites open
                // in the browser.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(url_H5).getHost())) {
                    // If no app can handle ACTION_VIEW for this URL, startActivity throws
                    // ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loading in the same view keeps the registered bridge available to the next page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Runs for every navigation, including link loads, so the bar and dialog reappear
                // each time.
                d_h5_pro.setVisibility(View.VISIBLE);
                d_h5_pro.setProgress(0);
                waiting.show();
            }

            // Nothing extra happens here; the progress bar and dialog are hidden from
            // onProgressChanged instead.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webvMoveIdongH5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                d_h5_pro.setProgress(newProgress);
                // Hiding is keyed to progress 100 rather than onPageFinished.
                if (newProgress == 100) {
                    d_h5_pro.setVisibility(View.GONE);
                    if (waiting != null & waiting.isShowing()) {
                        waiting.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The title-bar back arrow and the share button both arrive here; the back branch matches
     * onBackPressed.
     */
    @OnClick({R.id.i_act_image_move_details_back, R.id.i_act_image_move_details_fen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.i_act_image_move_details_back:

                if (webvMoveIdongH5.canGoBack()) {
                    String url = webvMoveIdongH5.getUrl();
                    // An exact match with the home address leaves the screen even when WebView
                    // history still exists.
                    if (url.equals(url_H5)) {
                        super.onBackPressed();
                    } else {
                        webvMoveIdongH5.goBack();
                    }

                } else {
                    super.onBackPressed();
                }

                break;
            case R.id.i_act_image_move_details_fen:
                // The sheet lists one option, so pos 0, a chat share, is the branch that choice
                // reaches.
                ActionSheet.show(this, "分享到", new String[]{"微信"},null,new ActionSheet.OnSelectListener() {
                    @Override
                    public void onClick(int pos) {
                        switch (pos) {
                            case 0:
                                sendWeb(url_WX, activityname, false);
                                break;
                            case 1:
                                sendWeb(url_WX,activityname,true);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 以网页形式分享到微信
     *
     * @param webpageUrl 网页地址
     * @param title      标题
     * @param isTimeLine 是否分享到朋友圈
     */
    private void sendWeb(String webpageUrl, String title, boolean isTimeLine) {

        // Wraps the URL in a webpage object, adds title, description and a bundled thumbnail, then
        // hands the request to api.
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);

        // A null or empty title falls back to the fixed label.
        if (TextUtils.isEmpty(title)) {
            title = "乐康i活动";
        }
        msg.title = title;

        msg.description = desc;

        // Decoded through the overridden getResources, so the default configuration applies.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.d_idong2);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req webpageReq = new SendMessageToWX.Req();
        webpageReq.transaction = buildTransaction("webpage");

        webpageReq.message = msg;
        // True sends to the timeline scene, false to a chat session.
        webpageReq.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(webpageReq);
    }


    /**
     * 构建一个唯一的标识
     */
    private String buildTransaction(final String type) {
        // Timestamp suffix, e.g. webpage1500000000000, so shares made in different milliseconds
        // get different tags.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        if (webvMoveIdongH5.canGoBack()) {
            String url = webvMoveIdongH5.getUrl();
            if (url.equals(url_H5)) {
                super.onBackPressed();
            } else {
                webvMoveIdongH5.goBack();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every call resets the configuration to defaults; for example, a system font scale of 1.3
     * becomes 1.0, so this screen ignores the user's font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Bridge exposed as JSInterface for non-"03" activities; its methods are called on the
     * WebView's JavaScript thread, not the main thread.
     */
    private class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @android.webkit.JavascriptInterface
        public void changeActivity(String currentUrl) {
            LogUtils.log("监听H5回调", currentUrl);
            // Values must match exactly; any other string is only logged.
            if (currentUrl.equals("idong://H5JBClickIPCOn")) {
                // Opens StartRunActivity marked as coming from the page, then closes this screen
                // so back does not return to it.
                Intent intent = new Intent(Movement_idong_H5.this, StartRunActivity.class);
                intent.putExtra("isH5", true);
                startActivity(intent);
                finish();
            } else if (currentUrl.equals("black")) {
                finish();
            } else if (currentUrl.equals("idong://H5StepClick")) {
                Intent intent = new Intent();
                // Tells any receiver registered for action H5_RE before this screen closes.
                intent.setAction("H5_RE");
                sendBroadcast(intent);
                finish();
            } else if (currentUrl.equals("benefitsLife")) {
                clickOnAndroid();
            }
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            // JavaScript calls arrive on the WebView's bridge thread; the WebView is driven from the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Steps back without the home-page check used by the back button.
                    webvMoveIdongH5.goBack();

                }
            });
        }
    }


    /**
     * Bridge exposed as benefitsLife for type "03" activities.
     */
    private class iGoJavaScriptInterface {
        Context mContext;

        iGoJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void clickOnAndroid() {

            // runOnUiThread is needed because the WebView may only be touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webvMoveIdongH5.canGoBack()) {
                        String url = webvMoveIdongH5.getUrl();
                        // On the home page nothing moves; the call only logs.
                        if (url.equals(url_H5)) {
                            LogUtils.log("", "不是专属活动首页");
                        } else {
                            webvMoveIdongH5.goBack();
                        }
                    } else {
                        LogUtils.log("", "不能回原页面");
                    }
                }
            });

        }

    }


    /**
     * 清除所有的cookie
     */
    public void clearWebViewCache() {
        // createInstance must come before CookieSyncManager.getInstance. CookieManager is
        // app-wide, so this removes cookies for every WebView in the process, and sync flushes the
        // removal.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    @Override
    protected void onDestroy() {
        //生命周期结束，清除cookie
        clearWebViewCache();
        // Destroyed after the cookies are cleared; the WebView must not be used after this call.
        webvMoveIdongH5.destroy();
        super.onDestroy();
    }
}
