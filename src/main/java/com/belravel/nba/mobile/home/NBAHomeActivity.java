package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.lagalaxy.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The home screen of the cards-style apps: the cards tabs of the home waistband
 * (LOADING_PATH_CARDS_HOME, unless its intent names another path). The tabs that take inline ads
 * register with it and get the ad service's ads for the home screen.
 */
public class NBAHomeActivity extends CardsTabsActivity implements InlineAdsProvider {
    /** ID of the game whose box score is opened on resume, if set (by the home-screen widget) */
    public static String LAUNCH_BOX_ID = null;

    private final List<InlineAdConsumer> adConsumers = new ArrayList<InlineAdConsumer>();
    private AdsData.InlineAds inlineAds;
    private Subscription adsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("key_path")) {
            getIntent().putExtra("key_path", getString(R.string.LOADING_PATH_CARDS_HOME));
        }
        super.onCreate(savedInstanceState);
        adsSubscription = AdService.getInlineAdsObservable(getAnalyticsMajorString(), getAnalyticsMinorString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> {
                    inlineAds = ads;
                    for (InlineAdConsumer consumer : adConsumers) {
                        consumer.setAdData(ads);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LAUNCH_BOX_ID != null) {
            Intent intent = new Intent(this, YCUrlResolver.get().boxScoreClass);
            intent.putExtra("Gametracker activity extra game id", LAUNCH_BOX_ID);
            LAUNCH_BOX_ID = null;
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        adsSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer consumer) {
        adConsumers.add(consumer);
        if (inlineAds != null) {
            consumer.setAdData(inlineAds);
        }
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer consumer) {
        adConsumers.remove(consumer);
    }
}
