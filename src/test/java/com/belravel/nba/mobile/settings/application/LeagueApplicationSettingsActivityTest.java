/*
 * Robolectric tests for the application settings screen. One test checks the listed labels, then
 * ticks the disabled checkbox and picks the first text size, which drops the shared auto-update
 * period to zero; it then checks that both choices come back after the activity is destroyed and
 * started again. The other test checks that each of the three buttons starts its own screen and
 * that the notification screen lists the push topics.
 */
package com.belravel.nba.mobile.settings.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeagueApplicationSettingsActivityTest {

    /**
     * AUTOUPDATE_PERIOD is a static shared by every test, so it is reset after each test, pass or
     * fail, and a zero left by the first test cannot reach later tests.
     */
    @After
    public void resetPeriod() {
        AutoupdateManager.AUTOUPDATE_PERIOD = AutoupdateManager.DEFAULT_PERIOD;
    }

    @Test
    public void turningAutoRefreshOffAndTheTextSizeAreKeptAcrossARestart() {
        ActivityController<LeagueApplicationSettingsActivity> controller =
                Screens.controller(LeagueApplicationSettingsActivity.class, new Intent());
        LeagueApplicationSettingsActivity activity = controller.get();
        // Only the first nine texts are compared, so views added below the privacy button do not
        // break the check; "Small" is the size shown before any choice is made.
        assertEquals(List.of("APPLICATION SETTINGS", "Auto-Refresh", "On", "Off", "Article Text Size", "Small", "Notification Settings",
                "FEEDBACK", "PRIVACY POLICY"), Screens.texts(activity).subList(0, 9));
        // The period must be untouched before any interaction, or the zero asserted later would
        // prove nothing.
        assertEquals(AutoupdateManager.DEFAULT_PERIOD, AutoupdateManager.AUTOUPDATE_PERIOD);

        // Spinner position 0 is expected to be "Extra Small", as the check after the restart
        // confirms.
        activity.findViewById(R.id.setting_disabled_checkbox).performClick();
        ((Spinner) activity.findViewById(R.id.setting_spinner)).setSelection(0);
        // Work queued by the click and the selection must have run before the period is read.
        Screens.settle();
        assertEquals(0, AutoupdateManager.AUTOUPDATE_PERIOD);

        controller.pause().stop().destroy();
        // The period goes back to its default before the restart, so the zero asserted afterwards
        // can only come from the activity restoring the stored setting.
        AutoupdateManager.AUTOUPDATE_PERIOD = AutoupdateManager.DEFAULT_PERIOD;
        LeagueApplicationSettingsActivity restarted = Screens.start(LeagueApplicationSettingsActivity.class, new Intent());
        assertTrue(((CheckBox) restarted.findViewById(R.id.setting_disabled_checkbox)).isChecked());
        assertEquals(0, AutoupdateManager.AUTOUPDATE_PERIOD);
        assertEquals("Extra Small", ((Spinner) restarted.findViewById(R.id.setting_spinner)).getSelectedItem().toString());
    }

    @Test
    public void theButtonsOpenNotificationsFeedbackAndPrivacy() {
        // getNextStartedActivity hands back each started intent once, so every click is checked
        // right away and the two arrays must stay paired index by index.
        LeagueApplicationSettingsActivity activity = Screens.start(LeagueApplicationSettingsActivity.class, new Intent());
        int[] buttons = {R.id.notifications_button, R.id.feedback_button, R.id.privacy_button};
        Class<?>[] screens = {NotificationSettingsActivity.class, FeedbackActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the notification settings list the push topics
        activity.findViewById(R.id.notifications_button).performClick();
        // The intent that the button produced is fed to a fresh NotificationSettingsActivity, so
        // the topics are read from the screen exactly as the button launches it.
        List<String> topics = Screens.texts(Screens.start(NotificationSettingsActivity.class, shadowOf(activity).getNextStartedActivity()));
        assertEquals("Notification Settings", topics.get(0));
        assertTrue(topics.containsAll(List.of("Breaking News", "Every Goal", "Final Score Only", "Ticket Offers")));
    }
}
