package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK listener (com.amap.api.location): hears each result of an
 * {@link AMapLocationClient} on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
