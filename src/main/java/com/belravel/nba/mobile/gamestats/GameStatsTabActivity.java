package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.match_center.fragments.LFPLineUpFragment;
import com.belravel.lfp.match_center.fragments.LFPTeamsListFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.lagalaxy.R;

import java.util.HashMap;

/**
 * The match center of one game (the {@link #EXTRA_GAME_ID} extra): it loads the game's box score,
 * then shows the game's tabs in a pager: the overview that {@link OverviewFragmentFactory} makes,
 * the lineups and the teams. The {@link #EXTRA_SELECTED_TYPE} extra is the tab shown first, when
 * there is such a tab. The title bar shows the teams and the score; the tabs keep it in step with
 * the box score they load through {@link #refreshTitleBar(BoxScoreData)}.
 */
public class GameStatsTabActivity extends TabSegmentedLoadingActivity {

    public static final String EXTRA_GAME_ID = "Game stats tab activity extra game id";
    public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";

    private static final int[] TAB_TITLES = {R.string.lfp_tab_statistics, R.string.lfp_tab_lineup, R.string.lfp_tab_teams};

    protected String gameId;
    protected BoxScoreData boxScoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        int selected = getIntent().getIntExtra(EXTRA_SELECTED_TYPE, 0);
        startingPosition = selected >= 0 && selected < TAB_TITLES.length ? selected : -1;
        super.onCreate(savedInstanceState);
        setTitle(R.string.lfp_match_center_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    protected String getLoadingId() {
        return gameId;
    }

    @Override
    protected void loadWithNode(Node node) {
        boxScoreData = new BoxScoreData(node, gameId);
    }

    /** The tabs are made once, from the first box score; a reload only refreshes the title. */
    @Override
    protected void populate() {
        if (adapter == null) {
            super.populate();
        }
        refreshTitleBar(boxScoreData);
    }

    /** Shows the teams, and the score once the game has started. */
    public void refreshTitleBar(BoxScoreData data) {
        if (data == null) {
            return;
        }
        String middle = data.box_state == BoxScoreData.BoxState.PREVIEW
                ? getString(R.string.lfp_versus) : data.homeTeam.score + " - " + data.awayTeam.score;
        setTitle(data.homeTeam.name + " " + middle + " " + data.awayTeam.name);
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        return new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return OverviewFragmentFactory.createFragment(gameId, Config.isTabletApp);
                    case 1:
                        return LFPLineUpFragment.newInstance(gameId, boxScoreData);
                    default:
                        return LFPTeamsListFragment.newInstance(gameId, teamsData());
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        };
    }

    /** The names of the game that the teams tab shows beside its lists. */
    private HashMap<String, String> teamsData() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("HOME_TEAM_TRI_CODE", boxScoreData.homeTeam.triCode);
        data.put("AWAY_TEAM_TRI_CODE", boxScoreData.awayTeam.triCode);
        data.put("HOME_TEAM_NAME", boxScoreData.homeTeam.name);
        data.put("AWAY_TEAM_NAME", boxScoreData.awayTeam.name);
        data.put("COMPETITION_NAME", boxScoreData.competitionName);
        data.put("ROUND_NAME", boxScoreData.roundName);
        return data;
    }
}
