/*
 * A Robolectric test that opens a vertical-video story and pages through it. A story link built by
 * VerticalVideoResolver is resolved into an intent without being launched. The activity is built
 * from that intent, and pageOf waits for each page kind in turn. Along the way the test checks the
 * toolbar, page texts, share menu visibility and read state, and that the article link opens
 * WebActivity. A click past the last page should start the next story in the list and finish this
 * activity.
 */
package verticalVideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.example.verticalvideo.R;
import com.lagalaxy.start.Screens;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import verticalVideo.pageTypes.ImagePageFragment;
import verticalVideo.pageTypes.NewsPageFragment;
import verticalVideo.pageTypes.SinglePageFragment;
import verticalVideo.pageTypes.VideoPageFragment;

@RunWith(RobolectricTestRunner.class)
public class VerticalVideoActivityTest extends GameFeedTest {

    /** Runs the main looper until the shown page is of that kind, at most 5 s. */
    private static SinglePageFragment pageOf(VerticalVideoActivity activity, Class<?> kind) {
        // After the wait, the looper is idled once more so work posted on the page's arrival runs.
        // The assertion then requires the page to be of that kind.
        Screens.settleUntil(() -> kind.isInstance(activity.getCurrentFragment()), 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kind.isInstance(activity.getCurrentFragment()));
        return activity.getCurrentFragment();
    }

    @Test
    public void aStoryPagesThroughItsVideoPhotoAndNewsPagesThenOpensTheNextStory() throws Exception {
        // Picasso.get() takes its context from PicassoProvider, which Robolectric does not create
        // on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The link names the story to open and the ordered list of stories. DO_NOT_LAUNCH returns
        // the intent without starting it, so buildActivity can use it.
        Intent open = YCUrlResolver.get().resolveUrl(VerticalVideoResolver.makeYcUrl("story1", asList("story1", "story2")),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        VerticalVideoActivity activity = Robolectric.buildActivity(VerticalVideoActivity_Impl.class, open).setup().get();

        SinglePageFragment video = pageOf(activity, VideoPageFragment.class);
        assertEquals("MATCHDAY", activity.getToolbarTitle().getText().toString());
        assertEquals(asList("Warm-ups at the park"), Screens.texts(video.getView()));
        // The share item is expected on the video page and hidden on the photo page.
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.menu_share_dialog).isVisible());
        // A click on a page's view moves to the next page.
        video.getView().performClick();

        SinglePageFragment photo = pageOf(activity, ImagePageFragment.class);
        assertEquals(asList("Starting XI"), Screens.texts(photo.getView()));
        assertFalse(activity.getToolbar().getMenu().findItem(R.id.menu_share_dialog).isVisible());
        // Leaving the video page is expected to mark that page, story1-warmup, as read.
        assertTrue(VerticalVideoPageModel.isRead(activity, "story1-warmup"));
        photo.getView().performClick();

        SinglePageFragment news = pageOf(activity, NewsPageFragment.class);
        assertEquals(asList("Galaxy beat Sounders 2-1", "READ MORE"), Screens.texts(news.getView()));
        news.getView().findViewById(R.id.page_link).performClick();
        // The link click is checked through the activity's started intent, not by changing the
        // page.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());

        // past the last page the story counts as read and the next story opens in its place
        news.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // story2 follows story1 in the list passed to makeYcUrl.
        assertEquals("story2", next.getStringExtra(VerticalVideoResolver.QUERYPARAM_uuid));
        assertTrue(activity.isFinishing());
        assertTrue(VerticalVideoPageModel.isRead(activity, "story1"));
    }
}
