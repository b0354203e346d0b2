/*
 * Binds the play-by-play fragment's views from an inflated layout and wires each button to its
 * click handler on the fragment. The constructor looks up every view by id, stores it in the
 * fragment's fields and attaches a debounced listener; it keeps its own reference to each clicked
 * view so unbind can detach the listener later. unbind must be called once after the constructor:
 * it nulls the fragment's fields and the listeners, and a second call throws.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lagalaxy.R;
import com.belravel.common.android.ui.fonts.FontButton;

public class PlayByPlayFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as cleared.
   */
  private PlayByPlayFragment target;

  /**
   * Held only so unbind can remove the listener; the list view has no listener, so it has no field
   * here.
   */
  private View allButtonView;
  private View scoresButtonView;
  private View button1stView;
  private View button2ndView;
  private View button3rdView;
  private View button4thView;
  private View buttonOTView;
  private View buttonOT2View;
  private View relatedMediaButtonView;

  public PlayByPlayFragment_ViewBinding(final PlayByPlayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method in the given text
    // when the id is missing from the layout; castView does the same when the view is not a
    // FontButton.
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton' and method 'onClickAll'");
    target.mAllButton = Utils.castView(view, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton'", FontButton.class);
    allButtonView = view;
    // DebouncingOnClickListener drops further clicks on these buttons until the current one has
    // been handled, so a fast double tap calls onClickAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    // The list is bound as a RecyclerView and gets no click handler.
    target.mPlayByPlayRecylerView = Utils.findRequiredViewAsType(source, R.id.play_by_play_activity_list, "field 'mPlayByPlayRecylerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores' and method 'onClickScores'");
    target.mButtonScores = Utils.castView(view, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores'", FontButton.class);
    scoresButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScores();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_1st, "field 'mButton1st' and method 'onClickQ1'");
    target.mButton1st = Utils.castView(view, R.id.play_by_play_activity_button_1st, "field 'mButton1st'", FontButton.class);
    button1stView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ1();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd' and method 'onClickQ2'");
    target.mButton2nd = Utils.castView(view, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd'", FontButton.class);
    button2ndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ2();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd' and method 'onClickQ3'");
    target.mButton3rd = Utils.castView(view, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd'", FontButton.class);
    button3rdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ3();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_4th, "field 'mButton4th' and method 'onClickQ4'");
    target.mButton4th = Utils.castView(view, R.id.play_by_play_activity_button_4th, "field 'mButton4th'", FontButton.class);
    button4thView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ4();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot, "field 'mButtonOT' and method 'onClickOt'");
    target.mButtonOT = Utils.castView(view, R.id.play_by_play_activity_button_ot, "field 'mButtonOT'", FontButton.class);
    buttonOTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOt();
      }
    });
    // Second overtime button, wired like the first but calling onClickOt2.
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2' and method 'onClickOt2'");
    target.mButtonOT2 = Utils.castView(view, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2'", FontButton.class);
    buttonOT2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOt2();
      }
    });
    view = Utils.findRequiredView(source, R.id.related_media_button, "field 'relatedMediaButton' and method 'onClickRelatedMediaButton'");
    // Stored as a plain View, with no cast, since the fragment field does not need a button type.
    target.relatedMediaButton = view;
    relatedMediaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRelatedMediaButton();
      }
    });
  }

  @Override
  public void unbind() {
    PlayByPlayFragment target = this.target;
    // Guards against a double unbind or an unbind after clearing; the target is nulled before the
    // fields so this check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllButton = null;
    target.mPlayByPlayRecylerView = null;
    target.mButtonScores = null;
    target.mButton1st = null;
    target.mButton2nd = null;
    target.mButton3rd = null;
    target.mButton4th = null;
    target.mButtonOT = null;
    target.mButtonOT2 = null;
    target.relatedMediaButton = null;

    // Removing each listener drops its reference to the fragment, then the view is released.
    allButtonView.setOnClickListener(null);
    allButtonView = null;
    scoresButtonView.setOnClickListener(null);
    scoresButtonView = null;
    button1stView.setOnClickListener(null);
    button1stView = null;
    button2ndView.setOnClickListener(null);
    button2ndView = null;
    button3rdView.setOnClickListener(null);
    button3rdView = null;
    button4thView.setOnClickListener(null);
    button4thView = null;
    buttonOTView.setOnClickListener(null);
    buttonOTView = null;
    buttonOT2View.setOnClickListener(null);
    buttonOT2View = null;
    relatedMediaButtonView.setOnClickListener(null);
    relatedMediaButtonView = null;
  }
}
