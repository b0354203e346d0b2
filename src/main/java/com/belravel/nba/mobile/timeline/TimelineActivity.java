/*
 * Shows a game's scoring timeline once play-by-play data is parsed. populateViews inflates the
 * layout and keeps it hidden. populate then fills in team logos and names and draws one spacer row
 * per time step, from 0 to the last play time, with each scoring play's cell placed at its time
 * step; finally it reveals the layout. Logos not yet cached are fetched asynchronously and handed
 * back through onImageRetreived.
 */
package com.belravel.nba.mobile.timeline;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lagalaxy.R;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.Plays;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.util.LogoFactory;

public class TimelineActivity extends GameStatsActivity implements ImageCache.ImageCacheListener {

	private View rootView;
	private LinearLayout timelineFrame;


	@Override
	protected void loadWithNode(Node node) {
		// playsData is assigned before the superclass load step runs. Once it is set, loadRequired
		// reports false, so the data is not fetched again for this instance.
		this.playsData = new PlaysData(node);

		super.loadWithNode(node);
	}

	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.PLAYS;
	}

	@Override
	protected boolean loadRequired() {
		return playsData == null;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_pbp;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_HOME_PLAYS;
	}

	/**
	 * sets up the layout and hides the root view until it is populated
	 */
	@Override
	protected void populateViews() {
		setContentView(R.layout.timeline_activity);
		rootView = findViewById(R.id.timeline_root);
		timelineFrame = (LinearLayout)findViewById(R.id.timeline_frame);
		rootView.setVisibility(View.GONE);
	}

	/**
	 * populate views using playsData
	 */
	@Override
	protected void populate() {

		/* First the logos */
		String home_team_logo_url = LogoFactory.logoUrl(playsData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
		// A cached logo is set at once. Otherwise the view is cleared so no old image shows, and
		// the ImageView itself is passed as the callback object so onImageRetreived knows where
		// the bitmap goes.
		if(ThumbnailCache.containsImageForUrl(home_team_logo_url))
			format.formatImageView(rootView,R.id.timeline_home_logo, ThumbnailCache.cachedImageForUrl(home_team_logo_url));
		else
		{
			ImageView logo = (ImageView) rootView.findViewById(R.id.timeline_home_logo);
			logo.setImageBitmap(null);
			ThumbnailCache.retreiveImage(mainHandler, home_team_logo_url, this, logo);
		}

		String away_team_logo_url = LogoFactory.logoUrl(playsData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
		if(ThumbnailCache.containsImageForUrl(away_team_logo_url))
			format.formatImageView(rootView,R.id.timeline_away_logo, ThumbnailCache.cachedImageForUrl(away_team_logo_url));
		else
		{
			ImageView logo = (ImageView) rootView.findViewById(R.id.timeline_away_logo);
			logo.setImageBitmap(null);
			ThumbnailCache.retreiveImage(mainHandler, away_team_logo_url, this, logo);
		}

		/* Now Just the Names */
		format.formatTextView(rootView, R.id.timeline_away_team_name, playsData.awayTeam.name);
		format.formatTextView(rootView, R.id.timeline_home_team_name, playsData.homeTeam.name);

		/* Now for timeline, must parse and insert for each play */
		timelineFrame.removeAllViews();
		Plays plays = playsData.get(0);

		if(plays != null && !plays.isEmpty())
		{
			int plays_index = 0;
			int plays_count = plays.size();
			Play play = plays.get(plays_index);
			// Integer.parseInt throws NumberFormatException if a play's time is not a whole
			// number.
			int play_time = Integer.parseInt(play.time);
			int timeline_counter = 0;
			// The counter is compared before it is incremented, so inside the body
			// timeline_counter-1 is the current step, and steps 0 through lastPlayTime inclusive
			// are drawn. Example: lastPlayTime 3 with plays at 1, 1 and 3 yields: spacer; spacer,
			// cell, spacer, cell; spacer; spacer, cell.
			while(timeline_counter++ <= plays.lastPlayTime)
			{
				if(timeline_counter-1 == play_time)
				{
					// Each play at this step gets its own spacer followed by its cell. Only the
					// current play's time is checked, so the walk relies on plays being ordered by
					// time.
					while(timeline_counter-1 == play_time)
					{
						View no_play = inflate.inflate(R.layout.timeline_no_play, null);
						timelineFrame.addView(no_play);
						View timelineCell;
						int primaryColor;
						if(play.type == Play.PlayType.AWAY)
						{
							timelineCell = inflate.inflate(R.layout.timeline_scoring_play_away,null);
							primaryColor = LogoFactory.primaryColorIntForTriCode(playsData.awayTeam.triCode);
						}
						else
						{
							timelineCell = inflate.inflate(R.layout.timeline_scoring_play_home,null);
							primaryColor = LogoFactory.primaryColorIntForTriCode(playsData.homeTeam.triCode);
						}
						format.formatTextView(timelineCell, R.id.timeline_scoring_play_time, play.time);
						format.formatTextView(timelineCell, R.id.timeline_scoring_play_score, play.game_score);
						format.formatTextView(timelineCell, R.id.timeline_scoring_play_player, play.playerName);
						format.formatTextView(timelineCell, R.id.timeline_scoring_play_type, " " + play.playType + " ");

						timelineCell.findViewById(R.id.timeline_scoring_play_type).setBackgroundColor(primaryColor);

						timelineFrame.addView(timelineCell);

						++plays_index;
						// After the last play the inner loop stops. play_time keeps its last
						// value, which later steps have passed, so those steps draw only spacers.
						if(plays_count <=  plays_index)
							break;
						play = plays.get(plays_index);
						play_time = Integer.parseInt(play.time);
					}
				}
				else
				{
					View no_play = inflate.inflate(R.layout.timeline_no_play, null);
					timelineFrame.addView(no_play);
				}
			}
		}
		else
		{
			// With no plays, a single message row holding the data's unavailable text takes the
			// place of the timeline.
			View unavailable = inflate.inflate(R.layout.timeline_plays_unavailable, null);
			format.formatTextView(unavailable, R.id.timeline_plays_unavailable_message, playsData.unavailable);
			timelineFrame.addView(unavailable);
		}

		timelineFrame.postInvalidate();
		enableTitlebarButtons();
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object o) {
	    // o is the ImageView handed to ThumbnailCache.retreiveImage in populate.
	    if(o instanceof ImageView)
        {
            ImageView iv = (ImageView)o;
            if(iv != null)
            {
                iv.setImageBitmap(image);
                iv.setVisibility(View.VISIBLE);
            }
        }
    }
}
