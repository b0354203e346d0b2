/*
 * Fills a recycled home-feed card with one game's box score: the two team logos, the two team
 * names and a freshly rebuilt list of stat rows. bind takes the box score from the card and passes
 * it to bindStatsCard, which does all the view work. Config.useHomeTeamOnLeft decides, at every
 * step, whether the home team is shown on the left or the right. Card style flags choose the
 * colours and the label text. For each stats section, left and right colours are worked out once.
 * Each stat then becomes a text row, a pair of percent arcs or a bar view, appended to
 * statsContainer.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.PercentArcView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R

class CardStatsG28ViewHolder(itemView: View, loader: RecyclerViewDataLoader) : BaseStatsViewHolder(itemView, loader) {

    /**
     * These fields are named by screen side, while their ids say away and home; which team lands
     * in each depends on Config.useHomeTeamOnLeft.
     */
    private val leftTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_away_team_logo)
    private val rightTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_home_team_logo)
    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)
    private val rightTeamName: TextView = itemView.findViewById(R.id.card_stats_home_team_name)
    private val leftTeamName: TextView = itemView.findViewById(R.id.card_stats_away_team_name)

    /**
     * Base binding always runs first; when the card yields no box score, the logos, names and stat
     * rows keep whatever the recycled holder showed before.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // The minor analytics type is rebuilt from the card's content type, id and carousel
        // position plus the game id, so it changes with each game bound.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))

        // The logo key prefers logoId and falls back to triCode when logoId is null or empty; for
        // example, an empty logoId with triCode "ABC" gives "ABC".
        val homeLogoKey = when {
            !TextUtils.isEmpty(boxScore.homeTeam.logoId) -> boxScore.homeTeam.logoId
            else -> boxScore.homeTeam.triCode
        }
        val awayLogoKey = when {
            !TextUtils.isEmpty(boxScore.awayTeam.logoId) -> boxScore.awayTeam.logoId
            else -> boxScore.awayTeam.triCode
        }

        // Whether the card background is light or dark picks the LIGHT or DARK logo variant; both
        // teams use the same variant.
        val isLightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))
        val homeLogoUrl = LogoFactory.logoUrl(homeLogoKey,
            if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val awayLogoUrl = LogoFactory.logoUrl(awayLogoKey,
            if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)

        // A null or blank URL skips the load and leaves the target ImageView as it was; a URL that
        // is present is trimmed before Picasso loads it, with no placeholder.
        if (!homeLogoUrl.isNullOrBlank()) {
            Picasso.get().load(homeLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo)
        }
        if (!awayLogoUrl.isNullOrBlank()) {
            Picasso.get().load(awayLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo)
        }

        // Names follow the same side rule as the logos, so each logo sits over its own team's
        // name.
        if (Config.useHomeTeamOnLeft) {
            rightTeamName.text = boxScore.awayTeam.name
            leftTeamName.text = boxScore.homeTeam.name
        } else {
            rightTeamName.text = boxScore.homeTeam.name
            leftTeamName.text = boxScore.awayTeam.name
        }

        //Have to clear in the case of recycled view
        statsContainer.removeAllViews()

        // Rows from every section are appended to the one container in order; a later non-empty
        // heading replaces an earlier one in the shared title.
        for (statSection in boxScore.statsSections) {

            //Only set statsCardTitle if there is actually something there, otherwise it maintains whatever is in cache
            if (statSection.heading.isNotEmpty()) {
                cardStatTitle.text = statSection.heading
            }

            // Every branch below assigns all four colours, which Kotlin's definite-assignment
            // check needs before the colours are read in the stat loop.
            var leftColor: Int
            var rightColor: Int
            var leftTextColor: Int
            var rightTextColor: Int

            // If opposingTeamColorsEnabled is true, we want to get the dynamic home & away colors via Logo Factory
            if (card.style.opposingTeamColorsEnabled) {
                // In this mode the side of the team flagged by boxScore.isHome gets the card's
                // primary tint and the other side gets that opponent's primary colour, looked up
                // by tri-code. For example, isHome with home on the left gives left = tint and
                // right = the away team's colour. Both text colours are the tint text colour.
                if (boxScore.isHome) {
                    if (Config.useHomeTeamOnLeft) {
                        rightColor = LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                        leftColor = card.style.getCardPrimaryTintColor(context)
                    } else {
                        leftColor = LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                        rightColor = card.style.getCardPrimaryTintColor(context)
                    }
                    leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                    rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                } else {
                    if (Config.useHomeTeamOnLeft) {
                        rightColor = card.style.getCardPrimaryTintColor(context)
                        leftColor = LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                    } else {
                        leftColor = card.style.getCardPrimaryTintColor(context)
                        rightColor = LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                    }
                    leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                    rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                }
                // Otherwise use the theme primary tint and secondary text colors used for other stat cards
            } else {
                // Without opposing team colours, the isHome team's side still gets the primary
                // tint, and the other side gets the card's secondary text colour. For example,
                // isHome false with home on the left puts the tint on the right.
                if (boxScore.isHome) {
                    if (Config.useHomeTeamOnLeft) {
                        rightColor = card.style.getCardSecondaryTextColor(context)
                        leftColor = card.style.getCardPrimaryTintColor(context)
                        rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                        leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                    } else {
                        leftColor = card.style.getCardSecondaryTextColor(context)
                        rightColor = card.style.getCardPrimaryTintColor(context)
                        leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                        rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                    }

                } else {
                    if (Config.useHomeTeamOnLeft) {
                        rightColor = card.style.getCardPrimaryTintColor(context)
                        leftColor = card.style.getCardSecondaryTextColor(context)
                        rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                        leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                    } else {
                        leftColor = card.style.getCardPrimaryTintColor(context)
                        rightColor = card.style.getCardSecondaryTextColor(context)
                        leftTextColor = card.style.getCardPrimaryTintTextColor(context)
                        rightTextColor = card.style.getCardPrimaryTintTextColor(context)
                    }
                }
            }

            for (stat in statSection.stats) {
                // Type matching is exact and case-sensitive: only "Text" and "PercentCircle" get
                // inflated layouts, and every other value, null included, falls through to the bar
                // view.
                if (stat.type == "Text") {

                    // Inflated without attaching to the container, so the row can be filled first
                    // and added explicitly at the end of this branch.
                    val view = inflater.inflate(com.lagalaxy.R.layout.stat_type_text, statsContainer, false) as LinearLayout
                    val homeText = view.findViewById<TextView>(R.id.box_stat_type_text_home)
                    val awayText = view.findViewById<TextView>(R.id.box_stat_type_text_away)
                    val header = view.findViewById<TextView>(R.id.box_stat_type_text_stat_header)

                    // showStatTextLabel chooses the display strings (home/away) over the raw
                    // values (homeValue/awayValue). awayText always shows the left-hand team and
                    // homeText the right-hand team, which is why the home values go into awayText
                    // when home is on the left.
                    if (card.style.showStatTextLabel) {
                        if (Config.useHomeTeamOnLeft){
                            awayText.text = stat.home
                            homeText.text = stat.away
                        } else {
                            awayText.text = stat.away
                            homeText.text = stat.home
                        }
                    } else {
                        if (Config.useHomeTeamOnLeft) {
                            awayText.text = stat.homeValue
                            homeText.text = stat.awayValue
                        } else {
                            awayText.text = stat.awayValue
                            homeText.text = stat.homeValue
                        }
                    }

                    // Colours follow screen side, matching the swap above: right-hand text gets
                    // rightColor.
                    homeText.setTextColor(rightColor)
                    awayText.setTextColor(leftColor)

                    header.text = stat.name
                    header.setTextColor(card.style.getCardPrimaryTextColor(context))

                    statsContainer.addView(view)

                } else if (stat.type == "PercentCircle") {

                    // value1 and teamOne are the left-hand team, value2 and teamTwo the right-hand
                    // team, under either side setting.
                    val view = inflater.inflate(com.lagalaxy.R.layout.percent_circle_dual_stat_layout, statsContainer, false) as LinearLayout

                    val teamOne = view.findViewById<PercentArcView>(R.id.percent_arc_team_one)
                    val teamTwo = view.findViewById<PercentArcView>(R.id.percent_arc_team_two)
                    val header = view.findViewById<TextView>(R.id.percent_circle_title)
                    val value1 = view.findViewById<TextView>(R.id.serve_value_team_one)
                    val value2 = view.findViewById<TextView>(R.id.serve_value_team_two)

                    header.text = stat.name
                    header.setTextColor(card.style.getCardPrimaryTextColor(context))

                    if (card.style.showStatTextLabel) {
                        if (Config.useHomeTeamOnLeft) {
                            // Set values
                            value1.text = stat.home
                            value2.text = stat.away
                        } else {
                            // Set values
                            value1.text = stat.away
                            value2.text = stat.home
                        }
                    } else {
                        if (Config.useHomeTeamOnLeft) {
                            // Set values
                            value1.text = stat.homeValue
                            value2.text = stat.awayValue
                        } else {
                            // Set values
                            value1.text = stat.awayValue
                            value2.text = stat.homeValue
                        }
                    }

                    value1.setTextColor(leftColor)
                    value2.setTextColor(rightColor)

                    // Set color values
                    val emptyRingColor = Color.rgb(230, 231, 232)  // #E6E7E8

                    // Set team one arc
                    teamOne.strokeWidth = UiUtils.pixelsFromDips(10, context)
                    teamOne.setFullColor(leftColor)
                    teamOne.setEmptyColor(emptyRingColor)

                    //Set percent
                    var fraction = 0.0f
                    try {
                        // The left-hand team's raw value is parsed and divided by max; for
                        // example, "45" with max 100 gives 0.45. Text that does not parse throws,
                        // and the arc fraction falls back to 0. The log line prints the fraction
                        // before it is reset, so it shows 0.
                        fraction = (if (Config.useHomeTeamOnLeft) stat.homeValue else stat.awayValue).toFloat() / stat.max
                    } catch (e: NumberFormatException) {
                        Log.v("G28:", "NumberFormatException " + fraction + ", " + e)
                        fraction = 0.0f
                    }

                    // Only set the percentage when max is non-zero
                    if (stat.max != 0f) {
                        // Float division by a zero max yields infinity or NaN rather than
                        // throwing, so this guard leaves a freshly inflated arc in its initial
                        // state instead.
                        teamOne.setPercentage(fraction)
                    }

                    // Set team two arc
                    teamTwo.strokeWidth = UiUtils.pixelsFromDips(10, context)
                    teamTwo.setFullColor(rightColor)
                    teamTwo.setEmptyColor(emptyRingColor)

                    //Set percent
                    fraction = 0.0f
                    try {
                        // Same rule as the first arc, applied to the other team's value. For example, "30" with
                        // max 60 gives 0.5.
                        fraction = (if (Config.useHomeTeamOnLeft) stat.awayValue else stat.homeValue).toFloat() / stat.max
                    } catch (e: NumberFormatException) {
                        Log.v("G28:", "NumberFormatException " + fraction + ", " + e)
                        fraction = 0.0f
                    }

                    // Only set the percentage when max is non-zero
                    if (stat.max != 0f) {
                        teamTwo.setPercentage(fraction)
                    }

                    statsContainer.addView(view)

                } else {
                    // A null or blank type is overwritten on the stat object itself, so the shared
                    // box-score data reads "FullBar" on any later bind.
                    if (stat.type.isNullOrBlank()) {
                        stat.type = "FullBar"
                    }
                    // A new bar view is built for each stat. It takes the section's colours, the
                    // stat, the primary text colour and the label flag, then populates itself.
                    val view = LinearGraphStatView(context)
                    view.enableRoundedCorners()
                    view.setColors(leftColor, rightColor, leftTextColor, rightTextColor)
                    view.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX, card.style.getCardPrimaryTextColor(context), card.style.showStatTextLabel)
                    view.populate()
                    // Clearing the will-not-draw flag makes Android call the view's draw pass,
                    // which a view group otherwise skips by default.
                    view.setWillNotDraw(false)
                    statsContainer.addView(view)
                }
            }
        }
    }

    /**
     * Only the team names and the shared title follow a later text colour change. Stat headers
     * keep the primary text colour read from the card style when they were bound.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        rightTeamName.setTextColor(color)
        leftTeamName.setTextColor(color)
        cardStatTitle.setTextColor(color)
    }

}
