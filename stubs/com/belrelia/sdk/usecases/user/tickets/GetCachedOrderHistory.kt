/*
 * Stand-in for the ticketing SDK's cached order history (the SDK can't be had here): the orders last
 * loaded from the account stand-in.
 */
package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.usecases.base.UseCase

class GetCachedOrderHistory(private val account: AXSAccount) :
    UseCase<GetCachedOrderHistory.Request, GetCachedOrderHistory.Response>() {
    class Request

    class Response(val orderHistory: AXSOrderHistory?)

    override fun execute(request: Request) = Response(account.cachedOrderHistory)
}
