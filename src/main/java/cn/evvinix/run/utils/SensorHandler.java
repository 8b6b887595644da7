package cn.evvinix.run.utils;

import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

class SensorHandler extends Handler {
    final SensorThread thread;

    SensorHandler(SensorThread t) {
        this.thread = t;
    }

    /**
     * Runs on the SensorThread looper. Only what == 0 carries a SensorEvent.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            SensorEvent event = (SensorEvent)msg.obj;
            thread.owner.onStepEvent(event);
        }
    }
}
