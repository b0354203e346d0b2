package com.belravel.nba.mobile.home.fragment;

/** A host that hands its inline ads to the parts registered with it. */
public interface InlineAdsProvider {
    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
