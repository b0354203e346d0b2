package com.belravel.nba.mobile.gamestats.schedule.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.util.LogoFactory;
import com.lagalaxy.R;

import java.util.List;

/**
 * The rows of a team's schedule: section headings, and games with the away team on the left and
 * the home team on the right, the date, and the time or, for a final game, the result. A game's
 * row is tagged with its id; the two team logos are fetched for the cache listener, with the game.
 */
public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> {

    private final Handler handler;
    private final ImageCache.ImageCacheListener listener;

    public ScheduleListAdapter(Context context, List<ScheduleRow> items, Handler handler, ImageCache.ImageCacheListener listener) {
        super(context, items);
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(ScheduleRow item) {
        return item.type == ScheduleRow.RowType.SECTION ? 0 : 1;
    }

    @Override
    public boolean isEnabled(ScheduleRow item) {
        return item.type != ScheduleRow.RowType.SECTION;
    }

    @Override
    protected View getView(View convertView, ScheduleRow row, int position) {
        if (row.type == ScheduleRow.RowType.SECTION) {
            View view = convertView != null ? convertView : inflate.inflate(R.layout.header_in_page_lr, null);
            format.formatTextView(view, R.id.header_in_page_text_left, row.section.heading);
            return view;
        }
        ScheduleGame game = row.game;
        View view = convertView != null ? convertView : inflate.inflate(R.layout.schedule_item, null);
        String[] logos = bindGame(format, view, game, row.client, row.type == ScheduleRow.RowType.GAME_FINAL);
        showLogo(view, R.id.schedule_item_logo_left, logos[0], game);
        showLogo(view, R.id.schedule_item_logo_right, logos[1], game);
        return view;
    }

    /**
     * Shows a game of the client's schedule in a schedule_item row, tagged with its id: the teams,
     * "vs" or "@", the date, and the result of a final game, else its time.
     *
     * @return the logo addresses of the left and right team
     */
    public static String[] bindGame(ViewFormatter format, View view, ScheduleGame game, Team client, boolean isFinal) {
        view.setTag(game.id);
        String opponentLogo = LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
        String clientLogo = LogoFactory.logoUrl(client.triCode, LogoFactory.BackgroundType.LIGHT);
        format.formatTextView(view, R.id.schedule_item_left_team, game.home ? game.opponent : client.name);
        format.formatTextView(view, R.id.schedule_item_right_team, game.home ? client.name : game.opponent);
        format.formatTextView(view, R.id.schedule_item_logo_divider, game.home ? "vs" : "@");
        format.formatTextView(view, R.id.schedule_item_left_time, game.date_formatted);
        format.formatTextView(view, R.id.schedule_item_right_time, isFinal ? game.result : game.time_formatted);
        return game.home ? new String[]{opponentLogo, clientLogo} : new String[]{clientLogo, opponentLogo};
    }

    private void showLogo(View row, int id, String url, ScheduleGame game) {
        if (ThumbnailCache.containsImageForUrl(url)) {
            format.formatImageView(row, id, ThumbnailCache.cachedImageForUrl(url));
            format.setViewVisibility(row, id, View.VISIBLE);
        } else {
            format.setViewVisibility(row, id, View.INVISIBLE);
            ThumbnailCache.retreiveImage(handler, url, listener, game);
        }
    }
}
