/*
 * Fills a recycled schedule card with one game's data and switches its layout between bye-week,
 * pregame, live and final states. bind pulls the schedule item out of the card and writes names,
 * date, venue, scores and records into the views. It then calls showHideViewsForGameState to set
 * container visibility for the game type, and styles the score separator for live and final games.
 * Next it rebuilds the action-button row from scratch, fills or hides the betting strip, and for
 * bye weeks loads a logo matched to the card background. The three color overrides push a given
 * color onto fixed groups of these views.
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
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Every view is looked up once, when the holder is built, so the inflated item layout must contain
 * all of these ids. A lookup that returns null fails at construction, because each field is
 * declared non-null.
 */
class CardScheduleD24ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val gameRound: TextView = itemView.findViewById(R.id.card_schedule_new_round_info)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    private val scheduleSeparator: View = itemView.findViewById(R.id.card_schedule_divider)
    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)

    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_score_container)
    private val competitionContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_competition_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)

    private val pregameContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_pregame_container)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_game_clock)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)

    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
    private val homeRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val recordSeparator: TextView = itemView.findViewById(R.id.card_schedule_record_separator)
    private val bettingContainer :ViewGroup = itemView.findViewById(R.id.betting_container)
    /**
     * The betting image and odds views are looked up inside bettingContainer rather than itemView,
     * using ids from the com.lagalaxy R class.
     */
    private val bettingImage :ImageView  = bettingContainer.findViewById(com.lagalaxy.R.id.betting_image)
    private val bettingLeftOdds :TextView = bettingContainer.findViewById(com.lagalaxy.R.id.left_odds)
    private val bettingRightOdds :TextView = bettingContainer.findViewById(com.lagalaxy.R.id.right_odds)

    /**
     * super.bind runs first. If the card has no data or no schedule item, nothing below runs, and
     * the views keep whatever an earlier bind wrote into this recycled holder.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        card.data?.let {

            val scheduleItem = Card.getScheduleItem(card)
            scheduleItem?.let { schedule ->
                // Falls back to the tricode when the team has no logo id
                val teamLogoId = if (!TextUtils.isEmpty(schedule.team.logoId)) schedule.team.logoId else schedule.team.tricode

                // Names are ordered by the home flag rather than by team. If team is XXX, opponent
                // is YYY and home is false, the home slot shows YYY and the away slot shows XXX.
                val homeTeamTriCode = if (schedule.home) schedule.team.tricode else schedule.opponent.tricode
                val awayTeamTriCode = if (schedule.home) schedule.opponent.tricode else schedule.team.tricode

                val homeTeamLogoCode = if (schedule.home) schedule.team.logoId else schedule.opponent.logoId
                val awayTeamLogoCode = if (schedule.home) schedule.opponent.logoId else schedule.team.logoId

                homeTeamName.text = homeTeamTriCode
                awayTeamName.text = awayTeamTriCode

                // A TBA game shows the fixed text "TBD" and never reads the date or time fields.
                if (schedule.isTBA) {
                    gameDate.text = "TBD"
                } else {
                    try {
                        // For a Tuesday, 7 March date this gives "Tue 7 Mar - " followed by
                        // time_formatted, using the device's default locale. On a ParseException
                        // the server's date_formatted text is used instead.
                        gameDate.text = DateFormatter.formatDate(schedule.dateObject, SimpleDateFormat("EEE d MMM")) + " - " + schedule.time_formatted
                    } catch (e: ParseException) {
                        DLog.e("Invalid date format in Media Card. Using default format", e)
                        gameDate.text = schedule.date_formatted + " - " + schedule.time_formatted
                    }

                }
                gameVenue.text = schedule.venue

                // Scores, clock and records are written for every game type. The visibility set
                // later decides whether they are seen.
                homeScore.text = schedule.home_score
                awayScore.text = schedule.away_score
                gameClock.text = schedule.clock

                homeRecord.text = if (schedule.home) schedule.team.record else schedule.opponent.record
                awayRecord.text = if (schedule.home) schedule.opponent.record else schedule.team.record
                gameRound.text = schedule.round

                val type = schedule.type

                // Visibility must be set before the branch below, because that branch then sets
                // the clock's visibility again. The separator is restyled only for CURRENT and
                // FINAL, so other types keep the separator look from an earlier bind.
                showHideViewsForGameState(type)

                if (schedule.type == ScheduleGame.Type.CURRENT) {
                    scoreSeparator.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                    scoreSeparator.text = "LIVE"
                    gameClock.show()
                } else if (schedule.type == ScheduleGame.Type.FINAL) {
                    scoreSeparator.setBackgroundColor(card.style.getCardSecondaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardSecondaryTintTextColor(context))
                    scoreSeparator.text = schedule.state
                    gameClock.hide()
                }

                // A non-empty clickthrough URL takes priority and goes through the resolver; if
                // the resolver is null, the click does nothing. Otherwise GameStatsTabActivity
                // opens with the game id and selected type 3, under string keys the activity has
                // to read back unchanged.
                setCardOnClickAction {
                    if (!TextUtils.isEmpty(schedule.cardData.clickthroughURL)) {
                        YCUrlResolver.get()?.resolveUrl(schedule.cardData.clickthroughURL, context)
                    } else {
                        val intent = Intent(context, GameStatsTabActivity::class.java)
                        intent.putExtra("Game stats tab activity extra game id", schedule.id)
                        intent.putExtra("Game stats tab activity extra selected type", 3)
                        context.startActivity(intent)
                    }
                }

                // Old buttons are removed before new ones are added, so a recycled holder never
                // piles up buttons from earlier binds. A null or empty list hides the whole row.
                if (schedule.buttons != null && schedule.buttons.size > 0) {
                    buttonsContainer.removeAllViews()
                    buttonsContainer.show()

                    schedule.buttons.forEach { gameButton ->


                        val buttonFrame = LayoutInflater.from(context).inflate(com.lagalaxy.R.layout.card_schedule_new_button_alt, buttonsContainer, false) as LinearLayout
                        // A width of zero with weight 1 splits the row equally, so three buttons
                        // each get a third of the width.
                        buttonFrame.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)

                        val buttonTitle = buttonFrame.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                        val buttonIcon = buttonFrame.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                        val buttonHolder = buttonFrame.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)
                        val url = gameButton.imageUrl
                        val title = gameButton.Title
                        // With only an image URL, only the icon shows. With only a title, only the
                        // text shows. Every other case shows both, including both blank, where the
                        // icon is shown but nothing is loaded. In that case the title gets 5dp of
                        // left padding to keep it off the icon.
                        when {
                            !url.isNullOrBlank() && title.isNullOrBlank() -> {
                                buttonIcon.show()
                                buttonTitle.hide()
                                Picasso.get().load(url.trim()).into(buttonIcon)
                            }

                            !title.isNullOrBlank() && url.isNullOrBlank() -> {
                                buttonIcon.hide()
                                buttonTitle.show()
                                buttonTitle.text = title
                            }

                            else -> {
                                buttonIcon.show()
                                buttonTitle.show()
                                buttonTitle.text = title
                                buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                                if (!url.isNullOrBlank()) {
                                    Picasso.get().load(url.trim()).into(buttonIcon)
                                }
                            }
                        }
                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        // Links that isYCLink accepts go to the resolver with PUSH_TOP, and
                        // nothing happens if the resolver is null. Any other link opens
                        // WebActivity with the URL in string form.
                        buttonFrame.setOnClickListener {
                            if (gameButton.ycUrl.isYCLink()){
                                val resolver = YCUrlResolver.get()
                                resolver?.resolveUrl(
                                    gameButton.ycUrl,
                                    context,
                                    URLResolver.LaunchType.PUSH_TOP
                                )
                            }
                            else {
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra(
                                    "Web activity extra url",
                                    gameButton.ycUrl.toStringUrl()
                                )
                                context.startActivity(intent)
                            }
                        }


                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        // Each button's background is a rectangle filled with the card background
                        // color and outlined in the secondary tint color.
                        buttonHolder.background = GradientDrawable().getStyledRectangleDrawable(card.style.getCardBGColor(context), card.style.getCardSecondaryTintColor(context), 1, 10)

                        buttonsContainer.addView(buttonFrame)

                    }
                } else {
                    buttonsContainer.hide()
                }

                when  (val betting = schedule.betting) {
                    null -> {
                        bettingContainer.hide()
                    }

                    else -> {
                        if (!TextUtils.isEmpty(betting.imageurl)) {
                            Picasso.get().load(betting.imageurl).into(bettingImage)
                            bettingImage.show()
                        } else {
                            bettingImage.hide()
                        }

                        bettingLeftOdds.text = betting.home
                        bettingRightOdds.text = betting.away
                        // The card's secondary text color is passed as the default for parsing
                        // betting.textColor.
                        val oddsColor = UiUtils.colorFromHex(context,betting.textColor,card.style.getCardSecondaryTextColor(context))
                        val cardBGColor = card.style.getCardBGColor(context)
                        bettingRightOdds.setTextColor(oddsColor)
                        bettingLeftOdds.setTextColor(oddsColor)
                        bettingContainer.setBackgroundColor(cardBGColor)
                        bettingContainer.show()
                        // Links that isYCLink accepts go to the resolver. Any other link opens
                        // WebActivity with betting.url, not with ycUrl.
                        bettingContainer.setOnClickListener {
                            if (betting.ycUrl.isYCLink()) {
                                YCUrlResolver.get()?.apply {
                                    resolveUrl(betting.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                                }
                            }else{
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra("Web activity extra url", betting.url)
                                context.startActivity(intent)
                            }
                        }
                    }
                }



                // The logo variant depends on how light the card background is. teamLogoId is the
                // team's logo id, or its tricode when that id is empty. A null or blank URL leaves
                // byeWeekLogo as it was, and the default team logo shows while a load is in
                // progress.
                if (schedule.type == ScheduleGame.Type.BYE) {
                    if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
                        LogoFactory.logoUrl(teamLogoId, LogoFactory.BackgroundType.LIGHT)?.let {
                            if (it.isNotBlank()) {
                                Picasso.get().load(it.trim()).placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default).into(byeWeekLogo)
                            }
                        }

                    } else {
                        LogoFactory.logoUrl(teamLogoId, LogoFactory.BackgroundType.DARK)?.let {
                            if (it.isNotBlank()) {
                                Picasso.get().load(it.trim()).placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default).into(byeWeekLogo)
                            }
                        }

                    }
                    // The bye-week record is shown only when the team's record is non-empty.
                    if (schedule.team.record.isNotEmpty()) {
                        byeWeekTeamRecord.text = schedule.team.record
                        byeWeekTeamRecord.show()
                    } else {
                        byeWeekTeamRecord.hide()
                    }
                }


            }


        }

    }

    /**
     * The venue is always made visible. Each known type then sets its own group of containers. BYE
     * leaves the scores and pregame containers untouched, and any other type leaves every view
     * except the venue as an earlier bind set it.
     */
    fun showHideViewsForGameState(type: ScheduleGame.Type) {
        gameVenue.show()
        when (type) {
            ScheduleGame.Type.SCHEDULED -> {
                gameDate.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                pregameContainer.show()
                gameClock.hide()
            }

            ScheduleGame.Type.FINAL -> {
                scoresContainer.show()
                gameDate.show()
                gameClock.hide()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }

            ScheduleGame.Type.BYE -> {
                byeweekContainer.show()
                nonByeWeekContainer.hide()
                gameDate.hide()
                gameClock.hide()
            }

            ScheduleGame.Type.CURRENT -> {
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameDate.show()
                gameClock.show()
            }

            else -> {
            }

        }
    }

    /**
     * The primary color covers names, records, the record separator, date, round, scores and
     * bye-week text. Venue and clock take the secondary color instead, and the score separator's
     * colors are set in bind.
     */
    override fun updateCardPrimaryTextColor(textColor: Int) {
        awayTeamName.setTextColor(textColor)
        homeTeamName.setTextColor(textColor)
        homeRecord.setTextColor(textColor)
        awayRecord.setTextColor(textColor)
        byeWeekTeamRecord.setTextColor(textColor)
        byeWeekText.setTextColor(textColor)
        recordSeparator.setTextColor(textColor)
        gameDate.setTextColor(textColor)
        gameRound.setTextColor(textColor)
        homeScore.setTextColor(textColor)
        awayScore.setTextColor(textColor)
    }

    override fun updateCardSecondaryTextColor(textColor: Int) {
        gameVenue.setTextColor(textColor)
        gameClock.setTextColor(textColor)
    }


    /**
     * The base class applies the tint first, and then the divider gets the same color as its
     * background.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        super.updateCardSecondaryTintColor(color)
        scheduleSeparator.setBackgroundColor(color)
    }
}
