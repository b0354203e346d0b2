package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * A push topic the user can turn on or off, read from a Tag element: its TagId, Description (the
 * label), ExclusiveId (a topic that turning this one on turns off; "" for none), EnabledByDefault,
 * Enabled (the device's current choice), Hidden, IsTest and IsHeader (a label that heads the
 * topics after it).
 */
public class NotificationTag {
    public String tag_id;
    public String description;
    public String exclusive_id;
    public boolean enabled_by_default;
    public boolean enabled;
    public boolean hidden;
    public boolean isTest;
    public boolean isHeader;

    public NotificationTag(Node node) {
        tag_id = node.getAttributeWithName("TagId");
        description = node.getAttributeWithName("Description");
        exclusive_id = node.getAttributeWithName("ExclusiveId", "");
        enabled_by_default = node.getBooleanAttributeWithName("EnabledByDefault");
        enabled = node.getBooleanAttributeWithName("Enabled");
        hidden = node.getBooleanAttributeWithName("Hidden");
        isTest = node.getBooleanAttributeWithName("IsTest");
        isHeader = node.getBooleanAttributeWithName("IsHeader");
    }
}
