package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/**
 * The lineups of a match: the HomeTeam and AwayTeam, their HomeFormation and AwayFormation, their
 * HomeSubstitutesList and AwaySubstitutesList, the HomeCoach and AwayCoach, and the texts of the
 * lineup screen: UnavailableText (shown for a side with no lineup yet), SubsHeader, CoachTitle,
 * PlayerClickThru (the player popup's profile link) and PlayerStatsTitle. IsClientHome tells
 * whether the app's team plays at home. A missing part is empty.
 */
public class LFPFormationData {
    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;
    public LFPTeamFormation homeFormation;
    public LFPTeamFormation awayFormation;
    public LFPTeamSubstitutesList homeSubstitutesList;
    public LFPTeamSubstitutesList awaySubstitutesList;
    public LFPPlayerData homeCoach;
    public LFPPlayerData awayCoach;
    public String unavailable_text;
    public String subs_header;
    public String coachTitle;
    public String playerClickThru;
    public String playerStatsTitle;
    public boolean isClientHome;

    public LFPFormationData(Node node) {
        homeTeam = new LFPTeamData(node.getChildWithName("HomeTeam"));
        awayTeam = new LFPTeamData(node.getChildWithName("AwayTeam"));
        homeFormation = new LFPTeamFormation(node.getChildWithName("HomeFormation"));
        awayFormation = new LFPTeamFormation(node.getChildWithName("AwayFormation"));
        homeSubstitutesList = new LFPTeamSubstitutesList(node.getChildWithName("HomeSubstitutesList"));
        awaySubstitutesList = new LFPTeamSubstitutesList(node.getChildWithName("AwaySubstitutesList"));
        homeCoach = new LFPPlayerData(node.getChildWithName("HomeCoach"));
        awayCoach = new LFPPlayerData(node.getChildWithName("AwayCoach"));
        unavailable_text = node.getAttributeWithName("UnavailableText", "");
        subs_header = node.getAttributeWithName("SubsHeader", "");
        coachTitle = node.getAttributeWithName("CoachTitle", "");
        playerClickThru = node.getAttributeWithName("PlayerClickThru", "");
        playerStatsTitle = node.getAttributeWithName("PlayerStatsTitle", "");
        isClientHome = node.getBooleanAttributeWithName("IsClientHome");
    }
}
