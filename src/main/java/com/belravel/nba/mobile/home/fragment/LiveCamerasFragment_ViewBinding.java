/*
 * Looks up the camera screen's views in the inflated root and assigns them to the fragment's
 * fields, then nulls all of them on unbind so the fragment stops holding views. Each lookup is
 * required: a missing id or a view of the wrong class throws at bind time instead of leaving a
 * field null.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class LiveCamerasFragment_ViewBinding implements Unbinder {
  private LiveCamerasFragment target;

  @UiThread
  public LiveCamerasFragment_ViewBinding(LiveCamerasFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.camera_selection_fragment_list, "field 'recycler'", RecyclerView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerText'", TextView.class);
    target.cameraText = Utils.findRequiredViewAsType(source, R.id.camera_selection_fragment_text, "field 'cameraText'", TextView.class);
    // headerView and overlayView are declared as plain View, so these two lookups skip the class
    // check the typed lookups perform.
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.overlayView = Utils.findRequiredView(source, R.id.yinz_menu_activity_overlay, "field 'overlayView'");
    target.overlayLabel = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_label, "field 'overlayLabel'", TextView.class);
    target.overlayHeader = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_header, "field 'overlayHeader'", TextView.class);
    target.overlayLogo = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_background, "field 'overlayLogo'", ImageView.class);
    target.overlaySponsor = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_sponsor, "field 'overlaySponsor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCamerasFragment target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.headerText = null;
    target.cameraText = null;
    target.headerView = null;
    target.overlayView = null;
    target.overlayLabel = null;
    target.overlayHeader = null;
    target.overlayLogo = null;
    target.overlaySponsor = null;
  }
}
