package com.belravel.nba.mobile.video.ima;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.video.VideoPlayerActivity;

/**
 * Plays the media item of its "Video player activity extra media item" extra. Its preroll ads
 * are not served in this build, so the video plays at once.
 */
public class ImaVideoPlayerActivity extends VideoPlayerActivity {
    public static final String EXTRA_MEDIA_ITEM = "Video player activity extra media item";

    @Override
    protected String getVideoUrl() {
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
        if (item != null) {
            setTitle(item.title);
        }
        return item == null ? null : item.url;
    }
}
