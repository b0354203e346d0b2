package com.belravel.nba.mobile.calendar;

import com.lagalaxy.stubs.FeedServer;

import org.junit.After;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;

/** Serves a folder of feeds, in Los Angeles time, to the calendars' tests. */
public abstract class CalendarFeedTest {
    private final TimeZone zone = TimeZone.getDefault();
    private FeedServer server;

    protected void serve(String folder) throws IOException {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        server = new FeedServer(new File(folder)).start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        TimeZone.setDefault(zone);
    }
}
