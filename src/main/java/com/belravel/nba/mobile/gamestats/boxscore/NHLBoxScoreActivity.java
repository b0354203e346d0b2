/*
 * Shows one game's box score. loadWithNode builds a BoxScoreData from the loaded XML node.
 * populate then fills the screen in this order: a preview schedule card or a per-period score
 * grid, paired stat bars, scoring and penalty lists, and the away/home header. Team logos are
 * drawn straight from ThumbnailCache when present; otherwise the image view is hidden and fetched
 * in the background, and onImageRetreived shows it later. populateViews must run before populate
 * because it assigns the view fields that populate reads. The titlebar segment buttons and the
 * player-stats button route to other game screens for the same game id.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod.Column;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.icetracker.IcetrackerActivity;
import com.belravel.nba.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.nba.mobile.util.LogoFactory;

/**
 * Acts as the click listener for the two titlebar segments and the player-stats button. It also
 * acts as the image-cache listener, so every background logo request reports back to
 * onImageRetreived.
 */
public class NHLBoxScoreActivity extends GameStatsActivity implements OnClickListener, ImageCacheListener {
	
	/**
	 * Set INVISIBLE in populateViews and made VISIBLE only as the last step of a full populate. If
	 * populate returns early because data is missing, the screen stays hidden.
	 */
	private View rootView;
	/**
	 * These view fields are null until populateViews has run and are only looked up there, never
	 * replaced.
	 */
	private LinearLayout graphFrame;
	private View scoreGridView;
	private View teamsHeaderView;
	private View scheduleItemView;
	private View playerStatsButton;
	
    @Override
    protected boolean loadRequired() {
    	// A load is requested only while no BoxScoreData has been built; once one exists, this
    	// reports false.
    	return (dataBoxScore == null);
    }
    
    @Override
    protected void loadWithNode(Node resultNode) {
    	// The data object is built before the base handling of the node runs, so dataBoxScore is
    	// already set by then.
    	dataBoxScore = new BoxScoreData(resultNode, gameId);
        super.loadWithNode(resultNode);
    }
    
    @Override
    protected int getLoadingPath() {
    	return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
    
    @Override
    protected int getCannedLoadingId()
    {
    	// Picks the first resource listed for this game id.
    	return canned_resources.get(gameId).get(0);
    }
    
    @Override
    protected void populateTitlebar() {
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	View segmentedTitlebar = inflate.inflate(R.layout.nhl_box_score_titlebar_segmented, null);
    	titlebar.setCenterView(segmentedTitlebar);
    	titlebarButtonLeft = ((TextView)segmentedTitlebar.findViewById(R.id.nhl_boxscore_activity_titlebar_segmented_left));
    	titlebarButtonLeft.setText(getResources().getString(R.string.box_score));
    	titlebarButtonLeft.setOnClickListener(this);
    	// Both segments start disabled; enableTitlebarButtons at the end of populate turns them
    	// on, so the user cannot switch screens before data is shown.
    	titlebarButtonLeft.setEnabled(false);
    	titlebarButtonRight = ((TextView)segmentedTitlebar.findViewById(R.id.nhl_boxscore_activity_titlebar_segmented_right));
    	titlebarButtonRight.setText(getResources().getString(R.string.play_by_play));
    	titlebarButtonRight.setOnClickListener(this);
    	titlebarButtonRight.setEnabled(false);
    	// Passes this screen's own type so the segmented control reflects the box score screen.
    	setSegButtons(getType());
    }
    
    @Override
	protected void populateViews() {
    	super.populateViews();
        
    	setContentView(R.layout.nhl_box_score_activity);
    	
    	rootView = findViewById(R.id.root);
    	// INVISIBLE rather than GONE keeps the layout measured while content is still unbound.
    	rootView.setVisibility(View.INVISIBLE);
    	
    	graphFrame = (LinearLayout) findViewById(R.id.graph_frame);
		scoreGridView = findViewById(R.id.box_score_row_score_full);
		teamsHeaderView = findViewById(R.id.box_score_row_teams_header);
		scheduleItemView = findViewById(R.id.box_score_schedule_item_view);
		playerStatsButton = findViewById(R.id.box_score_row_player_stats_button);
		playerStatsButton.setOnClickListener(this);
		
	}
    
    @Override
    protected void populate() {
    	super.populate();
    	
    	// Both early returns leave rootView invisible and the titlebar buttons disabled.
    	if(dataBoxScore == null)
    		return;
    	
    	BoxScoreBoxData boxData = dataBoxScore.boxData;
    	
    	if(boxData == null)
    		return;
    	
    	// Before the game starts, the schedule card (names, records, day and time) replaces the
    	// score grid; in every other state the grid is shown and the card hidden.
    	if(dataBoxScore.box_state == BoxState.PREVIEW) {

    		populateScheduleView();
    		scheduleItemView.setVisibility(View.VISIBLE);
    		scoreGridView.setVisibility(View.GONE);
    	}
    	else {
    		populateScoreGrid(scoreGridView, dataBoxScore);
    		scheduleItemView.setVisibility(View.GONE);
    		scoreGridView.setVisibility(View.VISIBLE);
    	}
    	
    	populateGraph();
    	populateScoring();
    	populatePenalties();
		

		// Player stats are offered only once the game is past preview, matching the schedule/grid
		// choice above.
		playerStatsButton.setVisibility(dataBoxScore.box_state != BoxState.PREVIEW ? View.VISIBLE : View.GONE);
		
		FontTextView headerLeft = (FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_left);
		headerLeft.setText(dataBoxScore.awayTeam.triCode);
		FontTextView headerRight = (FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_right);
		headerRight.setText(dataBoxScore.homeTeam.triCode);
		
		// Revealing the root and enabling the segments come last, so both happen only after every
		// section is bound.
		rootView.setVisibility(View.VISIBLE);
		enableTitlebarButtons();
    }
    
    /**
     * Away team goes on the left half and home team on the right. Each logo is set from
     * ThumbnailCache if cached; otherwise the logo view is hidden and passed as the store object
     * to retreiveImage, so onImageRetreived can find and reveal it.
     */
    private void populateScheduleView() {
    	format.formatTextView(scheduleItemView, R.id.schedule_item_left_team, dataBoxScore.awayTeam.name);
    	format.formatTextView(scheduleItemView, R.id.schedule_item_left_team_record, dataBoxScore.awayTeam.record);
    	format.formatTextView(scheduleItemView, R.id.schedule_item_left_time, dataBoxScore.date_formatted_dow);
    	View v = scheduleItemView.findViewById(R.id.schedule_item_left_tv);
    	// The left TV slot is always hidden on this screen.
    	v.setVisibility(View.GONE);
    	
    	format.formatTextView(scheduleItemView, R.id.schedule_item_right_team, dataBoxScore.homeTeam.name);
    	format.formatTextView(scheduleItemView, R.id.schedule_item_right_team_record, dataBoxScore.homeTeam.record);
    	format.formatTextView(scheduleItemView, R.id.schedule_item_right_time, dataBoxScore.time_formatted);
    	
    	String leftUrl = LogoFactory.logoUrl(dataBoxScore.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
    	String rightUrl = LogoFactory.logoUrl(dataBoxScore.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
    	
    	if(ThumbnailCache.containsImageForUrl(leftUrl)) {
    		Bitmap leftLogo = ThumbnailCache.cachedImageForUrl(leftUrl);
    		format.formatImageView(scheduleItemView, R.id.schedule_item_logo_left, leftLogo);
    	} else {
    		format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_left, View.INVISIBLE);
    		Object leftStore = scheduleItemView.findViewById(R.id.schedule_item_logo_left);
    		ThumbnailCache.retreiveImage(this.mainHandler, leftUrl,(ImageCacheListener) this, leftStore);
    	}
    	
    	if(ThumbnailCache.containsImageForUrl(rightUrl)) {
    		Bitmap rightLogo = ThumbnailCache.cachedImageForUrl(rightUrl);
    		format.formatImageView(scheduleItemView, R.id.schedule_item_logo_right, rightLogo);
    	} else {
    		format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_right, View.INVISIBLE);
    		Object rightStore = scheduleItemView.findViewById(R.id.schedule_item_logo_right);
    		ThumbnailCache.retreiveImage(this.mainHandler, rightUrl, (ImageCacheListener) this, rightStore);
    	}
    }
    
    /**
     * Rebuilds the stat graph from scratch, one LinearGraphStatView per stat, coloured with each
     * team's primary colour. Clearing first keeps a repeated populate from stacking duplicate
     * bars.
     */
    private void populateGraph() {
    	if(dataBoxScore == null || dataBoxScore.statsSections == null)
    		return;
    	
    	graphFrame.removeAllViews();
    	
    	int awayColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
    	int homeColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);
    	
    	for(int i = 0; i < dataBoxScore.statsSections.size(); i++) {
    		for(BoxScoreStat stat : dataBoxScore.statsSections.get(i).stats) {
    			LinearGraphStatView statView = new LinearGraphStatView(this);
    			statView.setColors(awayColor, homeColor);
    			statView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);
    			graphFrame.addView(statView);
    		}
    		// spacer between sections, not after the last one
    		if(i < dataBoxScore.statsSections.size() - 1)
    			graphFrame.addView(inflate.inflate(R.layout.box_graph_space, null));
    	}
    }
    
    /**
     * Writes the score header, labels and per-period cells into the grid view v. The branch is
     * chosen from the box data's own box_state, which is a separate field from
     * dataBoxScore.box_state used in populate.
     */
    private void populateScoreGrid(View v, BoxScoreData bsd) {
    	
    	//Populate game score.
    	
    	format.formatTextView(v, R.id.box_score_row_score_away_team, bsd.awayTeam.triCode);
    	format.formatTextView(v, R.id.box_score_row_score_home_team, bsd.homeTeam.triCode);
    	
    	LogoFactory.logoUrl(bsd.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
    	
    	BoxScoreBoxData bsbd = dataBoxScore.boxData;
        // A state other than PREVIEW, FINAL or CURRENT writes nothing, so the grid keeps whatever
        // it held.
        switch(bsbd.box_state){
        case PREVIEW:
        	// In preview, the state line shows date and time joined by ", ". The columns get fixed
        	// labels 1–4 and T, empty period cells, "--" totals, and no OT column.
        	format.formatTextView(v, R.id.box_score_row_score_state, bsd.date_formatted + ", " + bsd.time_formatted);

        	format.formatTextView(v, R.id.box_score_row_score_label_one, "1");
    		format.formatTextView(v, R.id.box_score_row_score_label_two, "2");
    		format.formatTextView(v, R.id.box_score_row_score_label_three, "3");
    		format.formatTextView(v, R.id.box_score_row_score_label_four, "4");
    		format.formatTextView(v, R.id.box_score_row_score_label_total, "T");

    		format.formatTextView(v, R.id.box_score_row_score_period_one_away, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_two_away, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_three_away, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_four_away, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_total_away, "--");

    		format.formatTextView(v, R.id.box_score_row_score_period_one_home, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_two_home, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_three_home, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_four_home, "");
    		format.formatTextView(v, R.id.box_score_row_score_period_total_home, "--");
    		
    		format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
    		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
    		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
    		
    		break;
    		
        case FINAL:
        case CURRENT:
        	// FINAL and CURRENT share this path. The periods map must hold ONE, TWO, THREE and
        	// TOTAL, because each entry's fields are read without a null check.
        	BoxScoreBoxPeriod periodOne = bsbd.periods.get(Column.ONE);
        	BoxScoreBoxPeriod periodTwo = bsbd.periods.get(Column.TWO);
        	BoxScoreBoxPeriod periodThree = bsbd.periods.get(Column.THREE);
        	BoxScoreBoxPeriod total = bsbd.periods.get(Column.TOTAL);
        	
        	format.formatTextView(v, R.id.box_score_row_score_state, bsbd.state);

        	format.formatTextView(v, R.id.box_score_row_score_label_one, periodOne.name);
    		format.formatTextView(v, R.id.box_score_row_score_label_two, periodTwo.name);
    		format.formatTextView(v, R.id.box_score_row_score_label_three, periodThree.name);
    		format.formatTextView(v, R.id.box_score_row_score_label_total, total.name);

    		format.formatTextView(v, R.id.box_score_row_score_period_one_away, periodOne.away);
    		format.formatTextView(v, R.id.box_score_row_score_period_two_away, periodTwo.away);
    		format.formatTextView(v, R.id.box_score_row_score_period_three_away, periodThree.away);
    		format.formatTextView(v, R.id.box_score_row_score_period_total_away, total.away);

    		format.formatTextView(v, R.id.box_score_row_score_period_one_home, periodOne.home);
    		format.formatTextView(v, R.id.box_score_row_score_period_two_home, periodTwo.home);
    		format.formatTextView(v, R.id.box_score_row_score_period_three_home, periodThree.home);
    		format.formatTextView(v, R.id.box_score_row_score_period_total_home, total.home);
        	
        	// Both branches set the OT frames' visibility, so a grid that earlier showed overtime
        	// does not keep a stale OT column when hasOT is false.
        	if(bsbd.hasOT) {
        		BoxScoreBoxPeriod periodOT = bsbd.periods.get(Column.OT);
        		format.formatTextView(v, R.id.box_score_row_score_label_ot, periodOT.name);
        		format.formatTextView(v, R.id.box_score_row_score_period_ot_away, periodOT.away);
        		format.formatTextView(v, R.id.box_score_row_score_period_ot_home, periodOT.home);
        		format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
        		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
        		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
        	} else {
        		format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
        		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
        		format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
        	}
        	
    		break;
        }
    }
    
    /**
     * Clears the scoring container, then for each scoring period adds a left/right header (main
     * and sub heading) followed by one row per play. Example: two periods with three and one plays
     * add 2 headers and 4 rows, in data order.
     */
    private void populateScoring() {
    	
    	LinearLayout scoringRowsLayout = (LinearLayout) findViewById(R.id.box_score_row_scoring_rows);
    	scoringRowsLayout.removeAllViews();
    	
    	for(BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods) {

    		View sectionIdx = inflate.inflate(R.layout.header_in_page_lr, null);
    		// Padding values here are raw pixels, not density-scaled units.
    		sectionIdx.setPadding(5, 0, 5, 0);
            format.formatTextView(sectionIdx, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(sectionIdx, R.id.header_in_page_text_right, period.subHeading);
            scoringRowsLayout.addView(sectionIdx);
            
    		for(BoxScoreScoringPlay play : period) {
    			View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);
    			
    			// Each play is also written to the verbose log as "time : title, description".
    			DLog.v(play.time + " : " + play.title + ", " + play.description);
    			format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
        		format.formatTextView(playView, R.id.box_score_row_play_title, play.title);
        		format.formatTextView(playView, R.id.box_score_row_play_description, play.description);
        		// The logo is picked per play from play.team, so rows in one period can show
        		// different teams.
        		String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
        		if(ThumbnailCache.containsImageForUrl(logoUrl)) {
    	    		Bitmap awayLogo = ThumbnailCache.cachedImageForUrl(logoUrl);
    	    		format.formatImageView(playView, R.id.box_score_row_play_team_logo, awayLogo);
    	    	} else {
    	    		ImageView imageView = (ImageView) playView.findViewById(R.id.box_score_row_play_team_logo);
    	    		format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);
    	    		// The hidden ImageView itself is the store object, so the callback reveals
    	    		// exactly this row's logo.
    	    		ThumbnailCache.retreiveImage(mainHandler, logoUrl, (ImageCacheListener) this, imageView);
    	    	}
        		scoringRowsLayout.addView(playView);
    		}
    	}
    	
    }
    
    /**
     * Uses the same header-plus-rows layout and logo handling as populateScoring, but reads
     * dataBoxScore.penaltyPeriods and fills the penalty container; the local names are carried
     * over unchanged.
     */
    private void populatePenalties() {
    	LinearLayout scoringRowsLayout = (LinearLayout) findViewById(R.id.box_score_row_penalty_rows);
    	scoringRowsLayout.removeAllViews();
    	
    	for(BoxScoreScoringPeriod period : dataBoxScore.penaltyPeriods) {

    		View sectionIdx = inflate.inflate(R.layout.header_in_page_lr, null);
    		sectionIdx.setPadding(5, 0, 5, 0);
            format.formatTextView(sectionIdx, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(sectionIdx, R.id.header_in_page_text_right, period.subHeading);
            scoringRowsLayout.addView(sectionIdx);
            
    		for(BoxScoreScoringPlay play : period) {
    			View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);
    			
    			DLog.v(play.time + " : " + play.title + ", " + play.description);
    			format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
        		format.formatTextView(playView, R.id.box_score_row_play_title, play.title);
        		format.formatTextView(playView, R.id.box_score_row_play_description, play.description);
        		String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
        		if(ThumbnailCache.containsImageForUrl(logoUrl)) {
    	    		Bitmap awayLogo = ThumbnailCache.cachedImageForUrl(logoUrl);
    	    		format.formatImageView(playView, R.id.box_score_row_play_team_logo, awayLogo);
    	    	} else {
    	    		ImageView imageView = (ImageView) playView.findViewById(R.id.box_score_row_play_team_logo);
    	    		format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);
    	    		ThumbnailCache.retreiveImage(mainHandler, logoUrl, (ImageCacheListener) this, imageView);
    	    	}
        		scoringRowsLayout.addView(playView);
    		}
    	}
    	
    }
    
    @Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.BOX;
	}
    
    @Override
    public void onClick(View v) {
		// The current type is read once and compared against each segment's target, so a tap on
		// the segment for the screen already shown does nothing.
		GameStatsActivityType t = getType();
    	
    	// Not part of the else-if chain below; the player-stats button is neither titlebar view,
    	// so only this branch runs for it. The game id travels under the given string key.
    	if(v.equals(playerStatsButton)) {
    		Intent playerStatsIntent = new Intent(this, GamePlayerFragmentActivity.class);
    		playerStatsIntent.putExtra("Gametracker activity extra game id", gameId);
    		super.startActivity(playerStatsIntent);
    	}
		
		if(v.equals(titlebarButtonLeft)) {
    		if(t != GameStatsActivityType.BOX) {
    			super.setSegButtons(GameStatsActivityType.BOX);
    			Intent boxScoreIntent = new Intent(this, NHLBoxScoreActivity.class);
    			// writeState is applied to the intent before it is handed to NavigationManager, so
    			// the box score screen opened from here receives this screen's state.
    			writeState(boxScoreIntent);
    			NavigationManager.replaceTopActivity(this, boxScoreIntent);
    		}
    	}
		else if(v.equals(titlebarButtonRight)) {
			if(t != GameStatsActivityType.TRACKER) {
				// The segment selection is updated before the play-by-play screen is launched with
				// the same written state.
				super.setSegButtons(GameStatsActivityType.TRACKER);
				Intent i = new Intent(this, IcetrackerActivity.class);
		    	writeState(i);
		    	NavigationManager.replaceTopActivity(this, i);
			}
    	}
	}

	@Override
	public void onImageRetreived(String imgUrl, Bitmap b, Object store) {
		// The store is whatever object was passed to retreiveImage. Only ImageView stores get the
		// bitmap, and they are made visible again after being hidden while the image loaded.
		if(store instanceof ImageView) {
			ImageView imageView = (ImageView) store;
        	if(imageView != null) {
            	imageView.setImageBitmap(b);
            	imageView.setVisibility(View.VISIBLE);
	    	}
		}
	}
	
	@Override
	public String getAnalyticsMinorString()
	{
		// The game id is reported as the analytics minor string, so events can be told apart per
		// game.
		return gameId;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_box;
	}
}
