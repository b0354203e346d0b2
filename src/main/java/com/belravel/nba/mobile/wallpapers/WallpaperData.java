package com.belravel.nba.mobile.wallpapers;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/** The wallpapers feed: the Downloadable elements of its root, in feed order. */
public class WallpaperData {
    public final List<Downloadable> wallpapers = new ArrayList<Downloadable>();

    public WallpaperData(Node node) {
        for (Node child : node.getChildrenWithName("Downloadable")) {
            wallpapers.add(new Downloadable(child));
        }
    }
}
