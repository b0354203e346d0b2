package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team as the scores and calendar feeds give it: a team element's Id, Name, FullName, TriCode,
 * LogoId, LogoUrl, Record and, in a game, its Score. Absent attributes stay null.
 */
public class Team implements Serializable {
    public String id;
    /** e.g. "Galaxy" */
    public String name;
    /** e.g. "LA Galaxy" */
    public String fullName;
    public String triCode;
    /** The id that LogoFactory makes the team's logo address from. */
    public String logoId;
    public String logoUrl;
    /** e.g. "12-8-4" */
    public String record;
    public String score;

    public Team(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        fullName = node.getAttributeWithName("FullName");
        triCode = node.getAttributeWithName("TriCode");
        logoId = node.getAttributeWithName("LogoId");
        logoUrl = node.getAttributeWithName("LogoUrl");
        record = node.getAttributeWithName("Record");
        score = node.getAttributeWithName("Score");
    }
}
