/*
 * Reports the OS release, API level, manufacturer, model and screen width. The API level is read
 * through reflection, first from the string field SDK and then from SDK_INT. Manufacturer and
 * model are looked up only when that level is above 3. Below that level, or when the reflective
 * read fails, they come back as "unknown".
 */
package com.sylarix.mobileid.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class DeviceParams {
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        // 3 is what this method returns if neither reflective read succeeds.
        int SDKint = 3;
        try {
            // Any failure here, including a number parse error, falls through to SDK_INT instead
            // of returning.
            SDKint = Integer.parseInt((String) android.os.Build.VERSION.class.getField("SDK").get(null));
        } catch (final Exception e) {
            Log.d("DeviceParams", "Caught exception", e);
            try {
                SDKint = android.os.Build.VERSION.class.getField("SDK_INT").getInt(null);
            } catch (final Exception e2) {
                Log.d("DeviceParams", "Caught exception", e2);
            }
        }
        return SDKint;
    }

    public static String getManufacturer() {
        if (getSdkVersion() > 3)
            try {
                return (String) android.os.Build.class.getField("MANUFACTURER").get(null);
            } catch (Exception e) {
                Log.d("DeviceParams", "Caught exception", e);
            }
        return "unknown";
    }

    public static String getModel() {
        if (getSdkVersion() > 3)
            try {
                return (String) android.os.Build.class.getField("MODEL").get(null);
            } catch (Exception e) {
                Log.d("DeviceParams", "Caught exception", e);
            }
        return "unknown";
    }

    public static int getScreenWidth(Context context) {
        // 获取屏幕宽度（像素）
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width of the default display in physical pixels, not dp.
        return displayMetrics.widthPixels;
    }
}
