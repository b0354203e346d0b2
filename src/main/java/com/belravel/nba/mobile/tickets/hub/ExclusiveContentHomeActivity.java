/*
 * Lists the categories of exclusive content through the LoadingActivity flow and sends the user to
 * the login screen when not authorized. loadWithNode parses the loaded XML node into hubData, and
 * populate builds one row per category from it, so populate depends on loadWithNode having run
 * first. Each row shows a title and an icon from the thumbnail cache and opens
 * ExclusiveCategoryActivity with that category as an extra.
 */
package com.belravel.nba.mobile.tickets.hub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lagalaxy.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.ticketmaster.TicketmasterLoginActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.tickets.hub.data.ExclusiveCategory;
import com.belravel.nba.mobile.tickets.hub.data.TicketHubData;
import com.belravel.nba.mobile.util.ImageCacheSetter;

/** ExclusiveContentHomeActivity lists the categories of exclusive content */
public class ExclusiveContentHomeActivity extends LoadingActivity
{
	private TicketHubData hubData;
	
	private LinearLayout list;
	
	@Override
	protected void onStart() 
	{
		// When not authorized, the login screen is started and this activity finishes, while
		// super.onStart is still called.
		if (!TicketmasterManager.isAuthorized())
		{
			Intent loginIntent = new Intent(this, TicketmasterLoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
		
		super.onStart();
	}
	
	@Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle("EXCLUSIVES");
    }
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.table_list);
		list = (LinearLayout)findViewById(R.id.table_list_frame);
		// The list stays invisible until populate has added the category rows.
		list.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		hubData = new TicketHubData(node);
	}

	@Override
	protected void populate()
	{
		// Clearing first keeps the list from showing duplicate rows if populate runs again.
		list.removeAllViews();
		
		for (ExclusiveCategory cat : hubData.categories) 
		{
			list.addView(getItemView(cat));
		}
		
		list.setVisibility(View.VISIBLE);	
	}
	
	private View getItemView(final ExclusiveCategory category)
	{
		View rowView = inflate.inflate(R.layout.exclusive_category_row, null);
		
		format.formatTextView(rowView, R.id.exclusive_category_title, category.title);
		
		ImageView icon = (ImageView)rowView.findViewById(R.id.exclusive_category_icon);
		if (ThumbnailCache.containsImageForUrl(category.imageUrl))
    	{
    		Bitmap iconImage = ThumbnailCache.cachedImageForUrl(category.imageUrl);
    		format.formatImageView(icon, iconImage, true);
    	}
    	else
    	{
    		// On a cache miss the icon is filled in asynchronously by ImageCacheSetter.
    		ThumbnailCache.retreiveImage(null, category.imageUrl, new ImageCacheSetter(icon), category);
    	}
		
		rowView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// The category is final so the listener can capture it; each row opens the
				// category it was built from.
				Intent intent = new Intent(ExclusiveContentHomeActivity.this, ExclusiveCategoryActivity.class);
				intent.putExtra(ExclusiveCategoryActivity.EXTRA_CATEGORY_DATA, category);
				startActivity(intent);
			}
		});
		
		return rowView;
	}
	
	/**
	 * A load is always required, there is no refresh button, and the content comes from the
	 * exclusive-offers loading path.
	 */
	@Override
	protected boolean loadRequired()
	{
		return true;
	}
	
	@Override
    protected int getAnalyticsMajorResource() 
    {
        return R.string.analytics_res_major_exclusive_content;
    }
	
	@Override
	protected boolean usesRefreshButton()
	{
		return false;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_EXCLUSIVE_OFFERS;
	}
}
