/*
 * Renders one game's schedule card in a scores list. bind reads the Game from the card and fills
 * the date, scores, team codes and clock, then calls showHideViewsForGameState to switch views for
 * the game state. It also sets the card's tap action, rebuilds a row of inflated link buttons, and
 * shows or hides the betting strip. Colors come from card.style, which super.bind(card) is called
 * first to set up. The update*Color overrides recolor the cached views when the card's text or
 * tint colors change.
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
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class CardScheduleD25SViewHolder(itemView: View) : BaseScoresViewHolder(itemView) {

    /**
     * Cleared and refilled on every bind, with one inflated child for each button in the game
     * data.
     */
    private val buttonsContainer: ViewGroup
    private val homeScore: TextView
    private val awayScore: TextView
    private val scoreSeparator: TextView
    private val scheduleSeparator: View
    private val homeTeamName: TextView
    private val awayTeamName: TextView
    /**
     * The bye-week and non-bye-week containers are alternatives. For every state it handles,
     * showHideViewsForGameState hides this one and shows nonByeWeekContainer.
     */
    private val byeweekContainer: ViewGroup
    private val nonByeWeekContainer: ViewGroup
    private val scoresContainer: ViewGroup
    private val byeWeekLogo: ImageView
    private val byeWeekText: TextView
    private val pregameContainer: ViewGroup
    private val gameDate: TextView
    private val gameTime: TextView
    private val gameClock: TextView
    private val byeWeekTeamRecord: TextView
    private val recordSeparator: TextView
    /**
     * This view and the three betting views below it are looked up inside bettingContainer, not
     * itemView, using IDs from com.lagalaxy.R.
     */
    private val bettingContainer: ViewGroup
    private val bettingImage: ImageView
    private val bettingLeftOdds: TextView
    private val bettingRightOdds: TextView

    /**
     * Views are looked up once per holder, so a recycled holder can be bound again without
     * searching the tree. Each property is non-null, so an ID missing from the inflated layout
     * makes construction throw.
     */
    init {
        buttonsContainer = itemView.findViewById(R.id.card_schedule_new_buttons_container)
        homeScore = itemView.findViewById(R.id.card_schedule_new_home_team_score)
        awayScore = itemView.findViewById(R.id.card_schedule_new_away_team_score)
        scoreSeparator = itemView.findViewById(R.id.card_schedule_score_separator)
        scheduleSeparator = itemView.findViewById(R.id.card_schedule_divider)
        homeTeamName = itemView.findViewById(R.id.card_schedule_new_home_team_name)
        awayTeamName = itemView.findViewById(R.id.card_schedule_new_away_team_name)
        byeweekContainer = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
        nonByeWeekContainer =
            itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
        scoresContainer = itemView.findViewById(R.id.card_schedule_score_container)
        byeWeekLogo = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
        byeWeekText = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
        pregameContainer = itemView.findViewById(R.id.card_schedule_pregame_container)
        gameDate = itemView.findViewById(R.id.card_schedule_new_date)
        gameTime = itemView.findViewById(R.id.card_schedule_new_game_time)
        gameClock = itemView.findViewById(R.id.card_schedule_new_game_clock)
        byeWeekTeamRecord = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
        recordSeparator = itemView.findViewById(R.id.card_schedule_record_separator)
        bettingContainer = itemView.findViewById(R.id.betting_container)
        bettingImage = bettingContainer.findViewById(com.lagalaxy.R.id.betting_image)
        bettingLeftOdds = bettingContainer.findViewById(com.lagalaxy.R.id.left_odds)
        bettingRightOdds = bettingContainer.findViewById(com.lagalaxy.R.id.right_odds)
    }

    /**
     * Does nothing past super.bind when card.data is null or Card.getGameScoresItem returns null,
     * so the views keep whatever the last bind left in them.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        if (card.data != null) {
            val gameScoresItem: Game? = Card.getGameScoresItem(card)
            if (gameScoresItem != null) {
                // A TBA game shows the literal "TBD" in place of a formatted date.
                if (gameScoresItem.isTBA) {
                    gameDate.text = "TBD"
                } else {
                    // The pattern "EEE d MMM" is uppercased with the default locale, so a game on
                    // a Saturday, 4 January, shows as "SAT 4 JAN". If DateFormatter throws
                    // ParseException, the server's preformatted date_formatted string is shown
                    // instead.
                    try {
                        gameDate.text =
                            (DateFormatter.formatDate(
                                gameScoresItem.d,
                                SimpleDateFormat("EEE d MMM")
                            )).uppercase(Locale.getDefault())
                    } catch (exception: ParseException) {
                        DLog.e("Invalid date format in Media Card. Using default format", exception)
                        gameDate.text = gameScoresItem.date_formatted
                    }
                }

                homeScore.text = gameScoresItem.home_team.score
                awayScore.text = gameScoresItem.away_team.score
                gameClock.text = gameScoresItem.clock
                gameTime.text = gameScoresItem.time_formatted
                // This sets a default color. For CURRENT and FINAL it is replaced below, and for
                // PREVIEW the separator is hidden anyway.
                scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))
                homeTeamName.text = gameScoresItem.home_team.triCode
                awayTeamName.text = gameScoresItem.away_team.triCode

                val type = gameScoresItem.state
                // Visibility is set before the separator is styled. Only the states named in
                // showHideViewsForGameState change visibility; any other state leaves the views as
                // the previous bind set them, apart from the date and time.
                showHideViewsForGameState(type)

                // A live game gets "LIVE" on the primary tint. A finished game shows its gameState
                // text on the secondary tint. For other states the separator's text and background
                // are left as they are.
                if (gameScoresItem.state === Game.GameState.CURRENT) {
                    scoreSeparator.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                    scoreSeparator.text = "LIVE"
                } else if (gameScoresItem.state === Game.GameState.FINAL) {
                    scoreSeparator.setBackgroundColor(card.style.getCardSecondaryTintColor(context))
                    scoreSeparator.setTextColor(card.style.getCardSecondaryTintTextColor(context))
                    scoreSeparator.text = gameScoresItem.gameState
                }

                // When clickthroughURL is non-empty, the tap goes through YCUrlResolver, and
                // nothing happens if get() returns null. Otherwise it opens GameStatsTabActivity
                // with the game id and a selected-type extra of 3.
                setCardOnClickAction {
                    if (!TextUtils.isEmpty(gameScoresItem.cardData.clickthroughURL)) {
                        YCUrlResolver.get()?.resolveUrl(
                            gameScoresItem.cardData.clickthroughURL,
                            context
                        )

                    } else {
                        val intent = Intent(
                            context,
                            GameStatsTabActivity::class.java
                        )
                        intent.putExtra(
                            "Game stats tab activity extra game id",
                            gameScoresItem.game_id
                        )
                        intent.putExtra(
                            "Game stats tab activity extra selected type",
                            3
                        )
                        context.startActivity(intent)
                    }
                }
                // removeAllViews comes first so that rebinding a recycled holder replaces the old
                // buttons instead of adding more. A null or empty list hides the whole row.
                if (gameScoresItem.buttons != null && gameScoresItem.buttons.size > 0) {
                    //Set the buttons for this card
                    buttonsContainer.removeAllViews()

                    buttonsContainer.show()
                    for (b in gameScoresItem.buttons) {
                        // Inflating with attachToRoot false returns the button's own LinearLayout,
                        // so it can be set up before the explicit addView below. Its params use
                        // weight 1f, which a LinearLayout parent uses to share space evenly among
                        // the buttons.
                        val buttonContainer = LayoutInflater.from(context)
                            .inflate(
                                com.lagalaxy.R.layout.card_schedule_new_button_vertical,
                                buttonsContainer,
                                false
                            ) as LinearLayout
                        buttonContainer.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        )

                        val buttonTitle =
                            buttonContainer.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                        val buttonImage =
                            buttonContainer.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                        val buttonConstraint =
                            buttonContainer.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                        val imageURL = b.ImageURL
                        val title = b.title

                        // There are three cases. With only an image URL, just the image shows.
                        // With only a title, just the title shows. Otherwise both views show, the
                        // title is padded 5dp on the left, and the image loads only if its URL is
                        // non-blank; so when both are blank, an empty image view and an empty
                        // title are both visible.
                        if (!imageURL.isNullOrBlank() && title.isNullOrBlank()) {
                            buttonImage.show()
                            buttonTitle.hide()
                            // isNullOrBlank lets a URL with surrounding spaces through, so it is
                            // trimmed before Picasso loads it.
                            Picasso.get().load(imageURL.trim())
                                .into(buttonImage)
                        } else if (!title.isNullOrBlank() && imageURL.isNullOrBlank()) {
                            buttonImage.hide()
                            buttonTitle.show()
                            buttonTitle.text = b.title
                        } else {
                            buttonImage.show()
                            buttonTitle.show()
                            buttonTitle.text = b.title
                            buttonTitle.setPadding(
                                UiUtils.dpToPixels(5),
                                0,
                                0,
                                0
                            )
                            if (!imageURL.isNullOrBlank()) {
                                Picasso.get().load(imageURL.trim())
                                    .into(buttonImage)
                            }
                        }

                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                        //Set button onclick action
                        buttonContainer.setOnClickListener {
                            if (b.ycUrl.isYCLink()) {
                                YCUrlResolver.get()?.resolveUrl(
                                    b.ycUrl,
                                    context,
                                    URLResolver.LaunchType.PUSH_TOP
                                )
                            } else {
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra(
                                    "Web activity extra url",
                                    b.ycUrl.toStringUrl()
                                )
                                context.startActivity(intent)
                            }
                        }

                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                        //Set border color
                        val background = GradientDrawable()
                        buttonConstraint.background = getStyledRectangleDrawable(
                            background,
                            card.style.getCardBGColor(context),
                            card.style.getCardSecondaryTintColor(context),
                            1,
                            10
                        )
                        buttonsContainer.addView(buttonContainer)

                    }
                } else {
                    buttonsContainer.hide()
                }

                //Setup betting
                if (gameScoresItem.betting != null) {
                    if (!TextUtils.isEmpty(gameScoresItem.betting.imageurl)) {
                        Picasso.get().load(gameScoresItem.betting.imageurl)
                            .into(bettingImage)
                        bettingImage.show()
                    } else {
                        bettingImage.hide()
                    }
                    bettingLeftOdds.text = gameScoresItem.betting.home
                    bettingRightOdds.text = gameScoresItem.betting.away

                    // The odds text color is parsed from the betting hex string, with the card's
                    // secondary text color passed alongside it. Both odds views share the result.
                    val textColor: Int = UiUtils.colorFromHex(
                        context,
                        gameScoresItem.betting.textColor,
                        card.style.getCardSecondaryTextColor(context)
                    )
                    val card_bg_color: Int = card.style.getCardBGColor(context)

                    bettingRightOdds.setTextColor(textColor)
                    bettingLeftOdds.setTextColor(textColor)
                    bettingContainer.setBackgroundColor(card_bg_color)
                    bettingContainer.show()

                    // Like the buttons, a YC link resolves in the app with PUSH_TOP. Otherwise
                    // WebActivity receives the raw betting.url string, not a value built from
                    // ycUrl.
                    bettingContainer.setOnClickListener {
                        if (gameScoresItem.betting.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(
                                gameScoresItem.betting.ycUrl,
                                context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra(
                                "Web activity extra url",
                                gameScoresItem.betting.url
                            )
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
     * The date and time are always shown. PREVIEW shows the team tri-codes and the pregame
     * container, with no scores, clock or separator. FINAL shows the scores and separator without
     * names or clock. CURRENT is FINAL plus the game clock. Any other state changes nothing else.
     */
    fun showHideViewsForGameState(type: Game.GameState) {
        gameDate.show()
        gameTime.show()

        when (type) {
            Game.GameState.PREVIEW -> {
                awayScore.hide()
                homeScore.hide()
                homeTeamName.show()
                awayTeamName.show()
                gameClock.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                pregameContainer.show()
                scoreSeparator.hide()

            }

            Game.GameState.FINAL -> {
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

            Game.GameState.CURRENT -> {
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

            else -> {}
        }
    }

    /**
     * Applies one color to the date, both separators, team codes, scores and the bye-week text and
     * record. In bind, the score separator's color can still be replaced for live and final games.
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
     * The game clock is the only view here that takes the secondary text color.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameClock.setTextColor(color)
    }

    /**
     * The base class applies its own tint first; then the schedule divider's background is set to
     * the same color.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        super.updateCardSecondaryTintColor(color)
        scheduleSeparator.setBackgroundColor(color)
    }
}
