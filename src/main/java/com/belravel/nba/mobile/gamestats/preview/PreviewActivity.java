/*
 * Shows a game's preview article: loadWithNode builds PreviewData from a parsed node and the
 * current gameId, and populate fills the story, date and headline, or shows an overlay saying the
 * preview is unavailable. The article image comes from ImageCache, either at once on a cache hit
 * or later through onImageRetreived with the target ImageView as payload. A share button in the
 * titlebar leads through onClick to systemShare when the preview is available. populate and the
 * share methods read dataPreview, which loadWithNode sets, and each share path records an
 * analytics event keyed by gameId before launching its intent or dialog.
 */
package com.belravel.nba.mobile.gamestats.preview;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

/**
 * Activity which displays the preview for a game
 */
public class PreviewActivity extends GameStatsActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable {

	/**
	 * Compared in onActivityResult to recognise a result from the tweet composer.
	 */
	private static final int TWEET_COMPOSER_REQUEST_CODE = 100; 
	
	/**
	 * The size of the text
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	/**
	 * Created in populateTitlebar and compared in onClick to detect share taps.
	 */
	private View buttonShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		super.populateViews();
		// The preview layout is set after the base class has built its views.
		setContentView(R.layout.preview_activity);
	}

	@Override
	protected void populateTitlebar() {
		// The share icon goes on the right of the base titlebar; taps reach onClick.
		super.populateTitlebar();
		buttonShare = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
		// The description goes on the inner icon view, which is the element that needs the
		// accessibility label.
		buttonShare.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
	}
	
	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.PREVIEW;
	}

	@Override
	protected void loadWithNode(Node node) {
		// The gameId is passed so the preview data belongs to the game this activity shows.
		dataPreview = new PreviewData(node, this.gameId);
	}

	@Override
	protected void populate() {
		super.populate();
				
		if( dataPreview.available )
		{
			overlayView.setVisibility(View.GONE);
			// Text sizes are in dip and come from the static ARTICLE_TEXT_SIZE; the headline is 16
			// dip larger, so a size of 14 gives a 30 dip headline.
			format.formatTextView(this, R.id.preview_content, dataPreview.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.preview_date, dataPreview.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);		
			format.formatTextView(this, R.id.preview_title, dataPreview.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE+16);		
			
			View view = findViewById(R.id.preview_layout);
			// On a cache hit the bitmap is set right away; on a miss the image view is hidden and
			// passed as the payload so the callback knows which view to fill.
			if(ImageCache.containsImageForUrl(dataPreview.imageUrl))
			{
				format.formatImageView(view, R.id.preview_image, ImageCache.cachedImageForUrl(dataPreview.imageUrl) );		
			}
			else
			{
				ImageView view1 = (ImageView) view.findViewById(R.id.preview_image);
				// INVISIBLE keeps the image's space in the layout until the bitmap arrives and
				// onImageRetreived shows it.
				format.setViewVisibility(view, R.id.preview_image, View.INVISIBLE);
				ImageCache.retreiveImage(mainHandler, dataPreview.imageUrl, this, view1);
			}
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_preview_not_available);
		}
		
		// Buttons are enabled in both branches so a share tap on an unavailable preview can still
		// reach the popup in onClick.
		enableTitlebarButtons();
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object payload) {
		// The payload is the ImageView given to retreiveImage; the callback shows both that view
		// and its recap_image_layout container.
		if(payload instanceof ImageView)
		{
		    ImageView view = (ImageView)payload;
			if (view != null) {

				view.setImageBitmap(bitmap);

				view.setVisibility(View.VISIBLE);
				findViewById(R.id.recap_image_layout).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		DLog.v("PREVIEW ONCLICK TYPE IS: " + getType());
		// The null check ignores share taps before any data has loaded; super.onClick still runs
		// for every click so the base class can handle its own buttons.
		if (v.equals(buttonShare)&&dataPreview!=null)
		{
			if(dataPreview.available)
			{
				systemShare();
			}
			else
			{
				Popup.popup(this, "Preview Unavailable", "This game preview will be available for sharing as soon as the article becomes available.");
			}
		}
		super.onClick(v);
	}

	/**
	 * Records an email-share event, then opens a chooser for a send intent whose body is the
	 * social text, a space and the social URL.
	 */
	public void shareInEmail() {
		String minorString = getResources().getString(
				R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorString);
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(
						R.string.preview_email_share_subject));
		
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
				dataPreview.social.text + " " + dataPreview.social.url);
		startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	public void shareInTextMessage() {
		String minorString = getResources().getString(
				R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorString);
		// Opens the messaging app through the mms-sms type, with the social text and URL prefilled
		// as the message body.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("address", "");
		sendIntent.putExtra("sms_body",
				dataPreview.social.text + " " + dataPreview.social.url);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	@Override
	public void systemShare() {
		// Uses a literal event name; the text and URL are joined by a newline and the chooser has
		// no title.
		String minorString = "SYS_SHR";
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorString);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, dataPreview.social.text + "\n" + dataPreview.social.url );
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, null));
	}
	
	@Override
	public void shareOnFacebook() {
		String minorString = getResources().getString(
				R.string.analytics_event_minor_facebook_submit);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),
				getAnalyticsMinorString(), minorString);

		Resources resources = getResources();
		String imageUrl = dataPreview.imageUrl;
		if (imageUrl == null || imageUrl.length() == 0) {
			resources.getString(R.string.facebook_url_default_image);
		}
		ShareDialog shareDialog = this.shareDialog;
		// Only the social URL is shared as link content; if the dialog cannot show link content,
		// nothing is displayed.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(dataPreview.social.url)).build();
			shareDialog.show(linkContent);
		}
	}

    /**
     * Only an OK result for the tweet request counts: it records a tweet event and reports both
     * TWEET and SHARE_CONTENT actions to LoyaltyManager.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//if successfully tweeted
		if(resultCode == RESULT_OK && (requestCode == TWEET_COMPOSER_REQUEST_CODE))
		{
			String minorString = getResources().getString(R.string.analytics_event_minor_tweet_submit);
			AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorString);
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
		}
	}

	@Override
	public String getAnalyticsMinorString(){
		// The game id is used as the analytics minor string, so every event here is tied to the
		// game.
		return gameId;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_preview;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PREVIEW;
	}

	@Override
	protected boolean usesRefreshButton() {
		// Preview content is loaded once, so this screen has no refresh button.
		return false;
	}
}
