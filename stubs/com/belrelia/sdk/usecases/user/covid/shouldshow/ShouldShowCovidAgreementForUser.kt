/*
 * Stand-in for the ticketing SDK's use case that tells whether the health agreement is still due for
 * one user (the SDK can't be had here): due until one is saved.
 */
package com.belrelia.sdk.usecases.user.covid.shouldshow

import android.content.SharedPreferences
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForUser

class ShouldShowCovidAgreementForUser(private val prefs: SharedPreferences) :
    UseCase<ShouldShowCovidAgreementForUser.Request, ShouldShowCovidAgreementForUser.Response>() {
    class Request(val user: AXSFlashUser)

    class Response(val shouldShowAgreement: Boolean)

    override fun execute(request: Request) = Response(!prefs.contains(SaveCovidAgreementForUser.key(request.user)))
}
