package com.king.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the photo-picker library com.king.photo, which isn't to be had: one picked image, by
 * its file path; getBitmap decodes it once, scaled down to at most about 800 px a side.
 */
public class ImageItem {

    public String imagePath;
    private Bitmap bitmap;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = decode(imagePath, 800);
        }
        return bitmap;
    }

    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxSide || o.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
