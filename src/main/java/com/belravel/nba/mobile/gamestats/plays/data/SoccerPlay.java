package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

/**
 * One soccer play: a Play element's Type (see {@link PlayType}), Period, Time (e.g. "23'"),
 * Title, SubTitle and IsHome (the home team's play).
 */
public class SoccerPlay {

    /** A time marker (kick-off, half time), goal, substitution, second yellow, red or yellow card. */
    public enum PlayType { T, G, S, D, R, Y }

    public PlayType type;
    public String period;
    public String time;
    public String title;
    public String subTitle;
    public boolean isHome;

    public SoccerPlay(Node node) {
        type = Node.enumWithName(PlayType.class, node.getAttributeWithName("Type"), PlayType.T);
        period = node.getAttributeWithName("Period");
        time = node.getAttributeWithName("Time");
        title = node.getAttributeWithName("Title");
        subTitle = node.getAttributeWithName("SubTitle", "");
        isHome = node.getBooleanAttributeWithName("IsHome");
    }
}
