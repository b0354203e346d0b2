package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/** A card of one game of the team's schedule, its data in the card: styled first. */
open class BaseScheduleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
    }
}
