/*
 * Stand-in for the ticketing SDK's data loader interface (the SDK can't be had here), as
 * SDKDataLoader implements it.
 */
package com.belrelia.sdk.ui.base.data

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

interface DataLoader {
    val verificationStatus: Boolean?
    val orderHistoryTask: LoadableLiveData<AXSOrderHistory?>
    val userProfileTask: LoadableLiveData<Unit>
    val userVerificationStatusTask: LoadableLiveData<Unit>

    fun isOrderHistoryLoading(): Boolean
    fun reloadOrderHistory(allowCache: Boolean, forceReload: Boolean, ignoreCache: Boolean)
    fun reloadUserProfile()
    fun getOrderHistory(): AXSOrderHistory?
    fun getUpcomingEvent(): AXSOrder?
    fun checkUserVerificationStatus(): Boolean
    fun signOut()
    fun cancelAll()
}
