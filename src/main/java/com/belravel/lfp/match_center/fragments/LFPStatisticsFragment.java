/*
 * Shows the statistics tab for one match: it loads a box-score Node through the RxLoadingFragment
 * base, parses it into BoxScoreData, and fills the team stat comparison and a set of sections
 * chosen by the match state. In FINAL and live (any non-PREVIEW) states it also starts two
 * background requests, one for the play-by-play timeline and one for the lineups, and draws their
 * results on the main thread. PREVIEW shows player leaders, recent games and the match card
 * instead. gameLoadingId, set while the base class resolves the loading id, is shared by both
 * extra requests, the player pop-ups and analytics. Their subscriptions are cancelled when
 * replaced and when the view is destroyed.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.PercentArcView;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.lfp.data.LFPFormationRow;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.lfp.data.LFPLeaderRow;
import com.belravel.lfp.data.LFPPlayItemData;
import com.belravel.lfp.data.LFPPlaybyPlayData;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.data.LFPTeamFormation;
import com.belravel.lfp.data.LFPTeamSubstitutesList;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.boxscore.data.RecentGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The overrides near the end give the RxLoadingFragment base its box-score path, the game id from
 * the arguments, the Node result type and the layout; onDataAvailable receives the parsed result
 * and may run again on each automatic refresh.
 */
public class LFPStatisticsFragment extends RxLoadingFragment<Node>
{
	/**
	 * Bundle key that createFragment writes the game id under and getLoadingIdObservable reads it
	 * back from.
	 */
	private static final String ARG_ID = "ARG_GAME_ID";
	/**
	 * Set in onAttach and used for inflaters, colours, dialogs and intents, so it is null before
	 * the fragment is attached.
	 */
	Context mContext;
	public final String TAG = "LFPStatistics";
	/**
	 * Empty until getLoadingIdObservable runs; it is then appended to the timeline and formation
	 * URLs and reported as the analytics minor string, so anything that reads it earlier sees "".
	 */
	String gameLoadingId = "";
	LinearLayout fragmentParent;

	/**
	 * Assigned in populateFormationData; the player pop-up listeners read this field when they are
	 * clicked, so they show labels from the latest formation response.
	 */
	LFPFormationData formationData;

	LFPTeamSubstitutesList homeSubs;
	LFPTeamSubstitutesList awaySubs;

	/**
	 * Copied from formationData in populateFormationData; drawHorizontalFormation checks these
	 * fields, not its parameter, to decide whether each lineup can be drawn.
	 */
	LFPTeamFormation homeFormation;
	LFPTeamFormation awayFormation;

	/*Match Card Card Static elements*/
	ImageView matchCardHomeIcon;
	ImageView matchCardAwayIcon;

	/*Match Card Layout*/
	LinearLayout matchCard;

	/*Match Card Layout Elements*/
	TextView matchCardRoundName;
	TextView matchCardAggregateResult;
	TextView matchCardTimeStamp;
	TextView matchCardButton;
	TextView matchCardVenue;
	TextView matchCardTV;
	TextView matchCardGameState;
	TextView matchCardNoLogoRoundName;
	TextView matchCardHomeTeamName;
	TextView matchCardAwayTeamName;
	TextView matchCardHomeScore;
	TextView matchCardAwayScore;
	TextView matchCardCompetitionName;
	ImageView matchCardCompetitionUrl;


	/*Prematch Layout Elements*/
	LinearLayout matchCardHomeRecord;
	LinearLayout matchCardAwayRecord;
	LinearLayout parentRecordContainer;

	View matchCardScoringSeparator;

	/**
	 * Scoring containers are shown only in FINAL, where they are cleared and refilled with one row
	 * per scoring play.
	 */
	LinearLayout parentScoringContainer;
	LinearLayout home_scoring_container;
	LinearLayout away_scoring_container;

	/*PostMatch Layout Elements*/
	TextView matchCardPostStatePen;
	TextView matchCardPostStateAgg;

	/*Recent Games Section*/
	LinearLayout recent;
	TextView recentHeader;

	/*All Header Team Logos and Names*/
	TextView homeTeamStaticBar;
	TextView awayTeamStaticBar;

	/**
	 * Shown in place of a lineup with the formation's unavailable_text when that side's formation
	 * is null or empty.
	 */
	TextView awayLineupUnavailable;
	TextView homeLineupUnavailable;

	TextView homeTeamName;
	TextView awayTeamName;

	TextView homeTeamFormation;
	TextView awayteamFormation;



	LinearLayout horizontal_home_layout;
	LinearLayout horizontal_away_layout;

	LinearLayout awayTeamDetailsContainer;
	LinearLayout homeTeamDetailsContainer;
	LinearLayout parentFormationLayout;

	CardView playByplayRootCard;
	LinearLayout playbyplayTimeline;
	LinearLayout eventsContainer;
	ImageView homeEventTeamIcon;
	ImageView awayEventTeamIcon;
	TextView eventsHeader;

	LinearLayout rootPrematchTeamHeadtoHead;
	TextView statsTitle;
	ImageView statsHomeTeamLogo;
	ImageView statsAwayTeamLogo;
	TextView statsHomeTeamName;
	TextView statsAwayTeamName;
	LinearLayout statsContainer;

	/**
	 * The latest parsed box score, null until the first onDataAvailable; shouldAutoUpdate, the
	 * analytics getters, the formation colouring and the pager adapter all read it.
	 */
	BoxScoreData boxScoreData;

	/**
	 * Hidden in FINAL and live states; in PREVIEW its visibility is left as the layout sets it.
	 */
	LinearLayout switcher;
	TextView teamAvgTabText;
	CardView teamStatsRootCard;
	LinearLayout rootPrematchPlayerStatsView;
	LinearLayout prematchPlayerStatsContainer;
	LinearLayout getRootPrematchPlayerHeadtoHead;

	private HorizontalScrollView recentHorizontalScrollView;
	private LinearLayout recentCarouselSubParent;

	ImageView playerStatsHomeTeamLogo;
	ImageView playerStatsAwayTeamLogo;
	TextView playerStatsHomeTeamName;
	TextView playerStatsAwayTeamName;


	//PercentArcView
	PercentArcView percentArcTeamOne;
	/**
	 * Reassigned for every PercentCircle stat built in populateTeamStatsData, so afterwards these
	 * fields refer only to the last circle added.
	 */
	PercentArcView percentArcTeamTwo;
	TextView percentCircleTitle;
	TextView serveValueTeamOne;
	TextView serveValueTeamTwo;
	/**
	 * Set from the current section's home and away colours each time a FullBar stat is built.
	 */
	int statColorTeamOne;
	int statColorTeamTwo;

	/**
	 * Held so that a new request can cancel the previous one and onDestroyView can cancel both.
	 */
	private Subscription timelineSubscription;
	private Subscription formationSubscription;

	/**
	 * Builds the fragment with the game id in its arguments; getLoadingIdObservable depends on
	 * this Bundle, so a fragment created another way has no arguments to read.
	 */
	public static Fragment createFragment(String id){
		Bundle args = new Bundle();
		args.putSerializable(ARG_ID, id);
		Fragment f = new LFPStatisticsFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void onDataAvailable(Node data) {
		// Keeps the parsed box score in the field before branching, because the state checks below
		// and the later getters all read it.
		boxScoreData = new BoxScoreData(data);

		// The team stat comparison is filled for every state; that method parses its own
		// BoxScoreData from the same Node.
		populateTeamStatsData(data);

		// FINAL: both extra requests start first, then the sections are shown; timeline and
		// formation data arrive later on the main thread.
		if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
			initTimelineNetworkCall();
			switcher.setVisibility(View.GONE);
			rootPrematchPlayerStatsView.setVisibility(View.GONE);
			recent.setVisibility(View.GONE);
			playByplayRootCard.setVisibility(View.VISIBLE);
			parentFormationLayout.setVisibility(View.VISIBLE);
			initFormationDataNetworkCall();
			matchCard.setVisibility(View.VISIBLE);
			populateMatchCardData(boxScoreData);
		} else if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
			rootPrematchPlayerStatsView.setVisibility(View.VISIBLE);
			populatePlayerStatsData(boxScoreData);
			recent.setVisibility(View.VISIBLE);
			playByplayRootCard.setVisibility(View.GONE);
			parentFormationLayout.setVisibility(View.GONE);
			matchCard.setVisibility(View.VISIBLE);
			populateMatchCardData(boxScoreData);
			populateRecentGames(boxScoreData);
		} else {
			initTimelineNetworkCall();
			initFormationDataNetworkCall();
			switcher.setVisibility(View.GONE);
			rootPrematchPlayerStatsView.setVisibility(View.GONE);
			recent.setVisibility(View.GONE);
			matchCard.setVisibility(View.GONE);
			parentFormationLayout.setVisibility(View.VISIBLE);
			playByplayRootCard.setVisibility(View.VISIBLE);
		}

		((GameStatsTabActivity)getLifecycleActivity()).refreshTitleBar(boxScoreData);
	}

	@Override
	public void onAttach(Context context) {
		// Stores the context so later view building can use it.
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		// Inflates without attaching, since the fragment framework adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.fragment_lfp_statistics,container,false);

		fragmentParent = root.findViewById(R.id.lfp_statistics_fragment_layout_parent);
		matchCard = root.findViewById(R.id.lfp_statistics_match_card);
		// Match card children are looked up under matchCard, so these ids only need to be unique
		// inside that card.
		matchCardHomeIcon = matchCard.findViewById(R.id.lfp_match_card_home_team_logo);
		matchCardAwayIcon = matchCard.findViewById(R.id.lfp_match_card_away_team_logo);
		matchCardRoundName = matchCard.findViewById(R.id.lfp_match_card_with_logo_roundName);
		matchCardNoLogoRoundName = matchCard.findViewById(R.id.lfp_match_card_no_logo_round_name);
		matchCardAggregateResult = matchCard.findViewById(R.id.lfp_match_card_aggregate_result);
		matchCardTimeStamp = matchCard.findViewById(R.id.lfp_match_card_date_time);
		matchCardButton = matchCard.findViewById(R.id.lfp_match_card_button);
		matchCardVenue = matchCard.findViewById(R.id.lfp_match_card_stadium);
		matchCardTV = matchCard.findViewById(R.id.lfp_match_card_tv);
		matchCardGameState = matchCard.findViewById(R.id.lfp_match_card_gamestate);
		matchCardPostStatePen = matchCard.findViewById(R.id.lfp_match_card_post_state_pen);
		matchCardPostStateAgg = matchCard.findViewById(R.id.lfp_match_card_post_state_aggregate);
		matchCardHomeTeamName = matchCard.findViewById(R.id.lfp_match_card_home_team_name);
		matchCardAwayTeamName = matchCard.findViewById(R.id.lfp_match_card_away_team_name);
		matchCardHomeScore = matchCard.findViewById(R.id.lfp_match_card_home_team_score);
		matchCardAwayScore = matchCard.findViewById(R.id.lfp_match_card_away_team_score);
		matchCardCompetitionName = matchCard.findViewById(R.id.lfp_match_card_competition_name);
		matchCardCompetitionUrl = matchCard.findViewById(R.id.lfp_match_card_competition_logo);
		matchCardHomeRecord = matchCard.findViewById(R.id.lfp_match_card_home_team_record_container);
		matchCardAwayRecord = matchCard.findViewById(R.id.lfp_match_card_away_team_record_container);
		parentRecordContainer = matchCard.findViewById(R.id.lfp_match_card_parent_record_container);
		matchCardScoringSeparator = matchCard.findViewById(R.id.lfp_match_card_scoring_separator);
		parentScoringContainer = matchCard.findViewById(R.id.lfp_match_card_scoring_period_container);
		home_scoring_container = matchCard.findViewById(R.id.lfp_match_card_home_scoring_period_container);
		away_scoring_container = matchCard.findViewById(R.id.lfp_match_card_away_scoring_period_container);

		recent = root.findViewById(R.id.lfp_statistics_recent);
		recentHeader = recent.findViewById(R.id.lfp_statistics_recent_header);

		recentCarouselSubParent = recent.findViewById(R.id.lfp_recent_game_carousel_sub_parent);
		recentHorizontalScrollView = recent.findViewById(R.id.lfp_recent_horizontal_scrollview);
		// The recent-games carousel shows no scroll bar and no over-scroll effect.
		recentHorizontalScrollView.setHorizontalScrollBarEnabled(false);
		recentHorizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		homeTeamName = root.findViewById(R.id.lfp_statistics_home_team_name);
		awayTeamName = root.findViewById(R.id.lfp_statistics_away_team_name);
		homeTeamStaticBar = root.findViewById(R.id.lfp_statistics_home_team_static_bar);
		awayTeamStaticBar = root.findViewById(R.id.lfp_statistics_away_team_static_bar);

		homeLineupUnavailable = root.findViewById(R.id.home_lineup_unavailable_horizontal);
		awayLineupUnavailable = root.findViewById(R.id.away_lineup_unavailable_horizontal);
		homeTeamFormation = root.findViewById(R.id.lfp_statistics_home_team_formation);
		awayteamFormation= root.findViewById(R.id.lfp_statistics_away_team_formation);

		horizontal_home_layout = root.findViewById(R.id.horizontal_home_lineup);
		horizontal_away_layout = root.findViewById(R.id.horizontal_away_lineup);

		parentFormationLayout = root.findViewById(R.id.lfp_statistics_parent_formation);

		homeTeamDetailsContainer = root.findViewById(R.id.lfp_statistics_home_team_details);
		awayTeamDetailsContainer = root.findViewById(R.id.lfp_statistics_away_team_details);

		playByplayRootCard = root.findViewById(R.id.lfp_playbyplay_timeline_card_root);
		playbyplayTimeline = root.findViewById(R.id.lfp_playbyplay_timeline);
		eventsContainer = playbyplayTimeline.findViewById(R.id.lfp_play_event_container);
		homeEventTeamIcon = playbyplayTimeline.findViewById(R.id.lfp_events_home_icon);
		awayEventTeamIcon = playbyplayTimeline.findViewById(R.id.lfp_events_away_icon);
		eventsHeader = playbyplayTimeline.findViewById(R.id.lfp_events_header_text);


		rootPrematchTeamHeadtoHead = root.findViewById(R.id.lfp_root_prematch_team_headtohead);
		statsTitle = root.findViewById(R.id.stats_title);
		// The team and player head-to-head headers reuse the same ids, so the parent used for the
		// lookup decides which header each field points to.
		statsHomeTeamLogo = rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_logo);
		statsAwayTeamLogo = rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_logo);
		statsHomeTeamName = rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_name);
		statsAwayTeamName = rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_name);
		statsContainer = root.findViewById(R.id.match_center_stats_container);

		switcher = root.findViewById(R.id.lfp_stats_prematch_switcher);
		teamAvgTabText = root.findViewById(R.id.lfp_team_averages_title);
		teamStatsRootCard = root.findViewById(R.id.lfp_card_root_team_stats);

		rootPrematchPlayerStatsView = root.findViewById(R.id.lfp_statistics_pre_mode_matchstats);
		// The leader rows container is looked up inside the pre-match stats view that
		// onDataAvailable shows or hides as a whole.
		prematchPlayerStatsContainer = rootPrematchPlayerStatsView.findViewById(R.id.lfp_root_prematch_player_stats_container);
		getRootPrematchPlayerHeadtoHead = root.findViewById(R.id.lfp_root_prematch_player_headtohead);
		playerStatsHomeTeamLogo = getRootPrematchPlayerHeadtoHead.findViewById(R.id.home_team_logo);
		playerStatsAwayTeamLogo = getRootPrematchPlayerHeadtoHead.findViewById(R.id.away_team_logo);
		playerStatsHomeTeamName = getRootPrematchPlayerHeadtoHead.findViewById(R.id.home_team_name);
		playerStatsAwayTeamName = getRootPrematchPlayerHeadtoHead.findViewById(R.id.away_team_name);

		return root;
	}

	private void setUpAllNormalFonts(View v)
	{
		// Applies the regular match-center font with a normal style to the given view.
		FontService.applyTypeface(getContext(), getString(R.string.match_center_font_regular),v,Typeface.NORMAL);
	}

	private void setUpAllBoldFonts(View v)
	{
		// Uses the same regular font resource as setUpAllNormalFonts but asks for Typeface.BOLD.
		FontService.applyTypeface(getContext(), getString(R.string.match_center_font_regular),v,Typeface.BOLD);
	}

	/**
	 * Fills the match card text shared by all states, then sets visibility per state; every string
	 * read with length() here (competitionUrl, venue, tv, aggregateResult, penaltyResult) must be
	 * non-null.
	 */
	private void populateMatchCardData(final BoxScoreData _boxScoreData)
	{
		setTeamLogoFromTricode(_boxScoreData.awayTeam.logoId,matchCardAwayIcon,R.drawable.icon_teamlogo_default);
		setTeamLogoFromTricode(_boxScoreData.homeTeam.logoId,matchCardHomeIcon,R.drawable.icon_teamlogo_default);
		matchCardAwayTeamName.setText(_boxScoreData.awayTeam.name);
		matchCardHomeTeamName.setText(_boxScoreData.homeTeam.name);
		matchCardVenue.setText(_boxScoreData.venue);
		matchCardTV.setText(_boxScoreData.tv);
		matchCardTimeStamp.setText(_boxScoreData.date_time_formatted_dow_laliga);
		// When Config.isWolvesApp() is true the day-of-week timestamp set just above is replaced
		// by date_formatted.
		if(Config.isWolvesApp())
			matchCardTimeStamp.setText(_boxScoreData.date_formatted);
		matchCardRoundName.setText(_boxScoreData.roundName);
		matchCardGameState.setText(_boxScoreData.game_state);
		matchCardPostStatePen.setText(_boxScoreData.penaltyResult);
		matchCardPostStateAgg.setText(_boxScoreData.aggregateResult);
		matchCardButton.setText(_boxScoreData.ticketLabel);
		matchCardAggregateResult.setText(_boxScoreData.aggregateResult);

		// A non-empty competitionUrl shows the competition logo with the round name beside it; an
		// empty one shows the competition name as text and the no-logo round name view instead.
		if(_boxScoreData.competitionUrl.length() > 0)
		{
			matchCardCompetitionName.setVisibility(View.GONE);
			matchCardCompetitionUrl.setVisibility(View.VISIBLE);
			Picasso.get().load(_boxScoreData.competitionUrl).into(matchCardCompetitionUrl);
			matchCardNoLogoRoundName.setVisibility(View.GONE);
			matchCardRoundName.setVisibility(View.VISIBLE);
		}
		else
		{
			matchCardNoLogoRoundName.setVisibility(View.VISIBLE);
			matchCardRoundName.setVisibility(View.GONE);
			matchCardCompetitionName.setVisibility(View.VISIBLE);
			matchCardCompetitionName.setText(_boxScoreData.competitionName);
			matchCardCompetitionUrl.setVisibility(View.GONE);
		}

		// These run before the state branch, so the state branch can override them; in FINAL the
		// venue is always hidden and the penalty line always shown, even when its text is empty.
		hideIfTextNotPresent(_boxScoreData.aggregateResult,matchCardAggregateResult);
		hideIfTextNotPresent(_boxScoreData.tv,matchCardTV);
		hideIfTextNotPresent(_boxScoreData.venue,matchCardVenue);
		hideIfTextNotPresent(_boxScoreData.penaltyResult,matchCardPostStatePen);

		/** Clear all views in last record parent containers*/
		matchCardAwayRecord.removeAllViews();
		matchCardHomeRecord.removeAllViews();

		// PREVIEW hides scores and the scoring list and shows recent form; the aggregate line is
		// forced visible and then hidden again if its text is empty, so the two calls must stay in
		// this order.
		if(_boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW)
		{
			matchCardButton.setVisibility(View.VISIBLE);
			matchCardTimeStamp.setVisibility(View.VISIBLE);
			parentScoringContainer.setVisibility(View.GONE);
			matchCardScoringSeparator.setVisibility(View.GONE);
			if (_boxScoreData.venue.length() > 0)
				matchCardVenue.setVisibility(View.VISIBLE);
			else
				matchCardVenue.setVisibility(View.GONE);
			matchCardHomeScore.setVisibility(View.GONE);
			matchCardAwayScore.setVisibility(View.GONE);
			parentRecordContainer.setVisibility(View.VISIBLE);
			matchCardAggregateResult.setVisibility(View.VISIBLE);
			hideIfTextNotPresent(_boxScoreData.aggregateResult,matchCardAggregateResult);

			// Away form is built before home form; each goes into its own container, so the order
			// does not affect the result.
			addLastRecordDrawables(_boxScoreData.awayTeam,matchCardAwayRecord);
			addLastRecordDrawables(_boxScoreData.homeTeam,matchCardHomeRecord);

		}

		else if (_boxScoreData.box_state == BoxScoreData.BoxState.FINAL)
		{
			// FINAL shows scores and scorers instead of the ticket button, timestamp, venue and
			// form record.
			matchCardButton.setVisibility(View.GONE);
			parentRecordContainer.setVisibility(View.GONE);
			parentScoringContainer.setVisibility(View.VISIBLE);
			matchCardScoringSeparator.setVisibility(View.VISIBLE);
			matchCardGameState.setVisibility(View.VISIBLE);
			matchCardTimeStamp.setVisibility(View.GONE);
			matchCardVenue.setVisibility(View.GONE);
			matchCardHomeScore.setVisibility(View.VISIBLE);
			matchCardHomeScore.setText(_boxScoreData.homeTeam.score);
			matchCardAwayScore.setVisibility(View.VISIBLE);
			matchCardAwayScore.setText(_boxScoreData.awayTeam.score);
			matchCardPostStateAgg.setVisibility(View.VISIBLE);
			matchCardPostStatePen.setVisibility(View.VISIBLE);

			/** Scoring Player Details Population**/

			home_scoring_container.removeAllViews();
			away_scoring_container.removeAllViews();

			// Plays go into the home or away column by isHome, in period order and then in play
			// order within each period.
			for(BoxScoreScoringPeriod period : _boxScoreData.scoringPeriods)
			{
				for(BoxScoreScoringPlay play : period)
				{
					if(play.isHome)
					{
						LinearLayout homePlayerContainer = (LinearLayout)inflate.inflate(R.layout.lfp_home_scoring_player,home_scoring_container,false);
						TextView player_name = homePlayerContainer.findViewById(R.id.lfp_scoring_home_player_name);
						TextView player_time = homePlayerContainer.findViewById(R.id.lfp_scoring_home_player_time);

						player_name.setText(play.description);
						player_time.setText(play.time);
						home_scoring_container.addView(homePlayerContainer);
					}
					else
					{
						LinearLayout awayPlayerContainer = (LinearLayout)inflate.inflate(R.layout.lfp_away_scoring_player,away_scoring_container,false);
						TextView player_name = awayPlayerContainer.findViewById(R.id.lfp_scoring_away_player_name);
						TextView player_time = awayPlayerContainer.findViewById(R.id.lfp_scoring_away_player_time);
						player_name.setText(play.description);
						player_time.setText(play.time);
						away_scoring_container.addView(awayPlayerContainer);
					}
				}
			}

		}
		// With tickets, a tap resolves ticketUrl through YCUrlResolver only when YCUrl reports it
		// as an app link; otherwise the tap does nothing. Without tickets the button is hidden,
		// overriding the VISIBLE set in PREVIEW.
		if(_boxScoreData.hasTickets)
		{
			matchCardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YCUrl url = new YCUrl(_boxScoreData.ticketUrl);
					if (url.isYCLink())
						YCUrlResolver.get().resolveUrl(url, mContext, URLResolver.LaunchType.PUSH_TOP);
				}
			});
		}
		else
		{
			matchCardButton.setVisibility(View.GONE);
		}
	}

	private void hideIfTextNotPresent(String str, TextView txt)
	{
		// A non-empty string shows the view and an empty one removes it from layout; a null string
		// throws when length() is called.
		if(str.length() > 0)
			txt.setVisibility(View.VISIBLE);
		else
			txt.setVisibility(View.GONE);
	}

	private void populateRecentGames(BoxScoreData _boxScoreData)
	{
		// The carousel is cleared so that a reload replaces the cards rather than adding to them.
		recentCarouselSubParent.removeAllViews();

		recentHeader.setText(_boxScoreData.recentGamesHeader);
		recentHeader.setAllCaps(Config.isWolvesApp());
		// The header is shown only when there is at least one recent game.
		recentHeader.setVisibility(_boxScoreData.recentGames.size()>0?View.VISIBLE:View.GONE);

		if(_boxScoreData.recentGames.size() > 0)
		{
			for(RecentGame game : _boxScoreData.recentGames)
			{
				LinearLayout root = (LinearLayout)inflate.inflate(R.layout.lfp_recent_games_card,recentCarouselSubParent,false);
				ImageView winningLogoImg = root.findViewById(R.id.lfp_recent_game_card_icon);
				TextView tvHome = root.findViewById(R.id.lfp_recent_game_card_home_score);
				TextView tvAway = root.findViewById(R.id.lfp_recent_game_card_away_score);
				TextView tvHomePenalty = root.findViewById(R.id.lfp_recent_game_card_home_penalty_score);
				TextView tvAwayPenalty = root.findViewById(R.id.lfp_recent_game_card_away_penalty_score);
				TextView tvCompetitionName = root.findViewById(R.id.lfp_recent_game_card_competition);
				TextView tvDate = root.findViewById(R.id.lfp_recent_game_card_date);
				TextView tvVenue = root.findViewById(R.id.lfp_recent_game_card_venue);

				// Each card is freshly inflated, so any cell not styled below keeps the layout's
				// default look.
				tvHome.setText(game.homeScore);
				tvAway.setText(game.awayScore);
				tvHomePenalty.setText(game.homePenaltyScore);
				tvAwayPenalty.setText(game.awayPenaltyScore);
				tvCompetitionName.setText(game.competitionName);
				tvDate.setText(game.date_formatted);
				tvVenue.setText(game.venue);

				// Neutral fixtures and draws get no marking; otherwise only the client's score
				// cell is circled. For example, isHomeWin true and isClientHome false means the
				// client was away and lost, so the away score gets the lose circle.
				if(!game.isNeutralFixture && !game.isFixtureDraw)
				{
					if (game.isHomeWin) {
						if (game.isClientHome) {
							tvHome.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
							tvHome.setTextColor(getResources().getColor(R.color.white));
						} else {
							tvAway.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
							tvAway.setTextColor(getResources().getColor(R.color.white));
						}
					}
					else {
						if (game.isClientHome) {
							tvHome.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
							tvHome.setTextColor(getResources().getColor(R.color.white));
						} else {
							tvAway.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
							tvAway.setTextColor(getResources().getColor(R.color.white));
						}
					}


				}

				// A game with no winning team logo id shows the draw image instead of a logo.
				if(game.winningTeamLogoId.length() > 0)
				{
					setTeamLogoFromTricode(game.winningTeamLogoId,winningLogoImg,R.drawable.icon_teamlogo_default);
				}
				else
				{
					winningLogoImg.setImageResource(R.drawable.draw);
				}

				recentCarouselSubParent.addView(root);
			}
		}
	}

	private void addLastRecordDrawables(BoxScoreTeam team,LinearLayout parentRootContainer)
	{
		// lastResultValues and lastResultTexts are read with the same index, so the texts list
		// must have at least as many entries as the values list.
		for(int i = 0 ; i< team.lastResultValues.size() ; i++)
		{
			String s = team.lastResultValues.get(i);
			LinearLayout viewContainer = (LinearLayout)inflate.inflate(R.layout.lfp_match_card_record_indicator, parentRootContainer, false);
			ImageView img;
			TextView txt;
			img = viewContainer.findViewById(R.id.lfp_match_card_record_drawable);
			txt = viewContainer.findViewById(R.id.lfp_match_card_record_text);
			txt.setText(team.lastResultTexts.get(i));
			// The code is upper-cased before matching, so "w" gives form_w; anything other than W
			// or L, such as "D" or "", gives form_d.
			switch(s.toUpperCase())
			{
				case "W":
					txt.setBackgroundResource(R.drawable.form_w);
					break;
				case "L":
					txt.setBackgroundResource(R.drawable.form_l);
					break;
				default:
					txt.setBackgroundResource(R.drawable.form_d);
					break;
			}
			parentRootContainer.addView(viewContainer);

		}
	}

	private void setTeamLogoFromTricode(String tricode,ImageView view,int placeholderId)
	{
		// Builds the light-background logo URL for the logo id; the placeholder is shown while
		// Picasso loads it.
		String logoUrl = LogoFactory.logoUrl(tricode, LogoFactory.BackgroundType.LIGHT);
		Picasso.get().load(logoUrl).placeholder(placeholderId).into(view);
	}

	private void initTimelineNetworkCall(){
		// fromCallable defers the work, so the URL is built and the request made only when
		// subscribed, on the IO thread, using gameLoadingId as it stands then.
		Observable<Node> observable = Observable.fromCallable(new Callable<Node>() {
			@Override
			public Node call() throws Exception {

				// URL is base_url + plays path + gameLoadingId, with the default query parameters
				// added next.
				String val = getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_PLAYS) + gameLoadingId;
				String url = ConnectionFactory.addQueryParameters(val, ConnectionFactory.DEFAULT_PARAMETERS);
				Request request = new Request.Builder()
						.url(url)
						.headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
						.get().build();

				DLog.v(TAG,"Requested Url : " + url);
				Call call = OkConnectionFactory.getCachedClient().newCall(request);
				// execute() blocks the IO thread; any network or parsing exception thrown here
				// reaches onError instead of crashing.
				return NodeFactory.nodeFromBytes(call.execute().body().bytes());
			}
		});

		// Cancelling the previous request stops an older, slower response from overwriting the
		// timeline after a newer one.
		if (timelineSubscription != null)
			timelineSubscription.unsubscribe();
		timelineSubscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Node>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// A failed request only logs and hides the spinner, leaving whatever timeline was
				// drawn before.
				DLog.v("OnError", "Error " + e.getLocalizedMessage());
				hideSpinner();
			}

			@Override
			public void onNext(Node node) {
				// Runs on the main thread because of observeOn, so the timeline views can be
				// changed directly.
				populateTimelineData(node);
			}
		});
	}

	public void populateFormationData(Node data)
	{
		// Parses the formation response and keeps it and its parts in fields, which the pop-ups
		// and drawHorizontalFormation read later.
		formationData = new LFPFormationData(data);
		homeFormation = formationData.homeFormation;
		awayFormation = formationData.awayFormation;

		awaySubs = formationData.awaySubstitutesList;
		homeSubs = formationData.homeSubstitutesList;

		homeTeamFormation.setText(formationData.homeFormation.formationName);
		awayteamFormation.setText(formationData.awayFormation.formationName);

		homeTeamName.setText (formationData.homeTeam.fullName);
		awayTeamName.setText(formationData.awayTeam.fullName);

		// By default each side's header uses that team's primary colour, looked up by team id.
		homeTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.homeTeam.id));
		awayTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.awayTeam.id));
		// Only after a box score has loaded and when Config.isWolvesApp() is true; statsSections
		// must then be non-empty, since get(0) decides which side is the client. The client side
		// gets team_secondary with secondary text and the other side team_primary with primary
		// text.
		if(boxScoreData!=null&&Config.isWolvesApp()) {
			if (boxScoreData.statsSections.get(0).clientIsHome) {
				homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
				homeTeamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
				homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
				homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));

				awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
				awayteamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
				awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
				awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
			} else {
				awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
				awayteamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
				awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
				awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));

				homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
				homeTeamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
				homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
				homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));

			}
		}
		// Drawn last, after homeFormation and awayFormation have been assigned, because drawing
		// reads those fields.
		drawHorizontalFormation(formationData);
	}

	private void populateTimelineData(Node data){
		// The play-by-play data is iterated directly below as a sequence of LFPPlayItemData.
		LFPPlaybyPlayData playbyplayData = new LFPPlaybyPlayData(data);

		// Each header logo is loaded only when that team is present; otherwise the icon keeps its
		// previous image.
		if (playbyplayData.homeTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(playbyplayData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(homeEventTeamIcon);
		}
		if (playbyplayData.awayTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(playbyplayData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(awayEventTeamIcon);
		}

		eventsHeader.setText(playbyplayData.title);
		// Events are cleared and rebuilt on each response so that live refreshes do not duplicate
		// rows.
		eventsContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for(LFPPlayItemData  data1: playbyplayData)
		{
			LinearLayout item_container = (LinearLayout)inflater.inflate(R.layout.lfp_play_timeline_event_item,eventsContainer,false);
			TextView time = item_container.findViewById(R.id.lfp_play_event_minute);
			TextView homeTitle = item_container.findViewById(R.id.lfp_play_event_home_title);
			TextView homeSubtitle = item_container.findViewById(R.id.lfp_play_event_home_subtitle);
			TextView awayTitle = item_container.findViewById(R.id.lfp_play_event_away_title);
			TextView awaySubtitle = item_container.findViewById(R.id.lfp_play_event_away_subtitle);
			ImageView homeIcon = item_container.findViewById(R.id.lfp_play_event_home_icon);
			ImageView awayIcon = item_container.findViewById(R.id.lfp_play_event_away_icon);

			// Each event fills only its own side; the other side's views stay as inflated.
			if(data1.isHome)
			{
				homeTitle.setText(data1.title);
				homeSubtitle.setText(data1.subTitle);
				// An empty subtitle is removed so the title sits alone.
				if(data1.subTitle.length()==0)
					homeSubtitle.setVisibility(View.GONE);
				else
					homeSubtitle.setVisibility(View.VISIBLE);
				Picasso.get().load(LFPPlayItemData.getDrawableIdFromType(data1.type)).into(homeIcon);
				// Goals get a bold title in the text_black colour, while other event types keep
				// the layout style.
				if(data1.type == LFPPlayItemData.Type.GOAL)
				{
					homeTitle.setTypeface(homeTitle.getTypeface(), Typeface.BOLD);
					homeTitle.setTextColor(ContextCompat.getColor(mContext, com.belrelia.app.R.color.text_black));
				}
			}
			else
			{
				awayTitle.setText(data1.title);
				awaySubtitle.setText(data1.subTitle);
				if(data1.subTitle.length()==0)
					awaySubtitle.setVisibility(View.GONE);
				else
					awaySubtitle.setVisibility(View.VISIBLE);
				Picasso.get().load(LFPPlayItemData.getDrawableIdFromType(data1.type)).into(awayIcon);
				if(data1.type == LFPPlayItemData.Type.GOAL)
				{
					awayTitle.setTypeface(awayTitle.getTypeface(), Typeface.BOLD);
					awayTitle.setTextColor(ContextCompat.getColor(mContext, com.belrelia.app.R.color.text_black));
				}
			}
			// The minute is set for both sides because it sits in the shared centre column.
			time.setText(data1.time);
			eventsContainer.addView(item_container);
		}
	}

	private void initFormationDataNetworkCall(){
		// Same request flow as the timeline call but with the formation path; the result goes to
		// populateFormationData.
		Observable<Node> observable = Observable.fromCallable(new Callable<Node>() {
			@Override
			public Node call() throws Exception {

				String val = getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_FORMATION) + gameLoadingId;
				String url = ConnectionFactory.addQueryParameters(val, ConnectionFactory.DEFAULT_PARAMETERS);

				Request request = new Request.Builder()
						.url(url)
						.headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
						.get().build();

				DLog.v(TAG,"Requested Url : " + url);
				Call call = OkConnectionFactory.getCachedClient().newCall(request);
				return NodeFactory.nodeFromBytes(call.execute().body().bytes());
			}
		});

		// Cancelling first keeps one formation request in flight, so an older response cannot
		// redraw lineups over a newer one.
		if (formationSubscription != null)
			formationSubscription.unsubscribe();
		formationSubscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Node>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				DLog.v("OnError", "Error " + e.getLocalizedMessage());
				// On failure the earlier lineups stay on screen and only the spinner is hidden.
				hideSpinner();
			}

			@Override
			public void onNext(Node node) {
				populateFormationData(node);
			}
		});
	}

	private void populateTeamStatsData(final Node data){
		// Parses its own BoxScoreData from the Node, separate from the field set in
		// onDataAvailable.
		BoxScoreData boxScoreData = new BoxScoreData(data);

		statsTitle.setText(boxScoreData.statsTitle);
		statsTitle.setAllCaps(Config.isWolvesApp());
		teamAvgTabText.setText(boxScoreData.teamStatsTitle);
		statsHomeTeamName.setText(boxScoreData.homeTeam.name);
		statsAwayTeamName.setText(boxScoreData.awayTeam.name);

		if (boxScoreData.homeTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(statsHomeTeamLogo);
		}

		if (boxScoreData.awayTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(statsAwayTeamLogo);
		}
		// The stats container is cleared so each reload replaces all stat rows.
		statsContainer.removeAllViews();

		for(BoxScoreStatList statList : boxScoreData.statsSections){

			int awayColor;
			int homeColor;

			// Whichever side clientIsHome marks gets stat_client_color; for example clientIsHome
			// false puts the away values in the client colour and the home values in the other
			// colour.
			if(statList.clientIsHome)
			{
				homeColor = getResources().getColor(R.color.stat_client_color);
				awayColor =getResources().getColor(R.color.stat_non_client_color);
			}
			else
			{
				awayColor = getResources().getColor(R.color.stat_client_color);
				homeColor = getResources().getColor(R.color.stat_non_client_color);
			}

			for(int i = 0; i < statList.stats.size(); i++)
			{
				BoxScoreStat stat = statList.stats.get(i);

				// Stat types are matched exactly against "PercentCircle", "FullBar" and "Text";
				// any other type adds nothing.
				if(stat.type.equals("PercentCircle")){
					// Inflated without a parent, so the container gets default layout params when
					// it is added to statsContainer.
					LinearLayout percentCircleContainer = (LinearLayout) View.inflate(mContext, R.layout.percent_circle_dual_stat_layout, null);
					percentArcTeamOne = percentCircleContainer.findViewById(R.id.percent_arc_team_one);
					percentArcTeamTwo = percentCircleContainer.findViewById(R.id.percent_arc_team_two);
					percentCircleTitle = percentCircleContainer.findViewById(R.id.percent_circle_title);
					serveValueTeamOne = percentCircleContainer.findViewById(R.id.serve_value_team_one);
					serveValueTeamTwo = percentCircleContainer.findViewById(R.id.serve_value_team_two);

					percentCircleTitle.setText(stat.name);
					serveValueTeamOne.setText(stat.home);
					serveValueTeamTwo.setText(stat.away);

					serveValueTeamOne.setTextColor(homeColor);
					serveValueTeamTwo.setTextColor(awayColor);

					// Light grey, rgb(230, 231, 232), used as the neutral colour on both arcs.
					int fullColor = Color.rgb(230, 231, 232);

					percentArcTeamOne.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
					percentArcTeamOne.setFullColor(fullColor);
					percentArcTeamOne.setEmptyColor(homeColor);
					// The home arc receives the complement of its value: homeMax "100" and
					// homeValue "62" give 38. Its full and empty colours are also swapped relative
					// to the away arc. Non-numeric strings throw NumberFormatException.
					float homePercentValue = Float.parseFloat(stat.homeMax) - Float.parseFloat(stat.homeValue);
					percentArcTeamOne.setPercentage(homePercentValue);

					percentArcTeamTwo.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
					percentArcTeamTwo.setFullColor(awayColor);
					percentArcTeamTwo.setEmptyColor(fullColor);
					// The away arc takes awayValue as is, for example "38" gives 38, with the away
					// colour as its full colour.
					float awayPercentValue = Float.parseFloat(stat.awayValue);
					percentArcTeamTwo.setPercentage(awayPercentValue);

					statsContainer.addView(percentCircleContainer);
				}else if(stat.type.equals("FullBar")){
					LinearGraphStatView linearGraphStatView = new LinearGraphStatView(mContext);
					statColorTeamOne = homeColor;
					statColorTeamTwo = awayColor;
					linearGraphStatView.enableRoundedCorners();
					// Colours are set before setValue so the bar is built with this section's home
					// and away colours.
					linearGraphStatView.setColors(statColorTeamOne, statColorTeamTwo);
					linearGraphStatView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_LFP);
					// Turns drawing on so the view's own onDraw is called.
					linearGraphStatView.setWillNotDraw(false);
					statsContainer.addView(linearGraphStatView);
				}else if(stat.type.equals("Text")){
					// Text stats show the home and away values in the side colours with the stat
					// name between them.
					LinearLayout statsTypeTextContainer = (LinearLayout)inflate.inflate(R.layout.box_stat_tpe_text,statsContainer,false);

					TextView homeStat = statsTypeTextContainer.findViewById(R.id.lfp_box_stat_type_text_home);
					TextView awayStat = statsTypeTextContainer.findViewById(R.id.lfp_box_stat_type_text_away);
					TextView title = statsTypeTextContainer.findViewById(R.id.lfp_box_stat_type_text_stat_header);

					homeStat.setText(stat.home);
					awayStat.setText(stat.away);
					homeStat.setTextColor(homeColor);
					awayStat.setTextColor(awayColor);
					title.setText(stat.name);
					statsContainer.addView(statsTypeTextContainer);
				}
			}
		}
	}

	private void populatePlayerStatsData(BoxScoreData boxScoreData)
	{
		// The leaders title is registered with the host activity only when the fragment is
		// attached and the title is not empty.
		if (getLifecycleActivity() != null && boxScoreData.leadersTitle.length() > 0)
			((YinzActivity)getLifecycleActivity()).registerTabChange(boxScoreData.leadersTitle);

		playerStatsHomeTeamName.setText(boxScoreData.homeTeam.name);
		playerStatsAwayTeamName.setText(boxScoreData.awayTeam.name);

		if (boxScoreData.homeTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(playerStatsHomeTeamLogo);
		}

		if (boxScoreData.awayTeam!=null)
		{
			Picasso.get().load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
					.placeholder(R.drawable.icon_teamlogo_default).into(playerStatsAwayTeamLogo);
		}

		// The leaders list is cleared so a reload replaces it.
		prematchPlayerStatsContainer.removeAllViews();
		{
			if (boxScoreData.leaderCategoryArrayList.size() > 0) {
				// Each category adds a title view and then one row per LFPLeaderRow, in list
				// order.
				for (LFPLeaderCategory category : boxScoreData.leaderCategoryArrayList) {
					TextView playerStatsTitle = (TextView) inflate.inflate(R.layout.lfp_prematch_player_stats_title, prematchPlayerStatsContainer, false);
					TextView title = playerStatsTitle.findViewById(R.id.lfp_prematch_category_title);
					title.setText(category.title);
					prematchPlayerStatsContainer.addView(playerStatsTitle);

					for (LFPLeaderRow row : category) {
						LinearLayout playersRowContainer = (LinearLayout) inflate.inflate(R.layout.lfp_leader_players_row, prematchPlayerStatsContainer, false);

						final LFPPlayerData home = row.homePlayer;
						final LFPPlayerData away = row.awayPlayer;

						LinearLayout home_player_clicklayout = playersRowContainer.findViewById(R.id.lfp_leader_row_home_player_clickthrough);
						LinearLayout away_player_clicklayout = playersRowContainer.findViewById(R.id.lfp_leader_row_away_player_clickthrough);

						ImageView playerIconHome = playersRowContainer.findViewById(R.id.lfp_leader_row_home_player_icon);
						ImageView playerIconAway = playersRowContainer.findViewById(R.id.lfp_leader_row_away_player_icon);

						TextView playerNameHome = playersRowContainer.findViewById(R.id.lfp_leader_row_home_player_name);
						TextView playerNameAway = playersRowContainer.findViewById(R.id.lfp_leader_row_away_player_name);

						TextView playerStatHome = playersRowContainer.findViewById(R.id.lfp_leader_row_home_player_stat);
						TextView playerStatAway = playersRowContainer.findViewById(R.id.lfp_leader_row_away_player_stat);

						// Fonts are applied to both name views even when a side has no player.
						setUpAllNormalFonts(playerNameHome);
						setUpAllNormalFonts(playerNameAway);

						// A side with no player keeps the inflated defaults and has no click
						// handler; a present player opens LFPPlayerActivity with its id under
						// "extra player id".
						if (home != null) {
							setplayerHeadShot(home, playerIconHome,false);
							playerNameHome.setText(home.name);
							playerStatHome.setText(home.stats);
							home_player_clicklayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, LFPPlayerActivity.class);
									intent.putExtra("extra player id", home.id);
									mContext.startActivity(intent);
								}
							});
						}
						if (away != null) {
							setplayerHeadShot(away, playerIconAway,false);
							playerNameAway.setText(away.name);
							playerStatAway.setText(away.stats);

							away_player_clicklayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, LFPPlayerActivity.class);
									intent.putExtra("extra player id", away.id);
									mContext.startActivity(intent);
								}
							});
						}

						prematchPlayerStatsContainer.addView(playersRowContainer);
					}
				}
			}
		}


	}

	private void drawHorizontalFormation(final LFPFormationData formationData)
	{
		// A lineup is drawn only when its formation field is non-null and has at least one row;
		// otherwise the unavailable text is shown for that side.
		if(homeFormation!=null&&homeFormation.size()>0)
		{
			homeLineupUnavailable.setVisibility(View.GONE);
			setUpHorizontalHomeFormationView(homeFormation,formationData.homeTeam);
		}
		else
		{
			homeLineupUnavailable.setVisibility(View.VISIBLE);
			homeLineupUnavailable.setText(formationData.unavailable_text);
		}

		if(awayFormation!=null&&awayFormation.size()>0)
		{
			awayLineupUnavailable.setVisibility(View.GONE);
			setUpHorizontalAwayFormationView(awayFormation,formationData.awayTeam);

		}
		else
		{
			awayLineupUnavailable.setVisibility(View.VISIBLE);
			awayLineupUnavailable.setText(formationData.unavailable_text);
		}
	}

	private void setUpHorizontalAwayFormationView(LFPTeamFormation formation,LFPTeamData data)
	{
		// Cleared first so a refresh does not stack a second lineup.
		horizontal_away_layout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Away rows are laid out from the last formation row to the first
		for(int i = formation.size() - 1 ; i >=0 ; i--)
		{
			LFPFormationRow row = formation.get(i);
			LinearLayout viewContainer = (LinearLayout)inflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout,false);

			for(LFPPlayerData player : row)
			{
				RelativeLayout playerContainer = (RelativeLayout)inflater.inflate(R.layout.lfp_horizontal_player_in_formation, viewContainer, false);
				FrameLayout root_container = playerContainer.findViewById(R.id.lfp_horizontal_root_container);
				ImageView thumb = playerContainer.findViewById(R.id.playerThumb);

				ImageView player_card_indicator = playerContainer.findViewById(R.id.lfp_player_card_indicator);
				ImageView player_sub_indicator = playerContainer.findViewById(R.id.lfp_player_sub_indicator);
				ImageView player_goal_indicator = playerContainer.findViewById(R.id.lfp_player_goal_indicator);
				ImageView player_assist_indicator = playerContainer.findViewById(R.id.lfp_player_assist_indicator);

				LinearLayout player_goal_assist_container = playerContainer.findViewById(R.id.lfp_horizontal_player_bottom_container);

				TextView player_number = playerContainer.findViewById(R.id.playerNumber);
				player_number.setText(player.number);

				// The goal and assist indicators are set only when the player has a goal or an
				// assist; otherwise they keep their layout default.
				if ((player.goals>0)||(player.assists>0))
				{
					addGoalAssistDrawables(player,player_goal_assist_container,player_goal_indicator,player_assist_indicator);
				}

				// The card and substitution indicators are always set, so each player shows a
				// visible or invisible state for them.
				addYellowRedCardDrawables(player,player_card_indicator);
				addSubonOffDrawable(player,player_sub_indicator);
				setplayerHeadShot(player,thumb,true);

				// The pop-up listener goes on the frame around the player, and the team data
				// passed in supplies the pop-up colours.
				setPopupScreenForPlayer(root_container,player,data);
				viewContainer.addView(playerContainer);
			}

			horizontal_away_layout.addView(viewContainer);
		}
	}

	private void setUpHorizontalHomeFormationView(LFPTeamFormation formation,LFPTeamData data)
	{
		horizontal_home_layout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Rows are added in formation order, but players inside a row are added last to first: a
		// row A, B, C is shown as C, B, A.
		for(LFPFormationRow row : formation)
		{
			LinearLayout viewContainer = (LinearLayout)inflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout,false);
			// Home players within a row are laid out in reverse order
			for (int i=row.size()-1; i >= 0; i--)
			{
				LFPPlayerData player = row.get(i);
				RelativeLayout playerContainer = (RelativeLayout)inflater.inflate(R.layout.lfp_horizontal_player_in_formation, viewContainer, false);
				FrameLayout root_container = playerContainer.findViewById(R.id.lfp_horizontal_root_container);
				ImageView player_card_indicator = playerContainer.findViewById(R.id.lfp_player_card_indicator);
				ImageView player_sub_indicator = playerContainer.findViewById(R.id.lfp_player_sub_indicator);
				ImageView player_goal_indicator = playerContainer.findViewById(R.id.lfp_player_goal_indicator);
				ImageView player_assist_indicator = playerContainer.findViewById(R.id.lfp_player_assist_indicator);
				LinearLayout player_goal_assist_container = playerContainer.findViewById(R.id.lfp_horizontal_player_bottom_container);
				ImageView thumb = playerContainer.findViewById(R.id.playerThumb);

				if ((player.goals>0)||(player.assists>0))
				{
					addGoalAssistDrawables(player,player_goal_assist_container,player_goal_indicator,player_assist_indicator);
				}
				addYellowRedCardDrawables(player,player_card_indicator);
				addSubonOffDrawable(player,player_sub_indicator);

				setplayerHeadShot(player,thumb,true);

				setPopupScreenForPlayer(root_container,player,data);

				TextView player_number = playerContainer.findViewById(R.id.playerNumber);
				player_number.setText(player.number);
				viewContainer.addView(playerContainer);
			}

			horizontal_home_layout.addView(viewContainer);
		}
	}

	private void addGoalAssistDrawables(LFPPlayerData data,LinearLayout root_goal_assist_container,ImageView goal,ImageView assist)
	{

		// INVISIBLE rather than GONE keeps the indicator's space, so goal and assist icons stay
		// aligned between players.
		if(data.goals>0) {

			goal.setVisibility(View.VISIBLE);
		}
		else
			goal.setVisibility(View.INVISIBLE);

		if(data.assists>0)
		{

			assist.setVisibility(View.VISIBLE);
		}
		else
			assist.setVisibility(View.INVISIBLE);

	}

	private void addYellowRedCardDrawables(LFPPlayerData data,ImageView img)
	{
		// One yellow shows the yellow icon and two show the second-yellow icon; any other count
		// hides the indicator.
		switch (data.yellowCards){
			case 1:
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.icon_yellowcard);
				break;
			case 2:
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.icon_secondyellow);
				break;
			default:
				img.setVisibility(View.INVISIBLE);
				break;

		}

		// A red card replaces the icon only when yellowCards is below 2: yellow 1 and red 1 shows
		// red, yellow 2 and red 1 keeps second yellow, and redCards 2 never shows red.
		if(data.redCards==1&&data.yellowCards<2) {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.icon_redcard);
		}

	}

	private void addSubonOffDrawable(LFPPlayerData data,ImageView img)
	{
		// Only subbed-off players get an icon; others keep the space but show nothing.
		if(data.subbedOff){
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.icon_subbed_off);
		}
		else
			img.setVisibility(View.INVISIBLE);

	}

	private void setplayerHeadShot(LFPPlayerData data,final ImageView thumb,boolean isForPlayingSquad)
	{
		// Players in the lineup get a circular crop and leader rows get the square image; an empty
		// imageUrl loads the default photo resource directly. imageUrl must be non-null.
		if(isForPlayingSquad)
		{
			if (data.imageUrl.length()>0)
			{
				Picasso.get().load(data.imageUrl).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(thumb);
			}
			else
			{
				Picasso.get().load(R.drawable.playerphoto_default_lfp).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(thumb);
			}
		}
		else
		{
			if (data.imageUrl.length()>0)
			{
				Picasso.get().load(data.imageUrl).placeholder(R.drawable.playerphoto_default_lfp).into(thumb);
			}
			else
			{
				Picasso.get().load(R.drawable.playerphoto_default_lfp).placeholder(R.drawable.playerphoto_default_lfp).into(thumb);
			}
		}
	}
	private void setPopupScreenForPlayer(FrameLayout player_item_container,final LFPPlayerData data,final LFPTeamData team)
	{
		// A new dialog is built on every tap, so it always shows the player's current data and the
		// latest formationData labels.
		player_item_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FrameLayout frame = new FrameLayout(mContext);
				frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				// Tapping outside the dialog closes it.
				AlertDialog dialog = new AlertDialog.Builder(frame.getContext()).setView(frame).create();
				dialog.setCanceledOnTouchOutside(true);


				// With a parent given, inflate attaches the layout to the frame and returns the
				// frame, so root and its click listener cover the whole dialog content.
				View root = dialog.getLayoutInflater().inflate(R.layout.lfp_match_center_player_pop_up,frame);
				ImageView thumb = root.findViewById(R.id.lfp_player_dialog_thumb);
				TextView playerName = root.findViewById(R.id.lfp_player_dialog_name);
				TextView playerNumber = root.findViewById(R.id.lfp_player_dialog_number);
				TextView profileTxt = root.findViewById(R.id.lfp_player_dialog_profile_page_text);
				TextView stats_text = root.findViewById(R.id.lfp_player_dialog_stats_text);

				LinearLayout statContainer = root.findViewById(R.id.lfp_player_dialog_stat_container);
				LinearLayout bio_container = root.findViewById(R.id.lfp_player_dialog_bio_container);
				LinearLayout profile_text_click_layout = root.findViewById(R.id.lfp_player_dialog_profile_clicklayout);

				// The head shot is circular only when Config.isWolvesApp() is true.
				setplayerHeadShot(data,thumb, Config.isWolvesApp());
				playerName.setText(data.name);
				playerNumber.setText(data.number);
				playerName.setTextColor(Color.WHITE);
				playerNumber.setTextColor(Color.WHITE);
				profileTxt.setText(formationData.playerClickThru);
				stats_text.setText(formationData.playerStatsTitle);
				// The pop-up uses the team's primary colour by default; the Config.isWolvesApp()
				// branch then sets fixed resource colours.
				bio_container.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));
				profileTxt.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));
				profile_text_click_layout.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));
				if(Config.isWolvesApp())
				{
					bio_container.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
					profileTxt.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
					profile_text_click_layout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
					playerName.setTextColor(ContextCompat.getColor(mContext,R.color.team_primary));
					playerNumber.setTextColor(ContextCompat.getColor(mContext,R.color.team_primary));
				}

				// The profile click-through is set only when the player has an id; otherwise
				// tapping the content does nothing.
				if(data.id.length() > 0) {
					root.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext, LFPPlayerActivity.class);
							intent.putExtra("extra player id", data.id);
							mContext.startActivity(intent);

						}
					});
				}
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// The player object itself is iterated as a list of stats; the cast through a raw
				// ArrayList compiles through erasure, so each element must be an LFPStatData or
				// the loop throws ClassCastException.
				for (LFPStatData stat : (ArrayList<LFPStatData>) (ArrayList) data)
				{
					LinearLayout statContainerItem = (LinearLayout)inflater.inflate(R.layout.lfp_player_pop_up_stats_item,statContainer,false);
					TextView statName = statContainerItem.findViewById(R.id.lfp_player_dialog_stat_name);
					TextView statValue = statContainerItem.findViewById(R.id.lfp_player_dialog_stat_value);
					statName.setText(stat.statName);
					statValue.setText(stat.statValue);
					statContainer.addView(statContainerItem);
				}

				// The player-card view is logged before the dialog is shown, under the stats
				// resource, with the game id and player id.
				AnalyticsManager.registerPlayerCardView(getString(R.string.analytics_res_major_stats),gameLoadingId,data.id);
				dialog.show();
			}
		});
	}

	/**
	 * Two-page adapter whose pages are each a new LFPPreMatchTabView built from the current
	 * statsSections; boxScoreData must be loaded before getItem is called.
	 */
	public class LFPPrematchFragmentStateAdapter extends FragmentStatePagerAdapter {
		public LFPPrematchFragmentStateAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return LFPPreMatchTabView.newInstance(boxScoreData.statsSections);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are "Position" plus the index, for example "Position0" and "Position1".
			return "Position" + position;
		}

		@Override
		public int getCount() {
			// Always two pages, whatever the number of stat sections.
			return 2;
		}
	}


	@Override
	protected void populateViews() {
		super.populateViews();
	}


	@Override
	protected Class<Node> getClazz() {
		return Node.class;
	}

	@Override
	protected Observable<String> getLoadingPathObservable() {
		// Deferred, so the string resource is read at subscription time rather than when the
		// observable is created.
		return Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
			}
		});
	}

	@Override
	protected Observable<String> getLoadingIdObservable() {
		return Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Also stores the id in gameLoadingId as a side effect; arguments are present only
				// when the fragment was made by createFragment.
				Bundle args = getArguments();
				gameLoadingId = args.getString(ARG_ID);
				return gameLoadingId;
			}
		});
	}

        @Override
        public boolean shouldAutoUpdate() {
		// No automatic refresh before the first load, and none once the match is FINAL; PREVIEW
		// and live states keep refreshing.
		if (boxScoreData == null) return false;
		return !(boxScoreData.box_state == BoxScoreData.BoxState.FINAL);
	}

	@Override
	public int getAnalyticsMajorResource(){
		// The stats resource is used once data has loaded and the match is not PREVIEW; before
		// loading or in preview the game resource is used.
		if (boxScoreData != null && boxScoreData.box_state != BoxScoreData.BoxState.PREVIEW)
		{
			return R.string.analytics_res_major_stats;
		}
		else
		{
			return R.string.analytics_res_major_game;
		}
	}

	@Override
	public String getAnalyticsMinorString(){
		// The game id, which stays "" until the loading id has been resolved.
		return gameLoadingId;
	}

	@Override
	public void onDestroyView() {
		// Both background requests are cancelled before the views go, so no late callback writes
		// into destroyed views.
		if (timelineSubscription != null)
			timelineSubscription.unsubscribe();
		if (formationSubscription != null)
			formationSubscription.unsubscribe();
		super.onDestroyView();
	}

	@Override
	protected int getLayoutId() {
		// The same layout that onCreateView inflates.
		return R.layout.fragment_lfp_statistics;
	}

}
