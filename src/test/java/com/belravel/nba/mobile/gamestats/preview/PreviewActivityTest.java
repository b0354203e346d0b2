/*
 * Checks that the preview screen of an upcoming game shows the article's headline, date and body.
 * It also checks that the title bar's share action sends a text made of the preview's social line
 * and the article link.
 */
package com.belravel.nba.mobile.gamestats.preview;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends GameFeedTest {

    @Test
    public void showsTheGamesPreviewArticle() {
        PreviewActivity activity = open(PreviewActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1002");
        assertTrue(Screens.texts(activity).containsAll(asList("Blades visit Portland riding a three-game streak", "March 8, 2024",
                "Los Angeles take a three-game winning streak into Portland on Saturday. C. Reyes has scored in each of them.")));

        // the titlebar's share icon shares the preview's social text and link
        ((View) activity.findViewById(R.id.view_button_titlebar_icon).getParent()).performClick();
        // The started activity is a chooser, so the shared text is read from the intent wrapped in
        // its EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The social line and the link are joined by a newline into one text extra.
        assertEquals("Preview: LA at Portland\nhttp://localhost:18765/articles/preview1002.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
