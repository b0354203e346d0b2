package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A soccer game's plays in feed order: the Play elements of each Plays element of the plays
 * feed, with its DefaultTab (the period shown first, "1" when absent) and the game's
 * RelatedMedia item, if any.
 */
public class SoccerPlaysData extends ArrayList<SoccerPlay> {
    public String defaultTab = "1";
    public MediaItem relatedMedia;

    /** An empty list, to fill with some of another's plays. */
    public SoccerPlaysData() {
    }

    public SoccerPlaysData(Node node) {
        defaultTab = node.getAttributeWithName("DefaultTab", defaultTab);
        for (Node plays : node.getChildrenWithName("Plays")) {
            for (Node child : plays.getChildrenWithName("Play")) {
                add(new SoccerPlay(child));
            }
        }
        Node media = node.getChildWithName("RelatedMedia");
        relatedMedia = media == null ? null : new MediaItem(media);
    }
}
