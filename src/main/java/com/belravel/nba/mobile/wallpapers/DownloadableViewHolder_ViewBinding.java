/*
 * Sets the three @BindView fields of a DownloadableViewHolder by looking up their ids in the item
 * view, and clears them again on unbind. The required lookups throw if an id is missing from the
 * layout or belongs to a view of another type.
 */
package com.belravel.nba.mobile.wallpapers;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;
import com.belravel.common.android.ui.ProgressSpinner;

public class DownloadableViewHolder_ViewBinding implements Unbinder {
  private DownloadableViewHolder target;

  @UiThread
  public DownloadableViewHolder_ViewBinding(DownloadableViewHolder target, View source) {
    this.target = target;

    target.mWallpaperImage = Utils.findRequiredViewAsType(source, R.id.wallpaper, "field 'mWallpaperImage'", ImageView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'mSpinner'", ProgressSpinner.class);
    target.mSpinnerFrame = Utils.findRequiredView(source, R.id.spinner_frame, "field 'mSpinnerFrame'");
  }

  @Override
  public void unbind() {
    DownloadableViewHolder target = this.target;
    // unbind works once: the target reference is cleared below, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWallpaperImage = null;
    target.mSpinner = null;
    target.mSpinnerFrame = null;
  }
}
