/*
 * Checks the events list screen against the standard and empty feed folders. It covers the rows
 * shown, the texts of each row, and which rows open a web page on tap. It also checks that the
 * header still shows when the feed has no events.
 */
package com.belravel.nba.mobile.calendar.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsListActivityTest extends GameFeedTest {

    /**
     * The feed folder must be served before the screen starts, because the list is loaded while
     * the screen starts up.
     */
    private EventsListActivity open(String feeds) throws Exception {
        serve(feeds);
        return Screens.start(EventsListActivity.class, new Intent());
    }

    @Test
    public void listsTheEventsAndOpensWebEvents() throws Exception {
        EventsListActivity activity = open("src/test/resources/feeds");
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.contains("UPCOMING EVENTS"));
        // the event with an unreadable date is left out; times show only where ShowTime is set
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        int concert = texts.indexOf("Summer Concert");
        // A row's texts run in this order: month abbreviation, day of month, title, date, then the
        // time where there is one.
        assertEquals("JUL", texts.get(concert - 2));
        assertEquals("4", texts.get(concert - 1));
        assertEquals("Sat, Jul 4", texts.get(concert + 1));
        assertEquals("12:30 PM", texts.get(concert + 2));
        int festival = texts.indexOf("Fan Festival");
        assertEquals("Sat, Jul 11", texts.get(festival + 1));
        // "Youth Clinic" comes four places after the festival's title, where the concert's time
        // sat two places on. So the festival row carries one text fewer before the next row's
        // month and day.
        assertEquals("Youth Clinic", texts.get(festival + 4));

        ListView list = activity.findViewById(R.id.list);
        // Tapping row 1, the festival, starts no activity.
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping row 0 opens WebActivity with the event's Url and its title as the page title.
        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/events/concert.html", web.getStringExtra("Web activity extra url"));
        assertEquals("Summer Concert", web.getStringExtra("Web activity extra title"));
    }

    @Test
    public void emptyFeedShowsNoRows() throws Exception {
        EventsListActivity activity = open("src/test/resources/feeds-empty");
        // An empty feed gives zero adapter rows, but the header still shows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(Screens.texts(activity).contains("UPCOMING EVENTS"));
    }
}
