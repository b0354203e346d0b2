package com.belravel.nba.mobile.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.mobile.home.HomeActivity;

/**
 * A page that must be gone through, such as the login that the home screen asks for: shows the
 * URL of its "Blocking Web activity extra url" extra, and closes only once the page has gone on
 * to its "Blocking Web activity extra callback url", which marks the user as logged in. Back does
 * not close it.
 */
public class BlockingWebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "Blocking Web activity extra url";
    public static final String EXTRA_CALLBACK_URL = "Blocking Web activity extra callback url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String callback = getIntent().getStringExtra(EXTRA_CALLBACK_URL);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null && url != null && url.startsWith(callback)) {
                    HomeActivity.setLoggedIn(BlockingWebActivity.this, true);
                    finish();
                }
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
