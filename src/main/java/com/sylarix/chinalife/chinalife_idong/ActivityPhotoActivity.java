/*
 * Shows the photo addresses passed in the intent in a grid through PhotoAdapter, with the photo
 * count in the title and an empty label when there are none. getResources is overridden so the
 * default configuration is applied each time resources are read.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.chinalife.adapter.PhotoAdapter;

import java.util.ArrayList;

/**
 * 活动图片: all the photos of an activity (extra "photoList", their addresses), three a row.
 */
public class ActivityPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_activity_photo);
        ArrayList<String> photoList = getIntent().getStringArrayListExtra("photoList");
        // With no extra the screen still opens, as an empty grid.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        GridView grid = (GridView) findViewById(R.id.d_gv_activity_photo);
        grid.setAdapter(new PhotoAdapter(this, photoList));
        // The empty label shows only when there is no photo; with none the title reads 活动图片(0).
        findViewById(R.id.d_tv_activity_photo_empty).setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.d_tv_activity_photo_title)).setText("活动图片(" + photoList.size() + ")");
        findViewById(R.id.d_tv_activity_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Every field of the configuration is reset to its default and applied on each
        // getResources call, so resources read through this activity ignore the system font size.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
