/*
 * Checks the camera selection screens against the device's position, faked through Robolectric's
 * location shadow. gpsOn grants fine location and turns on the GPS provider without a position,
 * and positionAt adds a last known position on top, which the fenced screen uses to show or cover
 * its cameras. With no position the screen registers a location listener, and one test counts
 * those listeners through pause, resume and destroy. The older CameraSelectionActivity puts the
 * angles in rows of two buttons.
 */
package com.belravel.nba.mobile.live.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraSelectionTest extends GameFeedTest {

    /** The location permission granted and GPS on, with no position yet. */
    private static LocationManager gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow, so screens started later in the same test see the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled provider with no last known location leaves a screen waiting for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /** The device's last known position, with the location permission granted. */
    private static void positionAt(double latitude, double longitude) {
        // gpsOn runs first so the permission and the enabled provider are in place whenever a
        // position is set.
        LocationManager manager = gpsOn();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stored as the GPS provider's last known location, so it is there before the screen
        // starts instead of arriving later as an update.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void insideTheVenueTheCamerasPlay() {
        // A position the fenced screen treats as inside, which takes the overlay away.
        positionAt(33.8650, -118.2600);
        CustomFencedCameraSelectionActivity activity = Screens.start(CustomFencedCameraSelectionActivity.class,
                CustomFencedCameraSelectionActivity.buildIntent(RuntimeEnvironment.getApplication()));
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("LIVE CAMERAS", "Watch the match from every angle.", "Midfield", "Goal Cam")));
        assertEquals(View.GONE, activity.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());

        // Here the angles are direct children of a frame rather than a RecyclerView: child 0 opens
        // the player for the HTTP playlist, child 1 RtmpWebActivity for the RTMP address.
        ViewGroup frame = activity.findViewById(R.id.camera_selection_activity_frame);
        frame.getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:18765/cameras/midfield.m3u8", video.getStringExtra("Video player activity extra url"));
        frame.getChildAt(1).performClick();
        Intent rtmp = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtmpWebActivity.class.getName(), rtmp.getComponent().getClassName());
        assertEquals("rtmp://localhost/live/goal", rtmp.getStringExtra("Web activity extra url"));
    }

    @Test
    public void outsideTheVenueTheFenceSaysSo() {
        // A position outside the fence keeps the overlay up with the stadium message.
        positionAt(34.0522, -118.2437);
        CustomFencedCameraSelectionActivity activity = Screens.start(CustomFencedCameraSelectionActivity.class,
                CustomFencedCameraSelectionActivity.buildIntent(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());
        assertTrue(Screens.texts(activity).contains("Live cameras are only available inside the stadium."));
    }

    @Test
    public void aFixStillAwaitedIsAskedForOnceAndDroppedWhenTheScreenGoes() {
        // No last known location, so creating the screen has to register for updates.
        LocationManager manager = gpsOn();
        // The controller is kept so lifecycle steps can be driven one at a time afterwards.
        ActivityController<CustomFencedCameraSelectionActivity> screen = Screens.controller(CustomFencedCameraSelectionActivity.class,
                CustomFencedCameraSelectionActivity.buildIntent(RuntimeEnvironment.getApplication()));
        // One listener right after launch.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // coming back to the screen checks again, in place of the check still waiting
        screen.pause().resume();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // Stopping and destroying the screen must remove its listener; one left behind would show
        // as a count of 1.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void theOlderScreenListsTheAnglesInPairs() {
        // Though this position is outside the fence, the older screen is checked only for its
        // layout and its taps.
        positionAt(34.0522, -118.2437);
        CameraSelectionActivity activity = Screens.start(CameraSelectionActivity.class, new Intent());
        ViewGroup frame = activity.findViewById(R.id.camera_selection_activity_frame);
        // Two angles fill one row, so the frame has a single child.
        assertEquals(1, frame.getChildCount());
        List<String> texts = Screens.texts(frame);
        // This screen shows the angle names in upper case.
        assertEquals(List.of("MIDFIELD", "GOAL CAM"), texts);
        // The row's left button holds the first angle and starts the video player.
        frame.findViewById(R.id.camera_selection_row_button_left).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
