/*
 * An ImageView that, when inflated with an identifier attribute, looks up an image element in
 * WTOptManager's element store and shows the bitmap loaded from that element's URL. Only the
 * two-argument constructor reads the identifier. If the element, URL or bitmap is missing, the
 * view keeps whatever image it already had.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;

public class WTOptImageView extends ImageView {
    private WTOptImageElement optImage;

    public WTOptImageView(Context context) {
        super(context);
    }

    public WTOptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        if(identifier != null) {
            applyImage(identifier);
        }
        a.recycle();
    }

    public WTOptImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyImage(String identifier) {
        // Pull the image element from the Opt Manager
        optImage = (WTOptImageElement) WTOptManager.getInstance().getElementStore().getElement(identifier);
        // Load the image into the image view
        if(optImage != null) {
            // A null URL skips loading. When the loader returns no bitmap, the current image is
            // left in place.
            URL url = optImage.getImageUrl();
            if(url != null && url.toString() != null) {
                Bitmap mBitmap = WTImageLoader.loadBitmap(optImage.getImageUrl());
                if(mBitmap != null) {
                    setImageBitmap(mBitmap);
                }
            }
        }
    }
}
