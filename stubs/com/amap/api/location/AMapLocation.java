package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for AMap's location SDK result (com.amap.api.location): a fix from the phone's
 * location provider (position, accuracy, speed, altitude, time) with error code 0 and the
 * province, city, district and address Android's Geocoder gives for it; or, with no fix, a
 * non-zero error code and its reason.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** Takes the names of the place from a geocoder's answer; the city is the locality, else the sub-admin area. */
    void setPlace(Address place) {
        province = text(place.getAdminArea());
        city = text(place.getLocality() != null ? place.getLocality() : place.getSubAdminArea());
        district = text(place.getSubLocality());
        address = place.getMaxAddressLineIndex() >= 0 ? text(place.getAddressLine(0)) : "";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
