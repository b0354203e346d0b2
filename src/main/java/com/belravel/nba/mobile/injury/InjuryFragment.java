package com.belravel.nba.mobile.injury;

import androidx.fragment.app.Fragment;

/**
 * A team's injury list; only its tag is used in this build.
 */
public class InjuryFragment extends Fragment {
    public static final String TAG = "injury fragment";
}
