package com.belravel.nba.mobile.home;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.gamestats.scores.ScoresDay;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.SubMenuEntry;

import java.util.ArrayList;

/**
 * A row of the home screen's list: a header, a media item (with a small or large, _LG, image), an
 * inline ad, a game of the schedule (SCHEDULE) or of the league's scores (SCORES_GAME), a
 * highlight, a submenu entry, the team's stats, or a message (DRIVES, NO_HIGLIGHTS,
 * REPLAYS_UNAVAILABLE, CAMERAS).
 */
public class HomeRow {

    public enum Type {
        HEADER, NEWS, NEWS_LG, VIDEO, VIDEO_LG, PHOTOS, PHOTOS_LG, AUDIO, AUDIO_LG, INLINE_AD,
        SCHEDULE, SCORES_GAME, HIGHLIGHT, DRIVES, NO_HIGLIGHTS, REPLAYS_UNAVAILABLE, CAMERAS,
        SUBMENU_ITEM, TEAM
    }

    public final Type type;
    /** A header's title, or a message's text. */
    public String text;
    /** A message's image. */
    public String imageUrl;
    public MediaItem mediaItem;
    /** The media item's image keeps its top when it is cut to the row. */
    public boolean topCrop;
    public AdsData.InlineAd ad;
    /** A ScheduleGame or a ScoresGame. */
    public Event game;
    /** The team whose schedule a SCHEDULE game is from. */
    public Team client;
    public Highlight highlight;
    public SubMenuEntry menuEntry;
    public TeamData teamData;

    public HomeRow(Type type) {
        this.type = type;
    }

    public HomeRow(Type type, String text) {
        this(type);
        this.text = text;
    }

    public HomeRow(Type type, String text, String imageUrl) {
        this(type, text);
        this.imageUrl = imageUrl;
    }

    public HomeRow(String heading) {
        this(Type.HEADER, heading);
    }

    public HomeRow(MediaGroup group) {
        this(group.title);
    }

    public HomeRow(HighlightSection section) {
        this(section.title);
    }

    public HomeRow(MediaItem item, boolean largeImage, boolean topCrop) {
        this(Type.valueOf(item.type.name() + (largeImage ? "_LG" : "")));
        this.mediaItem = item;
        this.topCrop = topCrop;
    }

    public HomeRow(AdsData.InlineAd ad) {
        this(Type.INLINE_AD);
        this.ad = ad;
    }

    public HomeRow(ScoresGame game) {
        this(Type.SCORES_GAME);
        this.game = game;
    }

    public HomeRow(ScheduleGame game, Team client) {
        this(Type.SCHEDULE);
        this.game = game;
        this.client = client;
    }

    public HomeRow(Highlight highlight) {
        this(Type.HIGHLIGHT);
        this.highlight = highlight;
    }

    public HomeRow(SubMenuEntry entry) {
        this(Type.SUBMENU_ITEM);
        this.menuEntry = entry;
    }

    public HomeRow(TeamData teamData) {
        this(Type.TEAM);
        this.teamData = teamData;
    }

    /** The rows of the league's scores: a header for each day, followed by that day's games. */
    public static ArrayList<HomeRow> scoresRows(ScoresData scoresData) {
        ArrayList<HomeRow> rows = new ArrayList<HomeRow>();
        for (ScoresDay day : scoresData) {
            rows.add(new HomeRow(day.name));
            for (ScoresGame game : day) {
                rows.add(new HomeRow(game));
            }
        }
        return rows;
    }
}
