package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.Calendar;

/**
 * A game of a team's schedule: a Game element's Id, Type (SCHEDULED, CURRENT or FINAL), Home (the
 * team plays at home), Opponent, OpponentTriCode, ISO 8601 Date and Result (e.g. "W 2-1").
 */
public class ScheduleGame {

    public enum Type { SCHEDULED, CURRENT, FINAL }

    public String id;
    public Type type = Type.SCHEDULED;
    public boolean home;
    public String opponent;
    public String opponentTriCode;
    public Calendar timeStamp;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public String result;

    public ScheduleGame(Node node) {
        id = node.getAttributeWithName("Id");
        for (Type t : Type.values()) {
            if (t.name().equalsIgnoreCase(node.getAttributeWithName("Type"))) {
                type = t;
            }
        }
        home = node.getBooleanAttributeWithName("Home");
        opponent = node.getAttributeWithName("Opponent");
        opponentTriCode = node.getAttributeWithName("OpponentTriCode");
        result = node.getAttributeWithName("Result");
        try {
            timeStamp = Calendar.getInstance();
            timeStamp.setTime(DateFormatter.parseIso8601(node.getAttributeWithName("Date")));
            date_formatted = DateFormatter.formatDate(timeStamp.getTime(), true);
            time_formatted = DateFormatter.formatTime(timeStamp.getTime(), true);
        } catch (ParseException e) {
            timeStamp = null;
            DLog.v("Game " + id + " has no date");
        }
    }
}
