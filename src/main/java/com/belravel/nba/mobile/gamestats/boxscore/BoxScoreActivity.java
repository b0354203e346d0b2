/*
 * Shows one game's box score. loadWithNode wraps the fetched XML Node in a BoxScoreData, and
 * populate then fills either a schedule header or a period score grid, a set of bar-graph rows
 * built from the stat sections, and optional buttons that open the game flow and play-by-play
 * screens. populateViews must run before populate, because populate writes into the views that
 * populateViews looks up and it reveals rootView, which populateViews leaves invisible. The Config
 * app flags, checked throughout, decide which team sits left or right, which grid columns are used
 * and which color goes to which side. Team logos come from ThumbnailCache, and cache misses are
 * filled in later through onImageRetreived.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowActivity;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Listens for clicks on its own two navigation buttons and for logo downloads started by
 * populateScheduleView, so both kinds of callback come back to this activity.
 */
public class BoxScoreActivity extends GameStatsActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
    /**
     * Top-level view of the inflated layout; it stays invisible from populateViews until populate
     * has filled everything.
     */
    private View rootView;
    /**
     * Holds the two navigation buttons; it is hidden for previews and for builds where the buttons
     * are never wired up.
     */
    private View buttonGroup;
    private View scoreGridView;
    /**
     * Shown instead of the score grid for PREVIEW games when neither isNRLApp nor isBigEastApp is
     * set.
     */
    private View scheduleItemView;
    /**
     * Container for the graph heading, the stat bars and the section spacers; populateGraph
     * empties it on each call.
     */
    private LinearLayout graphFrame;
    /**
     * Both stay null under isNRLApp, isBigEastApp, isNHLApp and isAHLApp; populate relies on that
     * null to know the buttons are absent, and onClick then never matches them.
     */
    private View buttonLeft, buttonRight;

    
    /**
     * Returns the first canned loading resource registered for this gameId in the inherited
     * canned_resources map; a gameId with no entry in that map ends in a NullPointerException.
     */
    @Override
    protected int getCannedLoadingId()
    {
    	return canned_resources.get(gameId).get(0);
    }

    //Grab the data from Node and wrap it in a BoxScoreData.
    @Override
    protected void loadWithNode(Node node)
    {
    	// The model is built before delegating, so dataBoxScore is already set when the superclass
    	// method runs, and loadRequired returns false from then on.
    	dataBoxScore = new BoxScoreData(node, gameId);
        super.loadWithNode(node);
    }

    /**
     * Loading is needed only while no BoxScoreData has been built; once loadWithNode has run, this
     * stays false for the life of this activity instance.
     */
    protected boolean loadRequired()
    {
        return this.dataBoxScore == null;
    }

    /**
     * Inflates the layout and caches the views that populate fills. It must run before populate,
     * since populate dereferences these fields without null checks.
     */
    protected void populateViews()
    {
        setContentView(R.layout.box_score_activity);
        rootView  = findViewById(R.id.root);
        // Hidden so that partly filled content is never shown; populate makes it visible as its
        // last visual step.
        rootView.setVisibility(View.INVISIBLE);

        graphFrame = ((LinearLayout) findViewById(R.id.graph_frame));

        scoreGridView = (View) findViewById(R.id.box_score_row_score_full);
        buttonGroup = (View) findViewById(R.id.box_button_group);

        scheduleItemView = (View) findViewById(R.id.box_score_schedule_item_view);

        // The game flow and play-by-play buttons are set up only when none of these four flags is
        // set; otherwise the group is hidden, and buttonLeft and buttonRight remain null.
        if(!Config.isNRLApp() && !Config.isBigEastApp() && !Config.isNHLApp() && !Config.isAHLApp())
        {
            // Both buttons reuse the same item layout, so the icon and the text are found inside
            // each button by the same child ids.
            buttonLeft = (View) findViewById(R.id.box_button_left);
            ((ImageView) buttonLeft.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_game_flow);
            buttonLeft.setContentDescription(getString(R.string.acc_button_item_box_game_flow));
            ((TextView) buttonLeft.findViewById(R.id.button_item_box_text)).setText("GAME FLOW");
            buttonLeft.setOnClickListener(this);

           
            buttonRight = (View) findViewById(R.id.box_button_right);
            buttonRight.setContentDescription(getString(R.string.acc_button_item_box_play_by_play));
            ((ImageView) buttonRight.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_play_by_play);
            ((TextView) buttonRight.findViewById(R.id.button_item_box_text)).setText("PLAY-BY-PLAY");
            buttonRight.setOnClickListener(this);
        }
        else
        {
            buttonGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses what to show from the state of the data, fills the graph, then reveals the screen.
     * When neither isNRLApp nor isBigEastApp is set, exactly one of the schedule view and the
     * score grid is visible; under those two flags both are filled and their visibility is left as
     * the layout sets it.
     */
    @Override
    protected void populate()
    {
        if(!Config.isNRLApp() && !Config.isBigEastApp())
        {
            // A PREVIEW game has no scores yet, so the schedule header with date, time and logos
            // stands in for the grid.
            if(dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW)
            {
                populateScheduleView();
                scheduleItemView.setVisibility(View.VISIBLE);
                scoreGridView.setVisibility(View.GONE);
            }
            else
            {
                populateScoreGrid(scoreGridView, dataBoxScore);
                scheduleItemView.setVisibility(View.GONE);
                scoreGridView.setVisibility(View.VISIBLE);
            }

            // The buttons appear only when populateViews wired them (buttonLeft not null) and the
            // game is past PREVIEW. For example, an isNHLApp build with a FINAL game still hides
            // them, because buttonLeft is null.
            buttonGroup.setVisibility(buttonLeft != null && dataBoxScore.box_state != BoxScoreData.BoxState.PREVIEW ? View.VISIBLE : View.GONE);
        }
        else
        {
            // Both parts are filled here, but their visibility is not changed in this branch.
            populateScheduleView();
            populateScoreGrid(scoreGridView, dataBoxScore);
        }
        populateGraph();

        //Show the rootView;
        rootView.setVisibility(View.VISIBLE);
        //Make the titlebar visible.
        enableTitlebarButtons();
    }

    ///POPULATE HELPERS BELOW

    private void populateScheduleView()
    {
        // aURL always feeds the left logo view and hURL the right one, whichever team that turns
        // out to be in the branches below.
        String aURL, hURL;

        // Under isNRLApp the home team sits on the left and the away team on the right, the
        // reverse of the other builds, so aURL here holds the home team's logo.
        if(Config.isNRLApp())
        {
            format.formatTextView(scheduleItemView, R.id.schedule_item_left_team, dataBoxScore.homeTeam.name);
            format.formatTextView(scheduleItemView, R.id.schedule_item_left_team_record, dataBoxScore.homeTeam.record);

            format.formatTextView(scheduleItemView, R.id.schedule_item_right_team, dataBoxScore.awayTeam.name);
            format.formatTextView(scheduleItemView, R.id.schedule_item_right_team_record, dataBoxScore.awayTeam.record);

            aURL = LogoFactory.logoUrl(dataBoxScore.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
            hURL = LogoFactory.logoUrl(dataBoxScore.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);

            // The divider between the two logos is set to "v" only in this branch.
            format.formatTextView(scheduleItemView, R.id.schedule_item_logo_divider, "v");

        }
        else
        {
            // load the preview page, away vs home.
            format.formatTextView(scheduleItemView, R.id.schedule_item_left_team, dataBoxScore.awayTeam.name);
            format.formatTextView(scheduleItemView, R.id.schedule_item_right_team, dataBoxScore.homeTeam.name);

            //load either Big East logos from the data or logos from factory
            if (Config.isBigEastApp())
            {
                aURL = dataBoxScore.awayTeam.logoUrl;
                hURL = dataBoxScore.homeTeam.logoUrl;
            }
            else
            {
                aURL = LogoFactory.logoUrl(dataBoxScore.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
                hURL = LogoFactory.logoUrl(dataBoxScore.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);

                format.formatTextView(scheduleItemView, R.id.schedule_item_left_team_record, dataBoxScore.awayTeam.record);
                format.formatTextView(scheduleItemView, R.id.schedule_item_right_team_record, dataBoxScore.homeTeam.record);
            }
        }

        // The date, time and TV fields are filled the same way for every build.
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_time, dataBoxScore.date_formatted_dow);
        (scheduleItemView.findViewById(R.id.schedule_item_left_tv)).setVisibility(View.GONE);
        format.formatTextView(scheduleItemView, R.id.schedule_item_right_time, dataBoxScore.time_formatted);
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_tv, dataBoxScore.tv, true);

        //Basic implementation must be:
        //Check the cache for the image.
        //If image is in the cached, pull it directly into ImageView.
        //If not retreive.
        if(ThumbnailCache.containsImageForUrl(aURL))
        format.formatImageView(scheduleItemView, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(aURL));
        else {
            //Retreive image, since we do not have it.
            format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_left, View.INVISIBLE);
            // On a cache miss the view is made INVISIBLE, which keeps its space in the layout, and
            // the download starts with this activity as listener and the ImageView itself as
            // context; onImageRetreived then sets the bitmap and shows the view.
            ThumbnailCache.retreiveImage(mainHandler,  aURL, this,  scheduleItemView.findViewById(R.id.schedule_item_logo_left));
        }
        
        // The right logo takes the same cache-or-download path, tied to its own ImageView so that
        // each callback updates the correct slot.
        if(ThumbnailCache.containsImageForUrl(hURL))
        format.formatImageView(scheduleItemView, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(hURL));
        else {
            //Retreive image, since we do not have it.
            format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_right, View.INVISIBLE);
            ThumbnailCache.retreiveImage(mainHandler, hURL, this, scheduleItemView.findViewById(R.id.schedule_item_logo_right));
        }
    }
    /**
     * Rebuilds the stat bar graph from dataBoxScore.statsSections and does nothing when the data
     * or its sections are null. All views are removed first, so a repeat call replaces the rows
     * instead of appending to them.
     */
    private void populateGraph()
    {
        if(this.dataBoxScore != null && dataBoxScore.statsSections != null)
        {
            int awayColor;
            int homeColor;

            /*
             * Clear the graph
             */
            graphFrame.removeAllViews();
            /*
             * Calculate its view
             */
            RelativeLayout graphHeading = (RelativeLayout) inflate.inflate(R.layout.box_graph_labels, null);

            // In both branches the heading puts the away tri-code on the left and the home
            // tri-code on the right, upper-cased; only the color assignment differs.
            if(Config.isNRLApp())
            {
                ((TextView) graphHeading.findViewById(R.id.box_score_graph_away_team)).setText(dataBoxScore.awayTeam.triCode.toUpperCase());
                ((TextView) graphHeading.findViewById(R.id.box_score_graph_home_team)).setText(dataBoxScore.homeTeam.triCode.toUpperCase());

                //Get the colors by name.
                awayColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);
                // Under isNRLApp the colors are crossed: awayColor comes from the home team's
                // tri-code and homeColor from the away team's.
                homeColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
            }
            else
            {
                DLog.v("left tri = " + dataBoxScore.awayTeam.triCode);
                DLog.v("right tri = " + dataBoxScore.homeTeam.triCode);
                ( (TextView)graphHeading.findViewById(R.id.box_score_graph_away_team)).setText(dataBoxScore.awayTeam.triCode.toUpperCase());
                ( (TextView)graphHeading.findViewById(R.id.box_score_graph_home_team)).setText(dataBoxScore.homeTeam.triCode.toUpperCase());


                // isNBLApp crosses the colors the same way as isNRLApp; every other build uses
                // each team's own primary color.
                if (Config.isNBLApp())
                {
                    //Get the colors by name.
                    homeColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
                    awayColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);
                }
                else
                {
                    //Get the colors by name.
                    awayColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
                    homeColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);
                }
            }

            // The heading is added before any bar, so it stays the first child of graphFrame.
            graphFrame.addView(graphHeading);
            // Each stat becomes one LinearGraphStatView drawn with awayColor and then homeColor,
            // in section order and in list order within each section.
            for (int i = 0; i < dataBoxScore.statsSections.size(); i++)
            {
                List<BoxScoreStat> section = dataBoxScore.statsSections.get(i).stats;
                for (BoxScoreStat stat : section)
                {
                    LinearGraphStatView graphView = new LinearGraphStatView(this);
                    graphView.setColors(awayColor, homeColor);
                    graphView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);
                    graphFrame.addView(graphView);
                }
                // A spacer goes between sections but not after the last one; with three sections,
                // two spacers are added. An empty section still gets a spacer after it unless it
                // is the last.
                if (i < dataBoxScore.statsSections.size() - 1)
                    graphFrame.addView(inflate.inflate(R.layout.box_graph_space, null));
            }
        }
    }

    /**
     * Fills the period score grid from data.boxData, chosen by boxData.box_state, which is a
     * separate field from the dataBoxScore.box_state that populate checks. It returns without
     * touching any view when data or boxData is null.
     */
    private void populateScoreGrid(View scoreboard,  BoxScoreData data)
    {
        //Need to be smarter with invisibility.
        if (data==null)
            return;
        BoxScoreBoxData boxData = data.boxData;

        if (boxData==null)
            return;

       switch(boxData.box_state)
       {
           // PREVIEW blanks the period score cells, shows "--" totals and hides the overtime
           // column, so the grid carries no values from an earlier state.
           case PREVIEW:
           {
               //construct the state string as "date, time"
               format.formatTextView(scoreboard, R.id.box_score_row_score_state, data.date_formatted + ", " + data.time_formatted);

               // Under isNRLApp and isBigEastApp only two periods are shown, using the third and
               // fourth columns labelled "1" and "2", and the first two labels are left untouched;
               // other builds label columns one to four.
               if(Config.isNRLApp()|| Config.isBigEastApp())
               {
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_three, "1");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_four, "2");
               }
               else
               {
                   //Labels.
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_one, "1");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_two, "2");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_three, "3");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_four, "4");
               }
               format.formatTextView(scoreboard, R.id.box_score_row_score_label_total, "T");

               // Under isNRLApp and isNBLApp the away team's name goes in the home row and the
               // home team's name in the away row.
               if (Config.isNRLApp() || Config.isNBLApp())
               {
                   format.formatTextView(scoreboard, R.id.box_score_row_score_home_team, boxData.awayTeam);
                   format.formatTextView(scoreboard, R.id.box_score_row_score_away_team, boxData.homeTeam);
               }
               else
               {
                   format.formatTextView(scoreboard, R.id.box_score_row_score_away_team,  boxData.awayTeam);
                   format.formatTextView(scoreboard, R.id.box_score_row_score_home_team,  boxData.homeTeam);
               }

               format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_away, "");
               format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_away, "");

               if(Config.isNRLApp() || Config.isBigEastApp())
               {
                   //Nothing
               }
               else
               {
                   format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_away, "");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_away, "");
               }

               // Totals show a dash pair, while the per-period cells are blanked with empty
               // strings.
               format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_away, "--");


               format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_home, "");
               format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_home, "");

               if(Config.isNRLApp() || Config.isBigEastApp())
               {
                   //Nothing
               }
               else
               {
                   format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_home, "");
                   format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_home, "");
               }

               format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_home, "--");

               // Overtime cells are hidden rather than blanked, since a preview never has
               // overtime.
               format.setViewVisibility(scoreboard, R.id.box_score_row_score_label_ot_frame, View.GONE);
               format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
               format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_home_frame, View.GONE);

               break;
           }
           // CURRENT has no break and falls through into FINAL, so a game in progress is drawn
           // exactly like a finished one.
           case CURRENT:
           {
               //Current will also contain score data.
           }
           case FINAL:
           {
               //Final will contain score data as well.
               BoxScoreBoxPeriod one =data.boxData.periods.get(BoxScoreBoxPeriod.Column.ONE);
               BoxScoreBoxPeriod two =data.boxData.periods.get(BoxScoreBoxPeriod.Column.TWO);
               BoxScoreBoxPeriod three =data.boxData.periods.get(BoxScoreBoxPeriod.Column.THREE);
               BoxScoreBoxPeriod four =data.boxData.periods.get(BoxScoreBoxPeriod.Column.FOUR);
               BoxScoreBoxPeriod total =data.boxData.periods.get(BoxScoreBoxPeriod.Column.TOTAL);

               // Without a first period the grid is hidden and nothing else is written. Only ONE
               // is checked: two and total are used unconditionally, and three as well outside
               // isNRLApp and isBigEastApp, so data that has ONE must also carry those columns;
               // FOUR alone is optional.
               if(one == null)
               {
                   scoreboard.setVisibility(View.GONE);
               }
               else
               {
                   // Here the state text comes from boxData.state, whereas PREVIEW builds it from
                   // the date and time.
                   format.formatTextView(scoreboard, R.id.box_score_row_score_state, boxData.state);

                   // Each column label takes its period's own name; the two-period builds again
                   // map periods one and two onto columns three and four.
                   if (Config.isNRLApp() || Config.isBigEastApp())
                   {
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_three, one.name);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_four, two.name);
                   }
                   else
                   {
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_one, one.name);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_two, two.name);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_three, three.name);
                       if (four!=null)
                       {
                           format.formatTextView(scoreboard, R.id.box_score_row_score_label_four, four.name);
                       }
                   }

                   format.formatTextView(scoreboard, R.id.box_score_row_score_label_total, total.name);

                   // Under isNBLApp the away row keeps the away team's name, but its cells get the
                   // home values, and the home row below gets the away values. For example, a
                   // period with away 20 and home 25 shows 25 in the away row.
                   if(Config.isNBLApp())
                   {
                       //Populate awayTeam title
                       format.formatTextView(scoreboard, R.id.box_score_row_score_away_team,  boxData.awayTeam);

                       //1-4 are inverted
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_away, one.home);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_away, two.home);

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_away, three.home);

                       if (four!=null)
                       {
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_away, four.home);
                       }

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_away, total.home);
                   }
                   else if (Config.isNRLApp() || Config.isBigEastApp())
                   {
                       // isNRLApp writes periods one and two into columns three and four and
                       // crosses the values as isNBLApp does; isBigEastApp uses the same columns
                       // but keeps away values in the away row.
                       if(Config.isNRLApp())
                       {
                           //Populate awayTeam title
                           format.formatTextView(scoreboard, R.id.box_score_row_score_away_team,  boxData.awayTeam);

                           //1-4 are inverted
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_away, one.home);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_away, two.home);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_away, total.home);
                       }
                       else
                       {
                           //Populate awayTeam title
                           format.formatTextView(scoreboard, R.id.box_score_row_score_away_team,  boxData.awayTeam);

                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_away, one.away);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_away, two.away);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_away, total.away);
                       }
                   }
                   else
                   {
                       // In the default layout the away row gets the away values in columns one to
                       // four in period order, and column four is written only when that period
                       // exists.
                       format.formatTextView(scoreboard, R.id.box_score_row_score_away_team,  boxData.awayTeam);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_away, one.away);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_away, two.away);

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_away, three.away);

                       if (four!=null)
                       {
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_away, four.away);
                       }

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_away, total.away);
                   }



                   // The home row follows the same branch choice as the away row, so under
                   // isNBLApp and isNRLApp it receives the away values.
                   if(Config.isNBLApp())
                   {
                       //Populate home_team title
                       format.formatTextView(scoreboard, R.id.box_score_row_score_home_team,  boxData.homeTeam);

                       //1-4 are inverted
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_home, one.away);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_home, two.away);

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_home, three.away);

                       if (four!=null)
                       {
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_home, four.away);
                       }

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_home, total.away);
                   }
                   else if (Config.isNRLApp() || Config.isBigEastApp())
                   {
                       if(Config.isNRLApp())
                       {
                           //Populate home_team title
                           format.formatTextView(scoreboard, R.id.box_score_row_score_home_team,  boxData.homeTeam);

                           //1-4 are inverted
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_home, one.away);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_home, two.away);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_home, total.away);
                       }
                       else
                       {
                           //Populate home_team title
                           format.formatTextView(scoreboard, R.id.box_score_row_score_home_team,  boxData.homeTeam);

                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_home, one.home);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_home, two.home);
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_home, total.home);
                       }
                   }
                   else
                   {
                       format.formatTextView(scoreboard, R.id.box_score_row_score_home_team,  boxData.homeTeam);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_one_home, one.home);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_two_home, two.home);

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_three_home, three.home);

                       if (four!=null)
                       {
                           format.formatTextView(scoreboard, R.id.box_score_row_score_period_four_home, four.home);
                       }

                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_total_home, total.home);
                   }

                   //Hide if there is no OT.
                   if (boxData.hasOT)
                   {
                       // hasOT is taken to mean that an OT column exists; its name, away value and
                       // home value fill the extra column, and its three frames are shown.
                       BoxScoreBoxPeriod ot =data.boxData.periods.get(BoxScoreBoxPeriod.Column.OT);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_label_ot, ot.name);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_ot_away, ot.away);
                       format.formatTextView(scoreboard, R.id.box_score_row_score_period_ot_home, ot.home);
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
                   }
                   else
                   {
                       // The frames are hidden again when there is no overtime, undoing any
                       // VISIBLE left by an earlier fill.
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_label_ot_frame, View.GONE);
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                       format.setViewVisibility(scoreboard, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                   }
               }
               break;
           }
           // Any other box_state leaves the grid as it was.
           default:
               break;
       }
    }
    
    @Override
    protected GameStatsActivityType getType()
    {
        // Tells the shared game stats base class that this screen is the BOX variant.
        return GameStatsActivityType.BOX;	
    }
    
    /**
     * Handles the two navigation buttons, then always passes the click to the superclass as well,
     * including clicks on those buttons. When the buttons were never created, both fields are
     * null, equals returns false, and only the superclass sees the click.
     */
    public void onClick(View v)
    {
        if (v.equals(buttonLeft))
        {
            onLeftButtonClicked();
        }
        else if (v.equals(buttonRight))
        {
            onRightButtonClicked();
        }

        super.onClick(v);
    }

    private void onLeftButtonClicked()
    {
        //Load the gameflow page.
        Intent homeIntent = new Intent(this, GameFlowActivity.class);
        // The game id travels under this exact key string, and the receiving activity can read it
        // back only by the same key.
        homeIntent.putExtra("game flow activity game id", gameId);
        super.startActivity(homeIntent);
    }

    private void onRightButtonClicked()
    {
      //Load the play by play page.
        Intent homeIntent = new Intent(this, PlayByPlayActivity.class);
        // Same pattern as the left button, with its own key string for the play-by-play screen.
        homeIntent.putExtra("play by play activity game id", gameId);
        super.startActivity(homeIntent);
    }
    
    /**
     * Callback for downloads started in populateScheduleView. The context is the ImageView passed
     * there, so the bitmap lands in the slot that was waiting, and the INVISIBLE set on the cache
     * miss is undone. Any other context is ignored.
     */
    public void onImageRetreived(String url, Bitmap bmp, Object context)
	{
		//Handle the image via context.
		if(context != null && context instanceof ImageView)
		{
			((ImageView) context).setImageBitmap(bmp);
			((ImageView) context).setVisibility(View.VISIBLE);
		}
	}
    
    @Override
    public String getAnalyticsMinorString()
    {
    	// Analytics events for this screen are told apart by the game id.
    	return gameId;
    }

	@Override
	protected int getAnalyticsMajorResource()
    {
	    return R.string.analytics_res_major_gs_box;
    }

    @Override
    protected int getLoadingPath() {
        // Resource holding the loading path used for the box score screen.
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}
