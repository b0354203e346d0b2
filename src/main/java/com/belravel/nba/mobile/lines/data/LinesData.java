/*
 * Sorts a team's players into six lists by their Position attribute, keeping feed order within
 * each list. Each player goes into at most one list.
 */
package com.belravel.nba.mobile.lines.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's current lines: its Player elements by Position (LW, C, RW, LD, RD, G), in feed order.
 */
public class LinesData {
    public ArrayList<LinesPlayer> LW = new ArrayList<LinesPlayer>();
    public ArrayList<LinesPlayer> C = new ArrayList<LinesPlayer>();
    public ArrayList<LinesPlayer> RW = new ArrayList<LinesPlayer>();
    public ArrayList<LinesPlayer> LD = new ArrayList<LinesPlayer>();
    public ArrayList<LinesPlayer> RD = new ArrayList<LinesPlayer>();
    public ArrayList<LinesPlayer> G = new ArrayList<LinesPlayer>();

    public LinesData(Node node) {
        for (Node child : node.getChildrenWithName("Player")) {
            LinesPlayer player = new LinesPlayer(child);
            // String.valueOf turns a missing position into the text "null", which matches no list;
            // upper-casing lets "lw" go to LW.
            String position = String.valueOf(player.position).toUpperCase();
            ArrayList<LinesPlayer> list = position.equals("LW") ? LW : position.equals("C") ? C : position.equals("RW") ? RW
                    : position.equals("LD") ? LD : position.equals("RD") ? RD : position.equals("G") ? G : null;
            // A player with any other position, such as "F", is dropped.
            if (list != null) {
                list.add(player);
            }
        }
    }
}
