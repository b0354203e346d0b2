package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The venue feed of the locator: the Venue element's Amenity elements, its Levels (Level elements
 * with Id and Name) and its Seating (Section and Suite elements).
 */
public class Venue implements Serializable {
    private static final long serialVersionUID = 1L;

    public final Amenities amenities;
    public final Keywords keywords;
    /** Level id to name, in feed order. */
    public final LinkedHashMap<String, String> levels = new LinkedHashMap<String, String>();
    public final Seating seating = new Seating();

    public Venue(Node node) {
        amenities = new Amenities(node.getChildrenWithName("Amenity"));
        keywords = new Keywords(amenities.getAllAmenities());
        Node levelsNode = node.getChildWithName("Levels");
        if (levelsNode != null) {
            for (Node level : levelsNode.getChildrenWithName("Level")) {
                levels.put(level.getAttributeWithName("Id"), level.getAttributeWithName("Name"));
            }
        }
        Node seatingNode = node.getChildWithName("Seating");
        if (seatingNode != null) {
            for (Node seat : seatingNode.children) {
                SeatingLocation location = new SeatingLocation(seat);
                (location.is_suite ? seating.suites_map : seating.sections_map).put(location.name, location);
            }
        }
    }

    /** The amenities, in feed order, and by the ids of their locations. */
    public static class Amenities implements Serializable {
        private static final long serialVersionUID = 1L;

        private final ArrayList<Amenity> all = new ArrayList<Amenity>();
        private final HashMap<String, Amenity> byLocationId = new HashMap<String, Amenity>();

        Amenities(List<Node> nodes) {
            for (Node node : nodes) {
                Amenity amenity = new Amenity(node);
                all.add(amenity);
                for (Location location : amenity.locations) {
                    byLocationId.put(location.id, amenity);
                }
            }
        }

        public List<Amenity> getAllAmenities() {
            return all;
        }

        /** The amenity with a location of this id, or null. */
        public Amenity get(String locationId) {
            return byLocationId.get(locationId);
        }
    }

    /** The sections and suites by name. */
    public static class Seating implements Serializable {
        private static final long serialVersionUID = 1L;

        public final HashMap<String, SeatingLocation> sections_map = new HashMap<String, SeatingLocation>();
        public final HashMap<String, SeatingLocation> suites_map = new HashMap<String, SeatingLocation>();
    }
}
