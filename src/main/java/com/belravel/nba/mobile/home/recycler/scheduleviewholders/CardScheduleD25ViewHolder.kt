/*
 * Fills one schedule card row with a single game seen from one team's side: the date, home and
 * away tricodes or scores, a live or final badge, optional action buttons, betting odds and a
 * bye-week logo with the team record. bind takes the schedule item out of the card and uses its
 * home flag to place team and opponent into the home and away slots. It then calls
 * showHideViewsForGameState to set visibility before the state-specific badge styling. Click
 * handlers capture the bound item, colours come from the card style, and the update*Color
 * overrides repaint views when style colours change.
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
 * Every view is looked up once here and reused on each bind. Anything a bind sets stays until a
 * later bind sets it again.
 */
class CardScheduleD25ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {
    private val buttonsContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_buttons_container)
    private val homeScore = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_score)
    private val awayScore = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    private val scheduleSeparator: View = itemView.findViewById(R.id.card_schedule_divider)
    private val homeTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_name)
    private val awayTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_name)
    private val byeweekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_score_container)
    private val byeWeekLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_text)
    private val pregameContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_pregame_container)
    private val gameDate = itemView.findViewById<TextView>(R.id.card_schedule_new_date)
    private val gameClock = itemView.findViewById<TextView>(R.id.card_schedule_new_game_clock)
    private val gameTime = itemView.findViewById<TextView>(R.id.card_schedule_new_game_time)
    private val byeWeekTeamRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_record)
    private val recordSeparator = itemView.findViewById<TextView>(R.id.card_schedule_record_separator)
    private val bettingContainer = itemView.findViewById<ViewGroup>(R.id.betting_container)
    /**
     * The betting views are found inside bettingContainer, so their ids are resolved only within
     * that subtree.
     */
    private val bettingImage = bettingContainer.findViewById<ImageView>(com.lagalaxy.R.id.betting_image)
    private val bettingLeftOdds = bettingContainer.findViewById<TextView>(com.lagalaxy.R.id.left_odds)
    private val bettingRightOdds = bettingContainer.findViewById<TextView>(com.lagalaxy.R.id.right_odds)

    /**
     * Loads this view holder with data from the record
     */
    override fun bind(card: ShadowCard) {
        // Runs the base class binding before any schedule-specific view is set.
        super.bind(card)

        // If the card has no data or no schedule item, nothing below runs and every view keeps
        // what the previous bind gave it.
        card.data?.let { _ ->
            Card.getScheduleItem(card)?.let { scheduleItem ->

                var homeLogoId: String
                var awayLogoId: String
                var homeTricode = ""
                var awayTricode = ""

                // Used only for the bye-week logo lookup. If logoId is empty, the tricode is
                // passed to LogoFactory instead.
                var thisTeamId = if (TextUtils.isEmpty(scheduleItem.team.logoId)) {
                    // fall back to the tricode when there is no logo id
                    scheduleItem.team.tricode
                } else {
                    scheduleItem.team.logoId
                }

                // set tricodes
                homeTricode = when (scheduleItem.home) {
                    true -> scheduleItem.team.tricode
                    false -> scheduleItem.opponent.tricode
                }

                awayTricode = when (scheduleItem.home) {
                    true -> scheduleItem.opponent.tricode
                    false -> scheduleItem.team.tricode
                }

                homeLogoId = when (scheduleItem.home) {
                    true -> scheduleItem.team.logoId
                    false -> scheduleItem.opponent.logoId
                }


                awayLogoId = when (scheduleItem.home) {
                    true -> scheduleItem.opponent.logoId
                    false -> scheduleItem.team.logoId
                }

                // A game with no fixed date shows the placeholder text instead of trying to format
                // dateObject.
                if (scheduleItem.isTBA) {
                    gameDate.text = "TBD"
                } else {
                    try {
                        // The pattern gives a short weekday, day and short month, which is then
                        // uppercased. For example, Saturday 5 October becomes "SAT 5 OCT" in an
                        // English default locale.
                        gameDate.text =
                                DateFormatter.formatDate(scheduleItem.dateObject, SimpleDateFormat("EEE d MMM")).uppercase()
                    } catch (e: ParseException) {
                        // If the parsing fails, just show the date as specified by the service
                        DLog.e("Invalid date format in Media Card. Using default format", e)
                        gameDate.text = scheduleItem.date_formatted
                    }
                }

                // update various text strings
                homeScore.text = scheduleItem.home_score
                awayScore.text = scheduleItem.away_score
                gameClock.text = scheduleItem.clock
                gameTime.text = scheduleItem.time_formatted
                // This is the default separator colour. It is replaced just below for CURRENT and
                // FINAL games, which draw the separator as a coloured badge.
                scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))
                homeTeamName.text = homeTricode
                awayTeamName.text = awayTricode

                val gameState: ScheduleGame.Type = scheduleItem.type
                // Visibility is set first. The badge text and colours below are only seen for
                // states in which this call shows scoreSeparator.
                showHideViewsForGameState(gameState)

                // CURRENT gets the primary tint and fixed "LIVE" text. FINAL gets the secondary
                // tint and the state string from the item. Other states leave the separator's
                // background and text as they were.
                if (scheduleItem.type == ScheduleGame.Type.CURRENT) {
                    scoreSeparator.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                    scoreSeparator.text = "LIVE"
                } else if (scheduleItem.type == ScheduleGame.Type.FINAL) {
                    scoreSeparator.setBackgroundColor(card.style.getCardSecondaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardSecondaryTintTextColor(context))
                    scoreSeparator.text = scheduleItem.state
                }


                // set click action
                setCardOnClickAction {
                    // A non-empty clickthrough URL goes to the URL resolver. Otherwise the game
                    // stats screen opens with the game id and a selected type of 3.
                    if (!scheduleItem.cardData.clickthroughURL.isNullOrEmpty()) {
                        YCUrlResolver.get()?.resolveUrl(scheduleItem.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(
                                Intent(context, GameStatsTabActivity::class.java).apply {
                                    putExtra("Game stats tab activity extra game id", scheduleItem.id)
                                    putExtra("Game stats tab activity extra selected type", 3)
                                })
                    }
                }

                // Old buttons are removed first because the container is reused across binds.
                // Without this, rebinding would append a second set of buttons.
                if (!scheduleItem.buttons.isNullOrEmpty() && scheduleItem.buttons.isNotEmpty()) {
                    buttonsContainer.removeAllViews()
                    buttonsContainer.show()

                    for (button in scheduleItem.buttons) {
                        val buttonView = LayoutInflater.from(context).inflate(com.lagalaxy.R.layout.card_schedule_new_button_vertical, buttonsContainer, false) as LinearLayout
                        // Each button gets weight 1, so n buttons share the container's space
                        // equally along its orientation, for example a third each when there are
                        // three.
                        buttonView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                        val buttonTitle = buttonView.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                        val buttonIcon = buttonView.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                        val buttonHolder = buttonView.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                        // There are three cases. Image only shows just the icon, and title only
                        // shows just the title. Everything else, including both present or both
                        // blank, shows both views with a 5 dp left pad on the title, and loads the
                        // image only when its URL is not blank.
                        if (!button.imageUrl.isNullOrBlank() && button.Title.isNullOrBlank()) {
                            buttonIcon.show()
                            buttonTitle.hide()
                            // The URL is trimmed before loading, so stray leading or trailing
                            // spaces from the data do not break the request.
                            Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
                        } else if (!button.Title.isNullOrBlank() && button.imageUrl.isNullOrBlank()) {
                            buttonIcon.hide()
                            buttonTitle.show()
                            buttonTitle.text = button.Title
                        } else {
                            buttonIcon.show()
                            buttonTitle.show()
                            buttonTitle.text = button.Title
                            buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                            if (!button.imageUrl.isNullOrBlank()) {
                                Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
                            }
                        }

                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        buttonView.setOnClickListener {
                            // YC links go through the resolver with PUSH_TOP. Any other URL opens
                            // in WebActivity as a plain string.
                            if (button.ycUrl.isYCLink) {
                                YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                            } else {
                                context.startActivity(Intent(context, WebActivity::class.java).apply {
                                    putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                                })
                            }
                        }

                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        // Each button holder gets a new GradientDrawable filled with the card
                        // background colour and outlined with the secondary tint colour.
                        buttonHolder.background = getStyledRectangleDrawable(GradientDrawable(), card.style.getCardBGColor(context), card.style.getCardSecondaryTintColor(context), 1, 10)

                        buttonsContainer.addView(buttonView)
                    }
                } else {
                    buttonsContainer.hide()
                }


                // Betting is optional. When it is absent the whole container is hidden, so odds
                // from an earlier bind do not remain visible.
                if (scheduleItem.betting != null) {
                    // Load the image
                    if (!TextUtils.isEmpty(scheduleItem.betting.imageurl)) {
                        // The odds image is loaded and shown only when the betting image URL is
                        // non-empty. Otherwise the image view is hidden.
                        Picasso.get().load(scheduleItem.betting.imageurl).into(bettingImage)
                        bettingImage.show()
                    } else {
                        bettingImage.hide()
                    }

                    // Set the odds and their color (card secondary text color is the default)
                    bettingLeftOdds.text = scheduleItem.betting.home
                    bettingRightOdds.text = scheduleItem.betting.away

                    // The betting text colour is read from a hex string. The card's secondary text
                    // colour is passed as the default value.
                    val oddsColorInt =
                            UiUtils.colorFromHex(context, scheduleItem.betting.textColor, card.style.getCardSecondaryTextColor(context))
                    val bgColorInt = card.style.getCardBGColor(context)
                    bettingRightOdds.setTextColor(oddsColorInt)
                    bettingLeftOdds.setTextColor(oddsColorInt)
                    bettingContainer.setBackgroundColor(bgColorInt)
                    bettingContainer.show()

                    // YC links are resolved with PUSH_TOP. Other links open WebActivity with
                    // betting.url rather than the ycUrl string.
                    bettingContainer.setOnClickListener {
                        if (scheduleItem.betting.ycUrl.isYCLink) {
                            YCUrlResolver.get()?.resolveUrl(scheduleItem.betting.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            context.startActivity(Intent(context, WebActivity::class.java).apply {
                                putExtra("Web activity extra url", scheduleItem.betting.url)
                            })
                        }
                    }
                } else {
                    bettingContainer.hide()
                }

                // Bye weeks show the card team's logo and record instead of the matchup.
                if (scheduleItem.type == ScheduleGame.Type.BYE) {
                    // set the team logo, styled for the card background
                    Picasso.get().cancelRequest(byeWeekLogo)
                    byeWeekLogo.setImageResource(com.lagalaxy.R.drawable.icon_teamlogo_default)
                    // The logo variant depends on the card background: light backgrounds request
                    // the LIGHT logo and dark ones the DARK logo. A blank URL skips the load and
                    // leaves the default drawable in place.
                    if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
                        if (!LogoFactory.logoUrl(thisTeamId, LogoFactory.BackgroundType.LIGHT).isNullOrBlank()) {
                            Picasso.get()
                                    .load(LogoFactory.logoUrl(thisTeamId, LogoFactory.BackgroundType.LIGHT).trim())
                                    .placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default).into(byeWeekLogo)
                        }

                    } else {
                        if (!LogoFactory.logoUrl(thisTeamId, LogoFactory.BackgroundType.DARK).isNullOrBlank()) {
                            Picasso.get()
                                    .load(LogoFactory.logoUrl(thisTeamId, LogoFactory.BackgroundType.DARK).trim())
                                    .placeholder(com.lagalaxy.R.drawable.icon_teamlogo_default)
                                    .into(byeWeekLogo)
                        }
                    }

                    // The record line is shown only when the team has a non-empty record string.
                    if (scheduleItem.team.record.isNotEmpty()) {
                        byeWeekTeamRecord.text = scheduleItem.team.record
                        byeWeekTeamRecord.show()
                    } else {
                        byeWeekTeamRecord.hide()
                    }
                }
            }
        }
    }

    /**
     * Depending on the game state, some views will be visible/invisible
     */
    fun showHideViewsForGameState(gameState: ScheduleGame.Type) {
        // date and game time are shown by default; bye weeks hide them

        gameDate.show()
        gameTime.show()

        // Each listed state sets its own views. BYE toggles only the containers and the date, time
        // and clock views. Any other type falls to else and keeps the previous visibility, apart
        // from date and time, which were just shown.
        when (gameState) {
            // A scheduled game shows tricodes and the pregame area. Scores, clock and separator
            // stay hidden until play begins.
            ScheduleGame.Type.SCHEDULED -> {
                awayScore.hide()
                homeScore.hide()
                homeTeamName.show()
                awayTeamName.show()
                gameClock.hide()

                // hide bye week specific items
                byeweekContainer.hide()

                // show non bye week specific items
                nonByeWeekContainer.show()
                scoresContainer.hide()
                pregameContainer.show()
                scoreSeparator.hide()
            }
            // A finished game swaps tricodes for scores and shows the separator badge. The clock
            // stays hidden.
            ScheduleGame.Type.FINAL -> {
                awayScore.show()
                homeScore.show()
                homeTeamName.hide()
                awayTeamName.hide()
                scoresContainer.show()
                gameClock.hide()
                scoreSeparator.show()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }
            // Only the bye container is shown. The date, time and clock are hidden too, because a
            // bye week has no game to time.
            ScheduleGame.Type.BYE -> {
                byeweekContainer.show()
                nonByeWeekContainer.hide()
                gameDate.hide()
                gameTime.hide()
                gameClock.hide()
            }
            // CURRENT is the only state that shows the game clock next to the scores.
            ScheduleGame.Type.CURRENT -> {
                awayScore.show()
                homeScore.show()
                homeTeamName.hide()
                awayTeamName.hide()
                scoreSeparator.show()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameClock.show()
            }
            else -> {
                // nothing to change
            }
        }
    }

    /**
     * Applies the card's primary text colour to the date, separators, tricodes, scores and
     * bye-week texts.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        recordSeparator.setTextColor(color)
        scoreSeparator.setTextColor(color)
        awayTeamName.setTextColor(color)
        homeTeamName.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
        gameDate.setTextColor(color)
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
    }

    /**
     * Among these views, only the game clock uses the secondary text colour.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameClock.setTextColor(color)
    }

    /**
     * The base class handles its own tint views first. Here, only the divider's background takes
     * the secondary tint.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        super.updateCardSecondaryTintColor(color)

        scheduleSeparator.setBackgroundColor(color)
    }
}
