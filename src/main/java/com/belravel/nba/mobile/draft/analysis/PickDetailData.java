package com.belravel.nba.mobile.draft.analysis;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.draft.results.data.Rating;

import java.io.Serializable;

/**
 * One draft pick: the Pick element's Id, Title (e.g. "ROUND 1, PICK 3"), and the player's Name,
 * Description (e.g. "FORWARD, UCLA"), College, Height and Weight (each empty when absent), the
 * text of its Analysis element, its Team (TriCode), Rating and Social share data.
 */
public class PickDetailData implements Serializable {

    /** The team that made the pick. */
    public static class Team implements Serializable {
        public String tricode;

        Team(Node node) {
            tricode = node.getAttributeWithName("TriCode", "");
        }
    }

    public String id;
    public String title;
    public String name;
    public String description;
    public String college;
    public String height;
    public String weight;
    public String analysis;
    public Team team;
    public Rating rating;
    public SocialShareData social;

    public PickDetailData(Node node) {
        id = node.getAttributeWithName("Id", "");
        title = node.getAttributeWithName("Title", "");
        name = node.getAttributeWithName("Name", "");
        description = node.getAttributeWithName("Description", "");
        college = node.getAttributeWithName("College", "");
        height = node.getAttributeWithName("Height", "");
        weight = node.getAttributeWithName("Weight", "");
        String analysis = node.getTextForChild("Analysis");
        this.analysis = analysis == null ? "" : analysis.trim();
        team = new Team(node.getChildOrEmpty("Team"));
        rating = new Rating(node.getChildOrEmpty("Rating"));
        social = new SocialShareData(node.getChildOrEmpty("Social"));
    }
}
