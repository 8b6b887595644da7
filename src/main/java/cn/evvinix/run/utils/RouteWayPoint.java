/*
 * Holds, with no setters, one route sample built from a GeoWayPointBean plus a separately supplied
 * time, with the bean's state mapped through LocationState.fromValue. Coordinates are kept as
 * float and widened to double for Location.distanceBetween, which fills result[0] with the
 * distance in metres and result[1] with the initial bearing, of which only the distance is
 * returned.
 */
package cn.evvinix.run.utils;

import android.location.Location;

import cn.evvinix.run.message.GeoWayPointBean;

public class RouteWayPoint {
    private LocationState pointState;
    private long time;
    /**
     * Float storage limits precision: near 116 degrees one float step is about 7.6e-6 degrees, a
     * little under a metre on the ground.
     */
    private float latitude;
    private float longitude;
    private float elevation;
    private float speed;

    public RouteWayPoint(GeoWayPointBean pointBean, long time) {
        this.pointState = LocationState.fromValue(pointBean.state);
        this.time = time;
        this.latitude = pointBean.latitude;
        this.longitude = pointBean.longitude;
        this.elevation = pointBean.elevation;
        this.speed = pointBean.speed;
    }

    public float distanceToLocation(Location location) {
        float[] result = new float[2];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), result);
        return result[0];
    }

    public float distanceToPoint(RouteWayPoint routePoint) {
        float[] result = new float[2];
        Location.distanceBetween(latitude, longitude, routePoint.latitude, routePoint.longitude, result);
        return result[0];
    }

    public LocationState getState() {
        return pointState;
    }

    public long getTime() {
        return time;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getElevation() {
        return elevation;
    }
}
