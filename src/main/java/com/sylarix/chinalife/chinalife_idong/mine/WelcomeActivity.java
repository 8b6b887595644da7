package com.sylarix.chinalife.chinalife_idong.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.UserInfoBean;
import com.sylarix.mobileid.prefs.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen; after two seconds opens the main screen if logged in, else the login screen.
 */
public class WelcomeActivity extends Activity {
    private IDongApplication application;
    private PrefsHelper shared;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_mine_welcome);
        application = (IDongApplication) getApplication();
        shared = new PrefsHelper(this);

        // TimerTask runs on the timer's own thread, not the UI thread, and is cancelled in onDestroy.
        // Closing the screen within the 2000 ms does not start the next activity.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Only the exact value "Y" counts as logged in, and a missing flag leads to the
                // login screen. The user is loaded into the application before the main screen
                // starts so it can read that data.
                if ("Y".equals(shared.getString("DIsLoginFlag"))) {
                    UserInfoBean.initApplicationUser(application);
                    startActivity(new Intent(WelcomeActivity.this, IDongMainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Same default-configuration override as the other screens, so the splash also ignores the
     * system font scale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
