/*
 * Shows one player's profile page: a loading base class fetches the player by id, and loadWithNode
 * turns the parsed XML node into PlayerData. populateViews wires the static layout, and populate
 * fills it from that data: title, name and card fields, a four-stat grid, bio, season/career bar
 * graphs, recent-game tables and per-section season stats. populate and the share methods read
 * data without a null check, so they need loadWithNode to have run first. onClick routes taps on
 * the title bar, bio, news, graph segments and share buttons, and then always passes the view on
 * to the base class.
 */
package com.belravel.nba.mobile.statistics.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

/**
 * Activity to load and display a player object
 *
 */
public class PlayerActivity extends LoadingActivity implements
        View.OnClickListener, Shareable, AdobeManager.LoadingAdobeTracker {

    /**
     * Intent extra key under which getIntent(Context, String) stores the player id and onCreate
     * reads it back.
     */
    public static final String EXTRA_ID = "Player activity extra player id";

    private enum State {
        Stats, Notes
    }

    /**
     * Default WebView font size for the HTML bio shown in NCAA apps.
     */
    public static int ARTICLE_TEXT_SIZE;
    /**
     * When true, the title bar shows Notes/Stats segment buttons instead of the player's title
     * text.
     */
    public static boolean BIO_SEG_ENABLED = false;
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    /**
     * Plain text shown by the bio dialog; stays empty when the player has no bio of any kind.
     */
    private String bioText = "";
    private PlayerData data;

    public static boolean CANNED_PLAYERS = true;
    /**
     * Set only in the non-segmented title bar branch and reused as the bio dialog's heading, so it
     * stays empty when BIO_SEG_ENABLED is true.
     */
    private String title = "";
    /**
     * Selects which of the notes and stats views setSegmentedState shows; onCreate starts it at
     * Stats.
     */
    private State state;

    private View rootView, statsView;
    private View newsButton;
    LinearLayout statsFrame;
    View gridView;
    private View graphFrame;
    private VerticalBarStatView careerBarGraph;
    private VerticalBarStatView seasonBarGraph;
    private View bioButton;
    private TextView segLeft;
    private TextView segRight;


    private View shareButton;
    private View buttonNotes;
    private View buttonStats;
    private View notesView;
    private WebView webView;

    private String playerId;

    /**
     * Sets up the page
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The id is read and the state set before super.onCreate so both are in place before any
        // base-class work during creation.
        Intent i = getIntent();
        playerId = i.getStringExtra(EXTRA_ID);

        DLog.v("Player", "Player ID passed: "+playerId);

        state = State.Stats;

        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the Intent that opens this screen for a player id, using the same EXTRA_ID key that
     * onCreate reads.
     */
    public static Intent getIntent(Context c, String id)
    {
        return new Intent(c, PlayerActivity.class).putExtra(EXTRA_ID, id);
    }

    /**
     * Supplies the id that the base class loads; it is null if the Intent carried no EXTRA_ID.
     */
    protected String getLoadingId(){

        return this.playerId;
    }

    /**
     * Replaces any earlier data with a new PlayerData parsed from the loaded node; later
     * population reads this field.
     */
    protected void loadWithNode(Node n){
        data = new PlayerData(n);
    }

    protected void populateTitlebar(){

        super.populateTitlebar();

        if(BIO_SEG_ENABLED){

            View buttons_segmented = inflate.inflate(R.layout.player_activity_titlebar_segmented, null);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            titlebar.setCenterView(buttons_segmented);

            buttonNotes = buttons_segmented.findViewById(R.id.player_activity_titlebar_segmented_notes);
            buttonNotes.setOnClickListener(this);

            buttonStats = buttons_segmented.findViewById(R.id.player_activity_titlebar_segmented_stats);
            buttonStats.setOnClickListener(this);

            setSegmentedState();

        }
        else{

            // data is null before loading completes, and in that case no title is set.
            if(data != null){
                // A number that is null, empty or "*" is left out, so number 23 gives "#23 Jane
                // Doe" and "*" gives just "Jane Doe".
                if (data.player_card.number != null && !"".equals(data.player_card.number) && !"*".equals(data.player_card.number)) {
                    title = "#"+data.player_card.number+" "+data.player_card.name;
                } else {
                    title = data.player_card.name;
                }
                titlebar.setTitle(title);
            }

        }

        // Added in both branches, so sharing is always offered; onClick only acts on it once data
        // is loaded.
        shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, Config.RESOURCE_VERSION);
        shareButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));


    }

    @Override
    protected void populateViews(){

        // rootView and statsView are found by the same id, so hiding rootView here hides the stats
        // page until populate makes it visible again.
        setContentView(R.layout.player_activity);
        rootView = findViewById(R.id.player_stats);
        rootView.setVisibility(View.INVISIBLE);

        statsView = findViewById(R.id.player_stats);
        statsFrame = (LinearLayout) findViewById(R.id.player_stats_frame);

        gridView = findViewById(R.id.stats_grid_view);

        bioButton = findViewById(R.id.bio_button);

        ((TextView) bioButton.findViewById(R.id.button_item_box_text)).setText("PLAYER BIO");
        ((View)bioButton.findViewById(R.id.button_item_box_icon)).setContentDescription(getString(R.string.acc_button_item_box_player_bio));
        ((ImageView) bioButton.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_players);
        bioButton.setOnClickListener(this);
        // Bio and news buttons start hidden; populate shows them only when the data has a bio or
        // player media.
        bioButton.setVisibility(View.GONE);

        newsButton = findViewById(R.id.player_news_button);
        ((TextView) newsButton.findViewById(R.id.button_item_box_text)).setText("PLAYER NEWS");
        ((View)newsButton.findViewById(R.id.button_item_box_icon)).setContentDescription(getString(R.string.acc_button_item_box_player_news));
        ((ImageView) newsButton.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_news);
        newsButton.setOnClickListener(this);
        newsButton.setVisibility(View.GONE);
        seasonBarGraph = (VerticalBarStatView) findViewById(R.id.season_bar_stat_view);
        careerBarGraph = (VerticalBarStatView) findViewById(R.id.career_bar_stat_view);
        // INVISIBLE rather than GONE keeps the career graph's space, so swapping it with the
        // season graph does not shift the layout; the left (season) segment starts selected to
        // match.
        careerBarGraph.setVisibility(View.INVISIBLE);
        View segs = findViewById(R.id.bar_stat_view_segs);
        segLeft = (TextView) segs.findViewById(R.id.button_seg_left);
        segLeft.setOnClickListener(this);
        segLeft.setSelected(true);
        segRight = (TextView) segs.findViewById(R.id.button_seg_right);
        segRight.setOnClickListener(this);
        graphFrame = findViewById(R.id.bar_stats_frame);
        // NHL and AHL apps never show the bar graphs or their segment buttons.
        if(Config.isNHLApp()||Config.isAHLApp()){
            segLeft.setVisibility(View.GONE);
            segRight.setVisibility(View.GONE);
            graphFrame.setVisibility(View.GONE);
            seasonBarGraph.setVisibility(View.GONE);
            careerBarGraph.setVisibility(View.GONE);
            segs.setVisibility(View.GONE);
        }
    }

    @Override
    protected void populate(){

        // Rebuilds the title bar because the title depends on data, which was not loaded when the
        // title bar was first built.
        populateTitlebar();

        View playerView = statsView.findViewById(R.id.player_view);
        View ncaaPlayerView = statsView.findViewById(R.id.ncaa_player_view);

        View usedView = null;
        // Only one of the two player card layouts is used; the other is hidden, and every
        // following field is written into usedView.
        if (Config.isNCAAApp()) {
            playerView.setVisibility(View.GONE);
            usedView = ncaaPlayerView;
        } else {
            ncaaPlayerView.setVisibility(View.GONE);
            usedView = playerView;
        }

        // The try also covers a null name: the trace is printed, the name view is left as it was,
        // and population continues.
        try {
            String[] names = data.player_card.name.split(" ");
            int length = names.length;
            String firstName = names[0];
            // Splits on single spaces: "Karl Anthony Towns" gives "KARL" over "ANTHONY TOWNS", and
            // "Jane Doe" gives "JANE" over "DOE". Words after the third are dropped. A one-word
            // name gives that word over an empty second line.
            String lastName = length > 2 ? (names[1] + " " + names[2]) : (length > 1 ? names[1] : "");
            format.formatTextView(usedView, R.id.roster_player_name,
                    firstName.toUpperCase() + "\n" + lastName.toUpperCase());
        } catch(Exception e) {
            e.printStackTrace();
        }

        format.formatTextView(usedView, R.id.height, data.player_card.height, false);
        // An empty weight hides the NCAA weight label, or the weight view in apps other than NBL;
        // NBL keeps the empty weight view shown.
        if(data.player_card.weight != null && !"".equals(data.player_card.weight))
            format.formatTextView(usedView, R.id.weight, data.player_card.weight, false);
        else if(Config.isNCAAApp()) {
            format.setViewVisibility(usedView, R.id.ncaa_player_weight_label, View.GONE);
        }
        else if(!Config.isNBLApp()){
            /* Do not display Weight label if it's empty and it's not NBL App */
            usedView.findViewById(R.id.weight).setVisibility(View.GONE);
        }

        if(!Config.isNCAAApp()) {

            if (TextUtils.isEmpty(data.player_card.college)) {
                // Label visibility is looked up from the whole activity, while the value text is
                // written into usedView.
                format.setViewVisibility(this, R.id.college_label, View.GONE);
                format.setViewVisibility(this, R.id.college, View.GONE);
            } else {
                format.setViewVisibility(this, R.id.college_label, View.VISIBLE);
                format.setViewVisibility(this, R.id.college, View.VISIBLE);
                format.formatTextView(usedView, R.id.college, data.player_card.college, true);
            }
        }
        else{
            // NCAA apps put the hometown into the college slot, and draft, birth date and age are
            // handled differently below.
            format.formatTextView(usedView, R.id.college, data.player_card.hometown, false);
        }

        if (TextUtils.isEmpty(data.player_card.draft)) {
            format.setViewVisibility(this, R.id.draft_label, View.GONE);
            format.setViewVisibility(this, R.id.draft, View.GONE);
        } else {
            format.setViewVisibility(this, R.id.draft_label, View.VISIBLE);
            format.setViewVisibility(this, R.id.draft, View.VISIBLE);
            format.formatTextView(usedView, R.id.draft, data.player_card.draft, true);
        }

        format.formatTextView(usedView, R.id.position, data.player_card.position, false);

        if(! Config.isNCAAApp()) {
            format.formatTextView(usedView, R.id.dob, data.player_card.birth, false);
            format.formatTextView(usedView, R.id.age, data.player_card.age, false);
        }
        if (TextUtils.isEmpty(data.player_card.exp)) {
            format.setViewVisibility(this, R.id.experience, View.GONE);
            format.setViewVisibility(this, R.id.experience_label, View.GONE);
        } else {
            format.setViewVisibility(this, R.id.experience, View.VISIBLE);
            format.setViewVisibility(this, R.id.experience_label, View.VISIBLE);
            format.formatTextView(usedView, R.id.experience, data.player_card.exp, false);
        }

        // The visibility test uses the name, while value fills the field and name becomes its
        // label text.
        if (TextUtils.isEmpty(data.player_card.shootsOrCatches.name)) {
            format.setViewVisibility(this, R.id.shoots, View.GONE);
            format.setViewVisibility(this, R.id.shoots_label, View.GONE);
        } else {
            format.setViewVisibility(this, R.id.shoots, View.VISIBLE);
            format.setViewVisibility(this, R.id.shoots_label, View.VISIBLE);
            format.formatTextView(usedView, R.id.shoots, data.player_card.shootsOrCatches.value, false);
            format.formatTextView(usedView, R.id.shoots_label, data.player_card.shootsOrCatches.name, false);
        }

        /* Populate summary stats */
        populateSummaryStats();
        // Bio sources are tried in order: HTML bio, then long_bio, then bio. Outside NCAA each one
        // only enables the bio button; NCAA shows it inline on the page instead.
        if (!data.player_card.htmlBio.isEmpty()) {
            // The HTML is converted to plain text for the dialog, even in the NCAA case where it
            // is also rendered in the WebView.
            bioText = Html.fromHtml(data.player_card.htmlBio).toString();

            if (!Config.isNCAAApp()) {
                bioButton.setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.ncaa_bio_text).setVisibility(View.GONE);
                webView = (WebView) rootView.findViewById(R.id.ncaa_bio_html);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
                webView.loadDataWithBaseURL(data.player_card.htmlBaseUrl, data.player_card.htmlBio, "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);

                // Load the bio again after a short delay
                Runnable bioRunnable = new Runnable() {
                    public void run() {
                        webView.loadDataWithBaseURL(data.player_card.htmlBaseUrl, data.player_card.htmlBio, "text/html", "utf-8", null);
                        webView.setVisibility(View.VISIBLE);
                    }
                };
                // Reruns the same load 500 ms later on the main handler; it reads webView and data
                // when it runs, not when it is posted.
                mainHandler.postDelayed(bioRunnable, 500);
            }

        } else if (data.player_card.long_bio.length() > 0) {
            bioText = data.player_card.long_bio;
            if (!Config.isNCAAApp()) {
                bioButton.setVisibility(View.VISIBLE);
            } else {
                format.formatTextView(rootView, R.id.ncaa_bio_text, data.player_card.long_bio, true);
            }
        } else if (data.player_card.bio.length() > 0) {
            bioText = data.player_card.bio;
            if (!Config.isNCAAApp()) {
                bioButton.setVisibility(View.VISIBLE);
            } else {
                format.formatTextView(rootView, R.id.ncaa_bio_text, data.player_card.bio, true);
            }
        } else {
            // Covers only the case with no bio of any kind; each branch above leaves the button
            // hidden for NCAA apps.
            bioButton.setVisibility(View.GONE);
        }

        if(data.hasPlayerMedia){
            newsButton.setVisibility(View.VISIBLE);
        }
        else{
            newsButton.setVisibility(View.GONE);
        }

        // The segment buttons take their labels from the graph headings; when there are no graphs,
        // the whole graph frame is hidden.
        if(data.hasGraphs) {
            segLeft.setText(data.seasonBarGraphData.heading);
            seasonBarGraph.setData(data.seasonBarGraphData, VerticalBarStatView.Type.PLAYER_SEASON);
            segRight.setText(data.careerBarGraphData.heading);
            careerBarGraph.setData(data.careerBarGraphData, VerticalBarStatView.Type.PLAYER_CAREER);
        }
        graphFrame.setVisibility(data.hasGraphs ? View.VISIBLE : View.GONE);

        // Each recent-games group with at least one entry adds a header and a new StatsTable to
        // statsFrame; empty groups add nothing.
        for(RecentGameStats rs : data.recent_game_stats){
            if(rs.size() > 0) {
                View section = inflate.inflate(R.layout.header_in_page_trans, null);
                ((TextView) section.findViewById(R.id.header_in_page_text)).setText("RECENT GAMES - " + rs.heading);
                ViewGroup tableContainer = (ViewGroup) inflate.inflate(R.layout.player_stats_table, null);
                statsFrame.addView(section);
                statsFrame.addView(tableContainer);
                StatsTable<RecentGameStats> table = new StatsTable<>(this, tableContainer);
                table.populateData(rs.get(0), rs.games);
            }
        }
        // Sections without seasons are skipped, so a section never shows a header without rows.
        for (PlayerStatSection sec : data.stat_sections) {
            if (sec.seasons.size() == 0) {
                continue;
            }

            View section = inflate.inflate(R.layout.header_in_page_trans, null);
            ((TextView) section.findViewById(R.id.header_in_page_text)).setText(sec.heading);

            StatsGroupView group = new StatsGroupView(this);
            group.setData(StatsGroupStatRow.StatType.SEASON, sec, sec.seasons, false, false);
            statsFrame.addView(section);
            statsFrame.addView(group);
        }
        View prevSeasonSection = inflate.inflate(R.layout.header_in_page_trans, null);
        statsFrame.addView(prevSeasonSection);
        // The photo loads asynchronously through the image cache, and the setter places it into
        // the thumbnail of the layout in use.
        ImageCache.retreiveImage(mainHandler, data.player_card.image_url, new ImageCacheSetter((ImageView) usedView.findViewById(R.id.roster_player_thumb)), null);
        rootView.setVisibility(View.VISIBLE);
        // Adobe tracking is signalled only after every view is filled, since getAdobePageDetail
        // reads data.
        if (AdobeManager.ADOBE_ENABLED) {
            super.loadedAdobeExtraVarsReady();
        }
    }

    /**
     * Fills the fixed four-cell summary grid from the first four grid stats.
     */
    private void populateSummaryStats(){

        // With fewer than four stats the grid is hidden rather than partly filled; any stats after
        // the fourth are ignored.
        if(data.grid_stats.size() < 4){
            gridView.setVisibility(View.GONE);
            return;
        }

        View sv = null;

        sv = gridView.findViewById(R.id.summary_stat_view_1);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(0).value);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(0).shortName);

        sv = gridView.findViewById(R.id.summary_stat_view_2);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(1).value);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(1).shortName);

        sv = gridView.findViewById(R.id.summary_stat_view_3);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(2).value);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(2).shortName);

        sv = gridView.findViewById(R.id.summary_stat_view_4);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(3).value);
        ((FontTextView) sv.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(3).shortName);

        gridView.setVisibility(View.VISIBLE);

    }

    /**
     * Keeps button selection and view visibility in step: the selected segment's view is shown and
     * the other is hidden.
     */
    private void setSegmentedState(){

        if(state == State.Notes){

            buttonNotes.setSelected(true);

            notesView.setVisibility(View.VISIBLE);

            buttonStats.setSelected(false);
            statsView.setVisibility(View.GONE);

        }
        else{

            buttonNotes.setSelected(false);

            notesView.setVisibility(View.GONE);

            buttonStats.setSelected(true);
            statsView.setVisibility(View.VISIBLE);

        }


    }


    @Override
    public void onClick(View v){

        // Views are compared by identity with the stored buttons; a view that matches none of them
        // still reaches super.onClick below.
        if(v.equals(buttonNotes)){
            state = State.Notes;
            setSegmentedState();
        }
        else if(v.equals(shareButton) && data != null){
            systemShare();
        }
        else if(v.equals(buttonStats)){
            state = State.Stats;
            setSegmentedState();
        }
        else if(v.equals(bioButton)){
            showBioDialog(this.bioText);
        }
        else if(v.equals(newsButton)){
            Intent intent = new Intent(this, MediaActivity.class);
            // The media screen's load path is the player-news path resource followed directly by
            // this player's id.
            intent.putExtra("Media Activity extra path", getString(R.string.LOADING_PATH_PLAYER_NEWS)+this.playerId);
            startActivity(intent);
        }
        else if(v.equals(segLeft)){
            // Toggles between the two graphs, which are stacked with INVISIBLE, and keeps the
            // segment selection in step.
            segLeft.setSelected(true);
            segRight.setSelected(false);
            careerBarGraph.setVisibility(View.INVISIBLE);
            seasonBarGraph.setVisibility(View.VISIBLE);
        }
        else if(v.equals(segRight)){
            segLeft.setSelected(false);
            segRight.setSelected(true);
            careerBarGraph.setVisibility(View.VISIBLE);
            seasonBarGraph.setVisibility(View.INVISIBLE);
        }

        super.onClick(v);

    }

    /**
     * Shows the bio text under the player title in a dialog without a title bar that fills the
     * screen.
     */
    private void showBioDialog(String content){

        Dialog billDialog = new Dialog(this);
        billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        billDialog.setContentView(R.layout.player_bio_dialog);
        ((TextView) billDialog.findViewById(R.id.bio_content)).setText(content);
        ((TextView) billDialog.findViewById(R.id.bio_title)).setText(title);
        // Starts from the window's current attributes so only the width and height change, and
        // applies them after show().
        layoutParams.copyFrom(billDialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        billDialog.show();
        billDialog.getWindow().setAttributes(layoutParams);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for the tweet request code is counted; it records one analytics
        // event and two loyalty actions, tweet and share. Any other result is ignored.
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AnalyticsManager.registerEvent(
                        this.getAnalyticsMajorString(),getAnalyticsMinorString(),
                        getResources().getString(R.string.analytics_event_minor_tweet_submit));
                LoyaltyManager.reportAction(this,
                        new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
                LoyaltyManager.reportAction(this,
                        new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
            }
        }
    }

    /**
     * facebook share, or a canned popup in canned mode
     */
    public void shareOnFacebook(){

        // In canned mode a local popup stands in for the Facebook share, and no analytics are
        // sent.
        if(Config.CANNED){
            Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
        }
        else{
            String eventTag = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(),eventTag);
            String caption = data.social.facebook;
            String url = data.player_card.image_url;
            if(url == null || url.length() == 0){
                url = getResources().getString(R.string.facebook_url_default_image);
            }

            // Shares only when the Facebook share dialog can show link content; otherwise nothing
            // is shown after the analytics event.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(data.social.url))
                        .build();

                shareDialog.show(linkContent);
            }

        }

    }

    /**
     * email
     */
    public void shareInEmail(){

        String eventTag = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(),eventTag);
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.player_email_share_subject));
        // The body is the social text, a space, then the share URL.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text+" "+data.social.url);
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    public void shareInTextMessage(){

        String eventTag = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(),eventTag);
        // Opens the messaging app through ACTION_VIEW with an empty address and the same
        // text-plus-URL body as email.
        final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("address","");
        smsIntent.putExtra("sms_body",data.social.text+" "+data.social.url);
        smsIntent.setType("vnd.android-dir/mms-sms");
        startActivity(smsIntent);
    }

    public void systemShare(){
        // Sends the text and URL on separate lines to whatever app the user picks from the system
        // chooser.
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, data.social.text + "\n" + data.social.url);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * The player id doubles as the analytics minor string for every event sent from this screen.
     */
    public String getAnalyticsMinorString(){
        return playerId;
    }

    @Override
    protected String getAdobePageDetail() {
        // Reads data, so it is only valid after loading; populate signals Adobe only once the page
        // is filled.
        return data.player_card.name;
    }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        // No extra variables are reported for this page
        HashMap<String, String> map = new HashMap<String, String>();
        return map;
    }

    private boolean gameRowsAreClickable() {
        return true;
    }

    private boolean seasonRowsAreClickable() {
        return false;
    }

    @Override
    protected int getAnalyticsMajorResource(){
        return R.string.analytics_res_major_player;
    }

    @Override
    protected int getLoadingPath(){
        return R.string.LOADING_PATH_PLAYER;
    }

    /**
     * Returning false selects the base class's full refresh behaviour instead of its simple one.
     */
    protected boolean usesSimpleRefresh(){
        return false;
    }
}
