package com.sylarix.mobileid;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Base of the app class: the app's version and session fields, and the device facts that every
 * request reports (connection, maker, model, SIM operator, screen resolution).
 */
public class CustomApplication extends Application {

    public String appversion;
    public String enterprise;
    public String buildTime;
    public String userId;
    public String password;
    public String session;

    public String getAppversion() {
        return appversion;
    }

    /** The active connection: "WIFI", "MOBILE", another type name, "UNKNOWN" or "NONE". */
    public String getconnstate() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String type = info.getTypeName();
        return type == null ? "UNKNOWN" : type.toUpperCase();
    }

    public String mobileMade() {
        return Build.MANUFACTURER;
    }

    public String mobiletype() {
        return Build.MODEL;
    }

    /** The SIM's operator name, or "" without one. */
    public String SIM() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** Screen resolution as "width*height" in pixels. */
    public String fenbianlv() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
