package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A titled group of a media feed (its Title attribute): its MediaItem elements in feed order. An
 * item of no known Type is left out.
 */
public class MediaGroup extends ArrayList<MediaItem> {
    public String title;

    public MediaGroup(Node node) {
        title = node.getAttributeWithName("Title");
        for (Node child : node.getChildrenWithName("MediaItem")) {
            MediaItem item = new MediaItem(child);
            if (item.type != null) {
                add(item);
            }
        }
    }
}
