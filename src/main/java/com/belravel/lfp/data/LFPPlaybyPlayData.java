package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A match's timeline from the plays feed: its Title, HomeTeam and AwayTeam (null when absent) and
 * the Play elements of each Plays element, in feed order.
 */
public class LFPPlaybyPlayData extends ArrayList<LFPPlayItemData> {
    public String title;
    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;

    public LFPPlaybyPlayData(Node node) {
        title = node.getAttributeWithName("Title", "");
        Node home = node.getChildWithName("HomeTeam");
        Node away = node.getChildWithName("AwayTeam");
        homeTeam = home == null ? null : new LFPTeamData(home);
        awayTeam = away == null ? null : new LFPTeamData(away);
        for (Node plays : node.getChildrenWithName("Plays")) {
            for (Node child : plays.getChildrenWithName("Play")) {
                add(new LFPPlayItemData(child));
            }
        }
    }
}
