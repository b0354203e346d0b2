/*
 * Shows one card list as a screen of its own, with the title and analytics taken from the
 * launching intent's extras.
 */
package com.belravel.nba.mobile.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.lagalaxy.R;

/**
 * A card list on a screen of its own: the list at the LOADING_PATH extra (under base_url), titled
 * ACTIVITY_TITLE, reporting the ANALYTICS_MAJOR and ANALYTICS_MINOR extras in analytics.
 */
public class CardListActivity extends YinzMenuActivity {
    /**
     * Intent extra keys; callers put their values into the starting intent under these names.
     */
    public static final String LOADING_PATH = "card list activity loading path";
    public static final String ACTIVITY_TITLE = "card list activity title";
    public static final String ANALYTICS_MAJOR = "card list activity analytics major";
    public static final String ANALYTICS_MINOR = "card list activity analytics minor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        // An absent or empty title leaves the activity's default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ACTIVITY_TITLE))) {
            setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }
        // On recreation the fragment manager restores the fragment it already holds, so a new one
        // is added only on first creation; otherwise the restored list would be replaced by a
        // fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.card_list_container, CardListFragment.newInstance(getIntent().getStringExtra(LOADING_PATH), null,
                            getAnalyticsMajorString(), getAnalyticsMinorString()))
                    .commit();
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getIntent().getStringExtra(ANALYTICS_MAJOR);
        // With no major extra, analytics reports "CARDS"; the minor value may stay null.
        return major == null ? "CARDS" : major;
    }

    @Override
    public String getAnalyticsMinorString() {
        return getIntent().getStringExtra(ANALYTICS_MINOR);
    }
}
