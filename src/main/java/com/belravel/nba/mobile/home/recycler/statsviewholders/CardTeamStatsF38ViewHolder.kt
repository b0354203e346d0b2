/*
 * Shows a team's highlight statistics on a card in up to three fixed name/value slots. The bind
 * entry point applies the card style first. If the card does not yet carry team data, it asks the
 * loader to fetch it for this adapter position. Otherwise it fills the slots from the team's
 * highlight list, in order. Slots with no matching list entry are hidden, and entries beyond the
 * third are never shown.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobileapp.R

class CardTeamStatsF38ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?):
    BaseViewHolder(itemView) {

    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    private val teamStat1Name: TextView = itemView.findViewById(R.id.card_team_stats_stat1_name)
    private val teamStat1Value: TextView = itemView.findViewById(R.id.card_team_stats_stat1_value)
    private val teamStatContainer1: ViewGroup = itemView.findViewById(R.id.card_team_stats_container1)

    private val teamStat2Name: TextView = itemView.findViewById(R.id.card_team_stats_stat2_name)
    private val teamStat2Value: TextView = itemView.findViewById(R.id.card_team_stats_stat2_value)
    private val teamStatContainer2: ViewGroup = itemView.findViewById(R.id.card_team_stats_container2)

    private val teamStat3Name: TextView = itemView.findViewById(R.id.card_team_stats_stat3_name)
    private val teamStat3Value: TextView = itemView.findViewById(R.id.card_team_stats_stat3_value)
    private val teamStatContainer3: ViewGroup = itemView.findViewById(R.id.card_team_stats_container3)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // With no team stats on the card, the loader is asked to fetch them for this position and
        // no slots are touched. If the loader is null, the card is only styled.
        if (Card.getTeamStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getTeamStatsItem(card)?.let { bindTeamStatsData(it, card) }
        }
    }

    private fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {
        // Replaces the card's minor analytics type with one built from the card's content type,
        // analytics id and carousel position plus this team's id, so the report is tied to the
        // team being displayed.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, teamData.id))

        // Each slot is shown only when the list is long enough to reach its index and is
        // explicitly hidden otherwise, so values from an earlier bind on these views don't linger.
        // For example, a list of two stats shows slots 1 and 2 and hides slot 3.
        if (teamData.highlightOverviewStats.size > 0) {
            teamStat1Value.text = teamData.highlightOverviewStats[0].value
            // Text colours are resolved from the card style on every bind: values take the
            // secondary tint and names take the primary text colour.
            teamStat1Value.setTextColor(card.style.getCardSecondaryTintColor(context))
            teamStat1Name.text = teamData.highlightOverviewStats[0].name
            teamStat1Name.setTextColor(card.style.getCardPrimaryTextColor(context))
            teamStatContainer1.show()
        } else {
            teamStatContainer1.hide()
        }

        if (teamData.highlightOverviewStats.size > 1) {
            teamStat2Value.text = teamData.highlightOverviewStats[1].value
            teamStat2Value.setTextColor(card.style.getCardSecondaryTintColor(context))
            teamStat2Name.text = teamData.highlightOverviewStats[1].name
            teamStat2Name.setTextColor(card.style.getCardPrimaryTextColor(context))
            teamStatContainer2.show()
        } else {
            teamStatContainer2.hide()
        }

        if (teamData.highlightOverviewStats.size > 2) {
            teamStat3Value.text = teamData.highlightOverviewStats[2].value
            teamStat3Value.setTextColor(card.style.getCardSecondaryTintColor(context))
            teamStat3Name.text = teamData.highlightOverviewStats[2].name
            teamStat3Name.setTextColor(card.style.getCardPrimaryTextColor(context))
            teamStatContainer3.show()
        } else {
            teamStatContainer3.hide()
        }
    }
}
