package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;

/**
 * An event at the venue, read from an Event element of the events feed: its ISO 8601 Date and
 * EndTime attributes (see {@link UtcEvent}), Id, Title, Url, ImageUrl, DetailType and ShowTime.
 * The venue calendar's events add their Type, IconUrl and SubVenue; a game's (its Id is the
 * game's) IsHome, Result and ShortResult (e.g. "W 2-1" and "W") and its Opponent element.
 */
public class VenueEvent extends UtcEvent {

    /** What a tap on the event opens: a web page (Url), the native detail screen (Id), or nothing. */
    public enum DetailType { WEB, NATIVE, NONE }

    /** A game still to be played, a played game, or any other event (the default). */
    public enum Type { SCHEDULED_GAME, FINAL_GAME, EVENT }

    /** A game's opponent: an Opponent element's Name and Tricode. */
    public static class Opponent {
        public final String name;
        public final String tricode;

        Opponent(Node node) {
            name = node.getAttributeWithName("Name");
            tricode = node.getAttributeWithName("Tricode");
        }
    }

    public String title;
    public String url;
    public String image_url;
    public DetailType detail_type;
    public boolean show_time;
    /** e.g. "MAR" */
    public String month_short = "";
    /** e.g. "5" */
    public String day = "";
    public Type type;
    public String icon_url;
    /** The part of the venue where it takes place, e.g. "Plaza". */
    public String subVenue;
    public boolean is_home;
    public String result;
    public String short_result;
    /** Null for an event that is not a game. */
    public Opponent opponent;

    public VenueEvent(Node node) throws ParseException {
        super(node);
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        url = node.getAttributeWithName("Url");
        image_url = node.getAttributeWithName("ImageUrl");
        detail_type = Node.enumWithName(DetailType.class, node.getAttributeWithName("DetailType"), DetailType.NONE);
        show_time = node.getBooleanAttributeWithName("ShowTime");
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.EVENT);
        icon_url = node.getAttributeWithName("IconUrl");
        subVenue = node.getAttributeWithName("SubVenue");
        is_home = node.getBooleanAttributeWithName("IsHome");
        result = node.getAttributeWithName("Result");
        short_result = node.getAttributeWithName("ShortResult");
        Node opponentNode = node.getChildWithName("Opponent");
        opponent = opponentNode == null ? null : new Opponent(opponentNode);
        if (date != null) {
            month_short = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_MONTH_ONLY).toUpperCase();
            day = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DAY_ONLY);
        }
    }
}
