package com.belravel.nba.mobile.home.cards;

/**
 * Loads what a card's data names by Url (see {@link ShadowCard#getDataUrl()}) into its
 * {@link ShadowCard#loadedData}, then binds the card at that position again.
 */
public interface RecyclerViewDataLoader {
    void loadDataFor(ShadowCard card, int position);
}
