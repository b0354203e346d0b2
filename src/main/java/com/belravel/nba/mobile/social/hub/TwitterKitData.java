package com.belravel.nba.mobile.social.hub;

import com.belravel.common.android.xml.Node;

/**
 * The Twitter timeline settings of a page: its TwitterKit element. The screens keep it but show no
 * timeline, so none of it is read yet.
 */
public class TwitterKitData {

    public TwitterKitData(Node node) {
    }
}
