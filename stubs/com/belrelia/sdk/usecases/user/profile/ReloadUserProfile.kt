/*
 * Stand-in for the ticketing SDK's profile reload (the SDK can't be had here): the account service
 * is a sign-in service that is not rebuilt, and the account stand-in's profile is always current.
 */
package com.belrelia.sdk.usecases.user.profile

import com.belrelia.sdk.usecases.base.UseCase

class ReloadUserProfile : UseCase<ReloadUserProfile.Request, Unit>() {
    class Request

    override fun execute(request: Request) {}
}
