package cn.evvinix.run.utils;

import android.os.Handler;
import android.os.Message;

class SensorHandler extends Handler {
    final SensorThread thread;

    SensorHandler(SensorThread t) {
        this.thread = t;
    }

    /**
     * Runs on the SensorThread looper. Only what == 0 carries a reading: the sensor type in arg1,
     * a copy of the values in obj and the timestamp in the data.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            thread.owner.onStepEvent(msg.arg1, (float[])msg.obj, msg.getData().getLong("timestamp"));
        }
    }
}
