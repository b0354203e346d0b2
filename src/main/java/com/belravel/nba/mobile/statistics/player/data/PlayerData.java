package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;

/**
 * A player's page: the Player element's Id and HasPlayerMedia (the player has a news feed), its
 * PlayerCard, GridStat and LeaderStat summary stats, SeasonBarGraphData and CareerBarGraphData
 * graphs, RecentGameStats and StatSection tables, MediaItem elements and Social share data.
 */
public class PlayerData {

    /**
     * The player's bio: the PlayerCard element's attributes (Name, Number, Height, Weight, College,
     * Hometown, Draft, Position, Birth, BirthDate, Age, Exp, ImageUrl, HiresImgUrl, HtmlBaseUrl),
     * its ShootsOrCatches element (Name, e.g. "SHOOTS", and Value) and the texts of its Bio,
     * LongBio and HtmlBio elements. Each is empty when absent.
     */
    public static class PlayerCard {
        public String name;
        public String number;
        public String height;
        public String weight;
        public String college;
        public String hometown;
        public String draft;
        public String position;
        /** The date of birth as shown, e.g. "03/02/1995". */
        public String birth;
        /** The date of birth in words, e.g. "March 2, 1995". */
        public String birthDate;
        public String age;
        public String exp;
        public String image_url;
        public String hires_img_url;
        public String htmlBaseUrl;
        public NamedValueStat shootsOrCatches;
        public String bio;
        public String long_bio;
        public String htmlBio;

        public PlayerCard(Node node) {
            name = node.getAttributeWithName("Name", "");
            number = node.getAttributeWithName("Number", "");
            height = node.getAttributeWithName("Height", "");
            weight = node.getAttributeWithName("Weight", "");
            college = node.getAttributeWithName("College", "");
            hometown = node.getAttributeWithName("Hometown", "");
            draft = node.getAttributeWithName("Draft", "");
            position = node.getAttributeWithName("Position", "");
            birth = node.getAttributeWithName("Birth", "");
            birthDate = node.getAttributeWithName("BirthDate", "");
            age = node.getAttributeWithName("Age", "");
            exp = node.getAttributeWithName("Exp", "");
            image_url = node.getAttributeWithName("ImageUrl", "");
            hires_img_url = node.getAttributeWithName("HiresImgUrl", "");
            htmlBaseUrl = node.getAttributeWithName("HtmlBaseUrl", "");
            shootsOrCatches = new NamedValueStat(node.getChildOrEmpty("ShootsOrCatches"));
            bio = text(node, "Bio");
            long_bio = text(node, "LongBio");
            htmlBio = text(node, "HtmlBio");
        }

        public boolean hasHiResImgUrl() {
            return hires_img_url.length() > 0;
        }
    }

    /** A stat of the player card: its StatAbbreviation (e.g. "G") and StatValueShort ("12"). */
    public static class LeaderStat {
        public String statAbbreviation;
        public String statValueShort;

        public LeaderStat(Node node) {
            statAbbreviation = node.getAttributeWithName("StatAbbreviation", "");
            statValueShort = node.getAttributeWithName("StatValueShort", "");
        }
    }

    /** A bar graph's Heading (e.g. "2024" or "CAREER") and its Stat elements, one bar each. */
    public static class BarGraph extends ArrayList<NamedValueStat> {
        public String heading;

        public BarGraph(Node node) {
            heading = node.getAttributeWithName("Heading", "");
            for (Node stat : node.getChildrenWithName("Stat")) {
                add(new NamedValueStat(stat));
            }
        }
    }

    public String id;
    public PlayerCard player_card;
    public ArrayList<NamedValueStat> grid_stats = new ArrayList<NamedValueStat>();
    public ArrayList<LeaderStat> leaderStats = new ArrayList<LeaderStat>();
    /** Both the season and the career graph are there. */
    public boolean hasGraphs;
    public BarGraph seasonBarGraphData;
    public BarGraph careerBarGraphData;
    public ArrayList<RecentGameStats> recent_game_stats = new ArrayList<RecentGameStats>();
    public ArrayList<PlayerStatSection> stat_sections = new ArrayList<PlayerStatSection>();
    public boolean hasPlayerMedia;
    public ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    public SocialShareData social;

    public PlayerData(Node node) {
        id = node.getAttributeWithName("Id", "");
        player_card = new PlayerCard(node.getChildOrEmpty("PlayerCard"));
        for (Node stat : node.getChildrenWithName("GridStat")) {
            grid_stats.add(new NamedValueStat(stat));
        }
        for (Node stat : node.getChildrenWithName("LeaderStat")) {
            leaderStats.add(new LeaderStat(stat));
        }
        hasGraphs = node.hasChildWithName("SeasonBarGraphData") && node.hasChildWithName("CareerBarGraphData");
        if (hasGraphs) {
            seasonBarGraphData = new BarGraph(node.getChildWithName("SeasonBarGraphData"));
            careerBarGraphData = new BarGraph(node.getChildWithName("CareerBarGraphData"));
        }
        for (Node section : node.getChildrenWithName("RecentGameStats")) {
            recent_game_stats.add(new RecentGameStats(section));
        }
        for (Node section : node.getChildrenWithName("StatSection")) {
            stat_sections.add(new PlayerStatSection(section));
        }
        for (Node item : node.getChildrenWithName("MediaItem")) {
            mediaItems.add(new MediaItem(item));
        }
        hasPlayerMedia = node.getBooleanAttributeWithName("HasPlayerMedia") || !mediaItems.isEmpty();
        social = new SocialShareData(node.getChildOrEmpty("Social"));
    }

    private static String text(Node node, String name) {
        String text = node.getTextForChild(name);
        return text == null ? "" : text.trim();
    }
}
