package com.belravel.nba.mobile.media.news;

import androidx.fragment.app.Fragment;

/** A news article's page. */
public class ArticleFragment extends Fragment {
    /** The body text size in sp that the settings chose; -1 until they do. */
    public static int ARTICLE_TEXT_SIZE = -1;
}
