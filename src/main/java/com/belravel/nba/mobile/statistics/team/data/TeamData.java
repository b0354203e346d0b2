package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;

/**
 * A team's season stats: its Id, Name, TriCode and Description (e.g. "Western Conference"), the
 * Competition they are for (its LogoUrl), its Stats groups of headline stats (a Header and Stat
 * elements, see {@link NamedValueStat}: e.g. "Record", "8-3-2"), its StatsSection groups of
 * compared stats, drawn as a match's team stats are, its Division standings, its LastGames (a
 * Heading, a Detail and Game elements), its leaders (TeamLeader and Leader elements) and the
 * TeamButton elements that replace the team page's own buttons, and the HighlightOverviewStat
 * elements (stats, as in a Stats group) that a team card shows.
 */
public class TeamData {

    /** The competition of the stats. */
    public static class CompetitionInfo {
        public String logoUrl;

        CompetitionInfo(Node node) {
            logoUrl = node.getAttributeWithName("LogoUrl", "");
        }
    }

    /** A Stats group: its Header (e.g. "OFFENSE") and its stats. */
    public static class NamedValueStatArray extends ArrayList<NamedValueStat> {
        public String header;

        NamedValueStatArray(Node node) {
            header = node.getAttributeWithName("Header", "");
            for (Node stat : node.getChildrenWithName("Stat")) {
                add(new NamedValueStat(stat));
            }
        }
    }

    /** A button of the team page: its Label, IconUrl and the in-app link (YcUrl) it opens. */
    public static class TeamButton {
        public String label;
        public String iconUrl;
        public YCUrl ycUrl;

        TeamButton(Node node) {
            label = node.getAttributeWithName("Label", "");
            iconUrl = node.getAttributeWithName("IconUrl", "");
            ycUrl = new YCUrl(node.getAttributeWithName("YcUrl", ""));
        }
    }

    public String id;
    public String name;
    public String tricode;
    public String description;
    public CompetitionInfo competition;
    public ArrayList<NamedValueStatArray> stats = new ArrayList<NamedValueStatArray>();
    public ArrayList<BoxScoreStatList> statsSections = new ArrayList<BoxScoreStatList>();
    public Division division;
    public String lastGamesHeading;
    public String lastGamesDetail;
    public ArrayList<ScheduleGame> lastGames = new ArrayList<ScheduleGame>();
    public ArrayList<TeamLeaderData> teamLeaders = new ArrayList<TeamLeaderData>();
    public ArrayList<LeaderGraphStatValue> leaders = new ArrayList<LeaderGraphStatValue>();
    public ArrayList<TeamButton> teamButtons = new ArrayList<TeamButton>();
    public ArrayList<NamedValueStat> highlightOverviewStats = new ArrayList<NamedValueStat>();

    public TeamData(Node node) {
        id = node.getAttributeWithName("Id", "");
        name = node.getAttributeWithName("Name", "");
        tricode = node.getAttributeWithName("TriCode", "");
        description = node.getAttributeWithName("Description", "");
        competition = new CompetitionInfo(node.getChildOrEmpty("Competition"));
        for (Node group : node.getChildrenWithName("Stats")) {
            stats.add(new NamedValueStatArray(group));
        }
        for (Node section : node.getChildrenWithName("StatsSection")) {
            statsSections.add(new BoxScoreStatList(section));
        }
        division = new Division(node.getChildOrEmpty("Division"));
        Node lastGames = node.getChildOrEmpty("LastGames");
        lastGamesHeading = lastGames.getAttributeWithName("Heading", "");
        lastGamesDetail = lastGames.getAttributeWithName("Detail", "");
        for (Node game : lastGames.getChildrenWithName("Game")) {
            this.lastGames.add(new ScheduleGame(game));
        }
        for (Node leader : node.getChildrenWithName("TeamLeader")) {
            teamLeaders.add(new TeamLeaderData(leader));
        }
        for (Node leader : node.getChildrenWithName("Leader")) {
            leaders.add(new LeaderGraphStatValue(leader));
        }
        for (Node button : node.getChildrenWithName("TeamButton")) {
            teamButtons.add(new TeamButton(button));
        }
        for (Node stat : node.getChildrenWithName("HighlightOverviewStat")) {
            highlightOverviewStats.add(new NamedValueStat(stat));
        }
    }
}
