package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services), whose client only talks to its maker's
 * server: place suggestions for the text typed so far, answered by Android's Geocoder on a worker
 * thread and reported on the main thread with code 1000, or 1900 when the geocoder failed. With
 * setCityLimit(true) and a city, only places in that city are kept.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int code = 1000;
                try {
                    if (Geocoder.isPresent() && query.keyword.length() > 0) {
                        List<Address> found = new Geocoder(context).getFromLocationName(query.keyword, 10);
                        for (Address a : found == null ? new ArrayList<Address>() : found) {
                            if (query.cityLimit && query.city != null && query.city.length() > 0
                                    && a.getLocality() != null && !a.getLocality().startsWith(query.city)) {
                                continue;
                            }
                            String name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                            String district = a.getSubLocality() != null ? a.getSubLocality() : a.getLocality();
                            LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                            tips.add(new Tip(name, district == null ? "" : district, point));
                        }
                    }
                } catch (Exception e) {
                    code = 1900;
                }
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, rCode);
                        }
                    }
                });
            }
        }, "Inputtips").start();
    }
}
