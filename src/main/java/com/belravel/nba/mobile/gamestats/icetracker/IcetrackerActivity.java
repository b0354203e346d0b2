/*
 * Shows a hockey game's shot and goal events as icons over a rink image, filtered by team and
 * period toggle buttons, with a summary line giving the shot count and average shot distance.
 * onCreate seeds the filter state, loadWithNode builds IcetrackerData from a parsed node, and
 * populate fills the team labels, syncs the button states, places the icons and applies the
 * filters. A click on a team or period button changes that button's selected flag;
 * updateSelections then rebuilds the filter sets from those flags, and restrictIcons recomputes
 * icon visibility and the summary text. The title bar buttons replace this activity through
 * NavigationManager.
 */
package com.belravel.nba.mobile.gamestats.icetracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NHLBoxScoreActivity;
import com.belravel.nba.mobile.gamestats.icetracker.data.IceTrackerEvent;
import com.belravel.nba.mobile.gamestats.icetracker.data.IcetrackerData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IcetrackerActivity extends GameStatsActivity{
	
	/**
	 * Which team button populateState marks as selected; toggleButtonClicked keeps it in step with
	 * the team buttons.
	 */
	private boolean homeSelected = true;
	private View buttonHome;
	private TextView buttonHomeText;
	private View buttonAway;
	private TextView buttonAwayText;
	

	private View buttonFirst;
	private TextView buttonFirstText;
	private View buttonSecond;
	private TextView buttonSecondText;
	private View buttonThird;
	private TextView buttonThirdText;
	private View buttonOT;
	private TextView buttonOTText;
	
	private View buttonShots;
	private TextView buttonShotsText;
	private View buttonHits;
	private TextView buttonHitsText;
	private View buttonPenalties;
	private TextView buttonPenaltiesText;
	
	private AbsoluteIconView rink;
	
	/**
	 * Maps each event to its rink icon so restrictIcons can toggle visibility without re-adding
	 * icons; stays null until populateIcons first runs.
	 */
	private Map<IceTrackerEvent, AbsoluteIconView.Icon> icons;
	
	/**
	 * Current filters: an icon is shown only if its event's team and period are in these sets and
	 * its type passes selectedType.
	 */
	private Set<IceTrackerEvent.Team> selectedTeams;
	private Set<IceTrackerEvent.Period> selectedPeriods;
	private IceTrackerEvent.Type selectedType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Defaults are set before super.onCreate, so the filter sets are already non-null when the
		// superclass's creation runs: client team, all four periods, shots.
		selectedType = IceTrackerEvent.Type.SHOT;
		selectedTeams = new HashSet<IceTrackerEvent.Team>();
		selectedTeams.add(IceTrackerEvent.Team.CLIENT);
		
		selectedPeriods = new HashSet<IceTrackerEvent.Period>();
		selectedPeriods.add(IceTrackerEvent.Period.ONE);
		selectedPeriods.add(IceTrackerEvent.Period.TWO);
		selectedPeriods.add(IceTrackerEvent.Period.THREE);
		selectedPeriods.add(IceTrackerEvent.Period.OT);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		super.populateViews();

		// The layout is set after super.populateViews, so the lookups below search this activity's
		// layout.
		setContentView(R.layout.icetracker_activity);

		buttonAway = findViewById(R.id.icetracker_button_home);
		// Each segment button's label is found inside that button's own view, by the id of its
		// segment position (left, centre or right).
		buttonAwayText = (TextView)buttonAway.findViewById(R.id.button_page_seg2_r_text);
		buttonAway.setOnClickListener(this);

		buttonHome = findViewById(R.id.icetracker_button_away);
		buttonHomeText = (TextView)buttonHome.findViewById(R.id.button_page_seg2_l_text);
		buttonHome.setOnClickListener(this);
		
		buttonFirst = findViewById(R.id.icetracker_button_first);
		buttonFirstText = (TextView)buttonFirst.findViewById(R.id.button_page_seg4_l_text);
		buttonFirstText.setText("1");
		buttonFirst.setOnClickListener(this);

		buttonSecond = findViewById(R.id.icetracker_button_second);
		buttonSecondText = (TextView)buttonSecond.findViewById(R.id.button_page_seg4_c_text);
		buttonSecondText.setText("2");
		buttonSecond.setOnClickListener(this);
		
		buttonThird = findViewById(R.id.icetracker_button_third);
		buttonThirdText = (TextView)buttonThird.findViewById(R.id.button_page_seg4_c_text);
		buttonThirdText.setText("3");
		buttonThird.setOnClickListener(this);
		
		buttonOT = findViewById(R.id.icetracker_button_ot);
		buttonOTText = (TextView)buttonOT.findViewById(R.id.button_page_seg4_r_text);
		buttonOTText.setText("OT");
		buttonOT.setOnClickListener(this);
		
		rink = (AbsoluteIconView)findViewById(R.id.icetracker_rink);
		
		
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// The segmented box score / play-by-play control is inflated without a parent and placed
		// in the centre of the title bar.
		View buttons = inflate.inflate(R.layout.nhl_box_score_titlebar_segmented, null);
		titlebar.setCenterView(buttons);
		
		titlebarButtonLeft = (TextView)buttons.findViewById(R.id.nhl_boxscore_activity_titlebar_segmented_left);
		titlebarButtonLeft.setText(this.getResources().getString(R.string.box_score));
		titlebarButtonLeft.setOnClickListener(this);
		// Both title buttons start disabled; populate calls enableTitlebarButtons once data has
		// been shown.
		titlebarButtonLeft.setEnabled(false);
		
		titlebarButtonRight = (TextView)buttons.findViewById(R.id.nhl_boxscore_activity_titlebar_segmented_right);
		titlebarButtonRight.setText(this.getResources().getString(R.string.play_by_play));
		titlebarButtonRight.setOnClickListener(this);
		titlebarButtonRight.setEnabled(false);
		
		setSegButtons(getType());
	}

	@Override
	protected void loadWithNode(Node node) {
		// The data is built before the superclass handles the node; while it is still null,
		// loadRequired reports that a load is needed.
		dataIcetracker = new IcetrackerData(node, gameId);
		
		super.loadWithNode(node);
	}
	
	@Override
	protected boolean loadRequired() {
		return (dataIcetracker == null);
	}
	
	@Override
	protected void populate() {
		super.populate();
		
		// populate can run before any data has loaded, and every step below reads dataIcetracker.
		if(dataIcetracker == null) {
			return;
		}

		// The upper-cased mascot is preferred; without one, the team name is used as given.
		if(dataIcetracker.otherTeam.mascot != null){
			buttonAwayText.setText(dataIcetracker.otherTeam.mascot.toUpperCase());
		}else{
			buttonAwayText.setText(dataIcetracker.otherTeam.name);
		}

		if(dataIcetracker.clientTeam.mascot != null){
			buttonHomeText.setText(dataIcetracker.clientTeam.mascot.toUpperCase());
		}else{
			buttonHomeText.setText(dataIcetracker.clientTeam.name);
		}
		
		// size the rink overlay to match the court image once it has been measured
		rink.post(new Runnable() {
			@Override
			public void run() {

				// Runs after layout, once the court image has measured sizes, so the rink overlay
				// takes the same width and height and icon positions line up with the picture.
				ImageView court = (ImageView) findViewById(R.id.st_shot_court_image);
				int width = court.getMeasuredWidth();
				int height = court.getMeasuredHeight();
				rink.setLayoutParams(new RelativeLayout.LayoutParams(
						width, height));
			}
		});
		
		// populateState sets the buttons' selected flags before populateIcons, because
		// restrictIcons reads buttonHome.isSelected() to choose which team's shot totals to sum.
		populateState();
		populateIcons();
		enableTitlebarButtons();
		
	}

	private void populateIcons() {
		// Old icons are cleared and the map replaced, so a repeat populate, such as an autoupdate,
		// does not stack duplicate icons.
		rink.clearIcons();
		icons = new HashMap<IceTrackerEvent, AbsoluteIconView.Icon>();
		
		for(IceTrackerEvent event : dataIcetracker.events){
			boolean isGoal = (event.type == IceTrackerEvent.Type.GOAL);
			boolean isClient = (event.team == IceTrackerEvent.Team.CLIENT);
			int iconRes = (isGoal) ?  R.drawable.tracker_goal_mob : R.drawable.tracker_shot_mob;
			// The event's y is passed first and x is doubled; an event at x=10, y=30 becomes
			// addIcon(res, 30, 20.0). Every event gets an icon, and visibility is decided
			// afterwards.
			AbsoluteIconView.Icon next = rink.addIcon(iconRes, event.y, (float)event.x * 2);
			icons.put(event, next);
		}
		
		restrictIcons();
	}
	
	private void restrictIcons(){
		if(icons == null){
			return;
		}
		
		for(Map.Entry<IceTrackerEvent, AbsoluteIconView.Icon> icon : icons.entrySet()){
			
			AbsoluteIconView.Icon value = icon.getValue();
			
			// With the SHOT filter, goals are shown too. For example, a CLIENT goal in period TWO
			// is visible when CLIENT and TWO are selected and selectedType is SHOT.
			value.visible = selectedTeams.contains(icon.getKey().team) && selectedPeriods.contains(icon.getKey().period) && 
					(
							(selectedType == icon.getKey().type) || 
							(selectedType == IceTrackerEvent.Type.SHOT && icon.getKey().type == IceTrackerEvent.Type.GOAL)
					);
		}
		
		
		
		int shots = 0;
		float distance = 0;
		
		// The totals follow the home team button alone: the H fields when it is selected,
		// otherwise the A fields, each summed over the selected periods only.
		if(buttonHome.isSelected()){
			if(selectedPeriods.contains(IceTrackerEvent.Period.ONE)){
				shots += dataIcetracker.shots1H;
				distance += dataIcetracker.shotDist1H;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.TWO)){
				shots += dataIcetracker.shots2H;
				distance += dataIcetracker.shotDist2H;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.THREE)){
				shots += dataIcetracker.shots3H;
				distance += dataIcetracker.shotDist3H;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.OT)){
				shots += dataIcetracker.shotsOH;
				distance += dataIcetracker.shotDistOH;
			}
		}else{
			if(selectedPeriods.contains(IceTrackerEvent.Period.ONE)){
				shots += dataIcetracker.shots1A;
				distance += dataIcetracker.shotDist1A;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.TWO)){
				shots += dataIcetracker.shots2A;
				distance += dataIcetracker.shotDist2A;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.THREE)){
				shots += dataIcetracker.shots3A;
				distance += dataIcetracker.shotDist3A;
			}
			if(selectedPeriods.contains(IceTrackerEvent.Period.OT)){
				shots += dataIcetracker.shotsOA;
				distance += dataIcetracker.shotDistOA;
			}
		}
		
		String note = "";
		// With zero shots the note stays empty, which also avoids dividing by zero. For example,
		// 20 shots totalling 600 give an average of 30.0 ft, or 30 × 0.3048 = 9.144, shown as "9.1
		// meters".
		if(shots > 0){
			note = shots + " SHOTS";
			float avgDistance = distance / shots;
			if(Config.USE_METRIC){
				avgDistance *= 0.3048f;
			}
			// An average of zero leaves out the distance clause, so the note shows only the shot
			// count.
			if(avgDistance > 0.0){
				note += " - AVG DISTANCE " + String.format("%.01f", avgDistance);
				if(Config.USE_METRIC){
					note += " meters";
				}else{
					note += " ft";
				}
			}
		}
		
		format.formatTextView(this, R.id.icetracker_shot_stats, note);
		
		
		// Requests a redraw so that the changed visibility flags appear on screen.
		rink.postInvalidate();
	}
	
	private void populateState(){
		buttonAway.setSelected(!homeSelected);
		buttonHome.setSelected(homeSelected);
		
		buttonFirst.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.ONE));
		buttonSecond.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.TWO));
		buttonThird.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.THREE));
		// Without overtime, the OT button is disabled and deselected, so the next updateSelections
		// drops OT from selectedPeriods.
		if(dataIcetracker.hasOT){
			buttonOT.setEnabled(true);
			buttonOTText.setEnabled(true);
			buttonOT.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.OT));
		}else{
			buttonOT.setEnabled(false);
			buttonOTText.setEnabled(false);
			buttonOT.setSelected(false);
		}
	}
	
	/**
	 * Only these six buttons change filters; title bar clicks fall through to the navigation
	 * checks in onClick.
	 */
	private boolean isRestrictButton(View v){
		return v.equals(buttonAway) || v.equals(buttonHome) ||
				v.equals(buttonFirst) || v.equals(buttonSecond) ||v.equals(buttonThird) ||v.equals(buttonOT);
	}
	
	private void toggleButtonClicked(View v){
		
		// Clicking the home button while it is already selected matches no branch, so the team
		// buttons behave as a pair with exactly one selected. A click on away always selects away.
		if(v.equals(buttonHome) && !buttonHome.isSelected()){
			homeSelected = true;
			buttonHome.setSelected(true);
			buttonAway.setSelected(false);
		}else if(v.equals(buttonAway)){
			homeSelected = false;
			buttonHome.setSelected(false);
			buttonAway.setSelected(true);
		}else if(v.equals(buttonFirst) || v.equals(buttonSecond) || v.equals(buttonThird) || v.equals(buttonOT)){
			// Period buttons toggle independently. If all are off, no icon is visible and the note
			// is empty.
			v.setSelected(!v.isSelected());
		}
		
		updateSelections();
	}

	private void updateSelections(){
		
		// Fresh sets are built from the buttons' selected flags, so the buttons remain the single
		// source of the filter state.
		selectedTeams = new HashSet<IceTrackerEvent.Team>();
		if(buttonAway.isSelected()){
			selectedTeams.add(IceTrackerEvent.Team.OTHER);
		}
		if(buttonHome.isSelected()){
			selectedTeams.add(IceTrackerEvent.Team.CLIENT);
		}
		
		selectedPeriods = new HashSet<IceTrackerEvent.Period>();
		if(buttonFirst.isSelected()){
			selectedPeriods.add(IceTrackerEvent.Period.ONE);
		}
		if(buttonSecond.isSelected()){
			selectedPeriods.add(IceTrackerEvent.Period.TWO);
		}
		if(buttonThird.isSelected()){
			selectedPeriods.add(IceTrackerEvent.Period.THREE);
		}
		if(buttonOT.isSelected()){
			selectedPeriods.add(IceTrackerEvent.Period.OT);
		}
		
		restrictIcons();
	}
	
	@Override
	public void onClick(View v) {
		
		// Filter buttons are handled first; the title bar checks below do not match them.
		if(isRestrictButton(v)){
			toggleButtonClicked(v);
		}
		
		GameStatsActivityType viewType = getType();

		// writeState copies this activity's state into the intent before replaceTopActivity swaps
		// the activity on top of the stack.
		if(v.equals(titlebarButtonLeft) && viewType != GameStatsActivityType.BOX){
			setSegButtons(GameStatsActivityType.BOX);

			Intent i = new Intent(this, NHLBoxScoreActivity.class);			
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);

		}else if(v.equals(titlebarButtonRight) && viewType != GameStatsActivityType.TRACKER){
			setSegButtons(GameStatsActivityType.TRACKER);

			Intent i = new Intent(this, IcetrackerActivity.class);
			writeState(i);
			NavigationManager.replaceTopActivity(this, i);
		}
	}

	@Override
	protected GameStatsActivityType getType() {
		// Tells the shared GameStatsActivity code, including the title bar and onClick, that this
		// screen is the tracker.
		return GameStatsActivityType.TRACKER;
	}

	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_ice;
	}

	@Override
	protected int getLoadingPath() {
		// The string resource that getLoadingPath supplies for loading this activity's data.
		return R.string.LOADING_PATH_GAMETRACKER_ICETRACKER;
	}

	@Override
	public boolean shouldAutoupdate() {
		// Returning true opts this screen into the superclass's periodic reloads, which run
		// populate again.
		return true;
	}

}
