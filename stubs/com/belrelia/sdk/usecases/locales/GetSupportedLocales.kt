/*
 * Stand-in for the ticketing SDK's supported-locales use case (the SDK can't be had here): reads the
 * supported-locales payload from url and gives the legal links of the device's country, or of its
 * locale where the country lists one.
 */
package com.belrelia.sdk.usecases.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.core.api.AXSApi
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.usecases.base.UseCase
import java.net.URL
import java.util.Locale

class GetSupportedLocales(private val url: String) : UseCase<GetSupportedLocales.Request, GetSupportedLocales.Response>() {
    class Request

    /** legalData is null when the device's country is not supported. */
    class Response(val legalData: AXSLegalData?)

    override fun execute(request: Request): Response {
        val countries = AXSApi.gson.fromJson(URL(url).readText(), CountriesData::class.java)
        val locale = Locale.getDefault()
        val country = countries.countries[locale.country] ?: return Response(null)
        val localized = country.locales["${locale.language}-${locale.country}"]
        val terms = localized?.termsAndConditionsLink ?: country.termsAndConditionsLink
        val purchase = localized?.purchaseAgreementText ?: country.purchaseAgreementText ?: terms
        return Response(AXSLegalData(terms, purchase))
    }
}
