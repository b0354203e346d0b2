/*
 * Turns a category search response into SearchByCategoryResult with the total, the top matches and
 * the result list of one category. The topMatchCategory string chooses which JSON list is read and
 * which element type the top matches are parsed as. Lists are parsed back through the Gson context
 * using TypeToken types.
 */
package com.belrelia.sdk.api.deserializers.search

import com.belrelia.sdk.api.models.search.SearchByCategoryResult
import com.belrelia.sdk.models.AXSSearchCategory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SearchCategoryResultDeserializer : JsonDeserializer<SearchByCategoryResult> {

    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): SearchByCategoryResult {
        val root = element.asJsonObject
        // meta.total is required; a missing meta or total throws.
        val total = root.getAsJsonObject("meta").get("total").asInt
        val topMatch = root.get("topMatch")
        // Only the list of the top match category is filled; the others stay null
        var artists: List<Performer>? = null
        var events: List<Event>? = null
        var venues: List<Venue>? = null
        // Also required. Matching ignores case, so "Venue" or "VENUE" both give Venue, and an
        // unrecognised key gives Unknown, which leaves every list null.
        val topMatchCategoryKey = root.get("topMatchCategory").asString
        val searchCategory = getCategory(topMatchCategoryKey)
        val topMatches = when (searchCategory) {
            AXSSearchCategory.Event -> {
                // The TypeToken keeps the List element type, so Gson builds Event objects rather
                // than generic maps.
                val eventsType = object : TypeToken<List<Event>>() {}.type
                events = context.deserialize(root["events"], eventsType)
                // When topMatch is absent root.get gives null, so topMatches stays null.
                topMatch?.let {
                    context.deserialize<List<Event>>(it, eventsType)
                }
            }
            AXSSearchCategory.Artist -> {
                val artistsType = object : TypeToken<List<Performer>>() {}.type
                artists = context.deserialize(root["artists"], artistsType)
                topMatch?.let {
                    context.deserialize<List<Performer>>(it, artistsType)
                }
            }
            AXSSearchCategory.Venue -> {
                val venuesType = object : TypeToken<List<Venue>>() {}.type
                venues = context.deserialize(root["venues"], venuesType)
                topMatch?.let {
                    context.deserialize<List<Venue>>(it, venuesType)
                }
            }
            else -> null
        }
        // An empty top match list is reported as null, the same as an absent one.
        return SearchByCategoryResult(
            total = total,
            topMatches = topMatches?.takeIf { it.isNotEmpty() },
            artists = artists,
            events = events,
            venues = venues
        )
    }

    //region Helpers
    private fun getCategory(categoryKey: String): AXSSearchCategory =
        when (categoryKey.lowercase()) {
            "artist" -> AXSSearchCategory.Artist
            "event" -> AXSSearchCategory.Event
            "venue" -> AXSSearchCategory.Venue
            else -> AXSSearchCategory.Unknown
        }
    //endregion
}
