package com.belravel.nba.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;

/**
 * One event on the rink: an Event element's Type, Team (CLIENT or OTHER), Period ("1", "2", "3"
 * or "OT") and its place, X (0 to 50, along the rink from the end boards to the centre line) and
 * Y (0 to 100, across it).
 */
public class IceTrackerEvent {

    public enum Type { SHOT, GOAL, HIT, PENALTY }

    public enum Team { CLIENT, OTHER }

    public enum Period { ONE, TWO, THREE, OT }

    public Type type;
    public Team team;
    public Period period;
    public float x;
    public float y;

    public IceTrackerEvent(Node node) {
        type = Node.enumWithName(Type.class, node.getAttributeWithName("Type"), Type.SHOT);
        team = "CLIENT".equalsIgnoreCase(node.getAttributeWithName("Team")) ? Team.CLIENT : Team.OTHER;
        String p = node.getAttributeWithName("Period");
        period = "1".equals(p) ? Period.ONE : "2".equals(p) ? Period.TWO : "3".equals(p) ? Period.THREE : Period.OT;
        x = node.getFloatAttributeWithName("X");
        y = node.getFloatAttributeWithName("Y");
    }
}
