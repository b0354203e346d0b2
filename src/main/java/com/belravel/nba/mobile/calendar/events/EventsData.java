package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The events feed: the Event elements of its root, in feed order. An event whose Date can't be
 * parsed is left out.
 */
public class EventsData implements Iterable<VenueEvent> {
    private final ArrayList<VenueEvent> events = new ArrayList<VenueEvent>();

    public EventsData(Node node) {
        for (Node child : node.getChildrenWithName("Event")) {
            try {
                events.add(new VenueEvent(child));
            } catch (ParseException e) {
                DLog.e("Skipping event with a bad date", e);
            }
        }
    }

    @Override
    public Iterator<VenueEvent> iterator() {
        return events.iterator();
    }
}
