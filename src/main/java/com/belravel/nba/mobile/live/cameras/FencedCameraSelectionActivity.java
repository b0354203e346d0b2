/*
 * Shows the cameras feed's angles as tappable rows and plays the one chosen, but only while the
 * user is in the venue. loadWithNode turns the feed node into data, and populate rebuilds the rows
 * from it. Both populate and each onResume venue-check answer call updateFence, which shows or
 * hides the overlay over the rows. A replay id from the intent sets the title, loading id,
 * analytics resources and the player's live flag; without one the screen shows live cameras. Each
 * row carries its CameraAngle as a tag, which onClick uses to route the tap to play.
 */
package com.belravel.nba.mobile.live.cameras;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.live.cameras.data.CameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CameraData;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;

/**
 * The live camera angles of the cameras feed (or a replay's angles, with the replay extras), for
 * use inside the venue only: each time the screen shows, a venue check runs, and outside the venue
 * the overlay covers the cameras with the feed's unavailable text. Choosing an angle plays it.
 */
public class FencedCameraSelectionActivity extends GeoFencedVenueActivity {
    /** Shown above the cameras, here and on the home screen's cameras tab, when set. */
    public static String DESCRIPTION_TEXT;

    /**
     * Intent keys; a non-null replay id puts the screen in replay mode, and the title extra then
     * becomes the screen title.
     */
    public static final String EXTRA_REPLAY_ID = "Camera selection extra replay id";
    public static final String EXTRA_REPLAY_TITLE = "Camera selection extra replay title";

    private String replayId;
    private String replayTitle;
    private ViewGroup frame;
    protected CameraData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that any overridden method the base class calls during
        // creation already sees replayId and replayTitle.
        replayId = getIntent().getStringExtra(EXTRA_REPLAY_ID);
        replayTitle = getIntent().getStringExtra(EXTRA_REPLAY_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first argument is false once the user has canceled the location dialog; the listener
        // ignores its parameters and rereads userIsInVenue through updateFence.
        venueCheck(!userCanceledLbsDialog(), false, new LocationUpdateListener() {
            @Override
            public void onLocationUpdated(boolean gotAccurateLocation, boolean inVenue) {
                // the venue check answers on the main thread
                updateFence();
            }
        }, false);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.camera_selection_activity);
        frame = (ViewGroup) findViewById(R.id.camera_selection_activity_frame);
        if (!TextUtils.isEmpty(DESCRIPTION_TEXT)) {
            format.formatTextView(this, R.id.camera_selection_description, DESCRIPTION_TEXT).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(replayId != null ? replayTitle : getString(R.string.live_cameras_title));
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new CameraData(node);
    }

    @Override
    protected void populate() {
        // Clears the rows of an earlier load, so a reload does not append a second set.
        frame.removeAllViews();
        for (CameraAngle angle : data) {
            View item = inflate.inflate(R.layout.camera_selection_fragment_item, frame, false);
            format.formatTextView(item, R.id.camera_selection_item_label, angle.title);
            // Without a thumbnail URL, the thumb view keeps whatever the row layout gives it.
            if (!TextUtils.isEmpty(angle.thumbUrl)) {
                Picasso.get().load(angle.thumbUrl).into((ImageView) item.findViewById(R.id.camera_selection_item_thumb));
            }
            // The tag is how onClick tells a camera row from the base class's clickable views.
            item.setTag(angle);
            item.setOnClickListener(this);
            frame.addView(item);
        }
        // Runs after the rows are built, since the overlay text comes from the data just loaded.
        updateFence();
    }

    /** Inside the venue the cameras show; outside, the overlay says why they don't. */
    private void updateFence() {
        if (userIsInVenue()) {
            overlayView.setVisibility(View.GONE);
        } else {
            overlayView.setVisibility(View.VISIBLE);
            // Before any feed has loaded, or when the feed has no UnavailableText, the fixed
            // sentence is shown.
            overlayLabel.setText(data != null && data.unavailable_text != null ? data.unavailable_text
                    : "This feature is only available inside the venue.");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CameraAngle) {
            play((CameraAngle) v.getTag());
        } else {
            super.onClick(v);
        }
    }

    private void play(CameraAngle angle) {
        String major = getString(replayId != null ? R.string.analytics_res_major_video_replay_play : R.string.analytics_res_major_video_live_play);
        Intent intent;
        if (angle.url.startsWith("rtmp://")) {
            intent = new Intent(this, RtmpWebActivity.class);
            intent.putExtra("Web activity extra url", angle.url);
            intent.putExtra("Web activity extra analytics major res", major);
            intent.putExtra("Web activity extra analytics minor res", angle.id);
        } else {
            intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("Video player activity extra url", angle.url);
            intent.putExtra("Video player activity extra analytics major res", major);
            intent.putExtra("Video player activity extra analytics minor res", angle.id);
            intent.putExtra("Video player activity extra analytics video title", angle.title);
            // True for live cameras, false when a replay id was passed.
            intent.putExtra("Video player activity extra boolean is live", replayId == null);
        }
        startActivity(intent);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CAMERAS;
    }

    @Override
    protected String getLoadingId() {
        // Null for live cameras and the replay's id otherwise, so one loading path serves both.
        return replayId;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return replayId != null ? R.string.analytics_res_major_cameras_replay : R.string.analytics_res_major_cameras_live;
    }
}
