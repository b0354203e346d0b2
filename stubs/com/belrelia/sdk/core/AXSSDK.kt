/*
 * Stand-in for the ticketing SDK's entry point (the SDK can't be had here): keeps the host's
 * configuration and starts Koin with the SDK's parts over the signed-out account stand-in.
 */
package com.belrelia.sdk.core

import android.content.Context
import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.managers.covid.CovidUIManager
import com.belrelia.sdk.models.AXSMethodOfDelivery
import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.auth.GetAccountValidationStatus
import com.belrelia.sdk.usecases.user.auth.SignOut
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForOrder
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForUser
import com.belrelia.sdk.usecases.user.covid.shouldshow.ShouldShowCovidAgreementForOrder
import com.belrelia.sdk.usecases.user.covid.shouldshow.ShouldShowCovidAgreementForUser
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile
import com.belrelia.sdk.usecases.user.profile.form1099.Get1099Status
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import com.belrelia.sdk.usecases.user.tickets.ReloadOrderHistory
import com.belrelia.sdk.usecases.user.tickets.upcoming.GetMostActualEvent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

object AXSSDK {
    var config: Config? = null
        private set

    /** A later call starts the SDK afresh with the new configuration. */
    @JvmStatic
    fun init(context: Context, config: Config): AXSSDK {
        this.config = config
        val app = context.applicationContext
        stopKoin()
        startKoin {
            modules(module {
                single { AXSAccount() }
                single { app.getSharedPreferences("axs_sdk", Context.MODE_PRIVATE) }
                single { ReloadOrderHistory(get()) }
                single { GetCachedOrderHistory(get()) }
                single { GetMostActualEvent(get()) }
                single { ReloadUserProfile() }
                single { Get1099Status() }
                single { GetAccountValidationStatus(get()) }
                single { GetCurrentUserProfile(get()) }
                single { SignOut(get()) }
                single { ShouldShowCovidAgreementForOrder(get()) }
                single { ShouldShowCovidAgreementForUser(get()) }
                single { SaveCovidAgreementForOrder(get()) }
                single { SaveCovidAgreementForUser(get()) }
                single { GetSupportedLocales(app.getString(R.string.axs_supported_locales_url)) }
                single { CovidUIManager(get(), get(), get(), get(), get()) }
            })
        }
        return this
    }

    fun plugin(ui: AXSUI): AXSSDK {
        loadKoinModules(ui.module)
        return this
    }

    class Config private constructor(
        val clientId: String,
        val clientSecret: String,
        val partnerClientId: String?,
        val environment: AXSEnvironment,
        val isAxsMobileIdMarketPlaceEnabled: Boolean,
        val methodsOfDelivery: Set<AXSMethodOfDelivery>,
        val socialLoginOptions: Set<*>
    ) {
        class Builder(private val clientId: String, private val clientSecret: String) {
            private var partnerClientId: String? = null
            private var environment = AXSEnvironment.PRODUCTION
            private var mobileIdMarketPlaceEnabled = false
            private var methodsOfDelivery: Set<AXSMethodOfDelivery> = emptySet()
            private var socialLoginOptions: Set<*> = emptySet<Any>()

            fun setPartnerClientId(id: String) = apply { partnerClientId = id }
            fun setEnvironment(environment: AXSEnvironment) = apply { this.environment = environment }
            fun setAxsMobileIdMarketPlaceEnabled(enabled: Boolean) = apply { mobileIdMarketPlaceEnabled = enabled }
            fun setMethodOfDeliverySupport(methods: Set<AXSMethodOfDelivery>) = apply { methodsOfDelivery = methods }
            fun setSupportedSocialLoginOptions(options: Set<*>) = apply { socialLoginOptions = options }

            fun build() = Config(clientId, clientSecret, partnerClientId, environment,
                mobileIdMarketPlaceEnabled, methodsOfDelivery, socialLoginOptions)
        }
    }
}
