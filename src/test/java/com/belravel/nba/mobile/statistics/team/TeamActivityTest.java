package com.belravel.nba.mobile.statistics.team;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest extends GameFeedTest {

    /** Taps the view that shows the text (or the button around it) and returns what it started. */
    private static Intent tap(TeamActivity activity, String text, Class<?> opened) {
        View view = Screens.viewWithText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheTeamsStatsLeadersStandingsAndGamesAndOpensItsScreens() {
        TeamActivity activity = open(TeamActivity.class, TeamActivity.EXTRA_ID, "LA");
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.containsAll(asList("LA Galaxy", "WESTERN DIVISION", "STATISTICS", "ROSTER", "SCHEDULE",
                "GOALS", "Marco Reyes Vidal", "9 G", "Seattle Sounders", "STANDINGS", "LAST GAMES", "1-1-0", "GAME TRACKER")));
        int season = texts.indexOf("SEASON");
        assertEquals(asList("24", "GF", "15", "GA", "5", "CS", "RECORD", "8", "W"), texts.subList(season + 1, season + 10));
        int games = texts.indexOf("LAST GAMES");
        assertEquals(asList("vs.", "SEA", "Sat, Mar 2", "W 3-2", "@", "POR"), texts.subList(games + 1, games + 7));
        // screen readers get the singular for a value of 1, else the plural or, with none, the name
        assertEquals("Loss", Screens.viewWithText(activity.getWindow().getDecorView(), "L").getContentDescription());
        assertEquals("Wins", Screens.viewWithText(activity.getWindow().getDecorView(), "W").getContentDescription());

        assertEquals("LA", tap(activity, "STATISTICS", TeamStatisticsActivity.class)
                .getStringExtra(TeamStatisticsActivity.EXTRA_TEAM_ID));
        Team team = (Team) tap(activity, "SCHEDULE", CalendarActivity.class).getSerializableExtra("CalendarActivity team data");
        assertEquals(asList("LA", "LA Galaxy"), asList(team.id, team.name));
        tap(activity, "STANDINGS", StandingsTabActivity.class);
        assertEquals("9", tap(activity, "Luis Ortega", PlayerActivity.class).getStringExtra(PlayerActivity.EXTRA_ID));
    }
}
