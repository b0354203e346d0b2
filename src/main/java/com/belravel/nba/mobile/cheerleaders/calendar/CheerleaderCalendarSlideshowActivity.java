/*
 * Shows the photos passed in the launching intent as a horizontally flung slideshow with a
 * subscription gate. The first three photos are free, and later photos get a placeholder frame
 * unless a subscription is authorized. populateViews builds one frame per photo and records each
 * ImageView under its image URL in imageViews. Each selection change then asks ImageCache for the
 * photos within two places of the shown one, and recycles bitmaps further away. Finished loads
 * land in onImageRetreived, which fills the view and keeps the bitmap in bitmaps under the same
 * URL key. The titlebar download button asks for confirmation, fetches through WallpaperCache,
 * then writes the bytes to external storage on a separate thread.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.SizeChangeListener;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.ImageSaver;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarPhoto;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.DownloadWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own flinger, image cache, click, share, save and size-change listener, so
 * callbacks from all of these arrive on this one object.
 */
public class CheerleaderCalendarSlideshowActivity extends LandscapeEligibleActivity implements FlingerListener, ImageCache.ImageCacheListener, View.OnClickListener, Shareable, ImageSaver, SizeChangeListener
{
	/**
	 * Picks which URL is a photo's main image: slideUrl for CALENDAR, imageUrl for GALLERY and any
	 * other case.
	 */
	public enum CalendarSlideshowType {
        GALLERY,
        CALENDAR
    }
	private CalendarSlideshowType type;

	/**
	 * Half-width of the window of loaded photos: with 2, the selected photo and two on each side,
	 * up to five photos, hold bitmaps.
	 */
	private final static int PHOTO_RANGE = 2;
	private final static long LOAD_TIMEOUT = 30000;

	/**
	 * Intent extra keys; onCreate reads them from the launching intent, and other screens use them
	 * to start this activity.
	 */
	public final static String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
	public final static String EXTRA_SLIDESHOW_TYPE = "photo slideshow activity extra slideshow type";
	public final static String EXTRA_TITLE = "photo slideshow activity extra title";
	public final static String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
	public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
	public static final String EXTRA_DATE = "photo slideshow activity extra date";
	public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";

	private static boolean CANNED_SLIDESHOW = true;

	/**
	 * Filled from the intent; populateViews overwrites each photo's counter with its position in
	 * this list.
	 */
	private ArrayList<CheerleaderCalendarPhoto> photos;
	/**
	 * Decoded bitmaps currently held, keyed by the same URL strings as imageViews, so recycling
	 * can find both the bitmap and the view showing it.
	 */
	private Map<String, Bitmap> bitmaps;
	/**
	 * Only photos that are free or unlocked get entries here, so loads for gated photos have no
	 * view to fill.
	 */
	private Map<String, ImageView> imageViews;
	private HorizontalFlingerLayout frame;
	private View button, dlButton;
	private int windowWidth, windowHeight;
	private String date, title;
	private int startingIndex;
	private int selectedIndex; // index of the photo currently shown

	private SpinnerTimerTask timer_task;
	private Timer spinner_timer;

	private Activity self;

	private final static int TWEET_COMPOSER_REQUEST_CODE = 100;


	/**
	 * Reads all state from the intent rather than the saved bundle. The fields are set before
	 * super.onCreate because populateViews depends on photos, type and startingIndex.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent local_intent = getIntent();
		// Enum.valueOf needs exactly "GALLERY" or "CALENDAR"; a missing extra throws
		// NullPointerException and any other text throws IllegalArgumentException.
		type = CalendarSlideshowType.valueOf(local_intent.getStringExtra(EXTRA_SLIDESHOW_TYPE));
		photos = (ArrayList<CheerleaderCalendarPhoto>)local_intent.getSerializableExtra(EXTRA_PHOTOS);
		title = local_intent.getStringExtra(EXTRA_TITLE);
		date = local_intent.getStringExtra(EXTRA_DATE);
		startingIndex = local_intent.getIntExtra(EXTRA_START_INDEX, 0);

		// The sync manager instance must exist here so onResume and onPause can fetch it with
		// getInstance.
		CookieSyncManager.createInstance(this);

		self = this;
		// self lets the anonymous and inner classes reach this activity.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		bundle.putSerializable(EXTRA_PHOTOS, photos);
		bundle.putString(EXTRA_TITLE, title);
		bundle.putSerializable(EXTRA_START_INDEX, Integer.valueOf(selectedIndex));
		// onCreate reads the start index from the intent, not the bundle, so the current index is
		// also written back into the intent for a recreated activity to reopen on the same photo.
		this.getIntent().putExtra(EXTRA_START_INDEX, selectedIndex);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onResume()
	{
		// Cookie syncing runs only while the activity is in the foreground; onPause stops it
		// again.
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		CookieSyncManager.getInstance().stopSync();

		super.onPause();
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("CHEERLEADERS");
		// The download icon routes clicks to onClick, where it is matched against dlButton to
		// choose between downloading and the buy flow.
		dlButton = titlebar.setRightIconButton(R.drawable.icon_downloads, this, BaseConfig.RESOURCE_VERSION);

		dlButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription( this.getString(R.string.acc_titlebar_button_cheerleader_download));

		dlButton.setOnClickListener(this);
	}

	@Override
	protected void populateViews()
	{


		setContentView(R.layout.cheerleader_calendar_slideshow_activity);

		button = findViewById(R.id.calendar_slideshow_button);
		button.setOnClickListener(this);

		// The listener is a static field shared by every flinger layout, so onDestroy clears it
		// again.
		HorizontalFlingerLayout.sizeChangeListener = this;
		frame = (HorizontalFlingerLayout) findViewById(R.id.calendar_slideshow_frame);
		frame.setFlingerListener(this);

		// The display width is used as the minimum, and for free photos also the maximum, width of
		// every frame, so each photo fills exactly one screen when flung.
		Display d = ((WindowManager) getSystemService("window")).getDefaultDisplay();
		int width = d.getWidth();
		imageViews = new HashMap<String, ImageView>();
		bitmaps = new HashMap<String, Bitmap>();
		DLog.v("Given " + photos.size() + " photo objects for this gallery");
		// The counter set here is the photo's position, and every later subscription check and
		// range test reads it.
		int k = 0;
		for(CheerleaderCalendarPhoto photo : photos)
		{
			photo.counter = k++;

			PhotoFrame curr;
			// Photo 3 onward (fourth and later) without a subscription gets the placeholder layout
			// and no image view entries, so nothing is loaded for it.
			if(photo.counter >= 3 && !SubscriptionManager.isSubscriptionAuthorized()) {
				curr = 	(PhotoFrame) inflate.inflate(R.layout.cheerleader_calendar_slideshow_view_unauthorized, null);
				curr.setMinimumWidth(width);

			} else {

				curr = 	(PhotoFrame) inflate.inflate(R.layout.cheerleader_calendar_slideshow_view, null);

				ImageView overlay_view = (ImageView)curr.findViewById(R.id.calendar_slideshow_overlay);
				ImageView image_view = (ImageView)curr.findViewById(R.id.calendar_slideshow_image);
	
				overlay_view.setMinimumWidth(width);
				overlay_view.setMaxWidth(width);
	
				image_view.setMinimumWidth(width);
				image_view.setMaxWidth(width);
	
				curr.setMinimumWidth(width);
	
				String imageKey;
                // Same key choice as updateScrollingPhotos and onImageRetreived; all three must
                // match or a loaded bitmap never finds its view.
                switch (type) {
                    case CALENDAR:
                        imageKey = photo.slideUrl;
                        break;

                    default:
                        imageKey = photo.imageUrl;
                        break;
                }
                // If two photos share a key, the later view replaces the earlier one here, and
                // only that view receives the bitmap.
                imageViews.put(imageKey, image_view);

				// An empty overlay URL registers no overlay view, so that overlay stays blank.
				if(photo.overlayUrl.length() > 0)
					imageViews.put(photo.overlayUrl, overlay_view);

			}
			// Frames are added in list order, so child position in the flinger equals
			// photo.counter and the selected index.
			frame.addView(curr);

		}

		// Called directly so selectedIndex is set and the first window of photos starts loading.
		frame.setStartIndex(startingIndex);
		onSelectedChildChanged(startingIndex);

	}

	private void initiateSpinner(long seconds_to_timeout, int photo_index)
	{
			if(timer_task != null)
			{
				killSpinner();
				timer_task = null;
			}

			postShowSpinner();

			spinner_timer = new Timer();
			timer_task = new SpinnerTimerTask();
			timer_task.index = photo_index;
			spinner_timer.schedule(timer_task, seconds_to_timeout);

	}

	private void killSpinner()
	{
		if(timer_task!= null)
			timer_task.cancel();
			postHideSpinner();
	}

	public class SpinnerTimerTask extends TimerTask
	{
		public int index = -1;

		@Override
		public void run()
		{
			self.runOnUiThread (
					new Runnable()
					{
						public void run()
						{
							if(index == selectedIndex)
								Popup.popup(self, "Image Load Timeout", "The image failed to load.  Try pressing refresh or go back and reload the gallery.");
						}
					}
			);
		}
	}

	/**
	 * Invoked by the flinger on each swipe. It records the index that the share, click and
	 * download handlers read, then refreshes the loaded window.
	 */
	@Override
	public void onSelectedChildChanged(int idx)
	{
		selectedIndex = idx;
		updateScrollingPhotos(idx);
	}

	/**
	 * Recycles first, then requests loads. The bitmaps that stay loaded are the photos from idx-2
	 * through idx+2.
	 */
	private void updateScrollingPhotos(int idx)
	{
		recycleDistantBitmaps(idx);
		for(CheerleaderCalendarPhoto p : photos)
		{
			String imageKey;
            switch (type) {
                case CALENDAR:
                    imageKey = p.slideUrl;
                    break;
                default:
                    imageKey = p.imageUrl;
                    break;
            }
            // Bounds are exclusive, so this equals idx-2 to idx+2. For idx 5, counters 3 through 7
            // load, matching the range recycleDistantBitmaps keeps.
            if((p.counter > idx - PHOTO_RANGE - 1) && p.counter < idx + PHOTO_RANGE + 1)
			{
				// Same gate as populateViews: counters 0 to 2 are always loaded, later ones only
				// with an authorized subscription.
				if (p.counter < 3 || SubscriptionManager.isSubscriptionAuthorized()) {
					ImageCache.retreiveImage(mainHandler, imageKey, this, p);

					// The photo object is passed as the tag for both requests; onImageRetreived
					// tells overlay from main image by comparing the returned URL.
					if(p.overlayUrl.length() > 0)
						ImageCache.retreiveImage(mainHandler, p.overlayUrl, this, p);
				}
			}
		}
	}

	private void loadCannedPhoto(CheerleaderCalendarPhoto p)
	{
		File f = new File(p.imageUrl);
		InputStream photo_inputstream = null;
		try
		{
			photo_inputstream = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(photo_inputstream);
			onImageRetreived(p.imageUrl, b, p);
		}
		catch (FileNotFoundException e)
		{
			DLog.e("Unable to load canned photo from (" + p.imageUrl + ")", e);
		}
		catch (SecurityException se)
		{
			DLog.e("Unable to load canned photo from (" + p.imageUrl + ")", se);
		}
		finally
		{
			if(photo_inputstream != null)
			{
				try { photo_inputstream.close(); } catch(IOException e) {};
			}
		}
	}

	private void recycleAllBitmaps()
	{
		for(CheerleaderCalendarPhoto p : photos)
		{
			Bitmap b = bitmaps.get(p);
			if(b != null)
			{
				bitmaps.remove(p);
				b.recycle();
				DLog.v("Recycing slideshow bitmap");
			}
		}
	}

	/**
	 * Mirrors the load window: for center 5, photos below 3 or above 7 lose both their main bitmap
	 * and their overlay bitmap.
	 */
	private void recycleDistantBitmaps(int center_idx)
	{
		for(CheerleaderCalendarPhoto p : photos)
		{
			if(p.counter < (center_idx - PHOTO_RANGE) || p.counter > (center_idx + PHOTO_RANGE))
			{
				recycleBitmap(type == CalendarSlideshowType.CALENDAR ? p.slideUrl : p.imageUrl);
				recycleBitmap(p.overlayUrl);
			}
		}
	}

	/**
	 * Keys never loaded or already recycled are absent from the map, so the call does nothing for
	 * them.
	 */
	private void recycleBitmap(String key)
	{
		Bitmap b = bitmaps.remove(key);
		if(b != null)
		{
			// The view's drawable is cleared before recycle so the ImageView does not draw a
			// recycled bitmap.
			ImageView v = imageViews.get(key);
			if(v != null)
				v.setImageDrawable(null);
			b.recycle();
			DLog.v("Recycing slideshow bitmap");
		}
	}

	@Override
	public void onChildCountChanged(int idx, int total) {}

	/**
	 * A tap on the flinger behaves like a tap on the slideshow button.
	 */
	@Override
	public void onFlingerClicked() {
		DLog.v("CAlling on click form onFLignerClicked()");
		onClick(button);
	}

	/**
	 * Synchronized because callbacks for several photos can arrive for the same maps. The overlay
	 * check comes first, so a URL equal to both the overlay and the main key is treated as the
	 * overlay.
	 */
	@Override
	public synchronized void onImageRetreived(String url, Bitmap bitmap, Object tag)
	{
		CheerleaderCalendarPhoto cur = (CheerleaderCalendarPhoto)tag;
		String imageKey;
        switch (type) {
            case CALENDAR:
                imageKey = cur.slideUrl;
                break;

            default:
                imageKey = cur.imageUrl;
                break;
        }

        // The view is sized into a viewport of the configured display width and the frame's
        // current height.
        if(url.equals(cur.overlayUrl))
		{
			ImageView curView = imageViews.get(cur.overlayUrl);
            if(curView != null && frame != null) {
                ImageFormatter.fillInsidePortraitViewport(bitmap, curView, new Rect(0,0,Config.DISPLAY_WIDTH,frame.getHeight()), this);
            }
            // Only non-null bitmaps are stored, so recycleBitmap later handles just real bitmaps.
            if(bitmap != null)
				bitmaps.put(cur.overlayUrl, bitmap);

		}
		else if(url.equals(imageKey))
		{
			ImageView curView = imageViews.get(imageKey);
			if(curView != null && frame != null) {
                ImageFormatter.fillInsidePortraitViewport(bitmap, curView, new Rect(0,0,Config.DISPLAY_WIDTH,frame.getHeight()), this);
            }
			if(bitmap != null)
				bitmaps.put(imageKey, bitmap);
		}

	}

	/**
	 * Handles both the slideshow button and the titlebar download button, and always passes the
	 * view on to the superclass handler afterwards.
	 */
	@Override
	public void onClick(View view)
	{
		DLog.v("Calling onClick()");
		if(view.equals(button))
		{
			DLog.v("Calling button");
			// Uses the selected index, so the photo acted on is the one currently shown.
			CheerleaderCalendarPhoto currPhoto = photos.get(selectedIndex);
			if (currPhoto != null && (currPhoto.counter < 3 || SubscriptionManager.isSubscriptionAuthorized())) {
				launchDetailActivity(currPhoto);
			}
		}
		else if(view.equals(dlButton))
		{
			// Without a subscription, the download button starts the buy flow even for free
			// photos.
			CheerleaderCalendarPhoto curPhoto = photos.get(selectedIndex);
			if (curPhoto != null && SubscriptionManager.isSubscriptionAuthorized()) {
				// An empty downloadUrl falls back to imageUrl; for example, downloadUrl "" with
				// imageUrl "a.jpg" fetches "a.jpg".
				String downloadUrl = (curPhoto.downloadUrl.length() > 0) ? curPhoto.downloadUrl : curPhoto.imageUrl;
				handleDownloadClick(downloadUrl);
			} else {
				CheerleaderCalendarActivity.onBuyButtonPressed(this);
			}
		}
		super.onClick(view);
	}

	/**
	 * Opens the photo in a web screen with its imageUrl, analytics names built from a resource and
	 * the photo id, and the same download URL fallback as the titlebar button.
	 */
	private void launchDetailActivity(CheerleaderCalendarPhoto p)
	{
		Intent intent = new Intent(this, DownloadWebActivity.class);
		intent.putExtra("Web activity extra title", "Cheerleaders");
		intent.putExtra("Web activity extra url", p.imageUrl);

		String analyticsMajorRes = getResources().getString(R.string.analytics_res_major_cheer_calendar_slideshow_detail);
		String analyticsMinorRes = p.id;

		intent.putExtra("Web activity extra analytics major res", analyticsMajorRes);
		intent.putExtra("Web activity extra analytics minor res", analyticsMinorRes);

		intent.putExtra("Web activity extra download url", (p.downloadUrl.length() > 0) ? p.downloadUrl : p.imageUrl);
		startActivity(intent);
	}

	/**
	 * Nothing is fetched until the user confirms. Cancel runs an empty runnable and leaves the
	 * screen unchanged.
	 */
	private void handleDownloadClick(final String downloadUrl)
	{
		Runnable confirmRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// The spinner is shown for the fetch and hidden in the listener before either
				// outcome is handled.
				postShowSpinner();

				ImageCache.ImageCacheListener listener =
						new ImageCache.ImageCacheListener()
				{
					@Override
					public void onImageRetreived(String url, Bitmap bitmap, Object tag)
					{
						postHideSpinner();
						// A non-null bitmap only confirms the fetch worked; save then reads the
						// raw cached bytes for the same URL, not this bitmap.
						if(bitmap != null)
						{
							save(downloadUrl);
						}
						else
						{
							Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Problem Downloading Image", "There was a problem downloading the image.  Please try again.");
						}

					}
				};

				// A fresh token for each request; the listener ignores its tag.
				Object token = new Object();

				WallpaperCache.retreiveImage(mainHandler, downloadUrl, listener, token);

			}
		};

		Runnable denyRunnable = new Runnable()
		{
			@Override
			public void run() {}
		};

		// The confirm runnable runs only if the user chooses OK.
		Popup.actionPopup(this, "Save Image", "Would you like to save this image to your device?", confirmRunnable, "OK", denyRunnable, "Cancel");
	}

	/**
	 * Shows the spinner, then reads the cached bytes on the calling thread and hands them to a new
	 * thread for the file write.
	 */
	private void save(String downloadUrl)
	{
		// saveResultImageSync hides this spinner again with postHideSpinner at the end of each
		// path.
		super.showSpinner();
		final byte[] resultBitmap = WallpaperCache.cachedBytesForUrl(downloadUrl);
		new Thread()
		{
			public void run()
			{
				saveResultImageSync(resultBitmap);
			}
		}
		.start();
	}

    /**
     * This runs on a background thread and hides the spinner with the post variant. Every path
     * ends with the spinner hidden, including a failed write, which is logged and reported.
     */
    private void saveResultImageSync(byte[] resultBitmap)
    {
		// Null bytes mean nothing was cached for the URL, so the user is told and no file is
		// created.
		if(resultBitmap == null)
		{
			Popup.popup(this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
			super.postHideSpinner();
			return;
		}
		String state = Environment.getExternalStorageState();

		DLog.v("...External Storage state: " + state);

		boolean ismExternalStorageAvailable = false;
		boolean ismExternalStorageWriteable = false;
		// Only MEDIA_MOUNTED allows writing. Read-only or any other state falls through to the
		// storage-unavailable message.
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			ismExternalStorageAvailable = ismExternalStorageWriteable = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media
			ismExternalStorageAvailable = true;
			ismExternalStorageWriteable = false;
		}
		else
		{
			// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
			ismExternalStorageAvailable = ismExternalStorageWriteable = false;
		}

		if(ismExternalStorageAvailable && ismExternalStorageWriteable)
		{
			File root = Environment.getExternalStorageDirectory();

			File dir = new File(root, this.getResources().getString(R.string.media_directory_name));

			// Names are "image" plus the current millisecond time plus ".jpg", so saves made at
			// different milliseconds do not overwrite each other.
			String imageName = String.valueOf(System.currentTimeMillis());
			File file = new File(dir, "image" + imageName + ".jpg");

			try
			{
				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// stream fails with an IOException caught below.
				dir.mkdirs();
				DLog.v("...Attempting to save file to : " + file.getAbsolutePath());

				FileOutputStream out = new FileOutputStream(file);
				// The inner finally closes the stream even when the write throws, and the
				// exception still reaches the catch below.
				try { out.write(resultBitmap); } finally { out.close(); }

				// The file is handed to MediaFileScanner only after it is fully written and
				// closed.
				new MediaFileScanner(this, file).scanFile();

				Popup.popupAndPop(this, "Image Saved", "The image has been successfully saved to your " + this.getResources().getString(R.string.media_directory_name) + " media directory.");

			} catch(IOException e) {
				DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
				Popup.popup(this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
			}
		}
		else
		{
			DLog.v("Device storage media unavailable: state:" + state);
			Popup.popup(this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
		}

		// Reached after success, write failure and unavailable storage alike.
		super.postHideSpinner();
    }

	/**
	 * Only a successful return from the tweet composer counts. It records one analytics event and
	 * two loyalty actions, tweet and content share.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), this.getResources().getString(R.string.analytics_event_minor_tweet_submit));
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_cheer_calendar_slideshow;
	}

	@Override
	public String getAnalyticsMinorString()
	{
		return "";
	}


	/**
	 * Shares the selected photo's social link through the Facebook share dialog.
	 */
	@Override
	public void shareOnFacebook()
	{
		// In canned mode the thank-you popup appears without analytics or a share dialog.
		if(Config.CANNED)
		{
			Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			return;
		}

		String analyticsEvent = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), analyticsEvent);

		CheerleaderCalendarPhoto p = photos.get(selectedIndex);
		Resources r = this.getResources();
		String url_image = p.imageUrl;
		String p_image = url_image == null || url_image.equals("") ? r.getString(R.string.facebook_url_default_image) : url_image;

		Bundle params = new Bundle();
        params.putString("description", p.social.facebook);
		params.putString("picture", p_image);
		params.putString("link", p.social.url);
		params.putString("name", this.title);



        // When the dialog cannot show link content, nothing is shared and the user sees nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(p.social.url))
                    .build();
            shareDialog.show(linkContent);
        }

	}

	/**
	 * Sends the selected photo's social text as the body, with a subject from resources, through
	 * the system chooser.
	 */
	@Override
	public void shareInEmail()
	{
		String analyticsEvent = this.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), analyticsEvent);

		CheerleaderCalendarPhoto p = photos.get(selectedIndex);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		// EXTRA_EMAIL is given a single empty string, so the mail app opens with no recipient
		// filled in.
		String address = "";
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, address);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.photo_email_share_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, p.social.text);
		startActivity(Intent.createChooser(intent, "Send email via"));
	}

	/**
	 * Opens a messaging app with the selected photo's social text, using the sms_body extra and
	 * the mms-sms directory type with an empty address.
	 */
	@Override
	public void shareInTextMessage()
	{
		String analyticsEvent = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), analyticsEvent);

		CheerleaderCalendarPhoto p = photos.get(selectedIndex);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "");
		intent.putExtra("sms_body", p.social.text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	/**
	 * Uses the generic ACTION_SEND chooser, with a fixed analytics event name.
	 */
	@Override
	public void systemShare()
	{
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");
		CheerleaderCalendarPhoto photo = photos.get(selectedIndex);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// Text and link are sent together, separated by a newline, as a single plain-text extra.
		sendIntent.putExtra(Intent.EXTRA_TEXT, photo.social.text + "\n" + photo.social.url);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,null));
	}

	@Override
	public void saveImage()
	{
	}


	private void saveImageSync(byte[] resultBitmap)
	{
		String state = Environment.getExternalStorageState();

		boolean ismExternalStorageAvailable = false;
		boolean ismExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    ismExternalStorageAvailable = ismExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    ismExternalStorageAvailable = true;
		    ismExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
			ismExternalStorageAvailable = ismExternalStorageWriteable = false;
		}

		if (ismExternalStorageAvailable && ismExternalStorageWriteable) {
			File root = Environment.getExternalStorageDirectory();
			File dir = new File(root, this.getResources().getString(R.string.media_directory_name));

			String imageName = String.valueOf(System.currentTimeMillis());
			File file = new File(dir, "image" + imageName + ".jpg");
			try {
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(resultBitmap);
				out.close();

				new MediaFileScanner(this, file).scanFile();

				Popup.popupAndPop(this, "Image saved", "Image saved successfully in your " + this.getResources().getString(R.string.media_directory_name) + " directory!");

			} catch(IOException e) {
				DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
			}
			
		} else {
			DLog.v("Device storage media unavailable: state:" + state);
			Popup.popup(this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
		}

		super.postHideSpinner();
	}

	/**
	 * Clears the shared image cache when leaving with the back button.
	 */
	@Override
	public void onBackPressed()
	{
		ImageCache.clearCache();
		super.onBackPressed();
	}


	/**
	 * The static listener is cleared only if it still points here, so a listener set by another
	 * instance stays, and this destroyed activity is not held by the static field.
	 */
	@Override
	protected void onDestroy()
	{
		if(HorizontalFlingerLayout.sizeChangeListener == this)
			HorizontalFlingerLayout.sizeChangeListener = null;
		super.onDestroy();
	}

	/**
	 * Records the latest layout size reported by the flinger through the static
	 * sizeChangeListener.
	 */
	@Override
	public void notifySizeChange(int w, int h, int oldw, int oldh)
	{
		DLog.v("Activity size change notified: w: " + w + " h: " + h + " oldw: " + oldw + " oldh: " + oldh);
		this.windowHeight = h;
		this.windowWidth = w;
	}

}
