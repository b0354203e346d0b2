/*
 * Tabbed club screen whose tabs come from loaded data rather than a fixed list. getLoadingUrl
 * builds the data address, and loadWithNode turns the Button children of the first Resource node
 * into LFPButtonData tabs. The private pager adapter maps each tab's major type to a fragment:
 * stats, card list, squad list or web page. It records live fragments by position in
 * registeredFragments. An optional intent extra chooses the starting tab by major type, and
 * populate hides the tab strip unless there are at least two tabs.
 */
package com.belravel.lfp.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lagalaxy.R;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.home.fragment.HomeWebsiteFragment;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class ClubActivity  extends TabSegmentedLoadingActivity {

    /**
     * Intent extra keys. The title replaces the app-name title, and the major value picks the
     * starting tab in loadWithNode.
     */
    public static final String ACTIVITY_TITLE = "fixture activity title";
    public static final String ACTIVITY_MAJOR = "fixture activity major";

    /**
     * Stays empty when the intent lacks the major extra.
     */
    String argumentMajor = "";

    /**
     * Holds the fragments the pager currently has instantiated, keyed by position. instantiateItem
     * adds to it and destroyItem removes from it, so a lookup for an off-screen position returns
     * null.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    public boolean isFirstViewed = true;

    /**
     * Shared with the adapter, which reads it for count, titles and items. Each loadWithNode call
     * replaces it.
     */
    ArrayList<LFPButtonData> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // The app name is set first as the fallback, and the title extra overrides it when
        // present.
        setTitle(com.belrelia.app.R.string.app_name);
        if (intent.hasExtra(ACTIVITY_TITLE)) {
            setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }
        if (intent.hasExtra(ACTIVITY_MAJOR)) {
            argumentMajor = getIntent().getStringExtra(ACTIVITY_MAJOR);
        }
    }

    @Override
    protected String getLoadingUrl() {
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_TEAM_STATS);
    }

    @Override
    protected void loadWithNode(Node n)
    {
        super.loadWithNode(n);

        // A fresh list is used, so loading again replaces the tabs instead of appending
        // duplicates.
        tabs = new ArrayList<>();

        // Only the first Resource is used. get(0) needs at least one Resource child under
        // Resources.
        ArrayList<Node> children = n.getChildWithName("Resources").getChildrenWithName("Resource");

        for (Node b : children.get(0).getChildrenWithName("Button")) {
            tabs.add(new LFPButtonData(b));
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                if(Config.isLFPApp())
                {
                    YinzSupportFragment currentFragment = (YinzSupportFragment) ((FixturesFragmentStatePagerAdapter)ClubActivity.this.getFragmentPagerAdapter())
                            .getRegisteredFragment(position);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // The loop does not break, so with duplicate major types the last match wins. For example,
        // tabs TEAM, CARDS, TEAM with major TEAM give startingPosition 2. With no match,
        // startingPosition is left as it was.
        for(int counter = 0; counter < tabs.size(); counter++)
        {
            if(LFPButtonData.MajorType.getMajorTypeFromString(argumentMajor) == tabs.get(counter).resourceMajorType)
            {
                startingPosition = counter;
            }
        }
    }

    @Override
    protected void populate()
    {
        super.populate();
        // Guards against populate running before the tab layout or the tab list exists. With zero
        // or one tab the strip is GONE.
        if (tabLayout != null && tabs != null) {
            tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // Each call builds a new adapter that reads the activity's current tabs field.
        return new FixturesFragmentStatePagerAdapter(getSupportFragmentManager());
    }

    /**
     * Pager adapter that turns each tab's LFPButtonData into a page. It also mirrors live pages
     * into registeredFragments so callers can fetch a fragment by position.
     */
    private class FixturesFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        public FixturesFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // With no tabs it returns null, and getCount reports zero in that case.
            if(tabs != null && tabs.size() > 0) {
                LFPButtonData buttonToUse = tabs.get(position);

                switch (buttonToUse.resourceMajorType) {
                    case TEAM:
                        return (YinzSupportFragment) ClubStatsFragment.newInstance(tabs.get(position));
                    case CARDS:
                        String pathParameterForCards = tabs.get(position).pathParameterForCards;
                        String majorParameterForCards = tabs.get(position).majorParameterForCards;

                        // A non-empty cards path selects the card list, with the major defaulting
                        // to "CARDS" when null. A null or empty path falls back to the squad list.
                        if(pathParameterForCards != null && pathParameterForCards.length() > 0) {
                            return CardListFragment.newInstance(pathParameterForCards, null, (majorParameterForCards == null ? "CARDS" : majorParameterForCards));
                        }

                        else {
                            return ClubSquadFragment.newInstance(tabs.get(position));
                        }
                    case WEBSITE:
                        String urlParameterForWebView = tabs.get(position).urlParameterForWebView;
                        majorParameterForCards = tabs.get(position).majorParameterForCards;

                        // An address starting with "http" is used as is, with the button's major
                        // unless it is null or empty. Any other address is prefixed with base_url
                        // and always uses the club-history major; "club/history" becomes base_url
                        // + "club/history". A null address shows the squad list.
                        if(urlParameterForWebView != null) {
                            if(urlParameterForWebView.startsWith("http")) {
                                return HomeWebsiteFragment.newInstance(urlParameterForWebView, (majorParameterForCards == null || majorParameterForCards.length() <= 0 ?  ClubActivity.this.getString(R.string.analytics_res_major_club_history_lfp) : majorParameterForCards));
                            }
                            else {
                                return HomeWebsiteFragment.newInstance(getString(R.string.base_url) + urlParameterForWebView,getString(R.string.analytics_res_major_club_history_lfp));
                            }
                        }
                        else
                            return ClubSquadFragment.newInstance(tabs.get(position));

                    // Any other major type shows the squad list.
                    default:
                        return (YinzSupportFragment)ClubSquadFragment.newInstance(tabs.get(position));
                }
            }
            else {
                return null;
            }
        }

        @Override
        public int getCount() {
            if(tabs == null)
                return 0;
            else
                return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of the tabs gets an empty title instead of throwing.
            if (tabs.size() > position) {
                return tabs.get(position).Title;
            }
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment comes from the superclass, possibly restored from saved state, and is
            // recorded before being returned to the pager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is dropped before the superclass destroys the page, so lookups never
            // return a page being torn down.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    /**
     * Tabs are built from the loaded data in loadWithNode rather than declared up front.
     */
    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    /**
     * The analytics major is fixed at "CLUB" and the minor is empty.
     */
    @Override
    public String getAnalyticsMajorString() {
        return "CLUB";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }
}
