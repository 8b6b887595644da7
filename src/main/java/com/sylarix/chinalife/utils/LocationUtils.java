/*
 * Converts an AMap location fix into a map LatLng by copying its latitude and longitude.
 */
package com.sylarix.chinalife.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

public class LocationUtils {

	/**
	 * 将高德地图的AMapLocation转为高德地图的LatLng
	 */
	public static synchronized LatLng toLatLng(AMapLocation location) {
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		return ll;
	}
}
