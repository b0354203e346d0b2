package com.belravel.nba.mobile.media.photos;

import com.belravel.common.android.loading.LoadingActivity;

/** The photo thumbnails screens; here only the kinds of gallery they show are used. */
public class PhotoThumbsActivity extends LoadingActivity {

    public enum GalleryType { CHEER_GALLERY }
}
