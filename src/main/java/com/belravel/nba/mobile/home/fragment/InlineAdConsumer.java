package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/** A screen part that shows the inline ads its host hands it while it is registered. */
public interface InlineAdConsumer {
    void setAdData(AdsData.InlineAds inlineAds);
}
