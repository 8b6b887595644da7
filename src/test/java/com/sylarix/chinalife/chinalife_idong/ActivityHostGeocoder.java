package com.sylarix.chinalife.chinalife_idong;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder for the activity tests: it knows the places in {@link #places}, finds those
 * whose name holds the words asked for, and names those near a point (Robolectric's own answers no
 * name look-up, and only what a test hands its own instance).
 */
@Implements(Geocoder.class)
public class ActivityHostGeocoder {

    public static final List<Address> places = new ArrayList<>();

    /** A district of a city that a look-up of its point (within about 1 km) names. */
    public static void district(String province, String city, String district, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setFeatureName(district);
        a.setAddressLine(0, city + district);
        a.setLatitude(lat);
        a.setLongitude(lng);
        places.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            if (found.size() < max && a.getFeatureName().contains(name)) {
                found.add(a);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) {
        List<Address> found = new ArrayList<>();
        for (Address a : getFromLocationName(name, max)) {
            if (a.getLatitude() >= south && a.getLatitude() <= north && a.getLongitude() >= west && a.getLongitude() <= east) {
                found.add(a);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            if (found.size() < max && Math.abs(a.getLatitude() - lat) <= 0.01 && Math.abs(a.getLongitude() - lng) <= 0.01) {
                found.add(a);
            }
        }
        return found;
    }
}
