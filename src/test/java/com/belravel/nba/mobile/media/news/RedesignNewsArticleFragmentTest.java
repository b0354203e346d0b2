/*
 * Hosts the redesigned article fragment, built for one feed path, in a plain AppCompatActivity and
 * checks its header text, its web view and its share action. The web view stays invisible at the
 * default text size until the page's load callback is called through the fragment's static web
 * interface; after that it is shown. Sharing starts a chooser whose wrapped intent carries the
 * title and the article URL.
 */
package com.belravel.nba.mobile.media.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedesignNewsArticleFragmentTest extends GameFeedTest {

    @Test
    public void showsTheGamesArticleInTheWebViewOnceThePageHasLoadedAndSharesIt() throws Exception {
        AppCompatActivity host = Screens.start(AppCompatActivity.class, new Intent());
        RedesignNewsArticleFragment fragment = RedesignNewsArticleFragment.getInstance("Media/News/game1005.xml");
        // commitNow adds the fragment synchronously, so getView is already available for the
        // checks that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle();

        View view = fragment.getView();
        List<String> texts = Screens.texts(view);
        // containsAll is used, so other texts in the header may change without breaking this
        // check.
        assertTrue(texts.containsAll(List.of("Academy Graduate Scores the Winner", "By Ana Ruiz", "2 min read")));
        View page = view.findViewById(R.id.news_content_html);
        // before any size is chosen the article has the default text size
        assertEquals(RedesignNewsArticleFragment.DEFAULT_ARTICLE_TEXT_SIZE, ((WebView) page).getSettings().getDefaultFontSize());
        assertEquals(View.INVISIBLE, page.getVisibility());
        // the page tells the app that it has loaded
        RedesignNewsArticleFragment.newsWebInterface.ycWebViewDidLoad();
        Screens.settle();
        assertEquals(View.VISIBLE, page.getVisibility());

        view.findViewById(R.id.news_header_share).performClick();
        // ButterKnife takes clicks again once the main looper has run
        Screens.settle();
        // The started activity is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the article URL.
        assertEquals("Academy graduate scores the winner\nhttp://localhost:18765/Media/News/102.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
