// Stand-in for the AMap 3D maps SDK's Circle, as kept by the stand-in AMap.
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public void setFillColor(int color) {
        options.fillColor = color;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }
}
