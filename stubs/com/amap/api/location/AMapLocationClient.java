package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap's location SDK client (com.amap.api.location), whose own positioning asks its
 * maker's servers. It hands on to the phone's LocationManager: startLocation listens to the
 * providers the option's mode names, at the option's interval. Each fix is looked up in Android's
 * Geocoder on a worker thread and reaches the listener on the main thread with error code 0.
 */
public class AMapLocationClient {

    /** The mode names no provider that this phone has. */
    static final int ERROR_NO_PROVIDER = 1;
    /** The app may not use the phone's location. */
    static final int ERROR_NO_PERMISSION = 2;
    /** How long GPS first waits for a GPS fix before network fixes are taken. */
    static final long GPS_FIRST_WAIT_MS = 30000;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private long lastGps;
    private int fixes;
    private int delivered;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            take(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The option is read when the location starts. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        lastGps = SystemClock.elapsedRealtime();
        List<String> present = manager.getAllProviders();
        boolean listening = false;
        try {
            for (String provider : option.mode.providers) {
                if (present.contains(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                    listening = true;
                }
            }
        } catch (SecurityException e) {
            fail(ERROR_NO_PERMISSION, "没有定位权限");
            return;
        }
        if (!listening) {
            fail(ERROR_NO_PROVIDER, "没有可用的定位方式");
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        stopLocation();
        deliver(new AMapLocation(option.mode.name(), code, info), ++fixes);
    }

    private void take(final Location fix) {
        long now = SystemClock.elapsedRealtime();
        if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
            lastGps = now;
        } else if (option.gpsFirst && option.mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && now - lastGps < GPS_FIRST_WAIT_MS) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        final int n = ++fixes;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(locate(fix), n);
            }
        }, "AMapLocationClient").start();
    }

    /** The fix with the place the geocoder names for it; without an answer, the fix alone. */
    private AMapLocation locate(Location fix) {
        AMapLocation located = new AMapLocation(fix);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    located.setPlace(found.get(0));
                }
            } catch (Exception e) {
                // the fix still counts without its address
            }
        }
        return located;
    }

    /** On the main thread, unless a later result got there first. */
    private void deliver(final AMapLocation result, final int n) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (n > delivered && listener != null) {
                    delivered = n;
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
