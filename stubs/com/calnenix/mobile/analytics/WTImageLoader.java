package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's image loader (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, loading a bitmap from its address.
 */
public final class WTImageLoader {

    private WTImageLoader() {
    }

    public static android.graphics.Bitmap loadBitmap(java.net.URL url) {
        try (java.io.InputStream in = url.openStream()) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            WTLog.error("Failed to load image " + url, e);
            return null;
        }
    }
}
