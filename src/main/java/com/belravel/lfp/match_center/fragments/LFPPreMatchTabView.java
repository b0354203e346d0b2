/*
 * Shows the fixed pre-match tab layout, with no data loading or argument handling of its own.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lagalaxy.R;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;

import java.util.List;

public class LFPPreMatchTabView extends YinzSupportFragment {

    /**
     * Returns a new fragment with no arguments bundle set.
     */
    public static Fragment newInstance(List<BoxScoreStatList> gameStatsList) {
        Fragment historyFragment = new LFPPreMatchTabView();
        return historyFragment;
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment after a
     * configuration change or process restart.
     */
    public LFPPreMatchTabView() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_prematch_tabview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getLayoutId reports, with attachToRoot false so the
        // container attaches the view itself.
        return inflater.inflate(R.layout.fragment_lfp_prematch_tabview, container, false);
    }
}
