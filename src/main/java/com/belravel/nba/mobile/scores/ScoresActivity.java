/*
 * Fills a ListLoadingActivity from the scores feed at LOADING_PATH_SCORES. loadWithNode parses the
 * root into ScoresData, and populate turns it into home-screen rows through HomeRow.scoresRows.
 * Since populate reads scoresData, it needs loadWithNode to have run first. Only SCORES_GAME rows
 * react to taps.
 */
package com.belravel.nba.mobile.scores;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.home.HomeListAdapter;
import com.belravel.nba.mobile.home.HomeRow;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * The league's scores, opened from the team page under the label of its default link: each day's
 * games, as the home screen's scores tab lists them; a tap on a game opens its match center.
 */
public class ScoresActivity extends ListLoadingActivity<HomeRow> {
    /**
     * Key of an optional string extra that lets the launching screen pass its link label as this
     * screen's title.
     */
    public static final String EXTRA_LINK_LABEL = "Extra default button link label";

    private ScoresData scoresData;

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // If the extra is absent, the title falls back to the scores_link_label string.
        String label = getIntent().getStringExtra(EXTRA_LINK_LABEL);
        setTitle(label != null ? label : getString(R.string.scores_link_label));
    }

    @Override
    protected ArrayListAdapter<HomeRow> getAdapter() {
        // The adapter starts empty and is filled by populate through setItems.
        return new HomeListAdapter(this, new ArrayList<HomeRow>());
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_SCORES;
    }

    @Override
    protected void loadWithNode(Node node) {
        // This only parses and stores the data; the list is not changed until populate runs.
        scoresData = new ScoresData(node);
    }

    @Override
    protected void populate() {
        listAdapter.setItems(HomeRow.scoresRows(scoresData));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeRow row = listAdapter.itemAtIndex(position);
        // The null check covers positions the adapter cannot map to a row; rows of any other type
        // are ignored.
        if (row != null && row.type == HomeRow.Type.SCORES_GAME) {
            Intent intent = new Intent(this, GameStatsTabActivity.class);
            // The game id is read from the row's game, so every SCORES_GAME row needs a game set.
            intent.putExtra(GameStatsTabActivity.EXTRA_GAME_ID, row.game.id);
            intent.putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, 0);
            startActivity(intent);
        }
    }
}
