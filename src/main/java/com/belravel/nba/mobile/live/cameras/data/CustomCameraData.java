package com.belravel.nba.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The cameras feed's Camera elements, in feed order, as angles the player can switch between. */
public class CustomCameraData extends ArrayList<CustomCameraAngle> {

    public CustomCameraData(Node node) {
        for (Node camera : node.getChildrenWithName("Camera")) {
            add(new CustomCameraAngle(camera));
        }
    }
}
