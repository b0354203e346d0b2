/*
 * Checks what starting the application leaves in place: its own application class, the
 * configuration constants, the link resolver registered on BaseApplication, the onboarding
 * manager, a configured ticketing SDK and a started pass SDK with an anonymous user. It then
 * starts the launcher activity and checks its visible labels, the screen-view event it tracks, and
 * the link features home registers. It ends by resolving the pass link to its activity.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.lava.LavaPassActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belrelia.sdk.core.AXSSDK;
import com.lagalaxy.start.Screens;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.Track;
import com.melrarex.lavasdk.internal.TrackEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LAGalaxyApplicationTest extends GameFeedTest {

    @Test
    public void theAppStartsAndOpensItsHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this confirms the
        // app's own class was started.
        assertTrue(app instanceof LAGalaxyApplication);
        assertEquals("MLS_LA", Config.APP_ID);
        assertTrue(Config.USE_REDESIGN_FEATURE_PAGES);
        assertFalse(Config.SHOW_HOME_SCREEN_REFRESH_ICON);
        YCUrlResolver links = YCUrlResolver.get();
        // The resolver from get() must be the same instance the base application uses.
        assertSame(links, BaseApplication.urlResolver);
        assertEquals(HomeActivity.class, links.homeClass);
        assertEquals(BoxScoreActivity.class, links.boxScoreClass);
        // getFeatures() returns an array, so it is wrapped in a list for the contains check.
        assertTrue(Arrays.asList(links.getFeatures()).contains("STORIES"));
        assertNotNull(ModernOnboardingManager.getInstance());
        assertNotNull(AXSSDK.INSTANCE.getConfig());
        assertTrue(Lava.instance.isStarted());
        assertFalse(Lava.instance.getUser().isNormalUser());

        // The launch intent comes from the manifest's launcher entry, so this proves home is the
        // entry screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        HomeActivity home = Screens.start(HomeActivity.class, launcher);
        List<String> texts = Screens.texts(home);
        // containsAll lets other texts appear too, and the message prints all texts when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("NEWS", "SCHEDULE", "SCORES")));

        // each screen shown is tracked
        List<Track> tracked = TrackEventManager.INSTANCE.getEvents();
        // The newest event must be the home screen's view, with its analytics major string as the
        // category.
        Track last = tracked.get(tracked.size() - 1);
        assertEquals("ViewScreen", last.getAction());
        assertEquals(home.getAnalyticsMajorString(), last.getCategory());
        // the home screen adds the integrations' links: the VR player and the Lava pass
        assertTrue(Arrays.asList(links.getFeatures()).contains("YINZ_VR"));
        // Resolving with the home activity as context starts the pass activity, and the shadow
        // captures that intent rather than launching it.
        links.resolveUrl("yc://action/LAVA_PASS/", home);
        assertEquals(LavaPassActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
