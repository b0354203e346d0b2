/*
 * Each binding is used once: a constructor copies the four views into the activity's fields, and
 * unbind clears those fields and the link to the activity. After unbind the binding refuses a
 * second call. The one-argument constructor searches the activity's whole window.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nba.mobile.locator.map.PageControl;
import com.lagalaxy.R;

/** Binds VenueCalendarActivity's views by their layout ids; each is required. */
public class VenueCalendarActivity_ViewBinding implements Unbinder {
    private VenueCalendarActivity target;

    public VenueCalendarActivity_ViewBinding(VenueCalendarActivity target) {
        // The decor view holds the activity's whole content layout, so every id below can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    public VenueCalendarActivity_ViewBinding(VenueCalendarActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is absent or the view is not of the given class; the
        // quoted field name is used in that error message.
        target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar_calendar, "field 'calendar'", CalendarView.class);
        target.singleEventFrame = Utils.findRequiredViewAsType(source, R.id.single_event_frame, "field 'singleEventFrame'", ViewGroup.class);
        target.detailPager = Utils.findRequiredViewAsType(source, R.id.venue_calendar_detail_flinger, "field 'detailPager'", ViewPager.class);
        target.page_control = Utils.findRequiredViewAsType(source, R.id.event_detail_dots, "field 'page_control'", PageControl.class);
    }

    @Override
    public void unbind() {
        VenueCalendarActivity target = this.target;
        // The first unbind nulls target, so a second call throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity no longer holds these views once the binding is cleared.
        target.calendar = null;
        target.singleEventFrame = null;
        target.detailPager = null;
        target.page_control = null;
    }
}
