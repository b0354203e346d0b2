package com.belravel.nba.mobile.video;

/** The MediaPlayer-based player for live camera streams; takes the same extras. */
public class VideoTestPlayerActivity extends VideoPlayerActivity {
}
