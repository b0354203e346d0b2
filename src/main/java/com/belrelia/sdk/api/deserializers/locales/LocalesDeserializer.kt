/*
 * Turns the supported_locales JSON object into CountriesData, a map from each country key to its
 * CountryData. Inside each country object, keys shaped like locale codes become LocaleData
 * entries, each with an optional global header. The fixed field names fill the country's own
 * values.
 */
package com.belrelia.sdk.api.deserializers.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.api.models.locales.CountryData
import com.belrelia.sdk.api.models.locales.GlobalHeaderData
import com.belrelia.sdk.api.models.locales.LocaleData
import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.api.optInt
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class LocalesDeserializer : JsonDeserializer<CountriesData> {

    override fun deserialize(
        root: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CountriesData {
        // privacy_policy and terms_conditions are required at both country and locale level, as is
        // enabled inside a global_header, and a missing one throws; the other fields use the opt
        // helpers and may be absent. isMobile is true only when isMobile reads as 1, so 0, 2 or a
        // missing key give false. A missing global_header gives null, while a present one fills
        // absent text fields with empty strings and mobile_interstitial_enabled with false; only
        // mobileInterstitialLink stays nullable.
        val data = root.asJsonObject["supported_locales"].asJsonObject
            .entrySet()
            .map { it.key to it.value.asJsonObject }
            .associate { (country, countryJson) ->
                country to CountryData(
                    privacyPolicyLink = countryJson["privacy_policy"].asString,
                    termsAndConditionsLink = countryJson["terms_conditions"].asString,
                    purchaseAgreementText = countryJson.optString("purchase_agreement"),
                    optOutText = countryJson.optString("opt_out_personal_info"),
                    isMobile = countryJson.optInt("isMobile") == 1,
                    eventRegistrationMessage = countryJson.optString("eventRegistrationMessage"),
                    // Per-locale entries are keys shaped like "en-US"
                    locales = countryJson.keySet()
                        .filter { it matches LOCALE_REGEX }
                        .map { it to countryJson[it].asJsonObject }
                        .associate { (locale, localeJson) ->
                            locale to LocaleData(
                                privacyPolicyLink = localeJson["privacy_policy"].asString,
                                termsAndConditionsLink = localeJson["terms_conditions"].asString,
                                purchaseAgreementText = localeJson.optString("purchase_agreement"),
                                globalHeaderData = localeJson.optJsonObject("global_header")?.let { globalHeaderJson ->
                                    GlobalHeaderData(
                                        isEnabled = globalHeaderJson.get("enabled").asBoolean,
                                        header = globalHeaderJson.optString("header_text") ?: "",
                                        description = globalHeaderJson.optString("description") ?: "",
                                        ctaText = globalHeaderJson.optString("cta_text") ?: "",
                                        ctaHref = globalHeaderJson.optString("cta_href") ?: "",
                                        mobileInterstitialLink = globalHeaderJson.optString("mobile_interstitial_link"),
                                        mobileInterstitialEnabled = globalHeaderJson.optBoolean("mobile_interstitial_enabled") ?: false
                                    )
                                },
                            )
                        }
                )
            }
        return CountriesData(data)
    }

    companion object {
        /**
         * The whole key must fit, so "en-US" and "fr-CA" become locales while "en-us", "en_US" or
         * "privacy_policy" are left out.
         */
        private val LOCALE_REGEX = "[a-z]{2}-[A-Z]{2}".toRegex()
    }
}
