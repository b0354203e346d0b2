/*
 * Checks the recap screen of a finished game: its headline, date, link, photo count, video label,
 * and the three stars with their lines. The video button and the recap image each start the media
 * screen, the first with a video url and the second with a photo gallery item. A game whose recap
 * is not yet written shows a notice instead and hides the star rows.
 */
package com.belravel.nba.mobile.gamestats.recap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecapActivityTest extends GameFeedTest {

    private static MediaItem opened(RecapActivity activity) {
        // Each call takes the next started activity from the shadow and so consumes one intent; it
        // must be called once per click, or it reads the wrong one.
        return (MediaItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra(MediaActivity.EXTRA_MEDIA_ITEM);
    }

    @Test
    public void showsTheRecapAndOpensItsVideoAndPhotos() {
        RecapActivity activity = open(RecapActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        assertTrue(Screens.texts(activity).containsAll(asList("Reyes wins it in overtime", "March 2, 2024",
                "http://localhost:18765/articles/recap1001.html", "12 photos", "VIDEO RECAP", "C. Reyes", "2 goals, the winner in overtime",
                "E. Park", "A. Martin", "1 power play goal")));

        activity.findViewById(R.id.button_video_recap).performClick();
        assertEquals("http://localhost:18765/media/1001.mp4", opened(activity).url);
        // The image opens the gallery as a whole, marked by the item's photos type and its gallery
        // id, rather than a single picture.
        activity.findViewById(R.id.recap_image).performClick();
        MediaItem gallery = opened(activity);
        assertEquals("g1001", gallery.id);
        assertEquals(MediaItem.Type.PHOTOS, gallery.type);
    }

    @Test
    public void aRecapNotYetWrittenShowsTheNotice() {
        RecapActivity activity = open(RecapActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1002");
        assertTrue(Screens.texts(activity).contains("The recap of this game is not available yet."));
        // The first star row is made invisible rather than gone, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.media_three_stars_layout_1).getVisibility());
    }
}
