/*
 * Loads order history, user profile and account verification for the UI by passing use-case calls
 * to three LoadableLiveData tasks, each started with GlobalScope. The reload methods hand a block
 * to the matching task's load, while getOrderHistory and getUpcomingEvent call their use cases
 * directly. verificationStatus is shared state: checkUserVerificationStatus starts a check only
 * while it is null, and signOut cancels that task and clears it. cancelAll cancels all three
 * tasks.
 */
package com.belrelia.sdk.ui.base.data

import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.usecases.user.auth.GetAccountValidationStatus
import com.belrelia.sdk.usecases.user.auth.SignOut
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile
import com.belrelia.sdk.usecases.user.profile.form1099.Get1099Status
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import com.belrelia.sdk.usecases.user.tickets.ReloadOrderHistory
import com.belrelia.sdk.usecases.user.tickets.upcoming.GetMostActualEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

internal class SDKDataLoader(
    private val reloadOrderHistory: ReloadOrderHistory,
    private val getCachedOrderHistory: GetCachedOrderHistory,
    private val getMostActualEvent: GetMostActualEvent,
    private val reloadUserProfile: ReloadUserProfile,
    private val get1099Status: Get1099Status,
    private val getAccountValidationStatus: GetAccountValidationStatus,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val signOut: SignOut
) : DataLoader {


    override fun isOrderHistoryLoading() = reloadOrderHistory.isOrderHistoryLoading()

    override var verificationStatus: Boolean? = null
        private set

    /**
     * GlobalScope ties these loads to no screen lifecycle, so the cancel calls in signOut and
     * cancelAll are the only ways shown here to stop them.
     */
    private val scope: CoroutineScope = GlobalScope

    override val orderHistoryTask = LoadableLiveData<AXSOrderHistory?>(null)
    override val userProfileTask = LoadableLiveData<Unit>(null)
    override val userVerificationStatusTask = LoadableLiveData<Unit>(null)


    override fun reloadOrderHistory(allowCache: Boolean, forceReload: Boolean, ignoreCache: Boolean) {
        orderHistoryTask.load(scope, force = forceReload) {
            var result: AXSOrderHistory? = null

            // Use the cached history when allowed, otherwise fetch it again
            if (allowCache)
                result = getCachedOrderHistory(GetCachedOrderHistory.Request()).data.orderHistory

            // With allowCache false, or a cache miss, result stays null and the network reload
            // runs with the caller's ignoreCache flag; a cache hit skips that reload.
            if (result != null) {
                result
            } else {
                reloadOrderHistory(ReloadOrderHistory.Request(ignoreCache = ignoreCache)).data?.history
            }
        }
    }

    override fun reloadUserProfile() {
        // Forced every time, the block reloads the profile and then fetches the 1099 status in
        // sequence.
        userProfileTask.load(scope, force = true) {
            reloadUserProfile(ReloadUserProfile.Request())
            get1099Status(Get1099Status.Request())
        }
    }


    override fun getOrderHistory() = getCachedOrderHistory(GetCachedOrderHistory.Request()).data.orderHistory

    override fun getUpcomingEvent() = getMostActualEvent(GetMostActualEvent.Request()).data.order


    override fun checkUserVerificationStatus(): Boolean {
        // Any stored result, false included, blocks a new check until signOut resets it.
        if (verificationStatus != null) {
            return false
        }

        val response = getCurrentUserProfile(GetCurrentUserProfile.Request()).data
        val profile = response?.profile
        val token = profile?.token

        if (token == null) {
            return false
        } else {
            userVerificationStatusTask.load(scope, force = true) {
                // verificationStatus stays null until this block finishes, so calls made before
                // then start another forced load.
                verificationStatus = getAccountValidationStatus(GetAccountValidationStatus.Request(AXSTempToken.AccessToken(token))).data?.allVerificationPassed
            }

            // true only means a check was started, not that the user passed verification.
            return true
        }
    }

    override fun signOut() {
        signOut(SignOut.Request())
        userVerificationStatusTask.cancel()
        // Clearing after the cancel lets the next checkUserVerificationStatus call run a fresh
        // check.
        verificationStatus = null
    }

    override fun cancelAll() {
        orderHistoryTask.cancel()
        userProfileTask.cancel()
        userVerificationStatusTask.cancel()
    }
}
