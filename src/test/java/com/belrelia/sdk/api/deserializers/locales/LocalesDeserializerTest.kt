/*
 * Reads the locales JSON with the app's shared Gson into CountriesData, checking how the custom
 * deserializer maps it. Each key under supported_locales becomes a country. Inside a country
 * object, the link fields sit beside entries keyed by locale code, and those entries become the
 * country's locales map. Integer isMobile values read as booleans, and absent optional fields take
 * defaults. A missing required link throws, at country or locale level.
 */
package com.belrelia.sdk.api.deserializers.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.core.api.AXSApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalesDeserializerTest {
    /**
     * AXSApi.gson is used rather than a plain Gson, so the deserializers registered there take
     * part.
     */
    private fun read(json: String) = AXSApi.gson.fromJson(json, CountriesData::class.java)

    @Test
    fun countriesAndTheirLocalesAreRead() {
        // "US" mixes its own fields with two locale entries, and only "en-US" carries a
        // global_header. "CA" has no locale entries at all.
        val data = read("""{"supported_locales": {
            "US": {"privacy_policy": "p-us", "terms_conditions": "t-us", "purchase_agreement": "pa-us", "isMobile": 1,
                   "en-US": {"privacy_policy": "p-en", "terms_conditions": "t-en",
                             "global_header": {"enabled": true, "header_text": "Hi", "mobile_interstitial_enabled": true}},
                   "es-US": {"privacy_policy": "p-es", "terms_conditions": "t-es"}},
            "CA": {"privacy_policy": "p-ca", "terms_conditions": "t-ca", "isMobile": 0}}}""")

        assertEquals(setOf("US", "CA"), data.countries.keys)
        val us = data.countries.getValue("US")
        assertEquals("t-us", us.termsAndConditionsLink)
        assertEquals("pa-us", us.purchaseAgreementText)
        // isMobile 1 reads as true here, and 0 for CA reads as false below.
        assertTrue(us.isMobile)
        assertEquals(setOf("en-US", "es-US"), us.locales.keys)
        assertEquals("t-es", us.locales.getValue("es-US").termsAndConditionsLink)
        val header = us.locales.getValue("en-US").globalHeaderData!!
        assertTrue(header.isEnabled)
        assertEquals("Hi", header.header)
        assertTrue(header.mobileInterstitialEnabled)
        assertFalse(data.countries.getValue("CA").isMobile)
        // A country with no locale entries gets an empty map rather than null.
        assertTrue(data.countries.getValue("CA").locales.isEmpty())
    }

    @Test
    fun missingFieldsTakeTheirDefaultsButRequiredLinksThrow() {
        // The "en-us" entry has a numeric privacy_policy and no terms_conditions. It is left out
        // of the locales, and no exception is raised for it.
        val data = read("""{"supported_locales": {"US": {"privacy_policy": "p", "terms_conditions": "t",
            "en-us": {"privacy_policy": 1},
            "en-US": {"privacy_policy": "p-en", "terms_conditions": "t-en", "global_header": {"enabled": false}}}}}""")
        val us = data.countries.getValue("US")
        assertNull(us.purchaseAgreementText)
        assertNull(us.optOutText)
        // An absent isMobile reads as false.
        assertFalse(us.isMobile)
        assertEquals(setOf("en-US"), us.locales.keys)
        val header = us.locales.getValue("en-US").globalHeaderData!!
        // A header with only "enabled" gets empty strings for description and ctaHref.
        // mobileInterstitialLink, by contrast, stays null.
        assertEquals("", header.description)
        assertEquals("", header.ctaHref)
        assertNull(header.mobileInterstitialLink)
        assertFalse(header.mobileInterstitialEnabled)

        // A country without terms_conditions makes the whole read throw.
        assertThrows(RuntimeException::class.java) {
            read("""{"supported_locales": {"US": {"privacy_policy": "p"}}}""")
        }
        // A locale entry without privacy_policy throws, even though its country is complete.
        assertThrows(RuntimeException::class.java) {
            read("""{"supported_locales": {"US": {"privacy_policy": "p", "terms_conditions": "t", "en-US": {"terms_conditions": "t"}}}}""")
        }
    }
}
