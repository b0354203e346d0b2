/*
 * Loads camera-angle data through the LoadingActivity hooks and shows it as a two-column grid of
 * labelled thumbnail buttons, each of which opens a video player for its angle. The mode is set
 * from the intent before super.onCreate runs, and the title, loading-id and analytics hooks below
 * all switch on that mode. loadWithNode builds CameraData, and populate builds the rows and fills
 * buttonMap and thumbMap. Thumbnails are then decoded at once from canned content URIs, or fetched
 * through ImageCache into onImageRetreived, which finds each ImageView through thumbMap.
 * handleOverlay covers the grid with an unavailable overlay when the device is outside the venue.
 */
package com.belravel.nba.mobile.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.live.cameras.data.CameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CameraData;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.video.VideoTestPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The camera selection activity
 * 
 */

@Deprecated
public class CameraSelectionActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{	
	/** 
	 * Enum that defines the different modes of this activity
	 */
	private static enum Mode
	{
		/** Specifies the mode for live video */
		Live,
		/** Specifies the mode for replay video */
		Replay
	}
	
	/** The title for this activity in live mode
	 * 
	 */
	public static String LIVE_CAMERAS_TITLE; //Replace this with a string resource from R in your code
	
	/** The mode of this activity */
	private Mode mode;
	/** Replay id, empty if in live mode */
	private String replayId;
	/** Replay title, empty if in live mode */
	private String replayTitle;
	/** The camera buttons frame. */
	private ViewGroup buttonFrame;
	/** The camera data. */
	private CameraData dataCameras;
	/** The button map. */
	private Map<View, CameraAngle> buttonMap;
	/** thumb map */
	private Map<CameraAngle, ImageView> thumbMap;
	
	/** Extra key for the replay id */
	public static final String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	/** Extra key for the replay title */
	public static final String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//Custom checks for live vs. replay
		Intent intent = super.getIntent();
		// Replay mode depends only on the replay-id extra being present. The title extra is read
		// as is and is null if it was not supplied.
		if(intent.hasExtra(EXTRA_REPLAY_ID))
		{
			mode = Mode.Replay;
			replayId = intent.getStringExtra(EXTRA_REPLAY_ID);
			replayTitle = intent.getStringExtra(EXTRA_REPLAY_TITLE);
		}
		else
		{
			mode = Mode.Live;
			// Live mode stores empty strings rather than null, so getLoadingId and
			// getAnalyticsMinorString return "" in this mode.
			replayId = "";
			replayTitle = "";
		}
		
		// The map is created before super.onCreate, so onClick can call containsKey even before
		// populate has built the grid.
		buttonMap = new HashMap<View, CameraAngle>();
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#getLoadingId()
	 */
	@Override
	protected String getLoadingId()
	{
		switch(mode)
		{
			case Replay:
				return replayId;
			case Live:
			default:
				return "";
		}		
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#getCannedLoadingId()
	 */
	@Override
	protected int getCannedLoadingId()
	{
		switch(mode)
		{
			case Replay:
				// The replay id is parsed as a 1-based decimal index into canned_resources: "3"
				// selects element 2. A non-numeric id throws NumberFormatException, and an id of 0
				// gives index -1.
				return HighlightActivity.canned_resources.get(Integer.parseInt(replayId) - 1);
			case Live:
			default:
				return R.raw.live_cameras_sd;
		}	
	}
	
	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#loadWithNode(com.belravel.common.android.xml.Node)
	 */
	@Override
	protected void loadWithNode(Node node)
	{
		dataCameras = new CameraData(node);
	}
	
	protected boolean requestPositionFixWithLoad()
	{
		return BaseConfig.MODE_4G_VENUE_CHECK;
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#populateTitlebar()
	 */
	@Override
	protected void populateTitlebar()
	{
		switch(mode)
		{
			case Replay:
				setTitle(replayTitle);
			break;
			case Live:
			default:
				setTitle(LIVE_CAMERAS_TITLE);
			break;
		}		
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#populateViews()
	 */
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.camera_selection_activity);
		
		buttonFrame = (ViewGroup)findViewById(R.id.camera_selection_activity_frame);
		
		// Overlay clicks reach onClick, find no entry in buttonMap and go on to super.onClick.
		overlayView.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#populate()
	 */
	@Override
	protected void populate()
	{
		// Clearing the frame and recreating both maps makes every call start from an empty grid,
		// with no View or ImageView keys left from an earlier populate.
		buttonFrame.removeAllViews();
		buttonMap = new HashMap<View, CameraAngle>();
		thumbMap = new HashMap<CameraAngle, ImageView>();
		// Each row holds two angles, so index steps by 2. With 5 angles, rows start at 0, 2 and 4,
		// and the last row gets only a left button.
		for(int index = 0 ; index < dataCameras.size() ; index += 2)
		{
			View v = inflate.inflate(R.layout.camera_angle_row, null);
			buttonFrame.addView(v);
			
			//left side
			CameraAngle leftAngle = dataCameras.get(index);
			
			// Upper-casing with Locale.US keeps labels independent of the device locale.
			format.formatTextView(v, R.id.camera_selection_row_label_left, leftAngle.title.toUpperCase(Locale.US));
			format.formatImageView(v, R.id.camera_selection_row_thumb_left, leftAngle.thumb);
			// Records the cell's ImageView so a thumbnail that arrives later can be placed in the
			// right cell.
			thumbMap.put(leftAngle, (ImageView)v.findViewById(R.id.camera_selection_row_thumb_left));
			
			View leftButton = v.findViewById(R.id.camera_selection_row_button_left);
			leftButton.setOnClickListener(this);
			buttonMap.put(leftButton, leftAngle);
			
			if(index + 1 < dataCameras.size())
			{
				//right side
				CameraAngle rightAngle = dataCameras.get(index+1);
				format.formatTextView(v, R.id.camera_selection_row_label_right, rightAngle.title.toUpperCase(Locale.US));
				format.formatImageView(v, R.id.camera_selection_row_thumb_right, rightAngle.thumb);
				thumbMap.put(rightAngle, (ImageView)v.findViewById(R.id.camera_selection_row_thumb_right));
				
				View rightButton = v.findViewById(R.id.camera_selection_row_button_right);
				rightButton.setOnClickListener(this);
				buttonMap.put(rightButton, rightAngle);	
			}
			else
			{
				//only one button, hide the other!
				format.setViewVisibility(v, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
		}
		
		// This second pass runs after every row exists, so each angle already has its ImageView in
		// thumbMap when its thumbnail is set.
		for(CameraAngle angle : dataCameras)
		{
			if (!BaseConfig.CANNED){
				// The angle is passed as the identifier and comes back to onImageRetreived,
				// delivered through mainHandler.
				ImageCache.retreiveImage(mainHandler, angle.thumbUrl, this, angle);
			} 
			else
			{
				InputStream in = null;
				try
				{
					in = getContentResolver().openInputStream(Uri.parse(angle.thumbUrl));
					angle.thumb = BitmapFactory.decodeStream(in);
				}					
				catch (FileNotFoundException e)
				{
					DLog.e("Unable to load canned photo from (" + angle.thumbUrl + ")", e);
				}
				finally
				{
					// The stream is closed in finally even after a failed decode; a close failure
					// is logged, not rethrown.
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (IOException e)
						{
							DLog.e("Unable to close canned photo stream (" + angle.thumbUrl + ")", e);
						}
					}
				}
				
				if (thumbMap == null)
					break;
				
				ImageView thumb = thumbMap.get(angle);
				// Pushes the decoded bitmap, or the unchanged previous one, into the cell built
				// above.
				format.formatImageView(thumb, angle.thumb);	
			}
		}
		
		// The overlay is decided after the grid is built, so it can hide the populated frame.
		handleOverlay();
	}
	
	
	/**
	 * 
	 * handleOverlay()
	 * Displays overlay on the screen
	 * 
	 */
	private void handleOverlay(){
		// Inside the venue the grid is shown and the overlay removed; otherwise the overlay is
		// made visible.
		if (GeoFencedVenueActivity.inVenue())
		{
			overlayView.setVisibility(View.GONE);
			buttonFrame.setVisibility(View.VISIBLE);
			
		}
		else
		{	
			overlayView.setVisibility(View.VISIBLE);
			
			// dataCameras is still null if no node was ever loaded, so a fixed message is used
			// instead.
			if (dataCameras != null) 
			{
				overlayLabel.setText(dataCameras.unavailable_text);
			}
			else 
			{
				overlayLabel.setText("This feature is currently unavailable.");
			}

			
			overlayView.setOnClickListener(this);

			// The background drawable is looked up by name, and a non-positive id counts as not
			// found. The grid is hidden only when that image is applied; otherwise the frame keeps
			// its earlier visibility.
			int bkgrndId = ResourceCache.retrieveDrawableResourceId(this, "unavailable_overlay_background");
			if(bkgrndId > 0)
			{
				ImageView background = (ImageView)overlayView.findViewById(R.id.yinz_menu_activity_overlay_background);
				if(background != null)
				{
					background.setImageResource(bkgrndId);
					buttonFrame.setVisibility(View.INVISIBLE);
				}
			}

		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v)
	{
		// Only camera buttons are keys in buttonMap, so any other view skips straight to
		// super.onClick.
		if(buttonMap.containsKey(v))
		{
			CameraAngle angle = buttonMap.get(v);
			Intent i;
			
			if (MediaActivity.MP_VIDEO){
				
				i = new Intent(this, VideoTestPlayerActivity.class);
				i.putExtra("Video player activity extra url", angle.url);
				
				// Replay and the default branch send the replay-play major resource, Live sends
				// live-play, and the minor value is always the angle id.
				switch(mode)
				{
					case Replay:
						i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
						i.putExtra("Video player activity extra analytics minor res", angle.id);
					break;

					case Live:
						i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
						i.putExtra("Video player activity extra analytics minor res", angle.id);
					break;

					default:
						i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
						i.putExtra("Video player activity extra analytics minor res", angle.id);

				}
				
				
			}
			else{
				
				if(angle.url.startsWith("rtmp://"))
				{
					i = new Intent(this, RtmpWebActivity.class);
					i.putExtra("Web activity extra url", angle.url);
					i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
					i.putExtra("Web activity extra analytics minor res", angle.id);
				}
				else
				{
					i = new Intent(this, VideoPlayerActivity.class);
					i.putExtra("Video player activity extra url", angle.url);

					switch(mode)
					{
						case Replay:
							i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
							i.putExtra("Video player activity extra analytics minor res", angle.id);
						break;

						case Live:
							i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
							i.putExtra("Video player activity extra analytics minor res", angle.id);
						break;

						default:
							i.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
							i.putExtra("Video player activity extra analytics minor res", angle.id);
					}
				}
			}
			DLog.v("Url for replay: " + angle.url);
			super.startActivity(i);
		}
		
		// super.onClick runs for every click, including camera buttons that have already started
		// an activity.
		super.onClick(v);
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.util.ImageCache.ImageCacheListener#onImageRetreived(java.lang.String, android.graphics.Bitmap, java.lang.Object)
	 */
	public void onImageRetreived(String url, Bitmap bmp, Object identifier)
	{
		// The cast relies on the identifier being the CameraAngle passed to retreiveImage in
		// populate.
		CameraAngle angle = (CameraAngle)identifier;
		// The bitmap is stored on the angle before the map check, so it is kept even when no view
		// is updated.
		angle.thumb = bmp;
		if (thumbMap == null)
			return;
		ImageView thumb = thumbMap.get(angle);
		format.formatImageView(thumb, angle.thumb);		
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#getAnalyticsMajorResource()
	 */
	@Override
	protected int getAnalyticsMajorResource()
	{
		// Replay mode reports the replay cameras resource; Live and any other mode report the live
		// cameras resource.
		switch(mode)
		{
		case Replay:
			return R.string.analytics_res_major_cameras_replay;
		case Live:
		default:
			return R.string.analytics_res_major_cameras_live;
		}		
	}

	/* (non-Javadoc)
	 * @see com.belravel.common.android.loading.LoadingActivity#getAnalyticsMinorString()
	 */
	@Override
	public String getAnalyticsMinorString()
	{
		switch(mode)
		{
			case Replay:
				return replayId;
			case Live:
			default:
				return "";
		}
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CAMERAS;
	}
	
	protected boolean usesRefreshButton(){ return true; }
	
	protected boolean useHttpCachePolicy()
	{
		return false;
	}
}
