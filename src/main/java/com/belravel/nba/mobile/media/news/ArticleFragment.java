package com.belravel.nba.mobile.media.news;

import androidx.fragment.app.Fragment;

/** The older article page; the settings set the text size its articles are shown at. */
public class ArticleFragment extends Fragment {
    /** -1 until the user chooses one, as on the other article screens. */
    public static int ARTICLE_TEXT_SIZE = -1;
}
