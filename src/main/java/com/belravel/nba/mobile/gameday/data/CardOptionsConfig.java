package com.belravel.nba.mobile.gameday.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The card lists a fan picks from: the Item elements of the options config, in order. */
public class CardOptionsConfig {

    /** An option: its Title, ImageUrl and the Path of its card list (under base_url). */
    public static class GamedayConfigItem {
        private final String title;
        private final String imageUrl;
        private final String path;

        GamedayConfigItem(Node node) {
            title = node.getAttributeWithName("Title");
            imageUrl = node.getAttributeWithName("ImageUrl");
            path = node.getAttributeWithName("Path");
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPath() {
            return path;
        }
    }

    private final ArrayList<GamedayConfigItem> items = new ArrayList<GamedayConfigItem>();

    public CardOptionsConfig(Node node) {
        for (Node item : node.getChildrenWithName("Item")) {
            items.add(new GamedayConfigItem(item));
        }
    }

    public ArrayList<GamedayConfigItem> getItems() {
        return items;
    }
}
