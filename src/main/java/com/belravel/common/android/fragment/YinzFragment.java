package com.belravel.common.android.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that names the part of a screen it shows in analytics, for fragments that need
 * none of {@link YinzSupportFragment}'s views.
 */
public class YinzFragment extends Fragment {

    /** The string resource naming this part of the screen in analytics; 0 for none. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int resource = getAnalyticsMajorResource();
        return resource == 0 || getContext() == null ? "" : getString(resource);
    }
}
