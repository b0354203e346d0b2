package com.belravel.nba.mobile.media.list;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.data.MediaGroup;

/** A row of a media list: a group's header, or an item with a small or large (_LG) image. */
public class MediaRow {

    public enum Type { HEADER, NEWS, NEWS_LG, VIDEO, VIDEO_LG, PHOTOS, PHOTOS_LG, AUDIO, AUDIO_LG }

    public final Type type;
    public final MediaGroup group;
    public final MediaItem item;
    /** The item's image keeps its top when it is cut to the row. */
    public final boolean topCrop;

    public MediaRow(MediaGroup group) {
        this.type = Type.HEADER;
        this.group = group;
        this.item = null;
        this.topCrop = false;
    }

    public MediaRow(MediaItem item, boolean largeImage, boolean topCrop) {
        this.type = Type.valueOf(item.type.name() + (largeImage ? "_LG" : ""));
        this.group = null;
        this.item = item;
        this.topCrop = topCrop;
    }
}
