/*
 * Shows a game's play-by-play as a list filtered by period and by all plays versus scoring plays.
 * The loading base class drives the flow: onCreate reads the game id and NCAA flag, populateViews
 * inflates the layout with every filter button and the logo bar hidden, loadWithNode parses the
 * response into data, and populate fetches thumbnails, fills the header, builds the per-period row
 * lists and reveals the controls. selectList is the one place that swaps the visible list, and it
 * stores selection and quarter so a later populate call keeps the user's tab. Thumbnail callbacks
 * land in onImageRetreived, which updates the matching row.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.Play.PlayType;
import com.belravel.nba.mobile.gamestats.plays.data.Plays;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.gamestats.plays.list.PlayListAdapter;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow.PlayRowType;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PlayByPlayActivity extends LoadingActivity implements OnClickListener, ImageCacheListener {

	/**
	 * Periods used both as map keys and as tags on the period buttons.
	 */
	public static enum Quarter {
		Q1, Q2, Q3, Q4, OT;
		
		/**
		 * Maps "1" to "4" and "OT" to their constants; any other text, such as "5", falls back to
		 * Q1, while rowsForAll files such periods under OT. A null argument throws
		 * NullPointerException.
		 */
		public static Quarter fromString(String string) {
			if (string.equals("1")) {
				return Q1;
			} else if (string.equals("2")) {
				return Q2;
			} else if (string.equals("3")) {
				return Q3;
			} else if (string.equals("4")) {
				return Q4;
			} else if (string.equals("OT")) {
				return OT;
			} else {
				return Q1;
			}
		}
	}
	
	/**
	 * Which of the two row maps feeds the list.
	 */
	private static enum ListSelection {
		ALL, SCORES
	}
	
	public static final String EXTRA_GAME_ID = "play by play activity game id";
	public static final String EXTRA_IS_NCAA_BASKETBALL = "play by play activity is ncaa basketball";
	
	private FontButton buttonAll;
	private FontButton buttonScores;
	private FontButton button1st;
	private FontButton button2nd;
	private FontButton button3rd;
	private FontButton button4th;
	private FontButton buttonOT;
	
	
	private TextView awayLabel;
	private TextView homeLabel;
	private ImageView logoAway;
	private ImageView logoHome;
	private View logoBar;
	
	private List<FontButton> quarterButtons;
	
	private ListView list;
	private PlayListAdapter listAdapter;
	
	/**
	 * Scoring rows per period; each scoring row is the same object that sits in allMap for that
	 * period.
	 */
	private HashMap<Quarter, ArrayList<PlayRow>> scoresMap;
	private HashMap<Quarter, ArrayList<PlayRow>> allMap;
	/**
	 * Both stay null until the first selectList call, which is how populate tells a first load
	 * from a repeat.
	 */
	private ListSelection selection;
	private Quarter quarter;
	
	private String gameId;
	private boolean is_ncaa_basketball;
	/**
	 * Set by rowsForAll and read right after it to enable or disable the OT button.
	 */
	private boolean has_overtime;
	
	private PlaysData data;
	
	/**
	 * The extras are read before super.onCreate so gameId and the NCAA flag are already set for
	 * any base-class work that call starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		gameId = this.getIntent().getStringExtra(EXTRA_GAME_ID);
		is_ncaa_basketball = this.getIntent().getBooleanExtra(EXTRA_IS_NCAA_BASKETBALL, false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		// Every filter button and the logo bar start GONE and stay hidden until populate has data
		// to show.
		setContentView(R.layout.play_by_play_activity);
		
		list = (ListView)this.findViewById(R.id.play_by_play_activity_list);
		listAdapter = new PlayListAdapter(this);
		list.setAdapter(listAdapter);
		
		buttonAll = (FontButton)this.findViewById(R.id.play_by_play_activity_button_all_plays);
		buttonAll.setText("ALL PLAYS");
		buttonAll.setOnClickListener(this);
		buttonAll.setVisibility(View.GONE);
		
		buttonScores = (FontButton)this.findViewById(R.id.play_by_play_activity_button_scoring_plays);
		buttonScores.setText("SCORING PLAYS");
		buttonScores.setOnClickListener(this);
		buttonScores.setVisibility(View.GONE);
		
		button1st = (FontButton)this.findViewById(R.id.play_by_play_activity_button_1st);
		button1st.setText("1ST");
		// The Quarter tag is what selectList compares against to mark the selected period button.
		button1st.setTag(Quarter.Q1);
		button1st.setOnClickListener(this);
		button1st.setVisibility(View.GONE);
		
		button2nd = (FontButton)this.findViewById(R.id.play_by_play_activity_button_2nd);
		button2nd.setText("2ND");
		button2nd.setTag(Quarter.Q2);
		button2nd.setOnClickListener(this);
		button2nd.setVisibility(View.GONE);
		
		button3rd = (FontButton)this.findViewById(R.id.play_by_play_activity_button_3rd);
		button3rd.setText("3RD");
		button3rd.setTag(Quarter.Q3);
		button3rd.setOnClickListener(this);
		button3rd.setVisibility(View.GONE);
		
		button4th = (FontButton)this.findViewById(R.id.play_by_play_activity_button_4th);
		button4th.setText("4TH");
		button4th.setTag(Quarter.Q4);
		button4th.setOnClickListener(this);
		button4th.setVisibility(View.GONE);
		
		buttonOT = (FontButton)this.findViewById(R.id.play_by_play_activity_button_ot);
		buttonOT.setText("OT");
		buttonOT.setTag(Quarter.OT);
		buttonOT.setOnClickListener(this);
		buttonOT.setVisibility(View.GONE);
		
		// Fixed order Q1 to OT; selectList walks this list, including the 3rd and 4th buttons even
		// when they are hidden.
		quarterButtons = Arrays.asList(button1st, button2nd, button3rd, button4th, buttonOT);
		
		logoBar = this.findViewById(R.id.pbp_activity_logo_bar);
		logoBar.setVisibility(View.GONE);
		
		// In the NBL build the home fields bind to the away-id views and the away fields to the
		// home-id views, so the two teams trade sides on screen.
		if(Config.isNBLApp())
		{
			logoHome = (ImageView)this.findViewById(R.id.pbp_activity_away_logo);
			logoHome.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
			logoAway = (ImageView)this.findViewById(R.id.pbp_activity_home_logo);
			logoAway.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
			homeLabel = (TextView)this.findViewById(R.id.pbp_activity_away_label);
			awayLabel = (TextView)this.findViewById(R.id.pbp_activity_home_label);
		}
		else
		{
			logoAway = (ImageView)this.findViewById(R.id.pbp_activity_away_logo);
			logoAway.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
			logoHome = (ImageView)this.findViewById(R.id.pbp_activity_home_logo);
			logoHome.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
			awayLabel = (TextView)this.findViewById(R.id.pbp_activity_away_label);
			homeLabel = (TextView)this.findViewById(R.id.pbp_activity_home_label);
		}

	}
	
	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PlaysData(node);
	}

	/**
	 * Runs after loadWithNode has filled data; every step below reads it, so it must not run with
	 * data null.
	 */
	@Override
	protected void populate() {
        
		// populate thumb cache
		for (Iterator<Plays> it = data.iterator(); it.hasNext(); ) {
			Plays plays = it.next();
			for (Iterator<Play> itPlay = plays.iterator(); itPlay.hasNext(); ) {				
				Play p = itPlay.next();
				// Each Play is passed as the callback object; onImageRetreived casts it back to
				// Play to find its row.
				ThumbnailCache.retreiveImage(mainHandler, p.thumb_url, null, p);
			}
		}
		
		this.setTitle(data.title);
		
		listAdapter.setTeams(data.homeTeam, data.awayTeam);
		listAdapter.setCacheListener(this, mainHandler);
		
		LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoAway), null);
		LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoHome), null);
		awayLabel.setText(data.awayTeam.name);
		homeLabel.setText(data.homeTeam.name);
		
		// Must run before the OT button is enabled below, because it is what sets has_overtime.
		rowsForAll(data);
		
		buttonAll.setVisibility(View.VISIBLE);
		buttonScores.setVisibility(View.VISIBLE);
		button1st.setVisibility(View.VISIBLE);
		button2nd.setVisibility(View.VISIBLE);
		
		// NCAA games show only the 1st, 2nd and OT buttons.
		if (!is_ncaa_basketball) {
			button3rd.setVisibility(View.VISIBLE);
			button4th.setVisibility(View.VISIBLE);
		}
		
		buttonOT.setVisibility(View.VISIBLE);
		buttonOT.setEnabled(has_overtime);
		
		logoBar.setVisibility(View.VISIBLE);
		
		// First load opens all plays at the feed's default tab, mapped through Quarter.fromString;
		// later loads reopen the list and period already chosen.
		if (selection == null) {
			selectList(ListSelection.ALL, Quarter.fromString(data.defaultTab));
		} else {
			selectList(selection, quarter);
		}

	}

	/**
	 * Sorts every play into one all-plays list and one scoring list per period, then stores them
	 * in the two maps. Periods "1" to "4" go to Q1 to Q4 and any other value goes to OT, so "5" or
	 * "OT" both land in OT. Neutral plays get a side-less row; others get a row flagged home when
	 * the type is HOME. A scoring play reuses the same row object in both lists.
	 */
	private void rowsForAll(PlaysData playsData) {
		initRows();
		
		ArrayList<PlayRow> q1 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> q2 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> q3 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> q4 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> ot = new ArrayList<PlayRow>();
		
		ArrayList<PlayRow> scores_q1 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scores_q2 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scores_q3 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scores_q4 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scores_ot = new ArrayList<PlayRow>();
		
		for (Iterator<Plays> it = playsData.iterator(); it.hasNext(); ) {
			Plays plays = it.next();

			for (Iterator<Play> itPlay = plays.iterator(); itPlay.hasNext(); ) {				

				Play p = itPlay.next();
				PlayRow row;
				
				if (p.period.equals("1")) {
					
					if (p.type == PlayType.NEUTRAL) {
						row = new PlayRow(p);
						q1.add(row);
					} else {
						row = new PlayRow(p, p.type == PlayType.HOME);
						q1.add(row);
					}
					
					if (p.scoring) {
						scores_q1.add(row);
					}
				} else if (p.period.equals("2")) {
					if (p.type == PlayType.NEUTRAL) {
						row = new PlayRow(p);
						q2.add(row);
					} else {
						row = new PlayRow(p, p.type == PlayType.HOME);
						q2.add(row);
					}
					
					if (p.scoring) {
						scores_q2.add(row);
					}
				} else if (p.period.equals("3")) {
					if (p.type == PlayType.NEUTRAL) {
						row = new PlayRow(p);
						q3.add(row);
					} else {
						row = new PlayRow(p, p.type == PlayType.HOME);
						q3.add(row);
					}

					
					if (p.scoring) {
						scores_q3.add(row);
					}
				} else if (p.period.equals("4")) {
					if (p.type == PlayType.NEUTRAL) {
						row = new PlayRow(p);
						q4.add(row);
					} else {
						row = new PlayRow(p, p.type == PlayType.HOME);
						q4.add(row);
					}

					if (p.scoring) {
						scores_q4.add(row);
					}
				} else {
					if (p.type == PlayType.NEUTRAL) {
						row = new PlayRow(p);
						ot.add(row);
					} else {
						row = new PlayRow(p, p.type == PlayType.HOME);
						ot.add(row);
					}

					if (p.scoring) {
						scores_ot.add(row);
					}
				}
			}
		}
		
		// Each empty list gets a single NoPlay row, so the adapter always receives a non-empty
		// list for every period and filter.
		if (q1.isEmpty()) {
			q1.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (scores_q1.isEmpty()) {
			scores_q1.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (q2.isEmpty()) {
			q2.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (scores_q2.isEmpty()) {
			scores_q2.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (q3.isEmpty()) {
			q3.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (scores_q3.isEmpty()) {
			scores_q3.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (q4.isEmpty()) {
			q4.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (scores_q4.isEmpty()) {
			scores_q4.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		// Checked before the OT placeholders are added; afterwards the OT lists are never empty
		// and this would always be true. Example: a game with no period beyond "4" leaves both OT
		// lists empty, so the OT button is disabled.
		has_overtime = !ot.isEmpty() || !scores_ot.isEmpty();
		
		if (ot.isEmpty()) {
			ot.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		if (scores_ot.isEmpty()) {
			scores_ot.add(new PlayRow(PlayRowType.NoPlay));
		}
		
		// put replaces the lists from any earlier load, so each call rebuilds all ten entries.
		allMap.put(Quarter.Q1, q1);
		allMap.put(Quarter.Q2, q2);
		allMap.put(Quarter.Q3, q3);
		allMap.put(Quarter.Q4, q4);
		allMap.put(Quarter.OT, ot);

		scoresMap.put(Quarter.Q1, scores_q1);
		scoresMap.put(Quarter.Q2, scores_q2);
		scoresMap.put(Quarter.Q3, scores_q3);
		scoresMap.put(Quarter.Q4, scores_q4);
		scoresMap.put(Quarter.OT, scores_ot);
	}
	
	/**
	 * Creates the two maps once and reuses them on later loads.
	 */
	private void initRows() {
		if (allMap == null) {
			allMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
		
		if (scoresMap == null) {
			scoresMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
	}
	
	
	/**
	 * A click on the filter or period already shown does nothing here; every click, matched or
	 * not, still goes on to the base class.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(buttonAll) && selection != ListSelection.ALL) {
			selectList(ListSelection.ALL, quarter);
		} else if (v.equals(buttonScores) && selection != ListSelection.SCORES) {
			selectList(ListSelection.SCORES, quarter);
		} else if (v.equals(button1st) && quarter != Quarter.Q1) {
			selectList(selection, Quarter.Q1);
		} else if (v.equals(button2nd) && quarter != Quarter.Q2) {
			selectList(selection, Quarter.Q2);
		} else if (v.equals(button3rd) && quarter != Quarter.Q3) {
			selectList(selection, Quarter.Q3);
		} else if (v.equals(button4th) && quarter != Quarter.Q4) {
			selectList(selection, Quarter.Q4);
		} else if (v.equals(buttonOT) && quarter != Quarter.OT) {
			selectList(selection, Quarter.OT);
		}
		super.onClick(v);
	}
	
	/**
	 * Stores the new filter and period, marks the matching filter and period buttons as selected,
	 * then swaps the adapter's rows. Period buttons are matched by == on their Quarter tag, which
	 * works because enum constants are single instances.
	 */
	private void selectList(ListSelection selection, Quarter quarter) {
		this.selection = selection;
		this.quarter = quarter;
		
		switch (this.selection) {
		case ALL:
			buttonAll.setSelected(true);
			buttonScores.setSelected(false);
			
			for (View v : quarterButtons) {
				v.setSelected(v.getTag() == this.quarter);
			}
			
			// runOnUiThread runs at once when already on the UI thread and posts otherwise; the
			// Runnable reads the field quarter at run time, not the argument.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// A synthetic ACTION_CANCEL ends any touch or scroll in progress before the
					// rows under it are replaced, and the event is recycled right after use.
					MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
					list.dispatchTouchEvent(cancel);
					cancel.recycle();
					listAdapter.setItems(allMap.get(PlayByPlayActivity.this.quarter));
					listAdapter.notifyDataSetChanged();
					list.invalidateViews();
					// Jumps back to the first row so a new period does not open mid-list.
					list.setSelection(0);
				}
			});
			break;
		// Same steps as ALL, but the rows come from scoresMap.
		case SCORES:
			buttonAll.setSelected(false);
			buttonScores.setSelected(true);
			
			for (View v : quarterButtons) {
				v.setSelected(v.getTag() == this.quarter);
			}
			
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
					list.dispatchTouchEvent(cancel);
					cancel.recycle();
					listAdapter.setItems(scoresMap.get(PlayByPlayActivity.this.quarter));
					listAdapter.notifyDataSetChanged();
					list.invalidateViews();
					list.setSelection(0);
				}
			});
			break;
		}
		
	}

	/**
	 * Finds the row whose view tag equals the play's description; findViewWithTag compares by
	 * equals, so two plays with the same description resolve to the first match. A row that is not
	 * on screen or a null bitmap is only logged.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap b, Object object) {

		Play play = (Play)object;
		Object tag = play.description;
		
		View view = list.findViewWithTag(tag);
		
		
		if(view == null || b == null)
		{
			DLog.v("Found null in onImageRetrieved: view:" + (view==null)
							+ " play: " + (play==null));
		}
		else
		{
			// Home plays put their headshot in the home-side image view; every other type uses the
			// default view.
			int view_id = (play.type==PlayType.HOME) ? R.id.pbp_home_list_item_headshot_thumb : R.id.pbp_list_item_headshot_thumb;
			
			format.formatImageView(view, view_id, b, true);
		
		}
		
	}

	/**
	 * Analytics and loading are both keyed by the game id.
	 */
	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_pbp;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}
	
	@Override
	public boolean shouldAutoupdate(){
		return true;
	}

}
