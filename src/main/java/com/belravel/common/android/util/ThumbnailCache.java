package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Small images by URL (thumbnails, logos, icons), loaded like {@link ImageCache} but kept apart
 * from it, so clearing the large images keeps these.
 */
public class ThumbnailCache {

    private static final ImageCache.Store thumbnails = new ImageCache.Store(16);

    public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object ref) {
        thumbnails.retrieve(handler, url, listener, ref);
    }

    public static boolean containsImageForUrl(String url) {
        return thumbnails.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return thumbnails.get(url);
    }
}
