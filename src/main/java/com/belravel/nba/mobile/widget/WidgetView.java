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
        this(Node.enumWithName(WidgetViewType.class, node.getAttributeWithName("Type"), WidgetViewType.LOADING),
                node.getAttributeWithName("Id"));
    }
}
