package com.belravel.common.android.analytics;

/**
 * One thing a screen reports: what kind it is, the screen's analytics names (major, minor) and
 * what happened on it (name, extra).
 */
public class AnalyticsAction {

    public enum ActionType { PAGE_VIEW, EVENT, ACTION, IMPRESSION, CLICK }

    public final ActionType type;
    /** The string resource of the major name, or -1 when only {@link #major} gives it. */
    public final int majorResource;
    public final String major;
    public final String minor;
    public final String name;
    public final String extra;

    public AnalyticsAction(ActionType type, int majorResource, String major, String minor, String name, String extra) {
        this.type = type;
        this.majorResource = majorResource;
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return type + " " + major + "/" + minor + " " + name + (extra == null || extra.isEmpty() ? "" : " (" + extra + ")");
    }
}
