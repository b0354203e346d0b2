package com.belravel.nba.mobile.cheerleaders.calendar.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** Photos of the cheerleader calendar: the Photo elements of a feed's root, in feed order. */
public class CheerleaderCalendarData extends ArrayList<CheerleaderCalendarPhoto> {

    public CheerleaderCalendarData(Node node) {
        for (Node photo : node.getChildrenWithName("Photo")) {
            add(new CheerleaderCalendarPhoto(photo));
        }
    }

    /** The photos that another screen handed on. */
    public CheerleaderCalendarData(ArrayList<CheerleaderCalendarPhoto> photos) {
        super(photos);
    }
}
