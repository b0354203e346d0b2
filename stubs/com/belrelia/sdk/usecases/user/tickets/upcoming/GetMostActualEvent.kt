/*
 * Stand-in for the ticketing SDK's upcoming event use case (the SDK can't be had here): of the
 * loaded orders, the one whose event comes next; none when every event has passed.
 */
package com.belrelia.sdk.usecases.user.tickets.upcoming

import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.UseCase

class GetMostActualEvent(private val account: AXSAccount) :
    UseCase<GetMostActualEvent.Request, GetMostActualEvent.Response>() {
    class Request

    class Response(val order: AXSOrder?)

    override fun execute(request: Request): Response {
        val now = System.currentTimeMillis()
        return Response(account.cachedOrderHistory?.orders?.filter { it.eventDate >= now }?.minByOrNull { it.eventDate })
    }
}
