package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;

import java.util.ArrayList;

/**
 * A team's season stats: its Id, the Competition they are for (its LogoUrl), its Stats groups of
 * headline stats (Stat elements: StatName and StatValue, e.g. "Record", "8-3-2") and its
 * StatsSection groups of compared stats, drawn as a match's team stats are, and the
 * HighlightOverviewStat elements that a team card shows (their Name and Value, e.g. "Goals", "24").
 */
public class TeamData {

    /** The competition of the stats. */
    public static class CompetitionInfo {
        public String logoUrl;

        CompetitionInfo(Node node) {
            String url = node == null ? null : node.getAttributeWithName("LogoUrl");
            logoUrl = url == null ? "" : url;
        }
    }

    /** A stat of the team's overview: its name and value. */
    public static class OverviewStat {
        public String name;
        public String value;

        OverviewStat(Node node) {
            name = node.getAttributeWithName("Name");
            value = node.getAttributeWithName("Value");
        }
    }

    public String id;
    public CompetitionInfo competition;
    public ArrayList<ArrayList<LFPStatData>> stats = new ArrayList<ArrayList<LFPStatData>>();
    public ArrayList<BoxScoreStatList> statsSections = new ArrayList<BoxScoreStatList>();
    public ArrayList<OverviewStat> highlightOverviewStats = new ArrayList<OverviewStat>();

    public TeamData(Node node) {
        id = node.hasAttributeWithName("Id") ? node.getAttributeWithName("Id") : "";
        competition = new CompetitionInfo(node.getChildWithName("Competition"));
        for (Node group : node.getChildrenWithName("Stats")) {
            ArrayList<LFPStatData> row = new ArrayList<LFPStatData>();
            for (Node stat : group.getChildrenWithName("Stat")) {
                row.add(new LFPStatData(stat));
            }
            stats.add(row);
        }
        for (Node section : node.getChildrenWithName("StatsSection")) {
            statsSections.add(new BoxScoreStatList(section));
        }
        for (Node stat : node.getChildrenWithName("HighlightOverviewStat")) {
            highlightOverviewStats.add(new OverviewStat(stat));
        }
    }
}
