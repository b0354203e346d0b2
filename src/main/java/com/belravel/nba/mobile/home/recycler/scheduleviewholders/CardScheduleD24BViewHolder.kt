/*
 * Binds one game's schedule card in a RecyclerView and fills it from BoxScoreData. When the card
 * has no data yet, it asks the loader to fetch it, and it applies the card style either way. The
 * game's box state decides which containers are visible and what the score separator says. The
 * card tap, each headline button and the optional betting strip each either resolve a link through
 * YCUrlResolver or start an activity. The color overrides at the end recolor the text and divider
 * views.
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
import com.lagalaxy.R
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState.CURRENT
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState.FINAL
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState.PREVIEW
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * The loader is nullable. When it is null, a card without data is never requested and stays
 * showing only its styling.
 */
class CardScheduleD24BViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    /**
     * Every view is looked up once, at construction, and reused across binds because the holder is
     * recycled. Anything a bind does not reset keeps the value from the previous card.
     */
    private val homeTeamLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_away_team_logo)
    private val buttonsContainer =
        itemView.findViewById<ViewGroup>(R.id.card_schedule_new_buttons_container)
    private val gameRound = itemView.findViewById<TextView>(R.id.card_schedule_new_round_info)
    private val homeScore = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_score)
    private val awayScore = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator = itemView.findViewById<TextView>(R.id.card_schedule_score_separator)
    private val scheduleSeparator = itemView.findViewById<View>(R.id.card_schedule_divider)
    private val homeTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_name)
    private val awayTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_name)
    /**
     * The bye-week views are hidden in every state handled below. Here they only receive text
     * color.
     */
    private val byeweekContainer =
        itemView.findViewById<ViewGroup>(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_score_container)
    private val competitionContainer =
        itemView.findViewById<ViewGroup>(R.id.card_schedule_competition_container)

    private val byeWeekLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_text)

    private val pregameContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_pregame_container)

    private val gameDate = itemView.findViewById<TextView>(R.id.card_schedule_new_date)
    private val gameClock = itemView.findViewById<TextView>(R.id.card_schedule_new_game_clock)
    private val gameVenue = itemView.findViewById<TextView>(R.id.card_schedule_new_venue)

    private val byeWeekTeamRecord =
        itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_record)

    private val homeRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_record)
    private val awayRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_record)

    private val recordSeparator = itemView.findViewById<TextView>(R.id.card_schedule_record_separator)


    /**
     * The betting views are looked up inside bettingContainer, not itemView, so they must be
     * children of that container in the layout.
     */
    private val bettingContainer = itemView.findViewById<ViewGroup>(R.id.betting_container)
    private val bettingImage = bettingContainer.findViewById<ImageView>(R.id.betting_image)
    private val bettingLeftOdds = bettingContainer.findViewById<TextView>(R.id.left_odds)
    private val bettingRightOdds = bettingContainer.findViewById<TextView>(R.id.right_odds)

    /**
     * Styling is applied even when data is missing, but the data views are rewritten only when a
     * stats item exists.
     */
    override fun bind(card: ShadowCard) {
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }
        val style = card.style
        updateStyling(style)
        // The stats item is read again rather than reusing the check above. If the loader attached
        // data during loadDataFor, it is bound in this same pass.
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    /**
     * The analytics minor type is rebuilt on every bind and includes the game id, so recycled
     * holders report the game they currently show.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(
            cardView.getRedesignAnalyticsReporter()
                .buildAnalyticsTypeMinor(
                    card.contentType,
                    card.analyticsId,
                    card.carouselPosition,
                    boxScore.gameId
                )
        )

        // Fall back to the tri-code when the team has no dedicated logo id
        val homeTeamLogoId =
            if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode

        // The away logo uses the same logo-id-or-tri-code fallback as the home team.
        val awayTeamLogoId =
            if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) boxScore.awayTeam.logoId else boxScore.awayTeam.triCode

        val homeLogoUrl: String
        val awayLogoUrl: String
        // The logo variant follows the card background. A light background takes LIGHT logos and
        // any other takes DARK.
        val bg = card.style.getCardBGColor(context)
        if (UiUtils.isLightBackground(bg)) {
            homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.LIGHT)
            awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.LIGHT)

        } else {
            homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.DARK)
            awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.DARK)
        }

        // The logo views are null-checked before Picasso loads into them. URLs are trimmed so
        // stray whitespace does not break the request, and the default team logo shows until the
        // load finishes.
        if (homeTeamLogo != null) {
            Picasso.get().load(homeLogoUrl.trim())
                .placeholder(R.drawable.icon_teamlogo_default).into(homeTeamLogo)
        }
        if (awayTeamLogo != null) {
            Picasso.get().load(awayLogoUrl.trim())
                .placeholder(R.drawable.icon_teamlogo_default).into(awayTeamLogo)
        }
        homeTeamName.text = boxScore.homeTeam.triCode
        awayTeamName.text = boxScore.awayTeam.triCode

        gameRound.text = boxScore.roundName
        // A game still to be announced shows only "TBD", with no time appended.
        if (boxScore.isTBA) {
            gameDate.text = "TBD"
        } else {
            try {
                // The pattern "EEE d MMM" gives text such as "Sat 5 Oct", followed by " - " and
                // the preformatted time. SimpleDateFormat here uses the device's default locale.
                gameDate.text = DateFormatter.formatDate(
                    boxScore.mGameDateTime,
                    SimpleDateFormat("EEE d MMM")
                ) + " - " + boxScore.time_formatted
            } catch (e: ParseException) {
                DLog.e(
                    "Invalid date format in Media Card. Using default format",
                    e
                )
                // If mGameDateTime cannot be parsed, the feed's preformatted date string is used
                // instead, so the date line is never left blank.
                gameDate.text = boxScore.date_formatted + " - " + boxScore.time_formatted
            }
        }
        gameVenue.text = boxScore.venue
        homeScore.text = boxScore.homeTeam.score
        awayScore.text = boxScore.awayTeam.score
        gameClock.text = boxScore.clock
        homeRecord.text = boxScore.homeTeam.record
        awayRecord.text = boxScore.awayTeam.record
        // Visibility is set first and the separator is styled afterwards, so the separator is
        // styled only for CURRENT and FINAL.
        showHideViewsForGameState(boxScore.box_state)
        // A live game gets primary tint colors and the fixed label "LIVE". A final game gets
        // secondary tint colors and the feed's game_state text.
        if (boxScore.box_state == CURRENT) {
            scoreSeparator.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
            scoreSeparator.setTextColor(card.style.getCardPrimaryTintTextColor(context))
            scoreSeparator.text = "LIVE"
        } else if (boxScore.box_state == FINAL) {
            scoreSeparator.setBackgroundColor(card.style.getCardSecondaryTintColor(context))
            scoreSeparator.setTextColor(card.style.getCardSecondaryTintTextColor(context))
            scoreSeparator.text = boxScore.game_state
            gameClock.hide()
        } // On preview set by show/hide views
        // A non-empty clickthrough URL wins. YCUrlResolver.get() is null-safe, so without a
        // resolver the tap does nothing. Otherwise the game stats screen opens for this game id.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(boxScore.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(boxScore.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(
                    context,
                    GameStatsTabActivity::class.java
                )
                intent.putExtra("Game stats tab activity extra game id", boxScore.gameId)
                intent.putExtra(
                    "Game stats tab activity extra selected type",
                    3
                )
                context.startActivity(intent)
            }
        }

        // A null or empty list hides the row. A non-empty list first clears the container, because
        // the holder is reused and buttons from the previous card would otherwise pile up.
        if (boxScore.headlineButtons == null || boxScore.headlineButtons.size <= 0) {
            buttonsContainer.hide()
        } else {
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            for (headlineButton in boxScore.headlineButtons) {
                val linearLayout = LayoutInflater.from(context).inflate(
                    R.layout.card_schedule_new_button_alt,
                    buttonsContainer,
                    false
                ) as LinearLayout?
                val param = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // With width 0 and weight 1 inside a LinearLayout, the buttons split the container
                // width equally. For example, three buttons each take a third.
                param.weight = 1f
                linearLayout!!.layoutParams = param

                val title = linearLayout.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val image =
                    linearLayout.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val holder =
                    linearLayout.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)
                val iconUrl = headlineButton.ImageURL
                val titleText = headlineButton.title
                // Icon only shows just the image, and title only shows just the text. Every other
                // case shows both, with 5dp padding before the title. That includes both blank,
                // where both views show and no image is loaded.
                if (!iconUrl.isNullOrBlank() && titleText.isNullOrBlank()) {
                    image.show()
                    title.hide()
                    Picasso.get().load(headlineButton.ImageURL.trim())
                        .into(image)
                } else if (!titleText.isNullOrBlank() && iconUrl.isNullOrBlank()) {
                    image.hide()
                    title.show()
                    title.text = headlineButton.title
                } else {
                    image.show()
                    title.show()
                    title.text = headlineButton.title
                    title.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    // In the combined case, the image URL can still be blank (when both values are
                    // blank), so it is checked before loading.
                    if (!iconUrl.isNullOrBlank()) {
                        Picasso.get().load(iconUrl.trim())
                            .into(image)
                    }
                }
                title.setTextColor(card.style.getCardPrimaryTextColor(context))
                linearLayout.setOnClickListener {
                    // Links the resolver recognizes open through it, pushed on top. Anything else
                    // opens WebActivity with the link's string form.
                    if (headlineButton.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(
                            headlineButton.ycUrl,
                            context,
                            URLResolver.LaunchType.PUSH_TOP
                        )
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra(
                            "Web activity extra url",
                            headlineButton.ycUrl.toStringUrl()
                        )
                        context.startActivity(intent)
                    }
                }
                title.setTextColor(card.style.getCardPrimaryTextColor(context))
                // Each button holder gets a rectangle built from the card background color and the
                // secondary tint color, so the buttons follow the card theme.
                holder.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardBGColor(context),
                    card.style.getCardSecondaryTintColor(context), 1,
                    10
                )
                buttonsContainer.addView(linearLayout)
            }
        }
        // The betting strip is shown only when betting data exists. Inside it, the image appears
        // only for a non-empty image URL, with home odds on the left and away odds on the right.
        if (boxScore.betting != null) {
            if (!TextUtils.isEmpty(boxScore.betting.imageurl)) {
                Picasso.get().load(boxScore.betting.imageurl).into(bettingImage)
                bettingImage.show()
            } else {
                bettingImage.hide()
            }
            bettingLeftOdds.text = boxScore.betting.home
            bettingRightOdds.text = boxScore.betting.away
            // The feed's hex text color is parsed. The card's secondary text color is passed as
            // the fallback.
            val textColor = UiUtils.colorFromHex(
                context,
                boxScore.betting.textColor,
                card.style.getCardSecondaryTextColor(context)
            )
            val background = card.style.getCardBGColor(context)
            bettingRightOdds.setTextColor(textColor)
            bettingLeftOdds.setTextColor(textColor)
            bettingContainer.setBackgroundColor(background)
            bettingContainer.show()
            bettingContainer.setOnClickListener {
                // The web fallback here uses betting.url, unlike the headline buttons, which
                // convert their ycUrl.
                if (boxScore.betting.ycUrl.isYCLink()) {
                    YCUrlResolver.get()?.resolveUrl(
                        boxScore.betting.ycUrl,
                        context,
                        URLResolver.LaunchType.PUSH_TOP
                    )
                } else {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("Web activity extra url", boxScore.betting.url)
                    context.startActivity(intent)
                }
            }
        } else {
            // The strip is hidden explicitly, so a recycled holder does not keep the previous
            // card's odds.
            bettingContainer.hide()
        }
    }

    /**
     * The venue is shown in every state. FINAL and CURRENT show scores, PREVIEW swaps scores for
     * the pregame container, and only CURRENT shows the clock. Any other state leaves visibility
     * as the previous bind set it, apart from the venue.
     */
    fun showHideViewsForGameState(type: BoxScoreData.BoxState) {
        gameVenue.show()
        when (type) {
            FINAL -> {
                scoresContainer.show()
                gameDate.show()
                gameClock.hide()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }
            PREVIEW -> {
                gameDate.show()
                gameClock.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                pregameContainer.show()
            }
            CURRENT -> {
                gameClock.show()
                pregameContainer.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameDate.show()
            }
            else -> {}
        }
    }

    /**
     * The primary text color covers names, records, scores, both separators, date, round and the
     * bye-week texts. In bindStatsCard, the score separator's color is replaced for live and final
     * games.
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
     * Only venue and clock take the secondary text color. The betting odds get their color in
     * bindStatsCard instead.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameVenue.setTextColor(color)
        gameClock.setTextColor(color)
    }

    /**
     * The base handling runs first, then the divider takes the secondary tint as its background.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        super.updateCardSecondaryTintColor(color)
        scheduleSeparator.setBackgroundColor(color)
    }
}
