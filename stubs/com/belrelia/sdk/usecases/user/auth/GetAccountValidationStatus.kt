/*
 * Stand-in for the ticketing SDK's account validation use case (the SDK can't be had here): answers
 * from the account stand-in for its own profile's token, and gives no data for any other token.
 */
package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.usecases.base.UseCase

class GetAccountValidationStatus(private val account: AXSAccount) :
    UseCase<GetAccountValidationStatus.Request, GetAccountValidationStatus.Response?>() {
    class Request(val token: AXSTempToken)

    class Response(val allVerificationPassed: Boolean)

    override fun execute(request: Request): Response? {
        val profile = account.profile ?: return null
        val token = profile.token ?: return null
        return if (request.token == AXSTempToken.AccessToken(token)) Response(profile.verified) else null
    }
}
