/*
 * Checks that StatsTable takes its columns from the stats of the line given as header, here the
 * first game, and fills each line by matching stat short names, with a dash where a line lacks a
 * column.
 */
package com.belravel.nba.mobile.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsTableTest {

    @Test
    public void theFirstLineSetsTheColumnsAndLinesAreMatchedByShortName() {
        // The second game has no G stat and an extra SOG; SOG is dropped because it is not one of
        // the first game's columns, and its G cell becomes "-".
        RecentGameStats games = new RecentGameStats(NodeFactory.nodeFromBytes((
                "<RecentGameStats><Game Label='Oct 19'><Stat ShortName='G' Value='1'/><Stat ShortName='A' Value='2'/></Game>"
                + "<Game Label='Oct 12'><Stat ShortName='SOG' Value='4'/><Stat ShortName='A' Value='3'/></Game></RecentGameStats>").getBytes()));
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        new StatsTable<RecentGameStats>(RuntimeEnvironment.getApplication(), container).populateData(games.get(0), games.games);
        // Texts come in order: the header's short names, then, for each game, its label followed
        // by one cell per column.
        assertEquals(asList("G", "A", "Oct 19", "1", "2", "Oct 12", "-", "3"), Screens.texts(container));
    }
}
