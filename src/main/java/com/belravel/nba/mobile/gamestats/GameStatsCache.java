package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.hockey.HockeyStatsCardData;

import java.util.HashMap;

/**
 * The game stats cards, one per game id, made and loaded on the first request and kept.
 */
public class GameStatsCache {

    /** Told when a game's card has loaded. */
    public interface GameStatsListener {
        void onGameStatsLoaded(String id, GameStatsCardData data);
    }

    private static final HashMap<String, GameStatsCardData> cards = new HashMap<String, GameStatsCardData>();

    /**
     * The game's card. A new one loads and tells the listener when it has; a kept one that has
     * loaded tells the listener at once.
     *
     * @param league the league whose feed the game is in; null for the app's
     */
    public static synchronized GameStatsCardData getGameStats(String id, Application application, GameStatsListener listener, String league) {
        GameStatsCardData card = cards.get(id);
        if (card == null) {
            card = new HockeyStatsCardData(id, application, listener, league);
            cards.put(id, card);
            card.load();
        } else if (card.allLoaded()) {
            listener.onGameStatsLoaded(id, card);
        }
        return card;
    }
}
