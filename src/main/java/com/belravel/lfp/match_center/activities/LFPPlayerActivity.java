/*
 * Shows one player's bio in the fragment container, taking the player id from an intent extra that
 * the teams list sets when a player row is tapped.
 */
package com.belravel.lfp.match_center.activities;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.lfp.match_center.fragments.LFPPlayerBioFragment;
import com.lagalaxy.R;

/**
 * A player's page: the bio of the player whose id is the {@link #EXTRA_PLAYER_ID} extra.
 */
public class LFPPlayerActivity extends YinzMenuActivity {

    /**
     * Key of the player id extra; if the extra is missing, the fragment gets null.
     */
    public static final String EXTRA_PLAYER_ID = "extra player id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lfp_player_title);
        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on a fresh start to avoid replacing it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lfp_fragment_container, LFPPlayerBioFragment.newInstance(getIntent().getStringExtra(EXTRA_PLAYER_ID)))
                    .commit();
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.lfp_fragment_activity);
    }
}
