package com.belravel.common.integration.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;

/**
 * Opens links inside the app: turns a {@link YCUrl} into the Intent of the screen that shows it and,
 * unless asked not to, starts that screen.
 */
public abstract class URLResolver {

    /** How the resolved screen is started. */
    public enum LaunchType {
        /** Started on top of the current screen. */
        PUSH_TOP,
        /** Not started: the caller gets the Intent and starts it itself. */
        DO_NOT_LAUNCH
    }

    /** The names after {@code yc://<type>/} that this resolver opens, e.g. {"DOC_VIEWER"}. */
    public abstract String[] getFeatures();

    /**
     * The Intent that opens the link, started from the context unless launchType is DO_NOT_LAUNCH;
     * null when this resolver has nothing for the link.
     */
    public abstract Intent resolveUrl(YCUrl url, Context context, LaunchType launchType);

    public Intent resolveUrl(YCUrl url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    /** Starts the intent unless launchType is DO_NOT_LAUNCH; returns it. */
    protected static Intent launch(Intent intent, Context context, LaunchType launchType) {
        if (intent != null && launchType != LaunchType.DO_NOT_LAUNCH) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return intent;
    }
}
