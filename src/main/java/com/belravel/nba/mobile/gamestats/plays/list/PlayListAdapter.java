/*
 * Lays out the rows of the plays list: setTeams supplies the teams whose tri-codes label team
 * plays, and setCacheListener the listener and handler used when a headshot must be fetched.
 * getView picks the home or plain layout by row type, fills it from the row's play or with the
 * no-plays note, and shows a headshot only for a team's play.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.lagalaxy.R;

/**
 * The rows of a period's plays: each play's time, team, description and score after it, with the
 * player's headshot on the team's side (home plays on the right). A row's view is tagged with its
 * play's description, so a headshot that arrives later finds it. Headshots not yet cached are
 * fetched for the cache listener, with the play.
 */
public class PlayListAdapter extends ArrayListAdapter<PlayRow> {

    private BoxScoreTeam homeTeam;
    private BoxScoreTeam awayTeam;
    private ImageCache.ImageCacheListener cacheListener;
    private Handler handler;

    public PlayListAdapter(Context context) {
        super(context);
    }

    public void setTeams(BoxScoreTeam homeTeam, BoxScoreTeam awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.cacheListener = listener;
        this.handler = handler;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per PlayRowType, 4 in all, as home rows use a different layout from the
        // others.
        return PlayRow.PlayRowType.values().length;
    }

    @Override
    public int getItemViewType(PlayRow item) {
        return item.type.ordinal();
    }

    @Override
    public boolean isEnabled(PlayRow item) {
        // Rows only show plays; none of them is selectable.
        return false;
    }

    @Override
    protected View getView(View convertView, PlayRow row, int position) {
        boolean home = row.type == PlayRow.PlayRowType.HomePlay;
        View view = convertView != null ? convertView
                : inflate.inflate(home ? R.layout.pbp_home_list_item : R.layout.pbp_list_item, null);
        if (row.play == null) {
            // Clears the tag so a headshot arriving for a play this recycled view showed before is
            // not matched to it.
            view.setTag(null);
            format.formatTextView(view, R.id.pbp_list_item_time, "");
            format.formatTextView(view, R.id.pbp_list_item_team, "");
            format.formatTextView(view, R.id.pbp_list_item_description, context.getString(R.string.pbp_no_plays));
            format.formatTextView(view, R.id.pbp_list_item_score, "");
            format.setViewVisibility(view, R.id.pbp_list_item_headshot_thumb, View.GONE);
            return view;
        }
        view.setTag(row.play.description);
        // Neutral plays have no team; nor do team plays before setTeams has run, and then the
        // tri-code is blank and the headshot hidden.
        BoxScoreTeam team = row.type == PlayRow.PlayRowType.NeutralPlay ? null : home ? homeTeam : awayTeam;
        format.formatTextView(view, R.id.pbp_list_item_time, row.play.time);
        format.formatTextView(view, R.id.pbp_list_item_team, team == null ? "" : team.triCode);
        format.formatTextView(view, R.id.pbp_list_item_description, row.play.description);
        format.formatTextView(view, R.id.pbp_list_item_score, row.play.game_score);
        // Each layout names its headshot view differently.
        ImageView thumb = (ImageView) view.findViewById(home ? R.id.pbp_home_list_item_headshot_thumb : R.id.pbp_list_item_headshot_thumb);
        // Clears the headshot a recycled view may still hold from an earlier play.
        thumb.setImageBitmap(null);
        thumb.setVisibility(team == null ? View.GONE : View.VISIBLE);
        if (team != null && row.play.thumb_url != null) {
            if (ThumbnailCache.containsImageForUrl(row.play.thumb_url)) {
                thumb.setImageBitmap(ThumbnailCache.cachedImageForUrl(row.play.thumb_url));
            } else if (cacheListener != null) {
                // Without a listener the headshot stays blank; with one it is fetched on the
                // handler, and the play goes along with the request.
                ThumbnailCache.retreiveImage(handler, row.play.thumb_url, cacheListener, row.play);
            }
        }
        return view;
    }
}
