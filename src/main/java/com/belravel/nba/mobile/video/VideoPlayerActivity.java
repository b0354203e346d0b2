package com.belravel.nba.mobile.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at its "Video player activity extra url" extra, titled with its
 * "Video player activity extra analytics video title" extra when there is one.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "Video player activity extra url";
    public static final String EXTRA_TITLE = "Video player activity extra analytics video title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        showVideo(this, getVideoUrl());
    }

    /** Fills the screen with a video view, with playback controls, playing the url (nothing when null). */
    public static void showVideo(Activity activity, String url) {
        VideoView video = new VideoView(activity);
        video.setMediaController(new MediaController(activity));
        activity.setContentView(video);
        if (url != null) {
            video.setVideoPath(url);
            video.start();
        }
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
