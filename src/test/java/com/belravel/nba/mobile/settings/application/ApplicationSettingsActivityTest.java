/*
 * Tests the application settings screen, whose rows are found by their label text and hold either
 * an On and an Off checkbox or a spinner. One test checks the row list, then checks that spinner
 * choices change ArticleFragment.ARTICLE_TEXT_SIZE and AutoupdateManager.AUTOUPDATE_PERIOD and
 * that they survive a restart. The After method puts the period default back so other tests see
 * it. Other tests check that notifications cannot be enabled without a push token, that a topic
 * cannot be turned on while notifications are off, and that the footer buttons and ten taps on the
 * version open the expected activities.
 */
package com.belravel.nba.mobile.settings.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {

    @After
    public void resetPeriod() {
        // AUTOUPDATE_PERIOD is a static field that the settings test changes, so it is reset after
        // every test.
        AutoupdateManager.AUTOUPDATE_PERIOD = AutoupdateManager.DEFAULT_PERIOD;
    }

    private static ApplicationSettingsActivity open() {
        return Screens.start(ApplicationSettingsActivity.class, new Intent());
    }

    /** The row's On or Off box. */
    private static CheckBox box(ApplicationSettingsActivity activity, String label, boolean on) {
        // Takes the parent of the view showing the label as the row, so the checkboxes must be
        // siblings of that label view; on picks the On box, otherwise the Off box.
        View row = (View) Screens.viewWithText(activity.findViewById(R.id.table_list_frame), label).getParent();
        return row.findViewById(on ? R.id.setting_enabled_checkbox : R.id.setting_disabled_checkbox);
    }

    private static Spinner spinner(ApplicationSettingsActivity activity, String label) {
        // Finds the row the same way as box, so the spinner must share a parent with its label.
        View row = (View) Screens.viewWithText(activity.findViewById(R.id.table_list_frame), label).getParent();
        return row.findViewById(R.id.setting_spinner);
    }

    @Test
    public void showsTheRowsAndKeepsTheChosenSettingsAcrossARestart() {
        ActivityController<ApplicationSettingsActivity> controller = Screens.controller(ApplicationSettingsActivity.class, new Intent());
        List<String> texts = Screens.texts(controller.get());
        // Only the first 17 texts are compared, so rows after the goal topic can change without
        // breaking this check; each topic row contributes its own On and Off labels.
        assertEquals(List.of("SETTINGS", "Application", "Auto-Refresh", "30 sec", "Article Text Size", "Small", "Notifications",
                "Enable Notifications", "On", "Off", "Breaking News", "On", "Off", "Matchday", "Every Goal", "On", "Off"),
                texts.subList(0, 17));
        // the season ticket members' topic needs a ticket account, and test pushes are not shown
        assertFalse(texts.contains("Season Ticket Members"));
        assertFalse(texts.contains("Test Pushes"));

        // Index 3 of the text size spinner is expected to be Large, giving size 20, and index 4 of
        // the auto-refresh spinner is expected to be 1 min, giving 60000 milliseconds.
        spinner(controller.get(), "Article Text Size").setSelection(3);
        spinner(controller.get(), "Auto-Refresh").setSelection(4);
        Screens.settle();
        assertEquals(20, ArticleFragment.ARTICLE_TEXT_SIZE);
        assertEquals(60000, AutoupdateManager.AUTOUPDATE_PERIOD);

        // The first activity is fully destroyed before a new one opens, so the restored selections
        // must come from stored settings, not from the old instance.
        controller.pause().stop().destroy();
        ApplicationSettingsActivity restarted = open();
        assertEquals("Large", spinner(restarted, "Article Text Size").getSelectedItem().toString());
        assertEquals("1 min", spinner(restarted, "Auto-Refresh").getSelectedItem().toString());
    }

    @Test
    public void enablingNotificationsFailsWithoutAPushToken() {
        ApplicationSettingsActivity activity = open();
        // The test runs without a push token, so enabling fails with a dialog and the pair of
        // boxes falls back to Off.
        box(activity, "Enable Notifications", true).performClick();
        Screens.settle();
        assertEquals("Could not enable notifications", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(box(activity, "Enable Notifications", true).isChecked());
        assertTrue(box(activity, "Enable Notifications", false).isChecked());

        // a topic can't be turned on while notifications are off
        box(activity, "Breaking News", true).performClick();
        Screens.settle();
        assertEquals("Notifications are off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(box(activity, "Breaking News", true).isChecked());
        assertTrue(box(activity, "Breaking News", false).isChecked());
    }

    @Test
    public void theButtonsOpenFeedbackPrivacyAndTenTapsOnTheVersionTheHiddenSettings() {
        ApplicationSettingsActivity activity = open();
        activity.findViewById(R.id.settings_button_left).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_button_right).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View version = activity.findViewById(R.id.app_version);
        // Nine taps on the version open nothing, and the tenth opens the hidden settings.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        version.performClick();
        assertEquals(HiddenSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
