package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

/**
 * A media item handed to a screen whole (e.g. the audio player), with its Date attribute as given
 * (ISO 8601) and its Description.
 */
public class SerializableMediaItem extends MediaItem {
    public String timestamp;
    public String description;

    public SerializableMediaItem(Node node) {
        super(node);
        timestamp = node.getAttributeWithName("Date");
        description = node.getAttributeWithName("Description");
    }
}
