package com.belravel.nba.mobile.gamestats.preview;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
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
    }
}
