/*
 * Fills one schedule card with a single game: team codes, date line, venue, scores, records,
 * round, a state badge, an optional row of link buttons and an optional betting strip. `bind`
 * takes the game item from the card and writes its text fields. It then calls
 * `showHideViewsForGameState` to set which containers are visible, styles the badge for live or
 * final games, and attaches click handlers. Every view is looked up once into a field, and each
 * bind rewrites those same views. Any branch that skips a view therefore leaves whatever an
 * earlier bind on this holder put there. The three colour overrides each repaint a fixed group of
 * views with a single colour.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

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
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * All view fields are resolved from `itemView` at construction; assigning a missing ID's null
 * result to these non-null properties makes construction throw, so the inflated layout must
 * contain every ID below.
 */
class CardScheduleD24SViewHolder(itemView: View) :
    BaseScoresViewHolder(itemView) {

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

    /**
     * The betting views are looked up inside `bettingContainer` using the `com.lagalaxy` resource
     * IDs, not through `itemView`.
     */
    private val bettingContainer: ViewGroup = itemView.findViewById(R.id.betting_container)
    private val bettingImage: ImageView = bettingContainer.findViewById(com.lagalaxy.R.id.betting_image)
    private val bettingLeftOdds: TextView = bettingContainer.findViewById(com.lagalaxy.R.id.left_odds)
    private val bettingRightOdds: TextView = bettingContainer.findViewById(com.lagalaxy.R.id.right_odds)

    /**
     * Base binding runs first, so the separator colours set below replace anything it put on those
     * views. When `card.data` or the extracted game item is null, nothing else is touched and the
     * card keeps the previous game's content.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data != null) {
            val gameScoresItem = Card.getGameScoresItem(card)

            if (gameScoresItem != null) {
                homeTeamName.setText(gameScoresItem.home_team.triCode)
                awayTeamName.setText(gameScoresItem.away_team.triCode)

                // A TBA game shows the fixed "TBD" text and skips date formatting entirely.
                if(gameScoresItem.isTBA) {
                    gameDate.setText("TBD")
                } else {
                    // The date is rendered with the pattern "EEE d MMM" in the device's default
                    // locale, then " - " and `time_formatted` are appended, e.g. "Sat 5 Oct - "
                    // followed by the time text. If formatting throws `ParseException`, the
                    // preformatted `date_formatted` is used in front of the same time suffix.
                    try {
                        gameDate.setText(
                            DateFormatter.formatDate(
                                gameScoresItem.d,
                                SimpleDateFormat("EEE d MMM")
                            ) + " - " + gameScoresItem.time_formatted
                        )                    } catch (e: ParseException) {
                        DLog.e("Invalid date format in Media Card. Using default format", e)
                        gameDate.setText(gameScoresItem.date_formatted + " - " + gameScoresItem.time_formatted)
                    }
                }

                gameVenue.setText(gameScoresItem.venue)

                homeScore.setText(gameScoresItem.home_team.score)

                awayScore.setText(gameScoresItem.away_team.score)

                gameClock.setText(gameScoresItem.clock)
                scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

                homeRecord.setText(gameScoresItem.home_team.record)

                awayRecord.setText(gameScoresItem.away_team.record)

                gameRound.setText(gameScoresItem.round)

                // Visibility is settled before the badge styling below, which relies on
                // `gameClock` and the score views already being in their state's layout.
                val state = gameScoresItem.state
                showHideViewsForGameState(state)

                // Only CURRENT and FINAL restyle `scoreSeparator`. In PREVIEW or any other state,
                // its background and text stay as the last bind left them, apart from the text
                // colour set just above.
                if (gameScoresItem.state == Game.GameState.CURRENT) {
                    scoreSeparator.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                    scoreSeparator.setText("LIVE")
                    gameClock.show()
                } else if (gameScoresItem.state == Game.GameState.FINAL) {
                    scoreSeparator.setBackgroundColor(card.style.getCardSecondaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardSecondaryTintTextColor(context))
                    scoreSeparator.setText(gameScoresItem.gameState)
                    gameClock.hide()
                }


                // A non-empty `clickthroughURL` goes to the URL resolver; `TextUtils.isEmpty` also
                // treats null as empty. When the resolver's `get()` returns null, the tap does
                // nothing. With no URL, the game-stats screen opens with the game ID and the
                // literal extras shown.
                setCardOnClickAction {
                    if (!TextUtils.isEmpty(gameScoresItem.cardData.clickthroughURL)) {
                        YCUrlResolver.get()?.resolveUrl(
                            gameScoresItem.cardData.clickthroughURL,
                            context
                        )
                    } else {
                        val intent = Intent(context, GameStatsTabActivity::class.java)
                        intent.putExtra("Game stats tab activity extra game id", gameScoresItem.game_id)
                        intent.putExtra("Game stats tab activity extra selected type", 3)
                        context.startActivity(intent)
                    }
                }

                // Removing old children first keeps rebinding from stacking a second set of
                // buttons. A null or empty list only hides the container and leaves its old
                // children in place.
                if (gameScoresItem.buttons != null && gameScoresItem.buttons.size > 0) {
                    buttonsContainer.removeAllViews()
                    buttonsContainer.show()

                    for (button in gameScoresItem.buttons) {
                        val buttonLayout = LayoutInflater.from(context)
                            .inflate(com.lagalaxy.R.layout.card_schedule_new_button_alt, buttonsContainer, false) as LinearLayout
                        // Width 0 with weight 1 gives each button an equal share of the row. With
                        // three buttons, each takes a third.
                        buttonLayout.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)

                        val buttonTitle = buttonLayout.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                        val buttonIcon = buttonLayout.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                        val buttonHolder = buttonLayout.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                        // Icon only, title only, or both depending on which fields are set
                        if (!button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank()) {
                            buttonIcon.show()
                            buttonTitle.hide()

                            // The URL is trimmed before loading; the blank checks above already
                            // ignore surrounding whitespace.
                            Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                        }else if(!button.title.isNullOrBlank() && button.ImageURL.isNullOrBlank()){
                            buttonIcon.hide()
                            buttonTitle.show()
                            buttonTitle.setText(button.title)
                        }else {
                            buttonIcon.show()
                            buttonTitle.show()

                            buttonTitle.setText(button.title)
                            buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)

                            if (!button.ImageURL.isNullOrBlank()) Picasso.get().load(button.ImageURL.trim()).into(buttonIcon) else buttonIcon.hide()
                        }
                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                        // A link flagged `isYCLink` is resolved in-app with `PUSH_TOP`. Any other
                        // link opens `WebActivity` with the string from `toStringUrl()`. The
                        // lambda captures this `button`, so each inflated layout opens its own
                        // link.
                        buttonLayout.setOnClickListener {
                            if (button.ycUrl.isYCLink) {
                                YCUrlResolver.get()?.resolveUrl(
                                    button.ycUrl,
                                    context,
                                    URLResolver.LaunchType.PUSH_TOP
                                )
                            } else {
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                                context.startActivity(intent)
                            }
                        }

                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                        // The outline drawable is rebuilt for every button from the card's
                        // background and secondary tint colours. A fresh `GradientDrawable` is
                        // passed each time, so buttons do not share one drawable instance.
                        buttonHolder.background = getStyledRectangleDrawable(
                            GradientDrawable(),
                            card.style.getCardBGColor(context),
                            card.style.getCardSecondaryTintColor(context),
                            1,
                            10
                        )

                        buttonsContainer.addView(buttonLayout)
                    }
                } else {
                    buttonsContainer.hide()
                }

                // With no betting data, the whole strip is hidden. Otherwise the image is loaded
                // only when `imageurl` is non-empty, and hidden if it is empty.
                if (gameScoresItem.betting != null) {

                    if (!TextUtils.isEmpty(gameScoresItem.betting.imageurl)) {
                        Picasso.get().load(gameScoresItem.betting.imageurl).into(bettingImage)
                        bettingImage.show()
                    } else {
                        bettingImage.hide()
                    }

                    // Home odds go on the left and away odds on the right. Both use the colour
                    // built from the item's hex `textColor`, with the card's secondary text colour
                    // passed as the last argument.
                    bettingLeftOdds.text = gameScoresItem.betting.home
                    bettingRightOdds.text = gameScoresItem.betting.away

                    val textColor = UiUtils.colorFromHex(
                        context,
                        gameScoresItem.betting.textColor,
                        card.style.getCardSecondaryTextColor(context)
                    )
                    val bgColor = card.style.getCardBGColor(context)
                    bettingRightOdds.setTextColor(textColor)
                    bettingLeftOdds.setTextColor(textColor)
                    bettingContainer.setBackgroundColor(bgColor)
                    bettingContainer.show()

                    // This mirrors the button handler, except that the non-resolver path opens
                    // `betting.url` rather than a string built from `ycUrl`.
                    bettingContainer.setOnClickListener {
                        if (gameScoresItem.betting.ycUrl.isYCLink) {
                            YCUrlResolver.get()?.resolveUrl(
                                gameScoresItem.betting.ycUrl,
                                context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("Web activity extra url", gameScoresItem.betting.url)
                            context.startActivity(intent)
                        }
                    }

                } else {
                    bettingContainer.hide()
                }
            }
        }
    }

    /**
     * The venue is always shown. PREVIEW shows the pregame container and hides scores and clock.
     * FINAL shows scores without the clock. CURRENT shows scores and clock. All three hide the
     * bye-week container and show the regular one. Any other state changes nothing, so visibility
     * stays as a previous bind set it.
     */
    fun showHideViewsForGameState(type: Game.GameState) {
        gameVenue.show()
        when (type) {
            Game.GameState.PREVIEW -> {
                gameDate.show()
                gameClock.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                pregameContainer.show()
            }

            Game.GameState.FINAL -> {
                scoresContainer.show()
                gameDate.show()
                gameClock.hide()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }

            Game.GameState.CURRENT -> {
                pregameContainer.hide()
                gameClock.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameDate.show()
            }

            else -> {
            }
        }
    }

    /**
     * Applies one colour to team names, records, scores, date, round, both separators and the
     * bye-week texts. Because `bind` recolours `scoreSeparator` for live and final games, this
     * colour holds for the separator only until the next such bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        recordSeparator.setTextColor(color)
        scoreSeparator.setTextColor(color)
        awayTeamName.setTextColor(color)
        homeTeamName.setTextColor(color)
        homeRecord.setTextColor(color)
        awayRecord.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
        gameDate.setTextColor(color)
        gameRound.setTextColor(color)
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
    }

    /**
     * Only venue and clock count as secondary text here; the betting odds get their colour in
     * `bind` instead.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameVenue.setTextColor(color)
        gameClock.setTextColor(color)
    }

    /**
     * The base handling runs first, then the divider below the schedule content takes the same
     * tint as a background.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        super.updateCardSecondaryTintColor(color)
        scheduleSeparator.setBackgroundColor(color)
    }

}
