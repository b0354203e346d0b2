package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.Date;

/**
 * A game of a team's fixtures: a Game element's Id, Type (SCHEDULED, CURRENT or FINAL), Home (the
 * team plays at home), the Opponent (its name, with OpponentTriCode and OpponentLogoId), ISO 8601
 * Date, HomeScore and AwayScore, and State (e.g. "FT" or "67'"). Texts are empty when absent.
 */
public class ScheduleGame {

    public enum Type { SCHEDULED, CURRENT, FINAL }

    /** A team of a schedule: its name, tricode and logo id. */
    public static class Team {
        public String name;
        public String tricode;
        public String logoId;

        public Team(String name, String tricode, String logoId) {
            this.name = name;
            this.tricode = tricode;
            this.logoId = logoId;
        }
    }

    public String id;
    public Type type = Type.SCHEDULED;
    public boolean home;
    public Team opponent;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    /** e.g. "7:30 PM" */
    public String time_formatted = "";
    public String home_score;
    public String away_score;
    public String state;

    public ScheduleGame(Node node) {
        id = ScheduleData.text(node, "Id");
        for (Type t : Type.values()) {
            if (t.name().equalsIgnoreCase(node.getAttributeWithName("Type"))) {
                type = t;
            }
        }
        home = node.getBooleanAttributeWithName("Home");
        opponent = new Team(ScheduleData.text(node, "Opponent"), ScheduleData.text(node, "OpponentTriCode"),
                ScheduleData.text(node, "OpponentLogoId"));
        home_score = ScheduleData.text(node, "HomeScore");
        away_score = ScheduleData.text(node, "AwayScore");
        state = ScheduleData.text(node, "State");
        try {
            Date date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date_formatted = DateFormatter.formatDate(date, true);
            time_formatted = DateFormatter.formatTime(date, true);
        } catch (ParseException e) {
            DLog.v("Game " + id + " has no date");
        }
    }
}
