/*
 * Renders EventRow items for the events list, using one compact layout for every row type and
 * filling the date widget, date, time and title from the row's event. A recycled row view is
 * reused when the list supplies one, and only EVENT and SIMPLE_EVENT rows are enabled for clicks.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lagalaxy.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;

public class EventsListAdapter extends ArrayListAdapter<EventRow> {

	private Handler handler;
	private ImageCache.ImageCacheListener listener;

	public EventsListAdapter(Context context, Handler handler, ImageCache.ImageCacheListener listener) {
		super(context);
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected View getView(View view, EventRow object, int position)
	{
		switch (object.type) {
		case SIMPLE_EVENT:
			view = getSimpleEventView(view, object);
			break;
		default:
			view = getSimpleEventView(view, object);
			break;
		}

		return view;
	}
	
	
	private View getSimpleEventView(View view, EventRow object)
	{
		if (view == null)
		{
			// Inflated only when no recycled view is offered; a reused view is overwritten field
			// by field, so every text must be set on each call.
			view = inflate.inflate(R.layout.event_item_view_no_image, null);
		}

		View date = view.findViewById(R.id.date_widget);
		format.formatTextView(date, R.id.month, object.event.month_short);
		format.formatTextView(date, R.id.day, object.event.day);

		format.formatTextView(view, R.id.event_item_date, object.event.date_formatted);
		// The time is empty when show_time is false.
		format.formatTextView(view, R.id.event_item_time, object.event.show_time ? object.event.time_formatted : "");
		format.formatTextView(view, R.id.event_item_title, object.event.title);
		view.setTag(object.event.id);
		
		return view;
	}

	@Override
	public int getItemViewType(EventRow object) {
		// Ordinals run from 0 to one less than getViewTypeCount, which is the range the list
		// requires for view types.
		return object.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return EventRow.Type.values().length;
	}
	
	@Override
	public boolean isEnabled(EventRow row)
	{
		switch (row.type)
		{
		case SIMPLE_EVENT:
		case EVENT:
			{
				return true;
			}
		default:
			{
				return false;
			}
		}
	}

}
