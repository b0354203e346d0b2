package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A game of the league's scores: a Game element's Id, State (PREVIEW, LIVE or FINAL), StateString
 * (e.g. "FINAL" or "2nd 34'"), ISO 8601 Date, TicketsUrl and TicketsLabel, its HomeTeam and
 * AwayTeam elements and its Button elements. A game whose Date can't be read has no date_cal.
 */
public class ScoresGame extends Event {

    public enum GameState { PREVIEW, LIVE, FINAL }

    public String game_id;
    public GameState state;
    public String state_string;
    public Team home_team;
    public Team away_team;
    /** e.g. "Sat, Mar 6" */
    public String date_formatted = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public ArrayList<BoxScoreData.HeadlineButton> buttons = new ArrayList<BoxScoreData.HeadlineButton>();
    private final String ticketsUrl;
    private final String ticketsLabel;

    public ScoresGame(Node node) {
        game_id = node.getAttributeWithName("Id");
        id = game_id;
        state = Node.enumWithName(GameState.class, node.getAttributeWithName("State"), GameState.PREVIEW);
        state_string = node.getAttributeWithName("StateString");
        ticketsUrl = node.getAttributeWithName("TicketsUrl");
        ticketsLabel = node.getAttributeWithName("TicketsLabel");
        home_team = new Team(node.getChildOrEmpty("HomeTeam"));
        away_team = new Team(node.getChildOrEmpty("AwayTeam"));
        for (Node button : node.getChildrenWithName("Button")) {
            buttons.add(new BoxScoreData.HeadlineButton(button));
        }
        try {
            Date date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date_cal = new GregorianCalendar();
            date_cal.setTime(date);
            date_formatted = DateFormatter.formatDate(date, true);
            time_formatted = DateFormatter.formatTime(date, true);
        } catch (ParseException e) {
            date_cal = null;
        }
    }

    public String getId() {
        return game_id;
    }

    public String getTicketsUrl() {
        return ticketsUrl;
    }

    public String getTicketsLabel() {
        return ticketsLabel;
    }
}
