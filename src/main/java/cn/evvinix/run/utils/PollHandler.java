/*
 * For each message, calls GPSUtil.onTimerTick, swallowing any throwable, then sends itself a new
 * message one second later, so one first message starts a loop that ticks each second.
 */
package cn.evvinix.run.utils;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler {
    final GPSUtil gpsUtil;

    PollHandler(GPSUtil gpsUtil) {
        this.gpsUtil = gpsUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            gpsUtil.onTimerTick();
        } catch (Throwable ignore) {
        }

        this.sendEmptyMessageDelayed(0, 1000);
    }
}
