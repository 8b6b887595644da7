package com.amap.api.location;

import android.location.LocationManager;

/**
 * Stand-in for AMap's location SDK options (com.amap.api.location): the mode names the phone's
 * location providers an {@link AMapLocationClient} listens to; the interval is the least time in
 * milliseconds between fixes; a once-location stops after the first fix; GPS first holds back
 * network fixes while GPS is giving fixes.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** the network provider alone */
        Battery_Saving(LocationManager.NETWORK_PROVIDER),
        /** GPS alone */
        Device_Sensors(LocationManager.GPS_PROVIDER),
        /** GPS and the network provider */
        Hight_Accuracy(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

        final String[] providers;

        AMapLocationMode(String... providers) {
            this.providers = providers;
        }
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;
    boolean gpsFirst;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }
}
