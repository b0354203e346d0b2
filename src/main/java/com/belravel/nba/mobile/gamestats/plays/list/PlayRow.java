package com.belravel.nba.mobile.gamestats.plays.list;

import com.belravel.nba.mobile.gamestats.plays.data.Play;

/**
 * A row of the plays list: a neutral play, a team's play (the home team's or the away team's), or
 * the note that a period has no plays.
 */
public class PlayRow {

    public enum PlayRowType { NeutralPlay, AwayPlay, HomePlay, NoPlay }

    public final PlayRowType type;
    public final Play play;

    /** A neutral play. */
    public PlayRow(Play play) {
        this.type = PlayRowType.NeutralPlay;
        this.play = play;
    }

    /** A team's play. */
    public PlayRow(Play play, boolean isHome) {
        this.type = isHome ? PlayRowType.HomePlay : PlayRowType.AwayPlay;
        this.play = play;
    }

    /** A row without a play. */
    public PlayRow(PlayRowType type) {
        this.type = type;
        this.play = null;
    }
}
