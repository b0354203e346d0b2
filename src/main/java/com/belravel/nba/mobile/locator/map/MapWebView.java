package com.belravel.nba.mobile.locator.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.locator.data.Location;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A map drawn by a web page. The page reads what to show from the "Locator" JavaScript object:
 * {@code Locator.getState()} (JSON) when it loads and whenever its {@code refresh()} is called, and
 * asks for an amenity's detail with {@code Locator.requestDetail(locationId)}.
 */
public abstract class MapWebView extends WebView {

    /** Told when the map asks for the detail of the amenity at a location. */
    public interface AmenityDetailRequestListener {
        void onAmenityDetailRequested(Location loc);
    }

    protected AmenityDetailRequestListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    public MapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Bridge(), "Locator");
    }

    /** What the page shows. */
    protected abstract JSONObject getState() throws JSONException;

    /** The location with this id among those shown, or null. */
    protected abstract Location findLocation(String id);

    /** Has the page draw the state again. */
    protected void refresh() {
        evaluateJavascript("if (window.refresh) refresh();", null);
    }

    /** The page's side; called on the page's thread. */
    public class Bridge {
        @JavascriptInterface
        public String getState() {
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws JSONException {
                    return MapWebView.this.getState().toString();
                }
            });
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                new Handler(Looper.getMainLooper()).post(task);
            }
            try {
                return task.get();
            } catch (ExecutionException e) {
                DLog.e("Map state not written", e);
                return "{}";
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "{}";
            }
        }

        @JavascriptInterface
        public void requestDetail(String locationId) {
            Location location = findLocation(locationId);
            if (location != null && listener != null) {
                listener.onAmenityDetailRequested(location);
            }
        }
    }
}
