package com.amap.api.navi.model;

/**
 * Stand-in for AMap's navigation SDK (com.amap.api.navi), which is served only bundled with its own
 * maps and location classes and needs native code: a point of a route, latitude first.
 */
public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "NaviLatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
