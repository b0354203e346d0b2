/*
 * Checks DataLoader against an AXSAccount whose fields the tests set directly. Both come from Koin
 * after initialising the SDK with the AXSUI plugin. reloadOrderHistory first publishes a loading
 * state in orderHistoryTask, then the data once the main looper runs. getUpcomingEvent picks the
 * earliest future order. checkUserVerificationStatus starts a check only while the status is
 * unknown. signOut clears the cached history and status. The second test shows a cached history
 * being served until the cache is neither allowed nor consulted.
 */
package com.belrelia.sdk.ui.base.data

import android.os.Looper
import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.AXSUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SDKDataLoaderTest {
    private val now = System.currentTimeMillis()
    /**
     * Three orders: past is one day back, later two days ahead, next one day ahead. They are
     * listed out of date order, so the upcoming event must be the earliest future one, not the
     * first or last listed.
     */
    private val history = AXSOrderHistory(listOf(
        AXSOrder("past", now - 86_400_000), AXSOrder("later", now + 2 * 86_400_000), AXSOrder("next", now + 86_400_000)))
    private val account: AXSAccount
    private val loader: DataLoader

    /**
     * JUnit makes a new instance for each test, so every test runs this init and gets its account
     * and loader afresh.
     */
    init {
        AXSSDK.init(RuntimeEnvironment.getApplication(), AXSSDK.Config.Builder("id", "secret").build()).plugin(AXSUI)
        account = GlobalContext.get().get()
        loader = GlobalContext.get().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun ordersProfileAndSignOutLoad() {
        account.orderHistory = history
        account.profile = AXSUserProfile("token-1", verified = true)

        loader.reloadOrderHistory(allowCache = true, forceReload = false, ignoreCache = false)
        // Loading is still true before idle, because the result is posted rather than delivered
        // within the call.
        assertTrue(loader.orderHistoryTask.value!!.isLoading)
        idle()
        assertSame(history, loader.orderHistoryTask.value!!.data)
        assertFalse(loader.orderHistoryTask.value!!.isLoading)
        assertSame(history, loader.getOrderHistory())
        // next (1 day ahead) beats later (2 days ahead), and past is skipped.
        assertEquals("next", loader.getUpcomingEvent()!!.orderId)

        // The first call returns true and a check runs. Once idle sets verificationStatus from the
        // verified profile, a second call returns false.
        assertTrue(loader.checkUserVerificationStatus())
        idle()
        assertEquals(true, loader.verificationStatus)
        assertFalse(loader.checkUserVerificationStatus())

        // After sign-out, status, history and upcoming event are all null, and no new check is
        // started.
        loader.signOut()
        assertNull(loader.verificationStatus)
        assertNull(loader.getOrderHistory())
        assertNull(loader.getUpcomingEvent())
        assertFalse(loader.checkUserVerificationStatus())
    }

    @Test
    fun theCacheServesUnlessItIsEmptyOrNotAllowed() {
        account.orderHistory = history
        loader.reloadOrderHistory(allowCache = true, forceReload = false, ignoreCache = false)
        idle()
        // newer is an empty history placed on the account after the first load has cached history.
        val newer = AXSOrderHistory(emptyList())
        account.orderHistory = newer

        // With the cache allowed, even a forced reload still returns the cached history, not
        // newer.
        loader.reloadOrderHistory(allowCache = true, forceReload = true, ignoreCache = false)
        idle()
        assertSame(history, loader.orderHistoryTask.value!!.data)

        // Disallowing and ignoring the cache reads the account's newer history. It also replaces
        // what getOrderHistory returns.
        loader.reloadOrderHistory(allowCache = false, forceReload = true, ignoreCache = true)
        idle()
        assertSame(newer, loader.orderHistoryTask.value!!.data)
        assertSame(newer, loader.getOrderHistory())
    }
}
