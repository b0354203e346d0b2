package com.belravel.nba.mobile.home.sources;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** The query parameters that point card feeds at one game of the game tracker. */
public class GTSourceCreator {

    /** gameId, and league when one is given. */
    public Map<String, String> constructSourcesFor(Context context, String league, String gameId) {
        Map<String, String> sources = new HashMap<String, String>();
        sources.put("gameId", gameId);
        if (!TextUtils.isEmpty(league)) {
            sources.put("league", league);
        }
        return sources;
    }
}
