/*
 * Tests the home card lists, each opened from a served path, with every card's texts read from the
 * view holder at its adapter position. The very tall window qualifier lets every card be laid out,
 * so holders exist for all positions. The gameday test covers countdowns, schedule, result, live
 * and text cards, and shows that an unknown card type is dropped. Other tests cover stats cards
 * that fetch their own data, the mapping from card type to holder class, and where tapping a story
 * card or a game card leads.
 */
package com.belravel.nba.mobile.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.recycler.CardListAdapter;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoResolver;

/** The card lists: each card drawn by the view holder of its type, from its served data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h9000dp")
public class CardListActivityTest extends GameFeedTest {

    public static RecyclerView cardList(CardListActivity activity) {
        // The recycler view is taken as the container's first child, so changing that container's
        // layout breaks every test here.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.card_list_container)).getChildAt(0);
    }

    static CardListActivity open(String path) {
        // The loading path extra tells the activity which served list to fetch.
        return Screens.start(CardListActivity.class, new Intent().putExtra(CardListActivity.LOADING_PATH, path));
    }

    static RecyclerView.ViewHolder card(RecyclerView list, int position) {
        // This returns null for a position that is not laid out, which is why the screen is made
        // tall and why the stats test scrolls before reading the second card.
        return list.findViewHolderForAdapterPosition(position);
    }

    static List<String> texts(RecyclerView list, int position) {
        return Screens.texts(card(list, position).itemView);
    }

    @Test
    public void gamedayCardsShowTheirGamesScoresCountdownsAndStories() throws Exception {
        RecyclerView list = cardList(open("cards/lists/gameday"));
        // the card of an unknown type is left out
        assertEquals(17, list.getAdapter().getItemCount());

        List<String> countdown = texts(list, 0);
        assertEquals(asList("DAYS", "HRS", "MIN", "SEC", "Presented by Galaxy Fans"),
                asList(countdown.get(1), countdown.get(3), countdown.get(5), countdown.get(7), countdown.get(8)));
        // The expected figure comes from the same arithmetic as the card: milliseconds left until
        // the served instant, divided by 86,400,000 to give whole days.
        assertEquals(String.valueOf(millisUntil("2099-01-01T00:00:00Z") / 86_400_000L), countdown.get(0));
        // The second countdown card targets another instant, and only its day figure is checked.
        assertEquals(String.valueOf(millisUntil("2098-06-01T19:30:00Z") / 86_400_000L), texts(list, 1).get(0));

        // An upcoming match's schedule card shows the round, both teams with their records, the
        // kick-off time, the venue, a tickets button and two odds figures.
        assertEquals(asList("MATCHDAY 3", "LA", "2-1-0", "POR", "1-1-1", "Sat 9 Mar - 7:30 PM", "Dignity Health Sports Park",
                "TICKETS", "+120", "+210"), texts(list, 2));
        // a button with neither title nor icon is drawn empty, and the card still binds
        assertEquals(2, ((ViewGroup) card(list, 2).itemView.findViewById(R.id.card_schedule_new_buttons_container)).getChildCount());
        // A finished match shows both scores around a full-time label, and no buttons or odds.
        assertEquals(asList("MATCHDAY 2", "LA", "2", "FULL TIME", "1", "SEA", "Sat 2 Mar - 7:30 PM", "Dignity Health Sports Park"),
                texts(list, 3));
        assertEquals(asList("2", "FT", "1", "SAT 2 MAR"), texts(list, 4));
        // A live match shows the running minute beside the level score.
        assertEquals(asList("MLS", "VAN", "1", "-", "1", "LIVE 67'", "LA", "BC Place"), texts(list, 5));
        assertEquals(asList("VAN", "1", "-", "1", "LIVE 67'", "LA"), texts(list, 6));
        assertEquals(asList("MATCHDAY 3", "Dignity Health Sports Park", "Galaxy", "Sat, Mar 9", "7:30 PM", "Timbers", "FORM"),
                texts(list, 7));
        assertEquals(asList("Earthquakes", "0", "3", "Sat, Feb 24", "Galaxy", "PayPal Park", "RECAP"), texts(list, 8));
        assertEquals(asList("LAFC @ LA", "3-0-0", "SAT, APR 20", "7:30 PM PDT", "2-1-0", "FOX", "710 AM", "Dignity Health Sports Park"),
                texts(list, 9));
        assertEquals(asList("MATCHDAY 3", "ATX", "2-0-1", "3", "FT", "2", "DAL", "1-1-1", "Sat 9 Mar - 4:00 PM", "Q2 Stadium"),
                texts(list, 10));
        assertEquals(asList("0", "LIVE", "1", "SAT 9 MAR", "55'"), texts(list, 11));
        assertEquals(asList("MLS", "PHI", "Sun, Mar 10", "3:00 PM", "CLB", "Subaru Park"), texts(list, 12));
        // Cards 13 to 15 each show a single title; card 13 is the story opened in the click test
        // below.
        assertEquals(asList("Matchday"), texts(list, 13));
        assertEquals(asList("Training"), texts(list, 14));
        assertEquals(asList("Academy"), texts(list, 15));
        // The last card shows only a version line.
        assertEquals(asList("Version 1.0"), texts(list, 16));
    }

    @Test
    public void statsCardsLoadTheirDataThenShowIt() {
        CardListActivity activity = open("cards/lists/stats");
        RecyclerView list = cardList(activity);
        // the app puts the home team, and its leader, on the left: in the views named for the away side
        assertEquals(asList("PLAYERS TO WATCH", "Galaxy", "Timbers", "M. Alvarez", "2 G", "D. Moreno", "1 G"), texts(list, 0));
        // The left leader slot holds the home team's player, so tapping it opens the player screen
        // with that player's id.
        card(list, 0).itemView.findViewById(R.id.card_leaders_away_leader_container).performClick();
        assertEquals("p10", shadowOf(activity).getNextStartedActivity().getStringExtra(PlayerActivity.EXTRA_ID));

        // The second card is scrolled into view so that its holder exists before its texts are
        // read.
        list.scrollToPosition(1);
        assertEquals(asList("Possession", "58%", "42%", "14", "Shots", "9", "3", "Corners", "6"), texts(list, 1));
        // the home team's circle, on the left, fills with the home share
        ViewGroup possession = (ViewGroup) ((ViewGroup) card(list, 1).itemView.findViewById(R.id.card_stats_container)).getChildAt(0);
        // The arc's percentage is a private field read through reflection: the home share of 0.58
        // fills the left circle and 0.42 the right, matching the 58% and 42% texts.
        assertEquals(0.58f, (float) ReflectionHelpers.getField(possession.findViewById(R.id.percent_arc_team_one), "percentage"), 0.001f);
        assertEquals(0.42f, (float) ReflectionHelpers.getField(possession.findViewById(R.id.percent_arc_team_two), "percentage"), 0.001f);

        assertEquals(asList("MATCH STATS", "Whitecaps", "Galaxy", "7", "Shots", "9", "2", "Corners", "4"), texts(list, 2));
        assertEquals(asList("24", "Goals", "5", "Clean sheets"), texts(list, 3));
        assertEquals(asList("GOALS", "M. Alvarez", "#10 F", "9 G", "2", "D. Joveljic", "#9 F"), texts(list, 4));
    }

    @Test
    public void eachTypeIsShownByTheHolderNamedForItAndUnknownTypesAreLeftOut() {
        // Only two of the four cards are kept, because a card without a Type attribute and a card
        // of a type the adapter does not know are both left out.
        Node feed = NodeFactory.nodeFromBytes(("<Cards><Card Type=\"D24\"/><Card Type=\"Z1\"/><Card/><Card Type=\"F5B\"/></Cards>")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(2, CardListAdapter.cards(feed).size());

        // The activity is started with an empty intent because it serves only as the context for
        // inflating holders.
        CardListActivity activity = Screens.start(CardListActivity.class, new Intent());
        FrameLayout parent = new FrameLayout(activity);
        CardListAdapter adapter = new CardListAdapter(activity, CardListAdapter.cards(feed));
        // A view type is an index into TYPES, so creating a holder for index i must give a class
        // whose name ends in TYPES.get(i) followed by ViewHolder; the holder's name is the failure
        // message.
        for (int type = 0; type < CardListAdapter.TYPES.size(); type++) {
            String holder = adapter.onCreateViewHolder(parent, type).getClass().getSimpleName();
            assertTrue(holder, holder.endsWith(CardListAdapter.TYPES.get(type) + "ViewHolder"));
        }
    }

    @Test
    public void aStoryCardOpensItsStoryAndAGameCardItsMatchCenter() {
        CardListActivity activity = open("cards/lists/gameday");
        RecyclerView list = cardList(activity);

        // Tapping the story card starts the vertical video screen with the story's id as its uuid
        // extra.
        card(list, 13).itemView.performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerticalVideoActivity_Impl.class.getName(), story.getComponent().getClassName());
        assertEquals("story1", story.getStringExtra(VerticalVideoResolver.QUERYPARAM_uuid));

        // Tapping the compact result card starts the game stats tabs, with game 5003 under that
        // literal extra key.
        card(list, 4).itemView.performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("5003", game.getStringExtra("Game stats tab activity extra game id"));
    }

    private static long millisUntil(String iso) throws Exception {
        // Measured against the current clock at run time, so the expected day count matches the
        // card only if no day boundary passes between the two readings.
        return DateFormatter.parseIso8601(iso).getTime() - System.currentTimeMillis();
    }
}
