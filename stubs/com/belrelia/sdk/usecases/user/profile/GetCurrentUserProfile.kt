/*
 * Stand-in for the ticketing SDK's current-profile use case (the SDK can't be had here): the account
 * stand-in's profile, no data when signed out.
 */
package com.belrelia.sdk.usecases.user.profile

import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.usecases.base.UseCase

class GetCurrentUserProfile(private val account: AXSAccount) :
    UseCase<GetCurrentUserProfile.Request, GetCurrentUserProfile.Response?>() {
    class Request

    class Response(val profile: AXSUserProfile)

    override fun execute(request: Request) = account.profile?.let { Response(it) }
}
