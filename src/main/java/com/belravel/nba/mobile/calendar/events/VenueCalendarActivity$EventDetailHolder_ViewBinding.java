/*
 * Connects an EventDetailHolder's view fields to the views inside one inflated event detail
 * layout, and clears them again on unbind. The constructor requires three views, each of the
 * declared type, and looks up the venue text view as optional.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;
import com.belravel.nba.mobile.widget.DateWidget;

public class VenueCalendarActivity$EventDetailHolder_ViewBinding implements Unbinder
{
  private VenueCalendarActivity.EventDetailHolder target;

  public VenueCalendarActivity$EventDetailHolder_ViewBinding(
    VenueCalendarActivity.EventDetailHolder target, View source)
  {
    this.target = target;

    target.mEventDateTime = Utils.findRequiredViewAsType(source, R.id.event_date_time, "field 'mEventDateTime'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventDescription'", TextView.class);
    target.mDateWidget = Utils.findRequiredViewAsType(source, R.id.date_widget, "field 'mDateWidget'", DateWidget.class);
    // With an optional lookup, mEventVenue stays null when the layout has no such view, which is
    // why callers check it before use.
    target.mEventVenue = Utils.findOptionalViewAsType(source, R.id.event_item_venue, "field 'mEventVenue'", TextView.class);
  }

  @Override
  public void unbind()
  {
    VenueCalendarActivity.EventDetailHolder target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDateTime = null;
    target.mEventDescription = null;
    target.mDateWidget = null;
    target.mEventVenue = null;
  }
}
