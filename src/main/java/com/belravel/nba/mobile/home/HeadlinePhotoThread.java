package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;

/**
 * Shows the photos behind the home headline: loads their list from
 * {@link HomeActivity#HEADLINE_PHOTOS_CONFIG_URL} (none while it is not set), then shows them in
 * turn, every {@link HomeActivity#HEADLINE_PHOTOS_ROTATION_INTERVAL} ms, each sharp and blurred,
 * in the front and the back photo group by turns. The cache listener is handed each photo with
 * the image view it goes into. Interrupting the thread stops the rotation.
 */
public class HeadlinePhotoThread extends Thread {

    private final BlurringPhotoGroup front;
    private final BlurringPhotoGroup back;
    private final ImageCache.ImageCacheListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int pageWidth;

    public HeadlinePhotoThread(Context context, RelativeLayout frontGroup, RelativeLayout backGroup, ImageCache.ImageCacheListener listener) {
        front = new BlurringPhotoGroup(frontGroup, BlurringPhotoGroup.PhotoGroupType.FRONT);
        back = new BlurringPhotoGroup(backGroup, BlurringPhotoGroup.PhotoGroupType.BACK);
        this.listener = listener;
        pageWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The sharp photo shows fully while the headline strip is on its second page (x = one page
     * width) and gives way to the blurred one as a neighbouring page comes into view.
     */
    public void updateBlur(int scrollX) {
        float away = Math.min(1f, Math.abs(scrollX - pageWidth) / (float) pageWidth);
        front.updateAlpha(1f - away);
        back.updateAlpha(1f - away);
    }

    public void showBlurredOnly(boolean blurredOnly) {
        front.showBlurredOnly(blurredOnly);
        back.showBlurredOnly(blurredOnly);
    }

    @Override
    public void run() {
        String url = HomeActivity.HEADLINE_PHOTOS_CONFIG_URL;
        if (url == null) {
            return;
        }
        Connection connection = ConnectionFactory.getConnectionNoParameters(url);
        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        HeadlinePhotoData photos = new HeadlinePhotoData(node == null ? new Node() : node);
        for (int n = 0; photos.size() > 0 && !isInterrupted(); n++) {
            BlurringPhotoGroup shown = n % 2 == 0 ? front : back;
            show(photos.get(n % photos.size()), shown, shown == front ? back : front);
            if (photos.size() == 1) {
                return;
            }
            try {
                sleep(HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void show(final String url, final BlurringPhotoGroup shown, final BlurringPhotoGroup hidden) {
        Connection connection = ConnectionFactory.getConnectionNoParameters(url);
        final Bitmap image = connection.successfulResponse() ? BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length) : null;
        if (image == null) {
            return;
        }
        final Bitmap blurred = blur(image);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onImageRetreived(url, image, shown.imageView);
                listener.onImageRetreived(url, blurred, shown.blurredView);
                shown.group.setVisibility(View.VISIBLE);
                hidden.group.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** A soft copy: the photo shrunk to an eighth of its size, then smoothed back up to it. */
    static Bitmap blur(Bitmap image) {
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 8), Math.max(1, image.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }
}
