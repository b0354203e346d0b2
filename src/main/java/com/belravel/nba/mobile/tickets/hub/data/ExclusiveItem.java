package com.belravel.nba.mobile.tickets.hub.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One piece of exclusive content, an Item element: its Id, Title, Type, PreviewUrl (the thumbnail),
 * DownloadUrl (the video, the full image, or the app link) and AdChannel.
 */
public class ExclusiveItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type { VIDEO, IMAGE, YCURL, OTHER }

    public String id;
    public String title;
    public Type type;
    public String previewUrl;
    public String downloadUrl;
    public String ad_channel;

    public ExclusiveItem(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.OTHER);
        previewUrl = node.getAttributeWithName("PreviewUrl");
        downloadUrl = node.getAttributeWithName("DownloadUrl");
        ad_channel = node.getAttributeWithName("AdChannel");
    }
}
