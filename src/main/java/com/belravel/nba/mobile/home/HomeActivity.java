/*
 * Runs the home screen: a horizontally paged headline area above a tabbed list of rows. onCreate
 * reads ticket and venue settings from the home config, builds the loaders and shows the splash.
 * loadWithNode turns the home feed into HomeData, and populate() renders the headline (alert,
 * draft board, offseason key dates or game boxes) and calls loadListData to fetch every tab. Each
 * tab's load callback parses into a data field, and its populate callback builds HomeRow lists
 * into listDataMap under the tab id; selectType shows the entry for currentTabId. Inline ads
 * arrive on a background subscription made in onResume and are spliced into rows once those rows
 * exist, coordinated by the ReadyForAds and populated...Ads flags.
 */
package com.belravel.nba.mobile.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.SizeReportingRelativeLayout;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.WhamCityInterface;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.FilterBarTabType;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.KeyDate;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.http.CurrentGameRequest;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.social.hub.SocialHubData;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.tickets.TicketsActivity;
import com.belravel.nba.mobile.util.HeadlineVerticalScrollView;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;
import com.belravel.nba.mobile.web.BlockingWebActivity;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the click, list item click and image cache listener. onClick therefore
 * tells views apart by comparing them with stored fields and lists, and onImageRetreived routes
 * each image by the class of the identifier passed with the request.
 */
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    private static final boolean EXPAND_MODE_SUPPORTED = true;

    /**
     * Key of the stored app version preference; all of these keys live in the single private
     * preferences file named by PREFS_FILE_NAME.
     */
    private static final String PREF_APP_VERSION = "Home activity preference app version";
    /**
     * Seen one-time alert ids are kept as one comma-joined string under this key; addAlertId
     * appends to it and loadAlertIds splits it back into a list.
     */
    private static final String PREF_ALERTS = "Home activity preference previous alert ids";
    /**
     * Every preference this class reads or writes (alert ids, login flag, carrier terms
     * acceptance) uses this one file name with MODE_PRIVATE, so all of them share one store.
     */
    private static final String PREFS_FILE_NAME = "Home activity shared preferences";
    /**
     * Once this flag is true, checkLoginStatus returns early and the forced login page is no
     * longer opened; setLoggedIn writes it.
     */
    private static final String PREF_HAS_LOGGED_IN = "Home activity preference forced log in has logged in";
    /**
     * Once this flag is true, checkAcceptanceStatus returns early and the carrier terms prompt is
     * not shown again.
     */
    private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";

    public static final String PREF_PLAYS_LIST = "Home activity preference game time play by play list";

    public static final int REQUEST_CODE_BT_ENABLE = 10;

    /**
     * Parsed home feed, assigned in loadWithNode. Its state selects the headline layout, its tabs
     * build the filter bar when no custom tab bar is used, and its draft and offseason data fill
     * those views. populate and populateHeadlineContent read it without a null check, so a feed
     * must have loaded first.
     */
    private HomeData homeData;
    @Deprecated
    public static String HEADLINE_PHOTOS_CONFIG_URL;
    private VersionData versionData;
    private HighlightData highlightData;
    /**
     * Most recent non-empty ad set, stored by the ad subscription when a list was not ready yet;
     * populateMedia, populateScores and populateGames apply it once their rows exist.
     */
    private AdsData.InlineAds inlineAds;
    private MediaData mediaData;
    /**
     * Parsed schedule; besides the schedule tab, the ticket button logic and hasTickets look up
     * the right-hand game in it to see whether it has a tickets link.
     */
    private ScheduleData schedData;
    private ScoresData scoresData;
    private RadioData radioData;
    private SocialHubData socialData;
    private TwitterKitData twitterKitData;

    private TeamData teamData;

    private boolean populatedAds = false;
    private boolean readyForAds = false;

    static {
        // Static initializers run in textual order, so the static fields initialized after this
        // block (rotation interval, feature flags set to false, item counts, tab bar URL) are
        // assigned after loadStaticConfig returns and replace any value it gave them.
        Config.loadStaticConfig();
        DLog.v("Calling loadStaticConfig() statically in HomeActivity");
    }

    public static int HEADLINE_PHOTOS_ROTATION_INTERVAL = 30000;

    /**
     * Set in onCreate only when the Application implements WhamCityInterface, otherwise null;
     * onResume calls update on it when present.
     */
    private WhamCityInterface whamCityInterface; 

    /**
     * Taken from the application context when it implements the interface. onSplashGone notifies
     * it with the root frame id, and onDestroy drops the reference.
     */
    private OnSplashGoneInterface onSplashGoneInterface;

    public static String currentRadioStreamId;

    private static boolean hasLoadedTwitter = false;

    public static String HOME_LOGIN_URL;
    public static String HOME_LOGIN_CALLBACK;

    private static String RADIO_TEST_URL = "https://streaming.example/test_stream.mp3";

    public static boolean CHECKINS_ENABLED = false;

    private static boolean TWITTER_THUMBS = true;

    /**
     * Indicates whether a forced login page should be shown until the user has logged in
     */
    public static boolean HOME_LOGIN_ENABLED = false;

    /**
     * Indicates whether to display tap for gamestats/hide date on tap text animation
     */
    public static boolean TAP_TEXT_ENABLED = false;

    public static boolean PLAYS_LIST_ENABLED = false;

    /**
     * Duration in milliseconds, as ObjectAnimator.setDuration expects, of both the list expand and
     * collapse slides in toggleList.
     */
    private final long SLIDE_DURATION = 300L;
    /**
     * Guards animateTapText so only one fade sequence runs at a time; it is cleared only when the
     * final date fade-in ends.
     */
    private boolean isAnimatingTapText = false;
    /**
     * Limits the tap hint to one play; onResume resets it when tap text is enabled, so it can play
     * once per visit.
     */
    private boolean hasShownTapText = false;

    /**
     * Created once in onCreate. While the activity is resumed it is published through the
     * inherited prerollConfigListener field, which onPause sets back to null.
     */
    private YinzMenuActivity.PrerollConfigListener mPrerollConfigListener;

    /**
     * ID of the game whose box score is opened on resume, if set
     */
    public static String LAUNCH_BOX_ID = null;

    public static boolean TEXT_FILTER_BUTTONS = false;

    /**
     * This indicates whether the SEAT UPGRADE button should be used
     */
    public static boolean TICKET_UPGRADE_ENABLED = false;

    public static boolean TICKET_PURCHASE_ENABLED = false;

    public static boolean MESSAGE_CENTER_ENABLED = false;

    /**
     * When true, onResume starts a venue check, and each check result rebuilds the filter bar and
     * reloads tab data, because which tabs apply depends on whether the user is in the venue.
     */
    public static boolean VENUE_CHECKED_TABS = false;

    /**
     * The URL to use for the SEAT UPGRADE button
     */
    public static String TICKET_UPGRADE_URL;

    /**
     * The tickets button opens the native tickets screen only when this is non-null and native
     * launch is configured; otherwise the tap falls back to the right-hand game's web tickets
     * link.
     */
    public static String TICKET_WEB_CONFIG_URL = null;

    /**
     * Unlike the static flags, these three are instance fields, so loadHomeConfig sets them afresh
     * for each activity instance and each starts as false.
     */
    boolean TICKET_UPGRADE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;

    /**
     * Reports its size through a listener set in populateViews; every report recomputes the filter
     * list frame height.
     */
    private SizeReportingRelativeLayout rootFrame;


    /**
     * The maximum number of media items to show in the list
     */
    public static int MAX_MEDIA_ITEM_COUNT = 25;

    public static int MAX_TWITTER_ITEM_COUNT = 25;

    /**
     * When true, tabs come from the remote config at TAB_BAR_CONFIG_URL, fetched on a background
     * thread by loadCustomTabConfigSync, instead of from homeData.tabs.
     */
    public static boolean CUSTOM_TAB_BAR = false;

    public static String TAB_BAR_CONFIG_URL = "";

    /**
     * Controls whether the expand button is visible. The button toggles the list between sitting
     * below the headline and sitting just below the titlebar.
     */
    public static boolean EXPAND_MODE_ENABLED = false;


    private View expandButton;
    private ImageView expandButtonIcon;
    /**
     * Headline height minus titlebar height, in pixels, computed in populateViews; it is the
     * distance the list travels when expanded.
     */
    private int expandDistance;
    /**
     * Created lazily on the first toggle with fixed start and end values and then reused; they
     * animate filterListFrame's y between headline_height and titlebar_height.
     */
    private ObjectAnimator expandListAnimator;
    private ObjectAnimator collapseListAnimator;
    private Animation rotateAnimation;
    private ObjectAnimator rotateAnimator;

    private RelativeLayout filterListFrame;
    private View transparentView;
    /**
     * Width of one headline page. Scroll offsets are multiples of it (page n starts at n * width),
     * and the game boxes and score groups are sized to it.
     */
    protected int portraitDisplayWidth;
    private int headline_height;
    private int titlebar_height;
    /**
     * Last root frame height from the size listener. The toggle animators size the list frame from
     * it when they finish, so it is zero until the first size report arrives.
     */
    private int availableHeight;

    /**
     * Remote tab config. It is assigned on the background loader thread in loadCustomTabConfigSync
     * and read on the UI thread afterwards; it stays null until a fetch succeeds.
     */
    private FilterBarConfigData filterBarData;

    private HeadlineScrollView scrollView;
    /**
     * Kept in a field so setScrollViewState can call it directly after a reset, which recomputes
     * the scroll flags and button states without any real scroll.
     */
    HeadlineScrollView.ScrollUpdateListener scrollUpdateListener;

    /**
     * Score summary groups inside slidingGameView. They start INVISIBLE and populateScoreItem
     * makes them visible once box score data arrives.
     */
    private View leftGameGroup;
    private View rightGameGroup;
    private View currentGameGroup;
    private View slidingGameView;

    private View rightScore;
    private View currentBox;
    private View leftScore;
    private View currentScore;

    /**
     * The offseason, draft and game sliding views are alternative children of the headline scroll
     * view; populateHeadlineContent attaches one of them at a time.
     */
    private View slidingOffseasonView;
    private LinearLayout keydateFrame;

    private View slidingDraftView;
    private LinearLayout draftFrame;
    private View draftBoardView;

    private View alert_close;
    private View alert_go;
    private String alert_url;
    private View check_in_view;
    private ImageButton checkin_close;
    /**
     * Counts down the current pick clock. updateDraftTimer cancels the old timer before replacing
     * it, so only one ticks at a time.
     */
    private CountDownTimer draftTimer;

    private TextView homeTitle;
    private Titlebar homeTitlebar;

    /**
     * Created and dispatched only by appVersionCheck, which runs only when the config enables
     * version checks.
     */
    private DataLoader versionLoader;
    private DataLoader.LoadFunctionWrapper versionWrapper;

    /**
     * Set false in onResume and true once a media item starts playing. The list scroll listener
     * skips impression reporting while it is true.
     */
    protected boolean paused;

    private boolean isAppLaunch;
    /**
     * True until onSplashGone. updateTapText returns while it is set, so the hint never plays
     * underneath the splash.
     */
    private boolean splashing = true;
    /**
     * Makes populate report the open-app loyalty action only on the first population of each
     * activity instance, not on every refresh.
     */
    private boolean reported_app_visit;
    /**
     * Lets the headline snap to the live draft page only the first time the draft is seen running,
     * so later refreshes keep the user's scroll position.
     */
    private boolean alreadyTransitionedToLiveDraft = false;
    /**
     * While true, onBackPressed ignores the back key; both terms popup answers set it back to
     * false.
     */
    private boolean tos_showing;

    /**
     * Per-list ad flags: ReadyForAds turns true once that list's rows exist, and populated...Ads
     * records whether the current ad set has already been spliced in. onResume clears all
     * populated flags so each visit splices afresh.
     */
    private boolean scheduleReadyForAds;
    private boolean populatedScheduleAds;

    private boolean scoresReadyForAds;
    private boolean populatedScoresAds;

    private boolean twitterReadyForAds;
    private boolean populatedTwitterAds;

    private boolean mediaReadyForAds;
    private boolean populatedMediaAds;

    /**
     * Rows built by populateMedia; the same list object is stored in listDataMap under the media
     * id.
     */
    private ArrayList<HomeRow> mediaRows;

    /**
     * Called on each resume. Its result only decides whether the loyalty manager treats a game as
     * active.
     */
    private CurrentGameRequest currentGameRequest;
    private Subscription currentGameSubscritpion;

    /**
     * Resolves app deep links. Only an intent with both an action and a data URI that YCUrl
     * recognizes as an app link is passed to the resolver, with this activity as context; anything
     * else is ignored. onCreate reuses this method for the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getAction() != null && intent.getData() != null) {
            Uri data = intent.getData();
            YCUrl ycUrl = new YCUrl(data.toString());
            if (ycUrl.isYCLink()) {
                YCUrlResolver.get().resolveUrl(ycUrl, this);
            }
        }
    }

    /**
     * Set only when the integration initializer also implements the permission callback;
     * onRequestPermissionsResult forwards every result to it.
     */
    private OnRequestPermissionResult mOnRequestPermissionResult;

    /**
     * Setup before super.onCreate (integrations, toolbar id, tap text flag, handler, market check,
     * preroll listener, home config) is in place for anything the base class does during its own
     * onCreate. The row and button collections are created right after it, before any link
     * handling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IntegrationInitializer integrationInitializer = new IntegrationInitializer();
        integrationInitializer.init(this);
        if (integrationInitializer instanceof OnRequestPermissionResult) {
            mOnRequestPermissionResult = (OnRequestPermissionResult) integrationInitializer;
        }
        DLog.v("Calling onCreate() in HomeActivity");

        ALTERNATE_TOOLBAR_ID = R.id.home_activity_titlebar;

        // Tap text is enabled for one app id only, compared with a literal. Calling equals on the
        // literal means a null Config.APP_ID gives false here instead of throwing.
        TAP_TEXT_ENABLED = "NBA_CLE".equals(Config.APP_ID);

        isAppLaunch = true;

        if (getApplicationContext() instanceof OnSplashGoneInterface) {
            onSplashGoneInterface = (OnSplashGoneInterface) getApplicationContext();
        }

        // Created on the main thread. The list adapter's cache listener, logo loads, thumbnail
        // requests and the image callbacks all post through it.
        mainHandler = new Handler();

        //Check whether the market version is up to date
        initiateMarketCheck(this, false, YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS);

        mPrerollConfigListener = new ImaPrerollConfigListener();

        //Load the home configuration
        loadHomeConfig();

        if (getApplication() instanceof WhamCityInterface) {
            whamCityInterface = (WhamCityInterface) this.getApplication();
        } else {
            whamCityInterface = null;
        }

        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        super.onCreate(savedInstanceState);
        NavigationManager.setRootActivity(this);
        // Marks home as the current menu entry; onResume sets it again.
        YinzMenuActivity.currentId = "0";

        // populate, onClick, setupListFilterBar and the populate callbacks use these collections
        // without null checks, so they must exist before any of those run.
        listDataMap = new HashMap<String, ArrayList<HomeRow>>();
        listFilterButtons = new ArrayList<View>();
        leftStatButtons = new ArrayList<TextView>();
        currentStatButtons = new ArrayList<TextView>();
        rightStatButtons = new ArrayList<TextView>();

        //If the login flag is enabled, open the login page for the user to log in
        if (HOME_LOGIN_ENABLED) {
            checkLoginStatus();
        }

        // A launch intent counts as a link only with an action, a data URI and a recognized app
        // link.
        Intent launchingIntent = getIntent();
        boolean isLink = false;
        if (launchingIntent != null && launchingIntent.getAction() != null && launchingIntent.getData() != null) {
            Uri data = launchingIntent.getData();
            YCUrl ycUrl = new YCUrl(data.toString());
            isLink = ycUrl.isYCLink();
        }
        // isLaunchFromBeacon always returns false, so the splash is shown on every create, link or
        // not.
        if (!isLaunchFromBeacon() || isLink) {
            showSplash();
        }

        if (Config.VZW_SHOW_TERMS) {
            checkAcceptanceStatus();
        }

        if (Config.VERSION_CHECK_ENABLED) {
            appVersionCheck();
        }

        // The loaders must exist before populate paths dispatch box and radio loads through them.
        initLoaders();
        ProximityIntegrationManager.onActivityCreate(savedInstanceState, this);

        // Handling the link last lets the resolver act on an activity whose loaders and splash are
        // already set up.
        if (isLink) {
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Request code 2 is the location permission request
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Config.initializeLocationState(this);
            }
        }

        if (mOnRequestPermissionResult != null) {
            mOnRequestPermissionResult.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }

    }

    /**
     * Tracks the splash screen in Adobe analytics when enabled
     */
    @Override
    protected void showSplash() {
        if (AdobeManager.ADOBE_ENABLED) {
            AdobeManager.trackSplashShown();
        }
        super.showSplash();
    }

    /**
     * Loads the ticket upgrade, ticket purchase and venue checking settings from the home config.
     */
    private void loadHomeConfig() {
        // retrieveConfig's result is used without a null check, so the home config must exist.
        // Each child node is optional; an absent node leaves its flags at their current values.
        Node home_config = ConfigLoader.retrieveConfig("home_config");
        if (home_config.hasChildWithName("TicketUpgrade")) {
            Node upgrade_node = home_config.getChildWithName("TicketUpgrade");
            TICKET_UPGRADE_ENABLED = upgrade_node.getBooleanAttributeWithName("Enabled");
            // The URL is read whenever the node exists, even when Enabled is false; onClick passes
            // it to the web screen for the upgrade button.
            TICKET_UPGRADE_URL = upgrade_node.getAttributeWithName("Url");

            if (upgrade_node.hasAttributeWithName("AlwaysShow")) {
                TICKET_UPGRADE_ALWAYS_SHOW = upgrade_node.getBooleanAttributeWithName("AlwaysShow");
            }
        }

        if (home_config.hasChildWithName("TicketPurchase")) {
            Node click_node = home_config.getChildWithName("TicketPurchase");
            TICKET_PURCHASE_ENABLED = click_node.getBooleanAttributeWithName("Enabled");
            // LaunchNative, AlwaysShow and WebConfig are optional attributes; a missing one keeps
            // the earlier value (false or null).
            if (click_node.hasAttributeWithName("LaunchNative")) {
                TICKET_PURCHASE_LAUNCH_NATIVE = click_node.getBooleanAttributeWithName("LaunchNative");
            }
            if (click_node.hasAttributeWithName("AlwaysShow")) {
                TICKET_PURCHASE_ALWAYS_SHOW = click_node.getBooleanAttributeWithName("AlwaysShow");
            }
            if (click_node.hasAttributeWithName("WebConfig")) {
                TICKET_WEB_CONFIG_URL = click_node.getAttributeWithName("WebConfig");
            }
        }

        if (home_config.hasChildWithName("UseVenueChecking")) {
            // VENUE_CHECKED_TABS is changed only when the node exists; otherwise it keeps its
            // earlier value.
            VENUE_CHECKED_TABS = home_config.getChildWithName("UseVenueChecking").getBooleanAttributeWithName("Enabled");

            DLog.v("GeoCheck", "USE VENUE CHECK: " + VENUE_CHECKED_TABS);
        }

        // The message center follows the same hard-coded app id as tap text, but this comparison
        // calls equals on Config.APP_ID, so that id must not be null here.
        MESSAGE_CENTER_ENABLED = Config.APP_ID.equals("NBA_CLE");


    }

    /**
     * Id of the selected tab; it stays null until a default is chosen. Defaults are applied only
     * while it is null, so a user's choice survives refreshes. The populate callbacks call equals
     * on it.
     */
    private String currentTabId;

    public String getCurrentTabId() {
        return currentTabId;
    }

    //Loads the custom tab configuration, if any

    private void loadCustomTabConfigSync() {


        // A blocking network call, which is why populate runs this method on its own thread. On
        // failure only the response code is logged and filterBarData keeps its previous value.
        Connection connection = ConnectionFactory.getConnection(TAB_BAR_CONFIG_URL, ConnectionFactory.RequestMethod.GET,
                null, null, null, true, true, false);

        if (connection.successfulResponse()) {
            DLog.v("Tabs", "Data is valid");
            final Node tab_node = NodeFactory.nodeFromBytes(connection.data);

            // Parsing happens on the background thread; only the UI changes below are posted to
            // the main thread.
            filterBarData = new FilterBarConfigData(tab_node);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first configured tab becomes the default; an empty list leaves an empty
                    // id, which no populate callback's tab id will normally equal.
                    if (currentTabId == null) {
                        if (filterBarData.tabs.size() > 0) {
                            currentTabId = filterBarData.tabs.get(0).id;
                        } else {
                            currentTabId = "";
                        }
                    }

                    // Buttons are built only when the bar is empty, so a refresh does not rebuild
                    // them; a venue update rebuilds them through handleVenueCheckUpdate.
                    if (listFilterButtonFrame.getChildCount() == 0) {
                        setupListFilterBar(filterBarData.tabs);
                    }

                    // Every tab's data is reloaded on each successful fetch, even if the bar
                    // already existed.
                    loadListData(filterBarData.tabs);
                }
            });

        } else {
            DLog.v("Tabs", "Data NOT valid for Home Tab Config: response code: " + connection.code);
        }
    }

    @Override
    protected void onSplashGone() {
        splashing = false;
        if (onSplashGoneInterface != null) {
            onSplashGoneInterface.onSplashGone(this, R.id.home_activity_root_frame);
        }

        if (Config.NOTIFICATIONS_ENABLED && Config.OS_VERSION >= 2.2) {
            initNotifications();
        }

        //Play the tap-for-stats hint now that the splash is gone
        if (TAP_TEXT_ENABLED) {
            updateTapText();
        }

        // When onboarding is enabled but not needed, the splash screens are hidden here directly;
        // when it is needed, the onboarding screen is started for a result with a fade transition.
        if (ONBOARDING_ENABLED) {
            if (getAppCustomizations().onboardingNeedsShown()) {
                Intent onboardingIntent = getAppCustomizations().getOnboardingIntent(this);
                startActivityForResult(onboardingIntent, 44444);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                hideSplashScreens(true);
            }
        }

        // Location is initialized at once when the application supplies no onboarding config or no
        // instance. When an instance has a location page, hasLocationPage is already true inside
        // the branch, so initialization is left to onboarding. An instance without a location page
        // leaves location uninitialized here.
        ProvideOnboardingConfig onboardingConfig = null;
        if (getApplication() instanceof ProvideOnboardingConfig) {
            onboardingConfig = (ProvideOnboardingConfig) getApplication();
        }
        if (onboardingConfig != null && onboardingConfig.provideInstance() != null) {
            if (onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION)) {
                DLog.v("HOME_LOC", "checking onboarding for locaiton page");
                boolean hasLocationPage = onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION)
                        || onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.GIMBAL);
                DLog.v("HOME_LOC", "hasLocationPage is " + hasLocationPage);
                if (!hasLocationPage) {
                    Config.initializeLocationState(this);
                }
            }
        } else {
            Config.initializeLocationState(this);
        }

    }

    /**
     * Builds the box, radio and twitter loaders, the box and radio wrappers, and the current game
     * request. Each DataLoader subclass answers the base class's questions about path, URL, canned
     * data and whether a load is needed.
     */
    private void initLoaders() {

        boxLoader = new DataLoader(0, this) {
            @Override
            protected boolean loadRequired() {
                // loadingId is inherited from DataLoader; a load is required only when an id was
                // given, which is the game id passed by dispatchBoxLoaders.
                return loadingId != null;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }
        };

        // One wrapper serves all three box loads. loadBoxWithNode files each result under the
        // left, right or current slot by game id, and populateHeadlineBox then redraws every box
        // that has data.
        boxWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void populateCallback() {
                populateHeadlineBox();
            }

            @Override
            public void loadCallback(Node loadNode) {
                loadBoxWithNode(loadNode);
            }

            @Override
            public void loadJSONCallback(String jsonString) {

            }
        };

        radioLoader = new DataLoader(0, this) {

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_RADIO;
            }

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }

        };
        // Radio loads follow the server geo reporting setting from the base config.
        radioLoader.reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

        radioWrapper = new DataLoader.LoadFunctionWrapper() {
            // Parsing only stores the data; populateCallback decides whether to use it.
            @Override
            public void loadCallback(Node loadNode) {
                radioData = new RadioData(loadNode);
                DLog.v("Got radio data in Home, size: " + radioData.size());
            }

            @Override
            public void populateCallback() {
                // The stream is changed only when at least one radio entry was parsed, so an empty
                // result leaves the current stream alone.
                if (radioData != null && radioData.size() > 0) {
                    DLog.v("Calling setRadioStream() in Home");
                    setRadioStream(radioData);
                }

            }

            @Override
            public void loadJSONCallback(String jsonString) {

            }
        };

        twitterLoader = new DataLoader(0, this) {
            @Override
            protected String getLoadingUrl() {
                // The URL is the base config URL followed by the path resource, concatenated
                // as-is; for example a base ending in a slash plus a path without a leading slash
                // gives one joined URL.
                String baseUrl = HomeActivity.this.getResources().getString(R.string.config_base_url);
                String twitterFragment = HomeActivity.this.getResources().getString(R.string.LOADING_PATH_TWITTER_KIT);
                String url;

                url = baseUrl + twitterFragment;
                return url;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };

        currentGameRequest = new CurrentGameRequest(this);
    }

    /**
     * Starts one box score load per non-null id through the shared loader and wrapper. Only null
     * is skipped, so an empty id is still dispatched; in draft and offseason states all three ids
     * are null and nothing loads.
     */
    private void dispatchBoxLoaders(String leftId, String rightId, String currentId) {
        if (leftId != null) {
            boxLoader.dispatchLoad(leftId, boxWrapper, false);
        }

        if (rightId != null) {
            boxLoader.dispatchLoad(rightId, boxWrapper, false);
        }

        if (currentId != null) {
            boxLoader.dispatchLoad(currentId, boxWrapper, false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A create is treated as an app launch only until the first onStart.
        isAppLaunch = false;
        ProximityIntegrationManager.onActivityStart(this);
    }

    /**
     * A check runs when the config says the venue lacks 4G, when the cached location is older than
     * CACHE_EXPIRATION_MILLIS, or when the user is not currently in the venue; only that last case
     * asks for an accurate fix. The dialog is shown unless the user canceled it earlier.
     */
    private void initiateVenueCheck() {
        DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: " + userIsInVenue());
        boolean doCheck = !userIsInVenue();
        if (!BaseConfig.VENUE_HAS_4G || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) || doCheck) {
            performVenueCheck(!userCanceledLbsDialog(), false, doCheck);
        }
    }

    /**
     * Delegates to the base venue check. Whatever the result flags say, the listener hops to the
     * UI thread, reapplies venue-dependent tab state and triggers a refresh.
     */
    private void performVenueCheck(boolean showDialog, boolean showProgress, boolean forceAccurate) {
        super.venueCheck(showDialog, showProgress, new GeoFencedVenueActivity.LocationUpdateListener() {
            @Override
            public void onLocationUpdated(boolean gotAccurateLocation, final boolean inVenue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DLog.v("VenueCheck|GeoCheck", "Retruned from venue check and refreshing. current status: " + userIsInVenue());
                        handleVenueCheckUpdate();
                        refresh(false, false);
                    }
                });

            }

        }, forceAccurate);
    }

    /**
     * Rebuilds the filter bar and reloads tab data only when tabs depend on the venue and a custom
     * tab config exists; highlight rows are regenerated in every case.
     */
    private void handleVenueCheckUpdate() {
        userIsInVenue();
        if (VENUE_CHECKED_TABS && filterBarData != null) {
            setupListFilterBar(filterBarData.tabs);
            loadListData(filterBarData.tabs);
        }

        handleHighlightsInVenueStatus();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (VENUE_CHECKED_TABS) {
            initiateVenueCheck();
        }

        paused = false;
        DLog.v("Calling onResume() in HomeActivity");
        populatedAds = false;
        populatedMediaAds = false;
        populatedScheduleAds = false;
        populatedScoresAds = false;
        populatedTwitterAds = false;
        readyForAds = false;

        // Ads are fetched on the IO scheduler and handled on the computation scheduler, so the
        // splice methods run off the UI thread and post their list updates with runOnUiThread. A
        // null or empty ad set changes nothing. Media and scores get ads at once when their rows
        // are ready; otherwise the set is stored for populateMedia or populateScores to apply.
        subscriptions.add(AdService.getInlineAdsObservable("HOME", "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<AdsData.InlineAds>() {
                    @Override
                    public void call(AdsData.InlineAds inlineAds) {
                        DLog.v("INLINES", "In fragment onInlineAdsReceived");
                        if (inlineAds == null) {
                            return;
                        }
                        if (inlineAds.isEmpty()) {
                            return;
                        }
                        if(mediaReadyForAds){
                            populateMediaInlineAds(inlineAds);
                            populatedMediaAds = true;
                        } else {
                            HomeActivity.this.inlineAds = inlineAds;
                            populatedMediaAds = false;
                        }

                        if(scoresReadyForAds){
                            populateScoresInlineAds(inlineAds);
                            populatedScoresAds = true;
                        } else {
                            HomeActivity.this.inlineAds = inlineAds;
                            populatedScoresAds = false;
                        }
                    }
                }));


        // Setting both to -1 makes the next reportAds treat every visible row as new, because any
        // row index is greater than -1.
        lastMin = -1;
        lastMax = -1;
        handleLaunchFromPushNotification();
        YinzMenuActivity.currentId = "0";
        // A new thread is created on every resume because onPause interrupts the previous one, and
        // it is started with the current front and back photo frames.
        headlinePhotoThread = new HeadlinePhotoThread(this, headlinePhotoGroupFront, headlinePhotoGroupBack, this);
        headlinePhotoThread.start();

        if (TAP_TEXT_ENABLED) {
            hasShownTapText = false;
        }

        if (VENUE_CHECKED_TABS) {
            initiateVenueCheck();
        }

        if (whamCityInterface != null) {
            whamCityInterface.update();
        }

        prerollConfigListener = mPrerollConfigListener;

        // The result only updates the loyalty manager: a game counts as active only when the box
        // state is CURRENT, and any error marks it inactive. Results are delivered on the main
        // thread.
        currentGameRequest.call()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BoxScoreData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoyaltyManager.setGameIsActive(false);
                    }

                    @Override
                    public void onNext(BoxScoreData boxScoreData) {
                        LoyaltyManager.setGameIsActive(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT);
                    }
                });

    }

    /**
     * Last first visible index and visible count seen by the list scroll listener; a change in
     * either triggers reportAds. onPause sets lastFirst to -1 so the next scroll reports again.
     */
    int lastFirst;
    int lastCount;

    @Override
    protected void onPause() {
        super.onPause();
        lastFirst = -1;

        // Interrupts the photo thread only when it is alive; onResume always starts a fresh one.
        if (headlinePhotoThread != null && headlinePhotoThread.isAlive()) {
            headlinePhotoThread.interrupt();
        }

        prerollConfigListener = null;
    }

    @Override
    protected void onDestroy() {
        // Dropped before super.onDestroy so the application hook no longer holds this activity.
        onSplashGoneInterface = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Proximity integrations see the result before the base class handles it.
        ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Consumes LAUNCH_BOX_ID once: the static is cleared before the screen starts, so later
     * resumes do not open it again. One app flavor opens the stats tab screen at its first tab;
     * all others open the box score screen with the id.
     */
    private void handleLaunchFromPushNotification() {
        if (LAUNCH_BOX_ID != null) {
            String boxID = LAUNCH_BOX_ID;
            Intent intent;
            LAUNCH_BOX_ID = null;
            if (Config.isNHLApp()) {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", boxID);
                intent.putExtra("Game stats tab activity extra selected type", 0);
            } else {
                intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", boxID);
            }

            super.startActivity(intent);
        }
    }

    @Override
    protected void loadWithNode(Node node) {
        homeData = new HomeData(node);
        LoyaltyManager.setGameday(homeData.isGameday);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (!Config.APP_ID.equals("NBA_CLE")) {
            refreshButton.setBackgroundResource(R.drawable.headline_icon_bg_state);
            ((ImageView) refreshButton.findViewById(R.id.view_button_titlebar_icon)).setColorFilter(getResources().getColor(com.belrelia.app.R.color.headline_icon_tint));
        } else {
            ((ImageView) refreshButton.findViewById(R.id.view_button_titlebar_icon)).setColorFilter(Color.argb(255, 255, 255, 255));
        }

        if (MESSAGE_CENTER_ENABLED) {
            // Tapping the messages icon only raises an integration action event, handled outside
            // this class.
            titlebar.setAdditionalRightIconButton(this, R.drawable.icon_messages, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegrationEventManager.performActionEvent("third party message center launch event type", HomeActivity.this);
                }
            }, 20, false);
            View rightTitlebarButton = titlebar.rightFrame.findViewById(R.id.view_button_titlebar_icon);
            if (rightTitlebarButton instanceof ImageView) {
                ((ImageView) rightTitlebarButton).setColorFilter(Color.argb(255, 255, 255, 255));
            }
        }

        if (TICKET_UPGRADE_ENABLED) {
            // Both buttons start GONE; TicketUpgradeButtonUpdate, TicketPurchaseButtonUpdate and
            // populateHeadlineBox set their visibility later, and onClick tells them apart by
            // identity.
            ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
            FontTextView textView = (FontTextView) ticketsButton.findViewById(R.id.button_item_box_text);
            textView.setText("TICKETS");
            titlebar.setAdditionalRightView(this, ticketsButton, false);

            ticketsButton.setOnClickListener(this);
            ticketsButton.setVisibility(View.GONE);

            upgradeButton = inflate.inflate(R.layout.button_headline_upgrade, null);
            titlebar.setAdditionalRightView(this, upgradeButton, false);

            upgradeButton.setOnClickListener(this);
            upgradeButton.setVisibility(View.GONE);
        }

        if (TICKET_PURCHASE_ENABLED) {
            ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
            FontTextView textView = (FontTextView) ticketsButton.findViewById(R.id.button_item_box_text);
            textView.setText("TICKETS");
            titlebar.setAdditionalRightView(this, ticketsButton, false);

            ticketsButton.setOnClickListener(this);
            ticketsButton.setVisibility(View.GONE);
        }
    }

    private View ticketsButton;
    private View upgradeButton;

    /**
     * Started in onResume and interrupted in onPause. It blurs the headline photos according to
     * scroll position and can show only the blurred image.
     */
    private HeadlinePhotoThread headlinePhotoThread;
    private RelativeLayout headlinePhotoGroupBack;
    private RelativeLayout featureFrame;
    private ImageView feature_bg;
    private ImageView feature_overlay;

    protected HeadlinePhotoData headlinePhotoData;

    //Accumulated horizontal and vertical scroll offsets
    private int mX;
    private int mY;

    private TextView newsTab;
    private TextView schedTab;
    private TextView scoresTab;

    private RelativeLayout headlinePhotoGroupFront;

    @Override
    protected void populateViews() {

        setContentView(R.layout.home_activity_new);
        rootFrame = (SizeReportingRelativeLayout) findViewById(R.id.home_activity_root_frame);
        titlebar = (YinzToolbar) findViewById(R.id.home_activity_titlebar);

        DLog.v("Calling setupTitlebar from populateViews() in HOme Activity");
        setUpTitlebar();

        headlinePhotoGroupFront = (RelativeLayout) findViewById(R.id.home_feature_image_frame_front);
        headlinePhotoGroupBack = (RelativeLayout) findViewById(R.id.home_feature_image_frame_back);

        featureFrame = (RelativeLayout) findViewById(R.id.home_feature_frame);
        feature_overlay = (ImageView) findViewById(R.id.home_feature_overlay);
        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;
        // Example at 3x density: 44dp is 132px and 229.5dp truncates to 688px, so expandDistance
        // is 556px.
        titlebar_height = UiUtils.pixelsFromDips(44, this);
        headline_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 229.5f, getResources().getDisplayMetrics());
        expandDistance = headline_height - titlebar_height;

        // Height of each game box; 180dp is 540px at 3x density.
        int BOX_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

        // The accumulated horizontal offset starts one page width in.
        mX = portraitDisplayWidth;
        featureFrame.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        feature_overlay.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));

        expandButton = findViewById(R.id.expand_button_right);
        findViewById(R.id.expand_button_left).setVisibility(View.GONE);
        expandButtonIcon = (ImageView) findViewById(R.id.expand_button_right_icon);
        expandButton.setVisibility(EXPAND_MODE_ENABLED ? View.VISIBLE : View.GONE);

        expandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleList();
            }
        });

        filterListFrame = (RelativeLayout) findViewById(R.id.filter_list_frame);
        transparentView = findViewById(R.id.transparent_placeholder_view);
        // Gingerbread has no View.setY, so there a transparent spacer of headline height pushes
        // the list down; later versions hide the spacer and offset the frame directly with setY.
        if (BaseConfig.IS_GINGERBREAD) {
            transparentView.setLayoutParams(new LinearLayout.LayoutParams(10, headline_height));
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
            filterListFrame.setY(headline_height);
        }

        scrollView = (HeadlineScrollView) findViewById(R.id.feature_scroll_view);
        scrollView.setScrollUpdateListener(scrollUpdateListener = new HeadlineScrollView.ScrollUpdateListener() {

            @Override
            public void onScrollUpdate(int newX, int newY, float dX, float dY) {

                // Running totals of the deltas; the flags below use the absolute newX instead.
                mX += dX;
                mY += dY;

                DLog.v("HeadlineScroll", "Scroll callback: x: " + newX);
                headlinePhotoThread.updateBlur(newX);

                // Example with three pages 1080px wide: scrolledRight becomes true past x = 2*1080
                // - 540 = 1620, scrolledFullRight only at exactly 2160, scrolledFullLeft at 0, and
                // scrollAlpha reaches 1.0 at x = 1080.
                scrolledRight = newX > (scrollChildCount - 1) * portraitDisplayWidth - (portraitDisplayWidth / 2);
                scrolledFullRight = newX == (scrollChildCount - 1) * portraitDisplayWidth;
                scrolledFullLeft = newX == 0;
                scrollAlpha = ((float) newX / portraitDisplayWidth);

                //Check for tap text animation
                if (TAP_TEXT_ENABLED && (scrolledFullLeft || scrolledFullRight)) {
                    updateTapText();
                }

                // The draft title fades with scrolling, so it is updated on every scroll while the
                // home state is DRAFT; the update is posted to the UI thread.
                boolean inDraft = homeData != null && homeData.state == HomeData.HomeState.DRAFT;
                if (inDraft) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDraftTitlebarVisibility();
                        }
                    });

                }

                // Upgrade logic takes precedence: when both features are enabled only
                // TicketUpgradeButtonUpdate runs, and it handles the tickets button too.
                if (TICKET_UPGRADE_ENABLED) {
                    runOnUiThread(new TicketUpgradeButtonUpdate());
                } else if (TICKET_PURCHASE_ENABLED) {
                    runOnUiThread(new TicketPurchaseButtonUpdate());
                }
            }
        });

        slidingGameView = inflate.inflate(R.layout.headline_game_sliding_view, null);

        leftGameGroup = slidingGameView.findViewById(R.id.left_game_group);
        leftGameGroup.setVisibility(View.INVISIBLE);

        rightGameGroup = slidingGameView.findViewById(R.id.right_game_group);
        rightGameGroup.setVisibility(View.INVISIBLE);

        leftBox = slidingGameView.findViewById(R.id.headline_boxscore_left);
        leftBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, BOX_HEIGHT));
        leftBox.setOnClickListener(this);

        rightBox = slidingGameView.findViewById(R.id.headline_boxscore_right);
        rightBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, BOX_HEIGHT));
        rightBox.setOnClickListener(this);

        // Unlike the side boxes, the current box sits in the main layout rather than the sliding
        // view; it stays GONE until the state is CURRENT.
        currentBox = findViewById(R.id.headline_boxscore_center);
        currentBox.setVisibility(View.GONE);
        currentBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, BOX_HEIGHT));
        currentBox.setOnClickListener(this);

        leftScore = slidingGameView.findViewById(R.id.home_score_view_left);
        rightScore = slidingGameView.findViewById(R.id.home_score_view_right);

        View spacerView = slidingGameView.findViewById(R.id.spacer_view);
        int scoreViewWidth = (int) getResources().getDimension(R.dimen.headline_score_view_width);
        // The spacer takes the width the two score views leave: on a 1080px screen with 300px
        // score views it is 480px. A dimension wider than half the screen gives a negative width.
        int spacerWidth = portraitDisplayWidth - (scoreViewWidth * 2);
        DLog.v("Spacer Width: " + spacerWidth + " diplay Width: " + portraitDisplayWidth + " scoreWidth" + scoreViewWidth);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, 10));


        slidingOffseasonView = inflate.inflate(R.layout.headline_offseason_sliding_view, null);
        slidingOffseasonView.findViewById(R.id.headline_offseason_view).setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, headline_height - UiUtils.pixelsFromDips(49, this)));
        keydateFrame = (LinearLayout) slidingOffseasonView.findViewById(R.id.keydate_frame);
        // The offseason and draft views are at least two pages wide, matching the two pages
        // configured when they are attached.
        slidingOffseasonView.setMinimumWidth(portraitDisplayWidth * 2);
        slidingOffseasonView.findViewById(R.id.spacer_view).setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, 30));



        alertView = findViewById(R.id.home_alert_view);

        slidingDraftView = inflate.inflate(R.layout.headline_draft_sliding_view, null);
        slidingDraftView.findViewById(R.id.headline_draft_view).setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, headline_height - UiUtils.pixelsFromDips(49, this)));

        slidingDraftView.setMinimumWidth(portraitDisplayWidth * 2);
        slidingDraftView.findViewById(R.id.spacer_view).setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, 30));

        ImageView edgeImage = (ImageView) slidingDraftView.findViewById(R.id.headline_scroll_edge);
        HeadlineVerticalScrollView scroller = (HeadlineVerticalScrollView) slidingDraftView.findViewById(R.id.home_draft_view_scroll_view);
        // The draft list's scroll view is given the edge image from the same sliding view.
        scroller.setEdgeImage(edgeImage);

        draftBoardView = findViewById(R.id.home_draft_board_view);

        listFilterButtonFrame = (LinearLayout) findViewById(R.id.filter_button_frame);

        // The adapter starts empty; selectType fills it from listDataMap.
        listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
        listAdapter.setCacheListener(this, mainHandler);

        list = (ListView) findViewById(R.id.list);

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        // Touch scrolling and flinging both count as scrolling; onClick ignores filter button taps
        // while listIsScrolling is true.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                switch(scrollState) {
                    case SCROLL_STATE_IDLE:
                        listIsScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        listIsScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        listIsScrolling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    DLog.v("first = " + firstVisibleItem + " total = " + visibleItemCount);
                    if (HomeData.ListType.getId(HomeData.ListType.MEDIA).equals(currentTabId)) {
                        // Impressions are reported only on the media tab, only when the visible
                        // range changed, and not while paused. Example: first 4 with 6 visible
                        // reports rows 4 to 9.
                        if ((firstVisibleItem != lastFirst || lastCount != visibleItemCount) && !paused) {

                            reportAds(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
                            lastFirst = firstVisibleItem;
                            lastCount = visibleItemCount;
                        }
                    }

            }
        });

        // The list frame height is the root height minus the headline (or minus the titlebar when
        // expanded) minus the sponsor image. Example: root 1800, headline 688, sponsor 150 gives
        // 962 collapsed; with a 132px titlebar it gives 1518 expanded.
        rootFrame.setSizeReportListener(new SizeReportingRelativeLayout.SizeReportListener() {

            @Override
            public void onSizeReported(int w, int h, int newOldW, int newOldH) {
                DLog.v("Config", "Resized Child Frame: w: " + w + " h: " + h);

                int sponsor_height = 0;

                if (sponsorImage != null) {
                    //Get current sponsor dimensions to calculate height of filter list region
                	sponsorImage.measure(w, View.MeasureSpec.EXACTLY);

                    DLog.v("Config", "Sponsor visible?  " + (sponsorImage.getVisibility() == View.VISIBLE) + ", h: " + sponsorImage.getHeight() +
                            ", measured h: " + sponsorImage.getMeasuredHeight() + ", from layoutparams: " + sponsorImage.getLayoutParams().height);

                    // Stays zero when there is no sponsor image, so the list gets the full
                    // remaining height.
                    sponsor_height = sponsorImage.getMeasuredHeight();
                }

                availableHeight = h;

                DLog.v("Config", "Setting filterlistframe height: " + ((availableHeight - headline_height) - sponsor_height));

                filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(w, (list_expanded ? (availableHeight - titlebar_height) : (availableHeight - headline_height)) - sponsor_height));
            }
        });

    }

    /**
     * Flipped by toggleList right after it starts an animation; the size listener uses it to
     * choose the expanded or collapsed height.
     */
    private boolean list_expanded;

    /**
     * Animators are created on first use with fixed endpoints and reused, so later changes to
     * headline_height or titlebar_height do not reach them. The flag flips as soon as an animation
     * starts, so a second tap mid-slide runs the other animator from its own fixed start value.
     */
    private void toggleList() {
        if (expandListAnimator == null) {
            expandListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", headline_height, titlebar_height);
            expandListAnimator.setInterpolator(new DecelerateInterpolator());
            expandListAnimator.setDuration(SLIDE_DURATION);
            expandListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The frame is resized only after the slide ends, to the full height below the
                    // titlebar, along with the expand button's accessibility text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - titlebar_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_shrink));
                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (collapseListAnimator == null) {
            collapseListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", titlebar_height, headline_height);
            collapseListAnimator.setInterpolator(new DecelerateInterpolator());
            collapseListAnimator.setDuration(SLIDE_DURATION);
            collapseListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - headline_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_expand));
                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // The arrow animation is chosen from the state before the flip; fill before and after keep
        // the rotated pose once it ends.
        rotateAnimation = AnimationUtils.loadAnimation(this, list_expanded ? R.anim.nav_icon_arrow_rotate_hide : R.anim.nav_icon_arrow_rotate_show);

        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillAfter(true);

        if (!list_expanded) {
            expandListAnimator.start();

            expandButtonIcon.startAnimation(rotateAnimation);
        } else {
            collapseListAnimator.start();
            expandButtonIcon.startAnimation(rotateAnimation);
        }

        list_expanded = !list_expanded;
    }


    private int lastMin;
    private int lastMax;

    /**
     * Reports impressions only for rows outside the last reported range lastMin..lastMax, so
     * scrolling by one row reports just the newly visible one. Example: last range 2..7, new range
     * 3..8 checks only row 8. Inline ad rows report an ad impression; media rows showing a sponsor
     * report a sponsored media impression.
     */
    protected void reportAds(int min, int max) {
        DLog.v("first visible item = " + min);
        for (int i = min; i <= max; i++) {
            DLog.v("Checking item " + i);
            if (i > lastMax || i < lastMin) {
                if (((HomeRow) list.getItemAtPosition(i)).type == HomeRow.Type.INLINE_AD) {
                    DLog.v("New ad visible at pos " + i);

                   AnalyticsManager.registerInlineImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(),
                            ((HomeRow) list.getItemAtPosition(i)).ad.id, getAnalyticsTeamId(),
                            false);
                } else if (isMedia(((HomeRow) list.getItemAtPosition(i)).type) && ((HomeRow) list.getItemAtPosition(i)).mediaItem.showingSponsor) {
                    DLog.v("Sponsored media visible at pos " + i);
                    AnalyticsManager.registerSponsoredMediaImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), ((HomeRow) list.getItemAtPosition(i)).mediaItem.id, getAnalyticsTeamId());
                }
            }
        }

        // The range is replaced even when nothing was reported, so the next call compares against
        // this window.
        lastMin = min;
        lastMax = max;
    }

    /**
     * Covers the four media kinds in normal and large variants, the same set onItemClick treats as
     * playable media.
     */
    protected boolean isMedia(HomeRow.Type rowType) {
        switch (rowType) {
            case NEWS:
            case NEWS_LG:
            case AUDIO:
            case AUDIO_LG:
            case PHOTOS:
            case PHOTOS_LG:
            case VIDEO:
            case VIDEO_LG:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void populate() {

        populateHeadlineContent();
        if (CUSTOM_TAB_BAR) {
            DLog.v("Tabs", "Loading Home Tab Config");
            Thread loader = new Thread() {
                @Override
                public void run() {
                    loadCustomTabConfigSync();
                }
            };
            loader.start();
        }

        // In the offseason the ticket buttons are updated right away, since no game box population
        // runs that would do it.
        if (homeData.state == HomeData.HomeState.OFFSEASON){
            DLog.v("SHOW TICKET BUTTONS");
            if (TICKET_UPGRADE_ENABLED) {
                runOnUiThread(new TicketUpgradeButtonUpdate());
            } else if (TICKET_PURCHASE_ENABLED) {
                runOnUiThread(new TicketPurchaseButtonUpdate());
            }
        }

        if (CUSTOM_TAB_BAR) {
            // filterBarData here comes from an earlier fetch and is null the first time; the
            // thread started above loads the lists itself when its fetch succeeds, so with an
            // earlier config the lists are requested from both places.
            if (filterBarData != null) {
                loadListData(filterBarData.tabs);
            }
        } else {

            // A default is taken only when no tab was chosen and the feed names a non-empty
            // default; otherwise currentTabId keeps its value, possibly null.
            if (currentTabId == null) {
                if (homeData.defaultTabId != null && homeData.defaultTabId.length() > 0) {
                    currentTabId = homeData.defaultTabId;
                }
            }

            // As on the custom path, buttons are created only when the bar is empty.
            if (listFilterButtonFrame.getChildCount() == 0) {
                setupListFilterBar(homeData.tabs);
            }

            loadListData(homeData.tabs);
        }

        childView.setVisibility(View.VISIBLE);

        //Load the radio data if it's going on the titlebar or menu
        if (YinzMenuActivity.has_titlebar_radio || YinzMenuActivity.has_menu_radio) {
            loadRadioData();
        }

        if (!reported_app_visit) {
            reported_app_visit = true;
            LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.OPEN_APP));
        }
    }

    private void loadRadioData() {
        radioLoader.dispatchLoad(radioWrapper, false);
    }

    private DataLoader radioLoader;
    private DataLoader.LoadFunctionWrapper radioWrapper;
    private DataLoader twitterLoader;

    /**
     * Shows only the first alert. A one-time alert already seen, or any alert after the user
     * dismissed one in this activity, stays hidden. Because of short-circuiting, alertHasBeenShown
     * is called, and records the id, only for one-time alerts, so each is displayed once across
     * launches.
     */
    private void checkAlerts() {

        if (homeData.alerts.size() > 0) {
            current_alert = homeData.alerts.get(0);
            if (!(current_alert.one_time && alertHasBeenShown(current_alert.id)) && !alertDismissed) {

                TextView alertText = (TextView) alertView.findViewById(R.id.alert_text);
                alertText.setText(current_alert.text);

                alert_close = alertView.findViewById(R.id.alert_button_dismiss);
                alert_close.setOnClickListener(this);
                alert_go = alertView.findViewById(R.id.alert_button_open);
                alert_go.setOnClickListener(this);
                // The open button appears only when the alert carries a URL.
                alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.GONE);

                alertView.setVisibility(View.VISIBLE);
            }
        }
    }

    private View alertView;
    private boolean alertShowing;
    private HomeAlert current_alert;
    private ArrayList<String> previous_alerts;
    private String alerts;
    /**
     * Set by the dismiss button and never cleared, so alerts stay hidden for the rest of this
     * activity's life.
     */
    private boolean alertDismissed;

    /**
     * Uses the view's visibility as the single source of truth for whether an alert is showing.
     */
    private boolean alertShowing() {
        return (alertView != null && alertView.getVisibility() == View.VISIBLE);
    }

    /**
     * State from the previous populateHeadlineContent call; it is assigned at the end of that
     * method, so checks against it inside the method see the earlier state.
     */
    private HomeData.HomeState currentState;

    /**
     * While an alert shows, the headline displays only blurred photos with no games or draft.
     * Otherwise the home state picks the scroll view's child (draft view, offseason key dates or
     * game boxes), and box score loads are then dispatched for whichever game ids are still
     * non-null.
     */
    private void populateHeadlineContent() {
        checkAlerts();
        if (alertShowing()) {
            scrollView.setVisibility(View.GONE);
            currentBox.setVisibility(View.GONE);
            headlinePhotoThread.showBlurredOnly(true);
            draftBoardView.setVisibility(View.GONE);
            if (homeTitle != null) {
                homeTitle.setVisibility(View.GONE);
            }
        } else {
            switch (homeData.state) {
                case DRAFT:
                    // Clearing the ids before dispatchBoxLoaders means no box scores load in draft
                    // mode.
                    currentGameId = null;
                    leftGameId = null;
                    rightGameId = null;

                    scrollView.setVisibility(View.VISIBLE);
                    draftFrame = (LinearLayout) slidingDraftView.findViewById(R.id.home_draft_view_scroll_frame);
                    draftFrame.setOnClickListener(this);
                    // The draft view is attached, as two pages starting at page 0, only when the
                    // scroll view is empty.
                    if (scrollView.getChildCount() == 0) {
                        scrollView.addView(slidingDraftView);
                        scrollChildCount = 2;
                        scrollView.reset(scrollChildCount, 0);
                    }

                    // Snaps to the live page only the first time the draft is seen running.
                    if (homeData.draftData.draftRunning == true && alreadyTransitionedToLiveDraft == false) {

                        alreadyTransitionedToLiveDraft = true;
                        scrollView.snapToChild(1);

                    }

                    currentBox.setVisibility(View.GONE);
                    // Only the blurred photo shows while the draft is live; before it starts the
                    // normal photo is used.
                    headlinePhotoThread.showBlurredOnly(homeData.draftData.draftRunning);

                    populateDraftView(homeData.draftData);

                    setTitle(homeData.draftData.title);

                    setDraftTitlebarVisibility();

                    break;
                case OFFSEASON:
                    // Without key dates the whole headline is hidden and the photo shows
                    // unblurred.
                    if (homeData.hasOffseasonDates == false) {

                        currentGameId = null;
                        leftGameId = null;
                        rightGameId = null;
                        scrollView.setVisibility(View.GONE);
                        currentBox.setVisibility(View.GONE);
                        draftBoardView.setVisibility(View.GONE);
                        headlinePhotoThread.showBlurredOnly(false);
                        break;
                    }

                    currentGameId = null;
                    leftGameId = null;
                    rightGameId = null;

                    scrollView.setVisibility(View.VISIBLE);
                    // A game or draft view is swapped for the offseason view; an offseason view
                    // that is already attached is left as is, keeping its scroll position.
                    if (scrollView.getChildCount() > 0) {
                        View v = scrollView.getChildAt(0);
                        if (v.equals(slidingGameView) || v.equals(slidingDraftView)) {
                            scrollView.removeAllViews();
                            scrollView.addView(slidingOffseasonView);
                            setScrollViewState(2, 0);

                        }
                    } else {
                        scrollView.addView(slidingOffseasonView);
                        setScrollViewState(2, 0);
                    }
                    currentBox.setVisibility(View.GONE);
                    draftBoardView.setVisibility(View.GONE);
                    headlinePhotoThread.showBlurredOnly(false);

                    setTitle("");
                    populateOffseasonView();
                    break;
                default:
                    draftBoardView.setVisibility(View.GONE);
                    currentGameId = homeData.currentGameId;
                    rightGameId = homeData.rightGameId;
                    leftGameId = homeData.leftGameId;

                    int boxCount = 0;
                    scrollChildCount = 0;
                    // This compares the previous render's state: only when the last render was
                    // CURRENT is the single current box counted, and otherwise the side boxes are.
                    if (currentState == HomeData.HomeState.CURRENT) {
                        headlinePhotoThread.showBlurredOnly(true);
                        if (!"".equals(currentGameId)) {
                            currentBox.setVisibility(View.VISIBLE);
                            ++boxCount;
                        }
                    } else {
                        headlinePhotoThread.showBlurredOnly(false);
                        // A null id is not equal to the empty string, so it counts as a present
                        // game here.
                        if (!"".equals(leftGameId)) {
                            leftBox.setVisibility(View.VISIBLE);
                            ++boxCount;
                        } else {
                            leftBox.setVisibility(View.GONE);
                        }
                        if (!"".equals(rightGameId)) {
                            rightBox.setVisibility(View.VISIBLE);
                            ++boxCount;
                        } else {
                            rightBox.setVisibility(View.GONE);
                        }
                    }

                    // Page count cases: both side ids non-empty gives three pages starting on the
                    // middle one; exactly one side empty gives two pages starting at 0; both empty
                    // gives as many pages as counted boxes, one when the current box was shown and
                    // zero otherwise.
                    if (boxCount != 3 && ("".equals(rightGameId) || "".equals(leftGameId))) {

                        if ("".equals(rightGameId) && "".equals(leftGameId)) {
                            scrollChildCount = boxCount;
                        } else {
                            scrollChildCount = 2;
                        }


                    } else {
                        scrollChildCount = 3;
                    }

                    // The game view is sized and attached only when the scroll view is empty, so
                    // later refreshes keep the page count from the first render even if the set of
                    // games changes.
                    if (scrollView.getChildCount() == 0) {
                        slidingGameView.setMinimumWidth(scrollChildCount * portraitDisplayWidth);
                        scrollView.addView(slidingGameView);
                        scrollView.reset(scrollChildCount, (scrollChildCount == 2 ? 0 : 1));
                        // The initial blur matches the starting page: offset 0 for two pages, one
                        // page width for three.
                        headlinePhotoThread.updateBlur((scrollChildCount == 2 ? 0 : portraitDisplayWidth));
                    }
                    break;
            }

            dispatchBoxLoaders(leftGameId, rightGameId, currentGameId);
        }

        currentState = homeData.state;
    }

    /**
     * Resets paging and at once calls the scroll listener as if scrolled to position, so scroll
     * flags, title alpha and ticket buttons match the new page. Example: position 1 with 1080px
     * pages reports x = 1080 with zero deltas.
     */
    private void setScrollViewState(int scrollChildCount, int position) {
        this.scrollChildCount = scrollChildCount;
        scrollView.reset(scrollChildCount, position);
        DLog.v("HeadlineScroll", "Just set scrollView state");
        scrollUpdateListener.onScrollUpdate(portraitDisplayWidth * position, 0, 0, 0);
    }

    private String currentGameId;
    protected String rightGameId;
    private String leftGameId;

    /**
     * Derived from the newest scroll offset by the scroll listener; the tap text and ticket button
     * logic read them.
     */
    boolean scrolledRight = false;
    boolean scrolledFullLeft = false;
    boolean scrolledFullRight = false;
    private float scrollAlpha;

    private View rightBox;
    private View leftBox;

    private BoxScoreData currentBoxData;
    private BoxScoreData rightBoxData;
    private BoxScoreData leftBoxData;

    private DataLoader.LoadFunctionWrapper boxWrapper;
    private DataLoader boxLoader;

    /**
     * Number of one-screen pages in the headline; the scroll flags compare offsets against
     * (scrollChildCount - 1) * portraitDisplayWidth.
     */
    protected int scrollChildCount;

    /**
     * Stat picker buttons of each box that currently hold a leader stat. updateBox rebuilds each
     * list on every render, and onClick searches them to find which box a tapped button belongs
     * to.
     */
    private ArrayList<TextView> currentStatButtons;
    private ArrayList<TextView> rightStatButtons;
    private ArrayList<TextView> leftStatButtons;
    private ArrayList<HomeRow> playRows;

    /**
     * Files the parsed box score by matching its game id against the left, right and current ids
     * in that order. A result that matches none is dropped, and an id shared by two slots fills
     * only the first. gameId must be non-null here.
     */
    private void loadBoxWithNode(Node boxNode) {

        BoxScoreData boxData = new BoxScoreData(boxNode);


        if (boxData.gameId.equals(leftGameId)) {
            leftBoxData = boxData;
        } else if (boxData.gameId.equals(rightGameId)) {
            rightBoxData = boxData;
        } else if (boxData.gameId.equals(currentGameId)) {
            currentBoxData = boxData;
        }
    }

    /**
     * Redraws every box that has data, then sets scroll view and current box visibility from the
     * home state. In CURRENT the upgrade button shows and the tickets button hides when upgrades
     * are enabled.
     */
    private void populateHeadlineBox() {
        if (leftBoxData != null) {
            setHeadlineScoreItem(leftGameGroup, leftScore, homeData, leftBoxData);
            updateBox(leftBox, leftBoxData, leftStatButtons);
        }

        if (rightBoxData != null) {
            setHeadlineScoreItem(rightGameGroup, rightScore, homeData, rightBoxData);
            updateBox(rightBox, rightBoxData, rightStatButtons);
        }

        if (currentBoxData != null) {
            setHeadlineScoreItem(rightGameGroup, rightScore, homeData, currentBoxData);
            updateBox(currentBox, currentBoxData, currentStatButtons);
        }

        switch (homeData.state) {
            case PREVIEW:

                scrollView.setVisibility(View.VISIBLE);
                currentBox.setVisibility(View.GONE);

                break;
            case CURRENT:
                scrollView.setVisibility(View.GONE);
                currentBox.setVisibility(View.VISIBLE);
                if (TICKET_UPGRADE_ENABLED) {
                    upgradeButton.setVisibility(View.VISIBLE);
                    ticketsButton.setVisibility(View.GONE);
                }
                break;
            case RECAP:

                scrollView.setVisibility(View.VISIBLE);
                currentBox.setVisibility(View.GONE);
                break;
            case OFFSEASON:

                scrollView.setVisibility(View.GONE);
                currentBox.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the key date rows from scratch on every call, one inflated row per key date with
     * its title and date; an empty list leaves the frame empty.
     */
    private void populateOffseasonView() {

        if (homeData == null) {
            return;
        }

        View offseasonRow;

        keydateFrame.removeAllViews();
        for (KeyDate key_date : homeData.offseasonData) {
            offseasonRow = inflate.inflate(R.layout.headline_keydate_row, null);
            TextView keyDateDescription = (TextView) offseasonRow.findViewById(R.id.keydate_description);
            keyDateDescription.setText(key_date.title);
            TextView keyDateDate = (TextView) offseasonRow.findViewById(R.id.keydate_date);
            keyDateDate.setText(key_date.date);

            keydateFrame.addView(offseasonRow);
        }
    }

    /**
     * Fills one game box. The hard-coded app id uses updateCleBox instead. Otherwise CURRENT and
     * FINAL show scores, the game line and timeout dots, and PREVIEW shows logos with date and
     * time. The goals-list app type shows up to three goals per side and returns early; all others
     * go on to tap text and the stat pickers.
     */
    private void updateBox(View box, BoxScoreData data, ArrayList<TextView> statButtons) {
        TextView view;
        ImageView awayLogo;
        ImageView homeLogo;

        TextView boxMatchupText = (TextView) box.findViewById(R.id.headline_score_bar_matchup);
        if ("NBA_CLE".equals(Config.APP_ID)) {
            updateCleBox(box, data, statButtons);
            return;
        }

        switch (data.box_state) {
            case CURRENT:
            case FINAL:

                if (Config.isMLSApp()) {
                    awayLogo = (ImageView) box.findViewById(R.id.headline_score_bar_logo_away_final);
                    box.findViewById(R.id.headline_score_bar_logo_away_final).setVisibility(View.VISIBLE);
                    box.findViewById(R.id.headline_score_bar_logo_away).setVisibility(View.GONE);

                    homeLogo = (ImageView) box.findViewById(R.id.headline_score_bar_logo_home_final);
                    box.findViewById(R.id.headline_score_bar_logo_home_final).setVisibility(View.VISIBLE);
                    box.findViewById(R.id.headline_score_bar_logo_home).setVisibility(View.GONE);

                    LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(homeLogo), null);
                    LogoFactory.antiAliasLogo(homeLogo);

                    LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(awayLogo), null);
                    LogoFactory.antiAliasLogo(awayLogo);

                } else {

                    ((ImageView) box.findViewById(R.id.headline_score_bar_logo_away)).setVisibility(View.GONE);
                    ((ImageView) box.findViewById(R.id.headline_score_bar_logo_home)).setVisibility(View.GONE);
                }

                box.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.VISIBLE);

                // Timeout labels are visible only for live games; in finals they become INVISIBLE,
                // so the layout keeps their space.
                box.findViewById(R.id.headline_score_bar_to_away).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);
                box.findViewById(R.id.headline_score_bar_to_home).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);

                view = (TextView) box.findViewById(R.id.headline_score_bar_score_away);
                view.setText(data.awayTeam.score);
                view = (TextView) box.findViewById(R.id.headline_score_bar_score_home);
                view.setText(data.homeTeam.score);

                view = (TextView) box.findViewById(R.id.headline_score_bar_line);
                view.setText(data.game_state);
                if (Config.isNRLApp() == false) {
                    boxMatchupText.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
                } else {
                    boxMatchupText.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
                }

                LinearLayout awayTimeouts = (LinearLayout) box.findViewById(R.id.headline_score_bar_to_dots_away);
                LinearLayout homeTimeouts = (LinearLayout) box.findViewById(R.id.headline_score_bar_to_dots_home);
                // Each side's dots are rebuilt from that team's remaining timeouts; see
                // getTimeouts for the count.
                getTimeouts(awayTimeouts, data.awayTeam.timeouts);
                getTimeouts(homeTimeouts, data.homeTeam.timeouts);

                if (Config.isNCAAApp()) {

                    String teamsStr = data.awayTeam.full_name + " @ " + data.homeTeam.full_name;
                    boxMatchupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    boxMatchupText.setText(teamsStr);

                }

                if (Config.isNRLApp()) {

                    String teamsStr = data.awayTeam.triCode + " v " + data.homeTeam.triCode;
                    TextView matchup = (TextView) box.findViewById(R.id.headline_score_bar_matchup);
                    matchup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    matchup.setText(teamsStr);

                }

                if (Config.isMLSApp()) {

                    box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.GONE);
                    box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.GONE);

                    box.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.VISIBLE);

                    if (data.scoringPeriods != null) {
                        ArrayList<BoxScoreScoringPlay> homeGoals = new ArrayList<BoxScoreScoringPlay>();
                        ArrayList<BoxScoreScoringPlay> awayGoals = new ArrayList<BoxScoreScoringPlay>();

                        // Only the first scoring period's plays are split into home and away; each
                        // side fills up to three goal slots and hides the unused ones. Example:
                        // two away goals fill slots 1 and 2 and hide slot 3.
                        for (BoxScoreScoringPlay play : data.scoringPeriods.get(0)) {
                            if (play.isHome) {
                                homeGoals.add(play);
                            } else {
                                awayGoals.add(play);
                            }
                        }

                        //away goals
                        if (awayGoals.size() > 0) {
                            BoxScoreScoringPlay goal = awayGoals.get(0);

                            TextView hg = (TextView) box.findViewById(R.id.boxscore_away_goal_1);
                            hg.setText(goal.description + "(" + goal.time + ")");

                            if (awayGoals.size() > 1) {
                                BoxScoreScoringPlay goal2 = awayGoals.get(1);

                                hg = (TextView) box.findViewById(R.id.boxscore_away_goal_2);
                                hg.setText(goal2.description + "(" + goal2.time + ")");


                                if (awayGoals.size() > 2) {
                                    BoxScoreScoringPlay goal3 = awayGoals.get(2);

                                    hg = (TextView) box.findViewById(R.id.boxscore_away_goal_3);
                                    hg.setText(goal3.description + "(" + goal3.time + ")");

                                } else {
                                    box.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                                }

                            } else {
                                box.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                                box.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            box.findViewById(R.id.boxscore_away_goal_1).setVisibility(View.GONE);
                            box.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                            box.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                        }

                        //home goals
                        if (homeGoals.size() > 0) {
                            BoxScoreScoringPlay goal = homeGoals.get(0);

                            TextView hg = (TextView) box.findViewById(R.id.boxscore_home_goal_1);
                            hg.setText(goal.description + "(" + goal.time + ")");

                            if (homeGoals.size() > 1) {
                                BoxScoreScoringPlay goal2 = homeGoals.get(1);

                                hg = (TextView) box.findViewById(R.id.boxscore_home_goal_2);
                                hg.setText(goal2.description + "(" + goal2.time + ")");


                                if (homeGoals.size() > 2) {
                                    BoxScoreScoringPlay goal3 = homeGoals.get(2);

                                    hg = (TextView) box.findViewById(R.id.boxscore_home_goal_3);
                                    hg.setText(goal3.description + "(" + goal3.time + ")");

                                } else {
                                    box.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                                }

                            } else {
                                box.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                                box.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            box.findViewById(R.id.boxscore_home_goal_1).setVisibility(View.GONE);
                            box.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                            box.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                        }
                    }

                    // Goal-list boxes return here, so they get neither tap text nor stat picker
                    // setup.
                    return;
                } else {
                    box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                    box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);

                    box.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);

                }

                break;
            case PREVIEW:

                // The goals-list app type keeps the stat and leader sections as they were; other
                // apps show them for previews.
                if (!Config.isMLSApp()) {
                    box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                    box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                }

                awayLogo = (ImageView) box.findViewById(R.id.headline_score_bar_logo_away);
                awayLogo.setVisibility(View.VISIBLE);
                homeLogo = (ImageView) box.findViewById(R.id.headline_score_bar_logo_home);
                homeLogo.setVisibility(View.VISIBLE);

                box.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.GONE);
                box.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.GONE);

                box.findViewById(R.id.headline_score_bar_to_away).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_score_bar_to_home).setVisibility(View.VISIBLE);

                if (Config.isNCAAApp()) {
                    if (data.isHome) {
                        boxMatchupText.setText("vs. " + data.awayTeam.name);
                    } else {
                        boxMatchupText.setText("@ " + data.homeTeam.name);
                    }
                    DLog.v("BOX_TEST", data.awayTeam.name + " @ " + data.homeTeam.name);
                    setNetworkIcon(homeLogo, data.homeTeam.logoUrl);
                    setNetworkIcon(awayLogo, data.awayTeam.logoUrl);
                } else {
                    if (Config.isNRLApp()) {
                        boxMatchupText.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
                    } else {
                        boxMatchupText.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
                    }


                    LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(homeLogo), null);
                    LogoFactory.antiAliasLogo(homeLogo);

                    LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(awayLogo), null);
                    LogoFactory.antiAliasLogo(awayLogo);

                }

                view = (TextView) box.findViewById(R.id.headline_score_bar_line);
                // Previews show the formatted date and time where live and final games show the
                // game line.
                view.setText(data.date_formatted + ", " + data.time_formatted);
                box.findViewById(R.id.headline_score_bar_to_dots_away).setVisibility(View.GONE);
                box.findViewById(R.id.headline_score_bar_to_dots_home).setVisibility(View.GONE);

                if (Config.isWNBAApp()) {
                    box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                    box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        if (TAP_TEXT_ENABLED) {
            // isLeft tells updateTapText which scroll extreme makes this box visible.
            updateTapText(box, (data.gameId == leftGameId), homeData);
        }

        TextView statLeft = (TextView) box.findViewById(R.id.headline_stat_picker_left);
        statLeft.setOnClickListener(this);

        TextView statCenter = (TextView) box.findViewById(R.id.headline_stat_picker_center);
        statCenter.setOnClickListener(this);

        TextView statRight = (TextView) box.findViewById(R.id.headline_stat_picker_right);
        statRight.setOnClickListener(this);

        // The first button is preselected only on a box's first render, when its list is still
        // empty; later renders keep whichever button the user selected.
        if (statButtons.isEmpty()) {
            statLeft.setSelected(true);
        }

        // The list is rebuilt below so it holds only buttons that got a stat in this render.
        statButtons.clear();

        // Each of up to three leader stats fills one button in order; the selected button also
        // fills the leader names and stat lines, so a box with no leaders leaves those texts
        // unchanged.
        if (data.leaders.size() > 0) {
            LeaderGraphStatValue gsv = data.leaders.get(0);
            statLeft.setText(gsv.title);
            statLeft.setTag(gsv);
            statButtons.add(statLeft);

            if (statLeft.isSelected()) {
                setHeadlineStatLeader(statLeft, statButtons, gsv, box);
            }

        }

        if (data.leaders.size() > 1) {
            LeaderGraphStatValue gsv = data.leaders.get(1);
            statCenter.setText(gsv.title);
            statCenter.setTag(gsv);
            statButtons.add(statCenter);

            if (statCenter.isSelected()) {
                setHeadlineStatLeader(statCenter, statButtons, gsv, box);
            }

        }

        if (data.leaders.size() > 2) {
            LeaderGraphStatValue gsv = data.leaders.get(2);
            statRight.setText(gsv.title);
            statRight.setTag(gsv);
            statButtons.add(statRight);

            if (statRight.isSelected()) {
                setHeadlineStatLeader(statRight, statButtons, gsv, box);
            }

        }

    }

    /**
     * Alternate box layout for one app id: tricodes in team colors, clock and period for live
     * games, arena and records for finals and previews, and timeouts and fouls as text. The tap
     * text and stat picker handling after the switch mirrors updateBox.
     */
    private void updateCleBox(View box, BoxScoreData data, ArrayList<TextView> statButtons) {

        TextView awayTricode = (TextView) box.findViewById(R.id.away_tricode);
        awayTricode.setText(data.awayTeam.triCode);
        TextView homeTricode = (TextView) box.findViewById(R.id.home_tricode);
        homeTricode.setText(data.homeTeam.triCode);
        awayTricode.setTextColor(LogoFactory.primaryColorIntForTriCode(data.awayTeam.triCode));
        homeTricode.setTextColor(LogoFactory.primaryColorIntForTriCode(data.homeTeam.triCode));

        switch (data.box_state) {
            case CURRENT:

                TextView time = (TextView) box.findViewById(com.hbb20.R.id.time);
                time.setText(data.clock);
                TextView date = (TextView) box.findViewById(R.id.date);
                date.setText(data.quarter);
                TextView location = (TextView) box.findViewById(R.id.location);
                location.setText(data.detail);
                // In live games the location line is filled but hidden; the detail row below shows
                // instead.
                location.setVisibility(View.GONE);

                TextView awayScore = (TextView) box.findViewById(R.id.away_score);
                awayScore.setText(data.awayTeam.score);
                TextView homeScore = (TextView) box.findViewById(R.id.home_score);
                homeScore.setText(data.homeTeam.score);

                TextView awayRecord = (TextView) box.findViewById(R.id.away_record);
                awayRecord.setVisibility(View.GONE);
                TextView homeRecord = (TextView) box.findViewById(R.id.home_record);
                homeRecord.setVisibility(View.GONE);

                TextView awayTo = (TextView) box.findViewById(R.id.away_to);
                awayTo.setText(String.valueOf(data.awayTeam.timeouts));
                TextView awayFouls = (TextView) box.findViewById(R.id.away_fouls);
                awayFouls.setText(data.awayTeam.fouls);
                TextView homeTo = (TextView) box.findViewById(R.id.home_to);
                homeTo.setText(String.valueOf(data.homeTeam.timeouts));
                TextView homeFouls = (TextView) box.findViewById(R.id.home_fouls);
                homeFouls.setText(data.homeTeam.fouls);

                box.findViewById(R.id.away_reset).setVisibility(View.VISIBLE);
                box.findViewById(R.id.home_reset).setVisibility(View.VISIBLE);

                TextView detailLabel = (TextView) box.findViewById(R.id.detail_label);
                detailLabel.setText(data.detail_label);
                TextView detailValue = (TextView) box.findViewById(R.id.detail_value);
                detailValue.setText(data.detail_value);
                box.findViewById(R.id.game_detail).setVisibility(View.VISIBLE);

                break;
            case FINAL:

                TextView timeFinal = (TextView) box.findViewById(com.hbb20.R.id.time);
                timeFinal.setText("FINAL");
                TextView dateFinal = (TextView) box.findViewById(R.id.date);
                dateFinal.setText(data.date_formatted);
                TextView locationFinal = (TextView) box.findViewById(R.id.location);
                locationFinal.setText(data.arena);

                TextView awayScoreFinal = (TextView) box.findViewById(R.id.away_score);
                awayScoreFinal.setText(data.awayTeam.score);
                TextView homeScoreFinal = (TextView) box.findViewById(R.id.home_score);
                homeScoreFinal.setText(data.homeTeam.score);

                TextView awayRecordFinal = (TextView) box.findViewById(R.id.away_record);
                awayRecordFinal.setText(data.awayTeam.record);
                awayRecordFinal.setVisibility(View.VISIBLE);
                TextView homeRecordFinal = (TextView) box.findViewById(R.id.home_record);
                homeRecordFinal.setText(data.homeTeam.record);
                homeRecordFinal.setVisibility(View.VISIBLE);

                box.findViewById(R.id.away_reset).setVisibility(View.GONE);
                box.findViewById(R.id.home_reset).setVisibility(View.GONE);

                box.findViewById(R.id.game_detail).setVisibility(View.GONE);
                box.findViewById(R.id.location).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);

                if (!Config.isNCAAApp()) {
                    TextView matchupFinal = (TextView) box.findViewById(R.id.headline_score_bar_matchup);
                    matchupFinal.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
                } else {
                    TextView matchupFinal = (TextView) box.findViewById(R.id.headline_score_bar_matchup);
                    matchupFinal.setText(data.awayTeam.name + " @ " + data.homeTeam.name);
                }
                break;
            case PREVIEW:

                TextView timePre = (TextView) box.findViewById(com.hbb20.R.id.time);
                timePre.setText(data.time_formatted);
                TextView datePre = (TextView) box.findViewById(R.id.date);
                datePre.setText(data.date_formatted);
                TextView locationPre = (TextView) box.findViewById(R.id.location);
                locationPre.setText(data.arena);
                locationPre.setVisibility(View.VISIBLE);

                TextView awayScorePre = (TextView) box.findViewById(R.id.away_score);
                // Previews show placeholder dashes for both scores.
                awayScorePre.setText("--");
                TextView homeScorePre = (TextView) box.findViewById(R.id.home_score);
                homeScorePre.setText("--");

                TextView awayRecordPre = (TextView) box.findViewById(R.id.away_record);
                awayRecordPre.setText(data.awayTeam.record);
                awayRecordPre.setVisibility(View.VISIBLE);
                TextView homeRecordPre = (TextView) box.findViewById(R.id.home_record);
                homeRecordPre.setText(data.homeTeam.record);
                homeRecordPre.setVisibility(View.VISIBLE);

                box.findViewById(R.id.away_reset).setVisibility(View.GONE);
                box.findViewById(R.id.home_reset).setVisibility(View.GONE);

                box.findViewById(R.id.game_detail).setVisibility(View.GONE);
                box.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                box.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (TAP_TEXT_ENABLED) {
            // Here the box counts as left when its view id equals leftBox's id.
            updateTapText(box, (leftBox != null && box.getId() == leftBox.getId()), homeData);
        }

        TextView statLeft = (TextView) box.findViewById(R.id.headline_stat_picker_left);
        statLeft.setOnClickListener(this);

        TextView statCenter = (TextView) box.findViewById(R.id.headline_stat_picker_center);
        statCenter.setOnClickListener(this);

        TextView statRight = (TextView) box.findViewById(R.id.headline_stat_picker_right);
        statRight.setOnClickListener(this);

        if (statButtons.isEmpty()) {
            statLeft.setSelected(true);
        }

        statButtons.clear();

        if (data.leaders.size() > 0) {
            LeaderGraphStatValue gsv = data.leaders.get(0);
            statLeft.setText(gsv.title);
            statLeft.setTag(gsv);
            statButtons.add(statLeft);

            if (statLeft.isSelected()) {
                setHeadlineStatLeader(statLeft, statButtons, gsv, box);
            }

        }

        if (data.leaders.size() > 1) {
            LeaderGraphStatValue gsv = data.leaders.get(1);
            statCenter.setText(gsv.title);
            statCenter.setTag(gsv);
            statButtons.add(statCenter);

            if (statCenter.isSelected()) {
                setHeadlineStatLeader(statCenter, statButtons, gsv, box);
            }

        }

        if (data.leaders.size() > 2) {
            LeaderGraphStatValue gsv = data.leaders.get(2);
            statRight.setText(gsv.title);
            statRight.setTag(gsv);
            statButtons.add(statRight);

            if (statRight.isSelected()) {
                setHeadlineStatLeader(statRight, statButtons, gsv, box);
            }

        }
    }

    /**
     * Routes the hint check to the visible boxes: the current box in CURRENT, both side boxes in
     * PREVIEW and RECAP. Other states and a missing homeData do nothing.
     */
    private void updateTapText() {
        if (homeData != null) {
            switch (homeData.state) {
                case CURRENT:
                    updateTapText(currentBox, false, homeData);
                    break;
                case PREVIEW:
                case RECAP:
                    updateTapText(leftBox, true, homeData);
                    updateTapText(rightBox, false, homeData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In CURRENT the hint plays on the first call. In PREVIEW and RECAP it plays only when the
     * scroll rests fully on this box's side, the left box at x = 0 and the right box at the last
     * page. hasShownTapText stops further plays until the next resume.
     */
    private void updateTapText(View box, boolean isLeft, HomeData data) {
        //Return out if the update tap text request is about a null HomeData object, a null box, or we're on the
        //splash screen
        if (data == null || box == null || splashing) {
            return;
        }
        DLog.v("TapText", "Calling updateTapText: id: " + box.getId() + " scrolled left: [" + scrolledFullLeft + "] scrolled right: [" + scrolledFullRight + "] isLeft: [" + isLeft + "] has shown: [" + hasShownTapText);
        switch (data.state) {
            case CURRENT:
                if (!hasShownTapText) {
                    hasShownTapText = true;
                    animateTapText(box);
                }
                break;
            case PREVIEW:
            case RECAP:
                if (!hasShownTapText && ((scrolledFullRight && !isLeft) || (scrolledFullLeft && isLeft))) {
                    hasShownTapText = true;
                    animateTapText(box);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chains four fades. With a visible date: date out 1000 to 1333 ms, text in 1500 to 1833, text
     * out 2833 to 3166, date in 3333 to 3666. Without one, the first fade is not chained, text in
     * waits 1000 ms instead of 167, and the text and date fades that follow run from 1000 to 3166
     * ms.
     */
    private void animateTapText(View box) {
        if (isAnimatingTapText) {
            return;
        }
        DLog.v("TapText", "Animating tap text: " + box.getId());
        final View tapText = box.findViewById(R.id.tap_for_stats);
        final View date_view = box.findViewById(R.id.date);
        boolean hasDate = date_view.getVisibility() == View.VISIBLE;

        isAnimatingTapText = true;
        ValueAnimator fadeDateOut = ObjectAnimator.ofFloat(date_view, "alpha", 1.0f, 0.0f);
        fadeDateOut.setStartDelay(1000L);
        fadeDateOut.setDuration(333L);
        ValueAnimator fadeTextIn = ObjectAnimator.ofFloat(tapText, "alpha", 0.0f, 1.0f);
        fadeTextIn.setDuration(333L);
        fadeTextIn.setStartDelay(hasDate ? 167L : 1000L);
        ValueAnimator fadeTextOut = ObjectAnimator.ofFloat(tapText, "alpha", 1.0f, 0.0f);
        fadeTextOut.setStartDelay(1000L);
        fadeTextOut.setDuration(333L);
        ValueAnimator fadeDateIn = ObjectAnimator.ofFloat(date_view, "alpha", 0.0f, 1.0f);
        fadeDateIn.setStartDelay(167L);
        fadeDateIn.setDuration(333L);
        fadeDateOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the box layout from shifting while the text
                // replaces the date.
                date_view.setVisibility(View.INVISIBLE);
            }
        });
        fadeTextIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tapText.setVisibility(View.VISIBLE);
                date_view.setVisibility(View.INVISIBLE);
            }
        });
        fadeTextOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tapText.setVisibility(View.INVISIBLE);
            }
        });
        fadeDateIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                date_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The guard is released only when the last fade ends, so a new sequence cannot
                // start midway.
                isAnimatingTapText = false;
            }
        });
        AnimatorSet tapTextAnim = new AnimatorSet();
        if (hasDate) {
            tapTextAnim.play(fadeTextIn).after(fadeDateOut);
        }
        tapTextAnim.play(fadeTextOut).after(fadeTextIn);
        tapTextAnim.play(fadeDateIn).after(fadeTextOut);
        tapTextAnim.start();

    }

    /**
     * Shows the given stat's away and home leaders in the box and marks the tapped button selected
     * in white, while every other button in the same list is deselected and gets the dimmer color.
     * A null stat does nothing.
     */
    private void setHeadlineStatLeader(View statButton, ArrayList<TextView> sa, LeaderGraphStatValue gsv, View box) {

        if (gsv == null) {
            return;
        }

        format.formatTextView(box, R.id.headline_away_leader_name, gsv.awayLeader.name);
        format.formatTextView(box, R.id.headline_away_leader_stat, gsv.awayLeader.statLineText);

        format.formatTextView(box, R.id.headline_home_leader_name, gsv.homeLeader.name);
        format.formatTextView(box, R.id.headline_home_leader_stat, gsv.homeLeader.statLineText);

        TextView titleText;
        Iterator<TextView> iter = sa.iterator();
        while (iter.hasNext()) {
            titleText = iter.next();
            if (titleText.equals(statButton)) {
                titleText.setSelected(true);
                titleText.setTextColor(Color.WHITE);
            } else {
                titleText.setSelected(false);
                titleText.setTextColor(getResources().getColor(com.belrelia.app.R.color.shadow_white));
            }
        }
    }

    /**
     * Redraws the dots from scratch: one app type shows 3 and the others 6, and the first value
     * dots are full. Example: value 2 with six dots gives two full and four empty; a value at or
     * above the maximum fills all of them.
     */
    private void getTimeouts(LinearLayout llTimeouts, int value) {
        llTimeouts.removeAllViews();
        Resources res = getResources();
        int timeoutMax;
        if (Config.isNFLApp())
            timeoutMax = 3;
        else
            timeoutMax = 6;

        for (int i = 0; i < timeoutMax; i++) {
            ImageView imgStat = new ImageView(this);
            if (i < value)
                imgStat.setImageDrawable(res.getDrawable(R.drawable.timeout_full));
            else
                imgStat.setImageDrawable(res.getDrawable(R.drawable.timeout_empty));

            llTimeouts.addView(imgStat);
        }

    }

    /**
     * Needs both the home feed and the box data; with either missing nothing changes.
     */
    private void setHeadlineScoreItem(View scoreItemView, View scoreItemViewHolder, HomeData hdata, BoxScoreData boxData) {
        if (hdata == null || boxData == null) {
            return;
        }

        populateScoreItem(scoreItemView, scoreItemViewHolder, boxData);
    }

    /**
     * Writes the matchup and a state-specific description (live game state, final result, or
     * preview date and time; empty for other states) and makes the group visible. The separator
     * and the use of names or tricodes depend on the app type.
     */
    private void populateScoreItem(View scoreItemView, View scoreItem, BoxScoreData gameData) {
        if (gameData == null) {
            if (scoreItemView != null) {
                scoreItemView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (Config.isNCAAApp()) {
            format.formatTextView(scoreItem, R.id.score_view_teams, gameData.awayTeam.name + " @ " + gameData.homeTeam.name, false);
        } else if (Config.isNRLApp()) {
            format.formatTextView(scoreItem, R.id.score_view_teams, gameData.awayTeam.triCode + " v " + gameData.homeTeam.triCode, false);
        } else {
            format.formatTextView(scoreItem, R.id.score_view_teams, gameData.awayTeam.triCode + " @ " + gameData.homeTeam.triCode, false);
        }

        String description;
        switch (gameData.box_state) {
            case CURRENT:
                description = gameData.game_state;
                break;
            case FINAL:
                description = gameData.result;
                break;
            case PREVIEW:
                description = gameData.date_formatted + " " + gameData.time_formatted;
                break;
            default:
                description = "";
                break;
        }

        format.formatTextView(scoreItem, R.id.score_view_description, description, false);

        scoreItemView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and rebuilds the tab buttons. Fewer than two tabs leave the bar empty, though the
     * tab's data still loads. Each button gets equal weight, carries its FilterBarTab as its tag
     * for onClick, and uses a network icon when the tab has an icon URL or a built-in icon by list
     * type otherwise. selectType applies the selection state later.
     */
    private void setupListFilterBar(ArrayList<FilterBarTab> tabs) {
        DLog.v("Calling setupList");

        listFilterButtons.clear();
        listFilterButtonFrame.removeAllViews();

        if (tabs.size() < 2) {
            return;
        }
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        View button;
        View listButton;
        ImageView buttonIcon;
        TextView buttonText;
        for (FilterBarTab tab : tabs) {

            DLog.v("Adding button");
            //Use the layout from the custom tab config when one is given
            if (CUSTOM_TAB_BAR && filterBarData.layout.length() > 0) {
                listButton = inflate.inflate(ResourceCache.retrieveLayoutResourceId(this, filterBarData.layout), null);
            } else {
                listButton = inflate.inflate((homeData != null && homeData.tabType == FilterBarTabType.TEXT) ? R.layout.home_filter_button_text : R.layout.home_filter_button, null);
            }
            listButton.setLayoutParams(buttonParams);

            button = listButton.findViewById(R.id.home_filter_button);

            button.setTag(tab);

            button.setOnClickListener(this);

            buttonIcon = (ImageView) listButton.findViewById(R.id.home_filter_button_icon);
            buttonText = (TextView) listButton.findViewById(R.id.home_filter_button_text);

            if (buttonIcon != null) {
                if (tab.icon_url.length() > 0) {
                    setNetworkIcon(buttonIcon, tab.icon_url);
                } else {
                    buttonIcon.setImageResource(getFilterIcon(tab.list_type));
                }
            }

            if (buttonText != null) {
                buttonText.setText(filterButtonTextForType(tab));
            }

            button.setContentDescription(filterButtonTextForType(tab));

            listFilterButtons.add(button);

            listFilterButtonFrame.addView(listButton);
        }

    }

    /**
     * A cached thumbnail is set at once; otherwise the image is requested and set in the callback,
     * posted through mainHandler.
     */
    private void setNetworkIcon(final ImageView buttonIcon, String url) {
        if (ThumbnailCache.containsImageForUrl(url)) {
            buttonIcon.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
        } else {
            ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap image, Object identifier) {
                    buttonIcon.setImageBitmap(image);
                }
            }, null);
        }
    }

    /**
     * Schedule and scores share the calendar icon; every other type, including TEAM and SUBMENU,
     * falls back to the news icon.
     */
    private int getFilterIcon(HomeData.ListType listType) {
        switch (listType) {
            case MEDIA:
                return R.drawable.icon_news;
            case SCHEDULE:
                return R.drawable.icon_cal;
            case HIGHLIGHTS:
                return R.drawable.icon_video;
            case SCORES:
                return R.drawable.icon_cal;
        }

        return R.drawable.icon_news;
    }

    private String filterButtonTextForType(FilterBarTab tab) {
        //return text that is specified in the tab object first;  if it's null, try to infer it from the tab type
        if (tab.title != null && tab.title.length() > 0) {
            return tab.title;
        }

        // Types without a built-in label, such as SUBMENU, get an empty string, which also becomes
        // the button's content description.
        switch (tab.list_type) {
            case MEDIA:
                return "NEWS";
            case SCHEDULE:
                return "SCHEDULE";
            case HIGHLIGHTS:
                return "HIGHLIGHTS";
            case SCORES:
                return "GAMES";
            case TEAM:
                return "STATS";
        }

        return "";
    }

    /**
     * Requires homeData; otherwise nothing happens. It makes id current, updates button selection,
     * sets the adapter on the list again and shows that tab's rows. A tab with no entry yet passes
     * null rows to populateList.
     */
    private void selectType(String id) {
        if (homeData == null) {
            return;
        }

        DLog.v("Tabs", "Selecting type for: " + id);
        currentTabId = id;
        setButtonSelection();
        list.setAdapter(listAdapter);
        populateList(listDataMap.get(currentTabId));
    }

    /**
     * Each button's tag is its FilterBarTab, and currentTabId must be non-null for the equals
     * call.
     */
    private void setButtonSelection() {
        for (View v : listFilterButtons) {
            FilterBarTab tab = (FilterBarTab) v.getTag();
            v.setSelected(currentTabId.equals(tab.id));
            v.invalidate();
        }
    }

    private void populateList(ArrayList<HomeRow> rows) {
        listAdapter.setItems(rows);
        list.invalidateViews();
    }

    /**
     * Splices ads into the media rows. Candidate positions are the configured starting index plus
     * the index of every frequency-th non-header row, and each ad goes just after its position,
     * skipping headers and never doubling an existing ad. The list from listDataMap is the same
     * object, so it is edited in place; the UI-thread runnable then stores it and refreshes the
     * selected tab. Nothing happens until media rows exist.
     */
    private void populateMediaInlineAds(AdsData.InlineAds inlineAds) {
        if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {
            tempMediaRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.MEDIA));

            LinkedList<Integer> positions = new LinkedList<Integer>();

            positions.add(inlineAds.starting_index);
            int t = 0;
            for (HomeRow row : tempMediaRows) {
                if (!(row.type == HomeRow.Type.HEADER)) {
                    t++;
                    DLog.v("Counting type " + row.type + " at position " + tempMediaRows.indexOf(row));
                    // A frequency of 0 disables the periodic positions, leaving only the starting
                    // index.
                    if (inlineAds.frequency != 0) {
                        if (t % inlineAds.frequency == 0) {
                            positions.add(tempMediaRows.indexOf(row));
                        }
                    }
                } else {
                    DLog.v("Skipping type " + row.type + " at position " + tempMediaRows.indexOf(row));
                }
            }

            // Example: starting_index 2, frequency 3, rows H a b c H d e f. Positions are 2, 3 (c)
            // and 7 (f). Ad 0 goes in at 3 before c; position 3 plus offset 1 gives 5, a header,
            // so ad 1 lands at 6 before d; position 7 plus 2 gives 10, not below the new size of
            // 10, so the loop stops.
            int offset = 0;
            int insertPos;
            for (int pos : positions) {
                insertPos = pos + offset + 1;
                if (insertPos < tempMediaRows.size()) {
                    while (tempMediaRows.get(insertPos).type == HomeRow.Type.HEADER) {
                        insertPos++;
                    }
                    if (tempMediaRows.get(insertPos).type != HomeRow.Type.INLINE_AD) {
                        // Ads cycle through the array by offset: with two ads, positions take ad
                        // 0, ad 1, ad 0 and so on.
                        tempMediaRows.add(insertPos, new HomeRow(inlineAds.ads[offset % inlineAds.ads.length]));
                    }
                    // The offset grows even when an ad already sits at the slot, so later
                    // positions stay shifted as if one had been inserted.
                    offset++;
                } else {
                    break;
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), tempMediaRows);
                    selectType(currentTabId);
                }
            });

        }
    }

    /**
     * Same splicing as populateMediaInlineAds, applied to schedule rows; populateGames calls it
     * when a stored ad set has not been applied yet.
     */
    private void populateScheduleInlineAds(AdsData.InlineAds inlineAds) {
        if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) {
            tempScheduleRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));

            LinkedList<Integer> positions = new LinkedList<Integer>();
            positions.add(inlineAds.starting_index);
            int t = 0;
            for (HomeRow row : tempScheduleRows) {
                if (!(row.type == HomeRow.Type.HEADER)) {
                    t++;
                    DLog.v("Counting type " + row.type + " at position " + tempScheduleRows.indexOf(row));
                    if (inlineAds.frequency != 0) {
                        if (t % inlineAds.frequency == 0) {
                            positions.add(tempScheduleRows.indexOf(row));
                        }
                    }
                } else {
                    DLog.v("Skipping type " + row.type + " at position " + tempScheduleRows.indexOf(row));
                }
            }

            int offset = 0;
            int insertPos;
            for (int pos : positions) {
                insertPos = pos + offset + 1;
                if (insertPos < tempScheduleRows.size()) {
                    while (tempScheduleRows.get(insertPos).type == HomeRow.Type.HEADER) {
                        insertPos++;
                    }
                    if (tempScheduleRows.get(insertPos).type != HomeRow.Type.INLINE_AD) {
                        tempScheduleRows.add(insertPos, new HomeRow(inlineAds.ads[offset % inlineAds.ads.length]));
                    }
                    offset++;
                } else {
                    break;
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), tempScheduleRows);
                    selectType(currentTabId);
                }
            });
        }

    }

    /**
     * Same splicing as populateMediaInlineAds, applied to scores rows; both the ad subscription
     * and populateScores call it.
     */
    private void populateScoresInlineAds(AdsData.InlineAds inlineAds) {
        if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCORES))) {
            tempScoresRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCORES));

            LinkedList<Integer> positions = new LinkedList<Integer>();

            positions.add(inlineAds.starting_index);
            int t = 0;
            for (HomeRow row : tempScoresRows) {
                if (!(row.type == HomeRow.Type.HEADER)) {
                    t++;
                    DLog.v("Counting type " + row.type + " at position " + tempScoresRows.indexOf(row));
                    if (inlineAds.frequency != 0) {
                        if (t % inlineAds.frequency == 0) {
                            positions.add(tempScoresRows.indexOf(row));
                        }
                    }
                } else {
                    DLog.v("Skipping type " + row.type + " at position " + tempScoresRows.indexOf(row));
                }
            }

            int offset = 0;
            int insertPos;
            for (int pos : positions) {
                insertPos = pos + offset + 1;
                if (insertPos < tempScoresRows.size()) {
                    while (tempScoresRows.get(insertPos).type == HomeRow.Type.HEADER) {
                        insertPos++;
                    }
                    if (tempScoresRows.get(insertPos).type != HomeRow.Type.INLINE_AD) {
                        tempScoresRows.add(insertPos, new HomeRow(inlineAds.ads[offset % inlineAds.ads.length]));
                    }
                    offset++;
                } else {
                    break;
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), tempScoresRows);
                    selectType(currentTabId);
                }
            });

        }
    }

    /**
     * Works over the whole map but processes only the media key, then replaces listDataMap with a
     * new map holding just the processed entries.
     */
    private void populateInlineAds(AdsData.InlineAds inlineAds) {
        final HashMap<String, ArrayList<HomeRow>> tempRows = new HashMap<String, ArrayList<HomeRow>>();

        for (String key : listDataMap.keySet()) {
            if (key.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {
                DLog.v("Adding ads to type " + key);
                ArrayList<HomeRow> curRows = listDataMap.get(key);
                DLog.v("curRows size = " + curRows.size());
                LinkedList<Integer> positions = new LinkedList<Integer>();

                positions.add(inlineAds.starting_index);
                int t = 0;
                for (HomeRow row : curRows) {
                    if (!(row.type == HomeRow.Type.HEADER)) {
                        t++;
                        DLog.v("Counting type " + row.type + " at position " + curRows.indexOf(row));
                        if (inlineAds.frequency != 0) {
                            if (t % inlineAds.frequency == 0) {
                                positions.add(curRows.indexOf(row));
                            }
                        }
                    } else {
                        DLog.v("Skipping type " + row.type + " at position " + curRows.indexOf(row));
                    }
                }

                int offset = 0;
                int insertPos;
                for (int pos : positions) {
                    insertPos = pos + offset + 1;
                    if (insertPos < curRows.size()) {
                        while (curRows.get(insertPos).type == HomeRow.Type.HEADER) {
                            insertPos++;
                        }
                        if (curRows.get(insertPos).type != HomeRow.Type.INLINE_AD) {
                            curRows.add(insertPos, new HomeRow(inlineAds.ads[offset % inlineAds.ads.length]));
                        }
                        offset++;
                    } else {
                        break;
                    }
                }

                tempRows.put(key, curRows);
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listDataMap = tempRows;
                selectType(currentTabId);
            }
        });
    }

    /**
     * Text view of the pick row that shows a clock; with several such rows, the last one built is
     * the one kept.
     */
    private TextView clock;

    /**
     * Rebuilds the pick rows. A clock row starts the countdown; other rows show round and overall
     * pick. The second line is hidden when the description is empty. Team logos come from the
     * thumbnail cache at once, or later through a callback that also makes the logo visible.
     */
    private void populateDraftView(HomeDraftData draftData) {

        draftFrame.removeAllViews();

        View draftRow;

        for (Pick draftPick : draftData) {

            draftRow = inflate.inflate(draftPick.showClock ? R.layout.home_draft_list_item_clock : R.layout.home_draft_list_item_no_clock, null);

            format.formatTextView(draftRow, R.id.home_draft_list_item_team, draftPick.title);
            TextView line2 = format.formatTextView(draftRow, R.id.home_draft_list_item_line2, draftPick.description);

            if (draftPick.showClock) {
                clock = format.formatTextView(draftRow, R.id.home_draft_list_item_clock, "");
                updateDraftTimer();
            } else {
                format.formatTextView(draftRow, R.id.home_draft_list_item_round, draftPick.round);
                format.formatTextView(draftRow, R.id.home_draft_list_item_pick, draftPick.overall);
            }

            format.setViewVisibility(line2, (draftPick.description.length() > 0) ? View.VISIBLE : View.GONE);

            if (draftPick.tricode.length() > 0) {
                final String logoUrl = LogoFactory.logoUrl(draftPick.tricode, LogoFactory.BackgroundType.LIGHT);
                final ImageView logo = (ImageView) draftRow.findViewById(R.id.home_draft_list_item_logo);
                if (ThumbnailCache.containsImageForUrl(logoUrl)) {
                    format.formatImageView(draftRow, R.id.home_draft_list_item_logo, ThumbnailCache.cachedImageForUrl(logoUrl), true);
                } else {
                    ThumbnailCache.retreiveImage(mainHandler, logoUrl, new ImageCache.ImageCacheListener() {

                        @Override
                        public void onImageRetreived(String url, Bitmap image, Object identifier) {
                            logo.setImageBitmap(image);
                            logo.setVisibility(View.VISIBLE);
                        }
                    }, logo);
                }
            }

            draftFrame.addView(draftRow);
        }
    }

    /**
     * Remaining time is the pick's seconds minus the time since the feed timestamp, floored at
     * zero. Example: 120 s with 45 s elapsed gives 75000 ms; a timestamp in the future counts as
     * zero elapsed. The clock is set at once and the countdown ticks each second only when the
     * feed says the clock runs.
     */
    private void updateDraftTimer() {

        if (homeData == null || homeData.draftData == null) {
            return;
        }

        HomeDraftData hddata = homeData.draftData;

        if (draftTimer != null) {
            draftTimer.cancel();
        }

        long ms = 0;

        try {
            Date now = new Date();
            long elapsed = now.getTime() - hddata.timestamp.getTime();
            ms = Math.max((hddata.seconds * 1000) - Math.max(elapsed, 0), 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        DLog.v("Calling updateDraftTimer(): " + ms);

        setClock(ms);

        draftTimer = new CountDownTimer(ms, 1000l) {

            @Override
            public void onTick(long millis) {
                setClock(millis);
            }

            @Override
            public void onFinish() {
                setClock(0);
            }
        };

        if (hddata.clockRunning) {
            draftTimer.start();
        }
    }

    /**
     * Minutes wrap at 60 and hours are not shown: 125000 ms displays 2:05, and 3725000 ms (62 min
     * 5 s) also displays 2:05. Nothing is drawn until populateDraftView has set a clock view.
     */
    private void setClock(long millis) {

        int sec = (int) (millis / 1000) % 60;
        int min = (int) ((millis / 60000) % 60);

        final String timeText = String.format(Locale.US, "%d:%02d", min, sec);

        if (clock != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clock.setText(timeText);
                    DLog.v("Draft clock: " + timeText);
                }
            });
        }
    }

    /**
     * While the draft runs the title stays visible. Otherwise it fades with scrolling, alpha 0 on
     * the first page and 1 from one page over. Gingerbread has no View.setAlpha, so there it is
     * hidden until the scroll reaches the second page. Needs homeData.draftData.
     */
    private void setDraftTitlebarVisibility() {
        if (homeTitle != null) {
            if (homeData.draftData.draftRunning) {
                homeTitle.setVisibility(View.VISIBLE);
            } else if (BaseConfig.IS_GINGERBREAD) {
                homeTitle.setVisibility(scrollAlpha < 1.0f ? View.INVISIBLE : View.VISIBLE);
            } else {
                homeTitle.setAlpha(scrollAlpha);
            }
            homeTitle.setTextColor(getResources().getColor(com.belrelia.app.R.color.headline_icon_tint));
        }
    }

    /**
     * Starts one load per tab by its list type; each load's callbacks parse into a data field and
     * then build rows into listDataMap. Submenu tabs fetch their own config on a thread. Canned
     * builds read the canned list resource instead of the remote path, except for scores, which
     * always use the live path.
     */
    private void loadListData(ArrayList<FilterBarTab> tabs) {
        DLog.v("Tabs", "Loading home list.  Is list null? " + (tabs == null));
        for (final FilterBarTab tab : tabs) {
            DLog.v("Tabs", "Loading data for tab type: " + tab.list_type + " id: " + tab.id);
            switch (tab.list_type) {
                case MEDIA:
                    super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT, new LoadingActivity.LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() {
                            populateMedia();
                        }

                        @Override
                        public void loadCallback(Node loadNode) {
                            loadMediaWithNode(loadNode);
                        }
                    }, false, false, false, true);
                    break;
                case SCHEDULE:
                    // Three app types take the team game list path; the rest take the home game
                    // list path. Both parse and populate the same way.
                    if (!Config.isNCAAApp() && !Config.APP_ID.contains("USAB") && !Config.isNRLApp()) {
                        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAME_HOME_LIST, new LoadingActivity.LoadFunctionWrapper() {
                            @Override
                            public void populateCallback() {
                                populateGames();
                            }

                            @Override
                            public void loadCallback(Node loadNode) {
                                loadGamesWithNode(loadNode);
                            }
                        }, false, false, false, true);
                    } else {
                        super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TEAM_GAME_LIST, new LoadingActivity.LoadFunctionWrapper() {
                            @Override
                            public void populateCallback() {
                                populateGames();
                            }

                            @Override
                            public void loadCallback(Node loadNode) {
                                loadGamesWithNode(loadNode);
                            }
                        }, false, false, false, true);
                    }
                    //Schedule tabs also load the team stats
                case TEAM:
                    super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TEAM_STATS, new LoadingActivity.LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() {
                            populateTeam();
                        }

                        @Override
                        public void loadCallback(Node loadNode) {
                            loadTeamWithNode(loadNode);
                        }
                    }, false, false, false, true);
                    break;
                case HIGHLIGHTS:
                    super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS, new LoadingActivity.LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() {
                            populateHighlights();
                        }

                        @Override
                        public void loadCallback(Node loadNode) {
                            loadHighlightsWithNode(loadNode);
                        }
                    }, false, false, false, true);
                    break;
                case SCORES:
                    super.loadWithPath(R.string.LOADING_PATH_SCORES, new LoadingActivity.LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() {
                            populateScores();
                        }

                        @Override
                        public void loadCallback(Node loadNode) {
                            loadScoresWithNode(loadNode);
                        }
                    }, false, false, false, true);
                    break;
                case SUBMENU:
                    loadSubMenuConfig(tab);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the tab's URL on a new thread. On success the rows are built on that thread; a
     * failure only logs, leaving any earlier rows for the tab.
     */
    private void loadSubMenuConfig(final FilterBarTab tab) {
        new Thread() {
            @Override
            public void run() {
                DLog.v("Tabs", "Loading submenu for id : " + tab.id + " at url: " + tab.url);
                Connection connection = ConnectionFactory.getConnection(tab.url, ConnectionFactory.RequestMethod.GET,
                        null, null, null, true, true, false);
                if (connection.successfulResponse()) {
                    DLog.v("Tabs", "Submenu Data is valid");
                    Node submenuNode = NodeFactory.nodeFromBytes(connection.data);
                    loadSubMenuWithNode(submenuNode, tab);
                } else {
                    DLog.v("Tabs", "Data NOT valid: response code: " + connection.code);
                }
            }
        }.start();
    }

    /**
     * Accepts two layouts: Section children that each hold Items, with a header row per section
     * when UseHeaders is true, or a single Items child, which must then exist. Boolean.valueOf
     * gives false for missing or non-true text. High-memory keepsake entries are skipped on
     * devices that are not memory-rich.
     */
    private void loadSubMenuWithNode(Node submenuNode, final FilterBarTab tab) {
        boolean useHeaders = Boolean.valueOf(submenuNode.getTextForChild("UseHeaders"));
        final ArrayList<HomeRow> rows = new ArrayList<HomeRow>();
        if (submenuNode.hasChildWithName("Section")) {
            for (Node sectionNode : submenuNode.getChildrenWithName("Section")) {
                if (useHeaders) {
                    rows.add(new HomeRow(sectionNode.getAttributeWithName("Heading")));
                }
                for (Node itemNode : sectionNode.getChildrenWithName("Item")) {
                    SubMenuEntry entry = new SubMenuEntry(itemNode);
                    //High-memory keepsake entries are only shown on memory-rich devices
                    if (entry.type != SubMenuEntry.SubMenuEntryType.KEEPSAKE || !entry.high_memory || BaseConfig.memoryRichDevice()) {
                        rows.add(new HomeRow(entry));
                    }
                }
            }
        } else {
            for (Node itemNode : submenuNode.getChildWithName("Items").getChildrenWithName("Item")) {
                SubMenuEntry entry = new SubMenuEntry(itemNode);
                if (entry.type != SubMenuEntry.SubMenuEntryType.KEEPSAKE || !entry.high_memory || BaseConfig.memoryRichDevice()) {
                    rows.add(new HomeRow(entry));
                }
            }
        }

        // Rows are built on the loader thread, but listDataMap and the adapter are touched only on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateSubMenu(rows, tab);
            }
        });
    }

    /**
     * Stores the rows under the tab id and shows them only when that tab is the selected one.
     */
    private void populateSubMenu(ArrayList<HomeRow> rows, FilterBarTab tab) {
        listDataMap.put(tab.id, rows);
        if (currentTabId.equals(tab.id)) {
            selectType(tab.id);
        } else {
            DLog.v("Tabs", "Could not select type for current type: " + currentTabId);
        }
    }

    private void loadMediaWithNode(Node mediaNode) {
        mediaData = new MediaData(mediaNode);
    }

    /**
     * Flattens groups into rows: a header per group, then items, with at most MAX_MEDIA_ITEM_COUNT
     * items in total. Example with a limit of 25 and groups of 20, 10 and 5 items: group 1 adds a
     * header and 20 items, group 2 a header and 5 items, and group 3 adds nothing since the count
     * is already 25.
     */
    private void populateMedia() {
        mediaRows = new ArrayList<HomeRow>();
        int count = 0;
        for (MediaGroup group : mediaData) {
            if (count < MAX_MEDIA_ITEM_COUNT) {
                mediaRows.add(new HomeRow(group));
            }
            for (MediaItem item : group) {
                if (count >= MAX_MEDIA_ITEM_COUNT) {
                    break;
                }
                // An item's own thumbnail type decides between large and small; items without one
                // use the list-wide default.
                boolean largeImage = item.thumbnailType != null ? item.thumbnailType == MediaItem.ThumbnailType.LARGE : mediaData.hasLargeImages;
                mediaRows.add(new HomeRow(item, largeImage, mediaData.topCropImages));
                count++;
            }
        }

        listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), mediaRows);
        // Marked ready before splicing, so ads arriving later go in at once; a stored ad set from
        // an earlier delivery is applied now unless it was already applied this visit.
        mediaReadyForAds = true;
        if (!populatedMediaAds && inlineAds != null) {
            populateMediaInlineAds(inlineAds);
        }

        if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {
            selectType(HomeData.ListType.getId(HomeData.ListType.MEDIA));
        } else {
            DLog.v("Tabs", "Could not select type for current type: " + currentTabId);
        }
    }

    private void loadScoresWithNode(Node scoresNode) {
        scoresData = new ScoresData(scoresNode);
    }

    /**
     * Builds the scores rows, marks them ready for ads and applies any stored ad set not yet
     * applied, then shows them when the scores tab is selected.
     */
    private void populateScores() {
        DLog.v("CALLED POPULATE SCORES");
        scoresRows = HomeRow.scoresRows(scoresData);

        listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), scoresRows);
        scoresReadyForAds = true;
        if (!populatedScoresAds && inlineAds != null) {
            populateScoresInlineAds(inlineAds);
        }

        if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCORES))) {
            selectType(HomeData.ListType.getId(HomeData.ListType.SCORES));
        }
    }

    private void loadGamesWithNode(Node gamesNode) {
        schedData = new ScheduleData(gamesNode);
    }

    private void loadTeamWithNode(Node teamNode) {
        teamData = new TeamData(teamNode);
    }

    /**
     * The team tab always holds exactly one row wrapping the whole parsed team data.
     */
    private void populateTeam() {
        teamRows = new ArrayList<HomeRow>(1);
        teamRows.add(new HomeRow(teamData));
        listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TEAM), teamRows);
        if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.TEAM))) {
            selectType(HomeData.ListType.getId(HomeData.ListType.TEAM));
        }
    }

    /**
     * One header row per schedule section followed by its games; each game row also carries the
     * schedule's client value.
     */
    private void populateGames() {
        DLog.v("CALLED POPULATE GAMES");
        gameRows = new ArrayList<HomeRow>();
        for (GameSection section : schedData) {
            gameRows.add(new HomeRow(section.heading));
            for (ScheduleGame game : section) {
                gameRows.add(new HomeRow(game, schedData.client));
            }
        }

        listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), gameRows);
        scheduleReadyForAds = true;
        if (!populatedScheduleAds && inlineAds != null) {
            populateScheduleInlineAds(inlineAds);
        }

        if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) {
            selectType(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));
        }
    }

    /**
     * A parse failure leaves socialData null instead of keeping older data.
     */
    private void loadTwitterWithJSON(String jsonString) {
        try {
            socialData = new SocialHubData(jsonString, "0", Config.APP_ID);
        } catch (JSONException e) {
            DLog.v("CAUGHT JSON EXCEPTION: message: " + e.getMessage() + " cause: " + e.getCause());
            socialData = null;
            e.printStackTrace();
        }
    }

    /**
     * Shows the tickets button when the right-hand game has a tickets link, either always when
     * configured or once scrolled past the middle of the last page; otherwise hides it.
     */
    private class TicketPurchaseButtonUpdate implements Runnable {

        @Override
        public void run() {
            boolean showDownArrow = hasTickets(rightGameId, schedData);
            if (TICKET_PURCHASE_ALWAYS_SHOW || scrolledRight) {
                ticketsButton.setVisibility(showDownArrow ? View.VISIBLE : View.GONE);
            } else {
                ticketsButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * When scrolled right or always-show: a live home game shows upgrade; else native purchase
     * with always-show shows tickets; else tickets shows if the right game has a link. Not
     * scrolled: a live game shows upgrade, otherwise both hide. A null homeData hides both.
     */
    private class TicketUpgradeButtonUpdate implements Runnable {

        @Override
        public void run() {

            if (homeData == null) {
                DLog.v("Home data was null!");
                ticketsButton.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);
                return;
            }

            boolean showDownArrow = false;

            ScheduleGame scheduleGame = null;

            // The right game counts as a home game only when the schedule has it; otherwise
            // upgrade is not offered for it.
            if (schedData != null) {
                if ((scheduleGame = schedData.gameForId(rightGameId)) != null) {
                    showDownArrow = scheduleGame.home;
                }
            }

            if (TICKET_UPGRADE_ALWAYS_SHOW || scrolledRight) {
                if (homeData.state == HomeData.HomeState.CURRENT && showDownArrow) {
                    upgradeButton.setVisibility(View.VISIBLE);
                    ticketsButton.setVisibility(View.GONE);
                } else if (TICKET_PURCHASE_ALWAYS_SHOW && TICKET_PURCHASE_LAUNCH_NATIVE) {
                    ticketsButton.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.GONE);
                } else {
                    //Not current or we also want purchase, show or hide as necessary
                    boolean rightIsHome = hasTickets(rightGameId, schedData);
                    ticketsButton.setVisibility(rightIsHome ? View.VISIBLE : View.GONE);
                    upgradeButton.setVisibility(View.GONE);
                }

            } else {
                if (homeData.state == HomeData.HomeState.CURRENT) {
                    upgradeButton.setVisibility(View.VISIBLE);
                    ticketsButton.setVisibility(View.GONE);
                } else {
                    ticketsButton.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Single dispatcher for every view this activity registered: alert buttons dismiss and
     * repopulate or open the alert URL, filter buttons switch tabs unless the list is scrolling,
     * boxes open game details, the draft frame opens results, title bar buttons open upgrade or
     * tickets, and stat buttons swap leaders. Except for the overlay, every tap also reaches
     * super.onClick.
     */
    @Override
    public void onClick(View v) {

        DLog.v("onClick");

        if (v.equals(fullOverlayView)) {
            return;
        } else if (v.equals(alert_close)) {
            alertView.setVisibility(View.GONE);
            alertDismissed = true;
            populate();
        } else if (v.equals(alert_go)) {
            Intent intent;
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("Web activity extra title", current_alert.title);
            intent.putExtra("Web activity extra url", current_alert.url);

            intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_alert_link));
            intent.putExtra("Web activity extra analytics minor res", current_alert.id);

            startActivity(intent);
        } else if (listFilterButtons.contains(v) && !listIsScrolling) {

            // Resetting the impression ranges lets the new tab report its visible ads again.
            lastMin = -1;
            lastMax = -1;
            lastFirst = -1;
            selectType(((FilterBarTab) v.getTag()).id);
        } else if (v.equals(leftBox) || v.equals(rightBox) || v.equals(currentBox)) {
            // The tapped box decides which game id to open; a box whose id is null opens nothing.
            String gameId = null;
            if (v.equals(leftBox) && leftGameId != null) {
                gameId = leftGameId;
            } else if (v.equals(rightBox) && rightGameId != null) {
                gameId = rightGameId;
            } else if (v.equals(currentBox) && currentGameId != null) {
                gameId = currentGameId;
            }
            DLog.v("onClick gameId = " + gameId);
            if (gameId != null) {
                Intent intent;
                if (Config.isNCAAApp()) {
                    intent = new Intent(this, NCAABoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", gameId);
                } else if (Config.isNRLApp()) {
                    intent = new Intent(this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", gameId);
                } else {
                    intent = new Intent(this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", gameId);
                }
                startActivity(intent);
            }
        } else if (v.equals(draftFrame)) {
            startActivity(new Intent(this, DraftResultsActivity.class));
        } else if (v.equals(upgradeButton)) {
            Intent intent = new Intent(this, WebActivity.class);

            intent.putExtra("Web activity extra title", "SEAT UPGRADE");
            intent.putExtra("Web activity extra url", TICKET_UPGRADE_URL);

            intent.putExtra("Web activity extra analytics major res", "UPGRADE");

            startActivity(intent);
        } else if (v.equals(ticketsButton)) {
            if (TICKET_WEB_CONFIG_URL == null) {
                DLog.v("TICKET_WEB_CONFIG_URL WAS NULL");
            }
            // The native tickets screen needs both native launch and a config URL; otherwise the
            // right-hand game's web tickets link opens, when it has one.
            if (TICKET_PURCHASE_LAUNCH_NATIVE && (TICKET_WEB_CONFIG_URL != null)) {

                Intent pIntent = new Intent(this, TicketsActivity.class);
                pIntent.putExtra("Extra tickets config url", TICKET_WEB_CONFIG_URL);
                startActivity(pIntent);
            } else {
                if (hasTickets(rightGameId, schedData)) {
                    ScheduleGame gameData = schedData.gameForId(rightGameId);
                    if (gameData != null && gameData.has_tickets_link) {
                        Intent intent = new Intent(this, WebActivity.class);

                        intent.putExtra("Web activity extra title", gameData.tickets_label.toUpperCase(Locale.US));
                        intent.putExtra("Web activity extra url", gameData.tickets_url);

                        intent.putExtra("Web activity extra analytics major res", "TKT");
                        intent.putExtra("Web activity extra analytics minor res", gameData.id);

                        startActivity(intent);
                    }
                }
            }

        } else if (leftStatButtons.contains(v)) {
            setHeadlineStatLeader(v, leftStatButtons, (LeaderGraphStatValue) v.getTag(), leftBox);
        } else if (currentStatButtons.contains(v)) {
            setHeadlineStatLeader(v, currentStatButtons, (LeaderGraphStatValue) v.getTag(), currentBox);
        } else if (rightStatButtons.contains(v)) {
            setHeadlineStatLeader(v, rightStatButtons, (LeaderGraphStatValue) v.getTag(), rightBox);
        }

        super.onClick(v);
    }

    /**
     * False for a null or empty id, a missing schedule or a game not in it; otherwise the game's
     * tickets link flag.
     */
    private boolean hasTickets(String gameId, ScheduleData scheduleData) {

        if (gameId == null || gameId.length() == 0) {
            return false;
        }

        if (scheduleData == null) {
            return false;
        }

        ScheduleGame sg = scheduleData.gameForId(gameId);

        if (sg == null) {
            return false;
        }

        return sg.has_tickets_link;
    }

    @Override
    public void onBackPressed() {

        if (tos_showing)
            return;
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent;
        HomeRow row = (HomeRow) listAdapter.itemAtIndex(position);

        DLog.v("Tabs", "on item click");
        switch (row.type) {
            case NEWS:
            case NEWS_LG:
            case AUDIO:
            case AUDIO_LG:
            case PHOTOS:
            case PHOTOS_LG:
            case VIDEO:
            case VIDEO_LG:
                if (row.mediaItem.live_event && (!row.mediaItem.live_now && row.mediaItem.subtype != MediaItem.Subtype.YCURL)) {
                    Popup.popup(this, "Not Live", "This item is not yet live.  Check back soon!");
                } else {
                    if (Config.EXCLUSIVE_CARRIER_ENABLED) {
                        if (row.mediaItem.exclusive == true) {
                            if (CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER) {
                                MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                                paused = true;
                            } else {
                                Popup.popup(this, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER) + " Exclusive Content", MediaActivity.getCarrierMessage(this));
                            }
                        } else {
                            MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                            paused = true;
                        }
                    } else {
                        MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                        paused = true;
                    }
                }

                break;
            case SCORES_GAME:
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", row.game.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);

                super.startActivity(intent);
                break;
            case SCHEDULE:
                if (Config.isNCAAApp()) {
                    intent = new Intent(this, NCAABoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", row.game.id);
                } else if (Config.isNRLApp()) {
                    intent = new Intent(this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", row.game.id);
                } else {
                    intent = new Intent(this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", row.game.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                }

                super.startActivity(intent);
                break;
            case HIGHLIGHT:

                Highlight highlight = row.highlight;
                HighlightActivity.openHighlight(this, highlight);
                break;
            case CAMERAS:
                Intent cameraIntent;
                if (BaseConfig.VENUE_CHECK_VERSION > 0) {
                    cameraIntent = new Intent(this, FencedCameraSelectionActivity.class);
                } else {
                    cameraIntent = new Intent(this, FencedCameraSelectionActivity.class);
                }

                // For one app type the loading group is passed on when one exists.
                if (Config.isNCAAApp() && getLoadingGroup() != null) {
                    cameraIntent.putExtra("Extra string group id parameter value", getLoadingGroup());
                }


                startActivity(cameraIntent);
                break;
            case SUBMENU_ITEM:
                SubMenuEntry menuEntry = row.menuEntry;
                YCUrl ycUrl = new YCUrl(menuEntry.url);
                YCUrlResolver.get().resolveUrl(ycUrl, this);
                break;
            default:
                break;
        }
    }

    /**
     * Only video has an analytics resource; every other type returns null.
     */
    private String getResourceId(MediaItem.Type itemType) {
        switch (itemType) {
            case VIDEO:
                return getResources().getString(R.string.analytics_res_major_video_vod);
        }

        return null;
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object identifier) {
        View view;
        if (identifier instanceof ImageView) {
            ImageView iv = (ImageView) identifier;
            if (iv != null) {
                iv.setImageBitmap(image);
                iv.setVisibility(View.VISIBLE);
            }
        } else if (identifier instanceof MediaItem) {
            MediaItem item = (MediaItem) identifier;
            view = list.findViewWithTag(item.id);

            if (view != null && image != null) {
                format.formatImageView(view, R.id.media_item_image, image, true);
            }
        } else if (identifier instanceof SubMenuEntry) {
            SubMenuEntry item = (SubMenuEntry) identifier;
            view = list.findViewWithTag(item.title);
            if (view != null && image != null) {
                format.formatImageView(view, R.id.submenu_item_image, image);
            }
        } else if (identifier instanceof ScoresGame) {
            final ScoresGame game = (ScoresGame) identifier;
            view = list.findViewWithTag(game.game_id);
            if (view != null && image != null) {

                //Big East apps match the away logo by its URL, the others by the tricode logo URL
                boolean isAwayLogo;
                // One conference app type compares against the away team's own logo URL; the
                // others use the tricode logo URL.
                if (Config.isBigEastApp()) {
                    isAwayLogo = url.equals(game.away_team.logoUrl);
                } else {
                    isAwayLogo = url.equals(LogoFactory.logoUrl(game.away_team.triCode, LogoFactory.BackgroundType.LIGHT));
                }

                int logoViewId = isAwayLogo ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;
                format.formatImageView(view, logoViewId, image);
                format.setViewVisibility(view, logoViewId, View.VISIBLE);
            }
        } else if (identifier instanceof ScheduleGame) {
            final ScheduleGame game = (ScheduleGame) identifier;
            view = list.findViewWithTag(game.id);
            if (view != null && image != null && Config.isNCAAApp()) {
                if (url.equals(game.opponentLogoUrl) == true) {
                    format.formatImageView(view, R.id.ncaa_schedule_item_logo, image);
                    format.setViewVisibility(view, R.id.ncaa_schedule_item_logo, View.VISIBLE);
                }
            } else if (view != null && image != null) {

                // When this team is home the opponent is the away side, so the opponent's logo
                // goes left. When this team is away, its own logo goes left, because a
                // non-opponent URL compared with false also yields true.
                boolean isAwayLogo = url.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT)) == game.home;
                int logoViewId = isAwayLogo ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;
                format.formatImageView(view, logoViewId, image);
                format.setViewVisibility(view, logoViewId, View.VISIBLE);
            }
        }
    }

    @Override
    public Object getAnalyticsExtraDataObject() {
        return getAnalyticsMajorString();
    }

    /**
     * Shows the carrier terms as a forced popup until they are accepted once; acceptance is stored
     * in preferences. View Agreement shows the full text, and closing that runs this method again,
     * reopening the short prompt. Disagree finishes the activity.
     */
    private void checkAcceptanceStatus() {
        final SharedPreferences settings = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        boolean acceptedTerms = settings.getBoolean(PREF_ACCEPT_VZW_TERMS, false);
        if (acceptedTerms) {
            return;
        }

        final String fullTerms = loadVerizonTermsText() + getResources().getString(R.string.VZW_NBA_COPYRIGHT);
        final HomeActivity activity = this;

        Runnable showFullTerms = new Runnable() {
            @Override
            public void run() {
                Popup.actionPopup(activity, getResources().getString(R.string.VZW_LONG_TERMS_TITLE), fullTerms, new Runnable() {

                    @Override
                    public void run() {
                        checkAcceptanceStatus();
                    }
                }, "Done");
            }
        };

        Popup.forcedPopup(this, getResources().getString(R.string.VZW_SHORT_TERMS_TITLE), getResources().getString(R.string.VZW_TERMS_AGREE), new Runnable() {

            @Override
            public void run() {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
                editor.commit();

                tos_showing = false;
            }
        }, "Agree", showFullTerms, "View Agreement", new Runnable() {
            @Override
            public void run() {
                tos_showing = false;
                finish();
            }
        }, "Disagree");
    }

    /**
     * Reads the raw terms resource in 4096-byte chunks into memory and decodes it with the
     * platform default charset; an I/O error returns a fixed error message instead.
     */
    private String loadVerizonTermsText() {
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            InputStream in = getResources().openRawResource(R.raw.verizon_terms);
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                byteBuffer.write(b, 0, n);
            }
            String s = new String(byteBuffer.toByteArray());
            return s;
        } catch (IOException e) {
            DLog.e("Error loading license agreement", e);
        }

        return "Error loading license agreement.";
    }

    /**
     * The first query for an id also records it, so it returns false once and true afterwards.
     * Example: an empty store and id A give false and store A; id B later gives false and the
     * store becomes A,B.
     */
    private boolean alertHasBeenShown(String id) {
        loadAlertIds();
        boolean return_val = previous_alerts.contains(id);
        if (!return_val) {
            addAlertId(id);
        }
        return return_val;
    }

    /**
     * Refreshes the alerts string and the parsed list from preferences; addAlertId relies on this
     * having run.
     */
    private void loadAlertIds() {
        final SharedPreferences settings = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        alerts = settings.getString(PREF_ALERTS, "");
        previous_alerts = Tokenizer.tokenizeString(alerts);
    }

    /**
     * Appends to the alerts string loaded by loadAlertIds, with a comma only when something
     * precedes it, and commits synchronously.
     */
    private void addAlertId(String id) {
        final SharedPreferences settings = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (alerts.length() > 0) {
            alerts += ",";
        }
        alerts += id;
        editor.putString(PREF_ALERTS, alerts);
        editor.commit();
    }

    protected Intent getIntentForWebActivity() {
        return new Intent(this, WebActivity.class);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_home;
    }

    /**
     * Asks once, unless onboarding handles it. Both answers record the acknowledgement in
     * preferences and in the static flag; Enable also opens application settings with an extra
     * saying the request came from this popup.
     */
    private void initNotifications() {
        final SharedPreferences settings = getSharedPreferences("C2DM Preferences File Name", MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        final Context context = this;

        if (BetterC2DMManager.HAS_ACKED == false && !ONBOARDING_ENABLED) {
            Popup.actionPopup(this, "Push Notifications", getResources().getString(R.string.push_app_name) + " would like to send you push notifications.  Would you like to enable now?", new Runnable() {

                @Override
                public void run() {
                    editor.putBoolean("Pref Has Acked", true);
                    BetterC2DMManager.HAS_ACKED = true;
                    editor.commit();

                    Intent intent = new Intent(context, ApplicationSettingsActivity.class);
                    intent.putExtra("Notifications enabled from popup", true);
                    context.startActivity(intent);
                }

            }, "Enable", new Runnable() {

                @Override
                public void run() {
                    editor.putBoolean("Pref Has Acked", true);
                    BetterC2DMManager.HAS_ACKED = true;
                    editor.commit();

                }
            }, "Cancel");
        }
    }

    /**
     * Blocking fetch; a failed response or an unparsable body gives HeadlinePhotoData built from
     * an empty Node rather than null.
     */
    private HeadlinePhotoData loadConfigSync(String url) {
        DLog.v("HEADLINE", "In loadConfigSync");
        Connection connection = ConnectionFactory.getConnectionNoParameters(url);

        if (connection.successfulResponse()) {
            Node headlineNode = NodeFactory.nodeFromBytes(connection.data);
            if (headlineNode == null) {
                headlineNode = new Node();
            }
            return new HeadlinePhotoData(headlineNode);
        } else {
            return new HeadlinePhotoData(new Node());
        }

    }

    /**
     * Opens the blocking login page, without a transition animation, until preferences say the
     * user has logged in.
     */
    private void checkLoginStatus() {
        final SharedPreferences settings = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        if (settings.getBoolean(PREF_HAS_LOGGED_IN, false)) {
            return;
        }

        Intent intent = new Intent(this, BlockingWebActivity.class);
        intent.putExtra("Blocking Web activity extra url", HOME_LOGIN_URL);
        intent.putExtra("Blocking Web activity extra callback url", HOME_LOGIN_CALLBACK);
        intent.putExtra("Blocking Web activity extra analytics major res", "LOGIN");
        intent.putExtra("Blocking Web activity extra analytics minor res", "");
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Records in the shared preferences that the user has logged in, which stops checkLoginStatus
     * from opening the login page again.
     */
    public static void setLoggedIn(BlockingWebActivity activity, boolean loggedIn) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(PREF_HAS_LOGGED_IN, true);
        editor.commit();
        DLog.v("Committed the logged in boolean in Prefs");
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    /**
     * Loads version info once. An available update shows a popup: a required update uses a forced
     * popup in which both choices finish the activity, Update after opening this package's store
     * page; an optional update finishes only on Update.
     */
    private void appVersionCheck() {
        DLog.v("Calling appVersionCheck() in HomeActivity");
        versionLoader = new DataLoader(0, this) {
            @Override
            protected String getLoadingUrl() {return null;}

            @Override
            protected String getLoadingId() {return null;}

            @Override
            protected int getLoadingPath() { return R.string.LOADING_PATH_HOME_VERSION; }

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired() { return true; }
        };

        versionWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void loadCallback(final Node loadNode) {
                versionData = new VersionData(loadNode);
            }

            @Override
            public void populateCallback() {
                if (versionData.updateAvailable) {
                    if (versionData.updateRequired) {
                        Popup.forcedPopup(HomeActivity.this, "Update Required", versionData.message, new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(intent);

                                finish();
                            }
                        }, "Update App", new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, "Not Now", null, null);
                    } else {
                        Popup.actionPopup(HomeActivity.this, "Update Available", versionData.message, new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(intent);

                                finish();
                            }
                        }, "Update App", new Runnable() {

                            @Override
                            public void run() {}
                        }, "Not Now", null, null);
                    }
                }
            }

            @Override
            public void loadJSONCallback(String jsonString) { }
        };

        versionLoader.dispatchLoad(versionWrapper, false);
    }

    private void loadHighlightsWithNode(Node n) {
        highlightData = new HighlightData(n);
    }

    /**
     * With no highlights, rows get an optional drives entry and a no-highlights row with the
     * feed's text and image; each section then adds a header followed by its highlights.
     */
    private void populateHighlights() {

        highlightRows = new ArrayList<HomeRow>();

        HighlightActivity.showRewindListItem(Config.APP_ID);
        if (highlightData.size() == 0) {
            if (HighlightActivity.alwaysShowDrivesItem(Config.APP_ID)) {
                highlightRows.add(new HomeRow(HomeRow.Type.DRIVES));
            }
            highlightRows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS, highlightData.unavailable_text, highlightData.unavailableImageUrl));

        }
        for (HighlightSection section : highlightData) {
            highlightRows.add(new HomeRow(section));
            for (Highlight hl : section) {
                highlightRows.add(new HomeRow(hl));
            }
        }

        listDataMap.put(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS), highlightRows);

        if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS))) {
            selectType(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS));
        }
    }

    /**
     * Inside the venue the overlay is hidden. Outside, highlightRows becomes a single unavailable
     * row with the feed's text, or a fixed message when no highlight data has loaded.
     */
    private void handleHighlightsInVenueStatus() {
        if (userIsInVenue()) {
            overlayView.setVisibility(View.GONE);
        } else {
            highlightRows = new ArrayList<HomeRow>();
            if (highlightData != null) {
                highlightRows.add(new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, highlightData.unavailable_text));
            } else {
                highlightRows.add(new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, "This feature is only available inside the venue."));
            }
        }
    }

    /**
     * Every canned list load reads this one raw resource, whatever the tab type.
     */
    private int getCannedListLoadingId() {
        return R.raw.twitter;
    }

    private boolean isLaunchFromBeacon() {
        return false;
    }

    private HomeListAdapter listAdapter;

    private LinearLayout listFilterButtonFrame;

    /**
     * onClick checks membership in this list to recognize filter button taps; setupListFilterBar
     * rebuilds it.
     */
    private ArrayList<View> listFilterButtons;

    private LinearLayout listFrame;

    private RelativeLayout contentFrame;

    private ListView list;

    /**
     * Holds all of the data to populate all of the HomeRows in each possible tab.
     * Is used to access the data.  Key is the id of the type, and the value is an ArrayList of HomeRows
     */
    private HashMap<String, ArrayList<HomeRow>> listDataMap;

    private ArrayList<HomeRow> gameRows;
    private ArrayList<HomeRow> highlightRows;
    private ArrayList<HomeRow> teamRows;
    private ArrayList<HomeRow> twitterRows;
    private ArrayList<HomeRow> driveRows;
    private ArrayList<HomeRow> scoresRows;
    /**
     * Hold the list being spliced by the inline ad methods until their UI-thread runnable stores
     * it back in listDataMap.
     */
    private ArrayList<HomeRow> tempScoresRows;
    private ArrayList<HomeRow> tempScheduleRows;
    private ArrayList<HomeRow> tempTwitterRows;
    protected ArrayList<HomeRow> tempMediaRows;

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_HOME;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.home_current;
    }

    /**
     * These keys match the literal extra names this class uses when it starts WebActivity.
     */
    protected String getIntentExtraTitleKeyForWebActivity() {
        return "Web activity extra title";
    }

    protected String getIntentExtraUrlKeyForWebActivity() {
        return "Web activity extra url";
    }

    protected String getIntentExtraResourceMajorKeyForWebActivity() {
        return "Web activity extra analytics major res";
    }

    protected String getIntentExtraResourceMinorKeyForWebActivity() {
        return "Web activity extra analytics minor res";
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    /**
     * Set by the list's scroll state listener; true during touch scrolls and flings.
     */
    private boolean listIsScrolling;

}
