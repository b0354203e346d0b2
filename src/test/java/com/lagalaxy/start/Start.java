package com.lagalaxy.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (see README): runs {@link ScreenDump}, a Robolectric-run class, through
 * JUnitCore outside of mvn test.
 */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ScreenDump.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main-looper thread is not a daemon: without exit() the JVM never ends
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
