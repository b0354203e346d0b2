package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The app's push topics, in the order of the node's Tag elements. */
public class NotificationTags extends ArrayList<NotificationTag> {

    public NotificationTags(Node node) {
        for (Node tag : node.getChildrenWithName("Tag")) {
            add(new NotificationTag(tag));
        }
    }
}
