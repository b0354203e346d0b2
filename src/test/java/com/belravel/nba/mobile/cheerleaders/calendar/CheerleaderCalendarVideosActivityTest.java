/*
 * Checks the calendar videos screen. It shows five thumbnails, and the first three play for
 * anyone. Later ones show a purchase message until the calendar subscription is owned, and the buy
 * bar reports billing as unavailable. tapVideo turns each tap into the id of the started media
 * item, or null, so each check reads as one value. Paid state is static and is cleared after every
 * test.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderCalendarVideosActivityTest extends GameFeedTest {

    @After
    public void unpay() throws Exception {
        Subscription.setPaid(false);
    }

    private CheerleaderCalendarVideosActivity open() throws Exception {
        return Screens.start(CheerleaderCalendarVideosActivity.class, new Intent());
    }

    /** Taps the video's thumbnail; the id of the video that started playing, or null. */
    private static String tapVideo(CheerleaderCalendarVideosActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.calendar_video_thumbs_frame)).getChildAt(index).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A locked video starts no screen, so null here means the tap was refused.
        if (started == null) {
            return null;
        }
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
        // The id is read from the media item carried in the started player's extras.
        return ((MediaItem) started.getSerializableExtra(MediaActivity.EXTRA_MEDIA_ITEM)).id;
    }

    @Test
    public void firstThreeVideosPlayForEveryoneTheRestOnlyWhenPaid() throws Exception {
        CheerleaderCalendarVideosActivity activity = open();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.calendar_video_thumbs_frame)).getChildCount());
        // Index 2 is the third video, v3, the last one free for everyone.
        assertEquals("v3", tapVideo(activity, 2));
        // Index 3 is locked while unpaid. The refusal shows as an alert dialog with the purchase
        // text.
        assertNull(tapVideo(activity, 3));
        assertEquals("To view this video you must purchase this calendar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The buy bar tries billing, which is unavailable in the test, and says so in a dialog
        // title.
        activity.findViewById(R.id.calendar_sub_bar_buy).performClick();
        assertEquals("Billing Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Paying mid-test unlocks index 3 on the same screen, without reopening it.
        Subscription.setPaid(true);
        assertEquals("v4", tapVideo(activity, 3));
    }
}
