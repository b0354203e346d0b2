package com.belravel.nba.mobile.gamestats.schedule.list;

import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;

/**
 * A row of a team's schedule: a section's heading, or a game, final or still to be played.
 */
public class ScheduleRow {

    public enum RowType { SECTION, GAME_FINAL, GAME_SCHEDULED }

    public final RowType type;
    public GameSection section;
    public ScheduleGame game;
    /** The team whose schedule it is. */
    public Team client;

    public ScheduleRow(GameSection section) {
        this.type = RowType.SECTION;
        this.section = section;
    }

    public ScheduleRow(ScheduleGame game, Team client) {
        this.type = game.type == ScheduleGame.Type.FINAL ? RowType.GAME_FINAL : RowType.GAME_SCHEDULED;
        this.game = game;
        this.client = client;
    }
}
