/*
 * Shows a team's leaders in one category on a card: a heading, a featured first leader with photo
 * and stat line, and two more leaders listed by name and position. The bind entry point styles the
 * card, then either asks the loader to fetch the leader category or fills the views from it. A
 * leader slot is used only when that leader's id is not blank. The colour and background overrides
 * pass each style value on to the base holder, then also apply it to this card's extra text views
 * and separator.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.util.LeaderCategory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R

class CardTeamStatsF5BViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?):
    BaseViewHolder(itemView) {

    private val cardHeading: TextView = itemView.findViewById(R.id.card_team_stats_heading)

    private val leader1Name: TextView = itemView.findViewById(R.id.card_team_stats_leader1_name)
    private val leader1Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader1_position)
    private val leader1StatValue: TextView = itemView.findViewById(R.id.card_team_stats_leader1_stat_value)
    private val leader1Image: ImageView = itemView.findViewById(R.id.card_team_stats_leader1_image)

    private val leader2Number: TextView = itemView.findViewById(R.id.card_team_stats_leader2_number)
    private val leader2Name: TextView = itemView.findViewById(R.id.card_team_stats_leader2_name)
    private val leader2Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader2_position)

    private val leader3Number: TextView = itemView.findViewById(R.id.card_team_stats_leader3_number)
    private val leader3Name: TextView = itemView.findViewById(R.id.card_team_stats_leader3_name)
    private val leader3Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader3_position)

    private val leaderSeparator: View = itemView.findViewById(R.id.card_team_stats_leader_separator)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // When the card has no leader category yet, loading is delegated to the loader for this
        // adapter position. A null loader leaves the card styled but empty.
        if (Card.getLeaderCategoryItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getLeaderCategoryItem(card)?.let { bindLeaderCategoryData(it, card) }
        }
    }

    fun bindLeaderCategoryData(leaderCategory: LeaderCategory, card: ShadowCard) {
        // The analytics minor type is rebuilt with the category's team id in place of the card's
        // default.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, leaderCategory.teamId))

        cardHeading.text = leaderCategory.title

        // A blank or whitespace-only id marks an absent leader.
        if (leaderCategory.leader1.id.isNotBlank()) {
            leader1Name.visibility = View.VISIBLE
            leader1Pos.visibility = View.VISIBLE
            leader1StatValue.visibility = View.VISIBLE
            leader1Name.text = leaderCategory.leader1.name
            // Joins number and position with a leading hash and a space, e.g. number "23" and
            // position "F" give "#23 F".
            leader1Pos.text = "#" + leaderCategory.leader1.number + " " + leaderCategory.leader1.position
            // Value comes before name, e.g. "27.4" and "PTS" give "27.4 PTS".
            leader1StatValue.text = leaderCategory.leader1.statVal + " " + leaderCategory.leader1.statName

            // Skipped for an empty URL because Picasso rejects an empty path. The image view is
            // then cleared instead.
            if (leaderCategory.leader1.heroImageUrl.isNotEmpty())
                Picasso.get().load(leaderCategory.leader1.heroImageUrl).into(leader1Image)
            else {
                // Cancelling first stops a load still pending from an earlier bind on this view
                // from filling it after it is cleared.
                Picasso.get().cancelRequest(leader1Image)
                leader1Image.setImageDrawable(null)
            }

        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the layout doesn't shift when
            // a leader is absent.
            leader1Name.visibility = View.INVISIBLE
            leader1Pos.visibility = View.INVISIBLE
            leader1StatValue.visibility = View.INVISIBLE
        }

        // The second and third leaders get only name and position text, with no image or stat
        // line.
        if (leaderCategory.leader2.id.isNotBlank()) {
            leader2Name.visibility = View.VISIBLE
            leader2Pos.visibility = View.VISIBLE
            leader2Number.visibility = View.VISIBLE
            leader2Name.text = leaderCategory.leader2.name
            leader2Pos.text = "#" + leaderCategory.leader2.number + " " + leaderCategory.leader2.position
        } else {
            leader2Name.visibility = View.INVISIBLE
            leader2Pos.visibility = View.INVISIBLE
            leader2Number.visibility = View.INVISIBLE
        }

        if (leaderCategory.leader3.id.isNotBlank()) {
            leader3Name.visibility = View.VISIBLE
            leader3Pos.visibility = View.VISIBLE
            leader3Number.visibility = View.VISIBLE
            leader3Name.text = leaderCategory.leader3.name
            leader3Pos.text = "#" + leaderCategory.leader3.number + " " + leaderCategory.leader3.position
        } else {
            leader3Name.visibility = View.INVISIBLE
            leader3Pos.visibility = View.INVISIBLE
            leader3Number.visibility = View.INVISIBLE
        }
    }

    /**
     * Text that follows the primary colour here: the second and third leaders' names, numbers and
     * positions.
     */
    override fun updateCardPrimaryTextColor(textColor: Int) {
        super.updateCardPrimaryTextColor(textColor)

        leader2Name.setTextColor(textColor)
        leader3Name.setTextColor(textColor)
        leader2Number.setTextColor(textColor)
        leader3Number.setTextColor(textColor)
        leader2Pos.setTextColor(textColor)
        leader3Pos.setTextColor(textColor)
    }

    /**
     * Only the first leader's position line uses the secondary text colour.
     */
    override fun updateCardSecondaryTextColor(textColor: Int) {
        super.updateCardSecondaryTextColor(textColor)

        leader1Pos.setTextColor(textColor)
    }

    /**
     * The separator line follows the card border colour.
     */
    override fun updateBackgroundAndBorderColor(bgColor: Int, borderColor: Int, radius: Int) {
        super.updateBackgroundAndBorderColor(bgColor, borderColor, radius)

        leaderSeparator.setBackgroundColor(borderColor)
    }

    /**
     * The separator follows the border colour on this path as well, so it matches the border
     * whichever way the card background is set.
     */
    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)

        leaderSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * The secondary tint is used for the heading and for the first leader's name and stat line,
     * which sets them apart from the other two leaders.
     */
    override fun updateCardSecondaryTintColor(textColor: Int) {
        super.updateCardSecondaryTintColor(textColor)

        cardHeading.setTextColor(textColor)
        leader1Name.setTextColor(textColor)
        leader1StatValue.setTextColor(textColor)
    }
}
