package com.belravel.common.android.util;

import java.util.ArrayList;

/** Splits the comma-joined lists that the app keeps in its preferences. */
public class Tokenizer {

    /** "a1,a2" gives [a1, a2]; empty tokens are dropped, so "" gives []. */
    public static ArrayList<String> tokenizeString(String joined) {
        ArrayList<String> tokens = new ArrayList<String>();
        if (joined == null) {
            return tokens;
        }
        for (String token : joined.split(",")) {
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        return tokens;
    }
}
