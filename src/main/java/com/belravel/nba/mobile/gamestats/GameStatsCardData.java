package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * The data of one game's stats card, loaded by the card's own loaders (made in
 * {@link #initLoaders()}, run by {@link #dispatchLoaders()}) with the league as a parameter. The
 * listener is told once {@link #allLoaded()}.
 */
public abstract class GameStatsCardData {
    public final String id;
    protected final Application application;
    protected final GameStatsCache.GameStatsListener listener;
    protected final String leagueParam;
    public BoxScoreData boxScoreData;

    public GameStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String league) {
        this.id = id;
        this.application = application;
        this.listener = listener;
        this.leagueParam = league;
    }

    protected abstract void initLoaders();

    protected abstract void dispatchLoaders();

    public abstract boolean allLoaded();

    /** Loads the card again. */
    public abstract void refresh();

    /** Makes the loaders and loads the card. */
    void load() {
        initLoaders();
        dispatchLoaders();
    }
}
