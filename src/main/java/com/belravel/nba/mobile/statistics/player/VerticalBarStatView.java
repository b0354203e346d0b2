package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;
import com.lagalaxy.R;

/**
 * A bar graph of a player's stats: a bar per stat, its value above and its short name below, the
 * tallest bar the largest value.
 */
public class VerticalBarStatView extends LinearLayout {

    /** Which graph it is; the season's and the career's bars differ in colour. */
    public enum Type {
        PLAYER_SEASON, PLAYER_CAREER
    }

    private static final int MAX_BAR_DIPS = 80;

    public VerticalBarStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }

    public void setData(PlayerData.BarGraph data, Type type) {
        removeAllViews();
        float max = 0;
        for (NamedValueStat stat : data) {
            max = Math.max(max, number(stat.value));
        }
        float density = getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(getContext(), type == Type.PLAYER_SEASON ? R.color.team_primary : R.color.bar_graph_career);
        for (NamedValueStat stat : data) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            column.addView(label(stat.value));
            View bar = new View(getContext());
            bar.setBackgroundColor(color);
            int height = max > 0 ? Math.round(number(stat.value) / max * MAX_BAR_DIPS * density) : 0;
            column.addView(bar, new LayoutParams(Math.round(24 * density), height));
            column.addView(label(stat.shortName));
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView label(String text) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF000000);
        label.setText(text);
        return label;
    }

    /** The value as a number; 0 for one that is not (e.g. "-"). */
    private static float number(String value) {
        try {
            return Math.max(0, Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
