package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

/**
 * A pick of the draft: a Pick element's Round and Overall number, the Tricode of the team that
 * makes it, its Title (e.g. the player) and Description; ShowClock marks the pick on the clock.
 */
public class Pick {
    public String round;
    public String overall;
    public String tricode;
    public String title;
    public String description;
    public boolean showClock;

    public Pick(Node node) {
        round = node.getAttributeWithName("Round", "");
        overall = node.getAttributeWithName("Overall", "");
        tricode = node.getAttributeWithName("Tricode", "");
        title = node.getAttributeWithName("Title", "");
        description = node.getAttributeWithName("Description", "");
        showClock = node.getBooleanAttributeWithName("ShowClock");
    }
}
