/*
 * Keeps one random UUID for each installation. The first call creates it and saves it; every later
 * call reads the same value back from the private preferences file.
 */
package com.sylarix.mobileid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this installation, made once and kept in the preferences.
 */
public class DeviceIdProvider {

    private static final String PREFS = "device_id";
    private static final String KEY = "uuid";

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public UUID getDeviceUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        // Only the first call on this installation takes this branch; afterwards the stored string
        // is returned.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned; a later
            // call or another instance then reads the same value.
            prefs.edit().putString(KEY, id).commit();
        }
        // A stored value that is not in UUID form makes fromString throw IllegalArgumentException.
        return UUID.fromString(id);
    }
}
