package com.belravel.nba.mobile.analytics;

/** Names shared by the screens that report to the Adobe-style analytics. */
public class AdobeAnalyticsUtil {
    /** Intent extra: the id that the analytics know the shown item by. */
    public static final String EXTRA_ANALYTICS_ID = "Adobe analytics extra id";
}
