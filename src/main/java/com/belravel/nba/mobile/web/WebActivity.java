/*
 * Builds a WebView in code rather than from a layout and makes it the whole screen. It reads the
 * title, the two boolean settings and the URL from the starting intent, applies them, and loads
 * the page last.
 */
package com.belravel.nba.mobile.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page at the URL of its "Web activity extra url" extra, titled with its
 * "Web activity extra title" extra. Links on the page open in the same view.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_WIDE_VIEWPORT = "Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Web Activity extra overview mode";

    /**
     * Sets only the URL and title, so a page opened this way has both viewport settings off. It
     * always targets WebActivity itself, never a subclass.
     */
    public static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // Setting any WebViewClient is what keeps link taps loading in this view.
        webView.setWebViewClient(new WebViewClient());
        // Both settings are off when their extra is absent.
        webView.getSettings().setUseWideViewPort(intent.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false));
        webView.getSettings().setLoadWithOverviewMode(intent.getBooleanExtra(EXTRA_OVERVIEW_MODE, false));
        setContentView(webView);
        String url = intent.getStringExtra(EXTRA_URL);
        // With no URL the view stays blank, though the title is still applied.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
