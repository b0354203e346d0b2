/*
 * Builds a tab that shows one web page. newInstance stores the URL and the analytics major name in
 * the fragment's arguments; onCreateView makes a WebView that loads that URL, and
 * getAnalyticsMajorString reads the name back from the same arguments.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belravel.common.android.fragment.YinzSupportFragment;

/**
 * A web page in a tab: shows the page at the URL it is given, reporting the analytics major name
 * it is given.
 */
public class HomeWebsiteFragment extends YinzSupportFragment {

    private static final String ARG_URL = "website url";
    private static final String ARG_MAJOR = "website major resource";

    /**
     * Both values go into the arguments bundle rather than fields, so they are still there when
     * the system recreates the fragment from its saved state.
     */
    public static HomeWebsiteFragment newInstance(String url, String majorResource) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_MAJOR, majorResource);
        HomeWebsiteFragment fragment = new HomeWebsiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView web = new WebView(inflater.getContext());
        // A plain WebViewClient makes link taps load inside this WebView instead of being handed
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getArguments().getString(ARG_URL));
        return web;
    }

    @Override
    public String getAnalyticsMajorString() {
        // The arguments are read with no null check, so the fragment needs them set, as
        // newInstance does.
        return getArguments().getString(ARG_MAJOR);
    }
}
