package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;

/**
 * Photo thumbnails in rows. The adapter gives the number per row and the view of each thumbnail;
 * each image loads through the image cache, its spinner showing until it has, and a tap on a
 * thumbnail goes to the listener with its index.
 */
public class PhotoThumbsView extends LinearLayout implements ImageCache.ImageCacheListener {

    public interface PhotoThumbsListener {
        void clickedThumbForIndex(int index);
    }

    public interface PhotoThumbsViewAdapter {
        int thumbsPerRow();

        /** The thumbnail's views; {@code view} is one to reuse, or null. */
        PhotoThumbViewWrapper viewForIndex(int index, View view);
    }

    /** A thumbnail: its whole view, the part that takes taps, the image and the loading spinner. */
    public static class PhotoThumbViewWrapper {
        public View view;
        public View buttonView;
        public ImageView photoView;
        public View spinnerView;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PhotoThumbsViewAdapter adapter;
    private PhotoThumbsListener listener;

    public PhotoThumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPhotoThumbsAdapter(PhotoThumbsViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPhotoThumbsListener(PhotoThumbsListener listener) {
        this.listener = listener;
    }

    /** Shows these thumbnails in place of those shown. */
    public void setThumbUrls(ArrayList<String> urls) {
        removeAllViews();
        int perRow = Math.max(1, adapter.thumbsPerRow());
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            PhotoThumbViewWrapper thumb = adapter.viewForIndex(i, null);
            row.addView(thumb.view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            thumb.buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickedThumbForIndex(index);
                    }
                }
            });
            thumb.spinnerView.setVisibility(VISIBLE);
            ImageCache.retreiveImage(handler, urls.get(i), this, thumb);
        }
        // the last row keeps its thumbnails as wide as those above it
        for (int i = urls.size(); row != null && i % perRow != 0; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    @Override
    public void onImageRetreived(String url, Bitmap bitmap, Object ref) {
        PhotoThumbViewWrapper thumb = (PhotoThumbViewWrapper) ref;
        thumb.spinnerView.setVisibility(GONE);
        thumb.photoView.setImageBitmap(bitmap);
    }
}
