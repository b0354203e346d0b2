package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

import java.util.EnumMap;
import java.util.Map;

/**
 * The period score grid of a box score: its Box element's State (the text shown, e.g. "FINAL" or
 * "2ND 34'"), BoxState, HomeTeam and AwayTeam (the names on the rows) and one Period element per
 * column. There is overtime when there is an OT column.
 */
public class BoxScoreBoxData implements Serializable {

    /** A row of the grid. */
    public enum Team { HOME, AWAY }

    public String state;
    public BoxScoreData.BoxState box_state;
    public String homeTeam;
    public String awayTeam;
    public Map<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods = new EnumMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>(BoxScoreBoxPeriod.Column.class);
    public boolean hasOT;

    public BoxScoreBoxData(Node node) {
        state = node.getAttributeWithName("State");
        box_state = BoxScoreData.boxState(node.getAttributeWithName("BoxState"));
        homeTeam = node.getAttributeWithName("HomeTeam");
        awayTeam = node.getAttributeWithName("AwayTeam");
        for (Node child : node.getChildrenWithName("Period")) {
            BoxScoreBoxPeriod period = new BoxScoreBoxPeriod(child);
            if (period.column != null) {
                periods.put(period.column, period);
            }
        }
        hasOT = periods.containsKey(BoxScoreBoxPeriod.Column.OT);
    }

    /** The team's score in the column; "" when the grid has no such column. */
    public String getScore(BoxScoreBoxPeriod.Column column, Team team) {
        BoxScoreBoxPeriod period = periods.get(column);
        if (period == null) {
            return "";
        }
        return team == Team.HOME ? period.home : period.away;
    }
}
