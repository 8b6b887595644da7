package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king.photo.util.ImageItem;
import com.king.photo.util.PhotoSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-picker library com.king.photo, which isn't to be had: a grid of the
 * device's images (MediaStore); tapping marks or unmarks one, up to PhotoSelection.MAX in all with
 * those picked before; "完成" adds the marked ones to PhotoSelection.selected and closes, "取消"
 * closes without change.
 */
public class AlbumActivity extends Activity {

    private final List<String> paths = new ArrayList<String>();
    private final List<String> marked = new ArrayList<String>();
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView cancel = button("取消");
        done = button("");
        TextView title = button("相册");
        title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final Thumbs thumbs = new Thumbs();
        grid.setAdapter(thumbs);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (paths.isEmpty()) {
            root.addView(button("没有图片"));
        }
        setContentView(root);
        showCount();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (marked.contains(path)) {
                    marked.remove(path);
                } else if (PhotoSelection.selected.size() + marked.size() >= PhotoSelection.MAX) {
                    Toast.makeText(AlbumActivity.this, "最多选择" + PhotoSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    marked.add(path);
                }
                thumbs.notifyDataSetChanged();
                showCount();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : marked) {
                    PhotoSelection.selected.add(new ImageItem(path));
                }
                finish();
            }
        });
    }

    private void loadImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void showCount() {
        done.setText("完成(" + (PhotoSelection.selected.size() + marked.size()) + "/" + PhotoSelection.MAX + ")");
    }

    private TextView button(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(30, 30, 30, 30);
        return t;
    }

    private class Thumbs extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumActivity.this);
            int side = getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new GridView.LayoutParams(side, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = paths.get(position);
            image.setImageBitmap(new ImageItem(path).getBitmap());
            boolean on = marked.contains(path);
            image.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
            image.setBackgroundColor(on ? Color.rgb(0x2a, 0xb4, 0x6e) : Color.TRANSPARENT);
            return image;
        }
    }
}
