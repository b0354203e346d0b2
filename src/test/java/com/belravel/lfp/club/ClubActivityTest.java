/*
 * Opens the club activity and checks its tabs, the squad list, the player clickthrough, the stats
 * tab, and that the major extra picks the tab shown first. The tab helper moves the pager and
 * settles pending work before it reads the fragment, so assertions see that fragment's loaded
 * view.
 */
package com.belravel.lfp.club;

import static com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest.pager;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest extends GameFeedTest {

    /**
     * The title extra is always set; the major extra is added only when it is non-null, so null
     * tests the default tab.
     */
    private static ClubActivity club(String major) {
        Intent intent = new Intent().putExtra(ClubActivity.ACTIVITY_TITLE, "CLUB");
        return Screens.start(ClubActivity.class, major == null ? intent : intent.putExtra(ClubActivity.ACTIVITY_MAJOR, major));
    }

    /** Shows the tab at this position and lets its fragment load. */
    private static Fragment tab(ClubActivity club, int position) {
        pager(club).setCurrentItem(position);
        Screens.settle();
        // Screens.settle() runs first so that the fragment is registered at this position and its
        // view is loaded.
        return club.registeredFragments.get(position);
    }

    @Test
    public void clubShowsItsTabsWithTheSquadAndTheStats() {
        ClubActivity club = club(null);
        assertEquals("CLUB", club.getTitle().toString());
        // Tabs appear in this order, so position 1 is STATS, 2 is NEWS and 3 is HISTORY.
        assertEquals(asList("SQUAD", "STATS", "NEWS", "HISTORY"), Screens.texts(club.findViewById(R.id.tab_segmented_tabs)));
        ViewGroup squad = club.findViewById(R.id.lfp_club_squad_list);
        // Headers contribute one text each and player rows two, so the children are header, player
        // 1, player 31, header, player 10; that makes child 4 the player whose id is "p10".
        assertEquals(asList("GOALKEEPERS", "1", "J. Bond", "31", "N. Kikanovic", "FORWARDS", "10", "M. Alvarez", "9", "D. Joveljic"),
                Screens.texts(squad));
        squad.getChildAt(4).findViewById(R.id.lfp_teams_list_player_clickthrough).performClick();
        // The shadow records the started intent rather than launching the screen, so its class and
        // extras can be read here.
        Intent page = shadowOf(club).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("p10", page.getStringExtra("extra player id"));

        Fragment stats = tab(club, 1);
        assertEquals(asList("8-3-2", "Record", "2nd", "Position"), Screens.texts(stats.getView().findViewById(R.id.lfp_club_team_stats_container)));
        assertEquals(asList("GALAXY", "OPPONENTS", "24", "Goals", "15", "5", "Clean sheets", "2"),
                Screens.texts(stats.getView().findViewById(R.id.lfp_club_team_stats_root_linearlayout)));
    }

    @Test
    public void eachButtonTypeMakesItsTabAndTheMajorExtraPicksTheFirst() {
        ClubActivity club = club("team");
        // The major extra "team" opens the activity on position 1.
        assertEquals(1, pager(club).getCurrentItem());

        // The NEWS tab's root view is a RecyclerView of story titles.
        RecyclerView cards = (RecyclerView) tab(club, 2).getView();
        assertEquals(asList("Galaxy sign a new goalkeeper", "Training report: ready for Seattle"), Screens.texts(cards));
        // a web address without a scheme is under base_url
        WebView web = (WebView) tab(club, 3).getView();
        // The expected address is the base_url resource string followed by the relative path.
        assertEquals(club.getString(R.string.base_url) + "club/history.html", shadowOf(web).getLastLoadedUrl());
    }
}
