package com.belravel.nba.mobile.home.recycler;

/** What a card view reports to analytics. */
public class CardAnalytics {
    private final Reporter reporter = new Reporter();

    public Reporter getRedesignAnalyticsReporter() {
        return reporter;
    }

    /** Names what a tap on a card reports. */
    public static class Reporter {
        /** The card's content type, analytics id, place in its carousel and the id of its item, e.g. "schedule|next-game|0|5001". */
        public String buildAnalyticsTypeMinor(String contentType, String analyticsId, int carouselPosition, String itemId) {
            return contentType + "|" + analyticsId + "|" + carouselPosition + "|" + itemId;
        }
    }
}
