/*
 * Displays one image from a URL passed in the intent and lets the user save the full image to
 * external storage after confirming through a title bar download button. The display uses the
 * thumbnail cache, while saving fetches the image through WallpaperCache. The cached bytes are
 * then written on a worker thread to a timestamped file in the app's media directory and passed to
 * MediaFileScanner. The spinner is shown during the fetch and the write, and each save outcome
 * ends with it hidden and a popup.
 */
package com.belravel.nba.mobile.tickets.hub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.ticketmaster.TicketmasterLoginActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.ImageCacheSetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** ExclusiveImageActivity presents an image and lets the user save it to the device */
public class ExclusiveImageActivity extends LandscapeEligibleActivity implements View.OnClickListener
{
	public static final String EXTRA_IMAGE_URL = "Exclusive image activity image url";
	public static final String EXTRA_TITLE = "Exclusive image activity title";
	
	private String imageUrl;
	private String title;
	
	private ImageView image;
	private View dlButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		imageUrl = i.getStringExtra(EXTRA_IMAGE_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		
		super.onCreate(savedInstanceState);
	}
	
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
	protected void populateViews()
	{
		setContentView(R.layout.exclusive_image_activity);
		
		image = (ImageView)findViewById(R.id.exclusive_image_photo);
		
		// A cached bitmap is shown at once; otherwise ImageCacheSetter fills the view when the
		// download completes.
		if (ThumbnailCache.containsImageForUrl(imageUrl))
    	{
    		Bitmap iconImage = ThumbnailCache.cachedImageForUrl(imageUrl);
    		format.formatImageView(image, iconImage, true);
    	}
    	else
    	{
    		ThumbnailCache.retreiveImage(null, imageUrl, new ImageCacheSetter(image), imageUrl);
    	}
	}
	
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
        setTitle(title);
        // dlButton is kept so onClick can tell the download button apart from other views.
        dlButton = titlebar.setRightIconButton(R.drawable.icon_downloads, this,BaseConfig.RESOURCE_VERSION);
        dlButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_download));
        dlButton.setOnClickListener(this);
    }
    
    public void onClick(View v) 
	{
		// Only the download button is handled; clicks on any other view are ignored.
		if (v.equals(dlButton))
		{
			Popup.actionPopup(this, "Save Image", "Would you like to save this image to your device?",
					new Runnable()
					{
						public void run() 
						{
							ExclusiveImageActivity.this.postShowSpinner();
							// The callback hides the spinner and then either saves the image, when
							// a bitmap arrived, or reports the failure.
							WallpaperCache.retreiveImage(mainHandler, imageUrl, new ImageCache.ImageCacheListener()
							{
								@Override
								public void onImageRetreived(String url, Bitmap image,
										Object data) 
								{
									postHideSpinner();
									if (image != null)
									{
										// save reads the encoded bytes back from WallpaperCache by
										// URL instead of using the decoded bitmap.
										save(imageUrl);
									}
									else
									{
										Popup.popup(ExclusiveImageActivity.this, "Problem Downloading Image", "There was a problem downloading the image.  Please try again.");
									}
								}
							}, new Object());								
						}
					}, "OK",
					new Runnable() {
						public void run() 
						{
							//Nothing
						}
					}, "Cancel");	
		}
	}
    
    private void save(String url)
    {
    	super.showSpinner();
    	
    	// The bytes are read on the calling thread and may be null if the cache has no entry;
    	// saveResultImageSync reports that case and returns early.
    	final byte[] data = WallpaperCache.cachedBytesForUrl(url);

        Thread t = new Thread()
        {
            public void run()
            {
                saveResultImageSync(data);
            }
        };

        t.start();
    }
    
    private void saveResultImageSync(byte [] pngData)
    {
        if (pngData == null)
        {
        	Popup.popup(this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
            super.postHideSpinner();
            return;
        }
        String state = Environment.getExternalStorageState();
        DLog.v("...External Storage state: " + state);
        // writeable requires MEDIA_MOUNTED, so the combined check passes only for a read-write
        // mount, and a read-only mount falls through to the unavailable message.
        boolean hasSZ = ((Environment.MEDIA_MOUNTED.equals(state))|| (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)));
        boolean writeable = Environment.MEDIA_MOUNTED.equals(state);
        if (hasSZ && writeable)
        {
            File externalStorage = Environment.getExternalStorageDirectory();
            File mediaDirectory = new File(externalStorage, getResources().getString(R.string.media_directory_name));
            // The millisecond timestamp makes each name distinct, giving for example
            // image123456789.jpg inside the media directory.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            File mediaFile = new File(mediaDirectory, "image" + timeStamp + ".jpg");
            try
            {
                // Create the directory if it does not exist
                mediaDirectory.mkdirs();
                DLog.v("...Attempting to save file to : " + mediaFile.getAbsolutePath());
                OutputStream out = new FileOutputStream(mediaFile);
                try
                {
                    out.write(pngData);
                }
                finally
                {
                    // The finally block closes the stream even when the write throws, and that
                    // IOException then reaches the catch below.
                    out.close();
                }
                // The scanner is run only after the file has been fully written and closed.
                new MediaFileScanner(this, mediaFile).scanFile();
                Popup.popupAndPop(this, "Image Saved", "The image has been successfully saved to your " + getResources().getString(R.string.media_directory_name) + " media directory.");
            }
            catch (IOException e)
            {                
            	// A write failure is logged and the user is told.
            	DLog.v("ExternalStorage Error writing " + mediaFile + ": " + e.getMessage());
            	Popup.popup(this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
            }
        }
        else
        {
        	DLog.v("Device storage media unavailable: state:" + state);
        	Popup.popup(this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
        }
        // Every path that does not return early ends by hiding the spinner, whether the save
        // succeeded or failed.
        super.postHideSpinner();
    }
    
    @Override
    protected int getAnalyticsMajorResource() 
    {
        return R.string.analytics_res_major_exclusive_image;
    }
}
