/*
 * Lists a team's injuries. The base list activity is given the feed path LOADING_PATH_INJURIES
 * and, through getLoadingId, the team id from the intent. loadWithNode parses the node it is
 * handed into the injuries field, populate gives those injuries to the list adapter, and getView
 * fills one row per injury. populate needs loadWithNode to have run first, because injuries is
 * null until then.
 */
package com.belravel.nba.mobile.injury;

import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.injury.data.InjuryData;
import com.lagalaxy.R;

/**
 * A team's injury list, opened from the team page with the team id: a row for each injured player
 * with his position, injury and status.
 */
public class InjuryActivity extends ListLoadingActivity<InjuryData.Injury> {
    /**
     * The intent extra that carries the team id, which getLoadingId passes on as the feed's id.
     */
    public static final String EXTRA_ID = "Injury Activity extra id";

    private InjuryData injuries;

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("INJURIES");
    }

    @Override
    protected ArrayListAdapter<InjuryData.Injury> getAdapter() {
        return new ArrayListAdapter<InjuryData.Injury>(this) {
            @Override
            protected View getView(View convertView, InjuryData.Injury injury, int position) {
                // Reuses the recycled row when the list offers one and inflates the row layout
                // only when it does not.
                View row = convertView != null ? convertView : inflate.inflate(R.layout.injury_row, null);
                format.formatTextView(row, R.id.injury_row_name, injury.name);
                format.formatTextView(row, R.id.injury_row_position, injury.position);
                format.formatTextView(row, R.id.injury_row_injury, injury.injury);
                format.formatTextView(row, R.id.injury_row_status, injury.status);
                return row;
            }
        };
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_INJURIES;
    }

    @Override
    protected String getLoadingId() {
        return getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected void loadWithNode(Node node) {
        injuries = new InjuryData(node);
    }

    @Override
    protected void populate() {
        listAdapter.setItems(injuries);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
