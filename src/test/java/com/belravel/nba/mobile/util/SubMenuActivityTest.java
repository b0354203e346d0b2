/*
 * Tests the sub-menu screen, which lists rows from a menu config on the local test server under
 * the title passed as EXTRA_TITLE. The first test checks which items appear on a phone, that a
 * section header starts nothing, and that an item row opens its link in WebActivity. The second
 * checks that a config that cannot be loaded leaves the list invisible.
 */
package com.belravel.nba.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubMenuActivityTest extends GameFeedTest {

    /**
     * Runs before each test, so link resolution is set up before any row is clicked.
     */
    @Before
    public void resolveLinks() {
        YCUrlResolver.init(null, null);
    }

    /**
     * Every menu opened here has the title "FANS", which is also the text of the config's section
     * header.
     */
    private SubMenuActivity open(String config) {
        return Screens.start(SubMenuActivity.class, new Intent()
                .putExtra(SubMenuActivity.EXTRA_TITLE, "FANS")
                .putExtra(SubMenuActivity.EXTRA_CONFIG, config));
    }

    @Test
    public void listsTheMenuForPhonesAndOpensARowsLink() {
        SubMenuActivity activity = open("http://localhost:18765/submenu/index.xml");
        // the section's header, its items but the one left off phones, then the image item
        assertEquals(List.of("FANS", "FANS", "Supporters Groups", "Find your group in the north end", "Fan Code of Conduct",
                "Stadium Tours", "Behind the scenes"), Screens.texts(activity));

        View frame = activity.findViewById(R.id.table_list_frame);
        // Searching only inside the list frame finds the section header rather than the screen
        // title, which has the same text.
        Screens.viewWithText(frame, "FANS").performClick();
        // A header click starts nothing, so no intent is waiting.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((View) Screens.viewWithText(frame, "Supporters Groups").getParent().getParent()).performClick();
        // The click went to the row two levels above the label, which started WebActivity with
        // that row's page.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/submenu/groups.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void aMissingConfigShowsNoList() {
        SubMenuActivity activity = open("http://localhost:18765/submenu/none.xml");
        // A missing config leaves the list frame INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.table_list_frame).getVisibility());
    }
}
