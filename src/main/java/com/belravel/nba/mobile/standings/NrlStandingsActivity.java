package com.belravel.nba.mobile.standings;

import com.lagalaxy.R;

/**
 * The rugby league's ladder, opened from the team page: the league's standings under the ladder
 * title.
 */
public class NrlStandingsActivity extends StandingsTabActivity {

    @Override
    protected int getTitleId() {
        return R.string.ladder;
    }
}
