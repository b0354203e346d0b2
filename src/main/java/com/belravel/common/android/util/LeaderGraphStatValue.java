package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.CardData;

/**
 * One stat category with the leader of each side: a Leader element's Title (e.g. "GOALS") and its
 * HomeLeader and AwayLeader elements.
 */
public class LeaderGraphStatValue {

    /**
     * A side's leader: the player's Id, Name and ImageUrl, and the two stat texts (Stat0Text,
     * Stat1Text, e.g. "12 G", "4 A"). Each is empty when absent. A game's leaders card shows the
     * AbbrevName (e.g. "M. Alvarez") and StatLineText (e.g. "2 G, 1 A"), and a tap opens the
     * ClickthroughURL (see CardData), else the player's page.
     */
    public static class Leader {
        public String id;
        public String name;
        public String imageUrl;
        public String stat0Text;
        public String stat1Text;
        public String abbrevName;
        public String statLineText;
        public CardData cardData;

        public Leader(Node node) {
            id = node.getAttributeWithName("Id", "");
            name = node.getAttributeWithName("Name", "");
            imageUrl = node.getAttributeWithName("ImageUrl", "");
            stat0Text = node.getAttributeWithName("Stat0Text", "");
            stat1Text = node.getAttributeWithName("Stat1Text", "");
            abbrevName = node.getAttributeWithName("AbbrevName", "");
            statLineText = node.getAttributeWithName("StatLineText", "");
            cardData = new CardData(node);
        }
    }

    public String title;
    public Leader homeLeader;
    public Leader awayLeader;

    public LeaderGraphStatValue(Node node) {
        title = node.getAttributeWithName("Title", "");
        homeLeader = new Leader(node.getChildOrEmpty("HomeLeader"));
        awayLeader = new Leader(node.getChildOrEmpty("AwayLeader"));
    }
}
