package com.belravel.common.integration;

import com.belravel.common.android.util.DLog;

/**
 * Tells the outside integrations of the app's events (push tags registered, sign-in, message center
 * opened). This app builds in no integration that acts on them, so an event is only logged.
 */
public class IntegrationEventManager {

    public static void performActionEvent(String eventType, Object payload) {
        DLog.v("Integration", "Action event " + eventType + ": " + payload);
    }
}
