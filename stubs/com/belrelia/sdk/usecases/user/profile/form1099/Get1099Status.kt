/*
 * Stand-in for the ticketing SDK's tax form status request (the SDK can't be had here): the account
 * service is a sign-in service that is not rebuilt, so there is no status to fetch.
 */
package com.belrelia.sdk.usecases.user.profile.form1099

import com.belrelia.sdk.usecases.base.UseCase

class Get1099Status : UseCase<Get1099Status.Request, Unit>() {
    class Request

    override fun execute(request: Request) {}
}
