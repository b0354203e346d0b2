package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of a game's overview tab, as the application tells it: each app sets the
 * behaviour that makes its own overview when it starts.
 */
public class OverviewFragmentFactory {

    /** Makes the overview of the game with this id. */
    public interface CreateFragmentBehavior {
        Fragment createFragment(String uid, boolean isLargeFormat);
    }

    private static CreateFragmentBehavior behavior;

    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior) {
        behavior = createFragmentBehavior;
    }

    /** The app's overview of the game; null until the app has set its behaviour. */
    public static Fragment createFragment(String uid, boolean isLargeFormat) {
        return behavior == null ? null : behavior.createFragment(uid, isLargeFormat);
    }
}
