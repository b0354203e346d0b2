package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One entry of a navigation menu feed: its kind, texts, art and link, and the devices it is for.
 * Read from an {@code Item} element: {@code Type}, {@code Title}, {@code Description},
 * {@code IconUri}, {@code BackgroundImgUrl}, {@code Url}, {@code AppLaunchAppName},
 * {@code AppLaunchPackageName}, and {@code Android}, {@code Mobile}, {@code Tablet} ("false" leaves
 * those devices out).
 */
public class NavigationMenuEntry {

    public enum EntryType { LINK, SECTION, DIVIDER, BACKGROUNDIMAGE, KEEPSAKE, APP_DL_LAUNCH }

    public final String id;
    public EntryType type;
    public String title = "";
    public String description = "";
    public String icon_uri = "";
    public String background_img_url = "";
    public String url = "";
    public String app_launch_app_name = "";
    public String app_launch_package_name = "";

    private boolean android = true;
    private boolean mobile = true;
    private boolean tablet = true;

    public NavigationMenuEntry(EntryType type, String id) {
        this.type = type;
        this.id = id;
    }

    public NavigationMenuEntry(Node node, String id) {
        this.id = id;
        String typeName = node.getTextForChild("Type");
        type = Node.enumWithName(EntryType.class, typeName == null ? null : typeName.trim(), EntryType.LINK);
        title = text(node, "Title");
        description = text(node, "Description");
        icon_uri = text(node, "IconUri");
        background_img_url = text(node, "BackgroundImgUrl");
        url = text(node, "Url");
        app_launch_app_name = text(node, "AppLaunchAppName");
        app_launch_package_name = text(node, "AppLaunchPackageName");
        android = !node.hasChildWithName("Android") || node.getBooleanChildWithName("Android");
        mobile = !node.hasChildWithName("Mobile") || node.getBooleanChildWithName("Mobile");
        tablet = !node.hasChildWithName("Tablet") || node.getBooleanChildWithName("Tablet");
    }

    public boolean isAndroidEntry() {
        return android;
    }

    public boolean isMobileEntry() {
        return mobile;
    }

    public boolean isTabletEntry() {
        return tablet;
    }

    private static String text(Node node, String child) {
        String text = node.getTextForChild(child);
        return text == null ? "" : text.trim();
    }
}
