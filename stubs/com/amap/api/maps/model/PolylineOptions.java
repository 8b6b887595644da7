// Stand-in for the AMap 3D maps SDK's PolylineOptions (chained setters).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Width, colour, z-index, visibility and gradient are only stored: no line is drawn here.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean visible = true;
    float width = 10f;
    float zIndex;
    int color = 0xff000000;
    boolean useGradient;

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }
}
