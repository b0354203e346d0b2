/*
 * The link's other path segments and query are ignored. The intent goes to the base class's launch
 * together with the caller's launch type.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;

/** {@code yc://feature/DRAFT}: opens the draft's results. */
public class DraftResolver extends URLResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"DRAFT"};
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        return launch(new Intent(context, DraftResultsActivity.class), context, launchType);
    }
}
