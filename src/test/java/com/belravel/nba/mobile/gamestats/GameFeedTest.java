package com.belravel.nba.mobile.gamestats;

import android.app.Activity;
import android.content.Intent;

import com.lagalaxy.start.Screens;
import com.lagalaxy.stubs.FeedServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.util.TimeZone;

/** Serves the test feeds, in Los Angeles time, to the game screens' tests. */
public abstract class GameFeedTest {
    private final TimeZone zone = TimeZone.getDefault();
    private FeedServer server;

    @Before
    public void serve() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        server = new FeedServer(new File("src/test/resources/feeds")).start();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Starts the screen with one string extra, as the app does, and lets it load. */
    protected static <T extends Activity> T open(Class<T> cls, String key, String value) {
        return Screens.start(cls, new Intent().putExtra(key, value));
    }
}
