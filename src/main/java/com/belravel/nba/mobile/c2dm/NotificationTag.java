package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * A topic of push notifications the user can turn on or off: a Tag element's Id, Description,
 * ExclusiveId (the topic turned off when this one is turned on; "" for none), Enabled,
 * EnabledByDefault, Hidden, IsTest and IsHeader (a heading over the topics below it).
 */
public class NotificationTag {
    public String tag_id;
    public String description;
    public String exclusive_id;
    public boolean enabled;
    public boolean enabled_by_default;
    public boolean hidden;
    public boolean isTest;
    public boolean isHeader;

    public NotificationTag(Node node) {
        tag_id = node.getAttributeWithName("Id");
        description = node.getAttributeWithName("Description");
        exclusive_id = node.hasAttributeWithName("ExclusiveId") ? node.getAttributeWithName("ExclusiveId") : "";
        enabled = node.getBooleanAttributeWithName("Enabled");
        enabled_by_default = node.getBooleanAttributeWithName("EnabledByDefault");
        hidden = node.getBooleanAttributeWithName("Hidden");
        isTest = node.getBooleanAttributeWithName("IsTest");
        isHeader = node.getBooleanAttributeWithName("IsHeader");
    }
}
