package com.belravel.nba.mobile.social.hub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The posts of the social feed (a JSON array of post objects) newer than the post sinceId, as
 * loaded for the app appId.
 */
public class SocialHubData extends ArrayList<JSONObject> {
    public final String sinceId;
    public final String appId;

    public SocialHubData(String json, String sinceId, String appId) throws JSONException {
        this.sinceId = sinceId;
        this.appId = appId;
        JSONArray posts = new JSONArray(json);
        for (int i = 0; i < posts.length(); i++) {
            add(posts.getJSONObject(i));
        }
    }
}
