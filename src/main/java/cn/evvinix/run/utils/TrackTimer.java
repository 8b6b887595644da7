/*
 * CountDownTimer whose every tick makes sure the geoInfo of GPSUtil.instance has step and
 * heart-rate point lists, creating empty ones when null. It then asks the given GPSUtil to record
 * a step point and a heart-rate sample, and finishing does nothing.
 */
package cn.evvinix.run.utils;

import android.os.CountDownTimer;

import java.util.ArrayList;

class TrackTimer extends CountDownTimer {
    final GPSUtil gpsUtil;

    TrackTimer(GPSUtil gpsUtil, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.gpsUtil = gpsUtil;
    }

    public void onFinish() {
    }

    public void onTick(long millisUntilFinished) {
        if (GPSUtil.instance.geoInfo.stepPoints == null) {
            GPSUtil.instance.geoInfo.stepPoints = new ArrayList<>();
        }

        gpsUtil.recordStepPoint();
        if (GPSUtil.instance.geoInfo.heartratePoints == null) {
            GPSUtil.instance.geoInfo.heartratePoints = new ArrayList<>();
        }

        gpsUtil.recordHeartrate();
    }
}
