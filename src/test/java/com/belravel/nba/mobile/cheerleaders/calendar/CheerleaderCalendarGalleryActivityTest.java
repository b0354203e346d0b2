/*
 * Checks the calendar photo gallery screen against served feed folders. The thumbnails fill rows.
 * A tap on one starts the slideshow screen with the whole photo list, the tapped index and the
 * gallery type. An empty folder gives no rows. Each test picks its folder through open, and the
 * folder must be served before the screen starts.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderCalendarGalleryActivityTest extends GameFeedTest {

    /**
     * serve first stops the server that the base class started before each test, because the port
     * is fixed. It then serves this folder, so the screen loads from it.
     */
    private CheerleaderCalendarGalleryActivity open(String feeds) throws Exception {
        serve(feeds);
        return Screens.start(CheerleaderCalendarGalleryActivity.class, new Intent());
    }

    @Test
    public void showsThePhotosInRowsOfThreeAndOpensTheSlideshowAtTheTappedOne() throws Exception {
        CheerleaderCalendarGalleryActivity activity = open("src/test/resources/feeds");
        ViewGroup rows = activity.findViewById(R.id.calendar_gallery_thumbs_frame);
        // Five photos at three a row give two rows: three photos in the first and two in the
        // second.
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cheerleader_calendar_group_bar).getVisibility());

        // The left photo of the second row is the fourth photo overall. That is index 3: row 1
        // times three per row, plus column 0.
        rows.getChildAt(1).findViewById(R.id.calendar_image_left).performClick();
        Intent slideshow = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheerleaderCalendarSlideshowActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(3, slideshow.getIntExtra(CheerleaderCalendarSlideshowActivity.EXTRA_START_INDEX, -1));
        // The whole list of five photos goes along, not only the tapped one.
        assertEquals(5, ((ArrayList<?>) slideshow.getSerializableExtra(CheerleaderCalendarSlideshowActivity.EXTRA_PHOTOS)).size());
        assertEquals("GALLERY", slideshow.getStringExtra(CheerleaderCalendarSlideshowActivity.EXTRA_SLIDESHOW_TYPE));
    }

    @Test
    public void emptyFeedShowsNoPhotos() throws Exception {
        // This folder holds a feed with no photos, so no row is built.
        CheerleaderCalendarGalleryActivity activity = open("src/test/resources/feeds-empty");
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.calendar_gallery_thumbs_frame)).getChildCount());
    }
}
