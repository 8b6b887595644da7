/*
 * Places are whatever the device's Geocoder returns for the keyword. With a bound, the geocoder is
 * asked for a box about radius metres each way, and places farther than the radius are then
 * dropped. Results can therefore differ from the SDK's and vary by device.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services), whose client only talks to its maker's
 * server: a keyword search for places around a point, answered by Android's Geocoder. searchPOIAsyn
 * looks up on a worker thread and reports on the main thread with code 1000 (found, maybe nothing)
 * or 1900 (the geocoder failed).
 */
public class PoiSearch {

    public static final int CODE_OK = 1000;
    public static final int CODE_FAILED = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        /** keyword, place type and city; the geocoder knows no types, and the city is not used. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> items = new ArrayList<PoiItem>();
                int code = CODE_OK;
                try {
                    items = search();
                } catch (Exception e) {
                    code = CODE_FAILED;
                }
                final ArrayList<PoiItem> found = items;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(new PoiResult(query, found), rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private ArrayList<PoiItem> search() throws Exception {
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        // Without a geocoder, the search reports success with no places.
        if (!Geocoder.isPresent()) {
            return items;
        }
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;
        if (bound == null) {
            addresses = geocoder.getFromLocationName(query.keyword, query.pageSize);
        } else {
            // a box around the centre, about radius metres each way (1 degree of latitude ~ 111 km)
            double dLat = bound.radius / 111000.0;
            double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(bound.center.getLatitude())));
            addresses = geocoder.getFromLocationName(query.keyword, query.pageSize,
                    bound.center.getLatitude() - dLat, bound.center.getLongitude() - dLng,
                    bound.center.getLatitude() + dLat, bound.center.getLongitude() + dLng);
        }
        // Any page number above 0 gives an empty list here, whereas the SDK returns that page of
        // results; the geocoder is only ever asked for one page.
        if (addresses == null || query.pageNum > 0) {
            return items;
        }
        for (Address a : addresses) {
            if (!a.hasLatitude() || !a.hasLongitude()) {
                continue;
            }
            int distance = 0;
            if (bound != null) {
                float[] d = new float[1];
                Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(), a.getLatitude(), a.getLongitude(), d);
                distance = (int) d[0];
                if (distance > bound.radius) {
                    continue;
                }
            }
            items.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()), title(a), line(a), distance));
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(items, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return x.getDistance() - y.getDistance();
                }
            });
        }
        return items;
    }

    static String title(Address a) {
        if (a.getFeatureName() != null) {
            return a.getFeatureName();
        }
        return line(a);
    }

    static String line(Address a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            b.append(i > 0 ? " " : "").append(a.getAddressLine(i));
        }
        return b.toString();
    }
}
