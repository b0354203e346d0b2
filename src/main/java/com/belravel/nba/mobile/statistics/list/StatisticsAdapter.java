/*
 * Builds the list cells for a statistics screen, with one kind of cell for each
 * StatisticsRow.Type. The view-type count and each row's view type both come from that enum, so a
 * recycled view is only handed back for a row of the same kind. getView dispatches on the row type
 * to a builder that reuses the given view or creates a new cell. Only player rows are enabled, and
 * header cells receive the adapter's listener along with their section.
 */
package com.belravel.nba.mobile.statistics.list;

import android.content.Context;
import android.view.View;

import com.lagalaxy.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class StatisticsAdapter extends ArrayListAdapter<StatisticsRow> {

    public StatisticsAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean rowsAreClickable) {
        super(context);
        this.listener = listener;
        this.rowsAreClickable = rowsAreClickable;
    }

    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    private boolean rowsAreClickable;

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, matching the ordinals returned below, which run from
        // zero to count minus one.
        return StatisticsRow.Type.values().length;
    }

    @Override
    public int getItemViewType(StatisticsRow row) {
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(StatisticsRow row) {
        switch (row.type) {
            case Player:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected View getView(View v, StatisticsRow row, int position) {
        switch (row.type) {
            case Player:
                return getPlayerView(v, row);
            case PlayerHeader:
                return getPlayerHeaderView(v, row);
            case Team:
                return getTeamView(v, row);
        }
        // Any type without a case gets the given view back unchanged.
        return v;
    }

    private View getPlayerView(View v, StatisticsRow row) {
        // A non-null view was recycled from a row of the same type, so the cast below holds.
        if (v == null) {
            v = new StatGroupStatCell(context);
        }

        StatGroupStatCell cell = (StatGroupStatCell) v;
        // Clickable rows get the state-list background and the others get the blank one.
        cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
        cell.name.setText(row.player.name);
        cell.name.setPadding(5,0,0,0);
        cell.number.setText(row.player.number);
        cell.number.setVisibility(View.VISIBLE);

        return v;
    }

    private View getPlayerHeaderView(View v, StatisticsRow row) {
        if (v == null) {
            v = new StatGroupHeaderCell(context);
        }

        StatGroupHeaderCell cell = (StatGroupHeaderCell) v;
        cell.header.setText(row.section.heading);
        // Set on every bind because a recycled header may still hold an earlier row's section.
        cell.listener = listener;
        cell.object = row.section;

        return v;
    }

    private View getTeamView(View v, StatisticsRow row) {
        return v;
    }

}
