package com.belravel.nba.mobile.video;

/**
 * The player of a live camera angle, handed with the other angles ("List of video url and title")
 * and the index of its own ("Selected camera angle"); it plays the angle's url as
 * {@link VideoPlayerActivity} does.
 */
public class CustomVideoPlayerActivity extends VideoPlayerActivity {
}
