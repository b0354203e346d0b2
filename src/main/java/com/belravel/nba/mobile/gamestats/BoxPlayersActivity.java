/*
 * Hosts the player box-score fragment for one game under a title taken from the intent. onCreate
 * stores the title extra before the base class runs. populateViews sets the layout and installs
 * either the fragment already registered under FRAGMENT_TAG or a new one that
 * BoxScoreFragmentFactory makes from the game id. populateTitlebar shows the title, or "PLAYERS"
 * when it is missing or empty.
 */
package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lagalaxy.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreFragmentFactory;

public class BoxPlayersActivity extends YinzMenuActivity
{
    public static final String EXTRA_GAME_ID = "boc players activity game id extra";
    public static final String EXTRA_TITLE = "box players activity title extra";
    public static final String FRAGMENT_TAG = "box players activity fragment tag";

    private String title;

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_gs_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(getIntent().hasExtra(EXTRA_TITLE))
        {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.box_players_activity);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);

        // A fragment already found under the tag, such as one the fragment manager restored, is
        // reused rather than rebuilt.
        if(fragment == null)
        {
            fragment = BoxScoreFragmentFactory.createFragment(getIntent().getStringExtra(EXTRA_GAME_ID));
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Replacing under FRAGMENT_TAG lets the lookup above find this fragment on a later call.
        ft.replace(R.id.fragment_frame, fragment, FRAGMENT_TAG);
        ft.commit();
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle(TextUtils.isEmpty(title)?"PLAYERS":title);
    }
}
