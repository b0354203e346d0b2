/*
 * Shows the messaging SDK's pass screen for the LAVA_PASS feature and leaves starting it to the
 * shared launch helper.
 */
package com.belravel.lava;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

/** Opens {@code yc://action/LAVA_PASS/}: the messaging SDK's in-app pass, through {@link LavaPassActivity}. */
public class LavaResolver extends URLResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"LAVA_PASS"};
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        // The link's path and query are not read; launch adds FLAG_ACTIVITY_NEW_TASK when the
        // context is not an Activity.
        return launch(LavaPassActivity.buildIntent(context), context, launchType);
    }
}
