/*
 * Shows the cheerleader gallery as a grid of thumbnails, four per row, in groups of at most
 * twelve. The inherited loading flow runs in a fixed order: loadRequired reports whether
 * galleryData is missing, loadWithNode builds it from a node, and populate pages it and shows the
 * current group. current_page (starting at 1), page_count, photos_for_page and showing_photos hold
 * the paging state that populate sets up and the arrow clicks update. Tapping a thumb opens a
 * slideshow of only the visible group. The Roster and Media title-bar buttons replace this
 * activity and pass on whatever data is loaded.
 */
package com.belravel.nba.mobile.cheerleaders.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nba.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;

import java.util.ArrayList;

public class CheerleaderGalleryActivity extends CheerleaderRosterActivity implements View.OnClickListener, PhotoThumbsView.PhotoThumbsListener, PhotoThumbsView.PhotoThumbsViewAdapter 
{
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	
	private YinzToolbar groupBar;
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page;
	private ArrayList<CheerleaderRosterPhoto> showing_photos;
	
	private int page_count = 1;
	private int current_page = 1;
	private int gallery_photo_count;
	
	private View buttonGallery, buttonRoster, buttonMedia;
	private View pageLeft, pageRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Empties the image cache before any inherited setup runs, so the grid starts with no
		// images cached.
		ImageCache.clearCache();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.cheerleader_gallery_activity);
		
		groupBar = (YinzToolbar) findViewById(R.id.cheerleader_gallery_group_bar);
		// The arrow layout is inflated without a parent and used as the group bar's left view. The
		// whole bar stays hidden until populateThumbs finds more than one page.
		View view = inflate.inflate(R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView(view);
		groupBar.setVisibility(View.GONE);
		
		pageLeft = view.findViewById(R.id.titlebar_arrows_left);
		// INVISIBLE rather than GONE, so the arrows keep their space in the bar while hidden.
		pageLeft.setVisibility(View.INVISIBLE);
		pageRight = view.findViewById(R.id.titlebar_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);
		
		// thumbsView is an inherited field. This activity is both its adapter (layout and cells)
		// and its listener (thumb taps).
		thumbsView = (PhotoThumbsView) findViewById(R.id.cheerleader_gallery_thumbs_view);
		thumbsView.setPhotoThumbsAdapter(this);
		thumbsView.setPhotoThumbsListener(this);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View centerView = inflate.inflate( R.layout.cheerleader_activity_titlebar_segmented, null );
		titlebar.setCenterView(centerView);	
		
		// The center segment is Gallery, the left is Roster and the right is Media. The layout is
		// shared with the media activity's three-tab mode.
		buttonGallery = centerView.findViewById(R.id.button_segmented_center);
		buttonRoster = centerView.findViewById(R.id.button_segmented_left);
		buttonMedia = centerView.findViewById(R.id.button_segmented_right);
		
		buttonRoster.setOnClickListener( this );
		buttonMedia.setOnClickListener( this );
		buttonGallery.setOnClickListener( this );
		
		buttonGallery.setSelected(true);
	}
	
	@Override
	protected boolean loadRequired()
	{
		// Loads only when no galleryData exists yet. Otherwise populate works from the data
		// already held.
		return galleryData == null;
	}
	
	@Override
	protected void loadWithNode(Node node) 
	{
		galleryData = new CheerleaderRosterData(node);
		// The count is captured only here, and populate's paging depends on it.
		gallery_photo_count = galleryData.size();
	}
	
	@Override
	protected void populate() 
	{
		DLog.v("Got ["+galleryData.size()+"] urls");
		
		// Worked examples: 30 photos give 30/12 = 2 with remainder 6, so 3 pages; 24 photos give
		// exactly 2. With 12 or fewer photos, everything shows on one page and photos_for_page
		// stays null.
		if ( gallery_photo_count > PAGE_MAX_THUMB_COUNT )
		{
			page_count = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			if ( gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0 )
				page_count += 1;
			photos_for_page = divvyUpPhotos( galleryData, page_count, PAGE_MAX_THUMB_COUNT );
			
			// current_page starts at 1, hence the -1 to get a list index.
			showing_photos = photos_for_page.get(current_page - 1);
			groupBar.setCenterTitle( "Group "+current_page+" of "+page_count );
		}
		else
			showing_photos = galleryData;
		
		populateThumbs(showing_photos);
	}
	
	/**
	 * URLs are added in the same order as photos, so a grid index equals an index into
	 * showing_photos. clickedThumbForIndex relies on this.
	 */
	private void populateThumbs( ArrayList<CheerleaderRosterPhoto> photos )
	{
		ArrayList<String> thumbUrls = new ArrayList<String>();
		for ( CheerleaderRosterPhoto photo : photos )
			thumbUrls.add(photo.thumbUrl);
		
		thumbsView.setThumbUrls(thumbUrls);
		
		// The arrow listeners are attached only when there is more than one page.
		if ( page_count > 1 )
		{
			groupBar.setVisibility(View.VISIBLE);
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			pageLeft.setOnClickListener( this );
			pageRight.setOnClickListener( this );
		}
		else
			groupBar.setVisibility(View.GONE);
		
		groupBar.setCenterTitle( "Group "+current_page+" of "+page_count );
	}
	
	/**
	 * The running index i carries across pages. Each page takes items until i reaches a multiple
	 * of thumbs_per_page or the source runs out. For 30 photos, 3 pages and 12 per page, this
	 * gives pages of 12, 12 and 6. Any page beyond the photo count ends up empty.
	 */
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> divvyUpPhotos(ArrayList<CheerleaderRosterPhoto> src_photos, int page_count, int thumbs_per_page)
	{
		ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page = new ArrayList<ArrayList<CheerleaderRosterPhoto>>(page_count);
		for ( int i = 0, p = 0 ; p < page_count ; p++ )
		{
			ArrayList<CheerleaderRosterPhoto> photos = new ArrayList<CheerleaderRosterPhoto>(thumbs_per_page);
			while ( i < src_photos.size() )
			{
				photos.add(src_photos.get(i++));
				// The check comes after the increment, so at i = 12 the first page closes holding
				// exactly 12 items.
				if ( i % thumbs_per_page == 0 )
					break;
			}
			photos_for_page.add(photos);
		}
		return photos_for_page;
	}
	
	@Override
	public void clickedThumbForIndex(int index) 
	{
		ImageCache.clearCache();
		Intent i = new Intent( this, PhotoSlideshowActivity.class );
		// Only the visible group is passed to the slideshow, so index is the position within that
		// group, not within the whole gallery.
		i.putExtra("Photo slideshow activity extra photos", toSlideshowArray(showing_photos));
		i.putExtra("photo slideshow activity extra title", "Cheerleaders");
		i.putExtra("phto slidehow activity extra start index", index);
		i.putExtra("photo slideshow activity extra slideshow type", PhotoThumbsActivity.GalleryType.CHEER_GALLERY.toString());
		super.startActivity(i);
	}

	@Override
	public int thumbsPerRow() {
		// Four per row with twelve per page fills three rows.
		return 4;
	}

	@Override
	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex( int index, View view )
	{
		PhotoThumbsView.PhotoThumbViewWrapper wrapper = new PhotoThumbsView.PhotoThumbViewWrapper();
		// A non-null view is reused as is. The layout is inflated only when none is supplied.
		if ( view == null )
			view = inflate.inflate( R.layout.cheerleader_gallery_thumb_view, null );
		wrapper.view = view;
		// The whole cell acts as the tap target.
		wrapper.buttonView = wrapper.view;
		
		wrapper.photoView = (ImageView) view.findViewById(R.id.cheerleader_gallery_thumb_view_thumb);
		wrapper.spinnerView = view.findViewById(R.id.cheerleader_gallery_thumb_view_spinner);
		
		return wrapper;
	}

	@Override
	public void onClick(View v) 
	{
		// Gallery is the current tab, so tapping it does nothing.
		if ( v.equals( buttonGallery ) )
			return;
		else if ( v.equals( buttonMedia ) )
		{
			Intent intent = new Intent( this, CheerleaderMediaActivity.class );
			if ( this.galleryData != null )
				intent.putExtra( CheerleaderMediaActivity.EXTRA_GALLERY_DATA, this.galleryData );
			if ( this.rosterData != null )
				intent.putExtra( CheerleaderMediaActivity.EXTRA_ROSTER_DATA, this.rosterData );
			// Replaces the top activity instead of stacking a new one. Each data set is forwarded
			// only if it is loaded.
			NavigationManager.replaceTopActivity( this, intent );
		}
		else if ( v.equals( buttonRoster ) )
		{
			Intent intent = new Intent( this, CheerleaderRosterActivity.class );
			if ( this.galleryData != null )
				intent.putExtra( CheerleaderMediaActivity.EXTRA_GALLERY_DATA, this.galleryData );
			if ( this.rosterData != null )
				intent.putExtra( CheerleaderMediaActivity.EXTRA_ROSTER_DATA, this.rosterData );
			NavigationManager.replaceTopActivity( this, intent );
		}
		else if ( v.equals( this.pageLeft ) )
		{
			// Paging stops at the first and last group; it does not wrap around.
			if ( this.current_page == 1 )
				return;
			else
				decrementPage();
		}
		else if ( v.equals( this.pageRight ) )
		{
			if ( this.current_page == this.page_count )
				return;
			else
				incrementPage();
		}
		else
			super.onClick(v);
	}
	
	/**
	 * The page is changed before the list is fetched. Building the grid is then posted through
	 * runOnUiThread.
	 */
	private void decrementPage()
	{
		current_page -= 1;
		showing_photos = photos_for_page.get( current_page - 1 );
		runOnUiThread( new Runnable()
		{
			public void run()
			{
				populateThumbs( showing_photos );
			}
		});
	}
	
	private void incrementPage()
	{
		current_page += 1;
		showing_photos = photos_for_page.get( current_page - 1 );
		runOnUiThread( new Runnable()
		{
			public void run()
			{
				populateThumbs( showing_photos );
			}
		});
	}
	
	/**
	 * Converts photos one-to-one and in order, so the slideshow start index matches the grid
	 * index.
	 */
	private ArrayList<SlideshowPhoto> toSlideshowArray(ArrayList<CheerleaderRosterPhoto> cPhotos)
	{
		ArrayList<SlideshowPhoto> photos = new ArrayList<SlideshowPhoto>();
		for ( CheerleaderRosterPhoto cPhoto : cPhotos )
			photos.add( new SlideshowPhoto(cPhoto) );
		return photos;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_cheerleader_gallery;
	}
	
	/**
	 * Resource id naming the loading path used for this screen.
	 */
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CHEERLEADER_GALLERY;
	}
}
