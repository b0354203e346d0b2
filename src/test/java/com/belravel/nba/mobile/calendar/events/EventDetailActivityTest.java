/*
 * Checks the native event detail screen for event "e21". It covers the texts the screen shows, its
 * web button, and its push toggle, which adds a push tag. After the feed server is stopped, the
 * recreated activity must still show the event and keep its toggle on. It also checks how
 * EventDetailData derives its state from its start and end times compared with now.
 */
package com.belravel.nba.mobile.calendar.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest extends GameFeedTest {

    @Test
    public void showsTheEventKeepsItWhenRecreatedAndRegistersItsPush() throws Exception {
        // A controller is used here, not Screens.start, because the activity is recreated later
        // from the same controller.
        ActivityController<EventDetailActivity> controller = Screens.controller(EventDetailActivity.class,
                EventDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "e21"));
        EventDetailActivity activity = controller.get();
        List<String> texts = Screens.texts(activity);
        // The texts around the month "Mar" run in this order: title, month, day of month, weekday
        // and time, then sub-venue.
        assertEquals("Pregame Fan Fest", texts.get(texts.indexOf("Mar") - 1));
        assertEquals("20", texts.get(texts.indexOf("Mar") + 1));
        assertEquals("Saturday 12:00 PM", texts.get(texts.indexOf("Mar") + 2));
        assertEquals("North Lot", texts.get(texts.indexOf("Mar") + 3));
        assertTrue(texts.contains("Live music, food trucks and player autographs before the game."));

        ((ViewGroup) activity.findViewById(R.id.buttons_container)).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/events/concert.html", web.getStringExtra("Web activity extra url"));

        assertTrue(texts.contains("Remind me before the fan fest"));
        activity.findViewById(R.id.push_tag_toggle).performClick();
        // Tapping the toggle registers the event's push tag, here "fanfest", with
        // BetterC2DMManager.
        assertTrue(BetterC2DMManager.getAllTags().contains("fanfest"));

        // without the feed server, the event shows again only from the saved state
        stop();
        // recreate rebuilds the activity the way a configuration change does; the old activity
        // reference is replaced by the new one.
        activity = controller.recreate().get();
        Screens.settle();
        assertTrue(Screens.texts(activity).contains("Pregame Fan Fest"));
        // The toggle comes back checked after recreation.
        assertTrue(((Checkable) activity.findViewById(R.id.push_tag_toggle)).isChecked());
    }

    @Test
    public void theEventsStateFollowsItsDatesAndNow() {
        long hour = 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // Both times ahead gives FUTURE. A start behind and an end ahead gives LIVE. Both behind
        // gives EXPIRED.
        assertEquals(EventDetailData.State.FUTURE, detail(now + hour, now + 2 * hour).state);
        assertEquals(EventDetailData.State.LIVE, detail(now - hour, now + hour).state);
        assertEquals(EventDetailData.State.EXPIRED, detail(now - 2 * hour, now - hour).state);
        // With no EndDate, the state is UNKNOWN even though the start date is readable.
        assertEquals(EventDetailData.State.UNKNOWN, new EventDetailData(node("<E Date='" + iso(now) + "'/>")).state);
    }

    /**
     * Builds an event node whose Date and EndDate are the given instants.
     */
    private static EventDetailData detail(long start, long end) {
        return new EventDetailData(node("<E Date='" + iso(start) + "' EndDate='" + iso(end) + "'/>"));
    }

    /**
     * Formats an instant with a numeric zone offset, in the same form the feeds use.
     */
    private static String iso(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(time));
    }

    private static Node node(String xml) {
        return NodeFactory.nodeFromBytes(xml.getBytes());
    }
}
