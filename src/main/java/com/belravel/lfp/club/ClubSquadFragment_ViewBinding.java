/*
 * ButterKnife binding for ClubSquadFragment. It assigns the squad RecyclerView from the inflated
 * view and clears it again on unbind.
 */
package com.belravel.lfp.club;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class ClubSquadFragment_ViewBinding implements Unbinder {
  private ClubSquadFragment target;

  @UiThread
  public ClubSquadFragment_ViewBinding(ClubSquadFragment target, View source) {
    this.target = target;

    // This is a required lookup: the layout must contain this id as a RecyclerView, or binding
    // fails.
    target.squadRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_club_squad_list, "field 'squadRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClubSquadFragment target = this.target;
    // The target is nulled after the first unbind, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.squadRecyclerView = null;
  }
}
