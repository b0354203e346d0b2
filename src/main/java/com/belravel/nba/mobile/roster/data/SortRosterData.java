package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;

/**
 * A team's squad sorted into sections (e.g. by position): the feed's Section elements in order.
 */
public class SortRosterData {
    public ArrayList<StatisticsSection> sections = new ArrayList<StatisticsSection>();

    public SortRosterData(Node node) {
        for (Node child : node.getChildrenWithName("Section")) {
            sections.add(new StatisticsSection(child));
        }
    }
}
