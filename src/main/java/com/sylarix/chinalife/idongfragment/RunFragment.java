/*
 * Shows the signed-in user's running totals (distance, hours, pace and a total count) and opens
 * the start-run and run-history screens. It must run as a child fragment of SportFragment, because
 * onCreateView takes its parent fragment and that parent's activity as the launch context. After
 * the views are found, loadRunInfo wires the two click handlers and posts the user id as JSON. It
 * fills the four text views from the first entity of a successful reply, on the UI thread.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunHistoryActivity;
import com.sylarix.chinalife.chinalife_idong.StartRunActivity;
import com.sylarix.chinalife.idongbean.RunInfoBean;
import com.sylarix.chinalife.idongbean.RunSendBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.chinalife.utils.TimeFormatter;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class RunFragment extends Fragment {
    private Button start_run_Bt;
    /**
     * Host activity taken from the parent SportFragment; used as the Intent context and for
     * runOnUiThread.
     */
    private IDongMainActivity sportActivity;
    /**
     * Starts as an empty bean and is replaced by whatever the server reply parses to, whether or
     * not that reply reports success.
     */
    private RunInfoBean runInfo;
    private SportFragment sportFragment;
    private TextView distance;
    private TextView hour;
    private TextView avespeed;
    private TextView runtimes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both casts throw unless this fragment sits under a SportFragment whose activity is an
        // IDongMainActivity.
        sportFragment = (SportFragment) getParentFragment();
        sportActivity = (IDongMainActivity) sportFragment.getActivity();
        View v = inflater.inflate(R.layout.d_fragment_run_layout, container, false);
        start_run_Bt = (Button) v.findViewById(R.id.d_bt_start_run);
        distance = (TextView) v.findViewById(R.id.d_run_distance);
        hour = (TextView) v.findViewById(R.id.d_run_hour);
        avespeed = (TextView) v.findViewById(R.id.d_run_ave_speed);
        runtimes = (TextView) v.findViewById(R.id.d_run_times);
        // Called only after all four text views and the button are found, because it attaches
        // listeners to them and the reply callback writes into them.
        loadRunInfo();
        return v;
    }

    private void loadRunInfo() {
        start_run_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.calnenix.mobile.analytics.f.o();
                LogUtils.log("RunFragment", "Click");
                Intent intent = new Intent();
                intent.setClass(sportActivity, StartRunActivity.class);
                startActivity(intent);
            }
        });
        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.calnenix.mobile.analytics.f.i();
                Intent intent = new Intent();
                intent.setClass(sportActivity, RunHistoryActivity.class);
                // The "from" extra tells RunHistoryActivity which screen opened it.
                intent.putExtra("from", "RunFragment");
                startActivity(intent);
            }
        });
        // Concatenating with "" turns a null boxed id into the text "null" rather than throwing.
        Long userid = IDongApplication.getInstance().getUserID();
        runInfo = new RunInfoBean();
        RunSendBean runSendBean = new RunSendBean();
        runSendBean.setQuery(userid + "");
        Gson gson = new Gson();
        String json = gson.toJson(runSendBean);
        LogUtils.log("RunFragment", "content:" + json);
        ApiClient.postJson(sportActivity, ApiUrls.runInfoUrl, json, null, new DialogCallback(sportActivity, false) {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("RunFragment", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.log("RunFragment", json);
                final RunInfoBean info = RunInfoBean.getData(json);
                // Stored before the success check, so a failed reply still replaces the field.
                runInfo = info;
                if (info.getResponseEntity().isSuccess()) {
                    // View updates are posted to the UI thread rather than made directly in the
                    // network callback.
                    sportActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RunInfoBean runInfo = info;
                            // Every figure is read from the first entity only.
                            double v = runInfo.getEntityies().get(0).getRunMileageSum();
                            distance.setText(formatDecimal(v));
                            double v2 = runInfo.getEntityies().get(0).getRunTimeCosSum();
                            // The time sum is treated as seconds: 5400 / 3600 = 1.5, shown as
                            // "1.50".
                            v2 = v2 / 3600;
                            hour.setText(formatDecimal(v2));
                            // Pace is total time divided by total mileage, truncated to whole
                            // seconds per unit of mileage. For example, 1800 / 5.0 = 360 is passed
                            // to formatMinuteSecond.
                            avespeed.setText(TimeFormatter.formatMinuteSecond((int) (runInfo.getEntityies().get(0).getRunTimeCosSum() / runInfo.getEntityies().get(0).getRunMileageSum())));
                            runtimes.setText(runInfo.getEntityies().get(0).getTotal() + "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Fixes two decimal places with DecimalFormat's default half-even rounding: 3.14159 gives
     * "3.14", 2.5 gives "2.50" and 0 gives "0.00".
     */
    private String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        String result = format.format(value);
        return String.valueOf(result);
    }
}
