package com.belravel.nba.mobile.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/** One camera of the cameras feed: a Camera element with its Id, Title, Url and ThumbUrl. */
public class CameraAngle {
    public String id;
    public String title;
    /** The stream, http(s) or rtmp. */
    public String url;
    public String thumbUrl;
    /** The thumbnail, once loaded. */
    public Bitmap thumb;

    protected CameraAngle() {
    }

    public CameraAngle(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        url = node.getAttributeWithName("Url");
        thumbUrl = node.getAttributeWithName("ThumbUrl");
    }
}
