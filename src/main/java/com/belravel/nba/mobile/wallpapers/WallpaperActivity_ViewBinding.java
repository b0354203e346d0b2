package com.belravel.nba.mobile.wallpapers;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class WallpaperActivity_ViewBinding implements Unbinder {
  private WallpaperActivity target;

  @UiThread
  public WallpaperActivity_ViewBinding(WallpaperActivity target) {
    // Binds against the whole window, so the ids are found anywhere in the content view set in
    // populateViews before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws here, so the activity layout must define both ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoWallpapers = Utils.findRequiredViewAsType(source, R.id.no_wallpapers, "field 'mNoWallpapers'", TextView.class);
  }

  @Override
  public void unbind() {
    WallpaperActivity target = this.target;
    // A second unbind throws. Afterwards both fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoWallpapers = null;
  }
}
