package com.belravel.nba.mobile.tickets.hub.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A category of the ticket hub, a Category element: its Title, ImageUrl and Item elements. */
public class ExclusiveCategory extends ArrayList<ExclusiveItem> {
    private static final long serialVersionUID = 1L;

    public String title;
    public String imageUrl;

    public ExclusiveCategory(Node node) {
        title = node.getAttributeWithName("Title");
        imageUrl = node.getAttributeWithName("ImageUrl");
        for (Node item : node.getChildrenWithName("Item")) {
            add(new ExclusiveItem(item));
        }
    }
}
