package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's navigation SDK (com.amap.api.navi.AMapNavi), which is served only bundled with
 * its own maps and location classes and needs native code. It plans a driving route as the straight
 * legs between the points it is given (start, way points, end) and reports to its listeners on the
 * main thread, as the SDK does.
 */
public class AMapNavi {

    /** Route planning failed: a point is missing or not on the earth. */
    public static final int ERROR_POINTS = 3;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private List<NaviLatLng> route;
    private float routeLength;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** The SDK is ready at once: a new listener hears onInitNaviSuccess. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The drive strategy for the given wishes (avoid congestion, avoid highway, avoid cost, prefer highway, multiple routes). */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    /** Plans the route from the first start through the way points to the last end; the result comes to the listeners. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final List<NaviLatLng> points = new ArrayList<>();
        if (from != null && !from.isEmpty()) {
            points.add(from.get(0));
        }
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        if (to != null && !to.isEmpty()) {
            points.add(to.get(to.size() - 1));
        }
        boolean valid = points.size() >= 2 && from != null && !from.isEmpty() && to != null && !to.isEmpty();
        float length = 0;
        for (int i = 0; valid && i < points.size(); i++) {
            NaviLatLng p = points.get(i);
            valid = p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
            if (valid && i > 0) {
                float[] d = new float[1];
                NaviLatLng q = points.get(i - 1);
                Location.distanceBetween(q.getLatitude(), q.getLongitude(), p.getLatitude(), p.getLongitude(), d);
                length += d[0];
            }
        }
        final boolean ok = valid;
        if (ok) {
            route = points;
            routeLength = length;
        } else {
            route = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    if (ok) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(ERROR_POINTS);
                    }
                }
            }
        });
        return ok;
    }

    /** Starts following the planned route (type 1: GPS, 2: emulator); false when no route is planned. */
    public boolean startNavi(int type) {
        if (route == null) {
            return false;
        }
        for (AMapNaviListener l : new ArrayList<>(listeners)) {
            l.onStartNavi(type);
        }
        return true;
    }

    /** Nothing runs between the calls here, so there is nothing to stop. */
    public void stopNavi() {
    }

    /** Ends the shared instance; the next getInstance makes a new one. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    float getRouteLength() {
        return routeLength;
    }
}
