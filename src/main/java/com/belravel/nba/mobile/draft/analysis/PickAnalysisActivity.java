/*
 * Shows one draft pick's analysis and lets the user rate the pick once and share it. The pick is
 * loaded through LoadingActivity's loading path, keyed by the pick id, and its views are filled
 * from PickDetailData. The picks already rated are kept in private SharedPreferences as one XML
 * string of Pick elements, each holding "id:rating". In onCreate that string is parsed to set
 * `rated`, and `rated` decides whether the star views get click listeners and whether the rate
 * button is shown. A rating is sent by a POST on a background thread, and the result is handed
 * back to the UI thread. On success the pick is saved as rated and the screen is refreshed.
 */
package com.belravel.nba.mobile.draft.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.ConnectionFactory.RequestMethod;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.draft.results.data.Rating;
import com.belravel.nba.mobile.draft.results.data.Rating.Stars;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.rewards.LoyaltyManager.UserAction;
import com.belravel.nba.mobile.rewards.LoyaltyManager.UserActionType;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the click listener for the share button, the rate button and the five user star views,
 * and provides the share actions and Adobe extra vars for the base classes.
 */
public class PickAnalysisActivity extends LoadingActivity implements
		OnClickListener, Shareable, AdobeManager.LoadingAdobeTracker
{
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	
	/**
	 * Intent extra key for the pick id; onCreate reads it before any saved state can replace it.
	 */
	public static final String EXTRA_ID = "pick analysis article extra pick id";
	
	/**
	 * Configuration change keys
	 */
	public static final String CONFIG_CHANGE_NEWS_IMAGE = "Draft Pick Activity pick image bitmap";

	/**
	 * Bundle keys used to restore the loaded data and pick id after recreation, so loadRequired
	 * can skip a reload when the data survived.
	 */
	public static final String SAVE_INSTANCE_NEWS_DATA = "Draft Pick Activity pick data";
	public static final String SAVE_INSTANCE_ARTICLE_ID = "Draft Pick Activity pick id";
	
	// current preference for font scaling of article content
	public static int ARTICLE_TEXT_SIZE = -1;

	/**
	 * Preference key whose value is the XML string of rated picks, for example
	 * "<RatedPicks><Pick>7:r</Pick></RatedPicks>", where r is a rating's network string.
	 */
	public static final String PREF_RATED_IDS = "pickanalysis activity preference draft pick ids";
	
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";

	/**
	 * Name of the private preferences file that holds the rated-picks string.
	 */
	public static final String PREFS_FILE_NAME = "pick analysis activity preferences";

	// response data
	private PickDetailData data;

	// id passed to the activity
	private String pickId;

	// logo view
	private ImageView logoView;

	// Player info
	private View playerInfo;

	// Rating view
	private LinearLayout ratingView;

	/**
	 * Both sponsor fields come from the "draft_config" node in onCreate; setDraftSponsor uses the
	 * image only when `sponsor` is true, and sponsor_image is parsed there as a content URI.
	 */
	private boolean sponsor;
	private ImageView sponsorView;
	
	private String sponsor_image;

	/**
	 * The five tappable user star views inside rateWidget; each is found in populateViews and gets
	 * this activity as its listener only when the pick is not yet rated.
	 */
	private View rate1;
	private View rate2;
	private View rate3;
	private View rate4;
	private View rate5;
	private View rateButton;
	private View rateWidget;


	/**
	 * `rated` is true once this pick id appears in the saved list or a send succeeds. `is_rating`
	 * marks that the rating widget is armed, so the next rate button tap submits. `rating` holds
	 * the selected stars, or the restored stars for a pick that was already rated.
	 */
	private boolean rated = false;
	private boolean is_rating = false;
	private boolean sending = false;
	private Rating.Stars rating = Rating.Stars.STARS_0_0;

	// Share button
	private View shareButton;

	private View rootView;

	/**
	 * Request code used to recognise the tweet composer's result in onActivityResult.
	 */
	private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
	
	/** Strings for storing to and from preferences. */
	private String rated_id_string;

	/**
	 * Pick nodes parsed from rated_id_string in loadRatedPicks; addRatedPick changes only the
	 * string, not this list.
	 */
	private ArrayList<Node> ratedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The intent extra gives the first pick id; if saved state exists, the saved id below
		// replaces it.
		pickId = getIntent().getStringExtra(EXTRA_ID);

		// Sponsor settings are read on every creation, so a config change takes effect the next
		// time the activity is created.
		Node config = ConfigLoader.retrieveConfig("draft_config");
		sponsor = config.getBooleanChildWithName("Sponsor");
		sponsor_image = config.getTextForChild("SponsorImage");
		
		// restore instances of data if it exists
		if (savedInstanceState != null)
		{
			// Restored data lets loadRequired return false, so no new request is made after
			// recreation.
			this.data = (PickDetailData) savedInstanceState
					.getSerializable(SAVE_INSTANCE_NEWS_DATA);
			this.pickId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
		}
		
		// The rated list must be loaded before hasBeenRated runs. hasBeenRated also sets `rating`
		// as a side effect when it finds a match, and populateViews later draws those stars. All
		// of this state is set before delegating to super.onCreate.
		loadRatedPicks();	
		this.rated = hasBeenRated(ratedIds, pickId);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// data is saved only when it has loaded; pickId is always saved so the restore in onCreate
		// always has an id.
		super.onSaveInstanceState(outState);
		DLog.v("Calling Saving intances state for NewsActivity");
		if (data != null)
			outState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data);
		outState.putString(SAVE_INSTANCE_ARTICLE_ID, pickId);
	}

	/**
	 * Populates information for the titlebar.
	 */
	protected void populateTitlebar()
	{
		// Adds a share icon to the right of the title bar; its clicks reach onClick, which calls
		// systemShare once data is present.
		super.populateTitlebar();

		// populate the share button
		shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
		shareButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
	}
	
	@Override
	protected String getLoadingId()
	{
		// The pick id doubles as the id sent with the loading path request.
		return pickId;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DRAFT_PICK;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Builds the model from the response node; loadRequired checks this field, so once it is
		// set no reload happens.
		data = new PickDetailData(node);
	}

	@Override
	protected boolean loadRequired()
	{
		DLog.v(data == null ? "Data is null"
				: ("Data NOT null: articleId: " + pickId));
		return data == null;
	}

	@Override
	protected void populateViews()
	{
		// Inflates the layout and caches the views. The root and rating views stay hidden until
		// populate has filled them, so the user does not see half-built content.
		setContentView(R.layout.draft_pick_analysis_activity);
		
		rootView = findViewById(R.id.root);
		rootView.setVisibility(View.INVISIBLE);

		sponsorView = (ImageView)findViewById(R.id.draft_sponsor_image);
		logoView = (ImageView) rootView
				.findViewById(R.id.draft_player_team_logo);
		playerInfo = findViewById(R.id.draft_player_info);
		
		ratingView = (LinearLayout)findViewById(R.id.draft_pick_rating);
		ratingView.setVisibility(View.INVISIBLE);
		rateWidget = findViewById(R.id.draft_pick_rating_widget);
		rate1 = rateWidget.findViewById(R.id.draft_player_row_dot_user_1);
		rate2 = rateWidget.findViewById(R.id.draft_player_row_dot_user_2);
		rate3 = rateWidget.findViewById(R.id.draft_player_row_dot_user_3);
		rate4 = rateWidget.findViewById(R.id.draft_player_row_dot_user_4);
		rate5 = rateWidget.findViewById(R.id.draft_player_row_dot_user_5);

		
		rateButton = rateWidget.findViewById(R.id.draft_player_rate_button);
		rateButton.setOnClickListener(this);
		

		// The widget stays gone here; populate shows it only when the response's rating.show is
		// true.
		rateWidget.setVisibility(View.GONE);

		// Star listeners are attached only for a pick not yet rated, so taps on a rated pick's
		// stars do nothing.
		if (!rated)
		{
			rate1.setOnClickListener(this);
			rate2.setOnClickListener(this);
			rate3.setOnClickListener(this);
			rate4.setOnClickListener(this);
			rate5.setOnClickListener(this);
		}
		
		// For a rated pick the stars are disabled and show the rating that hasBeenRated restored.
		enableRating(!rated);
		if(rated)
			setUserStars(rating);
		
		
		setDraftSponsor();
	}

	private void setDraftSponsor()
	{
		
		// Loads the sponsor image from its URI, scales it to the display width with its aspect
		// ratio kept, and shows it. A missing file is only logged, and the view keeps its layout
		// visibility.
		if (sponsor)
		{
			try
			{
				InputStream in = getContentResolver().openInputStream(
						Uri.parse(sponsor_image));

				Bitmap bmp;
				try
				{
					bmp = BitmapFactory.decodeStream(in);
				}
				finally
				{
					try
					{
						// The stream is closed in finally, so it is released even if decoding
						// throws.
						if (in != null)
							in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (bmp != null)
				{
					int width, height;
					width = BaseConfig.DISPLAY_WIDTH;
					// Height keeps the aspect ratio; multiplying before dividing keeps integer
					// precision. Example: a 300x100 image with DISPLAY_WIDTH 1080 gives
					// 1080*100/300 = 360.
					height = (BaseConfig.DISPLAY_WIDTH * bmp.getHeight() / bmp.getWidth());
					Bitmap b = Bitmap.createScaledBitmap(bmp, width, height,
							true);
					
					if(b != null)
					{
						sponsorView.setImageBitmap(b);
						sponsorView.setVisibility(View.VISIBLE);
					}

				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void populate()
	{
		// Name and description are shown in upper case using Locale.US, so the result does not
		// depend on the device locale.
		format.formatTextView(this, R.id.draft_player_name,
				data.name.toUpperCase(Locale.US)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		format.formatTextView(this, R.id.draft_player_description,
				data.description.toUpperCase(Locale.US)).setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		format.formatTextView(this, R.id.draft_player_analysis, data.analysis,
				true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		// The analysis header is hidden when there is no analysis text, so no empty section title
		// appears.
		if (data.analysis == null || "".equals(data.analysis)){
			findViewById(R.id.draft_player_analysis_header).setVisibility(View.GONE);
		}

		
		format.formatTextView(playerInfo, R.id.college, data.college);
		format.formatTextView(playerInfo, R.id.height, data.height);
		format.formatTextView(playerInfo, R.id.weight, data.weight);

		String logourl = LogoFactory.logoUrl(data.team.tricode,
				LogoFactory.BackgroundType.LIGHT);
		// A cached logo is set at once. Otherwise it is fetched and set in the callback, which is
		// posted through mainHandler so the view is touched on the UI thread.
		if (ImageCache.containsImageForUrl(logourl))
		{
			logoView
					.setImageBitmap(ImageCache.cachedImageForUrl(logourl));
		}
		else
		{
			ImageCache.retreiveImage(mainHandler, logourl, new ImageCacheListener() {
				public void onImageRetreived(String id, Bitmap image, Object args) {
					logoView.setImageBitmap(image);
				};
			}, null);
		}
		
		// Initialize Titlebar
		if (titlebar  != null){
			setTitle(data.title.toUpperCase(Locale.US));
		}
		
		// Shows the vote count and the community average. This is separate from the user's own
		// stars, which setUserStars draws.
		format.formatTextView(ratingView, R.id.draft_pick_rating_votes, data.rating.votes);
		setAverageStars(ratingView, data.rating.stars);
		
		// For an already rated pick, the rate button is hidden before the widget becomes visible.
		if (rated)
			setRated();
		
		// The server's rating.show flag controls both the average display and the user widget.
		ratingView.setVisibility(data.rating.show ? View.VISIBLE : View.GONE);
		rateWidget.setVisibility(data.rating.show ? View.VISIBLE : View.GONE);

		rootView.setVisibility(View.VISIBLE);

		// reporting to Adobe Analytics if enabled
		if (AdobeManager.ADOBE_ENABLED)
			super.loadedAdobeExtraVarsReady();

	}

	/**
	 * Turns all five user star views on or off together; the rate button is not affected.
	 */
	private void enableRating(boolean enable)
	{
		rate1.setEnabled(enable);
		rate2.setEnabled(enable);
		rate3.setEnabled(enable);
		rate4.setEnabled(enable);
		rate5.setEnabled(enable);		
	}

	@Override
	public void onClick(View view)
	{
		// Share needs loaded data, because systemShare reads data.social.
		if (view.equals(shareButton) && data != null)
		{
			systemShare();
		}
		// pre-rating
		else if (view.equals(rateButton))
		{	
			// The rate button works as a two-step control. The first tap arms the stars,
			// preselects 3 stars and relabels the button SUBMIT. The next tap, with is_rating set,
			// sends the selected rating. Tapping after a successful rating only shows a popup.
			if(!rated)
			{
				if(is_rating)
				{
					is_rating = false;
					sendRating();
				}
				else
				{
					enableRating(true);
					is_rating = true;
					rating = Stars.STARS_3_0;
					setUserStars(Stars.STARS_3_0);
					((Button)rateButton).setText("SUBMIT");
					Popup.popup(this, "Rate the Pick", "Rate the pick by tapping 1-5 stars below.");
				}
			}
			else
				Popup.popup(this, "Already Rated", "You have already rated this draft pick.");
		}
		
		else if (view.equals(rate1))
		{
			// Tapping a star sets is_rating, so the next rate button tap submits. The stars are
			// redrawn only when the value changes; for example, tapping star 4 while `rating` is
			// STARS_4_0 redraws nothing.
			is_rating = true;
			if (rating != Stars.STARS_1_0)
			{
				rating = Stars.STARS_1_0;
				setUserStars(Stars.STARS_1_0);
			}
		}
		else if (view.equals(rate2))
		{
			is_rating = true;
			if (rating != Stars.STARS_2_0)
			{
				rating = Stars.STARS_2_0;
				setUserStars(Stars.STARS_2_0);
			}
		}
		else if (view.equals(rate3))
		{
			is_rating = true;
			if (rating != Stars.STARS_3_0)
			{
				rating = Stars.STARS_3_0;
				setUserStars(Stars.STARS_3_0);
			}
		}
		else if (view.equals(rate4))
		{
			is_rating = true;
			if (rating != Stars.STARS_4_0)
			{
				rating = Stars.STARS_4_0;
				setUserStars(Stars.STARS_4_0);
			}
		}
		else if (view.equals(rate5))
		{
			is_rating = true;
			if (rating != Stars.STARS_5_0)
			{
				rating = Stars.STARS_5_0;
				setUserStars(Stars.STARS_5_0);
			}
		}

		// The base class also sees every click, after the handling here.
		super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// Loyalty credit and the tweet analytics event are given only when the tweet composer
		// returns RESULT_OK. A cancelled compose reports nothing.
		if (requestCode == TWEET_COMPOSER_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK)
		{
			AnalyticsManager
					.registerEvent(
							getAnalyticsMajorString(),
							getAnalyticsMinorString(),
							getResources().getString(
									R.string.analytics_event_minor_tweet_submit));
			// the user actually completed the share action
			LoyaltyManager.reportAction(this, new UserAction(UserActionType.TWEET));
			LoyaltyManager.reportAction(this, new UserAction(UserActionType.SHARE_CONTENT));
		}
	}

	public void shareOnFacebook()
	{
		// In canned data mode only a confirmation popup is shown; no analytics event is sent and
		// no dialog opens.
		if (Config.CANNED)
		{
			// canned data mode: only show the confirmation
			Popup.popup(this, "Posted to Facebook",
					"Thanks for sharing on Facebook!");
			return;
		}
		else
		{
			// event tracking
			String minor = getResources().getString(
					R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(),
					getAnalyticsMinorString(), minor);

			String img = getResources().getString(
					R.string.facebook_url_default_image);

			Bundle params = new Bundle();
			params.putString("link", data.social.url);
			params.putString("name", data.name);
			params.putString("description", data.social.facebook);
			params.putString("picture", img);

			// The Facebook dialog is shown only when the SDK reports it can show link content;
			// otherwise the method ends without any feedback.
			if(ShareDialog.canShow(ShareLinkContent.class))
			{
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(data.social.url)).build();
				shareDialog.show(linkContent);

			}
		}
	}

	/**
	 * Opens a chooser for an email with a fixed subject and a body made of the pick's share text
	 * and URL. The analytics event is logged before the chooser, whether or not the user sends the
	 * mail.
	 */
	public void shareInEmail()
	{

		// event tracking
		String minorEmailShare = getResources().getString(
				R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorEmailShare);

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(android.content.Intent.EXTRA_EMAIL, ""); // Defaults
																// blank

		email.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
				.getString(R.string.news_email_share_subject));

		email
				.putExtra(
						android.content.Intent.EXTRA_TEXT,
						data.social.text + " " + data.social.url);

		startActivity(Intent.createChooser(email, "Send email via"));

	}

	/**
	 * Opens the messaging app with an empty address and the share text and URL as the body. The
	 * event is logged before the app starts.
	 */
	public void shareInTextMessage()
	{

		// event tracking
		String minorSmsShare = getResources().getString(
				R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorSmsShare);

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", "");
		smsIntent
				.putExtra("sms_body", data.social.text + " "
						+ data.social.url);
		smsIntent.setType("vnd.android-dir/mms-sms");

		startActivity(smsIntent);
	}

	public void systemShare()
	{
		// The event uses a fixed minor string, unlike the other share methods, which read it from
		// resources.
		final String sysShareMinor = "SYS_SHR";
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), sysShareMinor);

		Intent sysShareIntent = new Intent();
		sysShareIntent.setAction(Intent.ACTION_SEND);
		// Plain text share: the text and URL are joined with a newline, and the system chooser
		// opens with no title.
		sysShareIntent.putExtra(Intent.EXTRA_TEXT, data.social.text + "\n"
				+ data.social.url);
		sysShareIntent.setType("text/plain");
		startActivity(Intent.createChooser(sysShareIntent, null));
	}
	
	/**
	 * Reads the saved XML string. An empty value becomes an empty RatedPicks element, so parsing
	 * always yields a list, possibly with zero Pick children.
	 */
	private void loadRatedPicks()
	{
		SharedPreferences prefs = super.getSharedPreferences(PickAnalysisActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		this.rated_id_string = prefs.getString(PREF_RATED_IDS,"");
		DLog.v("Rated string: "  + rated_id_string);

		
		if(rated_id_string.length() == 0)
			rated_id_string = "<RatedPicks></RatedPicks>";

		// getBytes uses the platform's default charset to turn the stored string into bytes for
		// the parser.
		this.ratedIds = NodeFactory.nodeFromBytes(rated_id_string.getBytes()).getChildrenWithName("Pick");
	}
	

	/**
	 * `id` is a whole Pick element, not a bare id. It is inserted right after the opening tag, so
	 * the newest pick comes first, and the string is then written to preferences. Example: saving
	 * "<Pick>7:r</Pick>" into "<RatedPicks></RatedPicks>" gives
	 * "<RatedPicks><Pick>7:r</Pick></RatedPicks>".
	 */
	private void addRatedPick(String id)
	{
		SharedPreferences prefs = super.getSharedPreferences(PickAnalysisActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		
		rated_id_string = rated_id_string.replace("<RatedPicks>", "<RatedPicks>" + id);
		
		editor.putString(PREF_RATED_IDS, rated_id_string);
		// commit writes synchronously on the UI thread, so the saved list is stored before the
		// refresh that follows in onSendSuccess.
		editor.commit();
	}

	
	/**
	 * Scans each Pick node's text "id:rating", splitting on ':'. On the first id match it sets
	 * this.rating from the stored string and returns true. Example: text "7:r" with id "7" sets
	 * rating to Stars.fromString("r").
	 */
	private boolean hasBeenRated(ArrayList<Node> rated_ids, String id)
	{
		for(Node n:rated_ids)
		{
			DLog.v("Node text found: " + n.text);
			String[] data = n.text.split(":");
			String test_id = data[0];
			String r = data[1];
			DLog.v("Pick id: " + test_id + " rating: " + r);
			if(id.equals(test_id))
			{
				this.rating = Stars.fromString(r);
				return true;
			}
		}
		return false;
	}

	/**
	 * The spinner is posted and `sending` is set on the UI thread, then the network call runs on a
	 * new thread so the UI thread is not blocked.
	 */
	private void sendRating()
	{
		this.sending = true;
		this.postShowSpinner();

		new Thread()
		{
			public void run()
			{
				sendAsync();
			}
		}.start();
	}

	private void sendAsync()
	{
		// The URL is the rate path plus the pick's id, with the selected stars as the rating query
		// parameter, sent as a POST.
		String path = BaseConfig.urlWithPath(getResources().getString(R.string.LOADING_PATH_DRAFT_PICK_RATE));
		String url = path + data.id + "?rating=" + rating.toNetworkString();
		DLog.v("Sending rating to: "  + url);
		
		Connection connection = ConnectionFactory.getConnection(url, RequestMethod.POST,null,null, null, true, false, true);
			
		// Only HTTP 200 counts as success; any other code goes to onSendFailure. Both handlers run
		// through runOnUiThread because they update views and show popups.
		if(connection.code == 200)
		{
			this.runOnUiThread(new Runnable() {
				public void run()
				{
					onSendSuccess();
				}
			});
		}
		else
		{
			final int code = connection.code;
			
			this.runOnUiThread(new Runnable() {
				public void run()
				{
					onSendFailure();
				}
			});
		}
	}

	/**
	 * On success the rating is saved locally, the stars are disabled, the rate button is hidden,
	 * and refresh(false) runs so the average and vote count can update. The Pick element uses
	 * data.id, which hasBeenRated later compares with the activity's pick id.
	 */
	private void onSendSuccess()
	{
		Popup.popup(this, "Rating Sent", "Thank you for rating this draft pick!");
		endSend();
		
		String push = "<Pick>" + data.id + ":" + rating.toNetworkString() + "</Pick>";
		addRatedPick(push);
		enableRating(false);
		
		rated = true;
		
		setRated();
		
		super.refresh(false);
	}
	
    /**
     * Shows the server error popup and stops the spinner. `rated` and `is_rating` stay as they
     * were, so the user can tap again.
     */
    private void onSendFailure()
    {
    	Popup.serverError(this);
    	endSend();
    }
    
    private void endSend()
    {
		this.postHideSpinner();
		sending = false;
    }
    
    /**
     * Relabels the rate button, then disables and hides it; after this, only the average display
     * stays visible.
     */
    private void setRated()
    {
    	((Button)rateButton).setText("RATED");
    	rateButton.setEnabled(false);
    	rateButton.setVisibility(View.GONE);
    }
    
  
    /**
     * Draws the community average in half-star steps into the five small stars under `parent`.
     * Each whole step is a full star, and a trailing half is a half star. Example: STARS_3_5 gives
     * three full stars, a half fourth star and an empty fifth.
     */
    private void setAverageStars(View parent, Rating.Stars rating)
    {

    	switch (rating)
    	{
	    	case STARS_0_0:
	    		format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_empty);
                format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
                format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
                format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
	    		break;
	    	case STARS_0_5:
	    		   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_half);
		           format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
		           format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
		           format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
		           format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
		           break;
	    	case STARS_1_0:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_1_5:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_half);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_2_0:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_2_5:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_half);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_3_0:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_3_5:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_half);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_4_0:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
                   break;
	    	case STARS_4_5:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_half);
                   break;
	    	case STARS_5_0:
				   format.formatImageView(parent, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
                   format.formatImageView(parent, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_full);
                   break;
    	}
    }
    
    /**
     * Draws the user's selection with the large star images, looked up in the activity's whole
     * layout. Only whole values are handled; a half-step value matches no case and leaves the
     * stars as they are.
     */
    private void setUserStars(Stars rating)
    {

    	switch (rating)
    	{
	    	case STARS_0_0:
	    		format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_empty);
	            format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_empty);
	            format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
	            format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
	            format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);

	    		break;
	    	case STARS_1_0:
				   format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
                   break;
	    	case STARS_2_0:
				   format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
                   break;
	    	case STARS_3_0:
				   format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_empty);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
                   break;
	    	case STARS_4_0:
				   format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_empty);
                   break;
	    	case STARS_5_0:
				   format.formatImageView(this, R.id.draft_player_row_dot_user_1, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_2, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_3, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_4, R.drawable.rating_star_l_full);
                   format.formatImageView(this, R.id.draft_player_row_dot_user_5, R.drawable.rating_star_l_full);
                   break;
    	}
    }
	
	
	@Override
	public String getAnalyticsMinorString()
	{
		// Analytics events from this screen are tagged with the pick id.
		return pickId;
	}

	/**
	 * sets the cd.page_detail for Adobe
	 */
	@Override
	protected String getAdobePageDetail()
	{
		// Requires loaded data; populate calls the Adobe report only after data is set.
		return data.name;
	}

	/**
	 * Returns a new empty map on every call.
	 */
	public HashMap<String, String> getLoadedAdobeExtraVars()
	{
		// no extra Adobe vars for draft players, so returning empty object
		return new HashMap<String, String>();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_draft_player;
	}
}
