/*
 * Tests the older message centre screen, which shows cached messages together with the Lava inbox.
 * Each test starts with the URL resolver initialised with nulls and Lava set up with an email, and
 * it prepares one inbox message that open adds only when the cache is seeded. A tap marks a
 * message read, in the inbox or in MessageCache, and a cached message's action opens in
 * WebActivity. A swipe deletes, the clear-all menu item empties both stores, and a refresh run
 * twice must not duplicate inbox messages.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.start.Screens;
import com.melrarex.lavasdk.InboxMessage;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.LavaLogLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can check its read flag after the screen has handled a tap.
     */
    private InboxMessage lavaMessage;

    @Before
    public void signInToLava() {
        Screens.settle();
        YCUrlResolver.init(null, null);
        Lava.init(context, "", "", "", LavaLogLevel.NONE);
        Lava.instance.setEmail("fan@example.com", (success, error) -> { });
        lavaMessage = new InboxMessage("m1", "Matchday parking opens at 4pm", Instant.parse("2026-03-23T10:00:00Z"), false);
    }

    @After
    public void signOut() {
        Lava.init(context, "", "", "", LavaLogLevel.NONE);
    }

    /**
     * The inbox message is added only together with the cached feed, so the empty case has
     * neither.
     */
    private MessageCenterActivity open(boolean cached) throws Exception {
        if (cached) {
            Screens.storeFeed("key_list_messages", "messages/cache.json");
            Lava.instance.addInboxMessage(lavaMessage);
        }
        return Screens.start(MessageCenterActivity.class, new Intent());
    }

    /**
     * Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private static View row(MessageCenterActivity activity, int position) {
        activity.mRecyclerView.scrollToPosition(position);
        Screens.settle();
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheMessagesAndATapMarksOneRead() throws Exception {
        MessageCenterActivity activity = open(true);
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.indexOf("Final: Galaxy 3, Sounders 1") < texts.indexOf("Tickets for the home opener are on sale now"));
        // Three cached messages and the one inbox message.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());

        // a Lava message's read state goes back to the Lava inbox
        row(activity, 3).performClick();
        assertTrue(lavaMessage.getRead());

        // a cached one's is stored, and its action opens
        row(activity, 0).performClick();
        // Row 0 is the first cached message, so its stored copy at index 0 becomes seen.
        assertTrue(MessageCache.retrieveMessageList(context).get(0).isSeen());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The cached message's action is resolved to a page on the test server and opened in
        // WebActivity.
        assertEquals("http://localhost:18765/submenu/groups.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void swipingDeletesAMessageAndClearAllEmptiesTheCentre() throws Exception {
        MessageCenterActivity activity = open(true);
        RecyclerView.ViewHolder second = activity.mRecyclerView.findViewHolderForAdapterPosition(1);
        // Here a RIGHT swipe deletes at once: the count drops from four to three without any
        // dialog.
        activity.helperCallBack().onSwiped(second, ItemTouchHelper.RIGHT);
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());
        List<Message> cached = MessageCache.retrieveMessageList(context);
        // The cache drops from three messages to two, and the kit message moves from index 2 to
        // index 1.
        assertEquals(2, cached.size());
        assertEquals("New kit revealed: see the photos", cached.get(1).getAlert());

        // A RoboMenuItem carrying the clear_all id drives the menu handler directly, without an
        // options menu being shown.
        activity.onOptionsItemSelected(new RoboMenuItem(com.lagalaxy.R.id.clear_all));
        assertEquals(0, MessageCache.retrieveMessageList(context).size());
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
        // The inbox is also expected to be empty; this is checked inside the getInboxMessages
        // callback.
        Lava.instance.getInboxMessages((success, error, messages) -> assertTrue(messages.isEmpty()));
    }

    @Test
    public void refreshingShowsEachInboxMessageOnce() throws Exception {
        MessageCenterActivity activity = open(true);
        Lava.instance.addInboxMessage(new InboxMessage("m2", "Gates open at 5pm", Instant.parse("2026-03-23T11:00:00Z"), false));
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field, so onRefresh can be called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Two refreshes in a row must replace the inbox rows rather than append them, so the count
        // stays at three cached plus m1 and m2.
        for (int i = 0; i < 2; i++) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mSwipeRefreshLayout)).onRefresh();
            Screens.settle();
        }
        // the three cached messages and the two of the inbox
        assertEquals(5, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyInboxShowsNoMessages() throws Exception {
        MessageCenterActivity activity = open(false);
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
    }
}
