package com.belravel.lfp.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.lfp.data.LFPStatData;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.lagalaxy.R;

/**
 * Builds the views of a team's season stats: the strip of its headline stats and its stat
 * sections, drawn as a match's team stats are (a bar for a FullBar stat, the columns' heads for a
 * StatHeader, a text row for the rest), the client side in the client colour.
 */
public class LaLigaBoxScoreStats {

    /** One cell per stat of the first Stats group: the value over the stat's name. */
    public static View getHorizontalStatsFromData(Context context, TeamData data, ViewGroup parent) {
        LinearLayout strip = new LinearLayout(context);
        for (LFPStatData stat : data.stats.get(0)) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            TextView value = text(context, stat.statValue);
            value.setTypeface(Typeface.DEFAULT_BOLD);
            value.setTextSize(20);
            cell.addView(value);
            cell.addView(text(context, stat.statName));
            strip.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return strip;
    }

    /** Every stat of every StatsSection, in order. */
    public static View getStatsFromData(Context context, TeamData data, ViewGroup parent) {
        LinearLayout sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        int client = ContextCompat.getColor(context, R.color.stat_client_color);
        int other = ContextCompat.getColor(context, R.color.stat_non_client_color);
        for (BoxScoreStatList list : data.statsSections) {
            int home = list.clientIsHome ? client : other;
            int away = list.clientIsHome ? other : client;
            for (BoxScoreStat stat : list.stats) {
                if (stat.type.equals("FullBar")) {
                    LinearGraphStatView bar = new LinearGraphStatView(context);
                    bar.enableRoundedCorners();
                    bar.setColors(home, away);
                    bar.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_LFP);
                    sections.addView(bar);
                } else if (stat.type.equals("StatHeader")) {
                    // the columns' heads, as the fixtures' season stats draw them
                    View header = LayoutInflater.from(context).inflate(R.layout.lfp_box_stat_type_textheader, sections, false);
                    ((TextView) header.findViewById(R.id.lfp_textheader_home)).setText(stat.home);
                    ((TextView) header.findViewById(R.id.lfp_textheader_away)).setText(stat.away);
                    sections.addView(header);
                } else {
                    View row = LayoutInflater.from(context).inflate(R.layout.box_stat_tpe_text, sections, false);
                    TextView homeText = row.findViewById(R.id.lfp_box_stat_type_text_home);
                    TextView awayText = row.findViewById(R.id.lfp_box_stat_type_text_away);
                    homeText.setText(stat.home);
                    homeText.setTextColor(home);
                    awayText.setText(stat.away);
                    awayText.setTextColor(away);
                    ((TextView) row.findViewById(R.id.lfp_box_stat_type_text_stat_header)).setText(stat.name);
                    sections.addView(row);
                }
            }
        }
        return sections;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        view.setText(text);
        return view;
    }
}
