package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.home.cards.CardData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A game of a team's schedule: a Game element's Id, Type (SCHEDULED, CURRENT or FINAL), Home (the
 * team plays at home), Opponent, OpponentTriCode, ISO 8601 Date and Result (e.g. "W 2-1").
 * <p>
 * A calendar's games add the opponent's OpponentLogoId, OpponentLogoUrl and OpponentRecord, the
 * HomeLogoUrl, the HomeScore and AwayScore and GameStateString (e.g. "FINAL") of a final game,
 * the Broadcasts, the tickets link (HasTicketsLink, TicketsUrl, TicketsLabel), DisableBoxscore,
 * the card's ClickthroughURL, and as elements the Team (the team whose calendar it is), an
 * ItemButton that replaces the tickets button, and the MediaItem elements of its videos.
 */
public class ScheduleGame extends Event {

    public enum Type { SCHEDULED, CURRENT, FINAL }

    public Type type;
    public boolean home;
    public String opponent;
    public String opponentTriCode;
    public Calendar timeStamp;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public String result;
    public String opponentLogoId;
    public String opponentLogoUrl;
    public String opponentRecord;
    public String homeLogoUrl;
    public String homeScore;
    public String awayScore;
    public String gameStateString;
    public String broadcasts;
    public boolean has_tickets_link;
    public String tickets_url;
    public String tickets_label;
    public boolean disable_boxscore;
    public Team team;
    /** Null when the game has none. */
    public BoxScoreData.HeadlineButton itemButton;
    public List<MediaItem> mediaList = new ArrayList<MediaItem>();
    private final CardData cardData;

    public ScheduleGame(Node node) {
        id = node.getAttributeWithName("Id");
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.SCHEDULED);
        home = node.getBooleanAttributeWithName("Home");
        opponent = node.getAttributeWithName("Opponent");
        opponentTriCode = node.getAttributeWithName("OpponentTriCode");
        result = node.getAttributeWithName("Result");
        opponentLogoId = node.getAttributeWithName("OpponentLogoId");
        opponentLogoUrl = node.getAttributeWithName("OpponentLogoUrl");
        opponentRecord = node.getAttributeWithName("OpponentRecord");
        homeLogoUrl = node.getAttributeWithName("HomeLogoUrl");
        homeScore = node.getAttributeWithName("HomeScore");
        awayScore = node.getAttributeWithName("AwayScore");
        gameStateString = node.getAttributeWithName("GameStateString");
        broadcasts = node.getAttributeWithName("Broadcasts");
        has_tickets_link = node.getBooleanAttributeWithName("HasTicketsLink");
        tickets_url = node.getAttributeWithName("TicketsUrl");
        tickets_label = node.getAttributeWithName("TicketsLabel");
        disable_boxscore = node.getBooleanAttributeWithName("DisableBoxscore");
        team = new Team(node.getChildOrEmpty("Team"));
        Node button = node.getChildWithName("ItemButton");
        itemButton = button == null ? null : new BoxScoreData.HeadlineButton(button);
        for (Node item : node.getChildrenWithName("MediaItem")) {
            mediaList.add(new MediaItem(item));
        }
        cardData = new CardData(node);
        try {
            timeStamp = Calendar.getInstance();
            timeStamp.setTime(DateFormatter.parseIso8601(node.getAttributeWithName("Date")));
            date_cal = new GregorianCalendar();
            date_cal.setTime(timeStamp.getTime());
            date_formatted = DateFormatter.formatDate(timeStamp.getTime(), true);
            time_formatted = DateFormatter.formatTime(timeStamp.getTime(), true);
        } catch (ParseException e) {
            timeStamp = null;
            DLog.v("Game " + id + " has no date");
        }
    }

    public CardData getCardData() {
        return cardData;
    }
}
