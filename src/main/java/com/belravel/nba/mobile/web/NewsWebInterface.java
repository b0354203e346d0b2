package com.belravel.nba.mobile.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between an article page and the app, added to the page's WebView as a JavaScript
 * interface. The page calls the {@link JavascriptInterface} methods (it has loaded, an ad showed
 * or was tapped, it asks for the advertising id), which go to the callbacks; the ycSet... methods
 * hand the page the app's details by calling its function of the same name, where it has one.
 */
public class NewsWebInterface {

    public interface WebViewDidLoadCallback {
        void ycWebViewDidLoad();
    }

    public interface ParallaxAdCallbacks {
        void ycAdImpression(String adId);

        void ycAdClick(String adId);
    }

    public interface AdvIdCallback {
        void ycSetAdvertisingId(String advertisingId);
    }

    private final WebView webView;
    private WebViewDidLoadCallback didLoadCallback;
    private ParallaxAdCallbacks adCallbacks;
    private AdvIdCallback advIdCallback;
    private String advertisingId;

    public NewsWebInterface(WebView webView) {
        this.webView = webView;
    }

    public void setYcWebViewDidLoadCallback(WebViewDidLoadCallback callback) {
        didLoadCallback = callback;
    }

    public void setYcParallaxAdCallbacks(ParallaxAdCallbacks callbacks) {
        adCallbacks = callbacks;
    }

    /** @param advertisingId the id known now, which the callback is handed when the page asks */
    public void setAdvIdCallback(AdvIdCallback callback, String advertisingId) {
        advIdCallback = callback;
        this.advertisingId = advertisingId;
    }

    @JavascriptInterface
    public void ycWebViewDidLoad() {
        if (didLoadCallback != null) {
            didLoadCallback.ycWebViewDidLoad();
        }
    }

    @JavascriptInterface
    public void ycAdImpression(String adId) {
        if (adCallbacks != null) {
            adCallbacks.ycAdImpression(adId);
        }
    }

    @JavascriptInterface
    public void ycAdClick(String adId) {
        if (adCallbacks != null) {
            adCallbacks.ycAdClick(adId);
        }
    }

    @JavascriptInterface
    public void ycGetAdvertisingId() {
        if (advIdCallback != null) {
            advIdCallback.ycSetAdvertisingId(advertisingId);
        }
    }

    public void ycSetAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        call("ycSetAdvertisingId", quote(advertisingId));
    }

    public void ycSetArticleHeaderHeight(float height) {
        call("ycSetArticleHeaderHeight", String.valueOf(height));
    }

    public void ycSetArticleFooterHeight(float height) {
        call("ycSetArticleFooterHeight", String.valueOf(height));
    }

    public void ycSetWindowOsandFF(String os, String formFactor) {
        call("ycSetWindowOsandFF", quote(os) + "," + quote(formFactor));
    }

    public void ycSetAppId(String appId) {
        call("ycSetAppId", quote(appId));
    }

    public void ycSetScreenDimensions(float width, float height) {
        call("ycSetScreenDimensions", width + "," + height);
    }

    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    private void call(String function, String arguments) {
        final String script = "if (window." + function + ") { " + function + "(" + arguments + "); }";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
