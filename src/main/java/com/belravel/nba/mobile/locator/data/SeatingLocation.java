package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A section or suite of the venue's seating: a Section or Suite element with its Name and Level.
 * int_name is the name's number (0 for none), used to find the nearest amenities.
 */
public class SeatingLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name = "";
    public boolean is_suite;
    public int int_name;
    public String level;

    /** No seat chosen. */
    public SeatingLocation() {
    }

    public SeatingLocation(Node node) {
        name = node.getAttributeWithName("Name");
        is_suite = "Suite".equals(node.name);
        int_name = node.getIntAttributeWithName("Name", 0);
        level = node.getAttributeWithName("Level");
    }
}
