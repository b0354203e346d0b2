/*
 * Lists upcoming venue events: loadWithNode turns the loaded node into EventsData, populate wraps
 * each VenueEvent in an EventRow and hands the rows to EventsListAdapter, and a tap on an event
 * row opens its web page. Only EVENT and SIMPLE_EVENT rows whose event has the WEB detail type
 * react to taps; every other row does nothing.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lagalaxy.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;

public class EventsListActivity extends ListLoadingActivity<EventRow> implements ImageCache.ImageCacheListener, View.OnClickListener
{
	@Override
	protected void loadWithNode(Node node)
	{
		this.data = new EventsData(node);
	}

	/**
	 * Set by loadWithNode before populate iterates over it.
	 */
	private EventsData data;

	@Override
	protected void populate()
	{
		ArrayList<EventRow> rows = new ArrayList<EventRow>();

		for (VenueEvent event : data) {
			rows.add(new EventRow(event));
		}

		this.listAdapter.setItems(rows);
		// Forces the visible rows to redraw with the new items.
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle("UPCOMING EVENTS");
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object obj_ref) {
	
	}

	@Override
	protected ArrayListAdapter<EventRow> getAdapter() {
		return new EventsListAdapter(this, mainHandler, this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		EventRow row = listAdapter.itemAtIndex(position);
		// A position with no row is ignored.
		if (row == null) { return; }
		VenueEvent event = row.event;
		switch (row.type)
		{
		case EVENT:
		case SIMPLE_EVENT:
			{
				// only web events open a detail page
				if (event.detail_type == VenueEvent.DetailType.WEB)
				{
					Intent intent = new Intent(this, WebActivity.class);
					// The url extra uses the same key string that EventDetailActivity uses when it
					// opens WebActivity; the analytics minor value is the event id.
					intent.putExtra("Web activity extra url", event.url);
					intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_event_detail_web));
					intent.putExtra("Web activity extra analytics minor res", event.id);
					intent.putExtra("Web activity extra title", event.title);

					super.startActivity(intent);
				}
				break;
			}
		default:
			{
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_event_calendar;

	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.twitter;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.events_list_activity;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_EVENTS_LIST;
	}
}
