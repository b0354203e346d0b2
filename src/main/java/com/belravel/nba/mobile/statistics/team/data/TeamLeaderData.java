package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;

/**
 * A team's leader in one stat: a TeamLeader element's Heading (the stat, e.g. "GOALS"), and the
 * player's Id, Name, Number, Position, ImageUrl and two stat lines (Stat0, Stat1, e.g. "12 G").
 * Each is empty when absent.
 */
public class TeamLeaderData {
    public String heading;
    public String id;
    public String name;
    public String number;
    public String position;
    public String imageUrl;
    public String stat0;
    public String stat1;

    public TeamLeaderData(Node node) {
        heading = attr(node, "Heading");
        id = attr(node, "Id");
        name = attr(node, "Name");
        number = attr(node, "Number");
        position = attr(node, "Position");
        imageUrl = attr(node, "ImageUrl");
        stat0 = attr(node, "Stat0");
        stat1 = attr(node, "Stat1");
    }

    private static String attr(Node node, String name) {
        String value = node.getAttributeWithName(name);
        return value == null ? "" : value;
    }
}
