package com.belravel.nba.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.StatLine;

import java.util.ArrayList;

/** The players' stats of one game: the feed's Team elements, away team first. */
public class GamePlayersData extends ArrayList<GamePlayersData.Team> {

    public GamePlayersData(Node node) {
        for (Node team : node.getChildrenWithName("Team")) {
            add(new Team(team));
        }
    }

    /** A team's Name and its Player lines, each labelled with the player's name. */
    public static class Team {
        public String name;
        public ArrayList<StatLine> players = new ArrayList<StatLine>();

        public Team(Node node) {
            name = node.getAttributeWithName("Name", "");
            for (Node player : node.getChildrenWithName("Player")) {
                players.add(new StatLine(player));
            }
        }
    }
}
