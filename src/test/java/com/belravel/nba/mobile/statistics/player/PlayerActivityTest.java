/*
 * Robolectric tests for the phone and tablet player pages, fed by the GameFeedTest fixtures. The
 * player with id 10 has a bio, season stats and recent games, while the player with id 4 has no
 * recent games. The tablet page adds a stat card with six headings and a career/season toggle.
 * Screens.texts returns texts in screen order, so several checks find a heading and compare a
 * fixed-length slice after it.
 */
package com.belravel.nba.mobile.statistics.player;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends GameFeedTest {

    @Test
    public void showsBioStatsAndRecentGamesAndOpensNews() {
        PlayerActivity activity = open(PlayerActivity.class, PlayerActivity.EXTRA_ID, "10");
        List<String> texts = Screens.texts(activity);
        // containsAll ignores order and position; only the slices below pin the layout.
        assertTrue(texts.containsAll(asList("#10 Marco Reyes Vidal", "MARCO\nREYES VIDAL", "UCLA", "FOOT", "Right",
                "PLAYER BIO", "PLAYER NEWS", "RECENT GAMES - 2024", "REGULAR SEASON")));
        // The slice starts at the first "9" on the screen, which must be the goals value; stats
        // show as value then label, so four pairs give eight texts, and any earlier "9" would
        // shift the slice.
        assertEquals(asList("9", "G", "12", "A", "30", "GP", "2410", "MIN"), texts.subList(texts.indexOf("9"), texts.indexOf("9") + 8));
        // the table's columns are the first game's stats; a game without one of them shows "-"
        int header = texts.indexOf("RECENT GAMES - 2024");
        // Eleven texts follow the heading: three column names, then two games, each with a label
        // and three cells; the second game has no G stat, so that cell is "-".
        assertEquals(asList("MIN", "G", "A", "Oct 19 vs SEA", "90", "1", "2", "Oct 12 @ POR", "78", "-", "1"),
                texts.subList(header + 1, header + 12));
        assertFalse("a section without seasons is left out", texts.contains("PLAYOFFS"));

        activity.findViewById(R.id.player_news_button).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        // The expected path ends with the id passed as EXTRA_ID, so opening another player changes
        // its last segment.
        assertEquals("players/news/10", news.getStringExtra(MediaActivity.EXTRA_PATH));
    }

    @Test
    public void aPlayerWithoutRecentGamesShowsTheRest() {
        PlayerActivity activity = open(PlayerActivity.class, PlayerActivity.EXTRA_ID, "4");
        List<String> texts = Screens.texts(activity);
        // Player 4 still shows the bio and regular season sections even with no recent games.
        assertTrue(texts.containsAll(asList("#4 Dae Kim", "Defender", "REGULAR SEASON", "112")));
        assertFalse(texts.contains("RECENT GAMES - 2024"));
        // With no recent games, the grid and bar stats frames are GONE, so they take no layout
        // space.
        assertEquals(View.GONE, activity.findViewById(R.id.stats_grid_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bar_stats_frame).getVisibility());
    }

    @Test
    public void theTabletPageShowsTheCardsSixStatsAndRelatedMedia() {
        TabletPlayerActivity activity = open(TabletPlayerActivity.class, TabletPlayerActivity.EXTRA_ID, "10");
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.containsAll(asList("Marco Reyes Vidal", "#10", "Midfielder", "5-10, 165 lbs",
                "College: UCLA", "Age: 29", "Experience: 8", "Playmaker who joined the club in 2016.",
                "MOST RECENT", "Reyes signs extension", "Reyes free kick vs SEA", "RECENT GAMES - 2024", "REGULAR SEASON")));
        // Headings and ids are paired by index: the card's six slots must read G, A, SOG, GP, GS
        // and MIN in that order.
        String[] headings = {"G", "A", "SOG", "GP", "GS", "MIN"};
        int[] ids = {R.id.player_activity_player_card_heading_one, R.id.player_activity_player_card_heading_two,
                R.id.player_activity_player_card_heading_three, R.id.player_activity_player_card_heading_four,
                R.id.player_activity_player_card_heading_five, R.id.player_activity_player_card_heading_six};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(headings[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        // Only the sixth value is checked; 2410 is the same minutes value that the phone page
        // shows.
        assertEquals("2410", ((TextView) activity.findViewById(R.id.player_activity_player_card_stat_six)).getText().toString());

        // After the right segment is clicked, the career bars become visible while the season bars
        // are INVISIBLE rather than GONE, so they keep their space.
        activity.findViewById(R.id.button_seg_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.career_bar_stat_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.season_bar_stat_view).getVisibility());
    }
}
