/*
 * Lists the items of one exclusive-content category, received as a serialized list in the intent,
 * and sends the user to the login screen when not authorized. populateViews builds one row per
 * item with its title and preview image, taken from the thumbnail cache when present or fetched
 * asynchronously otherwise, and tags the row with its item. onClick reads that tag back and opens
 * a video player, the image screen or the link resolver according to the item type.
 */
package com.belravel.nba.mobile.tickets.hub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lagalaxy.R;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.ticketmaster.TicketmasterLoginActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.tickets.hub.data.ExclusiveItem;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;

import java.util.ArrayList;

/** ExclusiveCategoryActivity shows the items within a ticket hub category */
public class ExclusiveCategoryActivity extends YinzMenuActivity implements View.OnClickListener
{	
	public static final String EXTRA_CATEGORY_DATA = "Exclusive category activity category data";
	
	private ArrayList<ExclusiveItem> items;
	
	private LinearLayout list;
	
	@SuppressWarnings("unchecked")
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		// Unchecked cast: the sender must put an ArrayList<ExclusiveItem> under this key, and
		// populateViews iterates it without a null check.
		items = (ArrayList<ExclusiveItem>)i.getSerializableExtra(EXTRA_CATEGORY_DATA);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() 
	{
		// When not authorized, the login screen is started and this activity finishes;
		// super.onStart is still called, as Android requires of every onStart override.
		if (!TicketmasterManager.isAuthorized())
		{
			Intent loginIntent = new Intent(this, TicketmasterLoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
		
		super.onStart();
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.table_list);
		list = (LinearLayout)findViewById(R.id.table_list_frame);
		// The frame stays invisible while rows are added and is shown once all of them are in
		// place.
		list.setVisibility(View.INVISIBLE);
		
		list.removeAllViews();
		
		for (ExclusiveItem ei : items)
		{
			list.addView(getItemView(ei));
		}
		
		list.setVisibility(View.VISIBLE);		
	}
	
	private View getItemView(ExclusiveItem item)
	{
		View exclusiveView = inflate.inflate(R.layout.exclusive_item_row, null);
		
		format.formatTextView(exclusiveView, R.id.exclusive_item_title, item.title);
		
		ImageView bg = (ImageView)exclusiveView.findViewById(R.id.exclusive_item_bg);
		if (ThumbnailCache.containsImageForUrl(item.previewUrl))
    	{
    		Bitmap image = ThumbnailCache.cachedImageForUrl(item.previewUrl);
    		format.formatImageView(bg, image, true);
    	}
    	else
    	{
    		// On a cache miss the ImageCacheSetter fills the row's image once it arrives, with the
    		// item passed along as the request's data.
    		ThumbnailCache.retreiveImage(null, item.previewUrl, new ImageCacheSetter(bg), item);
    	}
		
		exclusiveView.setTag(item);
		exclusiveView.setOnClickListener(this);
		
		return exclusiveView;
	}

	@Override
	public void onClick(View v)
	{
		// Every view given this listener is a row tagged with an ExclusiveItem; the switch has no
		// default, so any other type does nothing.
		ExclusiveItem item = (ExclusiveItem)v.getTag();
		
		switch (item.type)
		{
			case VIDEO:
				Intent vi = new Intent(this, ImaVideoPlayerActivity.class);
				MediaItem mediaItem = new MediaItem(item.downloadUrl);
				mediaItem.ad_channel = item.ad_channel;
				mediaItem.title = item.title;
				vi.putExtra("Video player activity extra media item", mediaItem);
				vi.putExtra("Video player activity extra analytics major res", getString(R.string.analytics_res_major_exclusive_video));
				vi.putExtra("Video player activity extra analytics minor res", item.id);
				startActivity(vi);
			break;
			case IMAGE:
				Intent ii = new Intent(this, ExclusiveImageActivity.class);
				ii.putExtra(ExclusiveImageActivity.EXTRA_IMAGE_URL, item.downloadUrl);
				ii.putExtra(ExclusiveImageActivity.EXTRA_TITLE, item.title);
				startActivity(ii);
			break;
			case YCURL:
				// With PUSH_TOP the resolver launches the target itself, so its return value is
				// not used here.
				YCUrlResolver.get().resolveUrl(new YCUrl(item.downloadUrl), this, URLResolver.LaunchType.PUSH_TOP);
				break;
		}
	}
	
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
        setTitle("EXCLUSIVES");
    }
    
    @Override
    protected int getAnalyticsMajorResource() 
    {
        return R.string.analytics_res_major_exclusive_content_category;
    }
}
