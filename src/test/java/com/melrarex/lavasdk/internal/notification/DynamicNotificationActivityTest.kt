/*
 * Robolectric tests that give Lava a push message and its metadata JSON, build the activity Lava
 * starts from them, and inspect the fragment that activity shows. show() creates the screen for
 * each case, and all() gathers views of one type from the fragment's view tree so the assertions
 * can read texts, media views and click targets. The first test covers a media dialog: its
 * content, the analytics event, a text that opens another screen, and an image click that finishes
 * the activity. The second test covers a poll fragment made from a button argument, and metadata
 * that cannot be read.
 */
package com.melrarex.lavasdk.internal.notification

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.LavaLogLevel
import com.melrarex.lavasdk.internal.TrackEventManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicNotificationActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Lava is handed the push and the metadata; the screen it starts is built. */
    private fun show(message: String, metadata: String): DynamicNotificationActivity {
        // Lava is initialised on every call, before Lava.instance is used, so each show in a test
        // goes through the same steps.
        Lava.init(app, "key", "client", "0", LavaLogLevel.NONE)
        Lava.instance.showDynamicNotification(app, Bundle().apply { putString("message", message) }, metadata)
        // This takes the intent Lava started from the shadow application's queue, so the activity
        // built below receives the push extras.
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(DynamicNotificationActivity::class.java, started).setup().get()
        // Runs the tasks posted to the main looper during setup, so fragments are in place before
        // the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Searches depth first in child order, so the results follow the layout order. A matching view
     * is not searched further, so a WebView, which is itself a ViewGroup, adds only itself.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).map { getChildAt(it) }
        .flatMap { if (type.isInstance(it)) listOf(type.cast(it)) else if (it is ViewGroup) it.all(type) else emptyList() }

    @Test
    fun theMediaDialogShowsTheNotificationsElementsAndCloses() {
        val activity = show(
            """{"title": "Goal!", "meta_data_info": {"id": "n1"}, "headline": "Galaxy lead 1-0"}""",
            """{"meta_data": {"constant": {"headline": "Match update"},
                "app_args": [
                  {"arg_name": "headline", "arg_type": "TEXT", "arg_value": "x",
                   "arg_dependencies": [{"arg_operation": "APP_OPEN_URL"}]},
                  {"arg_name": "photo", "arg_type": "IMAGE", "arg_value": "http://localhost:18765/a.png"},
                  {"arg_name": "clip", "arg_type": "VIDEO", "arg_value": "http://localhost:18765/a.mp4"},
                  {"arg_name": "fun", "arg_type": "GIF", "arg_value": "http://localhost:18765/a.gif"},
                  {"arg_name": "empty", "arg_type": "TEXT", "arg_value": ""}],
                "startup_dependencies": [{"arg_operation": "ANALYTICS",
                  "arg_data": {"action": "Open", "category": "Push", "params": {"id": "n1"}}}]}}""")

        val dialog = activity.supportFragmentManager.findFragmentByTag("MediaNotificationFragment") as MediaNotificationFragment
        val content = dialog.requireView() as ViewGroup
        // Empty texts are dropped, so only the title and the headline are compared. The headline
        // argument's arg_value "x" is not expected to appear; the message's own headline is.
        val texts = content.all(TextView::class.java).map { it.text.toString() }.filter { it.isNotEmpty() }
        assertEquals(listOf("Goal!", "Galaxy lead 1-0"), texts)
        // One IMAGE, one GIF and one VIDEO argument are expected to give two WebViews and one
        // VideoView.
        assertEquals(2, content.all(WebView::class.java).size)
        assertEquals(1, content.all(VideoView::class.java).size)
        // The ANALYTICS startup dependency is expected to record the most recent event, with the
        // action, category and params from its arg_data.
        val event = TrackEventManager.events.last()
        assertEquals("Open" to "Push", event.action to event.category)
        assertEquals(mapOf("id" to "n1"), event.params)

        // The headline argument depends on APP_OPEN_URL, so a click on its text should start
        // FullScreenActivity with the text as its url extra.
        content.all(TextView::class.java).first { it.text == "Galaxy lead 1-0" }.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, opened.component!!.className)
        assertEquals("Galaxy lead 1-0", opened.getStringExtra("url"))

        assertFalse(activity.isFinishing)
        // single() fails unless the dialog holds exactly one ImageView.
        content.all(ImageView::class.java).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aButtonMakesAPollAndMissingMetadataClosesTheScreen() {
        val poll = show("""{"title": "Vote", "meta_data_info": {"id": "n2"}}""",
            """{"meta_data": {"app_args": [{"arg_type": "TEXT", "arg_value": "Who wins?"}, {"arg_type": "BUTTON", "arg_value": "Galaxy"}]}}""")
        assertTrue(poll.supportFragmentManager.findFragmentByTag("PollNotificationFragment") is PollNotificationFragment)
        assertFalse(poll.isFinishing)

        // Metadata that is not JSON should leave the activity without a fragment and finishing.
        val unknown = show("""{"title": "Lost", "meta_data_info": {"id": "n3"}}""", "not json")
        assertTrue(unknown.supportFragmentManager.fragments.isEmpty())
        assertTrue(unknown.isFinishing)
    }
}
