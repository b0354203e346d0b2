/*
 * Opens the blog screen with an id and a type passed as intent extras, backed by the test feed
 * server. A story is checked for its full visible text in order. It must also survive recreation
 * after the server is stopped, and it opens on the web through WebActivity with a URL built from
 * the story id. A game blog is checked for its feed text and for its web and share buttons being
 * gone.
 */
package com.belravel.nba.mobile.media.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest extends GameFeedTest {

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen.
     */
    private ActivityController<BlogActivity> open(String id, String type) throws Exception {
        Intent intent = new Intent().putExtra(BlogActivity.EXTRA_ID, id).putExtra(BlogActivity.EXTRA_TYPE, type);
        return Screens.controller(BlogActivity.class, intent);
    }

    @Test
    public void showsTheStoryKeepsItWhenRecreatedAndOpensItOnTheWeb() throws Exception {
        ActivityController<BlogActivity> controller = open("101", "STORY");
        List<String> texts = Screens.texts(controller.get());
        // The exact ordered list pins the layout of a story page: date badge, headline, author
        // line, long date, time, body, credit and the two button labels.
        assertEquals(List.of("SAT, FEB 28", "Galaxy Open the Season at Home", "By Ana Ruiz", "Saturday, February 28, 2026", "7:00 PM",
                "A full stadium saw the Galaxy win 2-1 on Saturday night.", "Photos courtesy of the club.", "Read on the web", "Share"), texts);

        // recreated without the feed server: the article comes from the saved state
        stop();
        controller.recreate();
        Screens.settle();
        BlogActivity activity = controller.get();
        assertTrue(Screens.texts(activity).contains("Galaxy Open the Season at Home"));

        activity.findViewById(R.id.news_web_button).performClick();
        // ButterKnife takes clicks again once the main looper has run
        Screens.settle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web URL is the feed server's news path with the story id 101 and .html appended.
        assertEquals("http://localhost:18765/Media/News/101.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void gameBlogLoadsTheBlogFeedWithoutTheStoryButtons() throws Exception {
        BlogActivity activity = open("g7", "GAME").get();
        assertTrue(Screens.texts(activity).contains("Live: Galaxy vs. Sounders"));
        // A GAME type removes both story buttons from the layout as GONE rather than leaving them
        // disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.news_web_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news_share_button).getVisibility());
    }
}
