package com.belravel.common.android.model;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.social.ShareLauncher;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * One media item (article, video, photo gallery or audio) of a media feed, read from the
 * attributes of its element: Id, Title, Type, Subtype, VideoType, ThumbnailType, Url, ThumbUrl,
 * FeatureImageUrl, AdChannel, Date (ISO 8601), LiveEvent, LiveNow, Exclusive and ShowingSponsor,
 * and from its Social child. Items sort newest first.
 */
public class MediaItem implements Serializable, Comparable<MediaItem>, ShareLauncher.ShareData {

    public enum Type {
        NEWS, VIDEO, PHOTOS, AUDIO;

        /** The type as shown to people, e.g. "Video". */
        public static String toReadableType(Type type) {
            if (type == null) {
                return "";
            }
            String name = type.name();
            return name.charAt(0) + name.substring(1).toLowerCase();
        }
    }

    /** YCURL: the item's Url is an in-app (yc://) link rather than media to play. */
    public enum Subtype { YCURL }

    /** Where a video is hosted: TURNER videos can be hidden by the app's customizations. */
    public enum VideoType { TURNER }

    public enum ThumbnailType { SMALL, LARGE }

    public String id;
    public String title;
    public Type type;
    public Subtype subtype;
    public VideoType video_type;
    /** Null when the feed gives none. */
    public ThumbnailType thumbnailType;
    public String url;
    public String thumbUrl;
    public String featureImageUrl;
    public String ad_channel;
    public Date date;
    /** The date as shown, e.g. "Sat, Mar 5"; empty without a date. */
    public String date_string = "";
    /** The time as shown, e.g. "7:30 PM"; empty without a date. */
    public String time_formatted = "";
    public boolean live_event;
    public boolean live_now;
    public boolean exclusive;
    public boolean showingSponsor;
    public SocialShareData social;

    public MediaItem(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), null);
        subtype = Node.enumWithName(Subtype.class, node.getAttributeWithName("Subtype"), null);
        video_type = Node.enumWithName(VideoType.class, node.getAttributeWithName("VideoType"), null);
        thumbnailType = Node.enumWithName(ThumbnailType.class, node.getAttributeWithName("ThumbnailType"), null);
        url = node.getAttributeWithName("Url");
        thumbUrl = node.getAttributeWithName("ThumbUrl");
        featureImageUrl = node.getAttributeWithName("FeatureImageUrl");
        ad_channel = node.getAttributeWithName("AdChannel");
        live_event = node.getBooleanAttributeWithName("LiveEvent");
        live_now = node.getBooleanAttributeWithName("LiveNow");
        exclusive = node.getBooleanAttributeWithName("Exclusive");
        showingSponsor = node.getBooleanAttributeWithName("ShowingSponsor");
        if (node.hasAttributeWithName("Date")) {
            try {
                date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
                date_string = DateFormatter.formatDate(date, true);
                time_formatted = DateFormatter.formatTime(date, true);
            } catch (ParseException e) {
                DLog.v("Media item " + id + " has no valid date");
            }
        }
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
    }

    /** A video at this URL. */
    public MediaItem(String url) {
        this.url = url;
        this.type = Type.VIDEO;
    }

    /** The item with this id, e.g. a photo gallery. */
    public MediaItem(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    /** A copy of the item. */
    public MediaItem(MediaItem item) {
        id = item.id;
        title = item.title;
        type = item.type;
        subtype = item.subtype;
        video_type = item.video_type;
        thumbnailType = item.thumbnailType;
        url = item.url;
        thumbUrl = item.thumbUrl;
        featureImageUrl = item.featureImageUrl;
        ad_channel = item.ad_channel;
        date = item.date;
        date_string = item.date_string;
        time_formatted = item.time_formatted;
        live_event = item.live_event;
        live_now = item.live_now;
        exclusive = item.exclusive;
        showingSponsor = item.showingSponsor;
        social = item.social;
    }

    /** The analytics major name of playing the item: "VOD" for a video, else null. */
    public String getResourceMajor() {
        return type == Type.VIDEO ? "VOD" : null;
    }

    @Override
    public String getShareText() {
        return social != null ? social.text : title;
    }

    @Override
    public String getShareUrl() {
        return social != null ? social.url : url;
    }

    /** Newer items first; items without a date last. */
    @Override
    public int compareTo(MediaItem other) {
        if (date == null || other.date == null) {
            return date == null ? (other.date == null ? 0 : 1) : -1;
        }
        return other.date.compareTo(date);
    }
}
