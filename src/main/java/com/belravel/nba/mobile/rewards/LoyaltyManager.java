package com.belravel.nba.mobile.rewards;

import android.content.Context;

import com.belravel.common.android.util.DLog;

/**
 * Logs the actions that earn loyalty rewards, as the screens report them, with whether it was a
 * game day and whether a game was on at the time.
 */
public class LoyaltyManager {

    public enum UserActionType { OPEN_APP, VIEW_ARTICLE, LISTEN_POD, TWEET, SHARE_CONTENT }

    /** One reported action; title and id name the content it was taken on, where there is one. */
    public static class UserAction {
        public final UserActionType type;
        public final String title;
        public final String id;

        public UserAction(UserActionType type) {
            this(type, null, null);
        }

        public UserAction(UserActionType type, String title, String id) {
            this.type = type;
            this.title = title;
            this.id = id;
        }
    }

    private static boolean gameday;
    private static boolean gameActive;

    public static void setGameday(boolean isGameday) {
        gameday = isGameday;
    }

    public static void setGameIsActive(boolean isActive) {
        gameActive = isActive;
    }

    public static synchronized void reportAction(Context context, UserAction action) {
        DLog.v("Loyalty", "Reported " + action.type + (action.id == null ? "" : " " + action.id)
                + (gameday ? ", game day" : "") + (gameActive ? ", game on" : ""));
    }
}
