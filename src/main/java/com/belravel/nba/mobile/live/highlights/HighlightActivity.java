package com.belravel.nba.mobile.live.highlights;

import com.belravel.common.android.loading.LoadingActivity;

import java.util.ArrayList;

/** The game's highlights. */
public class HighlightActivity extends LoadingActivity {
    /** The raw resources that canned mode loads for the replays, in replay order. */
    public static ArrayList<Integer> canned_resources = new ArrayList<Integer>();
}
