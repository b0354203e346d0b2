/*
 * Stand-in for the ticketing SDK's search entries (the SDK can't be had here), in the package where
 * SearchCategoryResultDeserializer names them; Gson fills them from the search payload.
 */
package com.belrelia.sdk.api.deserializers.search

data class Performer(val id: Long = 0, val name: String? = null)

data class Event(val id: Long = 0, val title: String? = null)

data class Venue(val id: Long = 0, val name: String? = null)
