package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

/**
 * One card of a card list feed: a Card element. Its Type names the card's layout (e.g. "D24",
 * the view holder CardScheduleD24ViewHolder), its Style child how it looks, its Data child what it
 * shows (a game, a story...) or, with a Url attribute, where that is loaded from, and the
 * attributes of its AdditionalData child extra values by name (e.g. CountdownTime).
 */
public class ShadowCard {
    public String id;
    public String type;
    public String title;
    /** The style preset the card was drawn with: its Preset, else its type. */
    public String resolvedPreset;
    public String contentType;
    public String analyticsId;
    /** Where the card sits in its carousel. */
    public int carouselPosition;
    public CardStyle style;
    /** The Data element; null when the card has none. */
    public Node data;
    public HashMap<String, String> additionalCardData = new HashMap<String, String>();
    /** What was loaded from the Data element's Url, once it is (see RecyclerViewDataLoader). */
    public Node loadedData;
    /** The item that Card read from the card's data, kept once read. */
    Object item;

    public ShadowCard(Node node) {
        id = node.getAttributeWithName("Id");
        type = node.getAttributeWithName("Type");
        title = node.getAttributeWithName("Title");
        resolvedPreset = node.getAttributeWithName("Preset", type);
        contentType = node.getAttributeWithName("ContentType");
        analyticsId = node.getAttributeWithName("AnalyticsId");
        carouselPosition = node.getIntAttributeWithName("CarouselPosition", 0);
        style = new CardStyle(node.getChildWithName("Style"));
        data = node.getChildWithName("Data");
        Node additional = node.getChildWithName("AdditionalData");
        if (additional != null) {
            additionalCardData.putAll(additional.attributes);
        }
    }

    /** The address that the card's data is loaded from; null when the data is in the card. */
    public String getDataUrl() {
        return data == null ? null : data.getAttributeWithName("Url");
    }
}
