package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * An event at the venue, read from an Event element of the events feed: its ISO 8601 Date and
 * EndTime attributes (see {@link UtcEvent}), Id, Title, Url, ImageUrl, DetailType and ShowTime.
 */
public class VenueEvent extends UtcEvent {

    /** What a tap on the event opens: a web page (Url), the native detail screen (Id), or nothing. */
    public enum DetailType { WEB, NATIVE, NONE }

    public String id;
    public String title;
    public String url;
    public String image_url;
    public DetailType detail_type;
    public boolean show_time;
    /** e.g. "MAR" */
    public String month_short = "";
    /** e.g. "5" */
    public String day = "";

    public VenueEvent(Node node) throws ParseException {
        super(node);
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        url = node.getAttributeWithName("Url");
        image_url = node.getAttributeWithName("ImageUrl");
        detail_type = detailType(node.getAttributeWithName("DetailType"));
        show_time = node.getBooleanAttributeWithName("ShowTime");
        if (date != null) {
            month_short = DateFormatter.formatDate(date, new SimpleDateFormat("MMM")).toUpperCase();
            day = DateFormatter.formatDate(date, new SimpleDateFormat("d"));
        }
    }

    private static DetailType detailType(String text) {
        for (DetailType type : DetailType.values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return DetailType.NONE;
    }
}
