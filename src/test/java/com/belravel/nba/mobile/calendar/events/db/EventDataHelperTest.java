/*
 * Checks how EventDataHelper's update stream writes events to the local events table. An update
 * replaces the rows of the events it carries and leaves the other rows in place, and a null list
 * changes nothing. Each update is run to the end with toBlocking().single() before the next one,
 * so the rows are read only after all three updates.
 */
package com.belravel.nba.mobile.calendar.events.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.events.VenueEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventDataHelperTest {

    /**
     * Each event runs from 19:00Z to 21:00Z, two hours or 7,200,000 ms. The title sits in double
     * quotes, so an apostrophe such as the one in "Fans' Day" fits in the attribute.
     */
    private static VenueEvent event(String id, String title) throws Exception {
        return new VenueEvent(NodeFactory.nodeFromBytes(("<Event Id='" + id + "' Title=\"" + title
                + "\" Date='2027-03-20T19:00:00Z' EndTime='2027-03-20T21:00:00Z'/>").getBytes()));
    }

    /**
     * Writes each row as "id title duration;", ordered by id. The duration is end_time minus
     * start.
     */
    private static String rows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = EventDataHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id, title, end_time - start FROM events ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(' ').append(cursor.getLong(2)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void anUpdateReplacesTheRowsOfItsEventsAndKeepsTheOthers() throws Exception {
        // The first update stores e1 and e2 and emits true.
        assertTrue(EventDataHelper.getUpdateEventListObservable(RuntimeEnvironment.getApplication(),
                Arrays.asList(event("e1", "Fan Fest"), event("e2", "Concert"))).toBlocking().single());
        // The second update carries only e1, so e1's row is rewritten and e2's row is left alone.
        EventDataHelper.getUpdateEventListObservable(RuntimeEnvironment.getApplication(),
                Arrays.asList(event("e1", "Fans' Day"))).toBlocking().single();
        // A null list completes without removing any rows.
        EventDataHelper.getUpdateEventListObservable(RuntimeEnvironment.getApplication(), null).toBlocking().single();
        // e1 carries its new title, e2 is unchanged, and each keeps its two-hour span.
        assertEquals("e1 Fans' Day 7200000;e2 Concert 7200000;", rows());
    }
}
