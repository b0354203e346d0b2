package com.belravel.common.android.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one feed for whoever dispatches it, off the main thread: {@link #getLoadingUrl()}, or
 * else the {@code base_url} string, the string that {@link #getLoadingPath()} names and
 * {@link #getLoadingId()}. An XML answer goes to the wrapper's loadCallback, a JSON one to its
 * loadJSONCallback, both on the loading thread; then populateCallback runs on the main thread.
 */
public abstract class DataLoader {

    /** Takes what the loader loaded. */
    public interface LoadFunctionWrapper {
        void loadCallback(Node node);

        void loadJSONCallback(String json);

        void populateCallback();
    }

    /** Tells the loaders of one owner apart. */
    protected final int loadingType;
    protected final Context context;
    /** The id of the last dispatch. */
    protected String loadingId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean reportLocation;
    private String league;

    public DataLoader(int loadingType, Context context) {
        this.loadingType = loadingType;
        this.context = context.getApplicationContext();
    }

    protected int getLoadingPath() {
        return 0;
    }

    protected String getLoadingId() {
        return loadingId;
    }

    /** The whole address of the feed; null loads the path instead. */
    protected String getLoadingUrl() {
        return null;
    }

    protected int getCannedLoadingId() {
        return 0;
    }

    /** Parse the raw resource {@link #getCannedLoadingId()} rather than fetch. */
    protected boolean cannedEnabled() {
        return BaseConfig.CANNED;
    }

    /** False skips the load, and its callbacks. */
    protected boolean loadRequired() {
        return true;
    }

    /** Send the device's last known position with each load. */
    public void reportLocationParameters(boolean report) {
        reportLocation = report;
    }

    /** Send the league as the {@code league} query parameter with each load; null sends none. */
    public void setLeagueParam(String league) {
        this.league = league;
    }

    public void dispatchLoad(LoadFunctionWrapper wrapper, boolean useCache) {
        dispatchLoad(loadingId, wrapper, useCache);
    }

    /** @param useCache let the answer come from the HTTP cache */
    public void dispatchLoad(final String id, final LoadFunctionWrapper wrapper, final boolean useCache) {
        loadingId = id;
        if (!loadRequired()) {
            return;
        }
        final String url = feedUrl();
        new Thread() {
            @Override
            public void run() {
                if (load(url, wrapper, useCache)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wrapper.populateCallback();
                        }
                    });
                }
            }
        }.start();
    }

    private String feedUrl() {
        String url = getLoadingUrl();
        return url != null ? url : LoadingActivity.urlForPath(context, getLoadingPath(), getLoadingId());
    }

    private boolean load(String url, LoadFunctionWrapper wrapper, boolean useCache) {
        if (cannedEnabled() && getCannedLoadingId() != 0) {
            Node node = NodeFactory.nodeFromRawXmlResource(context, getCannedLoadingId());
            if (node != null) {
                wrapper.loadCallback(node);
            }
            return node != null;
        }
        if (url == null) {
            return false;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        if (league != null) {
            parameters.put("league", league);
        }
        if (reportLocation) {
            parameters.putAll(LoadingActivity.geoParameters(context));
        }
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null,
                parameters, true, true, useCache);
        if (!connection.successfulResponse()) {
            DLog.e("Could not load " + url + ": " + connection.code);
            return false;
        }
        String body = new String(connection.data, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{") || body.startsWith("[")) {
            wrapper.loadJSONCallback(body);
            return true;
        }
        Node node = NodeFactory.nodeFromBytes(connection.data);
        if (node != null) {
            wrapper.loadCallback(node);
        }
        return node != null;
    }
}
