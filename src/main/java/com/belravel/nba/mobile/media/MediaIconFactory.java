package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.model.MediaItem;
import com.lagalaxy.R;

/** Images for media that come without their own. */
public class MediaIconFactory {

    /** The image shown for an item of this type that has none. */
    public static Bitmap getGenericBitmap(Context context, MediaItem.Type type) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.media_generic);
    }
}
