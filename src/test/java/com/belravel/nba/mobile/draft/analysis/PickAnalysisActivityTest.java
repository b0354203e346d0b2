/*
 * Checks the draft pick analysis screen. It shows a pick's details from the feed and lets a user
 * rate it once, keeping sent ratings in private shared preferences as an XML list of id:stars
 * entries. A rating is kept only after the feed server accepts it. The rate button then hides, and
 * reopening that pick draws the user's stars from the stored list. rate drives the two-tap button
 * and waits through Screens.settle before the asserts.
 */
package com.belravel.nba.mobile.draft.analysis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PickAnalysisActivityTest extends GameFeedTest {

    private static SharedPreferences prefs() {
        // These are the same file and key the screen uses, so a test can seed or inspect stored
        // ratings directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences(PickAnalysisActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static PickAnalysisActivity pick(String id) {
        // The id extra selects which pick the feed server's data is shown for.
        return open(PickAnalysisActivity.class, PickAnalysisActivity.EXTRA_ID, id);
    }

    /** Taps the rate button, the star and the button again, and lets the rating go out. */
    private static Button rate(PickAnalysisActivity activity, int star) {
        Button rate = activity.findViewById(R.id.draft_player_rate_button);
        rate.performClick();
        // The first tap turns the button into SUBMIT. The star tap then picks the rating, and the
        // second tap sends it.
        assertEquals("SUBMIT", rate.getText().toString());
        activity.findViewById(star).performClick();
        rate.performClick();
        Screens.settle();
        return rate;
    }

    private static int userStar(PickAnalysisActivity activity, int star) {
        // The resource a star's drawable was created from tells a full star from an empty one.
        return shadowOf(((ImageView) activity.findViewById(star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThePickAndRatesItOnce() {
        PickAnalysisActivity activity = pick("3");
        assertTrue(Screens.texts(activity).containsAll(asList("ROUND 1, PICK 3", "TOMAS ALVAREZ", "FORWARD, INDIANA",
                "1,204 votes", "RATE", "A quick finisher who led the Big Ten in goals as a junior.")));

        Button rate = rate(activity, R.id.draft_player_row_dot_user_4);
        assertEquals("Rating Sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, rate.getVisibility());
        // Pick 3 rated 4 is stored as the entry 3:4 inside the RatedPicks element.
        assertEquals("<RatedPicks><Pick>3:4</Pick></RatedPicks>", prefs().getString(PickAnalysisActivity.PREF_RATED_IDS, ""));

        PickAnalysisActivity again = pick("3");
        assertEquals(View.GONE, again.findViewById(R.id.draft_player_rate_button).getVisibility());
        // With 4 stars, star 4 is full and star 5 is empty.
        assertEquals(R.drawable.rating_star_l_full, userStar(again, R.id.draft_player_row_dot_user_4));
        assertEquals(R.drawable.rating_star_l_empty, userStar(again, R.id.draft_player_row_dot_user_5));
        // Ratings are kept per pick, so pick 8 still offers its rate button.
        assertEquals(View.VISIBLE, pick("8").findViewById(R.id.draft_player_rate_button).getVisibility());
    }

    @Test
    public void aRatingTheServerRefusesIsNotKept() {
        // the feed server has no rating answer for pick 8
        Button rate = rate(pick("8"), R.id.draft_player_row_dot_user_2);
        assertEquals("Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A refused rating leaves the button visible and adds nothing to the preferences.
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("", prefs().getString(PickAnalysisActivity.PREF_RATED_IDS, ""));
    }

    @Test
    public void aRatingKeptAmongOthersRestoresItsStars() {
        // Pick 3 is the second of two entries, so the lookup must match by id rather than take the
        // first entry.
        prefs().edit().putString(PickAnalysisActivity.PREF_RATED_IDS,
                "<RatedPicks><Pick>8:2</Pick><Pick>3:5</Pick></RatedPicks>").commit();
        PickAnalysisActivity activity = pick("3");
        assertEquals(View.GONE, activity.findViewById(R.id.draft_player_rate_button).getVisibility());
        // The stored 3:5 restores all five stars, the fifth one included.
        assertEquals(R.drawable.rating_star_l_full, userStar(activity, R.id.draft_player_row_dot_user_5));
    }
}
