/*
 * Connects EventDetailActivity's view fields to its layout: the constructors look up each view by
 * id under a root view and assign it, and unbind clears the fields again. The one-argument
 * constructor uses the activity window's decor view as that root, so the content view must already
 * be set, as populateViews does before calling ButterKnife.bind.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class EventDetailActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind runs; a null here is how a second unbind is detected.
     */
    private EventDetailActivity target;

    public EventDetailActivity_ViewBinding(EventDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent under source or the view has a
        // different type, and names the field in the message, so the layout and the fields must
        // stay in step.
        target.eventImageView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'eventImageView'", ImageView.class);
        target.eventShareButton = Utils.findRequiredViewAsType(source, R.id.event_share_button, "field 'eventShareButton'", ImageView.class);
        target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventTitle'", TextView.class);
        target.eventDay = Utils.findRequiredViewAsType(source, R.id.event_date_day, "field 'eventDay'", TextView.class);
        target.eventMonth = Utils.findRequiredViewAsType(source, R.id.event_date_month, "field 'eventMonth'", TextView.class);
        target.eventTime = Utils.findRequiredViewAsType(source, R.id.event_date_time, "field 'eventTime'", TextView.class);
        target.descriptionScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'descriptionScrollView'", ScrollView.class);
        target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'mEventDescription'", TextView.class);
        target.eventDescriptionHtml = Utils.findRequiredViewAsType(source, R.id.event_description_html, "field 'eventDescriptionHtml'", WebView.class);
        target.eventState = Utils.findRequiredViewAsType(source, R.id.event_state, "field 'eventState'", TextView.class);
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", ViewGroup.class);
        // pushContainer is declared as a plain View, so no type check is made for it.
        target.pushContainer = Utils.findRequiredView(source, R.id.push_parent_container, "field 'pushContainer'");
        target.pushTextView = Utils.findRequiredViewAsType(source, R.id.push_tag_name, "field 'pushTextView'", TextView.class);
        target.pushToggle = Utils.findRequiredViewAsType(source, R.id.push_tag_toggle, "field 'pushToggle'", SwitchCompat.class);
        target.mEventSubVenue = Utils.findRequiredViewAsType(source, R.id.event_sub_venue, "field 'mEventSubVenue'", TextView.class);
    }

    @Override
    public void unbind() {
        EventDetailActivity target = this.target;
        // Unbinding twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the views can be released; the activity must not touch them
        // after this.
        target.eventImageView = null;
        target.eventShareButton = null;
        target.mEventTitle = null;
        target.eventDay = null;
        target.eventMonth = null;
        target.eventTime = null;
        target.descriptionScrollView = null;
        target.mEventDescription = null;
        target.eventDescriptionHtml = null;
        target.eventState = null;
        target.buttonsContainer = null;
        target.pushContainer = null;
        target.pushTextView = null;
        target.pushToggle = null;
        target.mEventSubVenue = null;
    }
}
