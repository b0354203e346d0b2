/*
 * Checks AXSMobileIdView against two flash users placed on the Koin account after the SDK is
 * initialised with AXSUI. The view lists both users with bitmap barcodes and a refresh timer that
 * starts at "60". The timer counts down one tick per looper task and fires one refresh once the
 * countdown has passed. showOnly then narrows the list to the matching user.
 */
package com.belrelia.sdk.ui.template.mobileid

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.ui.R
import com.lagalaxy.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AXSMobileIdViewTest {
    @Test
    fun theAccountsBarcodesShowAndAreRefreshedEveryMinute() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AXSSDK.init(activity, AXSSDK.Config.Builder("id", "secret").build()).plugin(AXSUI)
        // The users are set before the view is built and shown, so it finds both.
        GlobalContext.get().get<AXSAccount>().flashUsers =
            listOf(AXSFlashUser(1, 10, "US", "code-1"), AXSFlashUser(2, 20, "US", "code-2"))
        val view = AXSMobileIdView(activity)
        activity.setContentView(view)
        var refreshes = 0
        // A value of -1 marks that no tick has happened yet.
        var secondsLeft = -1
        var ticks = 0
        view.init(activity).setOnTimerTickListener { secondsLeft = it; ticks++ }.setOnRefreshListener { refreshes++ }.show()
        val looper = shadowOf(Looper.getMainLooper())
        // Idling lets the view render its items and barcodes before the asserts.
        looper.idle()

        assertEquals(2, view.itemsCount)
        val barcode = view.findViewById<ImageView>(R.id.axs_list_item_user_mobile_id_content_barcode)
        assertTrue(barcode.drawable is BitmapDrawable)
        val timer = view.findViewById<TextView>(R.id.axs_list_item_user_mobile_id_content_barcode_refresh_timer)
        assertEquals("60", timer.text)

        // the timer's ticks are counted, not the shared clock's seconds, which other threads move too
        Screens.runTasksUntil { timer.text != "60" }
        // The first tick moves the timer from 60 to 59.
        assertEquals(1, ticks)
        assertEquals(59, secondsLeft)
        assertEquals("59", timer.text)
        val before = refreshes
        // By tick 63 the countdown begun at 60 has passed zero. Exactly one refresh is expected in
        // that span.
        Screens.runTasksUntil { ticks == 63 }
        assertEquals(before + 1, refreshes)

        // The arguments match the user built with 2, 20, "US", so one item remains and its
        // memberId is 2.
        view.showOnly(2, 20, "US")
        looper.idle()
        assertEquals(1, view.itemsCount)
        assertEquals(2L, view.users.single().memberId)
    }
}
