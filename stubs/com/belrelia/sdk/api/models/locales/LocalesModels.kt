/*
 * Stand-in for the ticketing SDK's supported-locales models (the SDK can't be had here), as
 * LocalesDeserializer fills them.
 */
package com.belrelia.sdk.api.models.locales

/** Countries by their key in "supported_locales". */
class CountriesData(val countries: Map<String, CountryData>)

class CountryData(
    val privacyPolicyLink: String,
    val termsAndConditionsLink: String,
    val purchaseAgreementText: String?,
    val optOutText: String?,
    val isMobile: Boolean,
    val eventRegistrationMessage: String?,
    /** By locale key, such as "en-US". */
    val locales: Map<String, LocaleData>
)

class LocaleData(
    val privacyPolicyLink: String,
    val termsAndConditionsLink: String,
    val purchaseAgreementText: String?,
    val globalHeaderData: GlobalHeaderData?
)

class GlobalHeaderData(
    val isEnabled: Boolean,
    val header: String,
    val description: String,
    val ctaText: String,
    val ctaHref: String,
    val mobileInterstitialLink: String?,
    val mobileInterstitialEnabled: Boolean
)
