package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The scoring plays (or penalties) of one period, in feed order: the Play elements of a
 * ScoringPeriod or PenaltyPeriod element, under its MainHeading and SubHeading.
 */
public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> {
    public String mainHeading;
    public String subHeading;

    public BoxScoreScoringPeriod(Node node) {
        mainHeading = node.getAttributeWithName("MainHeading");
        subHeading = node.getAttributeWithName("SubHeading");
        for (Node child : node.getChildrenWithName("Play")) {
            add(new BoxScoreScoringPlay(child));
        }
    }
}
