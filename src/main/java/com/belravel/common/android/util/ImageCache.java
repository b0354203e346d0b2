package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Images by URL, kept in memory once loaded. Loading runs off the main thread, on the shared
 * client; the listener is called on the given handler's thread (the main thread when it is null),
 * with a null bitmap when the image could not be had. Large images: screens clear it when they
 * leave; thumbnails and logos stay in {@link ThumbnailCache}.
 */
public class ImageCache {

    public interface ImageCacheListener {
        void onImageRetreived(String url, Bitmap bitmap, Object ref);
    }

    private static final Store images = new Store(8);

    /** The listener gets the image (null when it could not load); a null listener only fills the cache. */
    public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object ref) {
        images.retrieve(handler, url, listener, ref);
    }

    public static boolean containsImageForUrl(String url) {
        return images.get(url) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return images.get(url);
    }

    public static void clearCache() {
        images.bitmaps.evictAll();
    }

    /** One memory cache of bitmaps by URL and the loading into it. */
    static class Store {
        static final ExecutorService loader = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ImageCache");
                thread.setDaemon(true);
                return thread;
            }
        });
        final LruCache<String, Bitmap> bitmaps;

        /** @param share the cache holds up to 1/share of the memory the app may use */
        Store(int share) {
            bitmaps = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / share)) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }

        /** A bitmap that a screen has recycled since counts as not kept, and loads again. */
        Bitmap get(String url) {
            Bitmap bitmap = url == null ? null : bitmaps.get(url);
            return bitmap == null || bitmap.isRecycled() ? null : bitmap;
        }

        void retrieve(Handler handler, final String url, final ImageCacheListener listener, final Object ref) {
            final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            final Bitmap cached = get(url);
            if (cached != null) {
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImageRetreived(url, cached, ref);
                        }
                    }
                });
                return;
            }
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = load(url);
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onImageRetreived(url, bitmap, ref);
                            }
                        }
                    });
                }
            });
        }

        /** The image file's bytes; null when there is no url or it could not be loaded. */
        static byte[] download(String url) {
            if (url == null || url.length() == 0) {
                return null;
            }
            Connection connection = ConnectionFactory.getConnectionNoParameters(url);
            if (!connection.successfulResponse()) {
                DLog.v("Image not loaded (" + connection.code + "): " + url);
                return null;
            }
            return connection.data;
        }

        private Bitmap load(String url) {
            byte[] data = download(url);
            if (data == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                bitmaps.put(url, bitmap);
            }
            return bitmap;
        }
    }
}
