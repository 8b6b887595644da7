package com.sylarix.chinalife.chinalife_idong;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's geocoder for the activity tests: it knows the places in {@link #places} and finds those
 * whose name holds the words asked for (Robolectric's own answers no name look-up).
 */
@Implements(Geocoder.class)
public class ActivityHostGeocoder {

    static final List<Address> places = new ArrayList<>();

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
}
