package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.Betting;
import com.belravel.nba.mobile.home.cards.CardData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A game of a team's fixtures: a Game element's Id, Type (SCHEDULED, CURRENT or FINAL), Home (the
 * team plays at home), the Opponent (its name, with OpponentTriCode and OpponentLogoId), ISO 8601
 * Date, HomeScore and AwayScore, and State (e.g. "FT" or "67'"). Texts are empty when absent.
 * <p>
 * A schedule card's game also names its own team (Team, TeamTriCode, TeamLogoId, TeamRecord) and
 * the OpponentRecord, and gives IsTBA (no set time), Venue, Clock, Round, ScheduleHeader (e.g. the
 * competition), CompetitionLogoUrl, Tv, Radio and QuarterShortHand (the period being played), its
 * Button elements, its Betting element and its ClickthroughUrl (see CardData). Type BYE is a week
 * without a game.
 */
public class ScheduleGame {

    public enum Type { SCHEDULED, CURRENT, FINAL, BYE }

    /** A button of a game's card: its Title, ImageURL and the link (YcUrl) it opens. */
    public static class GameButton {
        public String Title;
        public String imageUrl;
        public YCUrl ycUrl;

        public GameButton(Node node) {
            Title = node.getAttributeWithName("Title", "");
            imageUrl = node.getAttributeWithName("ImageURL", "");
            ycUrl = new YCUrl(node.getAttributeWithName("YcUrl"));
        }
    }

    /** A team of a schedule: its name, tricode and logo id. */
    public static class Team {
        public String name;
        public String tricode;
        public String logoId;
        public String record = "";

        public Team(String name, String tricode, String logoId) {
            this.name = name;
            this.tricode = tricode;
            this.logoId = logoId;
        }
    }

    public String id;
    public Type type;
    public boolean home;
    public Team opponent;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public String home_score;
    public String away_score;
    public String state;
    public Team team;
    public boolean isTBA;
    public Date dateObject;
    /** The Date as the feed gives it. */
    public String dateTime;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted_no_year = "";
    public String venue;
    public String clock;
    public String round;
    public String scheduleHeader;
    public String competitionLogoUrl;
    public String tv;
    public String radio;
    public String quarterShortHand;
    public List<GameButton> buttons = new ArrayList<GameButton>();
    /** Null when the game has no odds. */
    public Betting betting;
    public CardData cardData;

    public ScheduleGame(Node node) {
        id = node.getAttributeWithName("Id", "");
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.SCHEDULED);
        home = node.getBooleanAttributeWithName("Home");
        opponent = new Team(node.getAttributeWithName("Opponent", ""), node.getAttributeWithName("OpponentTriCode", ""),
                node.getAttributeWithName("OpponentLogoId", ""));
        home_score = node.getAttributeWithName("HomeScore", "");
        away_score = node.getAttributeWithName("AwayScore", "");
        state = node.getAttributeWithName("State", "");
        opponent.record = node.getAttributeWithName("OpponentRecord", "");
        team = new Team(node.getAttributeWithName("Team", ""), node.getAttributeWithName("TeamTriCode", ""), node.getAttributeWithName("TeamLogoId", ""));
        team.record = node.getAttributeWithName("TeamRecord", "");
        isTBA = node.getBooleanAttributeWithName("IsTBA");
        dateTime = node.getAttributeWithName("Date", "");
        venue = node.getAttributeWithName("Venue", "");
        clock = node.getAttributeWithName("Clock", "");
        round = node.getAttributeWithName("Round", "");
        scheduleHeader = node.getAttributeWithName("ScheduleHeader", "");
        competitionLogoUrl = node.getAttributeWithName("CompetitionLogoUrl", "");
        tv = node.getAttributeWithName("Tv", "");
        radio = node.getAttributeWithName("Radio", "");
        quarterShortHand = node.getAttributeWithName("QuarterShortHand", "");
        for (Node button : node.getChildrenWithName("Button")) {
            buttons.add(new GameButton(button));
        }
        Node odds = node.getChildWithName("Betting");
        betting = odds == null ? null : new Betting(odds);
        cardData = new CardData(node);
        try {
            Date date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            dateObject = date;
            date_formatted = DateFormatter.formatDate(date, true);
            date_formatted_no_year = date_formatted;
            time_formatted = DateFormatter.formatTime(date, true);
        } catch (ParseException e) {
            DLog.v("Game " + id + " has no date");
        }
    }
}
