/*
 * Stand-in for the ticketing SDK's order history reload (the SDK can't be had here): loads the
 * account stand-in's orders onto the device; no data when it has none, as when signed out.
 */
package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.usecases.base.UseCase
import java.util.concurrent.atomic.AtomicInteger

class ReloadOrderHistory(private val account: AXSAccount) :
    UseCase<ReloadOrderHistory.Request, ReloadOrderHistory.Response?>() {
    /** ignoreCache skips HTTP caches; the stand-in has none. */
    class Request(val ignoreCache: Boolean)

    class Response(val history: AXSOrderHistory)

    private val running = AtomicInteger()

    fun isOrderHistoryLoading() = running.get() > 0

    override fun execute(request: Request): Response? {
        running.incrementAndGet()
        try {
            val history = account.orderHistory ?: return null
            account.cachedOrderHistory = history
            return Response(history)
        } finally {
            running.decrementAndGet()
        }
    }
}
