package com.belravel.vrplayer.config;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.video.VideoPlayerActivity;

/**
 * Stand-in for the VR video player's settings (the VR player, a renderer, is not rebuilt): keeps
 * the title, colours and disclaimer the app gives it; its resolver opens a
 * {@code yc://feature/<name>/?url=...} video in the app's plain video player, under that title.
 */
public class Config {
    private static String activityTitle;
    private static int primaryColor;
    private static int secondaryColor;
    private static int disclaimerString;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    public static void setPrimaryColor(int colorRes) {
        primaryColor = colorRes;
    }

    public static void setSecondaryColor(int colorRes) {
        secondaryColor = colorRes;
    }

    public static void setDisclaimerString(int stringRes) {
        disclaimerString = stringRes;
    }

    /** The resolver of the player's links, named feature. */
    public static URLResolver getURLResolver(final String feature) {
        return new URLResolver() {
            @Override
            public String[] getFeatures() {
                return new String[]{feature};
            }

            @Override
            public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
                Intent intent = new Intent(context, VideoPlayerActivity.class)
                        .putExtra(VideoPlayerActivity.EXTRA_URL, url.getQueryParameter("url"))
                        .putExtra(VideoPlayerActivity.EXTRA_TITLE, activityTitle);
                return launch(intent, context, launchType);
            }
        };
    }
}
