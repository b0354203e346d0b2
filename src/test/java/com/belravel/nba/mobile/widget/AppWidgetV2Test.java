/*
 * Places the AppWidgetV2 home-screen widget under Robolectric and checks the one row it shows. It
 * also checks which box id is handed to HomeActivity and that the widget starts
 * WidgetV2UpdateService. Deleting the widget must then stop that same service.
 * HomeActivity.LAUNCH_BOX_ID is static, so the test clears it at the end and later tests in the
 * JVM do not inherit the value.
 */
package com.belravel.nba.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.home.HomeActivity;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetV2Test extends GameFeedTest {

    @Test
    public void theWidgetShowsTheHomeFeedsGameAndKeepsItCurrentUntilRemoved() throws Exception {
        // Screens.widget builds the widget from the provider's manifest metadata and sends the
        // update broadcast. It then settles the looper and lays the view out at 320 by 110 dp, so
        // the texts below are the loaded ones.
        View widget = Screens.widget(AppWidgetV2.class);
        // the one-row widget: the first slot's game, in progress (5002: away Galaxy 1, 67', home Whitecaps 1)
        assertEquals(List.of("1", "67'", "1"), Screens.texts(widget));
        assertEquals("5002", HomeActivity.LAUNCH_BOX_ID);
        Application app = RuntimeEnvironment.getApplication();
        // Only the last started intent is compared, so the app's own earlier starts cannot fail
        // this check.
        assertEquals(WidgetV2UpdateService.class.getName(), started(app).getComponent().getClassName());

        app.sendBroadcast(new Intent(app, AppWidgetV2.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        // The deleted broadcast is handled on the main looper, so it must settle before the
        // stopped-service queue holds the stop.
        Screens.settle();
        assertEquals(WidgetV2UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A static field outlives the test, so it is reset here for the tests that follow.
        HomeActivity.LAUNCH_BOX_ID = null;
    }

    /** The last service started (the app starts others of its own, with no component, first). */
    private static Intent started(Application app) {
        // Each getNextStartedService call removes one intent from the queue and returns null once
        // it is empty. If nothing was started, the result stays null.
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        return last;
    }
}
