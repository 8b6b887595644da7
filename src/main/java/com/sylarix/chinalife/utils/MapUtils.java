package com.sylarix.chinalife.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 地图工具: the zoom level that shows a span of the given metres, and the middle of two points.
 */
public class MapUtils {

    /**
     * About 40000 km span the world at zoom 0, and each level halves the span. Kept within the
     * map's zoom range 3..19.
     */
    public static float calculateZoom(float distance) {
        if (distance <= 0) {
            return 19;
        }
        float zoom = (float) (Math.log(40000000.0 / distance) / Math.log(2));
        return Math.max(3, Math.min(19, zoom));
    }

    public static float getZoomLevel(float distance) {
        return calculateZoom(distance);
    }

    public static LatLng getCenterLatLng(LatLng start, LatLng end) {
        return new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
    }
}
