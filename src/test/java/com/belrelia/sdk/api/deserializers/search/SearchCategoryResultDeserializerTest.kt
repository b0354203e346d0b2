/*
 * Reads search-by-category JSON with the app's shared Gson into SearchByCategoryResult.
 * topMatchCategory chooses which list is read, and lists of other categories stay null even when
 * present. topMatch is read into topMatches only when non-empty. meta.total is required: it is
 * read for any category, and its absence throws.
 */
package com.belrelia.sdk.api.deserializers.search

import com.belrelia.sdk.api.models.search.SearchByCategoryResult
import com.belrelia.sdk.core.api.AXSApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class SearchCategoryResultDeserializerTest {
    private fun read(json: String) = AXSApi.gson.fromJson(json, SearchByCategoryResult::class.java)

    @Test
    fun theTopMatchCategoryListAndTopMatchesAreRead() {
        // "Event" is capitalised here and "artist" is lowercase below, and both select their list.
        val result = read("""{"meta": {"total": 2}, "topMatchCategory": "Event",
            "events": [{"id": 1, "title": "Galaxy vs LAFC"}, {"id": 2, "title": "Galaxy vs Austin"}],
            "topMatch": [{"id": 2, "title": "Galaxy vs Austin"}],
            "venues": [{"id": 9, "name": "Stadium"}]}""")

        assertEquals(2, result.total)
        assertEquals(listOf(Event(1, "Galaxy vs LAFC"), Event(2, "Galaxy vs Austin")), result.events)
        assertEquals(listOf(Event(2, "Galaxy vs Austin")), result.topMatches)
        // venues is present in the JSON but null, because the category is Event.
        assertNull(result.venues)
        assertNull(result.artists)

        val artists = read("""{"meta": {"total": 1}, "topMatchCategory": "artist", "artists": [{"id": 5, "name": "Band"}]}""")
        assertEquals(listOf(Performer(5, "Band")), artists.artists)
    }

    @Test
    fun missingOrEmptyTopMatchesAndUnknownCategoriesGiveNullsButMissingTotalThrows() {
        // A missing topMatch and an empty one both give null, not an empty list.
        assertNull(read("""{"meta": {"total": 0}, "topMatchCategory": "venue", "venues": []}""").topMatches)
        assertNull(read("""{"meta": {"total": 0}, "topMatchCategory": "venue", "venues": [], "topMatch": []}""").topMatches)

        // An unknown category ("team") leaves events and topMatches null, although the JSON has
        // both. total is still read.
        val unknown = read("""{"meta": {"total": 3}, "topMatchCategory": "team", "events": [{"id": 1}], "topMatch": [{"id": 1}]}""")
        assertEquals(3, unknown.total)
        assertNull(unknown.events)
        assertNull(unknown.topMatches)

        // Without meta there is no total, so the read throws.
        assertThrows(RuntimeException::class.java) { read("""{"topMatchCategory": "event", "events": []}""") }
    }
}
