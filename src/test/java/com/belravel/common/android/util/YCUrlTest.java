/*
 * Checks how links are parsed into a type, path segments and decoded query parameters, how a link
 * is rebuilt from its parameter map, and how links with other schemes or null input behave.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class YCUrlTest {

    @Test
    public void ycLinkGivesItsPartsAndParameters() {
        YCUrl url = new YCUrl("yc://feature/DOC_VIEWER/?url=http%3A%2F%2Fx.com%2Fa&Path=cards");
        assertTrue(url.isYCLink());
        assertEquals("feature", url.getType());
        assertEquals(Arrays.asList("DOC_VIEWER"), url.getPath());
        // The parameter is percent-encoded in the link and comes back decoded.
        assertEquals("http://x.com/a", url.getQueryParameter("url"));
        // The case-insensitive lookup finds "Path" when asked for "path", and gives null for a
        // name that is absent.
        assertEquals("cards", url.getQueryParameterIgnoreCase("path"));
        assertNull(url.getQueryParameterIgnoreCase("missing"));
    }

    @Test
    public void parametersAddedToTheMapShowInTheUrl() {
        // An upper-case scheme still counts as a link of this kind.
        YCUrl url = new YCUrl("YC://feature/CARDS");
        assertTrue(url.isYCLink());
        // The returned map is live, so entries put into it appear in toStringUrl, with the space
        // encoded as "+".
        url.getQueryParameterToValueMap().put("team", "LA Galaxy");
        assertEquals("YC://feature/CARDS?team=LA+Galaxy", url.toStringUrl());
    }

    @Test
    public void otherUrlsAreNotYcLinks() {
        YCUrl url = new YCUrl("http://example.com/page?x=1");
        assertFalse(url.isYCLink());
        // For other schemes the type is an empty string, but the query is still parsed.
        assertEquals("", url.getType());
        assertEquals("1", url.getQueryParameter("x"));
        // Null input gives a non-link instead of throwing.
        assertFalse(new YCUrl(null).isYCLink());
    }
}
