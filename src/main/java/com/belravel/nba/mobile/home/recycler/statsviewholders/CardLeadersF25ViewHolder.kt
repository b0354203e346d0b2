/*
 * Fills a stats card with one game's team logos, team names and per-category leaders, taken from a
 * box score. bind gets the box score from the card and passes it to bindStatsCard, which sets the
 * analytics tag, the title, the logos and names, and then rebuilds one inflated row per leader
 * entry. Config.useHomeTeamOnLeft is read at every step that places data. When it is set, home
 * data goes into the views whose ids say away and sit on the left, and away data goes to the
 * right. updateCardPrimaryTextColor recolors only the header texts, not the leader rows.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.LeaderGraphStatValue
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

/**
 * All header views are looked up once, when the holder is built, and reused every time the card is
 * rebound.
 */
class CardLeadersF25ViewHolder(itemView: View, loader: RecyclerViewDataLoader) : BaseStatsViewHolder(itemView, loader) {
    /**
     * The field names give the screen side and the resource ids give the default team, so right is
     * the home id and left is the away id.
     */
    private val rightTeamName: TextView = itemView.findViewById(R.id.card_leaders_home_team_name)
    private val leftTeamName: TextView = itemView.findViewById(R.id.card_leaders_away_team_name)
    private val leftTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_away_team_logo)
    private val rightTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_home_team_logo)
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        // When no box score can be read from the card, only the base binding runs, and the header
        // and leader views keep what they showed before.
        Card.getGameStatsItem(card)?.run {
            bindStatsCard(this, card)
        }
    }

    /**
     * Uses cardView, context, inflater and cardStatTitle from the base holder, so it expects the
     * base binding to have run first, as bind does.
     */
    fun bindStatsCard(boxScoreData: BoxScoreData, card: ShadowCard) {
        // override analytics type minor
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
              card.contentType, card.analyticsId, card.carouselPosition, boxScoreData.gameId))

        // stat title
        if (boxScoreData.leadersTitle.isNotEmpty()) {
            // An empty leadersTitle leaves the title view with whatever text it already holds.
            cardStatTitle.text = boxScoreData.leadersTitle
        }

        // logos
        val homeLogoId = if (!TextUtils.isEmpty(boxScoreData.homeTeam.logoId)) {
            boxScoreData.homeTeam.logoId
        } else {
            boxScoreData.homeTeam.triCode
        }
        val awayLogoId = if (!TextUtils.isEmpty(boxScoreData.awayTeam.logoId)) {
            boxScoreData.awayTeam.logoId
        } else {
            boxScoreData.awayTeam.triCode
        }

        // actual logos
        val shouldUseLightLogo = UiUtils.isLightBackground(card.style.getCardBGColor(context))
        // A light card background picks the LIGHT logo variant, and any other background picks
        // DARK; both logos use the same variant.
        val bgType = if (shouldUseLightLogo) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
        val homeLogoUrl: String? = LogoFactory.logoUrl(homeLogoId, bgType)
        val awayLogoUrl: String? = LogoFactory.logoUrl(awayLogoId, bgType)
        // A blank URL skips loading, and that logo view is cleared so no earlier logo remains.
        if (!homeLogoUrl.isNullOrBlank()) {
            // The URL is trimmed before loading, and the target view depends on the side setting:
            // the left view when home is on the left, otherwise the right one.
            Picasso.get()
                .load(homeLogoUrl.trim())
                .noPlaceholder()
                .into(if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo)
        } else {
            // The pending request is cancelled before the view is cleared, so a load started by an
            // earlier binding cannot fill it afterwards.
            val homeLogoView = if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo
            Picasso.get().cancelRequest(homeLogoView)
            homeLogoView.setImageDrawable(null)
        }
        if (!awayLogoUrl.isNullOrBlank()) {
            Picasso.get()
                .load(awayLogoUrl.trim())
                .noPlaceholder()
                .into(if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo)
        } else {
            val awayLogoView = if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo
            Picasso.get().cancelRequest(awayLogoView)
            awayLogoView.setImageDrawable(null)
        }

        // team names
        if (Config.useHomeTeamOnLeft) {
            rightTeamName.text = boxScoreData.awayTeam.name
            leftTeamName.text = boxScoreData.homeTeam.name
        } else {
            rightTeamName.text = boxScoreData.homeTeam.name
            leftTeamName.text = boxScoreData.awayTeam.name
        }

        // leaders
        leadersContainer.removeAllViews()
        for (leader: LeaderGraphStatValue in boxScoreData.leaders) {
            // The row is inflated with the container as parent so its layout params resolve, but
            // it is not attached until addView at the end of the loop. The cast fails if the
            // layout root is not a LinearLayout.
            val leadersLayout = inflater.inflate(com.lagalaxy.R.layout.card_leaders_f25_leaders_layout, leadersContainer, false) as LinearLayout

            val statTitle: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_stat_title)
            val verticalSeparator:View = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_vertical_separator)
            val awayTeamLeaderContainer: ViewGroup = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_away_leader_container)
            val awayTeamLeaderImage: ImageView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_away_team_leader_image)
            val awayTeamLeaderName: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_away_team_leader_name)
            val awayTeamLeaderStat1: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_away_team_leader_stat1)
            val awayTeamLeaderStat2: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_away_team_leader_stat2)
            val leaderSeparator: View = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_leader_separator)
            val homeTeamLeaderContainer: ViewGroup = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_home_leader_container)
            val homeTeamLeaderImage: ImageView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_home_team_leader_image)
            val homeTeamLeaderName: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_home_team_leader_name)
            val homeTeamLeaderStat1: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_home_team_leader_stat1)
            val homeTeamLeaderStat2: TextView = leadersLayout.findViewById(com.lagalaxy.R.id.card_leaders_home_team_leader_stat2)


            // stat title
            statTitle.text = leader.title
            statTitle.setTextColor(card.style.getCardSecondaryTextColor(context))
            // Whether the category label shows depends on the card style, not on whether the title
            // has text.
            if (card.style.showStatCategoryLabel) statTitle.show() else statTitle.hide()

            // images
            if (!leader.awayLeader.imageUrl.isNullOrBlank()) {
                Picasso.get()
                    .load(leader.awayLeader.imageUrl.trim())
                    .transform(ImageViewCircleTransformer())
                    .into(if (Config.useHomeTeamOnLeft) homeTeamLeaderImage else awayTeamLeaderImage)
            }
            if (!leader.homeLeader.imageUrl.isNullOrBlank()) {
                Picasso.get()
                    .load(leader.homeLeader.imageUrl.trim())
                    .transform(ImageViewCircleTransformer())
                    .into(if (Config.useHomeTeamOnLeft) awayTeamLeaderImage else homeTeamLeaderImage)
            }

            // names and stats
            if (Config.useHomeTeamOnLeft) {
                awayTeamLeaderName.text = leader.homeLeader.abbrevName
                awayTeamLeaderStat1.text = leader.homeLeader.statLineText
                awayTeamLeaderContainer.setOnClickListener {
                    if (leader.homeLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(leader.homeLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.homeLeader.id))
                    }
                }
                homeTeamLeaderName.text = leader.awayLeader.abbrevName
                homeTeamLeaderStat1.text = leader.awayLeader.statLineText
                homeTeamLeaderContainer.setOnClickListener {
                    if (leader.awayLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(leader.awayLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.awayLeader.id))
                    }
                }
            } else {
                awayTeamLeaderName.text = leader.awayLeader.abbrevName
                awayTeamLeaderStat1.text = leader.awayLeader.statLineText
                awayTeamLeaderContainer.setOnClickListener {
                    if (leader.awayLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(leader.awayLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.awayLeader.id))
                    }
                }
                homeTeamLeaderName.text = leader.homeLeader.abbrevName
                homeTeamLeaderStat1.text = leader.homeLeader.statLineText
                homeTeamLeaderContainer.setOnClickListener {
                    if (leader.homeLeader.cardData.clickthroughURL.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(leader.homeLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.homeLeader.id))
                    }
                }
            }
            // Colors are set after the branch because they apply to the views whichever team
            // filled them.
            awayTeamLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))
            awayTeamLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))
            homeTeamLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))
            homeTeamLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))

            // Both leader halves are shown on every row, whatever data they got.
            awayTeamLeaderContainer.show()
            homeTeamLeaderContainer.show()

            // separators
            leaderSeparator.setBackgroundColor(card.style.getCardBorderColor(context))
            leaderSeparator.show()
            verticalSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

            // add view
            leadersContainer.addView(leadersLayout)
        }


    }

    /**
     * Covers only the two team names and the stat title. Leader rows keep the colors taken from
     * the card style at bind time, so a later call does not change them.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        rightTeamName.setTextColor(color)
        leftTeamName.setTextColor(color)
        cardStatTitle.setTextColor(color)
    }

}
