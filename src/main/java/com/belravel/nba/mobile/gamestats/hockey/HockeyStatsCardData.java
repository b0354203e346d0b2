/*
 * Loads the box score for one hockey game card and tells the listener once it arrives. initLoaders
 * builds a single loader keyed by the game id and the box score loading path, and must run before
 * dispatchLoaders or refresh, which use that loader. The XML callback stores a BoxScoreData and
 * sets boxLoaded, the only flag allLoaded checks. refresh clears the flag before loading again, so
 * allLoaded is false until the new response lands.
 */
package com.belravel.nba.mobile.gamestats.hockey;

import android.app.Application;

import com.lagalaxy.R;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

public class HockeyStatsCardData extends GameStatsCardData
{
    private int LOADING_TYPE_BOX = 1;

    private boolean boxLoaded;
    private DataSupportLoader boxScoreLoader;

    public HockeyStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String league)
    {
        // A null league falls back to "NHL" before reaching the superclass.
        super(id, application, listener, league == null ? "NHL" : league);
    }

    protected void initLoaders()
    {
        (boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application)
        {
            @Override
            protected String getLoadingId()
            {
                return id;
            }

            @Override
            protected int getLoadingPath()
            {
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }
        }).setLeagueParam(leagueParam);
    }

    protected void dispatchLoaders()
    {
        boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper()
        {
            @Override
            public void loadCallback(Node response)
            {
                // Only the XML response fills the data; the JSON and populate callbacks do
                // nothing. boxLoaded is set before the check, so the listener is notified on every
                // completed load, including each refresh.
                boxScoreData = new BoxScoreData(response, id);
                boxLoaded = true;
                if (HockeyStatsCardData.this.allLoaded())
                {
                    listener.onGameStatsLoaded(id, HockeyStatsCardData.this);
                }
            }

            @Override
            public void loadJSONCallback(String json)
            {

            }

            @Override
            public void populateCallback()
            {

            }
        }, false);
    }

    public boolean allLoaded()
    {
        return boxLoaded;
    }

    public void refresh()
    {
        boxLoaded = false;
        dispatchLoaders();
    }
}
