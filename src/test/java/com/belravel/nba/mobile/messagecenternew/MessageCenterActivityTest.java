/*
 * Tests the newer message centre screen, which lists messages from a stored cache followed by
 * those in the Lava inbox. Before each test the Lava client is initialised and given an email, and
 * after each test init is called again. The tests cover four things: the list order, marking and
 * deleting selected messages in edit mode, deleting by a confirmed left swipe, and the empty state
 * when nothing is cached. Changes are read back through MessageCache.
 */
package com.belravel.nba.mobile.messagecenternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * The Robolectric application context, used both to set up Lava and to read MessageCache back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signInToLava() {
        Screens.settle();
        Lava.init(context, "", "", "", LavaLogLevel.NONE);
        Lava.instance.setEmail("fan@example.com", (success, error) -> { });
    }

    @After
    public void signOut() {
        Lava.init(context, "", "", "", LavaLogLevel.NONE);
    }

    /**
     * With cached true, the feed stored under key_list_messages is filled from messages/cache.json
     * before the screen starts, giving three cached messages.
     */
    private MessageCenterActivity open(boolean cached) throws Exception {
        if (cached) {
            Screens.storeFeed("key_list_messages", "messages/cache.json");
        }
        return Screens.start(MessageCenterActivity.class, new Intent());
    }

    /**
     * Reduces messages to their alert texts so the stored order can be compared as one list.
     */
    private static List<String> alerts(List<Message> messages) {
        List<String> alerts = new ArrayList<>();
        for (Message message : messages) {
            alerts.add(message.getAlert());
        }
        return alerts;
    }

    @Test
    public void showsTheCachedMessagesThenTheLavaInbox() throws Exception {
        // The inbox message is added before the activity opens so that the first load already
        // includes it.
        Lava.instance.addInboxMessage(new InboxMessage("m1", "Matchday parking opens at 4pm", Instant.parse("2026-03-23T10:00:00Z"), false));
        MessageCenterActivity activity = open(true);
        List<String> texts = Screens.texts(activity);
        // Cached messages keep their stored order, so the final-score alert comes before the kit
        // alert.
        assertTrue(texts.indexOf("Final: Galaxy 3, Sounders 1") < texts.indexOf("New kit revealed: see the photos"));
        assertTrue(texts.contains("Game End"));
        // Three cached messages plus one inbox message make four rows.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());
        // Row 3 may be off screen, so the list is scrolled and settled first;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        activity.mRecyclerView.scrollToPosition(3);
        Screens.settle();
        assertTrue(Screens.texts(activity.mRecyclerView.findViewHolderForAdapterPosition(3).itemView).contains("Matchday parking opens at 4pm"));
    }

    @Test
    public void editModeMarksAndDeletesTheSelectedMessages() throws Exception {
        MessageCenterActivity activity = open(true);
        activity.findViewById(R.id.edit_button).performClick();
        Screens.settle();
        RecyclerView list = activity.mRecyclerView;
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.select_item).performClick();
        activity.mMarkButton.performClick();
        // The one-message choice in the mark dialog marks only the selected message, so cache
        // index 2 is seen and index 0 is not.
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_one_button).performClick();
        assertTrue(MessageCache.retrieveMessageList(context).get(2).isSeen());
        assertFalse(MessageCache.retrieveMessageList(context).get(0).isSeen());

        Screens.settle();
        // Only position 0 is deleted and two of three messages remain, which shows the earlier
        // selection of position 2 does not carry over into this delete.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_item).performClick();
        activity.mDeleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_one_button).performClick();
        Screens.settle();
        assertEquals(List.of("Tickets for the home opener are on sale now", "New kit revealed: see the photos"),
                alerts(MessageCache.retrieveMessageList(context)));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void swipingLeftDeletesOneMessageOnceConfirmed() throws Exception {
        MessageCenterActivity activity = open(true);
        RecyclerView list = activity.mRecyclerView;
        // onSwiped is called on the touch helper callback directly instead of simulating a drag.
        activity.helperCallBack().onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A swipe alone only asks for confirmation, so the count stays at three until the positive
        // button is clicked.
        assertEquals(3, list.getAdapter().getItemCount());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 held the tickets message, so the first and third cached messages remain in
        // order.
        assertEquals(List.of("Final: Galaxy 3, Sounders 1", "New kit revealed: see the photos"),
                alerts(MessageCache.retrieveMessageList(context)));
    }

    @Test
    public void anEmptyInboxShowsNoMessages() throws Exception {
        MessageCenterActivity activity = open(false);
        // With no cached feed the list is hidden and the empty-state text is shown instead.
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
    }
}
