package com.belravel.common.android.analytics;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records what the screens report, in order, as {@link AnalyticsAction}s. No analytics service is
 * sent to here: the record is kept in memory (the latest {@link #MAX_ACTIONS}) and logged.
 */
public class AnalyticsManager {

    static final int MAX_ACTIONS = 500;
    private static final List<AnalyticsAction> actions = new ArrayList<AnalyticsAction>();

    /** The device's advertising id, or null while it is not known; no advertising service runs here to give one. */
    public static String advertisingId;

    public static void registerAction(AnalyticsAction action) {
        DLog.v("Analytics", action.toString());
        synchronized (actions) {
            if (actions.size() == MAX_ACTIONS) {
                actions.remove(0);
            }
            actions.add(action);
        }
    }

    /** What has been recorded, oldest first. */
    public static List<AnalyticsAction> getActions() {
        synchronized (actions) {
            return Collections.unmodifiableList(new ArrayList<AnalyticsAction>(actions));
        }
    }

    /** Something the user did on a screen, e.g. a share ("SYS_SHR"). */
    public static void registerEvent(String major, String minor, String event) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.EVENT, -1, major, minor, event, ""));
    }

    /** A named action with an extra value, e.g. audio progress ("POD_50"). */
    public static void registerAction(String action, String extra, String major, String minor) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.ACTION, -1, major, minor, action, extra));
    }

    /** An inline ad row came into view; {@code click} records a tap on it instead. */
    public static void registerInlineImpressionEvent(String major, String minor, String adId, String teamId, boolean click) {
        registerAction(new AnalyticsAction(click ? AnalyticsAction.ActionType.CLICK : AnalyticsAction.ActionType.IMPRESSION,
                -1, major, minor, "INLINE_AD " + adId, teamId));
    }

    /** A media row showing its sponsor came into view. */
    public static void registerSponsoredMediaImpressionEvent(String major, String minor, String mediaId, String teamId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.IMPRESSION, -1, major, minor, "SPONSORED_MEDIA " + mediaId, teamId));
    }

    public static void registerParallaxAdImpression(String major, String minor, String adId, String teamId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.IMPRESSION, -1, major, minor, "PARALLAX_AD " + adId, teamId));
    }

    public static void registerParallaxAdClick(String major, String minor, String adId, String teamId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.CLICK, -1, major, minor, "PARALLAX_AD " + adId, teamId));
    }

    public static void registerPlayerCardView(String major, String minor, String playerId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW, -1, major, minor, "PLAYER_CARD", playerId));
    }

    public static void registerPlayerFavorite(String major, String minor, String playerId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.EVENT, -1, major, minor, "PLAYER_FAVORITE", playerId));
    }

    public static void registerPlayerUnFavorite(String major, String minor, String playerId) {
        registerAction(new AnalyticsAction(AnalyticsAction.ActionType.EVENT, -1, major, minor, "PLAYER_UNFAVORITE", playerId));
    }
}
