/*
 * Checks the league calendar screen: each day of the month shows a count of its games, and a
 * selected day's games sit in a pager with one dot per page. It also covers where a game tap
 * leads, how a finished game looks, days without games, and a month without games after the empty
 * feed folder is served.
 */
package com.belravel.nba.mobile.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeagueCalendarActivityTest extends GameFeedTest {

    @Test
    public void countsEachDaysGamesAndPagesThroughTheSelectedDays() throws Exception {
        // No extras are needed, because the league calendar is not tied to a team.
        LeagueCalendarActivity activity = Screens.start(LeagueCalendarActivity.class, new Intent());
        List<String> texts = Screens.texts(activity);
        assertEquals("March 2027", texts.get(0));
        // A day with games is followed by its "N GMS" count. For example, "2 GMS" after "6" means
        // two games on March 6.
        assertEquals("2 GMS", texts.get(texts.indexOf("6") + 1));
        assertEquals("1 GMS", texts.get(texts.indexOf("13") + 1));
        assertEquals("2 GMS", texts.get(texts.indexOf("20") + 1));
        // The text right after the 6th's count is "7", so the 7th shows no count of its own: it
        // has no games.
        assertEquals("7", texts.get(texts.indexOf("6") + 2));

        ((CalendarView) activity.findViewById(R.id.calendar_calendar)).selectDay(new GregorianCalendar(2027, 2, 20));
        ViewGroup flinger = activity.findViewById(R.id.detail_flinger);
        ViewGroup dots = activity.findViewById(R.id.detail_dots);
        assertEquals(2, flinger.getChildCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // The first page, for the Galaxy game, adds a "Preview" link; the Timbers page has none.
        assertEquals("[LAFC, Sat, Mar 20, 4:30 PM, GALAXY, Preview]", Screens.texts(flinger.getChildAt(0)).toString());
        assertEquals("[TIMBERS, Sat, Mar 20, 1:00 PM, SOUNDERS]", Screens.texts(flinger.getChildAt(1)).toString());

        // Each page holds its own calendar_item_view, so the lookup starts from the second page to
        // tap the Timbers game.
        flinger.getChildAt(1).findViewById(R.id.calendar_item_view).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        // Unlike the team calendar, a league game tap opens BoxScoreActivity, with the game id
        // under its own extra key.
        assertEquals(BoxScoreActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3005", game.getStringExtra("Gametracker activity extra game id"));

        ((CalendarView) activity.findViewById(R.id.calendar_calendar)).selectDay(new GregorianCalendar(2027, 2, 6));
        // A finished game shows each side's score after its name and "FINAL" where the start time
        // would be. Only page 1 is checked, since the same flinger is reused for the new day.
        assertEquals("[NYCFC, 0, Sat, Mar 6, FINAL, ATLANTA UNITED, 0]", Screens.texts(flinger.getChildAt(1)).toString());
        ((CalendarView) activity.findViewById(R.id.calendar_calendar)).selectDay(new GregorianCalendar(2027, 2, 7));
        // For a day without games, both the pager and its dots are hidden.
        assertEquals(View.GONE, flinger.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
    }

    @Test
    public void aMonthWithoutGamesShowsItsDaysAlone() throws Exception {
        // serve is given the empty feed folder before the screen starts, so the screen loads no
        // games at all.
        serve("src/test/resources/feeds-empty");
        LeagueCalendarActivity activity = Screens.start(LeagueCalendarActivity.class, new Intent());
        CalendarView calendar = activity.findViewById(R.id.calendar_calendar);
        // At least four children shows that the month grid is still laid out when no games exist.
        assertTrue(calendar.getChildCount() >= 4);
        List<String> texts = Screens.texts(calendar);
        assertTrue(texts.contains("1"));
        assertFalse(texts.toString().contains("GMS"));
    }
}
