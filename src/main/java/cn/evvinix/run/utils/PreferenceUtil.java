/*
 * Static accessors over one private SharedPreferences file named "preference", cached in a static
 * field after the first lookup. Setters write through an editor with apply, which updates memory
 * at once and persists in the background, while remove2 uses commit and writes synchronously.
 * Getters catch any exception, such as the ClassCastException raised when a key holds another
 * type, and return the caller's default or a fixed zero, false or empty string.
 */
package cn.evvinix.run.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String TAG = "PreferenceUtil";
    private static final String PREFERENCE_NAME = "preference";
    private static SharedPreferences prefs = null;

    private PreferenceUtil() {}

    /**
     * The Context passed on the first call picks the cached instance; later calls reuse it and
     * don't look up the file again.
     */
    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Each put opens its own editor, so several puts in a row are separate writes, not one atomic
     * change.
     */
    public static void putBoolean2(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue both when the key is absent and when the read throws.
     */
    public static boolean getBoolean2(Context ctx, String key, boolean defValue) {
        try {
            return getPrefs(ctx).getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void putLong2(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }

    public static long getLong2(Context ctx, String key, long defValue) {
        try {
            return getPrefs(ctx).getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void putFloat2(Context ctx, String key, float value) {
        getPrefs(ctx).edit().putFloat(key, value).apply();
    }

    public static float getFloat2(Context ctx, String key, float defValue) {
        try {
            return getPrefs(ctx).getFloat(key, defValue);
        } catch (Exception e)
        {
            return defValue;
        }
    }

    public static void putString2(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    public static void putInt2(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt2(Context ctx, String key, int defValue) {
        try {
            return getPrefs(ctx).getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Same as getInt2 with a default of 0, so a stored 0 and a missing key both read as 0; use
     * contains2 to tell them apart.
     */
    public static int getIntValue(Context ctx, String key){
        try {
            return getPrefs(ctx).getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBooleanValue(Context ctx, String key){
        try {
            return getPrefs(ctx).getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static float getFloatValue(Context ctx, String key){
        try {
            return getPrefs(ctx).getFloat(key, 0.0f);
        } catch (Exception e)
        {
            return 0.0f;
        }
    }

    /**
     * Same as getLong2 with a default of 0.
     */
    public static long getLong3(Context ctx, String key) {
        try {
            return getPrefs(ctx).getLong(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A missing key and a failed read both give the empty string.
     */
    public static String getString2(Context ctx, String key) {
        try {
            return getPrefs(ctx).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike getString2, a missing key returns orValue, which may itself be null if the caller
     * passes null.
     */
    public static String getStringOr(Context ctx, String key, String orValue) {
        try {
            return getPrefs(ctx).getString(key, orValue);
        } catch (Exception e) {
            return orValue;
        }
    }

    /**
     * Not wrapped in try, unlike the getters, so an exception here reaches the caller.
     */
    public static boolean contains2(Context ctx, String key) {
        return getPrefs(ctx).contains(key);
    }

    public static void remove2(Context ctx, String key) {
        // commit blocks until the removal is written, and its boolean result is discarded.
        getPrefs(ctx).edit().remove(key).commit();
    }
}
