package com.belravel.integrations.flashseats;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * Stand-in for the ticket exchange integration, whose SDK and sign-in can't be had here: a
 * {@code yc://integration/FLASHSEATS/?url=...} link opens its page (the url parameter) in the
 * app's web screen; without one, nothing opens.
 */
public class FlashSeatsUrlResolver extends URLResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"FLASHSEATS"};
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        String page = url.getQueryParameter("url");
        return page == null ? null : launch(WebActivity.createIntent(context, page, null), context, launchType);
    }
}
