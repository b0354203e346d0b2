package com.belravel.nba.mobile.util;

import com.belravel.common.android.xml.Node;

/**
 * An entry of a submenu feed, read, like the navigation menu's, from the child elements of an Item:
 * Type (LINK, else KEEPSAKE: a gallery kept on the device), Title, ImageUrl, Url (the link it
 * opens) and HighMemory (it needs a device with memory to spare).
 */
public class SubMenuEntry {

    public enum SubMenuEntryType { LINK, KEEPSAKE }

    public SubMenuEntryType type = SubMenuEntryType.LINK;
    public String title;
    public String image_url;
    public String url;
    public boolean high_memory;

    public SubMenuEntry(Node node) {
        if ("KEEPSAKE".equalsIgnoreCase(text(node, "Type"))) {
            type = SubMenuEntryType.KEEPSAKE;
        }
        title = text(node, "Title");
        image_url = text(node, "ImageUrl");
        url = text(node, "Url");
        high_memory = node.getBooleanChildWithName("HighMemory");
    }

    private static String text(Node node, String child) {
        String text = node.getTextForChild(child);
        return text == null ? "" : text.trim();
    }
}
