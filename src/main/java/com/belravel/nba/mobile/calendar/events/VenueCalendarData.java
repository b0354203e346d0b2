package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.CalendarData;
import com.belravel.nba.mobile.calendar.data.Event;

import java.util.ArrayList;

/**
 * The venue's calendar: the Event elements of its root (games and other events, see
 * {@link VenueEvent}), grouped by day in feed order. An event without a readable Date is left out.
 */
public class VenueCalendarData extends CalendarData<ArrayList<VenueEvent>> {

    public VenueCalendarData(Node node) {
        for (VenueEvent event : new EventsData(node)) {
            if (event.date_cal != null) {
                listFor(days, event.eventDate).add(event);
                events.add(event);
            }
        }
    }
}
