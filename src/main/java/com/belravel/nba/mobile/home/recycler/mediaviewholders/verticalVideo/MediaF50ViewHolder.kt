/*
 * Binds a vertical-video story card into a carousel item. bind takes the story from the
 * ShadowCard, loads its thumbnail, sets the title, click action and analytics attributes, then
 * applies the card style. Read state is looked up off the main thread and applied on it: an
 * overlay is shown, the border gradient is recoloured and, the first time an item turns read, its
 * view moves to the end of the carousel. A receiver registered while the view is attached repeats
 * that check on each read-state broadcast. The data and card fields are set by bind, and the click
 * listener reads data with !!, so bind must run first.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView

import com.lagalaxy.R
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import verticalVideo.VerticalVideoPageModel
import verticalVideo.carousel.Stories

/**
 * Vertical Video story that can be played
 */
open class MediaF50ViewHolder(parent: ViewGroup, provider: MiscDataProvider, @LayoutRes layout: Int = R.layout.vertical_video_carousel_item_layout): BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(
        layout, parent, false
    )
)
{
    val mediaImage: ImageView = itemView.findViewById(R.id.card_media_image)
    val readOverlay: View = itemView.findViewById(R.id.card_media_read_overlay)

    val borderCard: View? = itemView.findViewById(R.id.cardview_border)
    val backgroundCard: CardView? = itemView.findViewById(R.id.cardview_background)

    val title: TextView? = itemView.findViewById(R.id.card_media_title)

    protected var data: Stories.Story? = null

    /**
     * Reads data with !!, so a click before bind has set a story throws.
     */
    private val clickListener = View.OnClickListener { YCUrlResolver.get().resolveUrl(YCUrl(data!!.storyUrl), it.context) }

    init
    {
        // Every holder registers its own receiver on the parent context while its view is attached,
        // so any read-state broadcast re-checks this holder's current story.
        itemView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View)
            {
                v.context.registerReceiver(readReceiver, IntentFilter(VerticalVideoPageModel.isReadBroadcastAction()))
            }

            override fun onViewDetachedFromWindow(v: View)
            {
                v.context.unregisterReceiver(readReceiver)
            }
        })
    }

    /**
     * Declared after the init block, but only read inside the attach and detach callbacks, which
     * fire after construction has finished.
     */
    private val readReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, arg: Intent)
        {
            refreshReadOverlay()
        }
    }

    protected var card: ShadowCard? = null

    fun isReadId(): String? = data?.uuid

    override fun bind(card: ShadowCard)
    {
        this.card = card
        // A card that yields no story throws here rather than binding an empty holder.
        data = Card.getStory(card)!!

        setCardOnClickAction(clickListener)

        Picasso.get()
            .load(Uri.parse(data!!.thumbnailUrl))
            .into(mediaImage)

        title?.let { it.text = data?.title }

        refreshReadOverlay()

        // Analytics falls back to "F50Card" when resourceMajor is null and to the story id when
        // resourceMinor is null.
        setAnalyticsAttributes(data!!.resourceMajor?: "F50Card", data!!.resourceMinor ?: data!!.id, "UUID:" + data!!.uuid)
        updateStyling(card.style)
    }

    /**
     * The read lookup runs on the IO dispatcher, and every view change is posted back to the main
     * dispatcher because views may only be touched there.
     */
    private fun refreshReadOverlay() =
        GlobalScope.launch(Dispatchers.IO) {
            val isRead = data?.getItemIsRead(context) ?: false

            launch(Dispatchers.Main) {
                if (isRead) {

                    // the first time this item shows as read, move it to the end of the list
                    if (readOverlay.visibility != View.VISIBLE)
                        moveToEndOfList()

                    readOverlay.show()
                } else
                    readOverlay.hide()

                borderCard?.let { v ->
                    val primaryColor = when {
                        // Read items use the tertiary tint and unread items the primary tint;
                        // without a style the matching colour resource is used.
                        isRead -> card?.style?.getCardTertiaryTintColor(v.context) ?: v.context.getColor(R.color.cards_tint_tertiary_color)
                        else -> card?.style?.getCardPrimaryTintColor(v.context) ?: v.context.getColor(R.color.cards_tint_primary_color)
                    }

                    var secondaryColor = primaryColor
                    // For preset "F50" both gradient ends stay equal, giving a solid border; other
                    // presets fade from the primary tint to the secondary tint while unread and
                    // stay solid once read.
                    if(card?.resolvedPreset != "F50")
                    {
                        secondaryColor = when {
                            isRead -> primaryColor
                            else -> card?.style?.getCardSecondaryTintColor(v.context) ?: v.context.getColor(R.color.cards_tint_secondary_color)
                        }
                    }

                    // The gradient runs from top-left to bottom-right, and a zero corner radius
                    // keeps the border square.
                    val border = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(primaryColor, secondaryColor))
                    border.cornerRadius = 0f
                    v.background = border
                }
            }
        }

    internal fun moveToEndOfList()
    {
        val parent = itemView.parent
        if (parent is LinearLayout)
            // only reorder inside the carousel container
            if (parent.id == R.id.card_new_carousel_scroll_view_container) {
                parent.removeView(itemView)
                // After the removal childCount equals the index just past the last child, so the
                // view is appended as the last item.
                parent.addView(itemView, parent.childCount)
            }
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int,
                                                cardBorderColor: Int,
                                                borderRadius: Int) {

        backgroundCard?.setCardBackgroundColor(cardBGColor)
        // The border radius value is applied as equal content padding on all four sides, which
        // leaves that much of the border view showing around the content.
        backgroundCard?.setContentPadding(borderRadius, borderRadius, borderRadius, borderRadius)
    }

    override fun updateCardSecondaryTextColor(color: Int)
    {
        // The base class colours its own text first, then the optional title gets the same colour.
        super.updateCardSecondaryTextColor(color)
        title?.setTextColor(color)
    }
}
