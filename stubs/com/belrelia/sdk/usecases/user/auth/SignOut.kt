/*
 * Stand-in for the ticketing SDK's sign-out use case (the SDK can't be had here): empties the
 * account stand-in.
 */
package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.usecases.base.UseCase

class SignOut(private val account: AXSAccount) : UseCase<SignOut.Request, Unit>() {
    class Request

    override fun execute(request: Request) = account.signOut()
}
