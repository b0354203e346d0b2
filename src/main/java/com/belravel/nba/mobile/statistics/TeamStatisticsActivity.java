/*
 * Loads a team's statistics feed by the team id it was started with, and lists it. The id from the
 * intent serves as both the loading id and the analytics minor string. loadWithNode turns the feed
 * into sections. populate needs those sections and flattens them into the adapter's rows, which
 * onItemClick then reads by position.
 */
package com.belravel.nba.mobile.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.list.StatisticsAdapter;
import com.belravel.nba.mobile.statistics.list.StatisticsRow;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * A team's statistics, opened from the team page with the team id: each Section of the feed under
 * its heading, with its players; a tap on a player opens his page, where his stats are.
 */
public class TeamStatisticsActivity extends ListLoadingActivity<StatisticsRow> {
    /**
     * The intent extra that carries the team id; when it is missing, getStringExtra leaves teamId
     * null.
     */
    public static final String EXTRA_TEAM_ID = "team stats activity extra team id";

    private String teamId;
    private ArrayList<StatisticsSection> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate, so teamId is already set by the time the base class's own
        // onCreate runs.
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getString(R.string.statistics));
    }

    @Override
    protected ArrayListAdapter<StatisticsRow> getAdapter() {
        return new StatisticsAdapter(this, null, true);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_STATISTICS;
    }

    @Override
    protected String getLoadingId() {
        return teamId;
    }

    @Override
    protected void loadWithNode(Node node) {
        sections = new SortRosterData(node).sections;
    }

    @Override
    protected void populate() {
        // Each section adds its heading row and then one row per player. For example, sections of
        // 3 and 2 players make 7 rows, with the headings at positions 0 and 4.
        ArrayList<StatisticsRow> rows = new ArrayList<StatisticsRow>();
        for (StatisticsSection section : sections) {
            rows.add(new StatisticsRow(section));
            for (StatisticsPlayer player : section.players) {
                rows.add(new StatisticsRow(player));
            }
        }
        listAdapter.setItems(rows);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsRow row = listAdapter.itemAtIndex(position);
        // Heading rows fall through this test, so only a player row opens a page, using that
        // player's Id.
        if (row != null && row.type == StatisticsRow.Type.Player) {
            startActivity(PlayerActivity.getIntent(this, row.player.id));
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_team_statistics;
    }

    @Override
    public String getAnalyticsMinorString() {
        return teamId;
    }
}
