package com.belravel.common.android.ads;

/**
 * Stand-in for the maker's ad service, which is not part of this build: no ads are served. It
 * gives the app's id, which article pages that place their own ads are told.
 */
public class AdService {
    /** The app's id at the ad service. */
    public static final String PARAM_VALUE_APP_ID = "MLS_LA";
}
