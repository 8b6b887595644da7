// Stand-in for the AMap 3D maps SDK's MyLocationStyle (chained setters).
package com.amap.api.maps.model;

/**
 * Settings are only kept; nothing draws the my-location dot here.
 */
public class MyLocationStyle {
    private BitmapDescriptor icon;
    private float strokeWidth = 1f;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
