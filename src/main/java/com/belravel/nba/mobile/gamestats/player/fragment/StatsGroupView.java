package com.belravel.nba.mobile.gamestats.player.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.statistics.player.data.StatLine;
import com.lagalaxy.R;

import java.util.List;

/**
 * A group of a player's stats lines drawn as a table (see {@link StatsTable}), its columns those of
 * its first line.
 */
public class StatsGroupView extends LinearLayout {

    public StatsGroupView(Context context) {
        this(context, null);
    }

    public StatsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param type the kind of lines
     * @param section the section the lines come from, kept as the view's tag
     * @param rowsAreClickable the rows show the pressed state
     * @param boldLastLine the last line (e.g. the career totals) is in bold
     */
    public void setData(StatsGroupStatRow.StatType type, Object section, List<StatLine> lines,
                        boolean rowsAreClickable, boolean boldLastLine) {
        removeAllViews();
        setTag(section);
        if (lines.isEmpty()) {
            return;
        }
        new StatsTable<Object>(getContext(), this).populateData(lines.get(0), lines);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
        }
        ((StatsGroupStatRow) getChildAt(getChildCount() - 1)).setBold(boldLastLine);
    }
}
