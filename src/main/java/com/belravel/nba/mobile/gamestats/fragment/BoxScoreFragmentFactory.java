package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.icetracker.IceTrackerFragment;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayFragment;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Makes the fragment that shows one game's box score in this app's sport: the shot chart in
 * hockey apps, the plays of the game in the others.
 */
public class BoxScoreFragmentFactory {

    public static Fragment createFragment(String gameId) {
        return Config.isNHLApp() || Config.isAHLApp() ? IceTrackerFragment.newInstance(gameId) : PlayByPlayFragment.newInstance(gameId);
    }
}
