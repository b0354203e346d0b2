/*
 * Stand-in for the ticketing SDK's search result model (the SDK can't be had here), as
 * SearchCategoryResultDeserializer fills it.
 */
package com.belrelia.sdk.api.models.search

import com.belrelia.sdk.api.deserializers.search.Event
import com.belrelia.sdk.api.deserializers.search.Performer
import com.belrelia.sdk.api.deserializers.search.Venue

class SearchByCategoryResult(
    val total: Int,
    /** The top match category's best matches: events, performers or venues. */
    val topMatches: List<Any>?,
    val artists: List<Performer>?,
    val events: List<Event>?,
    val venues: List<Venue>?
)
