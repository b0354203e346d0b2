package com.belravel.nba.mobile.media.audio;

import com.belravel.nba.mobile.wallpapers.Downloadable;

/** A row of the ringtone list: one ringtone. */
public class AudioRow {
    public final Downloadable item;

    public AudioRow(Downloadable item) {
        this.item = item;
    }
}
