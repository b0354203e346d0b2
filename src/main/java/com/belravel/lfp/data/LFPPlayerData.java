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
        id = text(node, "Id");
        name = text(node, "Name");
        fullName = text(node, "FullName");
        number = text(node, "Number");
        imageUrl = text(node, "ImageUrl");
        stats = text(node, "Stats");
        goals = count(node, "Goals");
        assists = count(node, "Assists");
        yellowCards = count(node, "YellowCards");
        redCards = count(node, "RedCards");
        subbedOn = node.getBooleanAttributeWithName("SubbedOn");
        subbedOff = node.getBooleanAttributeWithName("SubbedOff");
        for (Node child : node.getChildrenWithName("Stat")) {
            add(new LFPStatData(child));
        }
    }

    /** The attribute's value, or "" when the element has none. */
    static String text(Node node, String name) {
        String value = node.getAttributeWithName(name);
        return value == null ? "" : value;
    }

    /** The attribute as a whole number; 0 when it is missing or not a number. */
    static int count(Node node, String name) {
        try {
            return Integer.parseInt(text(node, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
