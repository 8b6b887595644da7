/*
 * Keeps route map coordinates and their text labels in two static lists shared across the app
 * process.
 */
package com.sylarix.chinalife.service;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class RouteCache {
    public static final ArrayList<LatLng> routePoints = new ArrayList<>();
    public static final ArrayList<String> routeLabels = new ArrayList<>();
}
