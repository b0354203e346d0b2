package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

/**
 * A tab of a tab bar: a Tab element's Title, the link (Url) of what it shows, e.g.
 * {@code yc://feature/CARDS/?path=cards/lists/news}, the AccessibilityText that describes it, and
 * IsDefault, the tab opened first. A tab of the home screen adds its ListType (what it lists; MEDIA
 * when absent), IconUrl, and Id (else its list type's id), under which its rows are kept.
 */
public class FilterBarTab {
    public String title;
    public String url;
    public String accessibilityText;
    public boolean isDefault;
    public HomeData.ListType list_type;
    public String icon_url;
    public String id;
    private YCUrl action;

    public FilterBarTab(Node node) {
        title = node.getAttributeWithName("Title");
        url = node.getAttributeWithName("Url");
        accessibilityText = node.getAttributeWithName("AccessibilityText");
        isDefault = node.getBooleanAttributeWithName("IsDefault");
        list_type = Node.enumWithName(HomeData.ListType.class, node.getAttributeWithName("ListType"), HomeData.ListType.MEDIA);
        icon_url = node.getAttributeWithName("IconUrl", "");
        id = node.getAttributeWithName("Id", HomeData.ListType.getId(list_type));
    }

    /** The tab's link; always the same object, so parameters added to it stay. Null without a Url. */
    public YCUrl getAction() {
        if (action == null && url != null) {
            action = new YCUrl(url);
        }
        return action;
    }
}
