/*
 * Binds a camera grid cell's label and thumbnail views to the holder's fields when the holder is
 * created, and clears them again on unbind; a missing id or a view of the wrong class throws at
 * bind time.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class LiveCamerasFragment$CamerasRecyclerAdapter$Holder_ViewBinding implements Unbinder {
  private LiveCamerasFragment.CamerasRecyclerAdapter.Holder target;

  @UiThread
  public LiveCamerasFragment$CamerasRecyclerAdapter$Holder_ViewBinding(LiveCamerasFragment.CamerasRecyclerAdapter.Holder target,
      View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.camera_selection_item_label, "field 'label'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.camera_selection_item_thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCamerasFragment.CamerasRecyclerAdapter.Holder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.thumb = null;
  }
}
