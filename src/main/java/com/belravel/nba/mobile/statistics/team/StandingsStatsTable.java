package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belravel.nba.mobile.standings.data.StandingsData;
import com.lagalaxy.R;

import java.util.List;

/**
 * Fills a standings table (the team_standings layout): a header row with the table's heading and
 * column labels, then one row per team with its name and numbers, with a line under the team at
 * the divider index (e.g. the last one that qualifies).
 */
public class StandingsStatsTable {
    private final Context context;
    private final TableLayout table;
    private TableRow header;
    private int dividerIndex = -1;

    public StandingsStatsTable(Context context, ViewGroup standingsView) {
        this.context = context;
        this.table = standingsView.findViewById(R.id.team_standings_table);
    }

    /** The number of teams above the dividing line; -1 for none. */
    public void setDividerIndex(int dividerIndex) {
        this.dividerIndex = dividerIndex;
    }

    public void populateData(StandingsData.Row headerRow, List<StandingsData.Row> teams) {
        table.removeAllViews();
        header = row(headerRow, true);
        table.addView(header);
        for (int i = 0; i < teams.size(); i++) {
            table.addView(row(teams.get(i), false));
            if (i + 1 == dividerIndex) {
                View line = new View(context);
                line.setBackgroundColor(Color.DKGRAY);
                table.addView(line, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            }
        }
    }

    /** Colours the header row, whose text turns white. */
    public void setColorsForTableHeader(int color) {
        if (header != null) {
            header.setBackgroundColor(color);
            for (int i = 0; i < header.getChildCount(); i++) {
                ((TextView) header.getChildAt(i)).setTextColor(Color.WHITE);
            }
        }
    }

    private TableRow row(StandingsData.Row data, boolean bold) {
        TableRow row = new TableRow(context);
        row.addView(cell(data.name, bold));
        for (String value : data.values) {
            row.addView(cell(value, bold));
        }
        return row;
    }

    private TextView cell(String text, boolean bold) {
        TextView cell = new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setTextColor(Color.BLACK);
        cell.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        cell.setText(text);
        return cell;
    }
}
