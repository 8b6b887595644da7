package com.sylarix.mobileid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's login and user settings: reads straight from the preferences, writes between
 * beginEdit() and commit().
 */
public class PrefsHelper {

    private static final String NAME = "mobileid";

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key was never written. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void beginEdit() {
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public void commit() {
        editor.commit();
        editor = null;
    }
}
