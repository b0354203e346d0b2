package com.belravel.nba.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.util.ArrayList;
import java.util.List;

/**
 * The ice tracker feed of one game: the ClientTeam and OtherTeam, the Event elements drawn on the
 * rink, HasOT, and per period (1, 2, 3, O for overtime) the shot counts Shots1H... and summed shot
 * distances in feet ShotDist1H..., H for the client team (the home button) and A for the other.
 */
public class IcetrackerData {
    public String gameId;
    public BoxScoreTeam clientTeam;
    public BoxScoreTeam otherTeam;
    public List<IceTrackerEvent> events = new ArrayList<IceTrackerEvent>();
    public boolean hasOT;
    public int shots1H, shots2H, shots3H, shotsOH, shots1A, shots2A, shots3A, shotsOA;
    public float shotDist1H, shotDist2H, shotDist3H, shotDistOH, shotDist1A, shotDist2A, shotDist3A, shotDistOA;

    public IcetrackerData(Node node) {
        this(node, null);
    }

    public IcetrackerData(Node node, String gameId) {
        this.gameId = gameId;
        clientTeam = new BoxScoreTeam(node.getChildWithName("ClientTeam"));
        otherTeam = new BoxScoreTeam(node.getChildWithName("OtherTeam"));
        for (Node child : node.getChildrenWithName("Event")) {
            events.add(new IceTrackerEvent(child));
        }
        hasOT = node.getBooleanAttributeWithName("HasOT");
        shots1H = (int) number(node, "Shots1H");
        shots2H = (int) number(node, "Shots2H");
        shots3H = (int) number(node, "Shots3H");
        shotsOH = (int) number(node, "ShotsOH");
        shots1A = (int) number(node, "Shots1A");
        shots2A = (int) number(node, "Shots2A");
        shots3A = (int) number(node, "Shots3A");
        shotsOA = (int) number(node, "ShotsOA");
        shotDist1H = number(node, "ShotDist1H");
        shotDist2H = number(node, "ShotDist2H");
        shotDist3H = number(node, "ShotDist3H");
        shotDistOH = number(node, "ShotDistOH");
        shotDist1A = number(node, "ShotDist1A");
        shotDist2A = number(node, "ShotDist2A");
        shotDist3A = number(node, "ShotDist3A");
        shotDistOA = number(node, "ShotDistOA");
    }

    /** The attribute as a number; 0 when it is missing or not one. */
    static float number(Node node, String name) {
        try {
            return Float.parseFloat(node.getAttributeWithName(name));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
