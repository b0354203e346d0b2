package com.belravel.nba.mobile.lines.data;

import com.belravel.common.android.xml.Node;

/**
 * A player of the lines: a Player element's Id, Name, Position, ImageUrl and two lines of stats,
 * StatLine1 and StatLine2.
 */
public class LinesPlayer {
    public String id;
    public String name;
    public String position;
    public String imageUrl;
    public String statLine1;
    public String statLine2;

    public LinesPlayer(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        position = node.getAttributeWithName("Position");
        imageUrl = node.getAttributeWithName("ImageUrl");
        statLine1 = node.getAttributeWithName("StatLine1");
        statLine2 = node.getAttributeWithName("StatLine2");
    }
}
