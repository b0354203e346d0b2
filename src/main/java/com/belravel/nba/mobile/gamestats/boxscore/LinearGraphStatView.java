package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.util.config.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One team stat of a game as a graph row: the away value, the stat's name and the home value over
 * a bar split between the away colour (left) and the home colour (right) in proportion to the two
 * values. Two zero values split it evenly. A soccer match center's stat (BOX_SCORE_LFP) and a
 * game card's (BOX_SCORE_E14) have the home side on the left, in the first colour; a stats card's
 * (BOX_SCORE_FLEX) has it there when the app puts the home team on the left.
 */
public class LinearGraphStatView extends LinearLayout {

    /** What the stat compares. */
    public enum Type { BOX_SCORE, BOX_SCORE_LFP, BOX_SCORE_E14, BOX_SCORE_FLEX }

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final TextView awayText;
    private final TextView nameText;
    private final TextView homeText;
    private final View awayBar;
    private final View homeBar;
    private float cornerRadius;
    private BoxScoreStat stat;
    private Type type;
    private boolean showLabel;

    public LinearGraphStatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LinearLayout labels = new LinearLayout(context);
        awayText = label(labels, Gravity.START);
        nameText = label(labels, Gravity.CENTER);
        homeText = label(labels, Gravity.END);
        addView(labels);
        LinearLayout bar = new LinearLayout(context);
        awayBar = new View(context);
        homeBar = new View(context);
        bar.addView(awayBar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        bar.addView(homeBar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, padding));
        setColors(Color.DKGRAY, Color.LTGRAY);
    }

    private TextView label(LinearLayout row, int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(gravity);
        text.setTextColor(Color.BLACK);
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return text;
    }

    /** Rounds the outer ends of the bar, for the colours set after this. */
    public void enableRoundedCorners() {
        cornerRadius = 3 * getResources().getDisplayMetrics().density;
    }

    /** The colours of the left and right parts of the bar. */
    public void setColors(int awayColor, int homeColor) {
        awayBar.setBackground(part(awayColor, true));
        homeBar.setBackground(part(homeColor, false));
    }

    /** The colours of the left and right parts of the bar and of the values above them. */
    public void setColors(int leftColor, int rightColor, int leftTextColor, int rightTextColor) {
        setColors(leftColor, rightColor);
        awayText.setTextColor(leftTextColor);
        homeText.setTextColor(rightTextColor);
    }

    private GradientDrawable part(int color, boolean left) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float r = cornerRadius;
        drawable.setCornerRadii(left ? new float[]{r, r, 0, 0, 0, 0, r, r} : new float[]{0, 0, r, r, r, r, 0, 0});
        return drawable;
    }

    /** Shows the stat's labels at once. */
    public void setValue(BoxScoreStat stat, Type type) {
        this.stat = stat;
        this.type = type;
        this.showLabel = true;
        populate();
    }

    /**
     * The stat that {@link #populate()} shows, its name in the text colour: the stat's labels
     * (e.g. "54%") with showLabel, else its bare values.
     */
    public void setValue(BoxScoreStat stat, Type type, int textColor, boolean showLabel) {
        this.stat = stat;
        this.type = type;
        this.showLabel = showLabel;
        nameText.setTextColor(textColor);
    }

    /** Shows the stat given to setValue. */
    public void populate() {
        boolean homeLeft = type != Type.BOX_SCORE && (type != Type.BOX_SCORE_FLEX || Config.useHomeTeamOnLeft);
        String home = showLabel ? stat.home : stat.homeValue;
        String away = showLabel ? stat.away : stat.awayValue;
        show(stat.name, homeLeft ? home : away, homeLeft ? away : home);
    }

    private void show(String name, String left, String right) {
        awayText.setText(left);
        nameText.setText(name);
        homeText.setText(right);
        float away = number(left);
        float home = number(right);
        if (away + home <= 0) {
            away = home = 1;
        }
        ((LayoutParams) awayBar.getLayoutParams()).weight = away;
        ((LayoutParams) homeBar.getLayoutParams()).weight = home;
        awayBar.requestLayout();
    }

    /** The first number in the text, e.g. 54 of "54%"; 0 when there is none. */
    static float number(String text) {
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        return matcher.find() ? Float.parseFloat(matcher.group()) : 0;
    }
}
