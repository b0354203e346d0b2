package com.belravel.nba.mobile.media.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * Shows media rows: a group's title, or an item's image, title and date. An item row is tagged
 * with the item's id; an image not loaded yet is asked of the thumbnail cache for the cache
 * listener, with the item as its reference, and shows once the listener sets it.
 */
public class MediaListAdapter extends ArrayListAdapter<MediaRow> {

    private ImageCache.ImageCacheListener cacheListener;
    private Handler handler;

    public MediaListAdapter(Context context, ArrayList<MediaRow> rows) {
        super(context, rows);
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.cacheListener = listener;
        this.handler = handler;
    }

    @Override
    protected View getView(View convertView, MediaRow row, int position) {
        if (row.type == MediaRow.Type.HEADER) {
            TextView header = (TextView) (convertView != null ? convertView : inflate.inflate(R.layout.media_list_header, null));
            return format.formatTextView(header, row.group.title);
        }
        View view = convertView != null ? convertView : inflate.inflate(R.layout.media_list_item, null);
        view.setTag(row.item.id);
        format.formatTextView(view, R.id.media_item_title, row.item.title);
        format.formatTextView(view, R.id.media_item_date, row.item.date_string);
        ImageView image = (ImageView) view.findViewById(R.id.media_item_image);
        image.setScaleType(row.topCrop ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER_CROP);
        Bitmap cached = ThumbnailCache.cachedImageForUrl(row.item.thumbUrl);
        if (cached != null) {
            format.formatImageView(image, cached, true);
        } else {
            image.setVisibility(View.INVISIBLE);
            if (cacheListener != null) {
                ThumbnailCache.retreiveImage(handler, row.item.thumbUrl, cacheListener, row.item);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(MediaRow row) {
        return row.type == MediaRow.Type.HEADER ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(MediaRow row) {
        return row.type != MediaRow.Type.HEADER;
    }
}
