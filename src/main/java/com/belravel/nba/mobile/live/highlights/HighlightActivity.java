package com.belravel.nba.mobile.live.highlights;

import android.app.Activity;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;

import java.util.ArrayList;

/** The game's highlights. */
public class HighlightActivity extends LoadingActivity {
    /** The raw resources that canned mode loads for the replays, in replay order. */
    public static ArrayList<Integer> canned_resources = new ArrayList<Integer>();

    /** Plays the highlight's video. */
    public static void openHighlight(Activity activity, Highlight highlight) {
        MediaItem item = new MediaItem(highlight.videoUrl);
        item.id = highlight.id;
        item.title = highlight.title;
        MediaActivity.playMediaItem(activity, item, activity.getString(R.string.analytics_res_major_game_highlights));
    }

    /** The highlights list offers the game's rewind (all its replays in a row): basketball apps. */
    public static boolean showRewindListItem(String appId) {
        return appId != null && appId.startsWith("NBA_");
    }

    /** The highlights list offers the game's drives even with no highlights: football apps. */
    public static boolean alwaysShowDrivesItem(String appId) {
        return appId != null && appId.startsWith("NFL_");
    }
}
