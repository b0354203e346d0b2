/*
 * Tests the play by play list of a hockey game and the box players screen of a soccer game. Both
 * list the plays of one period or half at a time. The period buttons and the all-or-scoring toggle
 * filter the list independently, so a choice made on one is kept when the other changes. Helpers
 * read the adapter's rows as plain descriptions, and a click helper drains the main looper so the
 * list is rebuilt before it is read. Empty games show a single placeholder row or an empty note,
 * and overtime buttons are enabled only when there are overtime plays.
 */
package com.belravel.nba.mobile.gamestats.plays;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.BoxPlayersActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayByPlayTest extends GameFeedTest {

    /** The descriptions of the listed plays; "-" for the no-plays row. */
    private static List<String> plays(PlayByPlayActivity activity) {
        // Reads the rows from the adapter rather than from the drawn views, so rows that are off
        // screen are counted too.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.play_by_play_activity_list)).getAdapter();
        List<String> plays = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            PlayRow row = (PlayRow) adapter.getItem(i);
            // A row without a play is the placeholder shown when the filter leaves nothing; it
            // becomes a dash so whole lists can be compared.
            plays.add(row.play == null ? "-" : row.play.description);
        }
        return plays;
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the refreshed list is in place
        // before the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAreListedByPeriodAllOrScoringOnly() {
        PlayByPlayActivity activity = open(PlayByPlayActivity.class, PlayByPlayActivity.EXTRA_GAME_ID, "1001");
        View screen = activity.findViewById(R.id.play_by_play_activity_list).getRootView();
        assertEquals("SEA @ LA", activity.getTitle().toString());
        // The screen opens on the first period with all plays listed.
        assertEquals(asList("Start of the 1st period", "Goal: A. Martin", "Penalty: B. Cole, tripping"), plays(activity));
        assertTrue(Screens.texts(screen).containsAll(asList("Seattle", "Los Angeles", "12:04", "SEA", "1-0")));

        // Scoring only in the first period leaves one goal; the third period then keeps scoring
        // only and gives two goals; switching to all plays adds the shot that came before them.
        click(screen, R.id.play_by_play_activity_button_scoring_plays);
        assertEquals(asList("Goal: A. Martin"), plays(activity));
        click(screen, R.id.play_by_play_activity_button_3rd);
        assertEquals(asList("Goal: D. Olsen", "Goal: E. Park"), plays(activity));
        click(screen, R.id.play_by_play_activity_button_all_plays);
        assertEquals(asList("Shot: D. Olsen", "Goal: D. Olsen", "Goal: E. Park"), plays(activity));
        // The fourth period has no plays, so the list holds only the placeholder row.
        click(screen, R.id.play_by_play_activity_button_4th);
        assertEquals(asList("-"), plays(activity));
        // overtime plays are filed under OT, which is then enabled
        assertTrue(screen.findViewById(R.id.play_by_play_activity_button_ot).isEnabled());
        click(screen, R.id.play_by_play_activity_button_ot);
        assertEquals(asList("Goal: C. Reyes, wins it"), plays(activity));
    }

    @Test
    public void aGameWithoutPlaysShowsNoPlaysInEveryPeriod() {
        PlayByPlayActivity activity = open(PlayByPlayActivity.class, PlayByPlayActivity.EXTRA_GAME_ID, "1002");
        assertEquals(asList("-"), plays(activity));
        // On a game with no plays, the placeholder row carries the no-plays text.
        assertTrue(Screens.texts(activity).contains("No plays"));
        assertFalse(activity.findViewById(R.id.play_by_play_activity_button_ot).isEnabled());
    }

    @Test
    public void boxPlayersListsTheSoccerPlaysOfAHalfAndTheGoals() {
        BoxPlayersActivity activity = open(BoxPlayersActivity.class, BoxPlayersActivity.EXTRA_GAME_ID, "3001");
        View plays = activity.findViewById(R.id.play_by_play_activity_list);
        View screen = plays.getRootView();
        assertEquals("PLAYERS", activity.getTitle().toString());
        // A soccer game opens on the first half with all plays, and its rows run from the kick-off
        // row through minute marks, names, event labels and assists to the half-time row.
        assertEquals(asList("KICK-OFF", "17'", "R. Diaz", "Foul", "M. Alvarez", "Assist: T. Brooks", "23'", "HALF TIME"), Screens.texts(plays));
        // Soccer has two halves and no overtime, so the third-period and OT buttons are hidden
        // rather than merely disabled.
        assertEquals(View.GONE, screen.findViewById(R.id.play_by_play_activity_button_3rd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.play_by_play_activity_button_ot).getVisibility());

        click(screen, R.id.play_by_play_activity_button_scoring_plays);
        click(screen, R.id.play_by_play_activity_button_2nd);
        Screens.settle();
        // Scoring plays of the second half leave one goal, shown as its minute and its scorer.
        assertEquals(asList("71'", "S. Novak"), Screens.texts(plays));

        // The related media button starts the media screen with an item that carries the game's
        // video url.
        click(screen, R.id.related_media_button);
        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("http://localhost:18765/media/3001.mp4", ((MediaItem) media.getSerializableExtra(MediaActivity.EXTRA_MEDIA_ITEM)).url);
    }

    @Test
    public void boxPlayersOfAGameWithoutPlaysShowsTheEmptyNote() {
        BoxPlayersActivity activity = open(BoxPlayersActivity.class, BoxPlayersActivity.EXTRA_GAME_ID, "3002");
        // With no plays, the empty note is shown and the media button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_by_play_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.related_media_button).getVisibility());
    }
}
