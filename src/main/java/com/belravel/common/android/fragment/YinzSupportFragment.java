package com.belravel.common.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

/**
 * The base of the framework's fragments: the layout of {@link #getLayoutId()}, filled by
 * {@link #populateViews()} once it exists, the analytics names of the part of a screen it shows,
 * and the helpers of its host screen (view formatter, spinner, share dialog).
 */
public class YinzSupportFragment extends Fragment {

    protected ViewFormatter format = new ViewFormatter();
    protected LayoutInflater inflate;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Shares to Facebook; there once the app has started the Facebook SDK. */
    protected ShareDialog shareDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inflate = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FacebookSdk.isInitialized()) {
            shareDialog = new ShareDialog(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateViews();
    }

    protected int getLayoutId() {
        return 0;
    }

    /** Fills the views once they exist. */
    protected void populateViews() {
    }

    /** The activity the fragment is in; null while it is not attached. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** The string resource naming this part of the screen in analytics; 0 for none. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int resource = getAnalyticsMajorResource();
        return resource == 0 || getContext() == null ? "" : getString(resource);
    }

    public String getAnalyticsMinorString() {
        return null;
    }

    /** The part is worth reloading every so often while it shows. */
    public boolean shouldAutoUpdate() {
        return false;
    }

    /** Shows the host screen's spinner. */
    protected void showSpinner() {
        if (getActivity() instanceof YinzMenuActivity) {
            ((YinzMenuActivity) getActivity()).showSpinner();
        }
    }

    protected void hideSpinner() {
        if (getActivity() instanceof YinzMenuActivity) {
            ((YinzMenuActivity) getActivity()).hideSpinner();
        }
    }
}
