package com.sylarix.chinalife.chinalife_idong.wxapi;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The WeChat SDK's event callbacks land here: onCreate hands the intent to the SDK, which calls
 * onReq or onResp, and then finishes at once, so the screen is only shown briefly.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_wxentry);
        IDongApplication.getWxApp(this).handleIntent(getIntent(), this);
        // finish() runs straight after setContentView, so the activity closes in the same onCreate
        // call that opens it.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        ToastUtils.show2(getApplication(),"分享成功S");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ToastUtils.show2(getApplication(),"分享成功");
    }

    // Reset to the default configuration so system font scaling does not affect the layout
    @Override
    public Resources getResources() {
        Resources res=super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        // This runs on every getResources() call and modifies the shared Resources object in
        // place, not a copy.
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
