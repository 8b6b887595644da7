/*
 * Turns raw accelerometer events into a step total kept in shared preferences. onSensorChanged
 * posts each accelerometer event to its own SensorThread; on that thread onStepEvent splits the
 * reading into gravity and linear acceleration, feeds both to the native pedometer and adds any
 * positive result to the stored self count. Gravity is filter state carried from one sample to the
 * next, so samples need to arrive in order on one thread. Because totals live in PreferenceUtil,
 * they outlast this object.
 */
package cn.evvinix.run.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class StepSensorListener implements SensorEventListener {
    private static final String TAG = "StepDetector";
    private static final String KEY_SYSTEM_STEPS = "STEPS_PREFERENCE_KEY_SYSTEM";
    private static final String KEY_SYSTEM_ZERO = "ZERO_STEPS_PREFERENCE_KEY_SYSTEM";
    private static final String KEY_SELF_STEPS = "STEPS_PREFERENCE_KEY_SELF";
    private static final String KEY_SELF_ZERO = "ZERO_STEPS_PREFERENCE_KEY_SELF";

    /**
     * Weight of the previous gravity estimate in the low-pass filter; with 0.8 and a steady 9.8 on
     * one axis, gravity goes from 0 to 1.96, 3.53 and 4.78 over the first three samples, so early
     * linear acceleration is inflated until the estimate settles.
     */
    final float ALPHA = 0.8f;
    private static final float EPSILON = 1e-9f;

    private SensorThread sensorThread;
    private float[] gravity, linearAcceleration;
    private float lastTimestamp;
    private IPedometer pedometer;

    private Context context;
    final StepCounter outer;


    public StepSensorListener(StepCounter outer, Context ctx) {
        super();
        this.outer = outer;
        gravity= new float[3];
        linearAcceleration = new float[3];

        this.context = ctx;
        // TYPE_NORMAL is the one type for which PedometerUtil returns a non-null pedometer, which
        // onStepEvent relies on.
        this.pedometer = PedometerUtil.getPedometer(PedometerUtil.TYPE_NORMAL);
        // The worker thread starts here, one per listener, and runs until stopThread quits its
        // looper.
        sensorThread = new SensorThread(this);
        sensorThread.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are handed off so native processing runs on the worker thread, not on the
            // sensor callback thread. postEvent copies them, as the framework reuses the event.
            sensorThread.postEvent(event);
        }
    }

    /**
     * Updates gravity and linearAcceleration in place; onStepEvent reads them right after, so both
     * stay on the worker thread.
     */
    private void filter(float[] values) {
        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = ALPHA * gravity[0] + (1 - ALPHA) * values[0];
        gravity[1] = ALPHA * gravity[1] + (1 - ALPHA) * values[1];
        gravity[2] = ALPHA * gravity[2] + (1 - ALPHA) * values[2];

        // Remove the gravity contribution with the high-pass filter.
        linearAcceleration[0] = values[0] - gravity[0];
        linearAcceleration[1] = values[1] - gravity[1];
        linearAcceleration[2] = values[2] - gravity[2];
    }

    final void onStepEvent(int sensorType, float[] values, long timestamp) {
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            filter(values);

            // Linear acceleration x, y, z come first and gravity x, y, z last, matching the order
            // of input(x, y, z, gx, gy, gz).
            int steps = pedometer.input(linearAcceleration[0], linearAcceleration[1], linearAcceleration[2], gravity[0], gravity[1], gravity[2]);
            // Zero or negative results add nothing to the stored count.
            if(steps > 0) {
                addSelfSteps(context, steps);
            }

            lastTimestamp = timestamp;
        }
    }

    /**
     * Only reads the stored value, and a negative one is clamped to 0; this class never writes
     * KEY_SYSTEM_STEPS, it only removes it in clearSteps.
     */
    public int getSystemSteps() {
        int steps = PreferenceUtil.getInt2(context, StepSensorListener.KEY_SYSTEM_STEPS, 0);
        return steps <= 0 ? 0 : steps;
    }

    public void clearSteps(Context ctx) {
        PreferenceUtil.remove2(ctx, StepSensorListener.KEY_SYSTEM_ZERO);
        PreferenceUtil.remove2(ctx, StepSensorListener.KEY_SYSTEM_STEPS);
        PreferenceUtil.remove2(ctx, StepSensorListener.KEY_SELF_ZERO);
        PreferenceUtil.remove2(ctx, StepSensorListener.KEY_SELF_STEPS);
    }

    /**
     * Read-modify-write on the stored count: stored 120 plus 3 writes 123, and apply makes that
     * value visible to the next read at once.
     */
    public void addSelfSteps(Context ctx, int addSteps) {
        PreferenceUtil.putInt2(ctx, StepSensorListener.KEY_SELF_STEPS, getSelfSteps() + addSteps);
    }

    public int getSelfSteps() {
        int steps = PreferenceUtil.getInt2(context, StepSensorListener.KEY_SELF_STEPS, 0);
        return steps <= 0 ? 0 : steps;
    }

    public void stopThread() {
        // A second call does nothing, since the field is cleared after the looper quits.
        if(sensorThread != null) {
            sensorThread.quitLooper();
            sensorThread = null;
        }
    }


}
