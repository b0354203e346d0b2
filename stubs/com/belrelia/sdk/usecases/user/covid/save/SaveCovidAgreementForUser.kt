/*
 * Stand-in for the ticketing SDK's use case that saves the health agreement for one user (the SDK
 * can't be had here): keeps the time of agreeing in the SDK's preferences.
 */
package com.belrelia.sdk.usecases.user.covid.save

import android.content.SharedPreferences
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.usecases.base.UseCase

class SaveCovidAgreementForUser(private val prefs: SharedPreferences) : UseCase<SaveCovidAgreementForUser.Request, Unit>() {
    /** agreedAt in epoch milliseconds. */
    class Request(val user: AXSFlashUser, val agreedAt: Long)

    override fun execute(request: Request) {
        prefs.edit().putLong(key(request.user), request.agreedAt).apply()
    }

    companion object {
        fun key(user: AXSFlashUser) = "covid_agreement_user_${user.memberId}"
    }
}
