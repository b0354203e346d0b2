/*
 * Stand-in for the ticketing SDK's use case that saves the health agreement for one order (the SDK
 * can't be had here): keeps the time of agreeing in the SDK's preferences.
 */
package com.belrelia.sdk.usecases.user.covid.save

import android.content.SharedPreferences
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.UseCase

class SaveCovidAgreementForOrder(private val prefs: SharedPreferences) : UseCase<SaveCovidAgreementForOrder.Request, Unit>() {
    /** agreedAt in epoch milliseconds. */
    class Request(val order: AXSOrder, val agreedAt: Long)

    override fun execute(request: Request) {
        prefs.edit().putLong(key(request.order), request.agreedAt).apply()
    }

    companion object {
        fun key(order: AXSOrder) = "covid_agreement_order_${order.orderId}"
    }
}
