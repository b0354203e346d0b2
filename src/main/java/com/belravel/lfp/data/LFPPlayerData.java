package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A player (or coach) of a match: a Player element's Id, Name, FullName, Number, ImageUrl, Stats
 * (the leader stat shown beside the name, e.g. "5 goals"), the Goals, Assists, YellowCards and
 * RedCards of the match, whether the player was SubbedOn or SubbedOff, and the player's match
 * stats, the Stat elements, in feed order. A missing text is empty and a missing count 0.
 */
public class LFPPlayerData extends ArrayList<LFPStatData> {
    public String id;
    public String name;
    public String fullName;
    public String number;
    public String imageUrl;
    public String stats;
    public int goals;
    public int assists;
    public int yellowCards;
    public int redCards;
    public boolean subbedOn;
    public boolean subbedOff;

    public LFPPlayerData(Node node) {
        if (node == null) {
            node = new Node();
        }
        id = node.getAttributeWithName("Id", "");
        name = node.getAttributeWithName("Name", "");
        fullName = node.getAttributeWithName("FullName", "");
        number = node.getAttributeWithName("Number", "");
        imageUrl = node.getAttributeWithName("ImageUrl", "");
        stats = node.getAttributeWithName("Stats", "");
        goals = node.getIntAttributeWithName("Goals", 0);
        assists = node.getIntAttributeWithName("Assists", 0);
        yellowCards = node.getIntAttributeWithName("YellowCards", 0);
        redCards = node.getIntAttributeWithName("RedCards", 0);
        subbedOn = node.getBooleanAttributeWithName("SubbedOn");
        subbedOff = node.getBooleanAttributeWithName("SubbedOff");
        for (Node child : node.getChildrenWithName("Stat")) {
            add(new LFPStatData(child));
        }
    }
}
