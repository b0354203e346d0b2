/*
 * Drives AXSBanner through its chained builder calls on a resumed activity. message renders its
 * HTML as plain text, and a text button hides the image button. Clicking the button runs its
 * callback and hides the banner. reset clears the button before reuse. autoHide hides the banner
 * and calls back once the main looper's clock reaches its delay. The second test shows each Type's
 * background coming from an attribute when one is set, else from the default colour resources.
 */
package com.belrelia.sdk.ui.template

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belrelia.sdk.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AXSBannerTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theBannerShowsItsMessageAndButtonAndHidesOnClickOrAfterItsTime() {
        val banner = AXSBanner(activity)
        activity.setContentView(banner)
        var clicked = false
        // "<b>Ticket</b> saved" must show as "Ticket saved", so the markup is parsed rather than
        // shown.
        banner.message(AXSBanner.Type.Info, "<b>Ticket</b> saved").button("Undo") { clicked = true }.show()

        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Ticket saved", banner.findViewById<TextView>(R.id.axs_banner_message).text.toString())
        assertEquals(View.GONE, banner.findViewById<View>(R.id.axs_banner_image_btn).visibility)
        val button = banner.findViewById<Button>(R.id.axs_banner_text_btn)
        assertEquals("Undo", button.text)
        button.performClick()
        assertTrue(clicked)
        assertEquals(View.GONE, banner.visibility)

        var hidden = false
        // After reset the earlier Undo button is hidden, because this banner sets none.
        banner.reset().message(AXSBanner.Type.Success, "Done").autoHide(2000) { hidden = true }.show()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.GONE, button.visibility)
        // idleFor moves the looper clock by exactly the 2000 ms autoHide delay, so the posted hide
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(hidden)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun eachTypeTakesItsColorFromTheAttributesOrTheDefaultStyle() {
        // Only the error colour is given as an attribute, so the other types fall back to their
        // colour resources.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.axsUIErrorBackgroundColor, "#FF00FF").build()
        val banner = AXSBanner(activity, attrs)
        val expected = mapOf(
            AXSBanner.Type.Info to ContextCompat.getColor(activity, R.color.axsBannerInfo),
            AXSBanner.Type.Success to ContextCompat.getColor(activity, R.color.axsBannerSuccess),
            AXSBanner.Type.Warning to ContextCompat.getColor(activity, R.color.axsBannerWarning),
            AXSBanner.Type.Error to 0xFFFF00FF.toInt()
        )
        for ((type, color) in expected) {
            banner.message(type, "x").show()
            // The type's name is the assert message, so a failure names the type. One banner is
            // reused, and each show must reapply the colour.
            assertEquals(type.name, color, (banner.background as ColorDrawable).color)
        }
    }
}
