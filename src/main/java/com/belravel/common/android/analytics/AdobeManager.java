package com.belravel.common.android.analytics;

import java.util.HashMap;

/**
 * The Adobe-style page states and audio heartbeat that screens report. The Adobe service itself is
 * not part of this app: each report is recorded by {@link AnalyticsManager}.
 */
public class AdobeManager {

    public static boolean ADOBE_ENABLED = true;

    /** A loading screen whose page state is reported once its data is loaded, with these variables. */
    public interface LoadingAdobeTracker {
        HashMap<String, String> getLoadedAdobeExtraVars();
    }

    private static String audioMajor;
    private static String audioName;
    private static String audioId;
    private static int audioPosition;

    public static void trackSplashShown() {
        record(AnalyticsAction.ActionType.PAGE_VIEW, "SPLASH", "", "SPLASH_SHOWN", "");
    }

    /** Starts an audio session: the later heartbeat calls are about this item. */
    public static void trackAudioHeartbeatLoad(String major, String name, String id, int durationMs) {
        audioMajor = major;
        audioName = name;
        audioId = id;
        audioPosition = 0;
        trackAudio("AUDIO_LOAD", "duration " + durationMs);
    }

    /** The playback position (ms) that the next heartbeat reports. */
    public static void updateAudioHeartbeatTime(int positionMs) {
        audioPosition = positionMs;
    }

    public static void trackAudioHeartbeatPlay() {
        trackAudio("AUDIO_PLAY", null);
    }

    public static void trackAudioHeartbeatPause() {
        trackAudio("AUDIO_PAUSE", null);
    }

    public static void trackAudioHeartbeatSeekStart() {
        trackAudio("AUDIO_SEEK_START", null);
    }

    public static void trackAudioHeartbeatSeekEnd() {
        trackAudio("AUDIO_SEEK_END", null);
    }

    public static void trackAudioHeartbeatBufferStart() {
        trackAudio("AUDIO_BUFFER_START", null);
    }

    public static void trackAudioHeartbeatBufferEnd() {
        trackAudio("AUDIO_BUFFER_END", null);
    }

    public static void trackAudioHeartbeatComplete() {
        trackAudio("AUDIO_COMPLETE", null);
    }

    /** Ends the audio session. */
    public static void trackAudioHeartbeatUnload() {
        trackAudio("AUDIO_UNLOAD", null);
        audioMajor = audioName = audioId = null;
    }

    private static void trackAudio(String event, String extra) {
        record(AnalyticsAction.ActionType.EVENT, audioMajor, audioId, event + " " + audioName,
                "at " + audioPosition + (extra == null ? "" : ", " + extra));
    }

    private static void record(AnalyticsAction.ActionType type, String major, String minor, String name, String extra) {
        AnalyticsManager.registerAction(new AnalyticsAction(type, -1, major, minor, name, extra));
    }
}
