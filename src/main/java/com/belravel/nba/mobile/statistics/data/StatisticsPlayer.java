package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

/**
 * A player of a roster or stats list: a Player element's Id, Name, Number and ImageUrl (each
 * empty when absent). A list may also hold a heading row in a player's place: it has the
 * section's heading and isHeader set.
 */
public class StatisticsPlayer {
    public String id = "";
    public String name = "";
    public String number = "";
    public String imageUrl = "";
    public String heading = "";
    public boolean isHeader;
    /** A heading row's place among its section's rows. */
    public int position;

    public StatisticsPlayer(Node node) {
        id = node.getAttributeWithName("Id", "");
        name = node.getAttributeWithName("Name", "");
        number = node.getAttributeWithName("Number", "");
        imageUrl = node.getAttributeWithName("ImageUrl", "");
    }

    /** The heading row of a section, at this position. */
    public StatisticsPlayer(String heading, int position) {
        this.heading = heading;
        this.position = position;
        isHeader = true;
    }
}
