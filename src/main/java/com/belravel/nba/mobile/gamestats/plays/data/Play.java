package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

/**
 * One play: a Play element's Type (HOME or AWAY for a team's play, else neutral), Period ("1" to
 * "4", or overtime), Time, Scoring flag, Description, GameScore (e.g. "2-1" after it),
 * PlayerName, PlayType (e.g. "GOAL") and ThumbUrl (the player's headshot).
 */
public class Play {

    /** Whose play it is. */
    public enum PlayType { HOME, AWAY, NEUTRAL }

    public PlayType type;
    public String period;
    public String time;
    public boolean scoring;
    public String description;
    public String game_score;
    public String playerName;
    public String playType;
    public String thumb_url;

    public Play(Node node) {
        String text = node.getAttributeWithName("Type");
        type = "HOME".equalsIgnoreCase(text) ? PlayType.HOME : "AWAY".equalsIgnoreCase(text) ? PlayType.AWAY : PlayType.NEUTRAL;
        period = node.getAttributeWithName("Period");
        time = node.getAttributeWithName("Time");
        scoring = node.getBooleanAttributeWithName("Scoring");
        description = node.getAttributeWithName("Description");
        game_score = node.getAttributeWithName("GameScore");
        playerName = node.getAttributeWithName("PlayerName");
        playType = node.getAttributeWithName("PlayType");
        thumb_url = node.getAttributeWithName("ThumbUrl");
    }
}
