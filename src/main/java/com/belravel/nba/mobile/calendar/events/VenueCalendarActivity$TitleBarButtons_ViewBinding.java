/*
 * Binds the two month-arrow views of the title bar to a TitleBarButtons holder and routes their
 * clicks to its increment and decrement methods. The constructor stores each view both in the
 * holder and in a private field. This lets unbind detach the click listeners after the holder's
 * fields have been cleared. Clicks pass through the library's debouncing listener, which
 * suppresses rapid repeated taps.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class VenueCalendarActivity$TitleBarButtons_ViewBinding implements Unbinder
{
  private VenueCalendarActivity.TitleBarButtons target;

  /**
   * Private copy of the right arrow, kept so unbind can still reach it once target's fields are
   * null.
   */
  private View viewArrowsRight;

  private View viewArrowsLeft;

  public VenueCalendarActivity$TitleBarButtons_ViewBinding(
    final VenueCalendarActivity.TitleBarButtons target, View source)
  {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titlebar_arrows_right, "field 'buttonIncrementMonth' and method 'onClickIncrementMonth'");
    target.buttonIncrementMonth = view;
    viewArrowsRight = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickIncrementMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_arrows_left, "field 'buttonDecrementMonth' and method 'onClickDecrementMonth'");
    target.buttonDecrementMonth = view;
    viewArrowsLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickDecrementMonth();
      }
    });
  }

  @Override
  public void unbind()
  {
    VenueCalendarActivity.TitleBarButtons target = this.target;
    // Unbind may run only once; the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonIncrementMonth = null;
    target.buttonDecrementMonth = null;

    // The listeners are removed through the private copies, because the holder's fields were
    // already nulled above.
    viewArrowsRight.setOnClickListener(null);
    viewArrowsRight = null;
    viewArrowsLeft.setOnClickListener(null);
    viewArrowsLeft = null;
  }
}
