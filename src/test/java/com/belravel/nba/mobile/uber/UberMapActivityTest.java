/*
 * Tests the rideshare map screen and its location detail screen. Pickup locations come from a
 * config fetched from the local test server. Because the map never becomes ready here, the test
 * calls the info window listener directly, using a Marker built around a reflective proxy. The
 * detail screen reads its location from a static field, set either by the map's info window click
 * or directly by the test, and that field must be filled before the detail activity starts.
 */
package com.belravel.nba.mobile.uber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.google.android.gms.maps.model.Marker;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UberMapActivityTest extends GameFeedTest {

    /**
     * Every map opened here uses the same config and title.
     */
    private static UberMapActivity openMap() {
        return Screens.start(UberMapActivity.class, new Intent()
                .putExtra(UberMapActivity.EXTRA_CONFIG, "http://localhost:18765/uber/index.xml")
                .putExtra(UberMapActivity.EXTRA_TITLE, "RIDES"));
    }

    /** A marker as the map hands it to the info window listener: only its title is read. */
    private static Marker marker(final String title) throws Exception {
        // The test takes the first public constructor of Marker and its first parameter type as
        // the delegate interface, so it depends on that constructor's shape in the maps library.
        Constructor<?> constructor = Marker.class.getConstructors()[0];
        Class<?> delegate = constructor.getParameterTypes()[0];
        // The proxy answers any method that returns String with the given title and every other
        // method with null, so only string getters such as the title can be used; a method with a
        // primitive return type would fail on that null.
        Object proxy = Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[]{delegate},
                (p, method, args) -> method.getReturnType() == String.class ? title : null);
        return (Marker) constructor.newInstance(proxy);
    }

    @Test
    public void pickupLocationsComeFromTheConfigAndAnInfoWindowOpensOne() throws Exception {
        UberMapActivity activity = openMap();
        // Google Play services can't be had here: the map never gets ready, the config is read
        assertTrue(Screens.texts(activity).contains("RIDES"));
        // locations follows the config's order: the first is a pickup zone and the second a
        // drop-off-only point.
        assertEquals("Lot 8 Rideshare Zone", activity.locations.get(0).title);
        assertEquals(33.8680f, activity.locations.get(1).latitude, 0.0001f);
        assertTrue(activity.locations.get(1).dropOffOnly);

        // The marker carries nothing but its title, so the listener has to find the location by
        // matching that title.
        activity.onInfoWindowClick(marker("Victoria St Drop-off"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UberLocationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // no position yet: the user counts as far from the departing region
        assertFalse(detail.getBooleanExtra(UberLocationDetailActivity.EXTRA_INSIDE_RADIUS, true));
        // The click has put the chosen location into the detail screen's static field.
        assertEquals("Victoria St Drop-off", UberLocationDetailActivity.location.title);
    }

    @Test
    public void theDetailOffersARideUnlessTheLocationBarsTheDirection() {
        UberMapActivity map = openMap();
        // The static location is set before the start because the detail screen reads it in place
        // of an extra.
        UberLocationDetailActivity.location = map.locations.get(0);
        UberLocationDetailActivity departing = Screens.start(UberLocationDetailActivity.class,
                new Intent().putExtra(UberLocationDetailActivity.EXTRA_INSIDE_RADIUS, true));
        List<String> texts = Screens.texts(departing);
        assertTrue(texts.containsAll(List.of("Lot 8 Rideshare Zone", "East of the stadium, off Avalon Blvd", "Departing from Galaxy Stadium")));
        // With the user inside the radius and a pickup location, the ride button is shown and
        // clickable.
        departing.findViewById(R.id.ride_there_button).performClick();
        // the rides app is not installed: its sign-up page opens
        assertEquals("https://m.uber.com/sign-up?client_id=galaxy-app", shadowOf(departing).getNextStartedActivity().getDataString());

        // The second location is drop-off only, so even inside the radius the detail says so and
        // hides the ride button with GONE.
        UberLocationDetailActivity.location = map.locations.get(1);
        UberLocationDetailActivity dropOff = Screens.start(UberLocationDetailActivity.class,
                new Intent().putExtra(UberLocationDetailActivity.EXTRA_INSIDE_RADIUS, true));
        assertTrue(Screens.texts(dropOff).contains("Drop-off only"));
        assertEquals(View.GONE, dropOff.findViewById(R.id.ride_there_button).getVisibility());
    }
}
