package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The version feed's answer for this app: UpdateAvailable (a newer version is in the store),
 * UpdateRequired (this version may no longer be used) and the Message to show.
 */
public class VersionData {
    public boolean updateAvailable;
    public boolean updateRequired;
    public String message;

    public VersionData(Node node) {
        updateAvailable = node.getBooleanAttributeWithName("UpdateAvailable");
        updateRequired = node.getBooleanAttributeWithName("UpdateRequired");
        message = node.getAttributeWithName("Message");
    }
}
