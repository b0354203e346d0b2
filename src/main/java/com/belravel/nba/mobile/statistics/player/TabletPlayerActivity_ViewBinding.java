/*
 * Wires TabletPlayerActivity's views to its fields by id, and sends clicks on the bio card's text
 * view to its PlayerBioButtonClick method. The constructor looks up every view at once and fails
 * on any required one that is absent. It keeps the clicked view so unbind can detach its listener,
 * and unbind may run only once.
 */
package com.belravel.nba.mobile.statistics.player;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lagalaxy.R;

/**
 * Binds TabletPlayerActivity's annotated views and the bio card's click handler, and clears them
 * again in unbind.
 */
public class TabletPlayerActivity_ViewBinding implements Unbinder {
  private TabletPlayerActivity target;

  private View bioCardTextView;

  public TabletPlayerActivity_ViewBinding(TabletPlayerActivity target) {
    // With no source view given, the lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public TabletPlayerActivity_ViewBinding(final TabletPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.playerReadMoreLabel = Utils.findRequiredViewAsType(source, R.id.player_read_more_label, "field 'playerReadMoreLabel'", TextView.class);
    target.playerTwitterLabel = Utils.findRequiredViewAsType(source, R.id.player_twitter_label, "field 'playerTwitterLabel'", TextView.class);
    target.playerBioCard = Utils.findRequiredViewAsType(source, R.id.player_activity_bio_card, "field 'playerBioCard'", CardView.class);
    // This view is both a field and the click source, so it is found once as a plain View and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.player_activity_bio_card_text, "field 'playerActivityBioCardText' and method 'PlayerBioButtonClick'");
    target.playerActivityBioCardText = Utils.castView(view, R.id.player_activity_bio_card_text, "field 'playerActivityBioCardText'", TextView.class);
    bioCardTextView = view;
    // The debouncing listener ignores further clicks until the current one has gone through, so a
    // quick double tap calls PlayerBioButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.PlayerBioButtonClick(clicked);
      }
    });
    target.playerActivityBioCardLayout = Utils.findRequiredViewAsType(source, R.id.player_activity_bio_card_layout, "field 'playerActivityBioCardLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TabletPlayerActivity target = this.target;
    // A second call to unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerReadMoreLabel = null;
    target.playerTwitterLabel = null;
    target.playerBioCard = null;
    target.playerActivityBioCardText = null;
    target.playerActivityBioCardLayout = null;

    bioCardTextView.setOnClickListener(null);
    bioCardTextView = null;
  }
}
