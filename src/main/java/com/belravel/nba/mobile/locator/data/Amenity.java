package com.belravel.nba.mobile.locator.data;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An amenity of the venue (a stand, restroom or shop), read from an Amenity element: its Id, Name,
 * FullName (else the name), Type, Description, comma-separated Keywords, its Location elements and,
 * for food, its MenuItem elements (Name and Price).
 */
public class Amenity implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type { EAT, DRINK, SHOP, SERVICE }

    public String id;
    public String name;
    public String full_name;
    public Type type;
    public String description;
    public final ArrayList<String> keywords = new ArrayList<String>();
    public final ArrayList<Location> locations = new ArrayList<Location>();
    /** e.g. "Street tacos  $9" */
    public final ArrayList<String> menu = new ArrayList<String>();

    public Amenity(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        full_name = node.getAttributeWithName("FullName", name);
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.SERVICE);
        description = node.getAttributeWithName("Description");
        String words = node.getAttributeWithName("Keywords");
        if (!TextUtils.isEmpty(words)) {
            for (String word : words.split(",")) {
                keywords.add(word.trim());
            }
        }
        for (Node location : node.getChildrenWithName("Location")) {
            locations.add(new Location(location));
        }
        for (Node item : node.getChildrenWithName("MenuItem")) {
            menu.add(item.getAttributeWithName("Name") + "  " + item.getAttributeWithName("Price"));
        }
    }

    public Location get(int index) {
        return locations.get(index);
    }

    /** The sections of every location, e.g. "104, 215". */
    public String getAllSections() {
        ArrayList<String> sections = new ArrayList<String>();
        for (Location location : locations) {
            sections.add(String.valueOf(location.section));
        }
        return TextUtils.join(", ", sections);
    }

    /** Puts the location nearest the seat first; a seat without a number leaves the order as it is. */
    public void sortByDistanceTo(final SeatingLocation seat) {
        if (seat.int_name == 0) {
            return;
        }
        Collections.sort(locations, new Comparator<Location>() {
            @Override
            public int compare(Location a, Location b) {
                return Math.abs(a.section - seat.int_name) - Math.abs(b.section - seat.int_name);
            }
        });
    }
}
