/*
 * Robolectric tests for the team page of team "LA". The first test checks its texts, stat slices,
 * accessibility descriptions and the screens its buttons start. The second turns on optional
 * sections by putting a team config straight into ConfigLoader's static cache, then switches the
 * static app id to show league-specific buttons. The helper tap finds a view by its text, climbs
 * to the nearest clickable ancestor, clicks it and checks the started activity; opened then starts
 * that activity with the intent and returns its texts.
 */
package com.belravel.nba.mobile.statistics.team;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.depth.DepthChartActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.injury.InjuryActivity;
import com.belravel.nba.mobile.roster.CoachRosterActivity;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.scores.ScoresActivity;
import com.belravel.nba.mobile.standings.NrlStandingsActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest extends GameFeedTest {

    /** Taps the view that shows the text (or the button around it) and returns what it started. */
    private static Intent tap(TeamActivity activity, String text, Class<?> opened) {
        View view = Screens.viewWithText(activity.getWindow().getDecorView(), text);
        // The text must sit inside a clickable view; otherwise the climb runs past the root and
        // the test ends with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Started intents are handed back once each, oldest first, so each tap must leave no
        // earlier unread start behind, or the wrong intent is checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the screen that the button opens shows, started with the intent the button gave. */
    private static List<String> opened(TeamActivity activity, String text, Class<? extends android.app.Activity> opened) {
        // The tap's intent becomes the new activity's launch intent, so the opened screen sees
        // exactly the extras the button set.
        return Screens.texts(Screens.start(opened, tap(activity, text, opened)));
    }

    @Test
    public void showsTheTeamsStatsLeadersStandingsAndGamesAndOpensItsScreens() {
        TeamActivity activity = open(TeamActivity.class, TeamActivity.EXTRA_ID, "LA");
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.containsAll(asList("LA Galaxy", "WESTERN DIVISION", "STATISTICS", "ROSTER", "SCHEDULE",
                "GOALS", "Marco Reyes Vidal", "9 G", "Seattle Sounders", "STANDINGS", "LAST GAMES", "1-1-0", "GAME TRACKER")));
        // The slice after SEASON holds three value-label pairs, then RECORD and the first record
        // pair, nine texts in all.
        int season = texts.indexOf("SEASON");
        assertEquals(asList("24", "GF", "15", "GA", "5", "CS", "RECORD", "8", "W"), texts.subList(season + 1, season + 10));
        int games = texts.indexOf("LAST GAMES");
        // Each last-game entry reads "vs." or "@", the opponent code, the date, then the result;
        // the second entry is cut after its opponent.
        assertEquals(asList("vs.", "SEA", "Sat, Mar 2", "W 3-2", "@", "POR"), texts.subList(games + 1, games + 7));
        // screen readers get the singular for a value of 1, else the plural or, with none, the name
        assertEquals("Loss", Screens.viewWithText(activity.getWindow().getDecorView(), "L").getContentDescription());
        assertEquals("Wins", Screens.viewWithText(activity.getWindow().getDecorView(), "W").getContentDescription());

        // Each tap uses up its own intent, so these checks can run one after another on the same
        // activity.
        assertEquals("LA", tap(activity, "STATISTICS", TeamStatisticsActivity.class)
                .getStringExtra(TeamStatisticsActivity.EXTRA_TEAM_ID));
        // The schedule button passes a serialized Team under a literal key rather than a constant,
        // so this string must match the key the activity uses.
        Team team = (Team) tap(activity, "SCHEDULE", CalendarActivity.class).getSerializableExtra("CalendarActivity team data");
        assertEquals(asList("LA", "LA Galaxy"), asList(team.id, team.name));
        assertTrue(opened(activity, "ROSTER", RedesignedSortRosterActivity.class).containsAll(
                asList("ROSTER", "FIELD PLAYERS", "Marco Reyes Vidal", "GOALKEEPERS", "Sam Bauer")));
        assertTrue(opened(activity, "STANDINGS", StandingsTabActivity.class).containsAll(
                asList("STANDINGS", "WESTERN CONFERENCE", "Sounders", "28")));
        // The tapped name sits in a stats leader row; the click reaches that row and opens the
        // player with id "9".
        assertEquals("9", tap(activity, "Luis Ortega", PlayerActivity.class).getStringExtra(PlayerActivity.EXTRA_ID));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTeamConfigsAndLeaguesButtonsOpenTheirScreens() throws Exception {
        // configs is a private static map read with get(null), so the entry put here is seen by
        // every later user of ConfigLoader until the finally block removes it.
        Field configs = ConfigLoader.class.getDeclaredField("configs");
        configs.setAccessible(true);
        Map<String, Node> loaded = (Map<String, Node>) configs.get(null);
        // All four Include flags are true, so the page offers depth chart, coaches, front office
        // and scores buttons.
        loaded.put("team_config", NodeFactory.nodeFromBytes(("<TeamConfig><IncludeDepthChart>true</IncludeDepthChart>"
                + "<IncludeCoaches>true</IncludeCoaches><IncludeFrontOffice>true</IncludeFrontOffice>"
                + "<IncludeScores>true</IncludeScores></TeamConfig>").getBytes(StandardCharsets.UTF_8)));
        // The app id is saved so the finally block can restore it even when an assertion fails.
        String app = Config.APP_ID;
        try {
            // a football app adds the injuries, and its depth chart is the app's own screen
            Config.APP_ID = "NFL_LA";
            TeamActivity activity = open(TeamActivity.class, TeamActivity.EXTRA_ID, "LA");
            // The depth chart lists players under positions, number before name; only the first
            // six texts are compared.
            assertEquals(asList("DEPTH CHART", "FORWARD", "9", "Luis Ortega", "10", "Marco Reyes Vidal"),
                    opened(activity, "DEPTH CHART", DepthChartActivity.class).subList(0, 6));
            // Coaches and front office both open CoachRosterActivity and must show the same list,
            // with COACHES appearing as both title and section heading.
            List<String> staff = asList("COACHES", "COACHES", "HC", "Tom Mercer", "AC", "Ana Ruiz", "FRONT OFFICE", "GM", "Paul Hendry");
            assertEquals(staff, opened(activity, "COACHES", CoachRosterActivity.class));
            assertEquals(staff, opened(activity, "FRONT OFFICE", CoachRosterActivity.class));
            // Each injury is listed as name, position, injury and status, in that order.
            assertEquals(asList("INJURIES", "Dae Kim", "D", "Knee", "OUT", "Luis Ortega", "F", "Hamstring", "QUESTIONABLE"),
                    opened(activity, "INJURIES", InjuryActivity.class));
            // Only the first seven texts of the scores screen are compared: title, date heading,
            // then one game.
            assertEquals(asList("SCORES", "SATURDAY, MARCH 2", "Sounders", "FT", "@", "1 - 2", "Galaxy"),
                    opened(activity, "SCORES", ScoresActivity.class).subList(0, 7));

            // the rugby league calls the standings a ladder
            Config.APP_ID = "NRL_LA";
            // A new activity is opened after the app id changes, so the page is built under the
            // rugby league id.
            activity = open(TeamActivity.class, TeamActivity.EXTRA_ID, "LA");
            assertTrue(opened(activity, "LADDER", NrlStandingsActivity.class).containsAll(asList("LADDER", "WESTERN CONFERENCE", "Galaxy")));
        } finally {
            // Without removing team_config, later tests reading it from ConfigLoader would still
            // see all four flags turned on.
            Config.APP_ID = app;
            loaded.remove("team_config");
        }
    }
}
