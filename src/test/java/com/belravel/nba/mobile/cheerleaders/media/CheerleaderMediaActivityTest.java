/*
 * Checks the cheerleader media list. One adapter holds the group titles and the playable items. A
 * tapped row either starts nothing or starts the media player with its media item and an analytics
 * label. The feed folder is chosen per test through open, which restarts the feed server on it,
 * and an empty folder gives an empty adapter.
 */
package com.belravel.nba.mobile.cheerleaders.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderMediaActivityTest extends GameFeedTest {

    /**
     * serve stops the base class's server on the fixed port before serving this folder.
     */
    private CheerleaderMediaActivity open(String feeds) throws Exception {
        serve(feeds);
        return Screens.start(CheerleaderMediaActivity.class, new Intent());
    }

    @Test
    public void listsTheGroupsAndPlaysATappedItem() throws Exception {
        CheerleaderMediaActivity activity = open("src/test/resources/feeds");
        ListView list = activity.findViewById(R.id.list);
        // The nine adapter rows include the group titles seen below as well as the items.
        assertEquals(9, list.getAdapter().getCount());
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.containsAll(List.of("Roster", "Gallery", "Media", "Calendar Videos", "Calendar Shoot: January")));

        // Row 0, when tapped, starts no screen.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 7 plays the item with id b1.
        shadowOf(list).performItemClick(7);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("b1", ((MediaItem) play.getSerializableExtra(MediaActivity.EXTRA_MEDIA_ITEM)).id);
        // The analytics major label travels as a string extra beside the item.
        assertEquals("CHEERLEADER VOD", play.getStringExtra(MediaActivity.EXTRA_ANALYTICS_MAJOR));
    }

    @Test
    public void emptyFeedShowsNoRows() throws Exception {
        CheerleaderMediaActivity activity = open("src/test/resources/feeds-empty");
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
