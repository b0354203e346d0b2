/*
 * Checks how LeagueCalendarData and GameCalendarData sort feed games into device-local days. It
 * also checks how the shared queries find the next future entry, the latest entry, and whether
 * entries lie in, before or after a month. The test set the JVM's default time zone, and resetZone
 * puts back the zone captured at construction.
 */
package com.belravel.nba.mobile.calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarDataTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void resetZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Wraps the given Game elements in a Calendar root so they parse as one feed.
     */
    private static LeagueCalendarData league(String games) {
        return new LeagueCalendarData(NodeFactory.nodeFromBytes(("<Calendar>" + games + "</Calendar>").getBytes()));
    }

    /** A game this many days from now. */
    private static String game(String id, long days) {
        // Adds whole days to the present time. For example, days = -40 moves back 3,456,000,000
        // ms.
        long time = System.currentTimeMillis() + days * DAY;
        // The pattern writes the device's zone offset, for example -0800, so the data parses back
        // to the same instant whatever zone the test runs in.
        return "<Game Id='" + id + "' Date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(time)) + "'/>";
    }

    /**
     * Builds a day key from a calendar date; the month is zero-based, so 2 means March.
     */
    private static Event.EventDate day(int year, int month, int day) {
        return new Event.EventDate(new GregorianCalendar(year, month, day));
    }

    private static GregorianCalendar daysFromNow(long days) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTimeInMillis(System.currentTimeMillis() + days * DAY);
        return day;
    }

    @Test
    public void daysAreLookedUpInTheDevicesTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // In Los Angeles, which is on UTC-8 before the March 14, 2027 change, game 1 falls at
        // 19:30 on the 5th and game 2 at 10:00 on the 5th. Game 3 falls at 10:00 on the 6th.
        LeagueCalendarData league = league("<Game Id='1' Date='2027-03-06T03:30:00Z'/><Game Id='2' Date='2027-03-05T18:00:00Z'/>"
                + "<Game Id='3' Date='2027-03-06T18:00:00Z'/><Game Id='4' Date='TBD'/>");
        // 03:30 UTC on the 6th is the evening of the 5th in Los Angeles; a day's games keep the feed's order
        assertEquals("1", league.get(day(2027, 2, 5)).get(0).game_id);
        assertEquals("2", league.get(day(2027, 2, 5)).get(1).game_id);
        // Game 3 is the only game on the 6th.
        assertEquals(1, league.get(day(2027, 2, 6)).size());
        // No parsed game lands on the 7th, so that day has no key.
        assertFalse(league.containsKey(day(2027, 2, 7)));

        // GameCalendarData maps each day to a single game and also reads the Team element.
        GameCalendarData team = new GameCalendarData(NodeFactory.nodeFromBytes(
                "<Calendar><Team Name='Galaxy'/><Game Id='7' Date='2027-03-06T03:30:00Z'/></Calendar>".getBytes()));
        assertEquals("7", team.get(day(2027, 2, 5)).id);
        assertEquals("Galaxy", team.team.name);
        // The one game moved to the 5th, so the 6th, its UTC date, has no entry.
        assertFalse(team.containsKey(day(2027, 2, 6)));
    }

    @Test
    public void monthsPageBetweenTheFirstAndLastEntriesAndTheNextEntryLiesAhead() {
        // 40 days always lie in another month
        LeagueCalendarData data = league(game("later", 80) + game("next", 40) + game("past", -40));
        // Of the two future games, the one 40 days away is picked over the one 80 days away, even
        // though the feed lists the later one first.
        assertEquals("next", ((ScoresGame) data.getNextFutureEvent()).game_id);
        // The latest entry is the one with the greatest date, not the last one in the feed.
        assertEquals("later", ((ScoresGame) data.getLatestEvent()).game_id);
        // Entries 40 days away on either side lie outside the current month, so the check is
        // false; a game dated now makes it true.
        assertFalse(data.hasEventInCurrentMonth());
        assertTrue(league(game("now", 0)).hasEventInCurrentMonth());

        // From the month of the earliest entry, nothing lies before it but later entries do. From
        // the month of the latest entry, it is the other way round.
        assertFalse(data.hasEventBeforeMonth(daysFromNow(-40)));
        assertTrue(data.hasEventAfterMonth(daysFromNow(-40)));
        assertTrue(data.hasEventBeforeMonth(daysFromNow(80)));
        assertFalse(data.hasEventAfterMonth(daysFromNow(80)));

        // With only a past game, there is no future entry, yet the latest entry is still found.
        LeagueCalendarData none = league(game("past", -40));
        assertNull(none.getNextFutureEvent());
        assertEquals("past", ((ScoresGame) none.getLatestEvent()).game_id);
    }
}
