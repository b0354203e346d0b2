package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The photos behind the home headline, in the order they rotate: the Url of each Photo element. */
public class HeadlinePhotoData extends ArrayList<String> {

    public HeadlinePhotoData(Node node) {
        for (Node photo : node.getChildrenWithName("Photo")) {
            String url = photo.getAttributeWithName("Url");
            if (url != null && url.length() > 0) {
                add(url);
            }
        }
    }
}
