/*
 * A tabbed card screen that loads a WaistbandData description from a URL built out of a path in
 * the launch intent, then fills a view pager through HomeFragmentPagerAdapter and may add a card
 * list above the tabs. buildIntent packs the launching YCUrl and its query values into extras.
 * onCreate reads them back and splits one query pair off the path, so
 * getAdditionalParametersMapObservable can send that pair as a request parameter. When data
 * arrives, the launch URL's query parameters, plus game-tracker sources when a game id is present,
 * are copied into each tab's action URL and into the header list URL without overwriting keys
 * those URLs already have.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lagalaxy.R;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.Track;
import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.Pair;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.home.sources.GTSourceCreator;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CardsTabsActivity extends RxLoadingActivity<WaistbandData> implements CardListFragment.InjectedParametersProvider {
    private Map<String, String> injectedParameters;

    /**
     * The shared inline player; onPause and onDestroy both stop its playback, so audio does not
     * keep running once this screen is left.
     */
    private BackgroundAudioStateHandler backgroundAudioStateHandler = InlineAudioPlayer.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is set and its query pair split off before super.onCreate, so both are in place
        // when the parent's onCreate runs.
        if (getIntent().hasExtra(KEY_PATH)) {
            relativeLoadingPath = getIntent().getStringExtra(KEY_PATH);
            extractAdditionalParamFromPath();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_tabs);

        if (getIntent().hasExtra(KEY_TITLE)) {
            setTitle(getIntent().getStringExtra(KEY_TITLE));
        }

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        // This links the tabs to the pager, but the adapter is attached only later in
        // onDataAvailable.
        mTabLayout.setupWithViewPager( mViewPager );

        if ((getIntent().getSerializableExtra(KEY_YCURL_SOURCES)) instanceof YCUrl) {
            // Returned through getInjectedParameters; it stays null when the extra is missing or
            // is not a YCUrl.
            injectedParameters = (((YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES)).getQueryParameterToValueMap());
        }
        if (getIntent().hasExtra(KEY_GAME_ID)) {
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
        }

        if (getIntent().hasExtra(KEY_WEEK_ID)) {
            weekId = getIntent().getStringExtra(KEY_WEEK_ID);
        }

        if (getIntent().hasExtra(KEY_LEAGUE)) {
            league = getIntent().getStringExtra(KEY_LEAGUE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same static preview flag also appends "/preview" to the loading URL.
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(this, "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDataAvailable(WaistbandData data) {
        // Injection runs before the adapter is built, so the tabs' action URLs already hold the
        // merged parameters when the adapter receives the data.
        injectSourcesIntoChildTabs(data);
        injectSourcesIntoHeaderList(data.getAdditionalCardsListYcurl());
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), data);
        mViewPager.setAdapter(adapter);
        setWaistbandContentDescription(data.cardTabs);
        if (data.hideTabs) {
            mTabLayout.setVisibility(View.GONE);
        }
        // The pager opens on the first tab flagged isDefault and falls back to 0. For example,
        // flags [false, true, true] open index 1.
        int tabIndex = 0;
        for (int i = 0; i < data.cardTabs.size(); i++) {
            if (data.cardTabs.get(i).isDefault) {
                tabIndex = i;
                break;
            }
        }
        mViewPager.setCurrentItem(tabIndex);
        // The fragment is checked against both fragment base classes, and each match tracks a
        // ViewScreen event with that fragment's analytics major string.
        Fragment f = adapter.getItem(tabIndex);
        if (f instanceof YinzSupportFragment) {
            Lava.instance.track(new Track(
                    "ViewScreen",
                    ((YinzSupportFragment) f).getAnalyticsMajorString(),
                    null, null, null, "event", null));
        }
        if (f instanceof YinzFragment) {
            Lava.instance.track(new Track(
                    "ViewScreen",
                    ((YinzFragment) f).getAnalyticsMajorString(),
                    null, null, null, "event", null));
        }

        applyStyling(data);
        // This uses the same header URL that injectSourcesIntoHeaderList has just extended.
        setupCardsListAboveWaistband(data.getAdditionalCardsListYcurl());
    }

    private void injectSourcesIntoChildTabs(WaistbandData data) {
        if ((getIntent().getSerializableExtra(KEY_YCURL_SOURCES)) instanceof YCUrl) {
            YCUrl ycUrl = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);

            if (ycUrl.getQueryParameterToValueMap() != null) {
                // Each tab gets the launch URL's parameters first. Because existing keys are never
                // replaced, a game-tracker source whose key the launch URL already supplied is
                // skipped.
                for (FilterBarTab tab : data.cardTabs) {
                    injectParametersIfMissing(tab, ycUrl.getQueryParameterToValueMap());
                    if(!TextUtils.isEmpty(gameId)) {
                        injectParametersIfMissing(tab, new GTSourceCreator().constructSourcesFor(this, league, gameId));
                    }
                }
            }
        }
    }

    private void setWaistbandContentDescription(ArrayList<FilterBarTab> cardTabs){
        // The count comes from the adapter attached just before in onDataAvailable, so this must
        // run after setAdapter.
        for(int i = 0; i < mViewPager.getAdapter().getCount(); i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab != null){
                // The tabAt values should match their correct counterpart. If this business logic changes, this
                // section will need to be revisited
                tab.setContentDescription(cardTabs.get(i).accessibilityText);
            }
        }
    }

    private void injectSourcesIntoHeaderList(YCUrl additionalCardsListYcurl) {
        if ((getIntent().getSerializableExtra(KEY_YCURL_SOURCES)) instanceof YCUrl) {
            YCUrl ycUrl = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);

            // Same two-step merge as for the tabs: launch parameters first, then game-tracker
            // sources only when gameId is non-empty.
            if (ycUrl.getQueryParameterToValueMap() != null) {
                injectParametersIfMissing(additionalCardsListYcurl, ycUrl.getQueryParameterToValueMap());
                if(!TextUtils.isEmpty(gameId)) {
                    injectParametersIfMissing(additionalCardsListYcurl, new GTSourceCreator().constructSourcesFor(this, league, gameId));
                }
            }
        }
    }

    /**
     * Only keys missing from the action URL's query map are added. An existing {a=1} merged with
     * {a=2, b=3} yields {a=1, b=3}. Nothing happens if the URL, its map or the injected map is
     * null.
     */
    private void injectParametersIfMissing(FilterBarTab tab, Map<String, String> injectedParameters) {
        final YCUrl filterYcUrl = tab.getAction();
        if (filterYcUrl != null && injectedParameters != null) {
            final Map<String, String> queryParameterToValueMap = filterYcUrl.getQueryParameterToValueMap();
            if (queryParameterToValueMap != null) {
                for (Map.Entry<String, String> injectionParam : injectedParameters.entrySet()) {
                    if (!queryParameterToValueMap.containsKey(injectionParam.getKey())) {
                        queryParameterToValueMap.put(injectionParam.getKey(), injectionParam.getValue());
                    }
                }
            }
        }
    }

    /**
     * The same merge as the tab overload, applied directly to a YCUrl such as the header list URL.
     */
    private void injectParametersIfMissing(YCUrl ycUrl, Map<String, String> injectedParameters) {
        if (ycUrl != null && injectedParameters != null) {
            final Map<String, String> queryParameterToValueMap = ycUrl.getQueryParameterToValueMap();
            if (queryParameterToValueMap != null) {
                for (Map.Entry<String, String> injectionParam : injectedParameters.entrySet()) {
                    if (!queryParameterToValueMap.containsKey(injectionParam.getKey())) {
                        queryParameterToValueMap.put(injectionParam.getKey(), injectionParam.getValue());
                    }
                }
            }
        }
    }

    private void applyStyling(WaistbandData data) {
        applyTitlebarStyling(data);
        applyTabStyling(data);
    }

    private void applyTitlebarStyling(WaistbandData data) {
        // Colors and dynamic title data go through the parent's styling first; the data's
        // showTitlebar flag then decides whether the title bar is visible.
        super.applyTitlebarStyling(data.getTitlebarBackgroundColor(this), data.getTitlebarTextColor(this), data.getDynamicTitleBarData());
        if (data.showTitlebar()) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }

    private void applyTabStyling(WaistbandData data) {
        mTabLayout.setBackgroundColor(data.getTabBGColor(this));
        mTabLayout.setSelectedTabIndicatorColor(data.getTabIndicatorColor(this));
        mTabLayout.setTabTextColors(data.getUnselectedTabTextColor(this), data.getSelectedTabTextColor(this));
    }

    private void setupCardsListAboveWaistband(YCUrl cardsListYcurl) {
        // A non-empty Path query parameter, matched ignoring case, turns on the header card list;
        // otherwise the container is hidden.
        String path = cardsListYcurl.getQueryParameterIgnoreCase("Path");
        ViewGroup aboveWaistBandContainer = findViewById(R.id.above_waistband_container);

        if(!TextUtils.isEmpty(path)) {
            aboveWaistBandContainer.setVisibility(View.VISIBLE);
            // The fragment receives the path, the URL itself, and the URL's majorResource and
            // minorResource values.
            setFragment(CardListFragment.newInstance(path, cardsListYcurl,
                    cardsListYcurl.getQueryParameter("majorResource"),
                    cardsListYcurl.getQueryParameter("minorResource")), aboveWaistBandContainer);
        }else {
            aboveWaistBandContainer.setVisibility(View.GONE);
        }
    }

    private void setFragment(Fragment fragment, ViewGroup container) {
        // Start fragment if activity isn't finishing
        if(!isFinishing()) {

            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), fragment)
                    .commit();
        }
    }

    private static final String KEY_YCURL_SOURCES = "key_ycurl_sources";
    private static final String KEY_PATH = "key_path";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MAJOR = "key_major";
    private static final String KEY_MINOR = "key_minor";
    private static final String KEY_GAME_ID = "key_game_id";
    private static final String KEY_WEEK_ID = "key_week_id";
    private static final String KEY_LEAGUE = "key_league";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String relativeLoadingPath;
    private String gameId = "";
    private String league = "";
    private String weekId = "";
    private Pair<String, String> additionalPathQueryParam;

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers the work until subscription, so the preview flag is read when
        // loading starts. With relativeLoadingPath "abc" and preview on, the URL is the cards_url
        // string followed by "abc/preview". An empty path yields "".
        return Observable.fromCallable(() -> {
            if (!TextUtils.isEmpty(relativeLoadingPath)) {
                return getString(R.string.cards_url) + relativeLoadingPath + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "");
            }
            return "";
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.fromCallable(() -> true);
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Each segmentation token becomes a one-entry header map; subscribeOn moves the token
        // lookup onto the IO scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable().map(token -> {
            Map<String, String> headers = new HashMap<>(1);
            headers.put("X-BelraVel-Segmentation-Token", token);
            return headers;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // Without a split-off pair, the parent's parameters are used. With one, only that single
        // pair is sent, replacing the parent's map rather than adding to it.
        if (additionalPathQueryParam == null) {
            return super.getAdditionalParametersMapObservable();
        }
        return Observable.fromCallable(() -> {
            Map<String, String> additionalParams = new HashMap<>();
            additionalParams.put(additionalPathQueryParam.getKey(), additionalPathQueryParam.getValue());
            return additionalParams;
        });
    }

    @Override
    protected Class<WaistbandData> getClazz() {
        return WaistbandData.class;
    }


    /**
     * Splits one query pair off the path: "list?k=v" becomes path "list" and pair (k, v). Only the
     * first "=" separates key from value, so "list?x=1&y=2" gives key "x" and value "1&y=2". The
     * text after "?" must contain "=", because otherwise indexOf returns -1 and substring throws.
     */
    private void extractAdditionalParamFromPath() {
        if (relativeLoadingPath.contains("?")) {
            // Strip `?` and anything before it
            String queryParams = relativeLoadingPath;
            queryParams = queryParams.substring(queryParams.indexOf("?") + 1);
            String key = queryParams.substring(0, queryParams.indexOf("="));
            String value = queryParams.substring(queryParams.indexOf("=") + 1);
            additionalPathQueryParam = new Pair<>(key, value);
            relativeLoadingPath = relativeLoadingPath.substring(0, relativeLoadingPath.indexOf("?"));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // The analytics major comes from the CMS;
        // if it's missing there, use CARD_TABS
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_MAJOR))) {
            return getIntent().getStringExtra(KEY_MAJOR);
        } else {
            return "CARD_TABS";
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        // Analytics minor can come from the CMS resource
        // Fallback to path
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_MINOR))) {
            return getIntent().getStringExtra(KEY_MINOR);
        } else
            return getIntent().getStringExtra(KEY_PATH);
    }

    /**
     * The path is looked up ignoring case, while the other values use exact names. Game id, league
     * and week are stored only when injectGameTrackerData is true, and they later enable
     * game-tracker source injection and the week override.
     */
    public static Intent buildIntent(Context context, YCUrl ycurl, boolean injectGameTrackerData) {
        Intent intent = new Intent(context, CardsTabsActivity.class);
        intent.putExtra(KEY_YCURL_SOURCES, ycurl);
        intent.putExtra(KEY_PATH, ycurl.getQueryParameterIgnoreCase("path"));
        intent.putExtra(KEY_TITLE, ycurl.getQueryParameter("title"));
        intent.putExtra(KEY_MAJOR, ycurl.getQueryParameter("majorResource"));
        intent.putExtra(KEY_MINOR, ycurl.getQueryParameter("minorResource"));
        if(injectGameTrackerData){
            intent.putExtra(KEY_GAME_ID, ycurl.getQueryParameter("gameId"));
            intent.putExtra(KEY_LEAGUE, ycurl.getQueryParameter("league"));
            intent.putExtra(KEY_WEEK_ID, ycurl.getQueryParameter("week"));
        }
        return intent;
    }

    @Override
    public Map<String, String> getInjectedParameters() {
        return injectedParameters;
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    public Map<String, String> getDFPOverrideParameters() {
        // Returns null when no week was passed. Otherwise a single entry maps the placeholder key
        // to "week_" plus the id, so week 7 gives "week_7".
        if(TextUtils.isEmpty(weekId)){
            return null;
        }

        Map<String, String> keyVal = new HashMap<>();
        keyVal.put("week_%YCWEEK%", "week_" + weekId);
        return keyVal;
    }
}
