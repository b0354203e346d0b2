package com.belravel.common.android.analytics;

import java.util.ArrayList;

/**
 * An application that reports to an analytics service of its own, besides {@link AnalyticsManager}.
 * Screens call it when their application implements it.
 */
public interface ThirdPartyAnalyticsInterface {

    void trackEvent(String eventString);

    /** @param extras key, value, key, value, ... */
    void trackEventWithExtras(String eventString, ArrayList<String> extras);

    void trackMediaEvent(String eventString, String fileName, double timePosition);

    void startTrackingMediaItem(String messageId, double timePosition, String title, String type);
}
