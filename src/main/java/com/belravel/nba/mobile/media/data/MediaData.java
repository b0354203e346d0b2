package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: the MediaGroup elements of its root, in feed order. The root's HasLargeImages
 * and TopCropImages attributes say how the items' images show.
 */
public class MediaData extends ArrayList<MediaGroup> {
    public boolean hasLargeImages;
    public boolean topCropImages;

    public MediaData(Node node) {
        hasLargeImages = node.getBooleanAttributeWithName("HasLargeImages");
        topCropImages = node.getBooleanAttributeWithName("TopCropImages");
        for (Node group : node.getChildrenWithName("MediaGroup")) {
            add(new MediaGroup(group));
        }
    }
}
