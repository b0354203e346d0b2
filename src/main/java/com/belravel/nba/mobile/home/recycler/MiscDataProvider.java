package com.belravel.nba.mobile.home.recycler;

/** What gives a card list's media cards the data they share; their holders take it when made. */
public interface MiscDataProvider {
}
