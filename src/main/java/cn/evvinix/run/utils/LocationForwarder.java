/*
 * Relays LocationManager callbacks to a GPSUtil through a weak reference, so the registered
 * listener does not keep that object alive. Each callback resolves the reference first and
 * silently drops the event once the target has been collected.
 */
package cn.evvinix.run.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.lang.ref.WeakReference;

class LocationForwarder implements LocationListener {
    WeakReference<GPSUtil> ref;

    public LocationForwarder(GPSUtil gpsUtil) {
        this.ref = new WeakReference<>(gpsUtil);
    }

    @Override
    public void onLocationChanged(Location location) {
        GPSUtil gpsUtil = ref.get();
        if (gpsUtil != null) {
            gpsUtil.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        GPSUtil gpsUtil = ref.get();
        if (gpsUtil != null) {
            gpsUtil.onStatusMessage(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        GPSUtil gpsUtil = ref.get();
        if (gpsUtil != null) {
            gpsUtil.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        GPSUtil gpsUtil = ref.get();
        if (gpsUtil != null) {
            gpsUtil.onProviderStatus(provider, status, extras);
        }
    }
}
