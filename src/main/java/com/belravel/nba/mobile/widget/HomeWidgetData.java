package com.belravel.nba.mobile.widget;

import com.belravel.common.android.xml.Node;

/**
 * What the home feed puts on the home-screen widget: its First slot (the one-row widget's) and
 * Second slot; a slot the feed leaves out is null.
 */
public class HomeWidgetData {
    public final WidgetView first;
    public final WidgetView second;

    public HomeWidgetData(Node node) {
        first = slot(node.getChildWithName("First"));
        second = slot(node.getChildWithName("Second"));
    }

    private static WidgetView slot(Node node) {
        return node == null ? null : new WidgetView(node);
    }
}
