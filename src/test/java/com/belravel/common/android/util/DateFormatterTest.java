/*
 * Checks ISO 8601 parsing and the date and time display formats, with the JVM default zone and
 * locale pinned to Los Angeles time and US English for each test and put back afterwards.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatterTest {
    private TimeZone zone;
    private Locale locale;

    @Before
    public void pacific() {
        // The defaults are JVM-wide, so they are saved here and restored after each test to keep
        // other tests on their own settings.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void isoTimesWithAndWithoutZones() throws ParseException {
        long utc = 1709667000000L; // 2024-03-05T19:30:00Z
        assertEquals(utc, DateFormatter.parseIso8601("2024-03-05T19:30:00Z").getTime());
        // An explicit offset is applied: 14:30 at -05:00 plus 5 hours gives 19:30 UTC.
        assertEquals(utc, DateFormatter.parseIso8601("2024-03-05T14:30:00.000-05:00").getTime());
        // An offset without a colon is accepted as well: 11:30 at -0800 plus 8 hours gives 19:30
        // UTC.
        assertEquals(utc, DateFormatter.parseIso8601("2024-03-05T11:30:00-0800").getTime());
        // A time with no offset is read in the default zone, which is UTC-8 on this date, so it
        // matches the line above.
        assertEquals(utc, DateFormatter.parseIso8601("2024-03-05T11:30:00").getTime());
    }

    @Test
    public void emptyOrBadTimesThrow() {
        // Null, empty, non-date and out-of-range month and day input must each raise
        // ParseException rather than return a value.
        for (String bad : new String[]{null, "", "tomorrow", "2024-13-45T10:00:00Z"}) {
            try {
                DateFormatter.parseIso8601(bad);
                fail("parsed " + bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void formatsThatTheScreensShow() throws ParseException {
        Date date = DateFormatter.parseIso8601("2024-03-05T19:30:00Z");
        // The flag picks the short form without a year (true) or the long form with a year
        // (false).
        assertEquals("Tue, Mar 5", DateFormatter.formatDate(date, true));
        assertEquals("Tuesday, March 5, 2024", DateFormatter.formatDate(date, false));
        assertEquals("11:30 AM", DateFormatter.formatTime(date, true));
        assertEquals("11:30 AM PST", DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_TZ));
        // A null date formats as an empty string instead of throwing.
        assertEquals("", DateFormatter.formatDate(null, true));
    }
}
