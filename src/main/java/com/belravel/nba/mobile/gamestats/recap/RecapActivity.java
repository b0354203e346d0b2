/*
 * Shows a game's recap article inside the game stats screen and lets the user share it.
 * loadWithNode turns the loaded Node into a RecapData held in dataRecap, and populate then fills
 * the text views, star rows, video button and image from it, or shows the not-available overlay.
 * The share button, video button and recap image all send their clicks to onClick, which starts
 * system sharing, plays the video recap or opens the photo gallery, and then passes the click to
 * the parent. The share helpers build their text from dataRecap.social, so they need loaded data.
 * Tweet results come back through onActivityResult, which logs them and reports them to
 * LoyaltyManager.
 */
package com.belravel.nba.mobile.gamestats.recap;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

/**
 * View Controller that extends ({@link GameStatsActivity}) for Recap views
 * Uses {@link RecapData}
 *
 */
public class RecapActivity extends GameStatsActivity implements Shareable {

    /** Size for recap article text */
    static public int ARTICLE_TEXT_SIZE = -1;

    /**
     * Request code checked in onActivityResult; only results returned with this code are logged as
     * tweet submissions.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

    /**
     * Created in populateTitlebar with this activity as its listener, so onClick recognises share
     * presses by comparing the clicked view with this field.
     */
    private View buttonShare;           // Share button
    private Button  buttonVideoRecap;   // Plays the video recap
    private ImageView recapImage;       // Image of recap
    private View imageLayout;           // Layout for recapImage

    //region Lifecycle

    /**
     * Custom handling for onCreate
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){

        // Being a super call, this runs the parent's populateTitlebar directly and not the
        // override below that adds the share button.
        super.onCreate(savedInstanceState);
        super.populateTitlebar();
    }

    /**
     * Injects share button into titlbar for sharing
     */
    protected void populateTitlebar (){

        super.populateTitlebar();

        // The activity is passed as the listener, so presses arrive in onClick, which calls
        // systemShare once dataRecap exists.
        buttonShare = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
        // Gives the inner icon view a spoken label for accessibility services.
        buttonShare.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
    }

    //endregion

    //region GameStatsActivity overrides

    /** Associates pressses of ID in XML to method that connfigures button */
    protected void populateViews(){

        super.populateViews();
        // The view lookups below come after setContentView because findViewById searches the
        // current content view.
        setContentView(R.layout.recap_activity);

        buttonVideoRecap = (Button)findViewById(R.id.button_video_recap);
        // Video and image clicks both go to onClick, which tells them apart by comparing the
        // clicked view with these fields.
        buttonVideoRecap.setOnClickListener(this);

        // Recap image, opens the photo gallery when clicked
        imageLayout = findViewById(R.id.recap_image_layout);
        // The image is looked up inside imageLayout so that populate can show or hide the image
        // and its frame together through imageLayout.
        recapImage = (ImageView)imageLayout.findViewById(R.id.recap_image);
        recapImage.setOnClickListener(this);
    }

    /** Returns enum of game stats tabs */
    protected GameStatsActivity.GameStatsActivityType getType() { return GameStatsActivity.GameStatsActivityType.RECAP; }

    /** Loads data, expects standardized schema from {@link Node} */
    protected void loadWithNode (Node data){ dataRecap = new RecapData(data, gameId); }

    //endregion

    //region Population

    /** Populates UI with loaded info */
    protected void populate () {

        // The parent populates its part first; then available chooses between filling the recap
        // and showing the not-available overlay.
        super.populate();

        if (dataRecap.available) {

            // Hide "Recap not available" overlay
            overlayView.setVisibility(View.GONE);

            // Title for the stars section
            format.formatTextView(this, R.id.recap_stars_label, getStarsLabel(Config.APP_ID))
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Injects text into content
            format.formatTextView(this, R.id.recap_content, dataRecap.story)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Time
            format.formatTextView(this, R.id.recap_date, dataRecap.time)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Divider visibility (hidden if no time or link)
            String tempDate = dataRecap.time;
            // The separator dot shows only when both the time and the link are non-empty; a time
            // of "7:30 PM" with an empty socialUrl gives GONE.
            format.setViewVisibility(this, R.id.roster_position_dot, (tempDate.length() > 0 && dataRecap.socialUrl.length() > 0) ? View.VISIBLE : View.GONE);

            // Title
            format.formatTextView(this, R.id.recap_title, dataRecap.headline)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 16);

            // Website link
            format.formatTextView(this, R.id.recap_link, dataRecap.socialUrl)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Photos count
            if (dataRecap.galleryId != null && dataRecap.galleryId.length() > 0) {
                // Set only when a gallery id exists; a galleryCount of 12 gives "12 photos", and
                // otherwise the view keeps whatever the layout gave it.
                format.formatTextView(this, R.id.recap_photo_count, dataRecap.galleryCount + " photos")
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            }

            // First star name and descriptions
            format.formatTextView(this, R.id.recap_start_1_name, dataRecap.firstStarName)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            format.formatTextView(this, R.id.recap_start_1_description, dataRecap.firstStarDescription)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Second star name and description
            format.formatTextView(this, R.id.recap_start_2_name, dataRecap.secondStarName)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            format.formatTextView(this, R.id.recap_start_2_description, dataRecap.secondStarDescription)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Third star name and description
            format.formatTextView(this, R.id.recap_start_3_name, dataRecap.thirdStarName)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            format.formatTextView(this, R.id.recap_start_3_description, dataRecap.thirdStarDescription)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

            // Video recap button visibility
            buttonVideoRecap.setVisibility(dataRecap.videoRecap.available ? View.VISIBLE : View.GONE);
            // The icon follows the same flag as the button, so neither shows without a video
            // recap.
            findViewById(R.id.button_video_recap_icon).setVisibility(dataRecap.videoRecap.available ? View.VISIBLE : View.GONE);

            // Stars content visibilility
            findViewById(R.id.media_three_stars_layout_1).setVisibility(View.VISIBLE);
            // All three star rows are made visible here because the unavailable branch hides them
            // with INVISIBLE.
            findViewById(R.id.media_three_stars_layout_2).setVisibility(View.VISIBLE);
            findViewById(R.id.media_three_stars_layout_3).setVisibility(View.VISIBLE);

            // Handle image loading
            boolean imageCached = ImageCache.containsImageForUrl(dataRecap.imageUrl);
            if (imageCached) {
                // A cached bitmap is shown at once and its frame made visible.
                format.formatImageView(recapImage, ImageCache.cachedImageForUrl(dataRecap.imageUrl));
                imageLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Without a cached copy the frame stays hidden until the download callback, run
                // through mainHandler, sizes the bitmap to full width and reveals the frame; the
                // request carries a null tag.
                imageLayout.setVisibility(View.GONE);
                ImageCache.retreiveImage(mainHandler, dataRecap.imageUrl, new ImageCache.ImageCacheListener() {
                    @Override
                    public void onImageRetreived(String url, Bitmap image, Object tag) {
                        ImageFormatter.setFullWidthImage(image, recapImage, RecapActivity.this);
                        imageLayout.setVisibility(View.VISIBLE);
                    }
                }, null);
            }
        }
        else {
            overlayView.setVisibility(View.VISIBLE);
            overlayLabel.setText(R.string.text_recap_not_available);

            // Stars content visibilility
            findViewById(R.id.media_three_stars_layout_1).setVisibility(View.INVISIBLE);
            // INVISIBLE hides the star rows while keeping their layout space.
            findViewById(R.id.media_three_stars_layout_2).setVisibility(View.INVISIBLE);
            findViewById(R.id.media_three_stars_layout_3).setVisibility(View.INVISIBLE);
        }

        // Runs after either branch, so the titlebar buttons are enabled whether or not a recap was
        // available.
        enableTitlebarButtons();
    }

    /**
     * Creates three stars label based off app ID
     */
    private String getStarsLabel (String appID) {

        // Only the "NHL_DET" app ID gets a label; any other ID gets an empty string, which leaves
        // the stars title blank.
        if (appID.equals("NHL_DET"))
            return "Three Stars powered by RAM";

        return "";
    }

    //endregion

    //region Handler

    public void onClick (View v)
    {
        // The share branch requires a non-null dataRecap because systemShare reads
        // dataRecap.social.
        if (v.equals(buttonShare) && dataRecap != null){
            systemShare();
        }
        else if (v.equals(buttonVideoRecap)) {
            // Wraps the recap's video in a MediaItem and plays it, tagging analytics with the
            // game-highlights resource.
            MediaActivity.playMediaItem(this, new MediaItem(dataRecap.videoRecap), getResources().getString(R.string.analytics_res_major_game_highlights));
        }
        else if (v.equals(recapImage) && dataRecap.galleryId != null && dataRecap.galleryId.length() > 0) {
            //photo gallery
            MediaItem gallery = new MediaItem(dataRecap.galleryId, MediaItem.Type.PHOTOS);
            // The gallery item carries the recap's social data.
            gallery.social = dataRecap.social;
            MediaActivity.playMediaItem(this, gallery, getResources().getString(R.string.analytics_res_major_photo_thumbs));
        }

        // Every click, including those handled above, is then passed to the parent's handler.
        super.onClick(v);
    }

    /**
     * Creates email with subject text and send email to implicit email receiver
     */
    public void shareInEmail() {

        // Logs event
        String eventName =	getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventName);

        // Formats email
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recap_email_share_subject));
        // The body is the social text and URL joined by a single space.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (dataRecap.social.text + " " + dataRecap.social.url));
        // createChooser makes the user pick an app instead of going straight to a default one.
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    /**
     * Sends user to text message app and prepopulates body of message with share text
     */
    public void shareInTextMessage() {

        // Logs event
        String eventName =	getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventName);

        // Formats Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", "");
        intent.putExtra("sms_body", dataRecap.social.text + " " + dataRecap.social.url);
        // With ACTION_VIEW and the mms-sms type, the intent targets a messaging app with sms_body
        // prefilled and an empty address for the user to fill in.
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }

    /**
     * Pops up share select, and prefills share text with the recap's social text and url
     */
    public void systemShare() {

        // Logs event
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");

        // Prefills share intent with social text and url
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Text and URL are separated by a newline here, unlike the single space used by the email
        // and SMS helpers.
        shareIntent.putExtra(Intent.EXTRA_TEXT, dataRecap.social.text + "\n" + dataRecap.social.url);
        shareIntent.setType("text/plain");
        // A null chooser title leaves the system's default heading.
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Posts recap on facebook
     */
    public void shareOnFacebook() {

        // Logs event
        String eventName =	getResources().getString(R.string.analytics_event_minor_facebook_submit);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventName);

        Resources resources = getResources();

        String imageURI = dataRecap.imageUrl;
        if (imageURI == null || imageURI.length() == 0)
            imageURI = resources.getString(R.string.facebook_url_default_image);

        // When the Facebook dialog cannot show link content, the method ends after logging the
        // event, with no share and no message.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent =
                    new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(dataRecap.social.url))
                            .build();

            // Shows the inherited shareDialog with a link to the recap's social URL.
            shareDialog.show(linkContent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for TWEET_COMPOSER_REQUEST_CODE with RESULT_OK count; cancelled results and
        // other request codes are ignored.
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Logging Event
                String eventNameRes = getResources().getString(R.string.analytics_event_minor_tweet_submit);
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventNameRes);

                // Reporting actions retrieved from the LoyaltyManager for Tweeting and sharing
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
                // One tweet produces two loyalty actions, a TWEET and a SHARE_CONTENT.
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
            }
        }
    }

    //endregion

    //region Analytics methods

    @Override
    public String getAnalyticsMinorString() {

        // The game id is the analytics minor string, so every event logged here is keyed to this
        // game.
        return gameId;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_recap;
    }

    @Override
    protected int getLoadingPath(){
        return R.string.LOADING_PATH_GAMESTATS_RECAP;
    }

    //endregion

    //region Override
    @Override
    protected boolean usesRefreshButton() {
        // The recap screen shows no refresh button.
        return false;
    }
    //endregion

}
