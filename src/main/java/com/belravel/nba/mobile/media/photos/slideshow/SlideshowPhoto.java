package com.belravel.nba.mobile.media.photos.slideshow;

import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;

import java.io.Serializable;

/** A photo of a slideshow: its image and caption. */
public class SlideshowPhoto implements Serializable {
    public String imageUrl;
    public String caption;

    public SlideshowPhoto(CheerleaderRosterPhoto photo) {
        imageUrl = photo.imageUrl;
        caption = photo.name;
    }
}
