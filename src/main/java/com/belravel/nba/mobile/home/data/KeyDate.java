package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/** A date of the offseason calendar: a KeyDate element's Title and Date, as shown (e.g. "JAN 15"). */
public class KeyDate {
    public String title;
    public String date;

    public KeyDate(Node node) {
        title = node.getAttributeWithName("Title");
        date = node.getAttributeWithName("Date");
    }
}
