package com.belravel.nba.mobile.personalization.data;

import java.io.Serializable;

/**
 * A player the user follows. The favourites are kept on the device as a serialized list and each
 * one is a push tag (see BetterC2DMManager.addFavoritePlayer).
 */
public class FavoritePlayer implements Serializable {
    public String playerID;
}
