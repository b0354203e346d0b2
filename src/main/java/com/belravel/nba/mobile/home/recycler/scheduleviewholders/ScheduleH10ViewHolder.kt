/*
 * Fills one schedule row from a card's schedule item and then chooses which of its views are
 * visible for the game's type. bind first writes the team tricodes, records, date, broadcast info,
 * venue, live quarter, clock and scores into the views held as fields. It then formats the start
 * time, loads the bye-week logo and calls showHideViewsForGameState to toggle visibility for
 * SCHEDULED, FINAL, BYE and CURRENT. Last, it rebuilds the row of buttons from the item. The two
 * color overrides recolour the same text views that bind fills, split into a primary and a
 * secondary group.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

/**
 * All child views are looked up once here, so each later bind only rewrites text, images and
 * visibility on these same views.
 */
class ScheduleH10ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val liveStateIcon: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_state_info)

    private val gameQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_quarter)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)

    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val liveIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_live_indicator)

    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val teamsInfo: TextView = itemView.findViewById(R.id.card_schedule_new_team_names)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val radioInfo: TextView = itemView.findViewById(R.id.card_schedule_new_radio_info)
    private val tvInfo: TextView = itemView.findViewById(R.id.card_schedule_new_tv_info)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)

    /**
     * After super.bind, a card with no data or no schedule item returns early, and every view
     * keeps what an earlier bind left in it.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data == null) return
        val item = Card.getScheduleItem(card) ?: return

        // An empty logoId falls back to the tricode, so a team with logoId "" and tricode "ABC"
        // asks LogoFactory for "ABC".
        val logoId = if (!TextUtils.isEmpty(item.team.logoId))
            item.team.logoId
        else
            item.team.tricode

        // item.team is the home side only when item.home is true; with team ABC, opponent XYZ and
        // home false, this gives home XYZ, away ABC and the label "ABC @ XYZ".
        val home = if (item.home) item.team.tricode else item.opponent.tricode
        val away = if (item.home) item.opponent.tricode else item.team.tricode
        val homeTeamRecordString = if (item.home) item.team.record else item.opponent.record
        val awayTeamRecordString = if (item.home) item.opponent.record else item.team.record

        // The matchup label is written only when both tricodes are non-empty; otherwise the view
        // keeps its earlier text.
        if (home.isNotEmpty() && away.isNotEmpty()) {
            teamsInfo.text = "$away @ $home"
        }

        // Each record is written only when non-empty, following the same rule as the matchup
        // label.
        if (!TextUtils.isEmpty(homeTeamRecordString)) {
            homeTeamRecord.text = homeTeamRecordString
        }

        if (!TextUtils.isEmpty(awayTeamRecordString)) {
            awayTeamRecord.text = awayTeamRecordString
        }

        gameDate.text = item.scheduleHeader
        tvInfo.text = item.tv
        radioInfo.text = item.radio
        gameVenue.text = item.venue
        gameQuarter.text = item.quarterShortHand
        gameClock.text = item.clock
        homeScore.text = item.home_score
        awayScore.text = item.away_score

        // A TBA game shows "TBD", and any other game is formatted with the time zone formatter.
        // Any exception from formatting falls back to the raw dateTime string, so the time view is
        // always written.
        try {
            if (item.isTBA) {
                gameTime.text = "TBD"
            }
            else {
                gameTime.text = DateFormatter.formatDate(item.dateObject, DateFormatter.TIME_FORMATTER_TZ)
            }
        } catch (e: Exception) {
            DLog.e("Invalid date format in Schedule Card. Using default format", e)
            gameTime.text = item.dateTime
        }

        // Load the bye week logos
        if (item.type == ScheduleGame.Type.BYE) {
            // The logo is fetched only when LogoFactory returns a non-blank URL, and the URL is
            // trimmed before Picasso loads it with no placeholder.
            if (LogoFactory.logoUrl(logoId, LogoFactory.BackgroundType.LIGHT).isNullOrBlank().not()) {
                Picasso.get().load(LogoFactory.logoUrl(logoId, LogoFactory.BackgroundType.LIGHT).trim()).noPlaceholder().into(byeWeekLogo)
            }

            // The bye-week record view is shown only when the team record is non-empty; otherwise
            // its visibility is not touched here.
            val teamRecord = item.team.record
            if (teamRecord.isNotEmpty()) {
                byeWeekTeamRecord.text = item.team.record
                byeWeekTeamRecord.show()
            }
        }

        // Visibility is decided after all text is written; this call does not touch the button
        // container, which the block below handles.
        showHideViewsForGameState(item.type)

        // Setup buttons
        if (item.buttons != null && item.buttons.size > 0) {
            // Holder views are reused, so the old buttons are removed first; without this, each
            // rebind would append another copy of the buttons.
            buttonsContainer.removeAllViews()

            buttonsContainer.show()
            for (b in item.buttons) {
                // Inflate the button and assign an on click listener
                val buttonLayout = LayoutInflater.from(context).inflate(com.lagalaxy.R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout
                // A width of 0 with weight 1 makes all buttons share the row equally, each with 15
                // dp of margin on the left and right.
                val layoutParam = LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, 1f)
                layoutParam.setMargins(UiUtils.dpToPixels(15), 0, UiUtils.dpToPixels(15), 0)
                buttonLayout.layoutParams = layoutParam

                val buttonTitle = buttonLayout.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                val buttonIcon = buttonLayout.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                val buttonSeparator = buttonLayout.findViewById<View>(com.lagalaxy.R.id.card_schedule_new_button_separator)
                val buttonHolder = buttonLayout.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                // The separator is hidden on every inflated button.
                buttonSeparator.hide()

                // The bottom text and icon can be bundled together or separate.
                // We will show the button in the following priorities:
                // Image, with or without text
                // Text only
                if (b.imageUrl.isNullOrBlank().not() && b.Title.isNullOrBlank()) {
                    buttonIcon.show()
                    buttonTitle.hide()
                    Picasso.get().load(b.imageUrl.trim()).into(buttonIcon)
                } else if (b.Title.isNullOrBlank().not() && b.imageUrl.isNullOrBlank()) {
                    buttonIcon.hide()
                    buttonTitle.show()
                    buttonTitle.text = b.Title
                    buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                } else if (b.Title.isNullOrBlank().not() && b.imageUrl.isNullOrBlank().not()) {
                    buttonIcon.show()
                    buttonTitle.show()

                    buttonTitle.text = b.Title
                    buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                    Picasso.get().load(b.imageUrl.trim()).into(buttonIcon)
                }

                // A link that passes isYCLink goes to YCUrlResolver with PUSH_TOP, and nothing
                // happens if get() returns null. Any other link opens WebActivity, with the URL
                // string passed under the extra key below.
                buttonLayout.setOnClickListener {
                    if (b.ycUrl.isYCLink()) {
                        val resolver: YCUrlResolver? = YCUrlResolver.get()
                        resolver?.resolveUrl(b.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val webIntent = Intent(context, WebActivity::class.java)
                        webIntent.putExtra("Web activity extra url", b.ycUrl.toStringUrl())
                        context.startActivity(webIntent)
                    }
                }

                // Set background
                buttonHolder.background = GradientDrawable().getStyledRectangleDrawable(card.style.getCardBGColor(context),
                        card.style.getCardBorderColor(context), 1, 0)

                // Set padding
                buttonHolder.setPadding(UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10))

                // Buttons are added in the same order as item.buttons, from left to right.
                buttonsContainer.addView(buttonLayout)
            }
        } else {
            // Collapse the buttons if there are none
            buttonsContainer.hide()
        }
    }

    /**
     * Each branch toggles only the views it names, and every other view keeps its previous
     * visibility. BYE, for example, leaves the scores, records and live icon alone but hides their
     * whole non-bye container. Any type value not listed falls to the empty else branch and
     * changes nothing.
     */
    fun showHideViewsForGameState(type: ScheduleGame.Type) {
        when (type) {
            // A game not yet played shows the broadcast lines, records, date and start time, and
            // hides the scores, the live icon and the final marker.
            ScheduleGame.Type.SCHEDULED -> {
                radioInfo.show()
                tvInfo.show()

                awayScore.hide()
                homeScore.hide()

                awayTeamRecord.show()
                homeTeamRecord.show()

                byeweekContainer.hide()
                nonByeWeekContainer.show()

                teamsInfo.show()
                gameVenue.show()

                liveStateIcon.hide()
                gameDate.show()
                gameTime.show()
                finalStateIndicator.hide()
            }
            // A finished game swaps the records and broadcast lines for scores and the final
            // marker, and hides the start time while keeping the date.
            ScheduleGame.Type.FINAL -> {
                radioInfo.hide()
                tvInfo.hide()
                awayTeamRecord.hide()
                homeTeamRecord.hide()

                awayScore.show()
                homeScore.show()

                finalStateIndicator.show()
                gameVenue.show()
                teamsInfo.show()

                liveStateIcon.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                gameDate.show()
                gameTime.hide()
            }
            // Only the bye-week container and the views outside the non-bye container are changed
            // here.
            ScheduleGame.Type.BYE -> {
                byeweekContainer.show()
                nonByeWeekContainer.hide()

                tvInfo.hide()
                radioInfo.hide()

                gameDate.hide()
                gameTime.hide()
                finalStateIndicator.hide()
            }
            // A game in progress shows the scores, the live state group and the broadcast lines,
            // and hides the records, the start time and the final marker.
            ScheduleGame.Type.CURRENT -> {
                radioInfo.show()
                tvInfo.show()
                teamsInfo.show()

                awayTeamRecord.hide()
                homeTeamRecord.hide()

                awayScore.show()
                homeScore.show()

                finalStateIndicator.hide()
                gameVenue.show()
                liveStateIcon.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                gameDate.show()
                gameTime.hide()
            }
            else -> {
            }
        }
    }

    /**
     * The primary colour covers every text view except the live indicator and the broadcast lines.
     * Button titles are not included here; bind colours them from the card style as each button is
     * inflated.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        teamsInfo.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        gameVenue.setTextColor(color)

        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameQuarter.setTextColor(color)
        gameClock.setTextColor(color)

        awayTeamRecord.setTextColor(color)
        homeTeamRecord.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)

        byeWeekText.setTextColor(color)
    }

    /**
     * The secondary colour goes only to the live indicator and the radio and TV lines.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        liveIndicator.setTextColor(color)
        radioInfo.setTextColor(color)
        tvInfo.setTextColor(color)
    }
}
