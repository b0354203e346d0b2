package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's link resolver, one per process ({@link #init}, then {@link #get}). A link
 * {@code yc://<type>/<name>/?k=v} goes to the resolver added for its name under its type
 * ("feature", "action" or "integration"); {@code yc://feature/DOC_VIEWER/?url=...} and http(s) links
 * open in {@link WebActivity}.
 */
public class YCUrlResolver extends URLResolver {
    private static final String TYPE_FEATURE = "feature";
    private static final String TYPE_ACTION = "action";
    private static final String TYPE_INTEGRATION = "integration";
    private static final String FEATURE_DOC_VIEWER = "DOC_VIEWER";

    private static YCUrlResolver instance;

    /** The app's home and box score screens, for the resolvers that open them. */
    public final Class homeClass;
    public final Class boxScoreClass;

    /** Link type, then upper-case name, to the resolver that opens it. */
    private final Map<String, Map<String, URLResolver>> resolvers = new HashMap<String, Map<String, URLResolver>>();

    private YCUrlResolver(Class homeClass, Class boxScoreClass) {
        this.homeClass = homeClass;
        this.boxScoreClass = boxScoreClass;
    }

    public static void init(Class homeClass, Class boxScoreClass) {
        instance = new YCUrlResolver(homeClass, boxScoreClass);
    }

    /** The resolver made by {@link #init}; null before it. */
    public static YCUrlResolver get() {
        return instance;
    }

    public void addFeatureResolver(URLResolver resolver) {
        add(TYPE_FEATURE, resolver);
    }

    public void addActionResolver(URLResolver resolver) {
        add(TYPE_ACTION, resolver);
    }

    public void addIntegrationResolver(URLResolver resolver) {
        add(TYPE_INTEGRATION, resolver);
    }

    private void add(String type, URLResolver resolver) {
        Map<String, URLResolver> named = resolvers.get(type);
        if (named == null) {
            named = new HashMap<String, URLResolver>();
            resolvers.put(type, named);
        }
        for (String name : resolver.getFeatures()) {
            named.put(name.toUpperCase(Locale.US), resolver);
        }
    }

    @Override
    public String[] getFeatures() {
        Map<String, URLResolver> features = resolvers.get(TYPE_FEATURE);
        return features == null ? new String[0] : features.keySet().toArray(new String[0]);
    }

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(new YCUrl(url), context);
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        if (!url.isYCLink()) {
            String link = url.toStringUrl();
            if (link.matches("(?i)https?://.*")) {
                return launch(WebActivity.createIntent(context, link, null), context, launchType);
            }
            DLog.v("YCUrl", "Not a link the app opens: " + link);
            return null;
        }
        String type = url.getType().toLowerCase(Locale.US);
        String name = url.getPath().isEmpty() ? "" : url.getPath().get(0).toUpperCase(Locale.US);
        Map<String, URLResolver> named = resolvers.get(type);
        URLResolver resolver = named == null ? null : named.get(name);
        if (resolver != null) {
            return resolver.resolveUrl(url, context, launchType);
        }
        if (TYPE_FEATURE.equals(type) && FEATURE_DOC_VIEWER.equals(name)) {
            return launch(WebActivity.createIntent(context, url.getQueryParameter("url"), null), context, launchType);
        }
        DLog.v("YCUrl", "No resolver for " + url.toStringUrl());
        return null;
    }
}
