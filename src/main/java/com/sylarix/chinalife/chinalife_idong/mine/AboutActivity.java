/*
 * Shows the about screen with its title and fills the version text from the static
 * IDongApplication.aboutVersion.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.BaseActivity;

public class AboutActivity extends BaseActivity {

    private ImageView iv_app_icon;
    private TextView tv_app_version;
    private IDongApplication application;//全局application

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_about);
        setTitle(true, "关于i动");

        application = (IDongApplication) this.getApplication();
        tv_app_version = (TextView) findViewById(R.id.tv_version);

        iv_app_icon = (ImageView) findViewById(R.id.iv_app_logo);
        //显示关于版本号字段
        tv_app_version.setText(IDongApplication.aboutVersion);
    }
}
