/*
 * Stand-in for the ticketing SDK's use case that tells whether the health agreement is still due for
 * one order (the SDK can't be had here): due until one is saved.
 */
package com.belrelia.sdk.usecases.user.covid.shouldshow

import android.content.SharedPreferences
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForOrder

class ShouldShowCovidAgreementForOrder(private val prefs: SharedPreferences) :
    UseCase<ShouldShowCovidAgreementForOrder.Request, ShouldShowCovidAgreementForOrder.Response>() {
    class Request(val order: AXSOrder)

    class Response(val shouldShowAgreement: Boolean)

    override fun execute(request: Request) = Response(!prefs.contains(SaveCovidAgreementForOrder.key(request.order)))
}
