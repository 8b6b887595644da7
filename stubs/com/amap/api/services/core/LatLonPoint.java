package com.amap.api.services.core;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services), whose client only talks to its maker's
 * server: a point, latitude first.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
