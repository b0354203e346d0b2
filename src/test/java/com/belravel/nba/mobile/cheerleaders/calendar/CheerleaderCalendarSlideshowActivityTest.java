/*
 * Checks the calendar slideshow. It builds one page per photo from the gallery feed and starts at
 * the index passed in. While unpaid, the fourth page has no image and its button starts nothing,
 * while an open page's button starts the download web screen. Once paid, the last page has its
 * image too. Paid state lives in a static purchase set changed by Subscription.setPaid, so unpay
 * clears it after each test.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.DownloadWebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderCalendarSlideshowActivityTest extends GameFeedTest {

    /**
     * Without this reset, a purchase added by one test would still be owned in the next, since the
     * set is static.
     */
    @After
    public void unpay() throws Exception {
        Subscription.setPaid(false);
    }

    private CheerleaderCalendarSlideshowActivity open() throws Exception {
        // The photos are parsed straight from the gallery feed file. Start index 2 selects the
        // third photo.
        Intent intent = new Intent()
                .putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_PHOTOS, new CheerleaderCalendarData(Screens.feed("cheerleaders/gallery.xml")))
                .putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_SLIDESHOW_TYPE, "GALLERY")
                .putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_START_INDEX, 2);
        return Screens.start(CheerleaderCalendarSlideshowActivity.class, intent);
    }

    @Test
    public void theFourthPhotoStaysLockedWhileUnpaid() throws Exception {
        CheerleaderCalendarSlideshowActivity activity = open();
        HorizontalFlingerLayout pages = activity.findViewById(R.id.calendar_slideshow_frame);
        assertEquals(5, pages.getChildCount());
        // The third page, index 2, has its image. The fourth, index 3, has none while unpaid.
        assertNotNull(pages.getChildAt(2).findViewById(R.id.calendar_slideshow_image));
        assertNull(pages.getChildAt(3).findViewById(R.id.calendar_slideshow_image));

        // The button acts on the current page, which is index 2 from the extra, so here it starts
        // the download screen.
        activity.findViewById(R.id.calendar_slideshow_button).performClick();
        assertEquals(DownloadWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After moving to the locked page, the same button starts no screen at all.
        pages.select(3);
        activity.findViewById(R.id.calendar_slideshow_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSubscriberSeesEveryPhoto() throws Exception {
        Subscription.setPaid(true);
        HorizontalFlingerLayout pages = open().findViewById(R.id.calendar_slideshow_frame);
        // Index 4 is the fifth and last page, two past the first locked one.
        assertNotNull(pages.getChildAt(4).findViewById(R.id.calendar_slideshow_image));
    }
}
