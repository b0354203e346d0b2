package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

/**
 * A page of the onboarding feed: a Page element's Id, Title, Text and Action, what the page asks
 * of the user (e.g. LOCATION: to share the device's position); null for a page that only informs.
 */
public class OnboardingPage {

    public enum PageActionType {
        LOCATION,
        GIMBAL
    }

    public String id;
    public String title;
    public String text;
    public PageActionType action;

    public OnboardingPage(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        text = node.getAttributeWithName("Text");
        action = Node.enumWithName(PageActionType.class, node.getAttributeWithName("Action"), null);
    }
}
