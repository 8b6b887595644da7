/*
 * Lazily created singleton that owns one StepSensorListener and registers it for accelerometer
 * readings at game rate. registerSensor creates the listener on first use, and reset unregisters
 * it, stops its worker thread and drops it, so the next registration starts with a new listener.
 * Step totals are read from that listener, which keeps them in shared preferences.
 */
package cn.evvinix.run.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

public class StepCounter {
    private static final String TAG = "StepDetectUtil";
    private boolean initialized;

    private StepSensorListener detector;
    private long startTime = System.currentTimeMillis();

    private static StepCounter instance;

    private StepCounter() {
        // Empty private constructor. Use getInstance() method to obtain an
        // instance.
    }

    private Sensor getSensor(SensorManager mgr, int type) {
        return mgr.getDefaultSensor(type);
    }

    public static StepCounter getInstance() {
        if (instance == null) {
            instance = new StepCounter();
            instance.initialized = true;
        }
        return instance;
    }

    public static boolean isSupported(Context ctx) {
        // Returns true only on API level 19 or later with the step detector feature reported.
        int build = Build.VERSION.SDK_INT;
        PackageManager pm = ctx.getPackageManager();
        boolean f1 = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
        boolean f2 = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
        return build >= 19 && f1 && f2;
    }

    /**
     * Call only between registerSensor and reset, as detector is null outside that span and this
     * would throw NullPointerException.
     */
    public int getSystemSteps() {
        return detector.getSystemSteps();
    }

    public int getSelfSteps() {
        return detector.getSelfSteps();
    }

    public void enable(Context ctx) {
        this.initialized = true;
        registerSensor(ctx);
    }

    public void disable(Context ctx) {
        unregisterSensor(ctx);
    }

    public void reset(Context ctx) {
        unregisterSensor(ctx);
        if (detector != null) {
            detector.stopThread();
        }
        detector = null;
    }

    /**
     * Removes the same four keys StepSensorListener uses for its step totals.
     */
    public void clearPreferences(Context ctx) {
        PreferenceUtil.remove2(ctx, "ZERO_STEPS_PREFERENCE_KEY_SYSTEM");
        PreferenceUtil.remove2(ctx, "STEPS_PREFERENCE_KEY_SYSTEM");
        PreferenceUtil.remove2(ctx, "ZERO_STEPS_PREFERENCE_KEY_SELF");
        PreferenceUtil.remove2(ctx, "STEPS_PREFERENCE_KEY_SELF");
    }

    public void registerSensor(Context ctx) {
        // A later call reuses the existing listener and its worker thread instead of creating new
        // ones.
        if (detector == null) {
            detector = new StepSensorListener(this, ctx);
        }
        SensorManager mgr = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        mgr.registerListener(detector, getSensor(mgr, Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Only unregisters; the worker thread keeps running, so a later registerSensor resumes with
     * the same listener.
     */
    public void unregisterSensor(Context ctx) {
        Log.d(TAG, "Unregister sensor listener");
        SensorManager mgr = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        mgr.unregisterListener(detector);
    }

    public void resume(Context ctx) {
        enable(ctx);
    }
}
