package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.home.cards.Betting;
import com.belravel.nba.mobile.home.cards.CardData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A game of the league's scores: its GameId, State (PREVIEW, CURRENT or FINAL; CURRENT also as
 * LIVE), GameState (the state as shown, e.g. "FT"), ISO 8601 Date, IsTBA (no set time), Venue,
 * Clock, Round and ScheduleHeader, its HomeTeam and AwayTeam (as a box score's teams), its Button
 * elements, its Betting element and its ClickthroughUrl. Texts are empty when absent.
 */
public class Game {

    public enum GameState { PREVIEW, CURRENT, FINAL }

    public String game_id;
    public GameState state;
    public String gameState;
    public BoxScoreTeam home_team;
    public BoxScoreTeam away_team;
    public boolean isTBA;
    public Date d;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    public String date_formatted_no_year = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public String venue;
    public String clock;
    public String round;
    public String scheduleHeader;
    public List<BoxScoreData.HeadlineButton> buttons = new ArrayList<BoxScoreData.HeadlineButton>();
    /** Null when the game has no odds. */
    public Betting betting;
    private final CardData cardData;

    public Game(Node node) {
        game_id = node.getAttributeWithName("GameId", "");
        state = GameState.valueOf(BoxScoreData.boxState(node.getAttributeWithName("State")).name());
        gameState = node.getAttributeWithName("GameState", "");
        home_team = new BoxScoreTeam(node.getChildWithName("HomeTeam"));
        away_team = new BoxScoreTeam(node.getChildWithName("AwayTeam"));
        isTBA = node.getBooleanAttributeWithName("IsTBA");
        venue = node.getAttributeWithName("Venue", "");
        clock = node.getAttributeWithName("Clock", "");
        round = node.getAttributeWithName("Round", "");
        scheduleHeader = node.getAttributeWithName("ScheduleHeader", "");
        for (Node button : node.getChildrenWithName("Button")) {
            buttons.add(new BoxScoreData.HeadlineButton(button));
        }
        Node odds = node.getChildWithName("Betting");
        betting = odds == null ? null : new Betting(odds);
        cardData = new CardData(node);
        try {
            d = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date_formatted = DateFormatter.formatDate(d, true);
            date_formatted_no_year = date_formatted;
            time_formatted = DateFormatter.formatTime(d, true);
        } catch (ParseException e) {
            DLog.v("Game " + game_id + " has no date");
        }
    }

    public CardData getCardData() {
        return cardData;
    }
}
