/*
 * Pairs a sharp and a blurred photo view inside one relative layout, picked by front or back side,
 * and fades them from a scroll fraction. updateAlpha stores both alpha values, applies the sharp
 * one and asks the group to redraw. blurredShowing reads the stored blurred value, so it reflects
 * only the last updateAlpha call.
 */
package com.belravel.nba.mobile.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lagalaxy.R;
import com.belravel.common.android.util.DLog;

public class BlurringPhotoGroup{

    enum PhotoGroupType {FRONT, BACK}

    public RelativeLayout group;

    public ImageView imageView;
    public ImageView blurredView;

    public int imageAlpha;
    public int blurredAlpha;

    public BlurringPhotoGroup(RelativeLayout group, PhotoGroupType type) {
        this.group = group;
        if (type == PhotoGroupType.FRONT) {
            imageView = (ImageView) group.findViewById(R.id.headline_photo_group_image_front);
            blurredView = (ImageView) group.findViewById(R.id.headline_photo_group_image_blurred_front);
        }
        else {
            imageView = (ImageView) group.findViewById(R.id.headline_photo_group_image_back);
            blurredView = (ImageView) group.findViewById(R.id.headline_photo_group_image_blurred_back);
        }
    }

    public void updateAlpha(final float percentageScrolled) {
        DLog.v("HeadlineScroll", "Percentage scrolled: " + percentageScrolled);
        // The cast truncates: 0.25 gives 255*0.25=63.75, so imageAlpha is 63 and blurredAlpha is
        // 192, which blurredShowing counts as showing because it exceeds 127.
        imageAlpha = (int) (255 * percentageScrolled);
        blurredAlpha = 255 - imageAlpha;

        imageView.setAlpha(imageAlpha);

        DLog.v("HeadlineScroll", "Setting alphas: image: " + imageAlpha + " blurred: " + blurredAlpha);

        group.postInvalidate();
    }

    public boolean blurredShowing() {
        return blurredAlpha > 127;
    }

    public void showBlurredOnly(boolean blurredOnly) {
        if (blurredOnly) {
            if (imageView != null) imageView.setVisibility(View.INVISIBLE);
        }
        else {
            if (imageView != null) imageView.setVisibility(View.VISIBLE);
        }
    }
}
