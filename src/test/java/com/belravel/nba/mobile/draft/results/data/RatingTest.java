/*
 * Checks how star ratings are parsed from text and printed back for the network.
 */
package com.belravel.nba.mobile.draft.results.data;

import static org.junit.Assert.assertEquals;

import com.belravel.nba.mobile.draft.results.data.Rating.Stars;

import org.junit.Test;

public class RatingTest {

    @Test
    public void starsRoundToHalvesWithinZeroToFiveAndGoOutAsNumbers() {
        // 3.6 lands on the nearest half, 3.5. Surrounding spaces are ignored, 7 clamps to 5 and -2
        // to 0, and text that is not a number, or null, gives 0.
        assertEquals(Stars.STARS_3_5, Stars.fromString("3.6"));
        assertEquals(Stars.STARS_4_0, Stars.fromString(" 4 "));
        assertEquals(Stars.STARS_5_0, Stars.fromString("7"));
        assertEquals(Stars.STARS_0_0, Stars.fromString("-2"));
        assertEquals(Stars.STARS_0_0, Stars.fromString("n/a"));
        assertEquals(Stars.STARS_0_0, Stars.fromString(null));
        // Whole stars print without a decimal and half stars with one, and the printed form parses
        // back to the same value.
        assertEquals("4", Stars.STARS_4_0.toNetworkString());
        assertEquals("2.5", Stars.STARS_2_5.toNetworkString());
        assertEquals(Stars.STARS_2_5, Stars.fromString(Stars.STARS_2_5.toNetworkString()));
    }
}
