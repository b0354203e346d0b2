package com.belravel.common.android.ads;

import rx.Observable;

/**
 * Stand-in for the maker's ad service, which is not part of this build: no ads are served. It
 * gives the app's id, which article pages that place their own ads are told.
 */
public class AdService {
    /** The app's id at the ad service. */
    public static final String PARAM_VALUE_APP_ID = "MLS_LA";

    /** The inline ads of the screen with these analytics names: none, so it completes empty. */
    public static Observable<AdsData.InlineAds> getInlineAdsObservable(String major, String minor) {
        return Observable.empty();
    }
}
