package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** Cheerleader photos (the roster or the gallery): the Photo elements of a feed's root, in order. */
public class CheerleaderRosterData extends ArrayList<CheerleaderRosterPhoto> {

    public CheerleaderRosterData(Node node) {
        for (Node photo : node.getChildrenWithName("Photo")) {
            add(new CheerleaderRosterPhoto(photo));
        }
    }

    /** The photos that another screen handed on. */
    public CheerleaderRosterData(ArrayList<CheerleaderRosterPhoto> photos) {
        super(photos);
    }
}
