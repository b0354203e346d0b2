package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.lagalaxy.R

/**
 * A card of a game's stats under the card's title: styled, and the game's box score asked of the
 * loader until the card holds it.
 */
open class BaseStatsViewHolder(itemView: View, private val loader: RecyclerViewDataLoader) : BaseViewHolder(itemView) {
    protected val cardStatTitle: TextView = itemView.findViewById(R.id.card_stats_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        cardStatTitle.text = card.title
        if (Card.getGameStatsItem(card) == null) {
            loader.loadDataFor(card, adapterPosition)
        }
    }
}
