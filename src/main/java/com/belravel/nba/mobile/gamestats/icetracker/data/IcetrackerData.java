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
        shots1H = (int) node.getFloatAttributeWithName("Shots1H");
        shots2H = (int) node.getFloatAttributeWithName("Shots2H");
        shots3H = (int) node.getFloatAttributeWithName("Shots3H");
        shotsOH = (int) node.getFloatAttributeWithName("ShotsOH");
        shots1A = (int) node.getFloatAttributeWithName("Shots1A");
        shots2A = (int) node.getFloatAttributeWithName("Shots2A");
        shots3A = (int) node.getFloatAttributeWithName("Shots3A");
        shotsOA = (int) node.getFloatAttributeWithName("ShotsOA");
        shotDist1H = node.getFloatAttributeWithName("ShotDist1H");
        shotDist2H = node.getFloatAttributeWithName("ShotDist2H");
        shotDist3H = node.getFloatAttributeWithName("ShotDist3H");
        shotDistOH = node.getFloatAttributeWithName("ShotDistOH");
        shotDist1A = node.getFloatAttributeWithName("ShotDist1A");
        shotDist2A = node.getFloatAttributeWithName("ShotDist2A");
        shotDist3A = node.getFloatAttributeWithName("ShotDist3A");
        shotDistOA = node.getFloatAttributeWithName("ShotDistOA");
    }
}
