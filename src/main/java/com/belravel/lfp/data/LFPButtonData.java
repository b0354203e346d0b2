package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/**
 * A tab of the club screen: a Button element's Title, its ResourceMajorType (what the tab shows)
 * and, by type, the PathParameterForCards and MajorParameterForCards of a cards tab or the
 * UrlParameterForWebView of a web tab (null when absent).
 */
public class LFPButtonData {

    /** What a tab shows: team stats, a card list, a web page or the squad; NONE for anything else. */
    public enum MajorType {
        TEAM, CARDS, WEBSITE, SQUAD, NONE;

        /** The type of this name (any case); NONE for an unknown or missing name. */
        public static MajorType getMajorTypeFromString(String name) {
            return Node.enumWithName(MajorType.class, name, NONE);
        }
    }

    public String Title;
    public MajorType resourceMajorType;
    public String pathParameterForCards;
    public String majorParameterForCards;
    public String urlParameterForWebView;

    public LFPButtonData(Node node) {
        Title = node.getAttributeWithName("Title", "");
        resourceMajorType = MajorType.getMajorTypeFromString(node.getAttributeWithName("ResourceMajorType"));
        pathParameterForCards = node.getAttributeWithName("PathParameterForCards");
        majorParameterForCards = node.getAttributeWithName("MajorParameterForCards");
        urlParameterForWebView = node.getAttributeWithName("UrlParameterForWebView");
    }
}
