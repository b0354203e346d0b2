/*
 * Shows the installed app's version name from the package manager as "Version " plus that name,
 * then applies the card's style.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.TextView
import com.lagalaxy.R
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

class CardAppVersionG54ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val appVersionTextView: TextView = itemView.findViewById(R.id.card_app_version_textview)

    override fun bind(card: ShadowCard) {
        // versionName is nullable; a null value would appear as the text "null".
        val versionName: String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        appVersionTextView.text = "Version $versionName"
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        appVersionTextView.setTextColor(color)
    }
}
