package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The draft as the home headline shows it: a Draft element's Title, DraftRunning, the clock of the
 * pick on the clock (Seconds left at the ISO 8601 Timestamp, else at the time it was read, and
 * ClockRunning), and its Pick elements in order.
 */
public class HomeDraftData extends ArrayList<Pick> {
    public String title;
    public boolean draftRunning;
    public boolean clockRunning;
    public long seconds;
    public Date timestamp = new Date();

    public HomeDraftData(Node node) {
        title = node.getAttributeWithName("Title", "");
        draftRunning = node.getBooleanAttributeWithName("DraftRunning");
        clockRunning = node.getBooleanAttributeWithName("ClockRunning");
        seconds = node.getIntAttributeWithName("Seconds", 0);
        if (node.hasAttributeWithName("Timestamp")) {
            try {
                timestamp = DateFormatter.parseIso8601(node.getAttributeWithName("Timestamp"));
            } catch (ParseException e) {
                DLog.v("Draft clock has no valid timestamp");
            }
        }
        for (Node pick : node.getChildrenWithName("Pick")) {
            add(new Pick(pick));
        }
    }
}
