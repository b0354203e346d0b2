/*
 * Shows a game's box score from a parsed BoxScoreData: a score grid, a stack of per-stat
 * comparison graphs and a list of scoring plays, all written into one layout. The superclass hands
 * over the XML node in loadWithNode, which builds dataBoxScore, and loadRequired keeps reporting
 * that a load is needed until then. populateViews sets the layout and caches the views that
 * populate later fills, so it must run first. populate reads sport before any helper that branches
 * on it. Basketball uses two halves, baseball and softball use R, H and E, and every other sport
 * uses four periods plus a total. Team logos come from ThumbnailCache, either at once on a hit or
 * later through onImageRetreived with the target ImageView as token.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;

/**
 * Box score view used for all sports
 */
public class NCAABoxScoreActivity extends GameStatsActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
    /**
     * Container that populateGraph clears and refills with one LinearGraphStatView per stat, with
     * a spacer between sections.
     */
    private LinearLayout graphFrame;

    /**
     * rootView stays INVISIBLE from populateViews until populate finishes. teamsHeaderView holds
     * the team name header row, and scoreGridView is the period grid that populateScoreGrid writes
     * into.
     */
    private View rootView, teamsHeaderView, scoreGridView;

    @Override
    protected void loadWithNode(Node mainNode)
    {
        // Parses the node into dataBoxScore before delegating, so the parsed data is already in
        // place for whatever the superclass does with the same node. From here on loadRequired
        // returns false.
        dataBoxScore = new BoxScoreData(mainNode, gameId);

        super.loadWithNode(mainNode);
    }

    @Override
    protected boolean loadRequired()
    {
        // True only while no box score has been parsed, so a call after a successful load reports
        // nothing to fetch.
        return dataBoxScore == null;
    }

    @Override
    protected void populateViews()
    {
        // Setting the content view replaces any earlier content, so the view references below must
        // be looked up again after each call and before populate uses them.
        setContentView(R.layout.ncaa_box_score_activity);

        rootView = findViewById(R.id.root);
        // Hidden until populate has filled every section, at which point it is switched back to
        // VISIBLE.
        rootView.setVisibility(View.INVISIBLE);

        graphFrame = (LinearLayout)findViewById(R.id.graph_frame);
        scoreGridView = (View)findViewById(R.id.box_score_row_score_full);
        teamsHeaderView = (View)findViewById(R.id.box_score_row_teams_header);

        //Hide the left and right box buttons
        findViewById(R.id.box_button_left).setVisibility(View.GONE);
        findViewById(R.id.box_button_right).setVisibility(View.GONE);

    }

    @Override
    protected void populate()
    {
        // The superclass runs first. The sport value read right after is used by
        // populateScoreGrid, populateScoring and the header logic below, so it must be set before
        // any of them.
        super.populate();

        sport = dataBoxScore.sport;

        // Football must match exactly, while basketball only has to appear somewhere in the
        // string, so any sport name containing Basketball gets the play-by-play button. Any other
        // sport hides the right button.
        if (sport.equals("Football"))
        {
            titlebarButtonRight.setVisibility(View.VISIBLE);
            titlebarButtonRight.setText("DRIVES");
        }
        else if (sport.contains("Basketball"))
        {
            titlebarButtonRight.setVisibility(View.VISIBLE);
            titlebarButtonRight.setText("PLAY-BY-PLAY");
        }
        else
        {
            titlebarButtonRight.setVisibility(View.GONE);
        }

        // An absent boxData leaves the grid untouched, but the graph and scoring sections are
        // still built.
        populateScoreGrid(scoreGridView, dataBoxScore);

        populateGraph();

        populateScoring();

        //Populate the team names header row
        FontTextView headerLeft = (FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_left);
        // The home team goes in the left header slot and the away team in the right.
        headerLeft.setText(dataBoxScore.homeTeam.full_name);
        FontTextView headerRight = (FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_right);
        headerRight.setText(dataBoxScore.awayTeam.full_name);

        // The header row is shown for every sport except baseball and softball, compared
        // case-insensitively.
        if (sport.equalsIgnoreCase("baseball") || sport.equalsIgnoreCase("softball"))
        {
            teamsHeaderView.setVisibility(View.GONE);
        }
        else
        {
            teamsHeaderView.setVisibility(View.VISIBLE);
        }

        // The filled layout is only shown now, once the grid, graphs, scoring list and header are
        // all complete.
        rootView.setVisibility(View.VISIBLE);

        // Titlebar buttons are enabled last, after the right button's text and visibility for this
        // sport are set.
        enableTitlebarButtons();
    }

    private void populateGraph()
    {
        // With no data or no stat sections nothing is drawn, and the frame keeps whatever it
        // already holds.
        if (dataBoxScore == null || dataBoxScore.statsSections == null)
        {
            return;
        }

        // Cleared first so that repeated calls do not stack a second copy of the graphs.
        graphFrame.removeAllViews();

        int hometeamNeutralColor, awayteamNeutralColor;

        DLog.v("tricode = " + dataBoxScore.awayTeam.triCode);
        // The primary color int is turned into a hex string and parsed back. For example,
        // 0xFF123456 becomes "#ff123456", which Color.parseColor reads as the same int.
        String homeTeamPrimary_COLOR = "#" + Integer.toHexString(getResources().getColor(R.color.team_primary));
        // The side flagged by isHome gets the primary color and the other side gets black, so the
        // two bars in each graph can be told apart.
        if (dataBoxScore.isHome)
        {
            hometeamNeutralColor = Color.parseColor(homeTeamPrimary_COLOR);
            awayteamNeutralColor = Color.parseColor("#000000");
        }
        else
        {
            hometeamNeutralColor = Color.parseColor("#000000");
            awayteamNeutralColor = Color.parseColor(homeTeamPrimary_COLOR);
        }

        //For each section
        for (int idx = 0; idx < dataBoxScore.statsSections.size(); idx++)
        {
            //For each stat
            for (BoxScoreStat stat : dataBoxScore.statsSections.get(idx).stats)
            {
                LinearGraphStatView statView = new LinearGraphStatView(this);
                // Colors are passed away first, then home, matching the order set above.
                statView.setColors(awayteamNeutralColor, hometeamNeutralColor);

                statView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);

                graphFrame.addView(statView);
            }

            // A spacer follows every section but the last, so three sections give two spacers.
            if (idx < dataBoxScore.statsSections.size()-1)
            {
                graphFrame.addView(inflate.inflate(R.layout.box_graph_space, null));
            }
        }
    }

    private void populateScoreGrid(View convertView, BoxScoreData boxScore)
    {
        // A missing box score or box block leaves the grid exactly as the layout or an earlier
        // call left it.
        if (boxScore == null)
            return;

        BoxScoreBoxData box = boxScore.boxData;

        if (box == null)
            return;

        format.formatTextView(convertView, R.id.box_score_row_score_away_team, boxScore.awayTeam.full_name);
        String away_logo_url = boxScore.away_logo_url;

        // On a cache hit the logo is set at once. On a miss the ImageView is made INVISIBLE, so it
        // keeps its space, and is passed as the token, so onImageRetreived can fill and reveal it
        // when the image arrives.
        if (ThumbnailCache.containsImageForUrl(away_logo_url))
        {
            format.formatImageView(convertView, R.id.box_score_row_score_away_logo, ThumbnailCache.cachedImageForUrl(away_logo_url));
        }
        else
        {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.box_score_row_score_away_logo);
            format.setViewVisibility(convertView, R.id.box_score_row_score_away_logo, View.INVISIBLE);

            ThumbnailCache.retreiveImage(mainHandler, away_logo_url, this, imageView);
        }

        format.formatTextView(convertView, R.id.box_score_row_score_home_team, boxScore.homeTeam.full_name);
        String home_logo_url = boxScore.home_logo_url;

        // Same cache-or-fetch steps as the away logo, using the home logo view as the token.
        if (ThumbnailCache.containsImageForUrl(home_logo_url))
        {
            format.formatImageView(convertView, R.id.box_score_row_score_home_logo, ThumbnailCache.cachedImageForUrl(home_logo_url));

        }
        else
        {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.box_score_row_score_home_logo);
            format.setViewVisibility(convertView, R.id.box_score_row_score_home_logo, View.INVISIBLE);

            ThumbnailCache.retreiveImage(mainHandler, home_logo_url, this, imageView);
        }

        // PREVIEW writes placeholders, CURRENT and FINAL copy the real period values, and any
        // other state leaves the grid as it was.
        switch (box.box_state)
        {
            case PREVIEW:
                // Before the game, the state cell shows the formatted date and time joined by a
                // comma and a space.
                String time = boxScore.date_formatted + ", " + boxScore.time_formatted;

                format.formatTextView(convertView, R.id.box_score_row_score_state, time);

                // Basketball fills only label slots three, four and total with 1, 2 and T, so its
                // two halves sit in the right-hand columns. Baseball and softball put R, H and E
                // in those same three slots. Other sports label all four periods plus T.
                if (sport.contains("Basketball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_label_three, "1");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_four, "2");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_total, "T");
                }
                else if (sport.equalsIgnoreCase("baseball") || sport.equalsIgnoreCase("softball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_label_three, "R");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_four, "H");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_total, "E");
                }
                else
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_label_one, "1");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_two, "2");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_three, "3");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_four, "4");
                    format.formatTextView(convertView, R.id.box_score_row_score_label_total, "T");
                }

                // Placeholder scores follow the same slots: empty period cells, and a total of --
                // for every sport but baseball and softball, whose total is left blank.
                if (sport.contains("Basketball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, "--");
                }
                else if (sport.equalsIgnoreCase("baseball") || sport.equalsIgnoreCase("softball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, "");
                }
                else
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_one_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_two_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, "--");
                }

                // The home row repeats the away row's placeholders slot for slot.
                if (sport.contains("Basketball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, "--");
                }
                else if (sport.equalsIgnoreCase("baseball") || sport.equalsIgnoreCase("softball"))
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, "");
                }
                else
                {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_one_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_two_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, "");
                    format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, "--");
                }

                //Hide OTs
                format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.GONE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                break;

            case CURRENT:
            case FINAL:
                BoxScoreBoxPeriod one, two, three, four, total;
                // Baseball and softball map R, H and E onto one, two and three, with no fourth
                // column or total. Every other sport reads the four periods and the total.
                if (sport.equalsIgnoreCase("baseball") || sport.equalsIgnoreCase("softball"))
                {
                    one = box.periods.get(BoxScoreBoxPeriod.Column.R);
                    two = box.periods.get(BoxScoreBoxPeriod.Column.H);
                    three = box.periods.get(BoxScoreBoxPeriod.Column.E);
                    four = null;
                    total = null;
                }
                else
                {
                    one = box.periods.get(BoxScoreBoxPeriod.Column.ONE);
                    two = box.periods.get(BoxScoreBoxPeriod.Column.TWO);
                    three = box.periods.get(BoxScoreBoxPeriod.Column.THREE);
                    four = box.periods.get(BoxScoreBoxPeriod.Column.FOUR);
                    total = box.periods.get(BoxScoreBoxPeriod.Column.TOTAL);
                }

                // With no first column nothing in this branch runs, so the state text, labels,
                // scores and overtime frames all keep their earlier values.
                if (one != null)
                {

                    format.formatTextView(convertView, R.id.box_score_row_score_state, box.state);

                    // Labels use the preview slots. Basketball's two halves go in slots three and
                    // four. Other non-baseball sports fill slots one to four. Baseball and
                    // softball place R, H and E in three, four and total.
                    if (sport.contains("Basketball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_label_three, one.name);
                        format.formatTextView(convertView, R.id.box_score_row_score_label_four, two.name);
                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_label_total, total.name);
                    }
                    else if (!sport.equalsIgnoreCase("baseball") && !sport.equalsIgnoreCase("softball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_label_one, one.name);
                        format.formatTextView(convertView, R.id.box_score_row_score_label_two, two.name);
                        // A period that is missing or has no name keeps its earlier label. For
                        // example, when THREE is absent, slot three still shows the preview's 3 or
                        // the layout's text.
                        if (three != null && three.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_label_three, three.name);
                        if (four != null && four.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_label_four, four.name);

                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_label_total, total.name);
                    }
                    else
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_label_three, one.name);
                        format.formatTextView(convertView, R.id.box_score_row_score_label_four, two.name);
                        // Without an E column the method returns here, before the score rows and
                        // the overtime cells are written.
                        if (three == null) return;
                        format.formatTextView(convertView, R.id.box_score_row_score_label_total, three.name);
                    }

                    if (sport.contains("Basketball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, one.away);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, two.away);
                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, total.away);
                    }
                    else if (!sport.equalsIgnoreCase("baseball") && !sport.equalsIgnoreCase("softball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_period_one_away, one.away);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_two_away, two.away);
                        // Each score cell is written under the same name check as its label, so a
                        // period whose name is missing leaves its score cell alone even if it has
                        // values.
                        if (three != null && three.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, three.away);
                        if (four != null && four.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, four.away);

                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, total.away);
                    }
                    else
                    {
                        // For baseball and softball, the R value gets a color from the black_38
                        // resource and the E total a fixed gray, while the H value keeps the
                        // formatter's styling. Each lookup is guarded, so a layout without that
                        // cell is skipped.
                        TextView text = (TextView) convertView.findViewById(R.id.box_score_row_score_period_three_away);
                        if (text != null)
                        {
                            text.setTextColor(getResources().getColor(com.belrelia.app.R.color.black_38));
                            text.setText(one.away);
                        }

                        format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, two.away);
                        if (three == null) return;
                        text = (TextView) convertView.findViewById(R.id.box_score_row_score_period_total_away);
                        if (text != null)
                        {
                            text.setText(three.away);
                            text.setTextColor(Color.parseColor("#999999"));
                        }
                    }

                    // The home row applies the same per-sport slot rules as the away row above.
                    if (sport.contains("Basketball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, one.home);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, two.home);
                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, total.home);
                    }
                    else if (!sport.equalsIgnoreCase("baseball") && !sport.equalsIgnoreCase("softball"))
                    {
                        format.formatTextView(convertView, R.id.box_score_row_score_period_one_home, one.home);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_two_home, two.home);
                        if (three != null && three.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, three.home);
                        if (four != null && four.name != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, four.home);

                        if (total != null)
                            format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, total.home);
                    }
                    else
                    {
                        // Same R, H and E handling as the away row, with the same colors.
                        TextView text = (TextView) convertView.findViewById(R.id.box_score_row_score_period_three_home);
                        if (text != null)
                        {
                            text.setTextColor(getResources().getColor(com.belrelia.app.R.color.black_38));
                            text.setText(one.home);
                        }

                        format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, two.home);
                        // As on the away row, a missing E column ends the method before the total
                        // and overtime cells are written.
                        if (three == null) return;
                        text = (TextView) convertView.findViewById(R.id.box_score_row_score_period_total_home);
                        if (text != null)
                        {
                            text.setText(three.home);
                            text.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                    // hasOT decides whether the overtime label and both score frames are shown.
                    // When it is set, the OT column's name and values fill them; otherwise all
                    // three frames are collapsed with GONE.
                    if (box.hasOT)
                    {
                        BoxScoreBoxPeriod ot = box.periods.get(BoxScoreBoxPeriod.Column.OT);
                        format.formatTextView(convertView, R.id.box_score_row_score_label_ot, ot.name);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_ot_away, ot.away);
                        format.formatTextView(convertView, R.id.box_score_row_score_period_ot_home, ot.home);

                        format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);

                        format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                        format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
                    }
                    else
                    {
                        format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.GONE);
                        format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                        format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                    }
                }
                break;

            default:
        }
    }

    private void populateScoring()
    {
        // Rebuilt from scratch on each call: existing rows are removed, then each scoring period
        // adds a header followed by one row per play.
        LinearLayout scoringSectionView = (LinearLayout)findViewById(R.id.box_score_row_scoring_rows);
        scoringSectionView.removeAllViews();



        //For each section
        for (BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods)
        {
            View scoringSectionHeaderView = inflate.inflate(R.layout.header_in_page_lr, null);
            // setPadding takes raw pixels, so the 5 on the left and right is not scaled by screen
            // density.
            scoringSectionHeaderView.setPadding(5,0,5,0);

            // The header joins mainHeading and subHeading with " - ", so headings A and B give "A
            // - B".
            format.formatTextView(scoringSectionHeaderView, R.id.header_in_page_text, period.mainHeading + " - " + period.subHeading);
            // Only baseball, matched case-insensitively, also writes mainHeading into the
            // right-hand header text; softball does not.
            if (sport.equalsIgnoreCase("Baseball"))
            {
                format.formatTextView(scoringSectionHeaderView, R.id.header_in_page_text_right, period.mainHeading, true);
            }

            scoringSectionView.addView(scoringSectionHeaderView);

            //For each play
            for (BoxScoreScoringPlay play : period)
            {
                View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);

                DLog.v(play.time + " : " + play.type + ", " + play.text);
                format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
                format.formatTextView(playView, R.id.box_score_row_play_title, play.type);

                // A null or empty play type collapses the title view with GONE, so no blank title
                // takes up space in the row.
                if (play.type == null || play.type.equals(""))
                {
                    playView.findViewById(R.id.box_score_row_play_title).setVisibility(View.GONE);
                }

                format.formatTextView(playView, R.id.box_score_row_play_description, play.description);

                // Each play's logo uses the same cache-or-fetch steps as the grid logos, with the
                // play row's ImageView as the token.
                String team_logo_url = play.logo_url;

                if (ThumbnailCache.containsImageForUrl(team_logo_url))
                {
                    format.formatImageView(playView, R.id.box_score_row_play_team_logo, ThumbnailCache.cachedImageForUrl(team_logo_url));

                }
                else
                {
                    ImageView imageView = (ImageView) playView.findViewById(R.id.box_score_row_play_team_logo);
                    format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);

                    ThumbnailCache.retreiveImage(mainHandler, team_logo_url, this, imageView);
                }

                scoringSectionView.addView(playView);
            }
        }
    }

    @Override
    protected GameStatsActivityType getType()
    {
        // Identifies this screen to GameStatsActivity as the box view.
        return GameStatsActivityType.BOX;
    }

    @Override
    public void onClick(View v)
    {
        // All clicks are passed to GameStatsActivity; this class adds no handling of its own.
        super.onClick(v);
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object token)
    {
        // Tokens that are not ImageViews are ignored. For the logo requests made here, the token
        // is the view that was hidden on a cache miss, and it is shown again once its bitmap is
        // set.
        if(token instanceof ImageView)
        {
            ImageView view = (ImageView)token;
            //populate
            view.setImageBitmap(image);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getAnalyticsMinorString()
    {
        // The game id serves as the minor analytics label, so each game is reported separately.
        return gameId;
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        // The major analytics label for this screen is a string resource id, not the text itself.
        return R.string.analytics_res_major_gs_box;
    }

    @Override
    protected int getLoadingPath()
    {
        // Like the analytics label, the loading path is returned as a string resource id.
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}
