/*
 * Stand-in for the ticketing SDK's API layer (the SDK can't be had here): the Gson that reads its
 * payloads, with the SDK's deserializers registered, and the JSON helpers they use.
 */
package com.belrelia.sdk.core.api

import com.belrelia.sdk.api.deserializers.locales.LocalesDeserializer
import com.belrelia.sdk.api.deserializers.search.SearchCategoryResultDeserializer
import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.api.models.search.SearchByCategoryResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object AXSApi {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CountriesData::class.java, LocalesDeserializer())
        .registerTypeAdapter(SearchByCategoryResult::class.java, SearchCategoryResultDeserializer())
        .create()
}

/** The member's value, or null when it is absent or JSON null. */
private fun JsonObject.opt(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

fun JsonObject.optString(name: String): String? = opt(name)?.asString

fun JsonObject.optInt(name: String): Int? = opt(name)?.asInt

fun JsonObject.optBoolean(name: String): Boolean? = opt(name)?.asBoolean

fun JsonObject.optJsonObject(name: String): JsonObject? = opt(name)?.takeIf { it.isJsonObject }?.asJsonObject
