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
            id = node.getAttributeWithName("Id", "");
            name = node.getAttributeWithName("Name", "");
            number = node.getAttributeWithName("Number", "");
            position = node.getAttributeWithName("Position", "");
            statVal = node.getAttributeWithName("StatValue", "");
            statName = node.getAttributeWithName("StatName", "");
            heroImageUrl = node.getAttributeWithName("HeroImageUrl", "");
        }
    }

    public String title;
    public String teamId;
    public Leader leader1;
    public Leader leader2;
    public Leader leader3;

    public LeaderCategory(Node node) {
        title = node.getAttributeWithName("Title", "");
        teamId = node.getAttributeWithName("TeamId", "");
        List<Node> leaders = node.getChildrenWithName("Leader");
        leader1 = new Leader(leaders.size() > 0 ? leaders.get(0) : new Node("Leader"));
        leader2 = new Leader(leaders.size() > 1 ? leaders.get(1) : new Node("Leader"));
        leader3 = new Leader(leaders.size() > 2 ? leaders.get(2) : new Node("Leader"));
    }
}
