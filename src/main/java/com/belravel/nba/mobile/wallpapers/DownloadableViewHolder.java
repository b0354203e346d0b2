/*
 * Displays one wallpaper row in a list. bind shows a spinner and, when preview_url is non-empty,
 * starts a Picasso load of download_url into the row's ImageView, stopping the spinner on success
 * or failure; with an empty preview_url it stops the spinner at once. It then stores the item as
 * the row view's tag. cleanup stops the spinner, cancels the pending load and blanks the image, so
 * a recycled row shows nothing stale.
 */
package com.belravel.nba.mobile.wallpapers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.recycler.Bindable;

/**
 * The {@code DownloadableViewHolder} class is the view holder for a wallpaper item
 * in the RecyclerView on the {@link WallpaperActivity}.
 */

class DownloadableViewHolder extends Bindable<Downloadable> {

    public static final String TAG = "DownloadableViewHolder";

    @BindView(R.id.wallpaper)
    ImageView mWallpaperImage;

    @BindView(R.id.progress_spinner)
    ProgressSpinner mSpinner;

    @BindView(R.id.spinner_frame)
    View mSpinnerFrame;

    private View mView;


    DownloadableViewHolder(View v, View.OnClickListener onClickListener) {
        super(v);
        mView = v;
        v.setOnClickListener(onClickListener);

        // Fills the @BindView fields, which stay null until this runs, so bind and cleanup only
        // work after construction.
        ButterKnife.bind(this, v);
    }

    @Override
    public void bind(Downloadable wallpaper) {
        startAnimation();
        if(!TextUtils.isEmpty(wallpaper.preview_url)) {
            Picasso.get()
                    .load(wallpaper.download_url)
                    .into(mWallpaperImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            stopAnimation();
                        }

                        @Override
                        public void onError(Exception e) {
                            stopAnimation();
                        }
                    });

        } else {
            stopAnimation();
        }

        // WallpaperActivity.onClick reads this tag back to learn which wallpaper was tapped.
        mView.setTag(wallpaper);
    }

    private void startAnimation() {
        mSpinnerFrame.setVisibility(View.VISIBLE);
        mSpinner.startAnimation();
    }

    private void stopAnimation() {
        mSpinnerFrame.setVisibility(View.GONE);
        mSpinner.stopAnimation();
    }


    @Override
    public void cleanup() {
        stopAnimation();
        // Cancelling keeps a load started for an earlier item from landing in this reused
        // ImageView.
        Picasso.get().cancelRequest(mWallpaperImage);
        mWallpaperImage.setImageDrawable(null);
    }
}
