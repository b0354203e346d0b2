package com.belravel.nba.mobile.locator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The venue's search words: each amenity's name and keywords, lower-cased, with the amenities that
 * carry them.
 */
public class Keywords implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, ArrayList<Amenity>> index = new LinkedHashMap<String, ArrayList<Amenity>>();

    public Keywords(List<Amenity> amenities) {
        for (Amenity amenity : amenities) {
            add(amenity.name, amenity);
            for (String keyword : amenity.keywords) {
                add(keyword, amenity);
            }
        }
    }

    private void add(String keyword, Amenity amenity) {
        String key = keyword.toLowerCase(Locale.US);
        ArrayList<Amenity> list = index.get(key);
        if (list == null) {
            list = new ArrayList<Amenity>();
            index.put(key, list);
        }
        if (!list.contains(amenity)) {
            list.add(amenity);
        }
    }

    /** Every word, for the search box's suggestions. */
    public List<String> getAllKeywords() {
        return new ArrayList<String>(index.keySet());
    }

    public boolean contains(String keyword) {
        return index.containsKey(keyword.toLowerCase(Locale.US));
    }

    /**
     * The amenities with a word that contains the lower-case query, in the order they were first
     * met, each once; empty when none matches.
     */
    public List<Amenity> getList(String query) {
        ArrayList<Amenity> found = new ArrayList<Amenity>();
        for (Map.Entry<String, ArrayList<Amenity>> entry : index.entrySet()) {
            if (entry.getKey().contains(query)) {
                for (Amenity amenity : entry.getValue()) {
                    if (!found.contains(amenity)) {
                        found.add(amenity);
                    }
                }
            }
        }
        return found;
    }
}
