/*
 * Fills the club stats fragment's three view fields from the inflated layout when constructed, and
 * nulls them on unbind so the fragment no longer holds its views. The binding keeps the fragment
 * until then and can be unbound only once.
 */
package com.belravel.lfp.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

/**
 * Sets the club stats fragment's view fields from its layout on bind and clears them on unbind.
 */
public class ClubStatsFragment_ViewBinding implements Unbinder {
  private ClubStatsFragment target;

  @UiThread
  public ClubStatsFragment_ViewBinding(ClubStatsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class, and names the field in the message.
    target.rootTeamStatsContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_root_linearlayout, "field 'rootTeamStatsContainerLayout'", LinearLayout.class);
    target.rootTeamStatsHorizontalContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_container, "field 'rootTeamStatsHorizontalContainerLayout'", LinearLayout.class);
    target.clubCompetitionLogo = Utils.findRequiredViewAsType(source, R.id.lfp_club_competition_logo, "field 'clubCompetitionLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubStatsFragment target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootTeamStatsContainerLayout = null;
    target.rootTeamStatsHorizontalContainerLayout = null;
    target.clubCompetitionLogo = null;
  }
}
