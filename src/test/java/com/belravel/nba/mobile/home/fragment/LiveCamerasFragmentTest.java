/*
 * Opens the home screen on its cameras tab and checks the venue gate: outside the venue an overlay
 * covers the camera grid, inside it each angle starts its own player. The in-venue flag is set
 * through a static call on GeoFencedVenueActivity, so leaveTheVenue resets it after every test.
 */
package com.belravel.nba.mobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveCamerasFragmentTest extends GameFeedTest {

    /**
     * Without this reset a test that set the flag would leave later tests, in this class or
     * another, inside the venue.
     */
    @After
    public void leaveTheVenue() {
        GeoFencedVenueActivity.setUserInVenue(false);
    }

    private NBAHomeActivity openCamerasTab() {
        // The key_path extra "tabs/cameras" picks the tab the home screen opens on.
        return Screens.start(NBAHomeActivity.class, new Intent().putExtra("key_path", "tabs/cameras"));
    }

    @Test
    public void outsideTheVenueTheOverlayCoversTheCameras() {
        NBAHomeActivity activity = openCamerasTab();
        List<String> texts = Screens.texts(activity);
        // texts.toString() is the failure message, so a failed check prints every text on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("CAMERAS", "Watch the match from every angle.", "Midfield", "Goal Cam")));
        // The overlay is up when setUserInVenue(true) was not called.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());
        // set when the fragment resumes, before the feed (and its own text) has come
        assertTrue(texts.contains("This feature is only available inside the venue."));
    }

    @Test
    public void insideTheVenueEachAngleOpensItsPlayer() {
        GeoFencedVenueActivity.setUserInVenue(true);
        NBAHomeActivity activity = openCamerasTab();
        assertEquals(View.GONE, activity.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());

        RecyclerView grid = activity.findViewById(R.id.camera_selection_fragment_list);
        // Child 0 carries an HTTP playlist and starts VideoPlayerActivity, child 1 an RTMP address
        // and starts RtmpWebActivity, each passing its address as the URL extra.
        grid.getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:18765/cameras/midfield.m3u8", video.getStringExtra("Video player activity extra url"));
        grid.getChildAt(1).performClick();
        Intent rtmp = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtmpWebActivity.class.getName(), rtmp.getComponent().getClassName());
        assertEquals("rtmp://localhost/live/goal", rtmp.getStringExtra("Web activity extra url"));
    }
}
