/*
 * Forwards GPS status events to a GPSUtil held only weakly, so this registered listener doesn't
 * keep it reachable; once it is collected, events are dropped.
 */
package cn.evvinix.run.utils;

import android.location.GpsStatus;

import java.lang.ref.WeakReference;

class GpsStatusForwarder implements GpsStatus.Listener {
    WeakReference<GPSUtil> ref;

    public GpsStatusForwarder(GPSUtil gpsUtil) {
        this.ref = new WeakReference<GPSUtil>(gpsUtil);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GPSUtil gpsUtil = ref.get();
        if (gpsUtil != null) {
            gpsUtil.onGpsEvent(event);
        }
    }
}
