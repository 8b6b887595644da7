package com.amap.api.services.core;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services): one place found by PoiSearch, with its
 * distance in metres from the search centre.
 */
public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final int distance;

    public PoiItem(LatLonPoint point, String title, String snippet, int distance) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
