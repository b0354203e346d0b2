package com.belravel.nba.mobile.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belravel.common.android.util.ImageCache;

/**
 * An image cache listener that puts the fetched image into a view; a failed fetch (no bitmap)
 * leaves the view as it is.
 */
public class ImageCacheSetter implements ImageCache.ImageCacheListener {
    private final ImageView imageView;

    public ImageCacheSetter(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) {
        if (image != null) {
            imageView.setImageBitmap(image);
        }
    }
}
