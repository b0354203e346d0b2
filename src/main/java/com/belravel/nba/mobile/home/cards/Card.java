package com.belravel.nba.mobile.home.cards;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.LeaderCategory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import verticalVideo.carousel.Stories;

/**
 * The item a card shows, read from its data: what was loaded from the data's Url, else the Data
 * element itself. Null while a Url is not loaded yet, or when the data is not such an item.
 */
public class Card {

    public static ScheduleGame getScheduleItem(ShadowCard card) {
        return item(card, ScheduleGame.class);
    }

    public static Game getGameScoresItem(ShadowCard card) {
        return item(card, Game.class);
    }

    public static BoxScoreData getGameStatsItem(ShadowCard card) {
        return item(card, BoxScoreData.class);
    }

    public static TeamData getTeamStatsItem(ShadowCard card) {
        return item(card, TeamData.class);
    }

    public static LeaderCategory getLeaderCategoryItem(ShadowCard card) {
        return item(card, LeaderCategory.class);
    }

    public static Stories.Story getStory(ShadowCard card) {
        return item(card, Stories.Story.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T item(ShadowCard card, Class<T> clazz) {
        if (clazz.isInstance(card.item)) {
            return (T) card.item;
        }
        Node node = card.loadedData != null ? card.loadedData : TextUtils.isEmpty(card.getDataUrl()) ? card.data : null;
        if (node == null) {
            return null;
        }
        try {
            card.item = clazz.getConstructor(Node.class).newInstance(node);
            return (T) card.item;
        } catch (Exception e) {
            DLog.e("Card " + card.id + " holds no " + clazz.getSimpleName(), e);
            return null;
        }
    }
}
