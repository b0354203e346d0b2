package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * An alert over the home headline: an Alert element's Id, Text, and the Title and Url of the page
 * that it opens (none without a Url). A OneTime alert shows on one launch only.
 */
public class HomeAlert {
    public String id;
    public String text;
    public String title;
    public String url;
    public boolean hasUrl;
    public boolean one_time;

    public HomeAlert(Node node) {
        id = node.getAttributeWithName("Id", "");
        text = node.getAttributeWithName("Text", "");
        title = node.getAttributeWithName("Title", "");
        url = node.getAttributeWithName("Url", "");
        hasUrl = url.length() > 0;
        one_time = node.getBooleanAttributeWithName("OneTime");
    }
}
