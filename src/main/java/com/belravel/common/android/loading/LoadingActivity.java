package com.belravel.common.android.loading;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.lagalaxy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that shows one XML feed. On creation it builds its views and titlebar, then, when
 * {@link #loadRequired()}, loads the feed off the main thread: {@link #getLoadingUrl()}, or else
 * the {@code base_url} string, the string that {@link #getLoadingPath()} names and
 * {@link #getLoadingId()}. The parsed feed goes to {@link #loadWithNode(Node)} on the loading
 * thread, then {@link #populate()} runs on the main thread. With {@link BaseConfig#CANNED} the
 * raw resource {@link #getCannedLoadingId()} is parsed instead. A screen that already holds its
 * data (no load required) populates at once. The refresh button loads again, and so does
 * {@link AutoupdateManager} every so often while the screen shows, when {@link #shouldAutoupdate()}.
 */
public abstract class LoadingActivity extends YinzMenuActivity {

    /** Takes a feed that a screen loads beside its own. */
    public interface LoadFunctionWrapper {
        /** The parsed feed, on the loading thread. */
        void loadCallback(Node node);

        /** Then, on the main thread. */
        void populateCallback();
    }

    protected View refreshButton;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loadRequired()) {
            loadData();
        } else {
            populate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed && shouldRefreshOnResume() && loadRequired()) {
            loadData();
        }
        resumed = true;
        AutoupdateManager.start(this);
    }

    @Override
    protected void onPause() {
        AutoupdateManager.stop();
        super.onPause();
    }

    /** Shows the layout of {@link #getLayoutId()}, when there is one. */
    @Override
    protected void populateViews() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /** Adds the refresh button when the screen {@link #usesRefreshButton()}. */
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        if (usesRefreshButton()) {
            refreshButton = titlebar.setRightIconButton(R.drawable.icon_refresh, this, BaseConfig.RESOURCE_VERSION);
            refreshButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_refresh));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v == refreshButton) {
            loadData();
        } else {
            super.onClick(v);
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    /** The string resource of the feed's path under {@code base_url}; 0 for none. */
    protected int getLoadingPath() {
        return 0;
    }

    /** Appended to the path, e.g. the id of the game the screen shows. */
    protected String getLoadingId() {
        return null;
    }

    /** The whole address of the feed; null loads the path instead. */
    protected String getLoadingUrl() {
        return null;
    }

    /** The raw resource loaded in canned mode; 0 for none. */
    protected int getCannedLoadingId() {
        return 0;
    }

    /**
     * The group (e.g. the conference) whose feeds the screen shows, passed on to the screens it
     * opens; null for none.
     */
    protected String getLoadingGroup() {
        return null;
    }

    /** The league whose feeds the screen shows, where it is not the app's; null for the app's. */
    protected String getOverrideLeagueString() {
        return null;
    }

    /** False when the screen already holds its data, which is then shown without loading. */
    protected boolean loadRequired() {
        return true;
    }

    protected boolean usesRefreshButton() {
        return true;
    }

    /** Coming back to the screen loads again when a load is still required. */
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    /** The screen is worth reloading every so often while it shows. */
    public boolean shouldAutoupdate() {
        return false;
    }

    /** Reads the feed; called on the loading thread. */
    protected void loadWithNode(Node node) {
    }

    /** Shows what loadWithNode read; called on the main thread. */
    protected void populate() {
    }

    /** Loads the screen's feed now. */
    public void loadData() {
        refresh(true);
    }

    /** Loads the screen's feed again, with or without the spinner. */
    protected void refresh(boolean showSpinner) {
        refresh(showSpinner, false);
    }

    /** @param useCache let the answer come from the HTTP cache */
    protected void refresh(final boolean showSpinner, final boolean useCache) {
        if (showSpinner) {
            showSpinner();
        }
        new Thread() {
            @Override
            public void run() {
                Node node = BaseConfig.CANNED && getCannedLoadingId() != 0
                        ? NodeFactory.nodeFromRawXmlResource(LoadingActivity.this, getCannedLoadingId())
                        : fetch(feedUrl(), useCache, false, true);
                if (node != null) {
                    loadWithNode(node);
                }
                final boolean loaded = node != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (showSpinner) {
                            hideSpinner();
                        }
                        if (loaded) {
                            populate();
                        } else {
                            Popup.serverError(LoadingActivity.this);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Loads another feed off the main thread and hands it to the wrapper.
     *
     * @param path the string resource of the feed's path, or in canned mode a raw resource to parse
     *
     * @param showSpinner show the spinner while it loads
     * @param useCache let the answer come from the HTTP cache
     * @param addGeoParameters send the device's last known position
     * @param addDefaultParameters send the app's default query parameters
     */
    protected void loadWithPath(final int path, final LoadFunctionWrapper wrapper, final boolean showSpinner,
                                final boolean useCache, final boolean addGeoParameters, final boolean addDefaultParameters) {
        if (showSpinner) {
            showSpinner();
        }
        new Thread() {
            @Override
            public void run() {
                Node node = "raw".equals(getResources().getResourceTypeName(path))
                        ? NodeFactory.nodeFromRawXmlResource(LoadingActivity.this, path)
                        : fetch(urlForPath(LoadingActivity.this, path, null), useCache, addGeoParameters, addDefaultParameters);
                if (node != null) {
                    wrapper.loadCallback(node);
                }
                final boolean loaded = node != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showSpinner) {
                            hideSpinner();
                        }
                        if (loaded && !isDestroyed()) {
                            wrapper.populateCallback();
                        }
                    }
                });
            }
        }.start();
    }

    private String feedUrl() {
        String url = getLoadingUrl();
        return url != null ? url : urlForPath(this, getLoadingPath(), getLoadingId());
    }

    private Node fetch(String url, boolean useCache, boolean addGeoParameters, boolean addDefaultParameters) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null,
                addGeoParameters ? geoParameters(this) : null, addDefaultParameters, true, useCache);
        if (!connection.successfulResponse()) {
            DLog.e("Could not load " + url + ": " + connection.code);
            return null;
        }
        return NodeFactory.nodeFromBytes(connection.data);
    }

    /** {@code base_url}, the path string and the id; null when there is no path. */
    public static String urlForPath(Context context, int path, String id) {
        if (path == 0) {
            return null;
        }
        return context.getString(R.string.base_url) + context.getString(path) + (id == null ? "" : id);
    }

    /** The device's last known position as {@code lat} and {@code lon}; empty when none is known. */
    public static Map<String, String> geoParameters(Context context) {
        Map<String, String> parameters = new HashMap<String, String>();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                parameters.put("lat", String.valueOf(location.getLatitude()));
                parameters.put("lon", String.valueOf(location.getLongitude()));
            }
        } catch (SecurityException e) {
            DLog.v("No permission to read the position");
        }
        return parameters;
    }

    /** Reports the extra page variables once the loaded data that they come from is shown. */
    protected void loadedAdobeExtraVarsReady() {
        loadedAdobeExtraVarsReady(false);
    }

    /**
     * @param tabChange the screen switched tabs rather than loaded. Page tracking has no backend in
     *                  this build, so nothing is sent.
     */
    protected void loadedAdobeExtraVarsReady(boolean tabChange) {
    }
}
