/*
 * Binds five annotated views of MessageCenterActivity from a root view into its fields and clears
 * them on unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup is required, so a missing id or a view of the wrong type fails at bind time.
 */
package com.belravel.nba.mobile.messagecenternew;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'mTextView'", TextView.class);
    target.mExtraEditOptionsView = Utils.findRequiredViewAsType(source, R.id.extra_options_bar, "field 'mExtraEditOptionsView'", RelativeLayout.class);
    target.mMarkButton = Utils.findRequiredViewAsType(source, R.id.mark_button, "field 'mMarkButton'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'mDeleteButton'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextView = null;
    target.mExtraEditOptionsView = null;
    target.mMarkButton = null;
    target.mDeleteButton = null;
  }
}
