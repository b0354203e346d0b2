package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.nba.mobile.home.cards.Betting;
import com.belravel.nba.mobile.home.cards.CardData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The box score feed of one game. Its root gives the game's Sport, BoxState, ISO 8601 Date, Tv,
 * IsHome (the client team plays at home), Result, and the Quarter, Detail, DetailLabel and
 * DetailValue of a game being played; HomeTeam and AwayTeam elements give the teams, Box
 * the period score grid, StatsSection elements the stat graphs, and ScoringPeriod and
 * PenaltyPeriod elements the scoring plays and penalties by period, FeaturedMediaItem the game's
 * article. A missing section leaves its field null (Box, FeaturedMediaItem) or empty.
 * <p>
 * A soccer match center's feed adds, on its root, the Venue, RoundName, GameState, PenaltyResult,
 * AggregateResult, CompetitionName and CompetitionUrl (its logo), the ticket button (HasTickets,
 * TicketLabel, TicketUrl) and the titles of its parts (StatsTitle, TeamStatsTitle, LeadersTitle,
 * RecentGamesHeader), and, as elements, the RecentGame and LeaderCategory elements shown before
 * the match. Those texts are empty when absent.
 * <p>
 * A game card's box score adds IsTBA (no set time), Clock, CompetitionDarkUrl (the logo for dark
 * cards), ScheduleHeader and ClickthroughUrl (see CardData) on its root, and its Button elements
 * and Betting element, and its Leader elements (a leader of each team by stat); other elements of
 * the feed can hold other Button or StatsSection sets, which a card picks by the element's name.
 */
public class BoxScoreData implements Serializable {
    private static final SimpleDateFormat DAY_OF_WEEK = new SimpleDateFormat("EEE M/d");
    private static final SimpleDateFormat DAY_OF_WEEK_LALIGA = new SimpleDateFormat("EEE d MMM - HH:mm");


    /** Before the game, while it is played, and after it. */
    public enum BoxState { PREVIEW, CURRENT, FINAL }

    public String gameId;
    public String sport;
    public BoxState box_state;
    public boolean isHome;
    public String tv;
    /** The venue, as the headline's box names it. */
    public String arena;
    /** e.g. "W 2-1" */
    public String result;
    /** The period being played, e.g. "2ND HALF", and the detail shown under the score. */
    public String quarter;
    public String detail;
    public String detail_label;
    public String detail_value;
    public Date date;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "SAT 3/2" */
    public String date_formatted_dow = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    /** e.g. "SAT 3/2 7:30 PM" */
    public String date_time_formatted_dow = "";
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;
    public String home_logo_url;
    public String away_logo_url;
    public BoxScoreBoxData boxData;
    public List<BoxScoreStatList> statsSections = new ArrayList<BoxScoreStatList>();
    public List<BoxScoreScoringPeriod> scoringPeriods = new ArrayList<BoxScoreScoringPeriod>();
    public List<BoxScoreScoringPeriod> penaltyPeriods = new ArrayList<BoxScoreScoringPeriod>();
    /** e.g. "SAT 2 MAR - 19:30" */
    public String date_time_formatted_dow_laliga = "";
    public String venue;
    public String roundName;
    public String game_state;
    public String penaltyResult;
    public String aggregateResult;
    public String competitionName;
    public String competitionUrl;
    public boolean hasTickets;
    public String ticketLabel;
    public String ticketUrl;
    public String statsTitle;
    public String teamStatsTitle;
    public String leadersTitle;
    public String recentGamesHeader;
    public List<RecentGame> recentGames = new ArrayList<RecentGame>();
    public List<LFPLeaderCategory> leaderCategoryArrayList = new ArrayList<LFPLeaderCategory>();
    public MediaItem featuredMediaItem;
    public boolean isTBA;
    /** The Date as the feed gives it. */
    public String timestamp;
    public Date mGameDateTime;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted_no_year = "";
    public String clock;
    public String competitionDarkUrl;
    public String scheduleHeader;
    public CardData cardData;
    public List<HeadlineButton> headlineButtons;
    /** Null when the game has no odds. */
    public Betting betting;
    public List<LeaderGraphStatValue> leaders = new ArrayList<LeaderGraphStatValue>();
    private transient Node node;

    /** The game of the feed's GameId attribute. */
    public BoxScoreData(Node node) {
        this(node, node.getAttributeWithName("GameId"));
    }

    public BoxScoreData(Node node, String gameId) {
        this.gameId = gameId;
        sport = node.getAttributeWithName("Sport");
        box_state = boxState(node.getAttributeWithName("BoxState"));
        isHome = node.getBooleanAttributeWithName("IsHome");
        tv = node.getAttributeWithName("Tv", "");
        result = node.getAttributeWithName("Result", "");
        quarter = node.getAttributeWithName("Quarter", "");
        detail = node.getAttributeWithName("Detail", "");
        detail_label = node.getAttributeWithName("DetailLabel", "");
        detail_value = node.getAttributeWithName("DetailValue", "");
        try {
            date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date_formatted = DateFormatter.formatDate(date, true);
            date_formatted_dow = DateFormatter.formatDate(date, DAY_OF_WEEK).toUpperCase();
            time_formatted = DateFormatter.formatTime(date, true);
            date_time_formatted_dow = date_formatted_dow + " " + time_formatted;
            date_time_formatted_dow_laliga = DateFormatter.formatDate(date, DAY_OF_WEEK_LALIGA).toUpperCase();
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
        venue = node.getAttributeWithName("Venue", "");
        arena = venue;
        roundName = node.getAttributeWithName("RoundName", "");
        game_state = node.getAttributeWithName("GameState", "");
        penaltyResult = node.getAttributeWithName("PenaltyResult", "");
        aggregateResult = node.getAttributeWithName("AggregateResult", "");
        competitionName = node.getAttributeWithName("CompetitionName", "");
        competitionUrl = node.getAttributeWithName("CompetitionUrl", "");
        hasTickets = node.getBooleanAttributeWithName("HasTickets");
        ticketLabel = node.getAttributeWithName("TicketLabel", "");
        ticketUrl = node.getAttributeWithName("TicketUrl", "");
        statsTitle = node.getAttributeWithName("StatsTitle", "");
        teamStatsTitle = node.getAttributeWithName("TeamStatsTitle", "");
        leadersTitle = node.getAttributeWithName("LeadersTitle", "");
        recentGamesHeader = node.getAttributeWithName("RecentGamesHeader", "");
        for (Node child : node.getChildrenWithName("RecentGame")) {
            recentGames.add(new RecentGame(child));
        }
        for (Node child : node.getChildrenWithName("LeaderCategory")) {
            leaderCategoryArrayList.add(new LFPLeaderCategory(child));
        }
        Node featured = node.getChildWithName("FeaturedMediaItem");
        featuredMediaItem = featured == null ? null : new MediaItem(featured);
        this.node = node;
        isTBA = node.getBooleanAttributeWithName("IsTBA");
        timestamp = node.getAttributeWithName("Date");
        mGameDateTime = date;
        date_formatted_no_year = date_formatted;
        clock = node.getAttributeWithName("Clock", "");
        competitionDarkUrl = node.getAttributeWithName("CompetitionDarkUrl", "");
        scheduleHeader = node.getAttributeWithName("ScheduleHeader", "");
        cardData = new CardData(node);
        headlineButtons = getButtonList(null);
        Node odds = node.getChildWithName("Betting");
        betting = odds == null ? null : new Betting(odds);
        for (Node child : node.getChildrenWithName("Leader")) {
            leaders.add(new LeaderGraphStatValue(child));
        }
    }

    /** The Button elements of the named element of the feed; of its root when the name is null. */
    public List<HeadlineButton> getButtonList(String elementName) {
        List<HeadlineButton> buttons = new ArrayList<HeadlineButton>();
        Node parent = elementName == null ? node : node.getChildWithName(elementName);
        if (parent != null) {
            for (Node child : parent.getChildrenWithName("Button")) {
                buttons.add(new HeadlineButton(child));
            }
        }
        return buttons;
    }

    /** The StatsSection elements of the named element of the feed; empty when it has none. */
    public List<BoxScoreStatList> getStatsSections(String elementName) {
        List<BoxScoreStatList> sections = new ArrayList<BoxScoreStatList>();
        Node parent = node.getChildWithName(elementName);
        if (parent != null) {
            for (Node child : parent.getChildrenWithName("StatsSection")) {
                sections.add(new BoxScoreStatList(child));
            }
        }
        return sections;
    }

    /** "PREVIEW", "FINAL", and "LIVE" or "CURRENT" for a game being played; else PREVIEW. */
    public static BoxState boxState(String text) {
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
