package com.belravel.nba.mobile.media.video.data;

import com.belravel.common.android.util.KeyValuePair;

/** A named value of the video screens, e.g. a saved filter preset by its name. */
public class VideoKeyValuePair<T> extends KeyValuePair<T> {

    public VideoKeyValuePair(String key, T value) {
        super(key, value);
    }
}
