/*
 * Checks that feedback typed on its screen, reached through the settings button, is posted and
 * that the screen reacts to the answer. Success shows a thank-you whose button closes the screen.
 * An error status shows a server error and keeps the text. A local HTTP server on the fixed feed
 * port handles /feedback/. It records each request's method and body and answers with the status
 * the test set beforehand.
 */
package com.belravel.nba.mobile.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.belravel.nba.mobile.settings.application.LeagueApplicationSettingsActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;
import com.lagalaxy.stubs.FeedServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * No FeedServer runs here, since the class does not extend GameFeedTest, so this server alone
 * holds the port.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private HttpServer server;
    /** The status the feedback address answers with, and the last request it took. */
    private int status;
    private String received;

    @Before
    public void serve() throws Exception {
        // A backlog of 0 makes the server use the system's default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", FeedServer.PORT), 0);
        server.createContext("/feedback/", exchange -> {
            // Records the method, a space, then the body decoded as UTF-8.
            received = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The length 2 matches the two bytes of ok written next.
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            // Closing the exchange ends the response.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port for the next test's server.
        server.stop(0);
    }

    /** Opens the feedback from the settings' button, writes the text and sends it. */
    private FeedbackActivity send(String text) {
        LeagueApplicationSettingsActivity settings = Screens.start(LeagueApplicationSettingsActivity.class, new Intent());
        settings.findViewById(R.id.feedback_button).performClick();
        // The screen is started from the intent that the settings button fired, so that path is
        // covered too.
        FeedbackActivity activity = Screens.start(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.feedback_text)).setText(text);
        activity.findViewById(R.id.feedback_send).performClick();
        // Waits through Screens.settle, so that the post and the dialog it leads to have happened
        // before the asserts.
        Screens.settle();
        return activity;
    }

    @Test
    public void sentFeedbackIsPostedAndTheThankYouClosesTheScreen() {
        // status must be set before send, because the handler reads it when the request arrives.
        status = 200;
        FeedbackActivity activity = send("Love the match center");
        // The body is exactly the typed text, posted with POST.
        assertEquals("POST Love the match center", received);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Feedback Sent", shadowOf(thanks).getTitle().toString());
        // The positive button of the thank-you dialog closes the screen, and settle runs again
        // before the check.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheText() {
        // A 500 answer makes the screen keep its text and stay open.
        status = 500;
        FeedbackActivity activity = send("The scores are slow");
        assertEquals("Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
        assertEquals("The scores are slow", ((EditText) activity.findViewById(R.id.feedback_text)).getText().toString());
    }
}
