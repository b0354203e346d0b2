/*
 * Shows the calendar's gallery photos as a grid of three-thumbnail rows, split into pages of at
 * most 27 photos when there are more. The photo list comes either from an intent extra or, when
 * none was passed, from a node handed to loadWithNode, after which populate works out the pages
 * and builds the rows for the current one. Thumbnails come from ImageCache right away or are
 * requested asynchronously; photoToView maps each photo to its ImageView so that onImageRetreived
 * can draw the image when it arrives. The segmented titlebar swaps to the calendar or videos
 * activity and passes both data sets along, while SubscriptionManager reports billing events back
 * through the BillingUserInterface methods.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.billing.Consts;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarPhoto;
import com.belravel.nba.mobile.cheerleaders.roster.CropData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheerleaderCalendarGalleryActivity extends LoadingActivity implements ImageCache.ImageCacheListener, SubscriptionManager.BillingUserInterface{

	public static final String EXTRA_GALLERY_DATA = "Cheerleader calendar activity extra gallery data";
	public static final String EXTRA_CALENDAR_DATA = "Cheerleader calendar activity extra calendar data";
	
	/**
	 * Nine rows of three thumbnails per page.
	 */
	private static final int PAGE_MAX_THUMB_COUNT = 27;
	
	protected CheerleaderCalendarData galleryData;
	protected CheerleaderCalendarData calendarData;
	
	/**
	 * Pages are numbered from 1. current_page keeps its value across calls to populate and is
	 * clamped there if the page count shrinks.
	 */
	private int gallery_photo_count, page_count = 1, current_page = 1;
	private Titlebar groupBar;
	private View buttonLeft, buttonCenter, buttonRight;
	private View buyButton, infoButton;
	private View pageLeft, pageRight;
	/**
	 * Each thumbnail that populateRows builds adds an entry keyed by its photo, so an asynchronous
	 * image result can find the view it belongs to.
	 */
	private Map<CheerleaderCalendarPhoto, ImageView> photoToView;
	private ArrayList<CheerleaderCalendarPhoto> showing_photos;
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> photos_for_page;
	private ViewGroup rowsFrame;
	private boolean resizeThumbs = false;
	private CropData thumbCrop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();
		
		// We have gallery data already
		if (intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null) {
			// The extra is a serialized photo list, and it is wrapped back into
			// CheerleaderCalendarData. CheerleaderCalendarData can be used as an ArrayList of
			// photos, as populate relies on.
			galleryData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>) intent.getSerializableExtra(EXTRA_GALLERY_DATA));		
			gallery_photo_count = galleryData.size();
		}
		
		if (intent.hasExtra(EXTRA_CALENDAR_DATA) && intent.getSerializableExtra(EXTRA_CALENDAR_DATA) != null) {
			calendarData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>) intent.getSerializableExtra(EXTRA_CALENDAR_DATA));
		}
		
		// Registers this activity to receive startBuyPageActivity and onPurchaseStateChanged
		// callbacks.
		SubscriptionManager.setUserInterfaceListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View centerView = inflate.inflate(R.layout.cheerleader_calendar_activity_titlebar_segmented, null);
		titlebar.setCenterView(centerView);
		// Populate the titlebar views
		buttonCenter = centerView.findViewById(R.id.button_segmented_center); 
		buttonLeft = centerView.findViewById(R.id.button_segmented_left);
		buttonRight = centerView.findViewById(R.id.button_segmented_right);
		
		buttonLeft.setOnClickListener(this);
		buttonCenter.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
		
		// The left segment opens the calendar and the right one the videos (see onClick), so the
		// center segment stands for this gallery and starts selected.
		buttonCenter.setSelected(true);
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.cheerleader_calendar_gallery_activity);
		
		// Sub bar elements
		View subBar = (View)findViewById(R.id.calendar_sub_bar);
		buyButton = subBar.findViewById(R.id.calendar_sub_bar_buy);
		buyButton.setOnClickListener(this);
		
		
		infoButton = subBar.findViewById(R.id.calendar_sub_bar_info);
		infoButton.setOnClickListener(this);
		
		// Configure the group titlebar
		groupBar = (Titlebar)findViewById(R.id.cheerleader_calendar_group_bar);
		
		View groupBarView = inflate.inflate(R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView(groupBarView);
		groupBar.setBackgroundResource(R.drawable.titlebar);


		pageLeft = groupBarView.findViewById(R.id.titlebar_arrows_left);
		pageRight = groupBarView.findViewById(R.id.titlebar_arrows_right);
		
		// The arrows stay hidden unless populate finds more than one page.
		pageLeft.setVisibility(View.INVISIBLE);
		pageRight.setVisibility(View.INVISIBLE);
				
		rowsFrame = (ViewGroup)findViewById(R.id.calendar_gallery_thumbs_frame);
		
		photoToView = new HashMap<CheerleaderCalendarPhoto, ImageView>();
		

	}

	@Override
	protected boolean loadRequired() {
		// Returns false when onCreate already received gallery data from the intent.
		return galleryData == null;
	}

	@Override
	protected void loadWithNode(Node node) {
		galleryData = new CheerleaderCalendarData(node);
		
	
		// gallery_photo_count is set here, or in onCreate when the gallery data comes from the
		// intent instead.
		gallery_photo_count = galleryData.size();

		
		DLog.v("Calendar photo count: "+gallery_photo_count);
	
	}

	@Override
	protected void populate() {
		
		// check if we need to use groups
		if (gallery_photo_count > PAGE_MAX_THUMB_COUNT) {
			// determine how many groups
			page_count = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			// Ceiling division. For example, 60 photos gives 60 / 27 = 2, and the remainder of 6
			// adds a third page, so the pages hold 27, 27 and 6 photos.
			if ((gallery_photo_count % PAGE_MAX_THUMB_COUNT) != 0) page_count++;
			// Keeps a previously chosen page valid after the photo count drops, for instance after
			// a refresh.
			if (current_page > page_count) current_page = page_count;
			
			// divvy up the photos into page_count groups
			photos_for_page = divvyUpPhotos(galleryData,page_count,PAGE_MAX_THUMB_COUNT);
			// current_page counts from 1 while the list is indexed from 0.
			showing_photos = photos_for_page.get(current_page-1);
			setGroupTitle();
			
		}
		else {
			// With 27 photos or fewer, the whole list is shown on one page. An empty list produces
			// no rows.
			showing_photos = galleryData;
			page_count = 1;
			current_page = 1;
		}
	
		populateRows(showing_photos);

		// Click listeners for the arrows are attached only when there is more than one page.
		if (page_count > 1) {
			groupBar.setVisibility(View.VISIBLE);
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);
		}
		else {
			groupBar.setVisibility(View.GONE);
		}
		
		setGroupTitle();
	}
	
	private void populateRows(ArrayList<CheerleaderCalendarPhoto> photos) {
		
		// Clears the previous page's rows before adding the new ones, so only one page is ever
		// shown.
		rowsFrame.removeAllViews();
		
		// Adds one row for every three photos. Seven photos give rows starting at 0, 3 and 6.
		for (int i=0;i<photos.size();i+=3) {
			rowsFrame.addView(getThumbsRow(photos,i,photoToView));
		}
	}

	
	/**
	 * Inflates one row and fills its left, center and right image views from
	 * photos[start..start+2]. For each photo it uses the cached bitmap or starts a fetch, records
	 * the photo-to-view mapping, and tags the view with its photo.
	 */
	private View getThumbsRow(ArrayList<CheerleaderCalendarPhoto> photos, int start, Map<CheerleaderCalendarPhoto, ImageView> toView) {
		
		View row = inflate.inflate(R.layout.cheerleader_calendar_gallery_row, null);
		
		ImageView thumb;
		
		int ivids[] = new int[]{R.id.calendar_image_left,R.id.calendar_image_center,R.id.calendar_image_right};
		
		for (int i=0;i<3;i++) {
			int ivid = ivids[i];
			int pos = start + i;
			
			// Slots past the end of the list are left as inflated. In the last row for seven
			// photos, only the left slot is filled.
			if (pos < photos.size()) {
				CheerleaderCalendarPhoto photo = photos.get(pos);
				thumb = (ImageView) row.findViewById(ivid);
				
				// A cached thumbnail is drawn at once. Otherwise the photo is passed as the
				// callback data and comes back in onImageRetreived.
				if (ImageCache.containsImageForUrl(photo.thumbUrl)) {
					Bitmap b = ImageCache.cachedImageForUrl(photo.thumbUrl);
					format.formatImageView(thumb,b);
				}
				else {
					ImageCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
				}
				toView.put(photo,thumb);
				
				// The tag is how onClick tells a thumbnail apart from the other buttons.
				thumb.setTag(photo);
				thumb.setOnClickListener(this);
			}
		}
		
		return row;
	}

	
	private void setGroupTitle() {
		groupBar.setCenterTitle("Group "+current_page+" of "+page_count);
	}

	/**
	 * k runs across all pages, and each inner loop stops when k reaches a multiple of
	 * photos_per_page. For 60 photos in 3 pages, page 0 takes indices 0–26, page 1 takes 27–53 and
	 * page 2 takes 54–59. Pages beyond the available photos would be empty.
	 */
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> divvyUpPhotos(ArrayList<CheerleaderCalendarPhoto> photoList, int page_count, int photos_per_page) {
		ArrayList<ArrayList<CheerleaderCalendarPhoto>> divvied = new ArrayList<ArrayList<CheerleaderCalendarPhoto>>(page_count);

		int k = 0;
		for(int i=0;i<page_count;i++) {
			ArrayList<CheerleaderCalendarPhoto> temp = new ArrayList<CheerleaderCalendarPhoto>(photos_per_page);
			while(k < photoList.size()) {
				temp.add(photoList.get(k++));
				if (k%photos_per_page == 0) break;
			} 
			divvied.add(temp);
		}
			
		return divvied;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set up in populateTitlebar and
		// populateViews. Any view that matches none of them falls through to the thumbnail tag
		// check.
		if (v.equals(buttonLeft)) {
			// Both data sets are passed as extras so the calendar activity receives whatever this
			// screen already holds.
			Intent i = new Intent(this,CheerleaderCalendarActivity.class);
			// get the data for gallery and calendar and put it in the intent
			if (galleryData != null) i.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if (calendarData != null) i.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if (v.equals(buttonCenter)) {
			// already showing the gallery
		}
		else if (v.equals(buttonRight)) {
			Intent i = new Intent(this,CheerleaderCalendarVideosActivity.class);
			// get the data for gallery and calendar and put it in the intent
			if (galleryData != null) i.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if (calendarData != null) i.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if (v.equals(pageLeft)) {
			// There is no page before the first, so the click is ignored.
			if (current_page == 1) return;
			
			decrementPage();
		}
		else if (v.equals(pageRight)) {
			// There is no page after the last, so the click is ignored.
			if (current_page == page_count) return;
			
			incrementPage();
		}
		else if (v.equals(buyButton)) {
			CheerleaderCalendarActivity.onBuyButtonPressed(this);
		}
		else if (v.equals(infoButton)) {
			CheerleaderCalendarActivity.launchInfoPage(this);
		}
		else if (v.getTag() instanceof CheerleaderCalendarPhoto) {
			CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto)v.getTag();
			Intent intent = new Intent(this,CheerleaderCalendarSlideshowActivity.class);
			// The slideshow receives only the current page's photos, so the start index is the
			// photo's position within that page and not within the whole gallery.
			intent.putExtra("Photo slideshow activity extra photos", showing_photos);
			intent.putExtra("photo slideshow activity extra title","Cheerleaders");
			intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
			intent.putExtra("photo slideshow activity extra date", "");
			intent.putExtra("photo slideshow activity extra slideshow type", CheerleaderCalendarSlideshowActivity.CalendarSlideshowType.GALLERY.name());
			super.startActivity(intent);
		}
		else super.onClick(v);
	}

	@Override
	public synchronized void onImageRetreived(String url, Bitmap image, Object data) {
		CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto)data;
		if (photoToView.containsKey(photo)) {
			format.formatImageView(photoToView.get(photo), image);
		}
	}
	
	private void decrementPage() {
		// The page changes before the rows are rebuilt, so the Runnable reads the new
		// showing_photos.
		current_page--;
		showing_photos = photos_for_page.get(current_page-1);
		
		// Rebuilding the rows and title touches views, so the work is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				populateRows(showing_photos);
				setGroupTitle();
			}
		});
	}
	
	private void incrementPage() {
		// Mirrors decrementPage. onClick's bounds check keeps current_page at or below page_count.
		current_page++;
		showing_photos = photos_for_page.get(current_page-1);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				populateRows(showing_photos);
				setGroupTitle();
			}
		});
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_cheerleader_gallery;
	}

	@Override
	public void startBuyPageActivity(PendingIntent pendingIntent,
			Intent billingIntent) {
		try {
			// Launches the billing page held by the PendingIntent with billingIntent as the
			// fill-in intent and no flag changes. If sending fails, the user sees a popup and the
			// stack trace is printed.
			startIntentSender(pendingIntent.getIntentSender(),
			    billingIntent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Popup.popup(this,"Problem Launching Billing Page", "There was a problem launching the Google Play billing page for this subscription offering.  Please try again later.");
			e.printStackTrace();
		}
		
	}

	@Override
	public void onPurchaseStateChanged(Consts.PurchaseState state) {
		// Each purchase state gets its own popup. Any other state shows nothing.
		switch(state) {
		case PURCHASED:
			Popup.popup(this, "Purchase Successful", "You have successfully purchased the calendar subscription.");
			break;
		case CANCELED:
			Popup.popup(this, "Purchase Cancelled", "You have canceled the calendar subscription purchase and will not be charged.");
			break;
		case REFUNDED:
			Popup.popup(this, "Purchase Refunded", "Your calendar subscription purchase was recently refunded.  You should still have access to the calendar content until the end of the billing cycle.");
			break;
		case EXPIRED:
			Popup.popup(this, "Purchase Expired", "Your calendar subscription has expired and you have opted out of renewal.  You can repurchase the subscription at any time.");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHEERLEADER_GALLERY;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		// Tells LoadingActivity that this screen offers a refresh button.
		return true;
	}
	
}
