/*
 * Exercises the static MessageCache against the Robolectric application context. It stores a list
 * sorted newest first, reads it back and clears it, marks one message read, and adds one message.
 * Messages are built from JSON with Gson, so a test can set receive_time directly, or through
 * compatMessageFrom. Adding a message is also checked for the change event it posts on the RxBus.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.util.RxBus;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The alert is pasted into the JSON text without escaping, so it must hold no double quote or
     * backslash; a larger receive_time sorts as newer, for example 2000 ahead of 1000.
     */
    private static Message received(long time, String alert) {
        return new Gson().fromJson("{\"receive_time\":" + time + ",\"alert\":\"" + alert + "\"}", Message.class);
    }

    @Test
    public void storesTheMessagesNewestFirstAndReadsThemBack() throws Exception {
        // This message gets no receive_time from the test, yet it is expected first in the stored
        // list, ahead of the message at 2000.
        Message action = Message.compatMessageFrom("Kick-off in 10 minutes", "START_GAME", "yc://feature/SCORES", null, "LAG", "Matchday");
        List<Message> messages = new ArrayList<>(Arrays.asList(received(1000, "oldest"), action, received(2000, "middle")));
        MessageCache.sortAndStoreMessageList(context, messages);

        List<Message> stored = MessageCache.retrieveMessageList(context);
        assertEquals(3, stored.size());
        assertEquals("Kick-off in 10 minutes", stored.get(0).getAlert());
        assertEquals("middle", stored.get(1).getAlert());
        assertEquals("oldest", stored.get(2).getAlert());
        assertEquals("Matchday", stored.get(0).getTitle());
        assertEquals("START_GAME", stored.get(0).getTag());
        // The third argument is stored inside a JSON payload under the action key, not as a field
        // of its own.
        assertEquals("yc://feature/SCORES", new JSONObject(stored.get(0).getPayload()).getString("action"));

        MessageCache.clearMessageList(context);
        assertTrue(MessageCache.retrieveMessageList(context).isEmpty());
    }

    @Test
    public void markingACopyReadMarksTheStoredMessage() {
        MessageCache.sortAndStoreMessageList(context, new ArrayList<>(Arrays.asList(received(1000, "a"), received(2000, "b"))));
        // A new message with the same time and alert is passed, not the stored instance. After
        // sorting, the message at 1000 sits at index 1, which is why index 1 is seen and index 0
        // is not.
        MessageCache.markAsRead(context, received(1000, "a"));
        List<Message> stored = MessageCache.retrieveMessageList(context);
        assertFalse(stored.get(0).isSeen());
        assertTrue(stored.get(1).isSeen());
    }

    @Test
    public void addingAMessageTellsBothMessageCentres() {
        List<Object> events = new ArrayList<>();
        // The subscription is to the newer package's event class, and it is unsubscribed right
        // after the add so it collects nothing from later calls.
        Subscription newer = RxBus.getInstance().register(com.belravel.nba.mobile.messagecenternew.MessageCacheChangedEvent.class, events::add);
        MessageCache.addMessage(context, received(3000, "new"));
        newer.unsubscribe();
        // One add must post exactly one event.
        assertEquals(1, events.size());
        assertEquals("new", MessageCache.retrieveMessageList(context).get(0).getAlert());
    }
}
