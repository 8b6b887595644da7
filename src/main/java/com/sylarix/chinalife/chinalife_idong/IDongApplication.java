/*
 * Application-wide singleton that, when the process starts, sets a default font and reads device
 * identifiers. It then compares a hash of the package's signing certificates with a fixed value
 * and ends the process on mismatch. After that it starts push, the shared OkHttp client, periodic
 * low-power location and analytics. Location callbacks fill the address fields that screens read
 * through getters. A started-activity counter stamps starttime, and getSecurity uses it for
 * USETIME in a JSON string built from inherited credential fields and device parameters.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.chinalife.utils.DateUtils;
import com.sylarix.chinalife.utils.LocationUtils;
import com.sylarix.mobileid.CustomApplication;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.util.DeviceIdProvider;
import com.sylarix.mobileid.util.DeviceParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnenix.mobile.analytics.a;
import com.calnenix.mobile.analytics.aj;
import com.calnenix.mobile.analytics.bc;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Also the AMap location listener, so location results arrive in onLocationChanged on this same
 * object.
 */
public class IDongApplication extends CustomApplication implements AMapLocationListener {

    /**
     * Assigned in onCreate; getInstance returns null before the Application has been created.
     */
    public static IDongApplication mApplication;
    public static Typeface typeFace;
    public UserInfoBean userInfo;
    /**
     * Activities registered through addActivity so exitActivity can finish them all at once;
     * addActivity's contains check keeps each activity in the list at most once.
     */
    public static List<Activity> mList = new LinkedList<>();
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER"; // 微信开放平台appid
    private static IWXAPI api; // 微信APP
    public String imei;
    public static Context mContext;
    public static boolean testFlag;
    /**
     * True until the first successful fix; it also limits the failure toast to attempts made
     * before any fix succeeded.
     */
    private boolean isFirstLatLng = true;
    /**
     * Stays at (0, 0) until the first successful location result replaces it.
     */
    public LatLng newLatLng = new LatLng(0, 0);
    private LatLng oldLatLng;
    public String province;
    public String city;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    public static String udid;
    private long endtime;
    /**
     * Reset each time any activity starts; getSecurity reports endtime minus this value as
     * USETIME.
     */
    public static long starttime;
    public static String aboutVersion = "";
    private String locateProvince = "";//所在省
    private String locateCity = "";//所在市
    private String locateCounty = "";//所在县、区、乡镇
    private String locateAddress = "";//详细地址
    public static String phone_token;
    /**
     * Number of activities that have started but not yet stopped; zero means no activity is
     * visible.
     */
    int count = 0;
    public static List<String> activities_str;

    /**
     * The lock only guards this read; the instance itself is set once in onCreate.
     */
    public static synchronized IDongApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setTypeface();
        // Assigned before getSignature runs, because the check below passes this instance as the
        // Context.
        mApplication = this;
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission on Android.
        imei = telManager.getDeviceId();
        // 签名校验不通过则结束进程
        if (getSignature(mApplication) != 146530066) {
            // Ends the process at once when the certificate hash differs from the expected
            // constant, so none of the initialisation below runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        //以下为打开极光推送功能
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // These inherited version fields feed the buildversion, appversion and AV entries built in
        // getSecurity.
        appversion = "3.0.4";
        enterprise = "N";
        buildTime = "170524";

        aboutVersion = "健身助手 v1.0.0" + "\n" + "2017-05-24_01";
        testFlag = false;
        // Static so that getSecurity and getUdid share one value for the whole process.
        udid = (new DeviceIdProvider(this)).getDeviceUuid().toString();
        // Configures the single client that OkHttpUtils uses for every request, with 10-second
        // connect and read timeouts.
        initOkHttpClicent();
        // Location runs in Battery_Saving mode with a 200000 ms interval, so a new result arrives
        // about every 200 seconds.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(200000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();

        if (!IDongApplication.testFlag) {
        }
        // Must run during onCreate so the counter sees every activity from the first one onward.
        regiestLifeCycle();
        /*************************埋点统计开始**********************************/
        aj.a(mApplication);//初始化sdk
        aj.h().a("wt_dc_collection_url_base", "http://analytics.example/v1", true);
        aj.h().a("wt_dc_dcsid", "WT_DCSID_PLACEHOLDER", true);
        aj.h().a("wt_dc_debug", "false", true);
        bc.a("WT.a_cat", "小米");
        a.b();
        /************************************************************************/
    }

    /**
     * 设置字体
     */
    public void setTypeface() {
        // createFromAsset throws when the font asset is missing, and that would abort onCreate.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCond-Bold.otf");
        Field mField = null;
        try {
            // Writing the static SANS_SERIF field through reflection replaces the default
            // sans-serif face for the whole process; on failure the stack trace is printed and the
            // system font remains.
            mField = Typeface.class.getDeclaredField("SANS_SERIF");
            mField.setAccessible(true);
            mField.set(null, typeFace);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static IWXAPI getWxApp(Context context) {
        // Each call creates a new IWXAPI, registers APP_ID and overwrites the static api, so
        // callers should use the returned instance.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * @param activityName 活动名称
     * @param location     活动地点
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param activityImg  URL活动图片地址
     * @return 返回URL
     */
    public String getUrl(long id, long activityId, String activityName, String location, String startTime, String endTime, String activityImg) {
        // startTime and endTime are millisecond strings divided by 1000 before formatting; for
        // example "1495584000000" becomes 1495584000 seconds. A non-numeric value throws
        // NumberFormatException.
        String pageUrl = ApiUrls.iHtmlBaseUrl + "imove/activity-share/share_001/index.html?";
        String parameter1 = "userid=" + id;
        String parameter2 = "&activityid=" + activityId;
        String parameter3 = "&activityname=" + Uri.encode(activityName);
        String parameter6 = "&activitylocation=" + Uri.encode(location);
        String parameter4 = "&starttime=" + Uri.encode(DateUtils.formatSecondsToDateTime("" + (Long.parseLong(startTime) / 1000)));
        String parameter5 = "&endtime=" + Uri.encode(DateUtils.formatSecondsToDateTime("" + (Long.parseLong(endTime) / 1000)));
        String parameter7 = "&channel=weixin";
        String parameter8 = "&activityimg=" + activityImg;
        // Query order is userid, activityid, activityname, activitylocation, starttime, endtime,
        // channel, activityimg; the name, location and times are percent-encoded by Uri.encode.
        pageUrl += parameter1 + parameter2 + parameter3 + parameter6 + parameter4 + parameter5 + parameter7 + parameter8;

        return pageUrl;
    }

    private void initOkHttpClicent() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void regiestLifeCycle() {
        // Only the started and stopped callbacks do work; the others are required by the
        // interface.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted, so count returns to zero only
                // after every started activity has stopped.
                count--;
                if (count == 0) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Stamped on every start, not just the first, so USETIME measures time since the
                // most recent activity start.
                starttime = System.currentTimeMillis();
                if (count == 0) {
                }
                count++;
            }
        });
    }

    public static void addActivity(Activity activity) {
        if (!mList.contains(activity)) {
            mList.add(activity);
        }
    }

    /**
     * Finishes each non-null activity, then empties the list; any exception is printed and the
     * remaining entries stay in the list.
     */
    public static void exitActivity() {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            mList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getSecurity() {
        // Stamped per call, so every security string carries its own USETIME.
        endtime = System.currentTimeMillis();
        String security = null;
        try {
            JSONStringer userSecurity = new JSONStringer().object();
            // Null credentials become empty strings so that every key is always present.
            userSecurity.key("id").value(userId == null ? "" : userId);
            userSecurity.key("password").value(password == null ? "" : password);
            userSecurity.key("session").value(session == null ? "" : session);
            userSecurity.key("udid").value(udid == null ? "" : udid);
            userSecurity.key("enterprise").value(enterprise);
            // With appversion "3.0.4", testFlag false and buildTime "170524", this gives "Ver:
            // 3.0.4_CUS_PROD_170524".
            userSecurity.key("buildversion").value("Ver: " + appversion + (testFlag ? "_CUS_TEST_" : "_CUS_PROD_") + buildTime);
            userSecurity.key("appversion").value(appversion);
            userSecurity.key("sysversion").value(DeviceParams.getOsVersion());
            userSecurity.key("devicemodel").value("android");
            userSecurity.key("manufacturer").value(DeviceParams.getManufacturer());
            userSecurity.key("model ").value(DeviceParams.getModel());
            userSecurity.key("DAC").value(getconnstate());
            userSecurity.key("DU").value(udid == null ? "" : udid);
            userSecurity.key("DMO").value(mobiletype());
            userSecurity.key("DMA").value(mobileMade());
            userSecurity.key("DOV").value(DeviceParams.getOsVersion());
            userSecurity.key("AV").value("Ver: " + appversion + "_CUS_TEST_" + buildTime);
            userSecurity.key("NCA").value(SIM());
            userSecurity.key("NC").value("CN");
            userSecurity.key("OS").value("android");
            userSecurity.key("RSL").value(fenbianlv());
            userSecurity.key("X").value("");
            userSecurity.key("Y").value("");
            userSecurity.key("USERID").value("");
            // Milliseconds since the last activity start; for example starttime 1000 and endtime
            // 61000 give "60000".
            userSecurity.key("USETIME").value(String.valueOf(endtime - starttime));
            userSecurity.endObject();
            // Removes every backslash that JSONStringer added for escaping; for example an escaped
            // slash in a value becomes a plain "/". On JSONException the method returns null.
            security = userSecurity.toString().replace("\\", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return security;
    }

    public String getUdid() {
        return udid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getIMEI() {
        return imei;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success; any other code reports a failed attempt.
        if (aMapLocation != null) {
            //判断是否为null
            if (aMapLocation.getErrorCode() == 0) {
                //获取位置信息
                newLatLng = LocationUtils.toLatLng(aMapLocation);
                // The public province and city fields and the private locate fields receive the
                // same values, so both sets of readers see one result.
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                locateProvince = aMapLocation.getProvince();
                locateCity = aMapLocation.getCity();
                locateCounty = aMapLocation.getDistrict();
                locateAddress = aMapLocation.getAddress();
                // oldLatLng keeps the first successful fix; later results update only newLatLng.
                if (isFirstLatLng) {
                    oldLatLng = newLatLng;
                    isFirstLatLng = false;
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                // After the first success, failures are silent; before it, each failed attempt
                // raises a toast.
                if (isFirstLatLng) {
                    Toast.makeText(mContext, errText, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public String getLocateProvince() {
        return locateProvince;
    }

    public void setLocateProvince(String locateProvince) {
        this.locateProvince = locateProvince;
    }

    public String getLocateCity() {
        return locateCity;
    }

    public void setLocateCity(String locateCity) {
        this.locateCity = locateCity;
    }

    public String getLocateCounty() {
        return locateCounty;
    }

    public void setLocateCounty(String locateCounty) {
        this.locateCounty = locateCounty;
    }

    public String getLocateAddress() {
        return locateAddress;
    }

    public void setLocateAddress(String locateAddress) {
        this.locateAddress = locateAddress;
    }

    public long getUserID() {
        // -1 signals that no user has been set yet.
        return userInfo != null ? userInfo.getId() : -1;
    }

    public String getPhone_token() {
        // Asks JPush for the registration ID on every call instead of reading the phone_token
        // field.
        return JPushInterface.getRegistrationID(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes stored outside the
        // main dex can be loaded.
        MultiDex.install(base);
    }


    /**
     * 检查apk签名是否正确
     */
    public static int checkAppSignature(Context context) {
        // Compares the Base64 of the SHA digest of the first signing certificate with this
        // constant; returns 0 on a match and 1 on a mismatch or on any exception.
        String sign = "2jmj7l5rSw0yVb/vlWAYkK/YBwk=";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = packageInfo.signatures;
            // Only the first certificate is checked, even if the package carries several.
            Signature signature = signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(signature.toByteArray());
            String encode = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            if (encode.equals(sign)) {
                return 0;
            } else {
                // 打包签名不符
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取安装包签名字符串的hash值
     */
    public static int getSignature(Context context) {
        PackageManager pm = context.getPackageManager();  //获得PackageManager对象
        StringBuilder sb = new StringBuilder();
        // 通过PackageManager通过包名，获得签名的组内对象Signature
        Signature[] signatures;
        try {
            // Each certificate's toCharsString text is appended in the order returned, and the
            // joined text is hashed, so a different certificate or order gives a different value.
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // 将各签名的字符串追加到sb
            for (Signature s : signatures)
                sb.append(s.toCharsString());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.hashCode gives a 32-bit int, which onCreate compares with its fixed expected
        // value.
        return sb.toString().hashCode();
    }

}
