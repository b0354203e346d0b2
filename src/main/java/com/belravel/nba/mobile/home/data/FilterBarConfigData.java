package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A custom home tab bar: its Tab elements and the Layout (a layout's name) of its buttons, or "". */
public class FilterBarConfigData {
    public ArrayList<FilterBarTab> tabs = new ArrayList<FilterBarTab>();
    public String layout;

    public FilterBarConfigData(Node node) {
        for (Node tab : node.getChildrenWithName("Tab")) {
            tabs.add(new FilterBarTab(tab));
        }
        layout = node.getAttributeWithName("Layout", "");
    }
}
