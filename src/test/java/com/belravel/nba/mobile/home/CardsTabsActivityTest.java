/*
 * Tests the tabbed card screen opened from an app link. It checks the title and tab names, which
 * tab opens first and is reported, the header list above the tabs, and the parameters each tab's
 * card list receives. A second test turns on preview mode from the hidden settings screen and
 * checks how the tabs screen changes. Preview mode is a static flag, reset after each test so it
 * does not carry into the next.
 */
package com.belravel.nba.mobile.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;
import com.melrarex.lavasdk.Track;
import com.melrarex.lavasdk.internal.TrackEventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CardsTabsActivityTest extends GameFeedTest {
    /**
     * The link names the tabs path and carries game, league and week parameters that are passed on
     * to each tab's list.
     */
    private static final String LINK = "yc://feature/CARDS/?path=tabs&title=GAMEDAY&majorResource=CARDS_HOME&gameId=5003&league=MLS&week=7";

    private static CardsTabsActivity open() {
        return Screens.start(CardsTabsActivity.class, CardsTabsActivity.buildIntent(RuntimeEnvironment.getApplication(), new YCUrl(LINK), true));
    }

    /** The card list fragment of a tab. */
    private static Fragment page(CardsTabsActivity tabs, int position) {
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the fragment at a position, so a tab's list can be read
        // without swiping to it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @After
    public void leavePreview() {
        // The flag is static, so it is cleared after every test, including one that fails, to keep
        // later tests out of preview mode.
        HiddenSettingsActivity.isInPreviewMode = false;
    }

    @Test
    public void tabsShowTheirCardListsUnderTheHeaderList() {
        CardsTabsActivity tabs = open();
        assertEquals("MATCHDAY", tabs.getTitle().toString());
        TabLayout bar = tabs.findViewById(R.id.tab_layout);
        assertEquals(asList("GAMEDAY", "STATS"), Screens.texts(bar));
        assertEquals("Stats cards", bar.getTabAt(1).getContentDescription());
        // the tab flagged as default opens first, and is the one reported
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.view_pager)).getCurrentItem());
        // The last recorded event is the screen view for the tab shown on opening, which is the
        // second tab.
        Track viewed = TrackEventManager.INSTANCE.getEvents().get(TrackEventManager.INSTANCE.getEvents().size() - 1);
        assertEquals(asList("ViewScreen", "STATS"), asList(viewed.getAction(), viewed.getCategory()));

        // The header list above the tabs is a card list of its own, here holding a single text
        // card.
        assertEquals(asList("Version 1.0"), Screens.texts(tabs.findViewById(R.id.above_waistband_container)));
        RecyclerView stats = (RecyclerView) page(tabs, 1).getView();
        // The stats tab's list holds five cards.
        assertEquals(5, stats.getAdapter().getItemCount());
        assertTrue(Screens.texts(stats).containsAll(asList("24", "Goals", "M. Alvarez")));

        // the link's parameters and the game's go to each tab's list, without replacing the tab's own
        Map<String, String> query = ((YCUrl) page(tabs, 0).getArguments().getSerializable("card list source url")).getQueryParameterToValueMap();
        // The tab keeps its own path and resource, while the game, league and week come from the
        // link.
        assertEquals(asList("cards/lists/gameday", "GAMEDAY", "5003", "MLS", "7"),
                asList(query.get("path"), query.get("majorResource"), query.get("gameId"), query.get("league"), query.get("week")));
        // The week from the link also fills the ad override, keyed by the placeholder and valued
        // week_7.
        assertEquals(Collections.singletonMap("week_%YCWEEK%", "week_7"), tabs.getDFPOverrideParameters());
    }

    @Test
    public void previewModeFromTheHiddenSettingsLoadsThePreview() {
        HiddenSettingsActivity settings = Screens.start(HiddenSettingsActivity.class, new android.content.Intent());
        // The first child of the settings menu is the preview checkbox, and clicking it turns
        // preview mode on.
        CheckBox preview = (CheckBox) ((android.view.ViewGroup) settings.findViewById(R.id.yinz_menu_activity_content)).getChildAt(0);
        preview.performClick();

        CardsTabsActivity tabs = open();
        // In preview mode, opening the tabs shows a toast, hides the tab bar, and leaves one list
        // to display.
        assertEquals("Preview mode enabled!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tabs.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(asList("Version 1.0"), Screens.texts(page(tabs, 0).getView()));
    }
}
