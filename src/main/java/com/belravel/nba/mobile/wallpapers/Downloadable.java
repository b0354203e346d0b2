package com.belravel.nba.mobile.wallpapers;

import com.belravel.common.android.xml.Node;

/**
 * A file the user may save to the device (a wallpaper, a ringtone), read from the Id, Title,
 * PreviewUrl (what shows or plays first) and DownloadUrl (the file to save) attributes of its
 * Downloadable element.
 */
public class Downloadable {
    public String id;
    public String title;
    public String preview_url;
    public String download_url;

    public Downloadable(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        preview_url = node.getAttributeWithName("PreviewUrl");
        download_url = node.getAttributeWithName("DownloadUrl");
    }
}
