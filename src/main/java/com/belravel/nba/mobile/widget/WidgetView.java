package com.belravel.nba.mobile.widget;

import com.belravel.common.android.xml.Node;

/**
 * One slot of the home-screen widget: its Type and the Id of what it shows (a game's id for
 * SCHEDULE and SCOREBOARD, a media item's for MEDIA).
 */
public class WidgetView {
    public final WidgetViewType type;
    public final String id;

    public WidgetView(WidgetViewType type, String id) {
        this.type = type;
        this.id = id;
    }

    public WidgetView(Node node) {
        this(typeNamed(node.getAttributeWithName("Type")), node.getAttributeWithName("Id"));
    }

    private static WidgetViewType typeNamed(String name) {
        for (WidgetViewType type : WidgetViewType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return WidgetViewType.LOADING;
    }
}
