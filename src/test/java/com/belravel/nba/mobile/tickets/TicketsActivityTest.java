/*
 * Tests the tickets screen, which builds one button per entry of a tickets config fetched from the
 * local test server named by EXTRA_CONFIG_URL. The first test clicks four buttons of different
 * kinds and reads the intent each one starts. The others check that a config without a background
 * and a config that cannot be found both leave the loading spinner hidden, with one and zero
 * buttons.
 */
package com.belravel.nba.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest extends GameFeedTest {

    /**
     * Only the file name varies between tests; the helper adds it to the test server's tickets
     * path.
     */
    private static TicketsActivity open(String config) {
        return Screens.start(TicketsActivity.class,
                new Intent().putExtra(TicketsActivity.EXTRA_CONFIG_URL, "http://localhost:18765/tickets/" + config));
    }

    @Test
    public void eachKindOfButtonOpensItsTarget() {
        TicketsActivity activity = open("index.xml");
        ViewGroup buttons = activity.findViewById(R.id.tickets_activity_button_frame);
        // The title comes first, then the button labels in frame order, which is the order the
        // children are clicked below.
        assertEquals(List.of("TICKETS", "SINGLE MATCH TICKETS", "CALL THE TICKET OFFICE", "OPEN THE TICKETS APP", "SEASON TICKET MEMBERS"),
                Screens.texts(activity));

        // A web button starts WebActivity with its page and a title; the title passed is "SINGLE
        // MATCH", not the button label.
        buttons.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/tickets/single.html", web.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("SINGLE MATCH", web.getStringExtra(WebActivity.EXTRA_TITLE));

        // A phone button starts a dial intent with a tel: URI, which only fills in the dialer and
        // needs no call permission.
        buttons.getChildAt(1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:3105550123", call.getDataString());

        // the app is not installed: its store page opens
        buttons.getChildAt(2).performClick();
        // The fallback intent carries a market URI whose id is the app's package name.
        assertEquals("market://details?id=com.example.tickets", shadowOf(activity).getNextStartedActivity().getDataString());

        // A link button also goes through WebActivity, here with the members page.
        buttons.getChildAt(3).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost:18765/tickets/members.html", link.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void aConfigWithoutABackgroundStillShowsItsButtons() {
        TicketsActivity activity = open("plain.xml");
        // Without a background, the single button is still added and the spinner is hidden once
        // loading ends.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tickets_activity_button_frame)).getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.yinz_menu_activity_spinner).getVisibility());
    }

    @Test
    public void aMissingConfigShowsNoButtons() {
        TicketsActivity activity = open("missing.xml");
        // A config that fails to load gives an empty frame, and the spinner is hidden just as on
        // success, so the screen does not stay in a loading state.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tickets_activity_button_frame)).getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.yinz_menu_activity_spinner).getVisibility());
    }
}
