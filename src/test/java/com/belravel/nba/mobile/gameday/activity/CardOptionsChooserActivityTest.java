/*
 * Checks the gameday card options flow. The chooser loads its options from a config URL and
 * refuses to confirm with nothing picked. On a pick, it saves the option's list path in default
 * shared preferences, starts the card list for it and finishes. The card list keeps the title
 * passed along, shows the option's cards, and its edit menu reopens the chooser with the same URL.
 * Both screens cover themselves with an overlay on first launch, which dismissOverlay taps away.
 */
package com.belravel.nba.mobile.gameday.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.home.CardListActivityTest;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The very tall screen lets the grid and the card list lay out all their items, since a
 * RecyclerView only builds views for positions on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CardOptionsChooserActivityTest extends GameFeedTest {

    /** Taps away the instruction overlay that covers a screen on its first launch. */
    private static void dismissOverlay(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child of the content frame. After the tap, only the screen's own
        // layout remains.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void confirmingAnOptionSavesItAndOpensItsCardList() {
        CardOptionsChooserActivity chooser = Screens.start(CardOptionsChooserActivity.class, new Intent()
                .putExtra(CardOptionsChooserActivity.GAMEDAY_CONFIG_URL, "http://localhost:18765/cards/options")
                .putExtra(CardListActivity.ACTIVITY_TITLE, "GAMEDAY"));
        dismissOverlay(chooser);
        RecyclerView grid = chooser.findViewById(R.id.gameday_exp_recycler_View);
        // The two options and the confirm button, in screen order.
        assertEquals(asList("Matchday fan", "Stats fan", "CONFIRM"), Screens.texts(chooser.findViewById(android.R.id.content)));

        TextView confirm = chooser.findViewById(R.id.gameday_confirm_button);
        confirm.performClick();
        // Confirming with no option picked shows a dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());

        // Adapter position 1 is the second option, Stats fan, whose saved id is cards/lists/stats.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm.performClick();
        assertEquals("cards/lists/stats", PreferenceManager.getDefaultSharedPreferences(chooser)
                .getString(CardOptionsChooserActivity.GAMEDAY_TYPE_ID, null));
        Intent list = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CardOptionsCardListActivity.class.getName(), list.getComponent().getClassName());
        // Confirming also finishes the chooser.
        assertTrue(chooser.isFinishing());

        // The card list is a new screen, so it shows its own first-launch overlay.
        CardOptionsCardListActivity cards = Screens.start(CardOptionsCardListActivity.class, list);
        dismissOverlay(cards);
        assertEquals("GAMEDAY", cards.getTitle().toString());
        // cardList is taken from CardListActivityTest. The stats list holds five cards.
        assertEquals(5, CardListActivityTest.cardList(cards).getAdapter().getItemCount());

        // editing goes back to the chooser of the same options
        shadowOf(cards).clickMenuItem(R.id.edit_cards_button);
        Intent edit = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardOptionsChooserActivity.class.getName(), edit.getComponent().getClassName());
        // The URL travels back unchanged, so the chooser offers the same options again.
        assertEquals("http://localhost:18765/cards/options", edit.getStringExtra(CardOptionsChooserActivity.GAMEDAY_CONFIG_URL));
    }
}
