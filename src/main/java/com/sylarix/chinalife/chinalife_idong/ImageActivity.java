/*
 * Draws the sample licence in code instead of loading an image: a filled, bordered rectangle in a
 * centred vertical page, with a note below listing what the uploaded photo must show. The title is
 * set through BaseActivity after the page becomes the content.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.mobileid.BaseActivity;

/**
 * 证件示例: the sample of the licence photo an organisation sends for certification
 * (RunningTeamCertificateFragment's example button). A tap on the sample closes the screen.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size below is given in dp and multiplied by this density to get pixels; at density
        // 3, the 16 dp padding is 48 px.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));

        // the sample: a framed licence sheet
        GradientDrawable licence = new GradientDrawable();
        licence.setColor(Color.parseColor("#FDF6E3"));
        licence.setStroke((int) (4 * dp), Color.parseColor("#C0392B"));
        // Gives the shape an intrinsic size, which the wrap-content ImageView measures by; without
        // it the shape would measure to nothing and the sample would not show.
        licence.setSize((int) (300 * dp), (int) (200 * dp));
        ImageView sample = new ImageView(this);
        sample.setImageDrawable(licence);
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(sample);

        TextView note = new TextView(this);
        note.setText("请上传营业执照或组织机构代码证的清晰照片，名称、编号与印章须完整可见");
        note.setPadding(0, (int) (12 * dp), 0, 0);
        page.addView(note);

        setContentView(page);
        setTitle(true, "证件示例");
    }
}
