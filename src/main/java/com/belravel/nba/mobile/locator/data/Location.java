package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** One place of an amenity: a Location element with its Id, Name, Section (a number) and Level. */
public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public int section;
    public String level;

    public Location(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        section = node.getIntAttributeWithName("Section", 0);
        level = node.getAttributeWithName("Level");
    }
}
