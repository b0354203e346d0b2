package com.belravel.common.android.ads;

/** What the ad service places in the app's screens. */
public class AdsData {

    /**
     * The inline ads of a list: the first goes after row starting_index, then one after every
     * frequency-th row (0: no more), taking the ads in turn.
     */
    public static class InlineAds {
        public int starting_index;
        public int frequency;
        public InlineAd[] ads;

        /** No ad to place. */
        public boolean isEmpty() {
            return ads == null || ads.length == 0;
        }
    }

    /** One inline ad: the id of the ad service's unit that fills the row. */
    public static class InlineAd {
        public String id;
    }
}
