/*
 * Checks how UtcEvent parses ISO 8601 start and end times into device-local dates and formatted
 * strings. The default zone is set to Los Angeles, and resetZone restores it after each test. It
 * also covers a missing or empty Date attribute, and an unreadable Date, which throws.
 */
package com.belravel.nba.mobile.calendar.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.data.Event;

import org.junit.After;
import org.junit.Test;

import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UtcEventTest {
    /**
     * Captured at construction, so that resetZone can undo the zone change made by a test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void resetZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Wraps raw attributes in an Event element. The constructor's ParseException is passed on to
     * the test.
     */
    private static UtcEvent event(String attributes) throws ParseException {
        return new UtcEvent(NodeFactory.nodeFromBytes(("<Event " + attributes + "/>").getBytes()));
    }

    @Test
    public void readsIso8601StartsWithAndWithoutAnEnd() throws ParseException {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // Los Angeles is on UTC-7 from March 14, 2027, so 02:00Z on the 21st is 19:00 on Saturday
        // the 20th. The end time, 22:30 at -07:00, formats as "10:30 PM" on that same day.
        UtcEvent withEnd = event("Date='2027-03-21T02:00:00Z' EndTime='2027-03-20T22:30:00-07:00'");
        assertEquals(new Event.EventDate(new GregorianCalendar(2027, 2, 20)), withEnd.eventDate);
        assertEquals("7:00 PM", withEnd.time_formatted);
        assertEquals("Sat, Mar 20", withEnd.endDateFormatted);
        assertEquals("10:30 PM", withEnd.endTimeFormatted);

        // Fractional seconds and a numeric offset with a colon both parse.
        UtcEvent noEnd = event("Date='2027-03-20T19:00:00.000-07:00'");
        assertEquals("Sat, Mar 20", noEnd.date_formatted);
        // Without an end, endDate is null and the formatted end time is an empty string rather
        // than null.
        assertNull(noEnd.endDate);
        assertEquals("", noEnd.endTimeFormatted);

        // A missing or empty Date leaves the date fields null instead of throwing.
        assertNull(event("Title='x'").date_cal);
        assertNull(event("Date=''").date);
    }

    @Test(expected = ParseException.class)
    public void anUnreadableStartThrows() throws ParseException {
        // Text that is not ISO 8601 makes the constructor throw ParseException.
        event("Date='next Saturday'");
    }
}
