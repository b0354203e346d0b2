package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team of a match: a HomeTeam or AwayTeam element's Id, Name, FullName and LogoId (the key of
 * its logo and colours), and, in the teams list, its Section elements of players.
 */
public class LFPTeamData {

    /** A part of the team's list under one Title (e.g. "STARTERS"): its Player elements. */
    public static class Section extends ArrayList<LFPPlayerData> {
        public String title;

        Section(Node node) {
            title = node.getAttributeWithName("Title", "");
            for (Node child : node.getChildrenWithName("Player")) {
                add(new LFPPlayerData(child));
            }
        }
    }

    public String id;
    public String name;
    public String fullName;
    public String logoId;
    public ArrayList<Section> sections = new ArrayList<Section>();

    public LFPTeamData(Node node) {
        if (node == null) {
            node = new Node();
        }
        id = node.getAttributeWithName("Id", "");
        name = node.getAttributeWithName("Name", "");
        fullName = node.getAttributeWithName("FullName", "");
        logoId = node.getAttributeWithName("LogoId", "");
        for (Node child : node.getChildrenWithName("Section")) {
            sections.add(new Section(child));
        }
    }
}
