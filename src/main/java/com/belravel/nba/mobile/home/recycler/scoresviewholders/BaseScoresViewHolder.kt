package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/** A card of one game of the league's scores, its data in the card: styled first. */
open class BaseScoresViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
    }
}
