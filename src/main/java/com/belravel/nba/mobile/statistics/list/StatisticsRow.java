package com.belravel.nba.mobile.statistics.list;

import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

/**
 * A row of a statistics list (StatisticsAdapter): a group's heading row, which shows its section,
 * or a player's row.
 */
public class StatisticsRow {

    public enum Type {
        Player, PlayerHeader, Team
    }

    public final Type type;
    public StatisticsPlayer player;
    public StatisticsSection section;

    /** The heading row of the section. */
    public StatisticsRow(StatisticsSection section) {
        type = Type.PlayerHeader;
        this.section = section;
    }

    public StatisticsRow(StatisticsPlayer player) {
        type = Type.Player;
        this.player = player;
    }
}
