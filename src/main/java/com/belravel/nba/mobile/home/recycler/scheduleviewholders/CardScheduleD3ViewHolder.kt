/*
 * Binds one schedule card's game into views that are looked up once when the holder is built: team
 * tricodes, a date or TBD, venue, live clock, scores, a bye-week logo and record, and a row of
 * action buttons. bind reads the game from the card and writes every text field. It then calls
 * showHideViewsForGameState so that the game type decides which containers are visible, and then
 * styles the competition strip and the buttons from the card style. A tap on the card opens the
 * game's clickthrough URL or the game stats screen, and a tap on a button goes through
 * YCUrlResolver or WebActivity. The update…Color overrides repaint the same views when the style
 * colors change, and call the base class first where it has its own handling.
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
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

/**
 * Every view reference is resolved once in the field initializers, so bind only writes into
 * existing views. The per-button layouts are the one thing it inflates.
 */
class CardScheduleD3ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {


    /**
     * Emptied and refilled on each bind whose game has buttons, and hidden when the game has none.
     */
    private val buttonsContainer: ViewGroup =
            itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val gameClock: TextView =
            itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    /**
     * Divider above the button row. Its visibility follows buttonsContainer, and it is colored
     * with the card border color both in bind and in updateBackgroundAndBorderColor.
     */
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_button_divider)

    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)

    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)

    private val homeTeamTricode: TextView =
            itemView.findViewById(R.id.card_schedule_new_home_team_tricode)
    private val awayTeamTricode: TextView =
            itemView.findViewById(R.id.card_schedule_new_away_team_tricode)
    private val competitionText: TextView = itemView.findViewById(R.id.card_schedule_competition_name)

    /**
     * For SCHEDULED, FINAL, CURRENT and BYE, exactly one of byeweekContainer and
     * nonByeWeekContainer is shown. Any other type leaves both as they were.
     */
    private val byeweekContainer: ViewGroup =
            itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup =
            itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer: ViewGroup =
            itemView.findViewById(R.id.card_schedule_score_container)
    private val competitionContainer: ViewGroup =
            itemView.findViewById(R.id.card_schedule_competition_container)

    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val finalStateIndicator: TextView =
            itemView.findViewById(R.id.card_schedule_new_final_indicator)

    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)

    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)

    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    /**
     * Tinted through a color filter in updateCardPrimaryTintColor rather than through a text
     * color.
     */
    private val liveIndicator: ImageView = itemView.findViewById(R.id.card_schedule_live_indicator_dot)

    /**
     * If the card has no data or no schedule item, bind returns right after the base binding and
     * this holder's views are not touched. Otherwise every step below runs on each call.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data == null) {
            return
        }

        val gameFromCard = Card.getScheduleItem(card) ?: return


        // Key for the bye-week logo: the team's logoId when it is non-empty, otherwise its
        // tricode. For example, an empty logoId with tricode ABC gives ABC.
        val teamAbr: String =
                if (!TextUtils.isEmpty(gameFromCard.team.logoId)) {
                    gameFromCard.team.logoId
                } else {
                    gameFromCard.team.tricode
                }


        // home says whether the card's own team plays at home. If it does, the team fills the home
        // slot and the opponent the away slot; otherwise the two are swapped.
        val homeTeamCode = if (gameFromCard.home) gameFromCard.team.tricode else gameFromCard
                .opponent.tricode
        val awayTeamCode = if (gameFromCard.home) gameFromCard.opponent.tricode else gameFromCard
                .team.tricode

        homeTeamTricode.text = homeTeamCode
        awayTeamTricode.text = awayTeamCode

        // A TBA game shows the literal text TBD instead of a formatted date.
        if (gameFromCard.isTBA) {
            gameDate.text = "TBD"
        } else {

            gameDate.text = gameFromCard.date_formatted_no_year

        }

        gameVenue.text = gameFromCard.venue

        // The clock is put into the card_schedule_live_game_clock format string for every game
        // type, not only live ones.
        gameClock.text = String.format(
                context.getString(R.string.card_schedule_live_game_clock),
                gameFromCard.clock
        )

        // Scores, time, header and state are written unconditionally. Which of them actually
        // appear is decided later by showHideViewsForGameState.
        homeScore.text = gameFromCard.home_score
        awayScore.text = gameFromCard.away_score

        gameTime.text = gameFromCard.time_formatted
        competitionText.text = gameFromCard.scheduleHeader
        finalStateIndicator.text = gameFromCard.state

        scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

        // Only BYE games load a logo and a team record.
        if (gameFromCard.type == ScheduleGame.Type.BYE) {

            // The logo variant follows the brightness of the card background: LIGHT on a light
            // background, DARK otherwise. logoUrl is called once to test for a blank result and
            // again to load it. When the URL is blank, Picasso is not called and byeWeekLogo keeps
            // whatever image it already had.
            if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
                if (LogoFactory.logoUrl(teamAbr, LogoFactory.BackgroundType.LIGHT).isNullOrBlank().not()) {
                    Picasso.get()
                            .load(
                                    LogoFactory.logoUrl(teamAbr, LogoFactory.BackgroundType.LIGHT)
                                            .trim()
                            )
                            .placeholder(R.drawable.icon_teamlogo_default)
                            .into(byeWeekLogo)
                }
            } else {
                if (LogoFactory.logoUrl(teamAbr, LogoFactory.BackgroundType.DARK).isNullOrBlank().not()) {
                    Picasso.get()
                            .load(
                                    LogoFactory.logoUrl(teamAbr, LogoFactory.BackgroundType.DARK)
                                            .trim()
                            )
                            .placeholder(R.drawable.icon_teamlogo_default)
                            .into(byeWeekLogo)
                }
            }

            // An empty record clears the text and hides the view, so a record from an earlier bind
            // does not linger.
            if (gameFromCard.team.record.isNotEmpty()) {
                byeWeekTeamRecord.text = gameFromCard.team.record
                show(byeWeekTeamRecord)
            } else {
                byeWeekTeamRecord.text = ""
                hide(byeWeekTeamRecord)
            }
        }

        // Runs after all texts are set and only toggles visibility.
        showHideViewsForGameState(gameFromCard.type)

        // Live games get a competition strip filled and bordered with the tertiary tint. Every
        // other type uses a primary-tint fill with a tertiary-tint border.
        if (gameFromCard.type == ScheduleGame.Type.CURRENT) {
            competitionContainer.background = getStyledRectangleDrawable(
                    GradientDrawable(),
                    card.style.getCardTertiaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
            )
        } else {
            competitionContainer.background = getStyledRectangleDrawable(
                    GradientDrawable(),
                    card.style.getCardPrimaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
            )
        }

        // The lambda captures this bind's gameFromCard. A non-empty clickthroughURL goes to
        // YCUrlResolver, and nothing happens if get() returns null. Otherwise GameStatsTabActivity
        // opens with the game id and a selected-type extra of 3.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(gameFromCard.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(gameFromCard.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra(
                        "Game stats tab activity extra game id",
                        gameFromCard.id
                )
                intent.putExtra(
                        "Game stats tab activity extra selected type",
                        3
                )
                context.startActivity(intent)
            }
        }

        // The button row is rebuilt on each bind. Clearing the container first keeps views from an
        // earlier bind from piling up.
        if (gameFromCard.buttons != null && gameFromCard.buttons.size > 0) {
            //We have buttons
            buttonsContainer.removeAllViews()
            show(buttonsContainer)
            show(dataButtonSeparator)
            dataButtonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))
            // Counts the buttons processed so far, so that the last one can be recognised.
            var counter = 0
            for (buttonToAdd in gameFromCard.buttons) {
                val buttonView: LinearLayout = LayoutInflater.from(context)
                        .inflate(R.layout.card_schedule_new_button, buttonsContainer, false) as
                        LinearLayout
                // A width of 0 with weight 1 splits the row equally: with three buttons, each
                // takes a third.
                val param = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f
                )
                buttonView.layoutParams = param
                val title = buttonView.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonImage =
                        buttonView.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonSeparator =
                        buttonView.findViewById<View>(R.id.card_schedule_new_button_separator)
                val buttonHolder =
                        buttonView.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)

                hide(buttonSeparator)

                // Image only when there is an image URL and no title; title only in the reverse
                // case. In every other case both are shown, with 5 dp of left padding on the title
                // to space it from the image.
                if (!buttonToAdd.imageUrl.isNullOrBlank() && buttonToAdd.Title.isNullOrBlank()) {
                    show(buttonImage)
                    hide(title)
                    Picasso.get()
                            .load(buttonToAdd.imageUrl.trim())
                            .into(buttonImage)
                } else if (!buttonToAdd.Title.isNullOrBlank() && buttonToAdd.imageUrl.isNullOrBlank()) {
                    hide(buttonImage)
                    show(title)
                    title.text = buttonToAdd.Title
                } else {
                    show(buttonImage)
                    show(title)
                    title.text = buttonToAdd.Title
                    title.setPadding((UiUtils.dpToPixels(5)),0,0,0)
                    Picasso.get()
                            .load(buttonToAdd.imageUrl.trim())
                            .into(buttonImage)
                }


                // isYCLink picks the route. Matching links go to YCUrlResolver with PUSH_TOP, and
                // anything else opens WebActivity with the URL's string form as an extra.
                buttonView.setOnClickListener {
                    if (buttonToAdd.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(
                                buttonToAdd.ycUrl,
                                context,
                                URLResolver.LaunchType.PUSH_TOP
                        )
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("Web activity extra url", buttonToAdd.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }

                // Live games use secondary text on a tertiary-tint fill, and other types use
                // primary text on the card background color. Both use the card border color as the
                // second color.
                if (gameFromCard.type == ScheduleGame.Type.CURRENT) {
                    title.setTextColor(card.style.getCardSecondaryTextColor(context))
                    buttonHolder.background = getStyledRectangleDrawable(
                            GradientDrawable(),
                            card.style.getCardTertiaryTintColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                    )
                } else {
                    title.setTextColor(card.style.getCardPrimaryTextColor(context))
                    buttonHolder.background = getStyledRectangleDrawable(
                            GradientDrawable(),
                            card.style.getCardBGColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                    )
                }

                buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                // When counter equals the button count, for example 3 of 3, the current button is
                // the last in the row.
                counter++

                if (counter == gameFromCard.buttons.size) {
                    hide(buttonSeparator)
                }


                buttonsContainer.addView(buttonView)

            }
        } else {
            hide(buttonsContainer)
            hide(dataButtonSeparator)
        }

    }


    /**
     * The venue is always shown. SCHEDULED shows the date and time, FINAL shows the scores, the
     * final state and the date, and CURRENT shows the scores and the live container. BYE touches
     * only the two containers and the date and time, so views inside the hidden non-bye container
     * keep their earlier flags. Any other type changes nothing except the venue.
     */
    fun showHideViewsForGameState(type: ScheduleGame.Type) {

        show(gameVenue)

        when (type) {
            ScheduleGame.Type.SCHEDULED -> {
                hide(awayScore)
                hide(homeScore)
                show(gameDate)
                hide(byeweekContainer)
                hide(finalStateIndicator)
                show(nonByeWeekContainer)
                hide(scoresContainer)
                hide(liveContainer)
                show(gameTime)
            }

            ScheduleGame.Type.FINAL ->{
                show(awayScore)
                show(homeScore)
                show(finalStateIndicator)
                show(scoresContainer)
                show(gameDate)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
                hide(liveContainer)
                hide(gameTime)
            }

            ScheduleGame.Type.BYE -> {
                show(byeweekContainer)
                hide(nonByeWeekContainer)
                hide(gameDate)
                hide(gameTime)
            }

            // CURRENT hides both the date and the time, leaving the live container and the scores
            // as the visible state.
            ScheduleGame.Type.CURRENT -> {
                show(awayScore)
                show(homeScore)
                hide(finalStateIndicator)
                show(liveContainer)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
                show(scoresContainer)
                hide(gameTime)
                hide(gameDate)
            }

            else -> {
            }
        }
    }


    /**
     * Repaints the plain text views with the primary text color. competitionText follows the
     * primary tint text color instead, and scoreSeparator is colored in bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        homeTeamTricode.setTextColor(color)
        awayTeamTricode.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
        gameVenue.setTextColor(color)
    }

    /**
     * Runs the base tint handling first, then tints the live dot through a color filter.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * Keeps the divider above the buttons in the border color whenever the base class restyles the
     * card.
     */
    override fun updateBackgroundAndBorderColor(
            cardBGColor: Int,
            cardBorderColor: Int,
            borderRadius: Int
    ) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }
}
