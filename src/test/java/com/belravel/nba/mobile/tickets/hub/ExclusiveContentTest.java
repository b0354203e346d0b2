/*
 * Checks the exclusive content screens reached from the tickets hub. With no sign-in set up, both
 * the hub and a category screen start TicketmasterLoginActivity. The hub also finishes without
 * adding rows, while the category still lists its items. Clicking those items opens the video
 * player for a video item and ExclusiveImageActivity for an image item.
 */
package com.belravel.nba.mobile.tickets.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.ticketmaster.TicketmasterLoginActivity;
import com.belravel.nba.mobile.tickets.hub.data.TicketHubData;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveContentTest extends GameFeedTest {

    @Test
    public void theHubSendsASignedOutUserToSignIn() {
        // The hub is started with an empty intent, and this test sets up no sign-in.
        ExclusiveContentHomeActivity hub = Screens.start(ExclusiveContentHomeActivity.class, new Intent());
        assertEquals(TicketmasterLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // No rows are added while the hub sends the user away.
        assertEquals(0, ((ViewGroup) hub.findViewById(R.id.table_list_frame)).getChildCount());
    }

    @Test
    public void aCategorysItemsOpenByKind() throws Exception {
        // The hub feed is parsed straight from the fixture through Screens.feed, so the category
        // can be started with a real TicketHubData category; the fixture holds two.
        TicketHubData hubData = new TicketHubData(Screens.feed("tickets/hub.xml"));
        assertEquals(2, hubData.categories.size());
        ExclusiveCategoryActivity category = Screens.start(ExclusiveCategoryActivity.class,
                new Intent().putExtra(ExclusiveCategoryActivity.EXTRA_CATEGORY_DATA, hubData.categories.get(0)));
        // Like the hub, the category screen sends the user to sign in, but it still builds its
        // rows.
        assertEquals(TicketmasterLoginActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());

        ViewGroup rows = category.findViewById(R.id.table_list_frame);
        // Row 0 is a video item and row 1 an image item; each click's intent is read at once so
        // the two are not mixed up.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent video = shadowOf(category).getNextStartedActivity();
        assertEquals(ImaVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video intent carries the whole MediaItem, whose url points to the item's video file
        // on the test server.
        assertEquals("http://localhost:18765/tickets/training.mp4", ((MediaItem) video.getSerializableExtra(ImaVideoPlayerActivity.EXTRA_MEDIA_ITEM)).url);
        rows.getChildAt(1).performClick();
        Intent image = shadowOf(category).getNextStartedActivity();
        assertEquals(ExclusiveImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("Locker Room", image.getStringExtra(ExclusiveImageActivity.EXTRA_TITLE));
    }
}
