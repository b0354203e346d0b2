package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The box score feed of one game. Its root gives the game's Sport, BoxState, ISO 8601 Date, Tv
 * and IsHome (the client team plays at home); HomeTeam and AwayTeam elements give the teams, Box
 * the period score grid, StatsSection elements the stat graphs, and ScoringPeriod and
 * PenaltyPeriod elements the scoring plays and penalties by period, FeaturedMediaItem the game's
 * article. A missing section leaves its field null (Box, FeaturedMediaItem) or empty.
 */
public class BoxScoreData {

    /** Before the game, while it is played, and after it. */
    public enum BoxState { PREVIEW, CURRENT, FINAL }

    public String gameId;
    public String sport;
    public BoxState box_state;
    public boolean isHome;
    public String tv;
    public Date date;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "SAT 3/2" */
    public String date_formatted_dow = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;
    public String home_logo_url;
    public String away_logo_url;
    public BoxScoreBoxData boxData;
    public List<BoxScoreStatList> statsSections = new ArrayList<BoxScoreStatList>();
    public List<BoxScoreScoringPeriod> scoringPeriods = new ArrayList<BoxScoreScoringPeriod>();
    public List<BoxScoreScoringPeriod> penaltyPeriods = new ArrayList<BoxScoreScoringPeriod>();
    public MediaItem featuredMediaItem;

    /** The game of the feed's GameId attribute. */
    public BoxScoreData(Node node) {
        this(node, node.getAttributeWithName("GameId"));
    }

    public BoxScoreData(Node node, String gameId) {
        this.gameId = gameId;
        sport = node.getAttributeWithName("Sport");
        box_state = boxState(node.getAttributeWithName("BoxState"));
        isHome = node.getBooleanAttributeWithName("IsHome");
        tv = node.getAttributeWithName("Tv");
        try {
            date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date_formatted = DateFormatter.formatDate(date, true);
            date_formatted_dow = DateFormatter.formatDate(date, new SimpleDateFormat("EEE M/d")).toUpperCase();
            time_formatted = DateFormatter.formatTime(date, true);
        } catch (ParseException e) {
            DLog.v("Box score " + gameId + " has no date");
        }
        homeTeam = new BoxScoreTeam(node.getChildWithName("HomeTeam"));
        awayTeam = new BoxScoreTeam(node.getChildWithName("AwayTeam"));
        home_logo_url = homeTeam.logoUrl;
        away_logo_url = awayTeam.logoUrl;
        Node box = node.getChildWithName("Box");
        boxData = box == null ? null : new BoxScoreBoxData(box);
        for (Node child : node.getChildrenWithName("StatsSection")) {
            statsSections.add(new BoxScoreStatList(child));
        }
        for (Node child : node.getChildrenWithName("ScoringPeriod")) {
            scoringPeriods.add(new BoxScoreScoringPeriod(child));
        }
        for (Node child : node.getChildrenWithName("PenaltyPeriod")) {
            penaltyPeriods.add(new BoxScoreScoringPeriod(child));
        }
        Node featured = node.getChildWithName("FeaturedMediaItem");
        featuredMediaItem = featured == null ? null : new MediaItem(featured);
    }

    /** "PREVIEW", "FINAL", and "LIVE" or "CURRENT" for a game being played; else PREVIEW. */
    static BoxState boxState(String text) {
        if ("FINAL".equalsIgnoreCase(text)) {
            return BoxState.FINAL;
        }
        return "LIVE".equalsIgnoreCase(text) || "CURRENT".equalsIgnoreCase(text) ? BoxState.CURRENT : BoxState.PREVIEW;
    }

    /**
     * A button shown with a game: a Button element's Title, ImageURL (an icon, or the whole
     * button when its Type is IMAGE) and YcUrl, the link it opens.
     */
    public static class HeadlineButton implements java.io.Serializable {
        public enum Type { TEXT, IMAGE }

        public Type type;
        public String title;
        public String ImageURL;
        public YCUrl ycUrl;

        public HeadlineButton(Node node) {
            type = "IMAGE".equalsIgnoreCase(node.getAttributeWithName("Type")) ? Type.IMAGE : Type.TEXT;
            title = node.getAttributeWithName("Title");
            ImageURL = node.getAttributeWithName("ImageURL");
            ycUrl = new YCUrl(node.getAttributeWithName("YcUrl"));
        }
    }
}
