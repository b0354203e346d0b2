/*
 * Checks that asking the game stats cache for a hockey game returns a hockey card. The test drives
 * the cache through its static getter, then waits until the listener has been handed a card. It
 * confirms the listener received the very object the getter returned, and that the card's box
 * score is fully parsed. A second request for the same game gives back the kept card and still
 * reaches the listener.
 */
package com.belravel.nba.mobile.gamestats.hockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HockeyStatsCardDataTest extends GameFeedTest {

    @Test
    public void theCardIsReadyOnceItsBoxScoreHasLoaded() throws Exception {
        // Holds every card the listener is handed, so the settle condition and the later
        // assertions can see whether a load has arrived and which object came.
        final List<GameStatsCardData> loaded = new ArrayList<GameStatsCardData>();
        GameStatsCache.GameStatsListener listener = new GameStatsCache.GameStatsListener() {
            @Override
            public void onGameStatsLoaded(String id, GameStatsCardData data) {
                loaded.add(data);
            }
        };
        // The returned card is inspected only after the listener has fired, with the wait bounded
        // by the 5000 passed to settleUntil.
        GameStatsCardData card = GameStatsCache.getGameStats("1001", RuntimeEnvironment.getApplication(), listener, null);
        Screens.settleUntil(() -> !loaded.isEmpty(), 5000);
        assertTrue(card instanceof HockeyStatsCardData);
        assertSame(card, loaded.get(0));
        assertTrue(card.allLoaded());
        assertEquals(BoxScoreData.BoxState.FINAL, card.boxScoreData.box_state);
        assertEquals("Seattle", card.boxScoreData.awayTeam.name);

        // the kept card answers at once
        assertSame(card, GameStatsCache.getGameStats("1001", RuntimeEnvironment.getApplication(), listener, null));
        // The second request goes through the listener again, so the list grows to two entries
        // even though nothing new was loaded.
        assertEquals(2, loaded.size());
    }
}
