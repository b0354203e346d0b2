package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A competition's standings: its tables by kind, the League, Division, Conference, Playoff and
 * Competition elements, each in feed order.
 */
public class StandingsData {

    /**
     * A row of a standings table: a Header or Team element's Name (the table's heading, or the
     * team), LogoId and the Value of each of its Cell elements (the column labels, or the team's
     * numbers).
     */
    public static class Row {
        public String name;
        public String logoId;
        public ArrayList<String> values = new ArrayList<String>();

        public Row(Node node) {
            name = node.getAttributeWithName("Name", "");
            logoId = node.getAttributeWithName("LogoId", "");
            for (Node cell : node.getChildrenWithName("Cell")) {
                values.add(cell.getAttributeWithName("Value", ""));
            }
        }
    }

    /**
     * One standings table: its Header rows (the first is the table's header) and DividerIndex,
     * the number of teams above the table's dividing line; -1 for none.
     */
    public static class Table extends ArrayList<Row> {
        public int dividerIndex = -1;

        Table(Node node) {
            for (Node header : node.getChildrenWithName("Header")) {
                add(new Row(header));
            }
            try {
                dividerIndex = Integer.parseInt(node.getAttributeWithName("DividerIndex", ""));
            } catch (NumberFormatException e) {
                dividerIndex = -1;
            }
        }

        /** The table's Team rows. */
        static ArrayList<Row> teams(Node node) {
            ArrayList<Row> teams = new ArrayList<Row>();
            for (Node team : node.getChildrenWithName("Team")) {
                teams.add(new Row(team));
            }
            return teams;
        }
    }

    public ArrayList<League> leagues = new ArrayList<League>();
    public ArrayList<Division> divisions = new ArrayList<Division>();
    public ArrayList<Conference> conferences = new ArrayList<Conference>();
    public ArrayList<Playoff> playoffs = new ArrayList<Playoff>();
    public ArrayList<Competition> competitions = new ArrayList<Competition>();

    public StandingsData(Node node) {
        for (Node child : node.getChildrenWithName("League")) {
            leagues.add(new League(child));
        }
        for (Node child : node.getChildrenWithName("Division")) {
            divisions.add(new Division(child));
        }
        for (Node child : node.getChildrenWithName("Conference")) {
            conferences.add(new Conference(child));
        }
        for (Node child : node.getChildrenWithName("Playoff")) {
            playoffs.add(new Playoff(child));
        }
        for (Node child : node.getChildrenWithName("Competition")) {
            competitions.add(new Competition(child));
        }
    }
}
