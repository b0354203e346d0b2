package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;
import com.lagalaxy.R;

/**
 * One event of a match's timeline, from the plays feed: a Play element's Type, Time (e.g. "23'"),
 * Title, SubTitle and IsHome (the home team's event).
 */
public class LFPPlayItemData {

    /** The feed's Type codes: T a time marker (kick-off, half time), G, S, D a second yellow, R, Y. */
    public enum Type {
        TIME("T"), GOAL("G"), SUBSTITUTION("S"), SECOND_YELLOW("D"), RED_CARD("R"), YELLOW_CARD("Y");

        final String code;

        Type(String code) {
            this.code = code;
        }
    }

    public Type type = Type.TIME;
    public String time;
    public String title;
    public String subTitle;
    public boolean isHome;

    public LFPPlayItemData(Node node) {
        for (Type t : Type.values()) {
            if (t.code.equalsIgnoreCase(node.getAttributeWithName("Type"))) {
                type = t;
            }
        }
        time = node.getAttributeWithName("Time", "");
        title = node.getAttributeWithName("Title", "");
        subTitle = node.getAttributeWithName("SubTitle", "");
        isHome = node.getBooleanAttributeWithName("IsHome");
    }

    /** The timeline icon of an event of this type. */
    public static int getDrawableIdFromType(Type type) {
        switch (type) {
            case GOAL:
                return R.drawable.play_by_play_icon_goal;
            case SUBSTITUTION:
                return R.drawable.play_by_play_icon_switch;
            case SECOND_YELLOW:
                return R.drawable.play_by_play_icon_doubleyellow;
            case RED_CARD:
                return R.drawable.play_by_play_icon_redcard;
            case YELLOW_CARD:
                return R.drawable.play_by_play_icon_yellowcard;
            default:
                return R.drawable.play_by_play_icon_gamestatus;
        }
    }
}
