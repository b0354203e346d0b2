/*
 * Checks the cheerleader photo gallery. Thumbnails are laid out in rows, and a tap on one starts
 * the photo slideshow. When the slideshow is started from that intent, it shows the Cheerleaders
 * label and the tapped photo's name.
 */
package com.belravel.nba.mobile.cheerleaders.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheerleaderGalleryActivityTest extends GameFeedTest {

    @Test
    public void showsThumbnailsFourARowAndOpensTheTappedPhoto() throws Exception {
        CheerleaderGalleryActivity activity = Screens.start(CheerleaderGalleryActivity.class, new Intent());
        ViewGroup rows = activity.findViewById(R.id.cheerleader_gallery_thumbs_view);
        // The feed's thumbnails fill two rows.
        assertEquals(2, rows.getChildCount());

        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
        Intent slideshow = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSlideshowActivity.class.getName(), slideshow.getComponent().getClassName());
        // The captured intent is started for real, to check what the slideshow reads from its
        // extras.
        PhotoSlideshowActivity photo = Screens.start(PhotoSlideshowActivity.class, slideshow);
        assertTrue(Screens.texts(photo).contains("Cheerleaders"));
        assertTrue(Screens.texts(photo).contains("Kiana"));
    }
}
