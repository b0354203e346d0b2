package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The locator's categories, from the "categories" config: Category elements (Name) with their
 * Subcategory elements (Name), keeping only the subcategories that are among the venue's keywords.
 */
public class Categories implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, ArrayList<String>> categories = new LinkedHashMap<String, ArrayList<String>>();

    public Categories(Node config, Keywords keywords) {
        for (Node category : config.getChildrenWithName("Category")) {
            ArrayList<String> subcategories = new ArrayList<String>();
            for (Node subcategory : category.getChildrenWithName("Subcategory")) {
                String name = subcategory.getAttributeWithName("Name");
                if (keywords.contains(name)) {
                    subcategories.add(name);
                }
            }
            categories.put(category.getAttributeWithName("Name"), subcategories);
        }
    }

    /** The category names, in config order (a copy: categories may be removed meanwhile). */
    public List<String> getCategories() {
        return new ArrayList<String>(categories.keySet());
    }

    /** The category's subcategories that the venue has. */
    public List<String> get(String category) {
        return categories.get(category);
    }

    public void removeCategory(String category) {
        categories.remove(category);
    }
}
