package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.analytics.AnalyticsAction
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.nba.mobile.home.cards.CardStyle
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * A card of a card list. [bind] shows a card; [updateStyling] hands the card style's colours to
 * the update methods, which colour the holder's views by role. A tap on the card reports a CLICK
 * with the analytics names set on the holder, then runs the card's action.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context = itemView.context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val cardView = CardAnalytics()

    private var analyticsMajor = ""
    private var analyticsMinor: String? = null
    private var analyticsExtra = ""
    private var analyticsTypeMinor = ""

    abstract fun bind(card: ShadowCard)

    fun setCardOnClickAction(action: View.OnClickListener) {
        itemView.setOnClickListener {
            AnalyticsManager.registerAction(AnalyticsAction(AnalyticsAction.ActionType.CLICK, -1, analyticsMajor,
                analyticsMinor, analyticsTypeMinor, analyticsExtra))
            action.onClick(it)
        }
    }

    fun setAnalyticsAttributes(major: String, minor: String?, extra: String) {
        analyticsMajor = major
        analyticsMinor = minor
        analyticsExtra = extra
    }

    /** The type minor that a tap reports, e.g. what [CardAnalytics.Reporter] builds for the card's item. */
    fun overrideAnalyticsTypeMinor(typeMinor: String) {
        analyticsTypeMinor = typeMinor
    }

    fun updateStyling(style: CardStyle) {
        val background = style.getCardBGColor(context)
        val border = style.getCardBorderColor(context)
        val radius = UiUtils.pixelsFromDips(style.borderRadius, context)
        if (style.backgroundImageUrl.isNullOrBlank()) {
            Picasso.get().cancelRequest(backgroundImage)
            updateBackgroundAndBorderColor(background, border, radius)
        } else {
            updateCardBackgroundImage(style.backgroundImageUrl, background, border, radius)
        }
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardTertiaryTextColor(style.getCardTertiaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        updateCardSecondaryTintColor(style.getCardSecondaryTintColor(context))
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintTextColor(context))
    }

    open fun updateCardPrimaryTextColor(color: Int) {}

    open fun updateCardSecondaryTextColor(color: Int) {}

    open fun updateCardTertiaryTextColor(color: Int) {}

    open fun updateCardPrimaryTintColor(color: Int) {}

    open fun updateCardSecondaryTintColor(color: Int) {}

    open fun updateCardPrimaryTintTextColor(color: Int) {}

    /** The card's fill, with a 1 pixel border, and its corner radius in pixels. */
    open fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        itemView.background = GradientDrawable().getStyledRectangleDrawable(cardBGColor, cardBorderColor, 1, borderRadius)
    }

    /** The card's colours until the image arrives, then the image as its background. */
    open fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        Picasso.get().load(cardBackgroundImageUrl.trim()).into(backgroundImage)
    }

    private val backgroundImage = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            itemView.background = BitmapDrawable(context.resources, bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
}
