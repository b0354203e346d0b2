package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.util.List;

/**
 * A team's top three in one stat (e.g. "GOALS"): a LeaderCategory element's Title and TeamId and
 * its first three Leader elements; a missing leader has an empty id.
 */
public class LeaderCategory {

    /** A player of the category: Id, Name, Number, Position, StatValue, StatName and HeroImageUrl. */
    public static class Leader {
        public String id;
        public String name;
        public String number;
        public String position;
        public String statVal;
        public String statName;
        public String heroImageUrl;

        Leader(Node node) {
            id = text(node, "Id");
            name = text(node, "Name");
            number = text(node, "Number");
            position = text(node, "Position");
            statVal = text(node, "StatValue");
            statName = text(node, "StatName");
            heroImageUrl = text(node, "HeroImageUrl");
        }
    }

    public String title;
    public String teamId;
    public Leader leader1;
    public Leader leader2;
    public Leader leader3;

    public LeaderCategory(Node node) {
        title = text(node, "Title");
        teamId = text(node, "TeamId");
        List<Node> leaders = node.getChildrenWithName("Leader");
        leader1 = new Leader(leaders.size() > 0 ? leaders.get(0) : null);
        leader2 = new Leader(leaders.size() > 1 ? leaders.get(1) : null);
        leader3 = new Leader(leaders.size() > 2 ? leaders.get(2) : null);
    }

    private static String text(Node node, String name) {
        String value = node == null ? null : node.getAttributeWithName(name);
        return value == null ? "" : value;
    }
}
