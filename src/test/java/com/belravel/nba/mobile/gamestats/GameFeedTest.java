package com.belravel.nba.mobile.gamestats;

import android.app.Activity;
import android.content.Intent;

import com.lagalaxy.start.Screens;
import com.lagalaxy.stubs.FeedServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;

/** Serves the test feeds, or another folder, in Los Angeles time, to the screens' tests. */
public abstract class GameFeedTest {
    private final TimeZone zone = TimeZone.getDefault();
    private FeedServer server;

    @Before
    public void serve() throws Exception {
        serve(Screens.FEEDS);
    }

    /** Serves this folder instead; the port is fixed, so the server that runs stops first. */
    protected void serve(String folder) throws IOException {
        stop();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        server = new FeedServer(new File(folder)).start();
    }

    /** Stops the feed server, if one runs. */
    protected void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @After
    public void end() {
        stop();
        TimeZone.setDefault(zone);
    }

    /** Starts the screen with one string extra, as the app does, and lets it load. */
    protected static <T extends Activity> T open(Class<T> cls, String key, String value) {
        return Screens.start(cls, new Intent().putExtra(key, value));
    }
}
