/*
 * Checks CovidUIManager taken from Koin after AXSSDK.init. Agreeing in its dialog records the
 * consent per user (by memberId) and per order (by orderId). shouldShowCovidAgreement then answers
 * false only for that user or order, even from a manager got after a fresh init. The second test
 * reads the dialog message's clickable spans and taps the first. It expects the callback to
 * receive the terms URL for the default locale.
 */
package com.belrelia.sdk.managers.covid

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.GameFeedTest
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSOrder
import com.lagalaxy.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CovidUIManagerTest : GameFeedTest() {
    /**
     * A resumed activity serves as the SDK's init context and as the dialogs' host.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val user = AXSFlashUser(7, 70, "US", "code-7")
    private val order = AXSOrder("A-1", 0)

    /**
     * Each call re-runs AXSSDK.init and fetches the manager from Koin's global context. The later
     * manager in the first test relies on this to show the agreement record outlives one instance.
     */
    private fun manager(): CovidUIManager {
        AXSSDK.init(activity, AXSSDK.Config.Builder("id", "secret").build())
        return GlobalContext.get().get()
    }

    /**
     * This is the most recently shown dialog; the cast fails if it is not an AlertDialog.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun theAgreementIsShownOnceForEachUserAndEachOrder() {
        val manager = manager()
        var agreed = 0
        assertTrue(manager.shouldShowCovidAgreement(user))
        manager.showAlert(activity, user, onAgree = { agreed++ }) { _, _ -> }
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)
        // The neutral button is the agree action: one click raises agreed to 1 and closes the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Posted work runs here, so the onAgree callback and the dismissal happen before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, agreed)
        assertFalse(dialog.isShowing)

        val later = manager()
        assertFalse(later.shouldShowCovidAgreement(user))
        // Consent is kept per memberId: the same user with memberId 8 is still asked.
        assertTrue(later.shouldShowCovidAgreement(user.copy(memberId = 8)))
        assertTrue(later.shouldShowCovidAgreement(order))
        // Orders are agreed the same way; a null onAgree is accepted.
        later.showAlert(activity, order, null, onAgree = null) { _, _ -> }
        shownDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(later.shouldShowCovidAgreement(order))
        // Consent for order A-1 does not cover A-2.
        assertTrue(later.shouldShowCovidAgreement(order.copy(orderId = "A-2")))
    }

    @Test
    fun aTappedTermsLinkOpensTheTermsOfTheDeviceLocale() {
        // Locale.US as the default makes the URL's locale path segment en-us.
        Locale.setDefault(Locale.US)
        var opened: String? = null
        manager().showAlert(activity, user) { dialog, url -> opened = url; dialog.dismiss() }
        val messageView = shownDialog().findViewById<TextView>(android.R.id.message)!!
        val message = messageView.text as Spanned
        val links = message.getSpans(0, message.length, ClickableSpan::class.java)
        assertEquals(3, links.size)

        links[0].onClick(messageView)
        // The URL may arrive only after main-looper work. The looper is therefore run every 20 ms
        // until opened is set, for at most 5 s.
        Screens.settleUntil({ opened != null }, 5000)
        assertEquals("http://localhost:18765/axs/en-us/terms.html", opened)
    }
}
