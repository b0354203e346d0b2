package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The fans' rating of a draft pick: a Rating element's Stars (the average, e.g. "3.5"), Votes
 * (the count as shown, e.g. "1,204") and Show (the rating and the rate widget are shown).
 */
public class Rating implements Serializable {

    /** A rating in half-star steps, from none to five stars. */
    public enum Stars {
        STARS_0_0, STARS_0_5, STARS_1_0, STARS_1_5, STARS_2_0, STARS_2_5,
        STARS_3_0, STARS_3_5, STARS_4_0, STARS_4_5, STARS_5_0;

        /**
         * The stars nearest to a number of stars such as "3.5" or "4", in half-star steps and
         * within 0 to 5; no stars for text that is not a number.
         */
        public static Stars fromString(String text) {
            try {
                int halves = Math.round(Float.parseFloat(text.trim()) * 2);
                return values()[Math.max(0, Math.min(halves, values().length - 1))];
            } catch (NullPointerException | NumberFormatException e) {
                return STARS_0_0;
            }
        }

        /** The number of stars as sent to the server and stored: "4" for four stars, "3.5" for three and a half. */
        public String toNetworkString() {
            return ordinal() % 2 == 0 ? String.valueOf(ordinal() / 2) : (ordinal() / 2) + ".5";
        }
    }

    public Stars stars;
    public String votes;
    public boolean show;

    public Rating(Node node) {
        stars = Stars.fromString(node.getAttributeWithName("Stars"));
        votes = node.getAttributeWithName("Votes");
        show = node.getBooleanAttributeWithName("Show");
    }
}
