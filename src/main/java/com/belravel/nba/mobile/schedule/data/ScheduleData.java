package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A team's fixtures: the Client team whose games they are, its GameSection elements, whether the
 * competition has standings (HasStandings) and season stats (HasSeasonStats) to show beside them,
 * and the screen's Resources by their Type (e.g. FILTER_SCHEDULE, whose Button elements name the
 * views that the screen switches between).
 */
public class ScheduleData implements Iterable<GameSection> {

    /** A Resource element: its Button elements. */
    public static class FixtureResource {

        /** A Button element's Type (the view it opens) and Title. */
        public static class Btn {
            public String Type;
            public String Title;

            Btn(Node node) {
                Type = node.getAttributeWithName("Type", "");
                Title = node.getAttributeWithName("Title", "");
            }
        }

        public ArrayList<Btn> buttons = new ArrayList<Btn>();

        FixtureResource(Node node) {
            for (Node child : node.getChildrenWithName("Button")) {
                buttons.add(new Btn(child));
            }
        }
    }

    public ScheduleGame.Team team;
    public boolean hasStandings;
    public boolean hasSeasonStats;
    public Map<String, FixtureResource> resources = new HashMap<String, FixtureResource>();
    private final ArrayList<GameSection> sections = new ArrayList<GameSection>();

    public ScheduleData(Node node) {
        Node client = node.getChildOrEmpty("Client");
        team = new ScheduleGame.Team(client.getAttributeWithName("Name", ""), client.getAttributeWithName("TriCode", ""),
                client.getAttributeWithName("LogoId", ""));
        hasStandings = node.getBooleanAttributeWithName("HasStandings");
        hasSeasonStats = node.getBooleanAttributeWithName("HasSeasonStats");
        Node resourcesNode = node.getChildWithName("Resources");
        if (resourcesNode != null) {
            for (Node resource : resourcesNode.getChildrenWithName("Resource")) {
                resources.put(resource.getAttributeWithName("Type", ""), new FixtureResource(resource));
            }
        }
        for (Node child : node.getChildrenWithName("GameSection")) {
            sections.add(new GameSection(child));
        }
    }

    @Override
    public Iterator<GameSection> iterator() {
        return sections.iterator();
    }
}
