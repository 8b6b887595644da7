package com.king.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.photo.util.PhotoSelection;

/**
 * Stand-in for the photo-picker library com.king.photo, which isn't to be had: shows the picked
 * image at extra "ID" of PhotoSelection.selected; "删除" drops it from the selection and closes,
 * "返回" closes.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int index = getIntent().getIntExtra("ID", 0);
        if (index < 0 || index >= PhotoSelection.selected.size()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView back = button("返回");
        TextView title = button((index + 1) + "/" + PhotoSelection.selected.size());
        title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = button("删除");
        bar.addView(back);
        bar.addView(title);
        bar.addView(delete);
        root.addView(bar);
        ImageView image = new ImageView(this);
        image.setImageBitmap(PhotoSelection.selected.get(index).getBitmap());
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelection.selected.remove(index);
                finish();
            }
        });
    }

    private TextView button(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(30, 30, 30, 30);
        return t;
    }
}
