/*
 * Binds a card to a game's box score, filling in both team logos, an optional competition logo and
 * one row per stat. bind shows the card's styling, then either asks the loader to fetch the box
 * score when the card has none yet, or hands it to bindStatsCard. bindStatsCard rebuilds the stats
 * container from scratch on every call. For each section it picks four tint colors from the card
 * style, then turns each stat into a bar graph, a pair of percent arcs or a text row, depending on
 * the stat's type. additionalData is refreshed on each call and selects which stats node is read.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.PercentArcView
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobileapp.R

/**
 * The child views are looked up once, at construction. When loader is null, a card without stats
 * gets only its styling and no stats rows.
 */
class CardStatsE14ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * The left logo always shows the home team and the right logo the away team.
     */
    private val leftLogo = itemView.findViewById(R.id.left_icon) as ImageView
    private val rightLogo = itemView.findViewById(R.id.right_icon) as ImageView
    private val statsContainer = itemView.findViewById(R.id.card_stats_container) as ViewGroup
    private val competitionLogo = itemView.findViewById(R.id.competition_icon) as ImageView

    /**
     * Assigned at the start of every bindStatsCard call and only read after that point in the same
     * call.
     */
    private lateinit var additionalData: HashMap<String, String>

    override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)

        // getGameStatsItem is checked twice. When it returns null, a load is requested for this
        // adapter position and the let block below does nothing on this pass.
        if (Card.getGameStatsItem(card) == null)
            loader?.loadDataFor(card, adapterPosition)

        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // Tags the card's analytics with the box score's gameId on top of the card's own content
        // type, id and carousel position.
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId).also {
            overrideAnalyticsTypeMinor(it)
        }

        // A null or empty map becomes a fresh HashMap, so the StatsNode lookup below always has a
        // map to read.
        additionalData = if (card.additionalCardData.isNullOrEmpty()) HashMap() else card.additionalCardData

        // An empty or null logoId falls back to the tricode. For example, a logoId of "" with
        // tricode "LAL" passes "LAL" to LogoFactory.
        val homeLogoKey = if (!boxScore.homeTeam.logoId.isNullOrEmpty()) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode
        val awayLogoKey = if (!boxScore.awayTeam.logoId.isNullOrEmpty()) boxScore.awayTeam.logoId else boxScore.awayTeam.triCode

        // This one brightness check chooses the LIGHT or DARK variant for both team logos and for
        // the competition logo.
        val isLightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))

        val leftLogoUrl = LogoFactory.logoUrl(homeLogoKey, if(isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val rightLogoUrl = LogoFactory.logoUrl(awayLogoKey, if(isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)

        // The URL is trimmed before loading, and the default team logo is shown while the image
        // loads.
        Picasso.get().load(leftLogoUrl.trim()).placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default).into(leftLogo)
        Picasso.get().load(rightLogoUrl.trim()).placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default).into(rightLogo)

        val competitionUrl = if(isLightBackground) boxScore.competitionUrl else boxScore.competitionDarkUrl
        // Hiding the view when there is no URL keeps a recycled holder from showing the previous
        // card's competition logo.
        if (competitionUrl.isNullOrEmpty()) { competitionLogo.hide() }
        else {
            competitionLogo.show()
            Picasso.get()
                .load(competitionUrl)
                .noPlaceholder()
                .into(competitionLogo)
        }


        // Without this, rebinding a recycled holder would add new rows under the old ones.
        statsContainer.removeAllViews()


        // The StatsNode entry is used only when it is present and not blank. Otherwise the box
        // score's default sections are shown.
        val sections = if (additionalData.containsKey("StatsNode") &&
            !additionalData["StatsNode"].isNullOrBlank())
            boxScore.getStatsSections(additionalData["StatsNode"]!!)
        else
            boxScore.statsSections

        for (section in sections) {
            val homeBgTint: Int
            val awayBgTint: Int
            val homeTextTint: Int
            val awayTextTint: Int

            // The client's side always gets the card's primary tint. The other side gets its own
            // team color, looked up by tricode, when opposing colors are enabled, and the
            // secondary text color when they are not. Both text tints are the primary text color
            // in all four branches.
            if (card.style.opposingTeamColorsEnabled) {
                if (section.clientIsHome) {
                    homeBgTint = card.style.getCardPrimaryTintColor(context)
                    awayBgTint = LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                    homeTextTint = card.style.getCardPrimaryTextColor(context)
                    awayTextTint = card.style.getCardPrimaryTextColor(context)
                } else {
                    homeBgTint = LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                    awayBgTint = card.style.getCardPrimaryTintColor(context)
                    homeTextTint = card.style.getCardPrimaryTextColor(context)
                    awayTextTint = card.style.getCardPrimaryTextColor(context)
                }
            } else {
                if (section.clientIsHome) {
                    homeBgTint = card.style.getCardPrimaryTintColor(context)
                    awayBgTint = card.style.getCardSecondaryTextColor(context)
                    homeTextTint = card.style.getCardPrimaryTextColor(context)
                    awayTextTint = card.style.getCardPrimaryTextColor(context)
                } else {
                    homeBgTint = card.style.getCardSecondaryTextColor(context)
                    awayBgTint = card.style.getCardPrimaryTintColor(context)
                    homeTextTint = card.style.getCardPrimaryTextColor(context)
                    awayTextTint = card.style.getCardPrimaryTextColor(context)
                }
            }

            for(i in 0 until section.stats.size) {
                val stat = section.stats[i]

                // This writes back into the stat object, so a blank type stays "FullBar" for any
                // later reader of that stat.
                if (stat.type.isBlank()) stat.type = "FullBar"

                when (stat.type) {
                    "FullBar" -> {
                        val linearGraphView = LinearGraphStatView(context).apply {
                            enableRoundedCorners()
                            setColors(homeBgTint, awayBgTint, homeTextTint, awayTextTint)
                            setValue(stat, LinearGraphStatView.Type.BOX_SCORE_E14, card.style.getCardPrimaryTextColor(context), card.style.showStatTextLabel)
                            populate()
                            // Clears the flag that would let Android skip this view's draw pass.
                            setWillNotDraw(false)
                        }
                        statsContainer.addView(linearGraphView)
                    }
                    "PercentCircle" -> {
                        // Inflated without attaching, so the layout params come from
                        // statsContainer; the view is added once it is filled in.
                        val percentCircleView = inflater.inflate(com.lagalaxy.R.layout.percent_circle_dual_stat_layout, statsContainer, false) as LinearLayout
                        val circleLeft = percentCircleView.findViewById(R.id.percent_arc_team_one) as PercentArcView
                        val circleRight = percentCircleView.findViewById(R.id.percent_arc_team_two) as PercentArcView
                        val circleStatTitle = percentCircleView.findViewById(R.id.percent_circle_title) as TextView
                        val statLeft = percentCircleView.findViewById(R.id.serve_value_team_one) as TextView
                        val statRight = percentCircleView.findViewById(R.id.serve_value_team_two) as TextView

                        //Title
                        circleStatTitle.text = stat.name
                        circleStatTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                        //Set the textview texts
                        if(card.style.showStatTextLabel) {
                            statLeft.text = stat.home
                            statRight.text = stat.away
                        } else {
                            statLeft.text = stat.homeValue
                            statRight.text = stat.awayValue
                        }

                        // The numbers use the background tints, so each side's text matches its
                        // arc color.
                        statLeft.setTextColor(homeBgTint)
                        statRight.setTextColor(awayBgTint)

                        //Home Circle
                        val emptyColor = Color.rgb(230, 231, 232)
                        circleLeft.setStrokeWidth(UiUtils.pixelsFromDips(10, context))
                        circleLeft.setFullColor(homeBgTint)
                        circleLeft.setEmptyColor(emptyColor)

                        var percentLeft = 0f
                        //To Avoid Exceptions
                        try {
                            // The fraction is homeValue divided by max. For example, "45" with a
                            // max of 100 gives 0.45. A non-numeric value throws, and the fraction
                            // stays 0.
                            percentLeft = stat.homeValue.toFloat() / stat.max

                        } catch (e: NumberFormatException) {
                            Log.v("E14:", "NumberFormatException $percentLeft, $e")
                        }

                        // When max is 0, the division gives Infinity or NaN, so setPercentage is
                        // skipped and the arc keeps whatever it already held.
                        if(stat.max != 0f) circleLeft.setPercentage(percentLeft)

                        //Away Circle
                        circleRight.setStrokeWidth(UiUtils.pixelsFromDips(10, context))
                        circleRight.setFullColor(awayBgTint)
                        circleRight.setEmptyColor(emptyColor)

                        var percentRight = 0f
                        //To Avoid Exceptions
                        try {
                            // Same calculation for the away side. For example, "30" with a max of
                            // 60 gives 0.5.
                            percentRight = stat.awayValue.toFloat() / stat.max

                        } catch (e: NumberFormatException) {
                            Log.v("E14:", "NumberFormatException $percentRight, $e")
                        }

                        // The same zero-max guard as on the home side.
                        if(stat.max != 0f) circleRight.setPercentage(percentRight)

                        statsContainer.addView(percentCircleView)
                    }
                    "Text" -> {
                        // A text row shows the stat name as a header between the home and away
                        // values, and has no graphic.
                        val standardText = inflater.inflate(com.lagalaxy.R.layout.stat_type_text, statsContainer, false) as LinearLayout
                        val homeText = standardText.findViewById(R.id.box_stat_type_text_home) as TextView
                        val awayText = standardText.findViewById(R.id.box_stat_type_text_away) as TextView
                        val statTypeHeader = standardText.findViewById(R.id.box_stat_type_text_stat_header) as TextView

                        //Set the textview texts
                        if(card.style.showStatTextLabel) {
                            homeText.text = stat.home
                            awayText.text = stat.away
                        } else {
                            homeText.text = stat.homeValue
                            awayText.text = stat.awayValue
                        }

                        // Values are colored with the background tints, in the same way as the
                        // percent circle numbers.
                        homeText.setTextColor(homeBgTint)
                        awayText.setTextColor(awayBgTint)

                        statTypeHeader.text = stat.name
                        statTypeHeader.setTextColor(card.style.getCardPrimaryTextColor(context))

                        statsContainer.addView(standardText)
                    }
                    else -> {
                        val linearGraphView = LinearGraphStatView(context).apply {
                            enableRoundedCorners()
                            setColors(homeBgTint, awayBgTint, homeTextTint, awayTextTint)
                            setValue(stat, LinearGraphStatView.Type.BOX_SCORE_E14, card.style.getCardPrimaryTextColor(context), card.style.showStatTextLabel)
                            populate()
                            setWillNotDraw(false)
                        }
                        statsContainer.addView(linearGraphView)
                    }
                }
            }
        }
    }
}
