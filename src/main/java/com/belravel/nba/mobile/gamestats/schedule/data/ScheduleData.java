package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.Team;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A team's schedule: the Client team whose schedule it is, its GameSection elements (e.g. one a
 * month), the DefaultGameId (the next or current game) and the UnavailableText shown when there
 * are no games.
 */
public class ScheduleData implements Iterable<GameSection> {

    /** The team whose schedule it is: the Client element's Name, FullName and TriCode. */
    public Team client;
    public String defaultGameId = "";
    public String unavailableText = "";
    private final ArrayList<GameSection> sections = new ArrayList<GameSection>();

    public ScheduleData(Node node) {
        client = new Team(node.getChildOrEmpty("Client"));
        defaultGameId = node.getAttributeWithName("DefaultGameId", defaultGameId);
        unavailableText = node.getAttributeWithName("UnavailableText", unavailableText);
        for (Node child : node.getChildrenWithName("GameSection")) {
            sections.add(new GameSection(child));
        }
    }

    /** The game with this id (any case), or null. */
    public ScheduleGame gameForId(String id) {
        for (GameSection section : sections) {
            for (ScheduleGame game : section) {
                if (game.id != null && game.id.equalsIgnoreCase(id)) {
                    return game;
                }
            }
        }
        return null;
    }

    @Override
    public Iterator<GameSection> iterator() {
        return sections.iterator();
    }
}
