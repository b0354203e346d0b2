/*
 * Binds a schedule card for one game, showing two team logos, scores or the start time, venue, the
 * clock and an optional row of headline buttons. Binding runs bind, then updateStyling, then
 * bindStatsCard. If the card has no game stats yet, bind asks the loader to fetch them and draws
 * only the styling. bindStatsCard fills the views and calls showHideViewsForGameState to pick
 * which views are visible for the box state. It also sets the click actions and rebuilds the
 * button row. The overridden color hooks push style colors into views the base class does not know
 * about.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lagalaxy.R
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.AutoResizeFontTextView
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity

/**
 * The loader is nullable, so a card without stats and without a loader stays in its unbound
 * layout.
 */
class CardScheduleD3BViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
) :
        BaseViewHolder(itemView) {
    /**
     * Logo views are read with safe calls further down, so a layout without these ids still binds.
     */
    private val homeTeamLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_away_team_logo)
    /**
     * Headline buttons are inflated into this container on every bind, and the old ones are
     * removed first.
     */
    private val buttonsContainer =
            itemView.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_new_buttons_container)
    private val gameClock = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_live_state_clock)
    private val homeScore =
            itemView.findViewById<AutoResizeFontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_home_team_score)
    private val awayScore =
            itemView.findViewById<AutoResizeFontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_away_team_score)
    private val scoreSeparator =
            itemView.findViewById<AutoResizeFontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_score_separator)
    /**
     * Shown only when headline buttons exist, and colored with the card border color by
     * updateBackgroundAndBorderColor.
     */
    private val dataButtonSeparator = itemView.findViewById<View>(com.belravel.nba.mobileapp.R.id.card_schedule_button_divider)
    private val homeTeamTricode =
            itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_home_team_tricode)
    private val awayTeamTricode =
            itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_away_team_tricode)
    private val competitionText = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_competition_name)
    /**
     * None of the three handled box states shows this container; every one of them shows
     * nonByeWeekContainer instead.
     */
    private val byeweekContainer =
            itemView.findViewById<RelativeLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer =
            itemView.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer = itemView.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_score_container)
    private val competitionContainer =
            itemView.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_competition_container)
    private val byeWeekLogo = itemView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_bye_week_text)
    private val finalStateIndicator =
            itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_final_indicator)
    private val gameDate = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_date)
    private val gameTime = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_pregame_time)
    private val gameVenue = itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord =
            itemView.findViewById<FontTextView>(com.belravel.nba.mobileapp.R.id.card_schedule_new_bye_week_record)
    private val liveContainer = itemView.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.card_schedule_live_container)
    private val liveIndicator = itemView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_schedule_live_indicator_dot)

    /**
     * Data loading is asynchronous through the loader, so the first bind may only style the card,
     * and a later bind with stats present fills it in.
     */
    override fun bind(card: ShadowCard) {
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }
        updateStyling(card.style)
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(
                    it,
                    card
            )
        }
    }

    /**
     * Fills all text and images from boxScore and sets the layout for its box state. It also
     * builds a click action for the whole card and one for each headline button, and rebuilds the
     * headline button row.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                boxScore.gameId
            )
        )
        //Setup the team logos
        val homeLogoId = if(!boxScore.homeTeam.logoId.isNullOrEmpty()) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode
        val awayLogoId = if(!boxScore.awayTeam.logoId.isNullOrEmpty()) boxScore.awayTeam.logoId else boxScore.awayTeam.triCode

        val homeLogoUrl: String
        val awayLogoUrl: String
        // The logo variant follows the brightness of the card background: a light background asks
        // LogoFactory for LIGHT logos, anything else for DARK.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
            homeLogoUrl = LogoFactory.logoUrl(homeLogoId, LogoFactory.BackgroundType.LIGHT)
            awayLogoUrl = LogoFactory.logoUrl(awayLogoId, LogoFactory.BackgroundType.LIGHT)
        }
            else {
            homeLogoUrl = LogoFactory.logoUrl(homeLogoId, LogoFactory.BackgroundType.DARK)
            awayLogoUrl = LogoFactory.logoUrl(awayLogoId, LogoFactory.BackgroundType.DARK)
        }

        homeTeamLogo?.let {
            // Picasso shows the default team logo while the URL loads, and the URL is trimmed so
            // stray whitespace from the data does not break the request.
            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(it)
        }
        awayTeamLogo?.let {
            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(it)
        }

        //Bind the scores/teams/etc.
        homeTeamTricode.text = boxScore.homeTeam.triCode
        awayTeamTricode.text = boxScore.awayTeam.triCode
        // A game flagged TBA shows the literal "TBD" instead of its date.
        if (boxScore.isTBA) gameDate.text =
                "TBD" else gameDate.text = boxScore.date_formatted_no_year

        gameVenue.text = boxScore.venue
        // The clock value is placed into the format string resource, so the resource must hold one
        // placeholder for it.
        gameClock.text = String.format(
                context.getString(R.string.card_schedule_live_game_clock),
                boxScore.clock
        )
        homeScore.text = boxScore.homeTeam.score
        awayScore.text = boxScore.awayTeam.score
        gameTime.text = boxScore.time_formatted
        competitionText.text = boxScore.scheduleHeader
        finalStateIndicator.text = boxScore.game_state

        // The separator takes the primary text color here because updateCardPrimaryTextColor does
        // not color it.
        scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

        val type = boxScore.box_state
        // Visibility is set before the styling and the buttons below, and it depends only on
        // box_state.
        showHideViewsForGameState(
            type
        )

        //Style based on the type
        when (boxScore.box_state) {
            // A live game passes the tertiary tint color for both color arguments. Every other
            // state passes the primary tint first and the tertiary tint second, and both cases
            // pass 0 for the two number arguments.
            BoxScoreData.BoxState.CURRENT -> {
                competitionContainer.background =
                    getStyledRectangleDrawable(
                        GradientDrawable(),
                        card.style.getCardTertiaryTintColor(context),
                        card.style.getCardTertiaryTintColor(context),
                        0,
                        0
                    )
            }
            else -> {
                competitionContainer.background =
                    getStyledRectangleDrawable(
                        GradientDrawable(),
                        card.style.getCardPrimaryTintColor(context),
                        card.style.getCardTertiaryTintColor(context),
                        0,
                        0
                    )
            }
        }

        //Check the click action that we should provide
        setCardOnClickAction {
            // A non-empty clickthrough URL goes to the resolver. If YCUrlResolver.get() returns
            // null, the tap does nothing.
            if (!boxScore.cardData.clickthroughURL.isNullOrEmpty()) {
                YCUrlResolver.get()
                        ?.resolveUrl(
                                boxScore.cardData.clickthroughURL,
                                context
                        )
            } else {
                //Otherwise default to showing the boxscore
                val intent = Intent(
                        context,
                        GameStatsTabActivity::class.java
                )
                intent.putExtra(
                        "Game stats tab activity extra game id",
                        boxScore.gameId
                )
                intent.putExtra(
                        "Game stats tab activity extra selected type",
                        3
                )
                context.startActivity(intent)
            }
        }

        // The row is built only for a non-null, non-empty list. Otherwise the container and its
        // divider are hidden, so a recycled holder does not show buttons left over from an earlier
        // card.
        if (boxScore.headlineButtons != null && boxScore.headlineButtons.size > 0) {
            //Cleanup any existing buttons
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            dataButtonSeparator.show()
            var iterator = 0

            for (button in boxScore.headlineButtons) {
                // Passing the container with attachToRoot false lets the layout resolve against
                // the container's type without attaching it, because the view is added by hand at
                // the end of the loop.
                val inflatedView = LayoutInflater.from(context).inflate(
                        R.layout.card_schedule_new_button,
                        buttonsContainer,
                        false
                )
                // The root of the button layout must be a LinearLayout, otherwise this cast
                // throws.
                val buttonView = inflatedView as LinearLayout
                // A width of 0 with weight 1 splits the row evenly, so three buttons take a third
                // of the width each.
                buttonView.layoutParams =
                        LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1.0f
                        )
                val buttonTitle =
                        buttonView.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonIcon =
                        buttonView.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonSeparator =
                        buttonView.findViewById<View>(R.id.card_schedule_new_button_separator)
                val buttonHolder =
                        buttonView.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)

                // Only an image URL and a blank title shows the icon alone. Only a title and a
                // blank URL shows the text alone. Any other mix shows both, with 5dp of left
                // padding on the title.
                if (!button.ImageURL.isNullOrBlank() && (button.title?.isBlank() == true || button.title.isNullOrBlank())) {
                    buttonIcon.show()
                    buttonTitle.hide()
                    Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                } else if (!button.title.isNullOrBlank() && (button.ImageURL?.isBlank() == true || button.ImageURL.isNullOrBlank())) {
                    buttonIcon.hide()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                } else {
                    buttonIcon.show()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                    buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    // The combined case can be reached with both fields blank. The load is skipped
                    // then, and the icon stays visible but empty.
                    if (!button.ImageURL.isNullOrBlank()) {
                        Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                    }
                }
                // Each listener captures its own button. Links that pass isYCLink go to the
                // resolver with PUSH_TOP, and all others open in WebActivity with the URL from
                // toStringUrl.
                buttonView.setOnClickListener {
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }

                // Buttons follow the same split as the competition bar. A live game uses the
                // secondary text color and the tertiary tint fill, and other states use the
                // primary text color and the card background. Both pass the border color and a
                // value of 1.
                when (boxScore.box_state) {
                    BoxScoreData.BoxState.CURRENT -> {
                        buttonTitle.setTextColor(card.style.getCardSecondaryTextColor(context))
                        buttonHolder.background =
                            getStyledRectangleDrawable(
                                GradientDrawable(),
                                card.style.getCardTertiaryTintColor(context),
                                card.style.getCardBorderColor(context),
                                1,
                                0
                            )
                    }

                    else -> {
                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        buttonHolder.background =
                            getStyledRectangleDrawable(
                                GradientDrawable(),
                                card.style.getCardBGColor(context),
                                card.style.getCardBorderColor(context),
                                1,
                                0
                            )
                    }
                }

                buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                // iterator counts the buttons added so far. With three buttons it reaches 3 on the
                // last one, so a separator is drawn only between buttons and not after the last
                // one.
                iterator++

                if (iterator == boxScore.headlineButtons.size) {
                    buttonSeparator.hide()
                }

                buttonsContainer.addView(buttonView)
            }

        } else {
            buttonsContainer.hide()
            dataButtonSeparator.hide()
        }
    }

    /**
     * Venue is always shown. PREVIEW shows date and time without scores, FINAL shows scores, the
     * final label and the date, and CURRENT shows scores and the live container without date or
     * time. Any other state leaves every view other than the venue as the earlier bind left it.
     */
    fun showHideViewsForGameState(type: BoxScoreData.BoxState) {
        gameVenue.show()
        when (type) {
            // Scores are hidden one by one and through their container as well.
            BoxScoreData.BoxState.PREVIEW -> {
                awayScore.hide()
                homeScore.hide()
                gameDate.show()
                byeweekContainer.hide()
                finalStateIndicator.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                liveContainer.hide()
                gameTime.show()
            }
            BoxScoreData.BoxState.FINAL -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.show()
                scoresContainer.show()
                gameDate.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                liveContainer.hide()
                gameTime.hide()
            }
            // The live container is shown only here, and its dot takes the primary tint through
            // updateCardPrimaryTintColor.
            BoxScoreData.BoxState.CURRENT -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                liveContainer.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameTime.hide()
                gameDate.hide()
            }
            else -> {
            }
        }
    }

    /**
     * Applies the style's primary text color to every text view that shows game data, including
     * the bye-week views even while they are hidden.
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
     * The live dot is an image, so the tint is applied as a color filter rather than a background.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * The competition name sits on the tinted competition bar, so it uses the tint text color
     * rather than the primary text color.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * The divider above the button row uses the same color as the card border.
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
