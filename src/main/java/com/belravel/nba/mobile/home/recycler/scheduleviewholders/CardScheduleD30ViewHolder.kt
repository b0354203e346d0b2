/*
 * Fills one schedule card with a game's box score: if the card has no stats item yet, it asks the
 * loader for data at the current adapter position, and once data is present it sets team names,
 * logos, the competition icon, date, clock, scores and scoring events, then rebuilds the pregame
 * form record and the row of headline buttons. showHideViewsForGameState sets the baseline
 * visibility for PREVIEW, FINAL and CURRENT, and the later event, separator and record steps in
 * bindStatsCard adjust that baseline, so the state call must come before them. Child views are
 * looked up once and reused across binds, so each bind rewrites text, removes the record and
 * button views it added last time, and sets visibility explicitly. The style overrides at the end
 * map card color roles onto these views.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity

/**
 * The loader is nullable; when it is null, a card with no stats item gets styled but no game
 * content.
 */
class CardScheduleD30ViewHolder(
    itemView: View,
    loader: RecyclerViewDataLoader?
) : BaseViewHolder(itemView) {
    /**
     * Replaced at the start of every bindStatsCard with the card's extra data, or with a new empty
     * map when that is null or empty, so the non-null assertions in the button step always hold.
     */
    private var additionalData: HashMap<String,String>? = null
    private val loader = loader
    /**
     * The two logo views are nullable, and bindStatsCard skips the image load for either one that
     * findViewById did not resolve in the inflated layout.
     */
    private val homeTeamLogo: ImageView?
    private val awayTeamLogo: ImageView?
    private val compIcon: ImageView
    private val roundInfo: TextView
    private val venueInfo: TextView
    private val homeTeamName: TextView
    private val awayTeamname: TextView
    private val eventsContainer: ViewGroup
    private val buttonsContainer: ViewGroup
    private val gameClock: TextView
    private val dataButtonSeparator1: View
    private val dataButtonSeparator2: View
    private val homeScore: TextView
    private val awayScore: TextView
    private val homeEvents: TextView
    private val awayEvents: TextView
    private val nonByeWeekContainer: ViewGroup
    private val scoresContainer: ViewGroup
    private val finalStateIndicator: TextView
    private val gameDate: TextView
    private val gameTime: TextView
    private val liveContainer: ViewGroup
    private val liveIndicator: ImageView
    private val matchCardRecordContainer: ViewGroup
    private val matchCardAwayRecord: ViewGroup
    private val matchCardHomeRecord: ViewGroup
    private val matchCardRecordText: TextView

    init {
        // Lookups happen once per holder because the holder is reused for many cards; the bind
        // methods only change content, colors and visibility.
        homeTeamLogo = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
        awayTeamLogo = itemView.findViewById(R.id.card_schedule_new_away_team_logo)
        compIcon = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_competition_icon)
        roundInfo = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_round_info)
        venueInfo = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_venue)
        homeTeamName = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_home_team_name)
        awayTeamname = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_away_team_name)
        eventsContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_events_container)
        buttonsContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_buttons_container)
        gameClock = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_live_state_clock)
        dataButtonSeparator1 = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_separator_1)
        dataButtonSeparator2 = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_separator_2)

        homeScore = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_home_team_score)
        awayScore = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_away_team_score)
        homeEvents = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_home_events)
        awayEvents = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_away_events)
        nonByeWeekContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_non_bye_week_container)
        scoresContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_score_container)
        finalStateIndicator = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_final_indicator)
        gameDate = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_date)
        gameTime = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_new_pregame_time)
        liveContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_live_container)
        liveIndicator = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_live_indicator_dot)
        matchCardRecordContainer = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_record_container)
        matchCardAwayRecord = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_away_team_record_container)
        matchCardHomeRecord = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_home_team_record_container)
        matchCardRecordText = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_schedule_record_text)

    }

    /**
     * The stats item is read a second time after the loader request, so content binds in this pass
     * only if the item is present by then; otherwise the card receives styling alone.
     */
    override fun bind(card: ShadowCard) {

        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }

        // Styling runs on every bind, including the unloaded case where no game content is set.
        updateStyling(card.style)

        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    /**
     * Steps run in a fixed order: analytics, text and images, the game-state visibility baseline,
     * then the events, record and buttons steps that refine that baseline.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // An empty map stands in for null or empty card data, so "ButtonNode" lookups below never
        // dereference null.
        additionalData = if (card.additionalCardData.isNullOrEmpty()) {
            HashMap<String, String>()
        } else {
            card.additionalCardData
        }

        //redesign analytics
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                boxScore.gameId
            )
        )
        // Uses triCode when logoId is null or empty; for example, an empty logoId with triCode
        // "ABC" builds the logo URL from "ABC".
        val homeTeamLogoId =
            if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode
        val awayTeamLogoId =
            if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) boxScore.awayTeam.logoId else boxScore.awayTeam.triCode

        // Text First
        roundInfo.text = boxScore.roundName
        venueInfo.text = boxScore.venue
        homeTeamName.text = boxScore.homeTeam.name
        awayTeamname.text = boxScore.awayTeam.name

        // URLs
        val homeTeamLogoUrl: String
        val awayTeamLogoUrl: String
        // One lightness test on the card background picks both the competition icon variant and
        // the LIGHT or DARK logo variant, so the icon and both logos always follow the same
        // background type. URLs are trimmed before loading.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
            Picasso.get().load(boxScore.competitionUrl.trim()).into(compIcon)
            homeTeamLogoUrl = LogoFactory.logoUrl(
                homeTeamLogoId,
                LogoFactory.BackgroundType.LIGHT
            )
            awayTeamLogoUrl = LogoFactory.logoUrl(
                awayTeamLogoId,
                LogoFactory.BackgroundType.LIGHT
            )
        } else {
            Picasso.get().load(boxScore.competitionDarkUrl.trim()).into(compIcon)
            homeTeamLogoUrl = LogoFactory.logoUrl(
                homeTeamLogoId,
                LogoFactory.BackgroundType.DARK
            )
            awayTeamLogoUrl = LogoFactory.logoUrl(
                awayTeamLogoId,
                LogoFactory.BackgroundType.DARK
            )
        }

        // The default team logo shows while loading.
        homeTeamLogo?.let {
            Picasso.get().load(homeTeamLogoUrl.trim()).placeholder(R.drawable.icon_teamlogo_default).into(it)
        }

        awayTeamLogo?.let {
            Picasso.get().load(awayTeamLogoUrl.trim()).placeholder(R.drawable.icon_teamlogo_default).into(it)
        }

        // A TBA game shows the literal "TBD" in place of the formatted date.
        if(boxScore.isTBA) {
            gameDate.text = "TBD"
        } else {
            gameDate.text = boxScore.date_formatted_no_year
        }

        // Clock, scores, time and state text are set on every bind whatever the state;
        // showHideViewsForGameState below decides which of them are visible.
        val liveClockString = String.format(context.getString(R.string.card_schedule_live_game_clock), boxScore.clock)
        gameClock.text =liveClockString
        homeScore.text = boxScore.homeTeam.score
        awayScore.text = boxScore.awayTeam.score
        gameTime.text = boxScore.time_formatted
        finalStateIndicator.text = boxScore.game_state

        // Must run before the events and record steps, because those steps show or hide separator
        // 2 and the record container after this baseline; for example, PREVIEW shows the record
        // container here, and it is hidden again below if neither team has results.
        showHideViewsForGameState(boxScore.box_state)

        // Plays from every period are walked in order and split by isHome into two texts; each
        // line is "description time", with lines joined by newlines, so two home plays "X 10:00"
        // and "Y 20:00" give "X 10:00\nY 20:00".
        if(!boxScore.scoringPeriods.isNullOrEmpty()) {
            var homeEventStrings = ""
            var awayEventsStrings= ""

            for (period in boxScore.scoringPeriods) {
                for (scoringPlay in period) {
                    if (scoringPlay.isHome) {
                        if (TextUtils.isEmpty(homeEventStrings)) {
                            homeEventStrings += scoringPlay.description + " " + scoringPlay.time
                        } else {
                            homeEventStrings += "\n" + scoringPlay.description + " " + scoringPlay.time
                        }
                    } else {
                        if (TextUtils.isEmpty(awayEventsStrings)) {
                            awayEventsStrings += scoringPlay.description + " " + scoringPlay.time
                        } else {
                            awayEventsStrings += "\n" + scoringPlay.description + " " + scoringPlay.time
                        }
                    }
                }
            }
            homeEvents.text = homeEventStrings
            awayEvents.text = awayEventsStrings
            // Periods that contain no plays produce empty strings, so the events area and
            // separator 2 are hidden even though scoringPeriods is non-empty.
            if(!TextUtils.isEmpty(homeEventStrings) || !TextUtils.isEmpty(awayEventsStrings)){
                dataButtonSeparator2.show()
                eventsContainer.show()
            } else {
                dataButtonSeparator2.hide()
                eventsContainer.hide()
            }
        } else {
            dataButtonSeparator2.hide()
            eventsContainer.hide()
        }

        // Clearing is required because the holder is reused; without it, record icons from earlier
        // binds would accumulate.
        matchCardAwayRecord.removeAllViews()
        matchCardHomeRecord.removeAllViews()
        //pregame
        if(boxScore.box_state == BoxScoreData.BoxState.PREVIEW) {
            dataButtonSeparator2.show()

            addLastRecordDrawables(boxScore.awayTeam, matchCardAwayRecord)
            addLastRecordDrawables(boxScore.homeTeam, matchCardHomeRecord)
            // Hide record when neither team has recent results
            if (boxScore.awayTeam.lastResults.isEmpty() && boxScore.homeTeam.lastResults.isEmpty()) {
                dataButtonSeparator2.hide()
                matchCardRecordContainer.hide()
            }
        } else if(boxScore.scoringPeriods.isNullOrEmpty()) {
            dataButtonSeparator2.hide()
        }

        // buttons
        var buttons: List<BoxScoreData.HeadlineButton>? = null
        // Buttons come from parsing the "ButtonNode" value with getButtonList when that key holds
        // a non-blank value; a missing key or a blank value falls back to headlineButtons.
        if(this.additionalData!!.containsKey("ButtonNode")) {
            if(!this.additionalData!!["ButtonNode"].isNullOrBlank()) {
                val buttonsString = this.additionalData!!["ButtonNode"]
                buttons = boxScore.getButtonList(buttonsString)
            } else {
                buttons = boxScore.headlineButtons
            }
        } else {
            //regular content
            buttons = boxScore.headlineButtons
        }

        // A null or empty list hides the container; otherwise the old buttons are removed first so
        // a reused holder does not stack them.
        if(buttons != null && buttons.isNotEmpty()) {
            buttonsContainer.removeAllViews()
            buttonsContainer.show()

            //add the buttons to the container
            for (button in buttons) {

                val buttonConvertView: LinearLayout = LayoutInflater.from(context).inflate(
                    R.layout.card_schedule_new_button_alt,
                    buttonsContainer,
                    false
                ) as LinearLayout
                // Zero width with weight 1 means that, in a horizontal LinearLayout parent, the
                // buttons split the width evenly; for example, three buttons take a third each.
                buttonConvertView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                val buttonTitle =
                    buttonConvertView.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonIcon =
                    buttonConvertView.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonHolder =
                    buttonConvertView.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)

                val buttonTitleIsNullOrBlank = button.title.isNullOrBlank()
                val buttonIconIsNullOrBlank = button.ImageURL.isNullOrBlank()

                // Four cases: icon only, title only, both (title padded 5dp from the icon), or
                // neither, where the title view shows the blank title and the icon is cleared.
                // Each button view is newly inflated, so padding left unset in a branch is never
                // stale.
                if(!buttonIconIsNullOrBlank && buttonTitleIsNullOrBlank) {
                    buttonIcon.show()
                    buttonTitle.hide()
                    Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                } else if(!buttonTitleIsNullOrBlank && buttonIconIsNullOrBlank) {
                    buttonIcon.hide()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                } else if(!buttonIconIsNullOrBlank && !buttonTitleIsNullOrBlank) {
                    buttonIcon.show()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                    buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                } else {
                    buttonIcon.hide()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                    buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    buttonIcon.setImageDrawable(null)
                }

                // Links flagged isYCLink go through YCUrlResolver with PUSH_TOP, and nothing
                // happens if the resolver is null; every other link opens WebActivity with the URL
                // string under the extra key "Web activity extra url".
                buttonConvertView.setOnClickListener {
                    if (button.ycUrl.isYCLink) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }

                // Pregame buttons use the primary tint background and tint text color; every other
                // state uses the card background and primary text color.
                if(boxScore.box_state == BoxScoreData.BoxState.PREVIEW) {
                    buttonHolder.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
                    buttonTitle.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                } else {
                    buttonHolder.setBackgroundColor(card.style.getCardBGColor(context))
                    buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                }

                buttonsContainer.addView(buttonConvertView)
            }
        } else {
            buttonsContainer.hide()
        }
    }

    //helper to hide/show games aspects based on game state
    fun showHideViewsForGameState(type: BoxScoreData.BoxState) {
        // Each known state sets the visibility of the views it lists; any other state changes
        // nothing, so views keep whatever the previous bind on this holder left.
        when(type) {
            BoxScoreData.BoxState.PREVIEW -> {
                awayScore.hide()
                homeScore.hide()
                gameDate.show()
                finalStateIndicator.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                liveContainer.hide()
                gameTime.show()

                //football modidification, this will either show
                //or hide depending on whether or not we have record data for the teams
                matchCardRecordContainer.show()
            }
            // Final games show scores, the final indicator and the date, and hide the pregame time
            // and live area.
            BoxScoreData.BoxState.FINAL -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.show()
                scoresContainer.show()
                gameDate.show()
                nonByeWeekContainer.show()
                liveContainer.hide()
                gameTime.hide()

                //football modidification
                matchCardRecordContainer.hide()
            }
            // Live games show scores and the live area, and hide both the date and the pregame
            // time.
            BoxScoreData.BoxState.CURRENT -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                liveContainer.show()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameTime.hide()
                gameDate.hide()

                //football modidification
                matchCardRecordContainer.hide()
            }
            else -> {
                // unknown state
            }
        }
    }

    // Football-specific method
    //function to iterate through last result array and inflate records
    private fun addLastRecordDrawables(team: BoxScoreTeam, matchCardRecordLayout: ViewGroup) {
        // Adds one indicator per lastResults entry, in list order, to the given container; the
        // caller clears the container beforehand.
        for (result in team.lastResults)
        {
            val recordLayout = inflater.inflate(
                R.layout.lfp_match_card_record_indicator,
                matchCardRecordLayout,
                false
            ) as LinearLayout
            val drawable = recordLayout.findViewById<ImageView>(R.id.lfp_match_card_record_drawable)
            val text = recordLayout.findViewById<TextView>(R.id.lfp_match_card_record_text)
            // Matching ignores case, and any value other than W or L, including an empty one, gets
            // form_d; for example, ["w", "L", "x"] gives form_w, form_l, form_d.
            when (result.uppercase()) {
                "W" -> {
                    drawable.setImageResource(R.drawable.form_w)
                }
                "L" -> {
                    drawable.setImageResource(R.drawable.form_l)
                }
                else -> {
                    drawable.setImageResource(R.drawable.form_d)
                }
            }
            matchCardRecordLayout.addView(recordLayout)
        }
    }

    // Styling-specific methods
    override fun updateCardPrimaryTextColor(color: Int) {
        // The primary text color covers the date, both event texts, round, venue and both team
        // names.
        gameDate.setTextColor(color)
        homeEvents.setTextColor(color)
        awayEvents.setTextColor(color)
        roundInfo.setTextColor(color)
        venueInfo.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamname.setTextColor(color)
    }

    /**
     * The secondary text color covers the final indicator, the live clock and the pregame time.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        finalStateIndicator.setTextColor(color)
        gameClock.setTextColor(color)
        gameTime.setTextColor(color)
    }

    /**
     * The tertiary text color is used only for the two scores.
     */
    override fun updateCardTertiaryTextColor(color: Int){
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
    }

    /**
     * The events area and the record container share the secondary tint color.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        eventsContainer.setBackgroundColor(color)

        matchCardRecordContainer.setBackgroundColor(color) //football modification
    }

    /**
     * The base handling runs first, then the live dot is tinted with the same color through a
     * color filter.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        // Both separators take the border color, so they match the container outlines drawn below.
        dataButtonSeparator1.setBackgroundColor(cardBorderColor)
        dataButtonSeparator2.setBackgroundColor(cardBorderColor)
        // A rectangle with the card background fill, a border stroke of width 1 and the given
        // corner radius.
        nonByeWeekContainer.background = GradientDrawable().getStyledRectangleDrawable(
            cardBGColor,
            cardBorderColor,
            1,
            borderRadius
        ) as Drawable

        // The button container uses the border color for both fill and stroke, with the same
        // corner radius.
        buttonsContainer.background = GradientDrawable().getStyledRectangleDrawable(
            cardBorderColor,
            cardBorderColor,
            1,
            borderRadius
        ) as Drawable
    }
}
