/*
 * Binds each home row to one of five layouts: a header, a plain text, a media-style item, a game
 * in the schedule_item layout or a submenu entry. getItemViewType sorts rows into these types and
 * getView inflates or reuses the matching layout. Images come from the thumbnail cache; a miss
 * hides the image and, once setCacheListener has been called, starts a fetch whose result goes to
 * that listener. Schedule games reuse ScheduleListAdapter.bindGame, so both adapters fill
 * schedule_item the same way.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * Shows the home screen's rows. Headers and messages are texts; media items, highlights and
 * submenu entries show their image and title; games show the away team on the left and the home
 * team on the right. Images not loaded yet are asked of the thumbnail cache for the cache
 * listener: with the media item, submenu entry or game as reference (the row is tagged with its
 * id, title or game id), or else with the image view itself.
 */
public class HomeListAdapter extends ArrayListAdapter<HomeRow> {

    /**
     * The five types run from 0 to 4 to match getViewTypeCount's 5; a new type needs both changed.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_GAME = 3;
    private static final int TYPE_SUBMENU = 4;

    /**
     * Null until setCacheListener is called; until then missing images are only hidden, never
     * fetched.
     */
    private ImageCache.ImageCacheListener cacheListener;
    private Handler handler;

    public HomeListAdapter(Context context, ArrayList<HomeRow> rows) {
        super(context, rows);
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.cacheListener = listener;
        this.handler = handler;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(HomeRow row) {
        // Every row type not listed here, such as TEAM, DRIVES or REPLAYS_UNAVAILABLE, falls to
        // the plain text layout.
        switch (row.type) {
            case HEADER:
                return TYPE_HEADER;
            case NEWS: case NEWS_LG: case VIDEO: case VIDEO_LG: case PHOTOS: case PHOTOS_LG: case AUDIO: case AUDIO_LG:
            case HIGHLIGHT:
            case NO_HIGLIGHTS:
                return TYPE_ITEM;
            case SCHEDULE:
            case SCORES_GAME:
                return TYPE_GAME;
            case SUBMENU_ITEM:
                return TYPE_SUBMENU;
            default:
                return TYPE_TEXT;
        }
    }

    @Override
    public boolean isEnabled(HomeRow row) {
        // Headers and the two "nothing to show" rows can't be tapped.
        return row.type != HomeRow.Type.HEADER && row.type != HomeRow.Type.NO_HIGLIGHTS
                && row.type != HomeRow.Type.REPLAYS_UNAVAILABLE;
    }

    @Override
    protected View getView(View convertView, HomeRow row, int position) {
        // Switching on the same type that getItemViewType returns means a recycled convertView
        // already has the layout this branch expects.
        switch (getItemViewType(row)) {
            case TYPE_HEADER:
                return format.formatTextView((TextView) reuse(convertView, R.layout.media_list_header), row.text);
            case TYPE_ITEM:
                return itemView(reuse(convertView, R.layout.media_list_item), row);
            case TYPE_GAME:
                return gameView(reuse(convertView, R.layout.schedule_item), row);
            case TYPE_SUBMENU:
                View view = reuse(convertView, R.layout.home_submenu_item);
                // The tag is the entry's title, for the cache listener to find the row again.
                view.setTag(row.menuEntry.title);
                format.formatTextView(view, R.id.submenu_item_title, row.menuEntry.title);
                showImage((ImageView) view.findViewById(R.id.submenu_item_image), row.menuEntry.image_url, row.menuEntry);
                return view;
            default:
                return format.formatTextView((TextView) reuse(convertView, R.layout.home_list_text), messageText(row));
        }
    }

    /**
     * Only sound because view types keep each layout's recycled views apart.
     */
    private View reuse(View convertView, int layout) {
        return convertView != null ? convertView : inflate.inflate(layout, null);
    }

    private View itemView(View view, HomeRow row) {
        ImageView image = (ImageView) view.findViewById(R.id.media_item_image);
        if (row.mediaItem != null) {
            view.setTag(row.mediaItem.id);
            format.formatTextView(view, R.id.media_item_title, row.mediaItem.title);
            format.formatTextView(view, R.id.media_item_date, row.mediaItem.date_string);
            // Set on every bind, since a recycled view keeps the scale type of its last row;
            // topCrop shows the top of the image, otherwise it is centred and cropped.
            image.setScaleType(row.topCrop ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER_CROP);
            showImage(image, row.mediaItem.thumbUrl, row.mediaItem);
        } else if (row.highlight != null) {
            view.setTag(row.highlight.id);
            format.formatTextView(view, R.id.media_item_title, row.highlight.title);
            format.formatTextView(view, R.id.media_item_date, row.highlight.time);
            // Highlights and plain rows have no model object to pass, so the image view itself is
            // the reference.
            showImage(image, row.highlight.thumbUrl, image);
        } else {
            format.formatTextView(view, R.id.media_item_title, row.text);
            format.formatTextView(view, R.id.media_item_date, "");
            showImage(image, row.imageUrl, image);
        }
        return view;
    }

    private View gameView(View view, HomeRow row) {
        String awayLogo;
        String homeLogo;
        // The same game object is the reference for both logos.
        Object game = row.game;
        if (row.type == HomeRow.Type.SCORES_GAME) {
            ScoresGame scores = (ScoresGame) row.game;
            // A preview shows date and time; a live or final game shows its state string and "away
            // - home", e.g. away score 2 and home score 1 give "2 - 1".
            boolean preview = scores.state == ScoresGame.GameState.PREVIEW;
            view.setTag(scores.game_id);
            format.formatTextView(view, R.id.schedule_item_left_team, scores.away_team.name);
            format.formatTextView(view, R.id.schedule_item_right_team, scores.home_team.name);
            format.formatTextView(view, R.id.schedule_item_logo_divider, "@");
            format.formatTextView(view, R.id.schedule_item_left_time, preview ? scores.date_formatted : scores.state_string);
            format.formatTextView(view, R.id.schedule_item_right_time, preview ? scores.time_formatted
                    : scores.away_team.score + " - " + scores.home_team.score);
            awayLogo = LogoFactory.logoUrl(scores.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
            homeLogo = LogoFactory.logoUrl(scores.home_team.triCode, LogoFactory.BackgroundType.LIGHT);
        } else {
            ScheduleGame schedule = (ScheduleGame) row.game;
            // bindGame returns the left logo first; it puts the opponent on the left when the
            // client is at home, so index 0 is always the away team.
            String[] logos = ScheduleListAdapter.bindGame(format, view, schedule, row.client, schedule.type == ScheduleGame.Type.FINAL);
            awayLogo = logos[0];
            homeLogo = logos[1];
        }
        showImage((ImageView) view.findViewById(R.id.schedule_item_logo_left), awayLogo, game);
        showImage((ImageView) view.findViewById(R.id.schedule_item_logo_right), homeLogo, game);
        return view;
    }

    /** The image from the cache, else hidden until the cache listener shows it. */
    private void showImage(ImageView image, String url, Object reference) {
        // A null or empty address skips the cache lookup and is never fetched.
        Bitmap cached = url == null || url.length() == 0 ? null : ThumbnailCache.cachedImageForUrl(url);
        if (cached != null) {
            format.formatImageView(image, cached, true);
        } else {
            // INVISIBLE keeps the row's layout steady and hides a recycled row's previous image.
            image.setVisibility(View.INVISIBLE);
            if (url != null && url.length() > 0 && cacheListener != null) {
                ThumbnailCache.retreiveImage(handler, url, cacheListener, reference);
            }
        }
    }

    private String messageText(HomeRow row) {
        switch (row.type) {
            case TEAM:
                StringBuilder stats = new StringBuilder();
                for (ArrayList<? extends LFPStatData> group : row.teamData.stats) {
                    for (LFPStatData stat : group) {
                        // Entries are joined by newlines with none leading, e.g. two stats give
                        // "Goals: 30\nWins: 12"; with no stats the text is empty.
                        stats.append(stats.length() > 0 ? "\n" : "").append(stat.statName).append(": ").append(stat.statValue);
                    }
                }
                return stats.toString();
            case DRIVES:
                // DRIVES rows show this fixed text instead of row.text.
                return "DRIVES";
            default:
                return row.text;
        }
    }
}
