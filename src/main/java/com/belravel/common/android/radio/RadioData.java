package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The radio streams that the titlebar or menu radio can play: the feed's Stream elements. */
public class RadioData extends ArrayList<RadioData.Stream> {

    /** A stream: a Stream element's Id, Title and Url. */
    public static class Stream {
        public String id;
        public String title;
        public String url;

        Stream(Node node) {
            id = node.getAttributeWithName("Id");
            title = node.getAttributeWithName("Title");
            url = node.getAttributeWithName("Url");
        }
    }

    public RadioData(Node node) {
        for (Node stream : node.getChildrenWithName("Stream")) {
            add(new Stream(stream));
        }
    }
}
