package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.widget.HomeWidgetData;

import java.util.ArrayList;

/**
 * The home feed. Its root gives the headline's State, IsGameday, the games of the headline's boxes
 * (LeftGameId, CurrentGameId, RightGameId; empty for no game), the tab bar's TabType and
 * DefaultTabId (else the first tab is opened first); its elements give the tabs (Tab), the alerts
 * (Alert), the offseason's key dates (KeyDate), the draft (Draft) and the home-screen widget (Widget).
 */
public class HomeData {

    /** What the headline shows: game boxes (PREVIEW, CURRENT, RECAP), key dates, or the draft. */
    public enum HomeState { PREVIEW, CURRENT, RECAP, OFFSEASON, DRAFT }

    /** What a tab lists. */
    public enum ListType {
        MEDIA, SCHEDULE, SCORES, HIGHLIGHTS, TEAM, SUBMENU;

        /** The id under which the rows of this type's tab are kept. */
        public static String getId(ListType type) {
            return type.name();
        }
    }

    public HomeState state;
    public boolean isGameday;
    public String leftGameId;
    public String currentGameId;
    public String rightGameId;
    public FilterBarTabType tabType;
    public String defaultTabId = "";
    public ArrayList<FilterBarTab> tabs = new ArrayList<FilterBarTab>();
    public ArrayList<HomeAlert> alerts = new ArrayList<HomeAlert>();
    public ArrayList<KeyDate> offseasonData = new ArrayList<KeyDate>();
    public boolean hasOffseasonDates;
    /** Null when the feed has no Draft element. */
    public HomeDraftData draftData;
    /** What the home-screen widget shows (its Widget element); null when the feed has none. */
    public HomeWidgetData widgetData;

    public HomeData(Node node) {
        state = Node.enumWithName(HomeState.class, node.getAttributeWithName("State"), HomeState.PREVIEW);
        isGameday = node.getBooleanAttributeWithName("IsGameday");
        leftGameId = node.getAttributeWithName("LeftGameId", "");
        currentGameId = node.getAttributeWithName("CurrentGameId", "");
        rightGameId = node.getAttributeWithName("RightGameId", "");
        tabType = "TEXT".equalsIgnoreCase(node.getAttributeWithName("TabType")) ? FilterBarTabType.TEXT : FilterBarTabType.ICON;
        for (Node tab : node.getChildrenWithName("Tab")) {
            tabs.add(new FilterBarTab(tab));
        }
        defaultTabId = node.getAttributeWithName("DefaultTabId", "");
        if (defaultTabId.length() == 0 && tabs.size() > 0) {
            defaultTabId = tabs.get(0).id;
        }
        for (Node alert : node.getChildrenWithName("Alert")) {
            alerts.add(new HomeAlert(alert));
        }
        for (Node date : node.getChildrenWithName("KeyDate")) {
            offseasonData.add(new KeyDate(date));
        }
        hasOffseasonDates = offseasonData.size() > 0;
        Node draft = node.getChildWithName("Draft");
        draftData = draft == null ? null : new HomeDraftData(draft);
        Node widget = node.getChildWithName("Widget");
        widgetData = widget == null ? null : new HomeWidgetData(widget);
    }
}
