/*
 * Wraps LocationManager calls in one lazily created helper: startUpdates registers a location
 * listener on the GPS provider, plus an optional GPS status listener, and stopUpdates removes
 * both. Callers should pass the same listener objects to both calls so the removal matches the
 * registration.
 */
package cn.evvinix.run.utils;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * GPS 助手类
 */
public class GpsHelper {
    private static final String TAG = "GPSBiz";
    private static GpsHelper instance;

    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds and the minimum
     * movement in metres between two updates.
     */
    private static final long MIN_TIME_MS = 3000;
    private static final float MIN_DISTANCE_M = 3;

    public static final int STATUS_A = 1;
    public static final int STATUS_B = 2;
    public static final int STATUS_C = 3;
    public static final int STATUS_D = 4;
    public static final int STATUS_E = 5;

    private float minDistance = 0, maxDistance = 200;

    private GpsHelper() { }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static GpsHelper getInstance() {
        if (instance == null) {
            instance = new GpsHelper();
        }
        return instance;
    }

    /**
     * 注册GPS事件
     */
    public void startUpdates(Context ctx, LocationListener listener, GpsStatus.Listener stub) {
        LocationManager mgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        try {
            mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, listener);
            // The status listener is optional here, and a null one is skipped.
            if (stub != null) {
                mgr.addGpsStatusListener(stub);
            }
        } catch (Exception ex) {
            // Any exception from registration is caught and shown as a short toast, such as the
            // SecurityException thrown when location permission is missing, so the method returns
            // normally either way.
            Toast.makeText(ctx, "请在权限管理中允许阿甘跑步使用GPS权限", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopUpdates(Context ctx, LocationListener listener, GpsStatus.Listener stub) {
        LocationManager mgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        mgr.removeUpdates(listener);
        mgr.removeGpsStatusListener(stub);
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public float getSpeedThreshold() {
        return 70f;
    }
}
