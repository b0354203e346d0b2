/*
 * Starts the pass activity from buildIntent, with or without a stored profile map, and checks
 * which user the SDK singleton holds afterwards. In every case the activity is expected to finish
 * at once. A profile with an email becomes the user, a profile whose email is null only closes the
 * screen, and no profile leaves an anonymous user.
 */
package com.belravel.lava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lagalaxy.start.Screens;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LavaPassActivityTest {

    @Test
    public void theStoredProfileBecomesTheUserBeforeThePassOpens() {
        // The name and phone entries are expected to form a UserProfile that is compared by
        // equals, while the email is compared on its own.
        HashMap<String, String> profile = new HashMap<String, String>();
        profile.put("email", "fan@example.com");
        profile.put("first_name", "Ana");
        profile.put("last_name", "Ruiz");
        profile.put("phone", "555-0100");
        // The extra key must match exactly, spaces included, or the map would be ignored.
        Intent intent = LavaPassActivity.buildIntent(RuntimeEnvironment.getApplication()).putExtra("YC stored profile data", profile);
        LavaPassActivity activity = Screens.start(LavaPassActivity.class, intent);

        assertTrue(activity.isFinishing());
        assertEquals("fan@example.com", Lava.instance.getUser().getEmail());
        assertEquals(new UserProfile("Ana", "Ruiz", "555-0100"), Lava.instance.getUser().getProfile());
    }

    @Test
    public void aStoredProfileWithoutAnEmailClosesTheScreen() {
        HashMap<String, String> profile = new HashMap<String, String>();
        // The key is present but its value is null, which is a different case from having no
        // profile extra at all.
        profile.put("email", null);
        Intent intent = LavaPassActivity.buildIntent(RuntimeEnvironment.getApplication()).putExtra("YC stored profile data", profile);
        assertTrue(Screens.start(LavaPassActivity.class, intent).isFinishing());
    }

    @Test
    public void withoutAProfileThePassOpensForAnAnonymousUser() {
        LavaPassActivity activity = Screens.start(LavaPassActivity.class, LavaPassActivity.buildIntent(RuntimeEnvironment.getApplication()));

        assertTrue(activity.isFinishing());
        // With no profile extra, the user is not a normal user.
        assertFalse(Lava.instance.getUser().isNormalUser());
    }
}
