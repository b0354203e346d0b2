package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.view.ViewGroup;

import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.nba.mobile.statistics.player.data.StatLine;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a container with a stats table: a bold header row, then a row per line.
 *
 * @param <T> the kind of data whose lines the table shows
 */
public class StatsTable<T> {
    private final Context context;
    private final ViewGroup container;

    public StatsTable(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * The columns are the stats of the first line, headed by their short names; each line shows
     * its label and, under each column, its stat of that short name ("-" where it has none).
     */
    public void populateData(StatLine columns, List<StatLine> lines) {
        container.removeAllViews();
        ArrayList<String> headings = new ArrayList<String>();
        for (NamedValueStat stat : columns) {
            headings.add(stat.shortName);
        }
        StatsGroupStatRow header = new StatsGroupStatRow(context);
        header.setCells("", headings);
        header.setBold(true);
        container.addView(header);
        for (StatLine line : lines) {
            ArrayList<String> values = new ArrayList<String>();
            for (String heading : headings) {
                values.add(line.valueFor(heading));
            }
            StatsGroupStatRow row = new StatsGroupStatRow(context);
            row.setCells(line.label, values);
            container.addView(row);
        }
    }
}
