/*
 * Worker thread that takes accelerometer events from StepSensorListener and replays them on its
 * own looper through SensorHandler, which calls the owner's onStepEvent. The handler only exists
 * once onLooperPrepared has run on the new thread, so postEvent drops events that arrive before
 * that or after quitLooper.
 */
package cn.evvinix.run.utils;

import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class SensorThread extends HandlerThread {
    Handler handler;
    final StepSensorListener owner;

    public SensorThread(StepSensorListener owner) {
        super("DataHandleThread");
        this.owner = owner;
    }

    public void quitLooper() {
        if(handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
    }

    public void postEvent(SensorEvent event) {
        if(handler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = event.sensor.getType();
            msg.obj = event.values.clone();
            msg.getData().putLong("timestamp", event.timestamp);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new SensorHandler(this);
    }
}
