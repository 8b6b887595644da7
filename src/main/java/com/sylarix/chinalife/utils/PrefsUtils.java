/*
 * Stores and reads single values in one SharedPreferences file. init must run first: it opens the
 * file and creates the single editor that every put reuses. put and get choose the typed accessor
 * from the runtime class name of the value or the default.
 */
package com.sylarix.chinalife.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsUtils {

    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;

    public static void init(String prefsName, Context context) {

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        editor = prefs.edit();
    }

    public static void release() {

    }

    /**
     * Only String, Integer, Boolean, Float and Long are stored. Any other type writes nothing, but
     * is still committed and logged. A null value throws before anything is written.
     */
    public static void put(String key, Object value) {
        String type = value.getClass().getSimpleName();

        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously on the calling thread, once for each put.
        editor.commit();

        Log.e("存取成功", "数据 =" + key + " " + value);
    }

    /**
     * The type of defaultValue selects the reader, so it must match the type used in put. An
     * unsupported type returns null.
     */
    public static Object get(String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();

        if ("String".equals(type)) {
            return prefs.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

}
