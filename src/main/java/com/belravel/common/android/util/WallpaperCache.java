package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Full-size images that the user may save to the device (wallpapers, photos), by URL. Each is
 * loaded off the main thread; the listener gets the decoded image on the handler's thread (the
 * main thread when it is null), or null when it could not be had, while the file's own bytes are
 * kept for {@link #cachedBytesForUrl(String)}. Only the latest few are kept: they are large.
 */
public class WallpaperCache {

    private static final int MAX_IMAGES = 3;

    private static final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>(MAX_IMAGES + 1, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > MAX_IMAGES;
        }
    };

    public static void retreiveImage(Handler handler, final String url, final ImageCache.ImageCacheListener listener, final Object ref) {
        final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        ImageCache.Store.loader.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = cachedBytesForUrl(url);
                if (data == null) {
                    data = ImageCache.Store.download(url);
                }
                final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    synchronized (files) {
                        files.put(url, data);
                    }
                }
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageRetreived(url, bitmap, ref);
                    }
                });
            }
        });
    }

    /** The bytes of the image as loaded, or null when it is not (or no longer) held. */
    public static byte[] cachedBytesForUrl(String url) {
        synchronized (files) {
            return url == null ? null : files.get(url);
        }
    }
}
