package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The plays feed of one game: its Title, DefaultTab (the period shown first, "1" when absent)
 * and Unavailable text (shown when there are no plays), the HomeTeam and AwayTeam, and one Plays
 * element per group of plays.
 */
public class PlaysData implements Iterable<Plays> {
    public String title;
    public String defaultTab;
    public String unavailable;
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;
    private final ArrayList<Plays> plays = new ArrayList<Plays>();

    public PlaysData(Node node) {
        title = node.getAttributeWithName("Title");
        defaultTab = node.getAttributeWithName("DefaultTab", "1");
        unavailable = node.getAttributeWithName("Unavailable");
        homeTeam = new BoxScoreTeam(node.getChildWithName("HomeTeam"));
        awayTeam = new BoxScoreTeam(node.getChildWithName("AwayTeam"));
        for (Node child : node.getChildrenWithName("Plays")) {
            plays.add(new Plays(child));
        }
    }

    /** The group at this index, or null when there is none. */
    public Plays get(int index) {
        return index < plays.size() ? plays.get(index) : null;
    }

    @Override
    public Iterator<Plays> iterator() {
        return plays.iterator();
    }
}
