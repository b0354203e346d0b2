package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;

import java.util.ArrayList;

/**
 * The league's calendar: the Game elements of its root, grouped by day in feed order. A game
 * without a date is left out.
 */
public class LeagueCalendarData extends CalendarData<ArrayList<ScoresGame>> {

    public LeagueCalendarData(Node node) {
        for (Node child : node.getChildrenWithName("Game")) {
            ScoresGame game = new ScoresGame(child);
            if (game.date_cal != null) {
                listFor(days, new Event.EventDate(game.date_cal)).add(game);
                events.add(game);
            }
        }
    }
}
