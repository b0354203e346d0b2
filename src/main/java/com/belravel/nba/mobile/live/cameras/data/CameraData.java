package com.belravel.nba.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The cameras feed: its Camera elements in feed order, and the UnavailableText shown in their
 * place outside the venue.
 */
public class CameraData extends ArrayList<CameraAngle> {
    public String unavailable_text;

    public CameraData(Node node) {
        unavailable_text = node.getTextForChild("UnavailableText");
        for (Node camera : node.getChildrenWithName("Camera")) {
            add(new CameraAngle(camera));
        }
    }
}
