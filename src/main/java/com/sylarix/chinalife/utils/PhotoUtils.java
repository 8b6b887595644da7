package com.sylarix.chinalife.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * The camera, album and crop intents of the photo screens, and the decoding of the picture they
 * give back. The callers name each of the four operations in several ways; the other names hand on
 * to getAlbumIntent, getCameraIntent, getCropIntent and getBitmapFromUri.
 */
public class PhotoUtils {

    /** Picks a picture from the album; the result's data is its Uri. */
    public static Intent getAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Takes a photo into dirPath/fileName. */
    public static Intent getCameraIntent(Activity activity, String dirPath, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirPath, fileName)));
        return intent;
    }

    /** Crops the picture at in to a square and writes it to out. */
    public static Intent getCropIntent(Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        return intent;
    }

    /** The picture at uri, or null when it can't be read. */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Intent albumIntent() {
        return getAlbumIntent();
    }

    public static Intent createAlbumIntent() {
        return getAlbumIntent();
    }

    public static Intent pickPhotoIntent() {
        return getAlbumIntent();
    }

    public static Intent cameraIntent(Activity activity, String dirPath, String fileName) {
        return getCameraIntent(activity, dirPath, fileName);
    }

    public static Intent captureIntent(Activity activity, String dirPath, String fileName) {
        return getCameraIntent(activity, dirPath, fileName);
    }

    public static Intent createCameraIntent(Activity activity, String dirPath, String fileName) {
        return getCameraIntent(activity, dirPath, fileName);
    }

    public static Intent takePhotoIntent(Activity activity, String dirPath, String fileName) {
        return getCameraIntent(activity, dirPath, fileName);
    }

    public static Intent cropIntent(Uri in, Uri out) {
        return getCropIntent(in, out);
    }

    public static Intent cropPhotoIntent(Uri in, Uri out) {
        return getCropIntent(in, out);
    }

    public static Intent createCropIntent(Uri in, Uri out) {
        return getCropIntent(in, out);
    }

    public static Bitmap decodeBitmap(Activity activity, Uri uri) {
        return getBitmapFromUri(activity, uri);
    }

    public static Bitmap decodeUri(Activity activity, Uri uri) {
        return getBitmapFromUri(activity, uri);
    }

    public static Bitmap getBitmap(Activity activity, Uri uri) {
        return getBitmapFromUri(activity, uri);
    }
}
