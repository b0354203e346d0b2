/*
 * Lists cheerleader media as a flat list in which each group's header row is followed by rows for
 * that group's items, built from a node loaded through LoadingActivity. onCreate reads the gallery
 * and roster data carried in the intent, plus a raw XML config that picks a two-tab (Roster/Media,
 * with configured labels) or three-tab title bar. All of this is set before super.onCreate.
 * Tapping an item row plays it, subject to a carrier-exclusivity check. Images arriving from the
 * image cache are matched to row views by item id tag. Tab taps replace this activity and forward
 * the data.
 */
package com.belravel.nba.mobile.cheerleaders.media;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.MediaListAdapter;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class CheerleaderMediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener 
{
	/**
	 * These keys are also used by the gallery activity when it hands data to the roster and media
	 * screens.
	 */
	public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";
	public static final String EXTRA_ROSTER_DATA = "Cheerleader roster activity extra roster data";
	public static final String EXTRA_MEDIA_DATA = "Cheerleader roster activity extra media data";
	
	private ListView list;
	private MediaListAdapter listAdapter;

	protected MediaData mediaData;
	
	private View buttonGallery, buttonRoster, buttonMedia;
	
	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;
	
	private boolean combinedMedia;
	private String leftLabel, rightLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		// Each extra is used only if present and non-null. Its value is cast to a raw ArrayList
		// and wrapped in a new CheerleaderRosterData.
		if ( intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null )
			galleryData = new CheerleaderRosterData((ArrayList) intent.getSerializableExtra(EXTRA_GALLERY_DATA));
		
		if ( intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null )
			rosterData = new CheerleaderRosterData((ArrayList) intent.getSerializableExtra(EXTRA_ROSTER_DATA));
		
		Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.cheerleader_roster_config);
		// Config values read before super.onCreate, so they are in place before any inherited
		// setup runs.
		combinedMedia = config.getBooleanChildWithName("CombinedMedia");
		leftLabel = config.getTextForChild("LeftTab");
		rightLabel = config.getTextForChild("RightTab");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() 
	{
		this.setContentView( R.layout.list_loading_activity );
		
		this.list = (ListView) this.findViewById( R.id.list );
		this.list.setOnItemClickListener( this );
		
		listAdapter = new MediaListAdapter( this, new ArrayList<MediaRow>() );
		// Registers onImageRetreived as the callback for thumbnails, together with the inherited
		// mainHandler.
		listAdapter.setCacheListener(this, mainHandler);
		list.setAdapter( listAdapter );
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View centerView;
		
		// In combined mode only the Roster and Media segments exist, so buttonGallery stays null.
		if ( combinedMedia )
		{
			centerView = inflate.inflate(R.layout.cheerleader_activity_titlebar_2_segmented, null);
			titlebar.setCenterView(centerView);	
			
			// The left and right segments take the LeftTab and RightTab labels from the config.
			buttonRoster = centerView.findViewById(R.id.button_segmented_left);
			buttonMedia = centerView.findViewById(R.id.button_segmented_right);
			
			((TextView)buttonRoster).setText(leftLabel);
			((TextView)buttonMedia).setText(rightLabel);
			
			this.buttonRoster.setOnClickListener(this);
			this.buttonMedia.setOnClickListener(this);
			
			this.buttonMedia.setSelected(true);
		}
		else
		{
			centerView = inflate.inflate( R.layout.cheerleader_activity_titlebar_segmented, null );
			titlebar.setCenterView(centerView);	
			
			buttonGallery = centerView.findViewById(R.id.button_segmented_center);
			buttonRoster = centerView.findViewById(R.id.button_segmented_left);
			buttonMedia = centerView.findViewById(R.id.button_segmented_right);
			
			this.buttonRoster.setOnClickListener(this);
			this.buttonMedia.setOnClickListener(this);
			this.buttonGallery.setOnClickListener(this);
			
			this.buttonMedia.setSelected(true);
		}
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		this.mediaData = new MediaData( node );
	}

	@Override
	protected void populate() 
	{
		// Example: a group with 3 items yields 4 rows, a header then 3 item rows. The item rows
		// carry the data's large-image and top-crop flags.
		ArrayList<MediaRow> items = new ArrayList<MediaRow>();
		for ( MediaGroup group : this.mediaData )
		{
			items.add( new MediaRow( group ) );
			for ( MediaItem item : group )
				items.add( new MediaRow( item, mediaData.hasLargeImages, mediaData.topCropImages ) );
		}
		this.listAdapter.setItems( items );
		
		// Forces visible rows to redraw with the new items.
		this.list.invalidateViews();
	}

	@Override
	public void onClick( View v )
	{
		// When buttonGallery is null in combined mode, equals returns false and this branch is
		// skipped.
		if ( v.equals( buttonGallery ) )
		{
			Intent intent = new Intent( this, CheerleaderGalleryActivity.class );
			if ( this.galleryData != null )
				intent.putExtra( EXTRA_GALLERY_DATA, this.galleryData );
			if ( this.rosterData != null )
				intent.putExtra( EXTRA_ROSTER_DATA, this.rosterData );
			NavigationManager.replaceTopActivity( this, intent );
		}
		else if ( v.equals( buttonMedia ) )
			return;
		else if ( v.equals( buttonRoster ) )
		{
			Intent intent = new Intent( this, CheerleaderRosterActivity.class );
			if ( this.galleryData != null )
				intent.putExtra( EXTRA_GALLERY_DATA, this.galleryData );
			if ( this.rosterData != null )
				intent.putExtra( EXTRA_ROSTER_DATA, this.rosterData );
			NavigationManager.replaceTopActivity( this, intent );
		}
		else
			super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// position indexes the flattened list, so header rows take positions too.
		MediaRow row = this.listAdapter.itemAtIndex( position );
		Resources res = this.getResources();
		
		// Rows of any type isMedia does not list, such as group headers, ignore taps.
		if ( isMedia(row.type) )
		{
			// Exclusive items play only on the configured carrier. Elsewhere a popup titled with
			// the carrier's full name plus " Exclusive Content" appears instead. With exclusivity
			// disabled, every media row plays.
			if ( Config.EXCLUSIVE_CARRIER_ENABLED )
			{
				if ( row.item.exclusive )
				{
					if ( CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER )
						MediaActivity.playMediaItem(this, row.item, res.getString( R.string.analytics_res_major_cheerleader_vod ));
					else
						Popup.popup( this, 
									 CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER)+" Exclusive Content", 
									 MediaActivity.getCarrierMessage(this) );
				}
				else
					MediaActivity.playMediaItem(this, row.item, res.getString( R.string.analytics_res_major_cheerleader_vod ));
			}
			else
				MediaActivity.playMediaItem(this, row.item, res.getString( R.string.analytics_res_major_cheerleader_vod ));
		}
	}
	
	private boolean isMedia(MediaRow.Type type)
	{
		switch ( type )
		{
			case NEWS:
			case NEWS_LG:
			case AUDIO:
			case AUDIO_LG:
			case VIDEO:
			case VIDEO_LG:
			case PHOTOS:
			case PHOTOS_LG:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onImageRetreived(String key, Bitmap bitmap, Object tag) 
	{
		// The tag must be the MediaItem. Row views are found by its id, so nothing changes if the
		// row is not in the list's view tree or the bitmap is null.
		MediaItem item = (MediaItem) tag;
		View v = list.findViewWithTag(item.id);
		if ( v != null && bitmap != null  )
			this.format.formatImageView( v, R.id.media_item_image, bitmap, true );
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_cheerleader_media;
	}
	
	@Override
	protected int getLoadingPath()
	{
		// Resource id naming the loading path used for this screen.
		return R.string.LOADING_PATH_CHEERLEADER_MEDIA;
	}
}
