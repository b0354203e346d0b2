/*
 * Builds a vertical page at runtime from the serialized photo list. The photo at the start-index
 * extra is loaded by Picasso, with its caption text below it, and the title bar shows the title
 * extra.
 */
package com.belravel.nba.mobile.media.photos.slideshow;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the photo of its photos extra at its start index, with its caption, under its title
 * extra.
 */
public class PhotoSlideshowActivity extends YinzMenuActivity {
    public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
    public static final String EXTRA_TITLE = "photo slideshow activity extra title";
    public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";

    @Override
    @SuppressWarnings("unchecked")
    protected void populateViews() {
        ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        int index = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // A missing list, or an index outside 0 to size minus 1, leaves the page empty instead of
        // throwing. The index defaults to 0, so a list of three with no index shows photos.get(0).
        if (photos != null && index >= 0 && index < photos.size()) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            page.addView(image);
            Picasso.get().load(photos.get(index).imageUrl).into(image);
            TextView caption = new TextView(this);
            caption.setText(photos.get(index).caption);
            page.addView(caption);
        }
        setContentView(page);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // Called after super, so the title extra replaces any title the base class set.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
