package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;

/**
 * One of the client team's recent games, shown before a match: a RecentGame element's HomeScore,
 * AwayScore, HomePenaltyScore, AwayPenaltyScore, CompetitionName, ISO 8601 Date, Venue and
 * WinningTeamLogoId (empty for a draw), and whether the client played at home (IsClientHome),
 * the home team won (IsHomeWin), the game was drawn (IsFixtureDraw) or played by neither client
 * side (IsNeutralFixture).
 */
public class RecentGame implements Serializable {
    public String homeScore;
    public String awayScore;
    public String homePenaltyScore;
    public String awayPenaltyScore;
    public String competitionName;
    /** e.g. "Sat, Mar 2" */
    public String date_formatted = "";
    public String venue;
    public String winningTeamLogoId;
    public boolean isClientHome;
    public boolean isHomeWin;
    public boolean isFixtureDraw;
    public boolean isNeutralFixture;

    public RecentGame(Node node) {
        homeScore = node.getAttributeWithName("HomeScore", "");
        awayScore = node.getAttributeWithName("AwayScore", "");
        homePenaltyScore = node.getAttributeWithName("HomePenaltyScore", "");
        awayPenaltyScore = node.getAttributeWithName("AwayPenaltyScore", "");
        competitionName = node.getAttributeWithName("CompetitionName", "");
        venue = node.getAttributeWithName("Venue", "");
        winningTeamLogoId = node.getAttributeWithName("WinningTeamLogoId", "");
        isClientHome = node.getBooleanAttributeWithName("IsClientHome");
        isHomeWin = node.getBooleanAttributeWithName("IsHomeWin");
        isFixtureDraw = node.getBooleanAttributeWithName("IsFixtureDraw");
        isNeutralFixture = node.getBooleanAttributeWithName("IsNeutralFixture");
        try {
            date_formatted = DateFormatter.formatDate(DateFormatter.parseIso8601(node.getAttributeWithName("Date")), true);
        } catch (ParseException e) {
            DLog.v("Recent game has no date");
        }
    }
}
