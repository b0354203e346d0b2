/*
 * Tests two pieces of card logic without a card list. The first is the countdown holders, which
 * split the time left until a date into days, hours, minutes and seconds and show zeros once the
 * date has passed. The second is how a game's state is read from its feed attribute. The countdown
 * tests inflate the countdown layout by hand, bind a holder to it with a minimal card, and read
 * the four value views. One of the holders keeps ticking, and it is stepped by running scheduled
 * tasks.
 */
package com.belravel.nba.mobile.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23BViewHolder;
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23ViewHolder;
import com.belravel.nba.mobile.scores.data.Game;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/** The rules the cards rest on: countdown arithmetic and the states of a game. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    /**
     * One day, one hour, one minute and one second in milliseconds, 90,061,000 in all; a countdown
     * to this span shows 1 in every unit, and to twice it, 180,122,000, shows 2 in every unit.
     */
    private static final long DAY_HOUR_MINUTE_SECOND = 86_400_000L + 3_600_000L + 60_000L + 1_000L;

    private static ShadowCard card(String xml) {
        // Wraps a parsed card node; each countdown holder takes this card together with its target
        // date.
        return new ShadowCard(NodeFactory.nodeFromBytes(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static View countdownView() {
        // Inflated without a parent, since a holder needs only the view tree.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.card_countdown, null);
    }

    /** Days, hours, minutes and seconds shown. */
    private static List<String> shown(View view) {
        return asList(text(view, R.id.card_countdown_day_value), text(view, R.id.card_countdown_hour_value),
                text(view, R.id.card_countdown_minute_value), text(view, R.id.card_countdown_second_value));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Date inMillis(long millis) {
        // all but a millisecond of slack, so that the time the code takes, on a slow machine too,
        // does not cross a second
        return new Date(System.currentTimeMillis() + millis + 999);
    }

    @Test
    public void countdownsSplitTheTimeLeftIntoUnitsAndStopAtZero() {
        View e23 = countdownView();
        CardCountdownE23ViewHolder holder = new CardCountdownE23ViewHolder(e23);
        // The 999 ms of slack stays below a full second, so every unit still reads 1.
        holder.startCountdown(inMillis(DAY_HOUR_MINUTE_SECOND), card("<Card Type=\"E23\"/>"));
        assertEquals(asList("1", "1", "1", "1"), shown(e23));
        // A target a second in the past shows zeros rather than negative numbers.
        holder.startCountdown(new Date(System.currentTimeMillis() - 1000), card("<Card Type=\"E23\"/>"));
        assertEquals(asList("0", "0", "0", "0"), shown(e23));

        View e23b = countdownView();
        CardCountdownE23BViewHolder stepping = new CardCountdownE23BViewHolder(e23b);
        stepping.startCountdown(inMillis(2 * DAY_HOUR_MINUTE_SECOND), card("<Card Type=\"E23B\"/>"));
        assertEquals(asList("2", "2", "2", "2"), shown(e23b));
        // each tick takes a second off, borrowing from the larger units: 2d 2h 2m 2s, then
        // 1s, 0s, and 59s of the minute before
        for (List<String> next : asList(asList("2", "2", "2", "1"), asList("2", "2", "2", "0"), asList("2", "2", "1", "59"))) {
            String seconds = text(e23b, R.id.card_countdown_second_value);
            // Waits until the seconds text changes rather than for a fixed time, so each step
            // checks exactly one tick.
            Screens.runTasksUntil(() -> !seconds.equals(text(e23b, R.id.card_countdown_second_value)));
            assertEquals(next, shown(e23b));
        }
    }

    @Test
    public void aGameIsFinalLiveOrNotYetPlayed() {
        String game = "<Game State=\"%s\"><HomeTeam/><AwayTeam/></Game>";
        // The state text is matched regardless of case: final, LIVE and Current are all
        // recognised.
        assertEquals(Game.GameState.FINAL, new Game(NodeFactory.nodeFromBytes(String.format(game, "final").getBytes())).state);
        assertEquals(Game.GameState.CURRENT, new Game(NodeFactory.nodeFromBytes(String.format(game, "LIVE").getBytes())).state);
        assertEquals(Game.GameState.CURRENT, new Game(NodeFactory.nodeFromBytes(String.format(game, "Current").getBytes())).state);
        assertEquals(Game.GameState.PREVIEW, new Game(NodeFactory.nodeFromBytes(String.format(game, "PREVIEW").getBytes())).state);
        // A game without a State attribute counts as not yet played.
        assertEquals(Game.GameState.PREVIEW, new Game(NodeFactory.nodeFromBytes("<Game><HomeTeam/><AwayTeam/></Game>".getBytes())).state);
    }
}
